package com.bridarix.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.bridarix.R;
import com.bridarix.activity.MyWalletActivity;
import com.bridarix.activity.PersonalCenterActivity;
import com.bridarix.activity.WalletRechargeActivity;
import com.bridarix.zxcUtils.CircleAngleTitleView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Issue 7, job 9: the wallet from the personal centre's bt_manage_price, and its recharge screen. */
public class WalletTest extends CircleCase {

    @Test
    public void walletShowsBalanceAndPagesChargeRecords() {
        JsonObject me = login();
        for (int i = 1; i <= 11; i++) {
            as(me, "action", "charge_account", "amt", String.valueOf(i * 10), "bill_info", "微信支付");
        }
        MyWalletActivity wallet = openWallet();
        ListView records = (ListView) wallet.findViewById(R.id.wallet_list);
        settle(() -> records.getCount() == 10 && records.getChildCount() > 0);
        assertEquals("0", ((TextView) wallet.findViewById(R.id.wallet_price)).getText().toString());
        assertEquals("+110", TimelineTest.text(records.getChildAt(0), R.id.wallet_item_amt));
        assertEquals("微信支付", TimelineTest.text(records.getChildAt(0), R.id.wallet_item_info));

        records.smoothScrollBy(100000, 500);
        settle(() -> records.getCount() == 11);
    }

    @Test
    public void rechargeRefusesNoAmountBillsTheChosenOneAndCreditsOnlyWhenPaid() {
        JsonObject me = login();
        MyWalletActivity wallet = openWallet();
        wallet.findViewById(R.id.wallet_recharge).performClick();
        WalletRechargeActivity recharge = next(wallet, WalletRechargeActivity.class);

        recharge.findViewById(R.id.layout_weixin).performClick();
        assertEquals("请选择充值金额", toast());

        GridView amounts = (GridView) recharge.findViewById(R.id.wallet_gr);
        settle(() -> amounts.getChildCount() == 6);
        amounts.performItemClick(amounts.getChildAt(1), 1, 1);
        settle(() -> cell(amounts, 1).getCurrentTextColor() == 0xFFFF6401);
        assertEquals("100", cell(amounts, 1).getText().toString());
        assertEquals(0xFF666666, cell(amounts, 0).getCurrentTextColor());

        // WeChat is not installed here; the bill stays unpaid and nothing is credited
        recharge.findViewById(R.id.layout_weixin).performClick();
        settle(() -> "请先安装最新版微信".equals(toast()));
        JsonObject bill = rows(me, "get_charge_info").get(0).getAsJsonObject();
        assertEquals("100", bill.get("amt").getAsString());
        assertEquals("微信支付", bill.get("bill_info").getAsString());
        assertEquals("0", bill.get("bill_ret").getAsString());

        // Alipay answers unpaid: the screen stays, the wallet is unchanged
        recharge.findViewById(R.id.layout_ali).performClick();
        settle(() -> "支付失败".equals(toast()));
        assertFalse(recharge.isFinishing());
        assertEquals("0", wallet(recharge));

        PayTask.answerNextPaid();
        recharge.findViewById(R.id.layout_ali).performClick();
        settle(recharge::isFinishing);
        assertEquals("充值成功", toast());
        assertEquals("100.0", wallet(recharge));
        assertEquals(3, rows(me, "get_charge_info").size());
    }

    private static MyWalletActivity openWallet() {
        PersonalCenterActivity centre = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        centre.findViewById(R.id.bt_manage_price).performClick();
        return next(centre, MyWalletActivity.class);
    }

    private static CircleAngleTitleView cell(GridView amounts, int position) {
        return (CircleAngleTitleView) amounts.getChildAt(position).findViewById(R.id.wallet_recharge_tx);
    }

    private static String wallet(WalletRechargeActivity screen) {
        return screen.getSharedPreferences("songhuakeji", 0).getString("wallet", "0");
    }
}
