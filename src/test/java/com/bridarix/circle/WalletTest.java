package com.bridarix.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.GridView;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.bridarix.R;
import com.bridarix.activity.MyWalletActivity;
import com.bridarix.activity.PersonalCenterActivity;
import com.bridarix.activity.WalletRechargeActivity;
import com.bridarix.zxcUtils.CircleAngleTitleView;
import com.google.gson.JsonObject;

import org.junit.Test;

/** Issue 7, job 9: the wallet from the personal centre's bt_manage_price, and its recharge screen. */
public class WalletTest extends CircleCase {

    @Test
    public void walletShowsBalanceAndPagesChargeRecords() {
        JsonObject me = login();
        for (int i = 1; i <= 11; i++) {
            callAs(me, "action", "charge_account", "amt", String.valueOf(i * 10), "bill_info", "微信支付");
        }
        MyWalletActivity wallet = openWallet();
        ListView records = (ListView) wallet.findViewById(R.id.wallet_list);
        settle(() -> records.getCount() == 10 && records.getChildCount() > 0);
        // a new user's gift bill (its balance) comes last
        JsonObject info = callAs(me, "action", "get_charge_info").getAsJsonObject("data");
        assertEquals(12, info.getAsJsonArray("charge_list").size());
        assertEquals(info.get("balance").getAsString(), text(wallet, R.id.wallet_price));
        assertEquals("+110", text(records.getChildAt(0), R.id.wallet_item_amt));
        assertEquals("微信支付", text(records.getChildAt(0), R.id.wallet_item_info));

        records.smoothScrollBy(100000, 500);
        settle(() -> records.getCount() == 12);
    }

    @Test
    public void rechargeRefusesNoAmountBillsTheChosenOneAndCreditsOnlyWhenPaid() {
        JsonObject me = login();
        String balance = callAs(me, "action", "get_charge_info").getAsJsonObject("data").get("balance").getAsString();
        MyWalletActivity wallet = openWallet();
        settle(() -> balance.equals(wallet(wallet)));
        click(wallet, R.id.wallet_recharge);
        WalletRechargeActivity recharge = next(wallet, WalletRechargeActivity.class);

        click(recharge, R.id.layout_weixin);
        assertEquals("请选择充值金额", toast());

        GridView amounts = (GridView) recharge.findViewById(R.id.wallet_gr);
        settle(() -> amounts.getChildCount() == 6);
        amounts.performItemClick(amounts.getChildAt(1), 1, 1);
        settle(() -> cell(amounts, 1).getCurrentTextColor() == 0xFFFF6401);
        assertEquals("100", cell(amounts, 1).getText().toString());
        assertEquals(0xFF666666, cell(amounts, 0).getCurrentTextColor());

        // WeChat is not installed here; the bill stays unpaid and nothing is credited
        click(recharge, R.id.layout_weixin);
        settle(() -> "请先安装最新版微信".equals(toast()));
        JsonObject bill = bills(me).get(0).getAsJsonObject();
        assertEquals("100", bill.get("amt").getAsString());
        assertEquals("微信支付", bill.get("bill_info").getAsString());
        assertEquals("0", bill.get("bill_ret").getAsString());

        // Alipay answers unpaid: the screen stays, the wallet is unchanged
        click(recharge, R.id.layout_ali);
        settle(() -> "支付失败".equals(toast()));
        assertFalse(recharge.isFinishing());
        assertEquals(balance, wallet(recharge));

        PayTask.answerNextPaid();
        click(recharge, R.id.layout_ali);
        settle(recharge::isFinishing);
        assertEquals("充值成功", toast());
        assertEquals(String.valueOf(Double.parseDouble(balance) + 100), wallet(recharge));
        assertEquals(4, bills(me).size());
    }

    private static com.google.gson.JsonArray bills(JsonObject user) {
        return callAs(user, "action", "get_charge_info", "page", "1").getAsJsonObject("data")
                .getAsJsonArray("charge_list");
    }

    private static MyWalletActivity openWallet() {
        PersonalCenterActivity centre = open(PersonalCenterActivity.class);
        centre.findViewById(R.id.bt_manage_price).performClick();
        return next(centre, MyWalletActivity.class);
    }

    private static CircleAngleTitleView cell(GridView amounts, int position) {
        return (CircleAngleTitleView) amounts.getChildAt(position).findViewById(R.id.wallet_recharge_tx);
    }

    private static String wallet(android.app.Activity screen) {
        return screen.getSharedPreferences("songhuakeji", 0).getString("wallet", "0");
    }
}
