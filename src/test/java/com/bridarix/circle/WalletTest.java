/*
 * Covers the wallet and recharge screens under Robolectric, with CircleCase helpers for login,
 * backend calls and screens. Bills and balance come from real backend calls: paidOrder places an
 * order and pays it from the wallet, and openWallet reaches the wallet through the personal
 * centre. The recharge test reads the balance from the "wallet" entry of the songhuakeji
 * preferences through wallet().
 */
package com.bridarix.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alipay.sdk.app.PayTask;
import com.bridarix.R;
import com.bridarix.activity.MyWalletActivity;
import com.bridarix.activity.PersonalCenterActivity;
import com.bridarix.activity.WalletRechargeActivity;
import com.bridarix.zxcUtils.CircleAngleTitleView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The wallet from the personal centre's bt_manage_price, and its recharge screen. */
public class WalletTest extends CircleCase {

    @Test
    public void walletShowsBalanceAndPagesTheBillsThatMovedIt() {
        JsonObject me = login();
        String order = null;
        // Eleven payments of 18 from a new user's 500 leave 500 - 11 × 18 = 302, the balance
        // asserted below, and order keeps the last, newest number.
        for (int i = 1; i <= 11; i++) {
            order = paidOrder(me);
        }
        // A charge that is never paid must add neither a bill nor balance, so the counts below
        // include only the eleven payments and the gift.
        callAs(me, "action", "charge_account", "amt", "50", "bill_info", "微信支付"); // unpaid: moves nothing
        MyWalletActivity wallet = openWallet();
        ListView records = (ListView) wallet.findViewById(R.id.wallet_list);
        // The first page holds ten bills, newest first, so row 0 is the last payment, shown as
        // -18.
        settle(() -> records.getCount() == 10 && records.getChildCount() > 0);
        assertEquals("302", text(wallet, R.id.wallet_price));
        assertEquals("-18", text(records.getChildAt(0), R.id.wallet_item_amt));
        assertEquals("订单" + order + "支付", text(records.getChildAt(0), R.id.wallet_item_info));

        records.smoothScrollBy(100000, 500);
        // Scrolling to the end loads page 2: the one remaining payment plus the gift makes 12.
        settle(() -> records.getCount() == 12);
        // a new user's gift comes last
        assertEquals("+500", text(records.getAdapter().getView(11, null, records), R.id.wallet_item_amt));

        // page 3 is empty: the end is reached. Back on the wallet (a refresh), with a bill paid meanwhile,
        // the end loads again
        records.smoothScrollBy(100000, 500);
        // Another scroll asks for page 3, which is empty, and its reply is awaited before a new
        // payment is made.
        settle(() -> "3".equals(backend.lastRequest("get_charge_info").get("page")));
        waitForReplies();
        paidOrder(me);
        // Pausing and resuming the wallet reloads page 1, so the list drops back to ten rows.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(wallet);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(wallet);
        settle(() -> records.getCount() == 10);
        records.setSelection(0);
        settle(() -> records.getFirstVisiblePosition() == 0);
        records.smoothScrollBy(100000, 500);
        // Thirteen rows (twelve payments and the gift) show that the end loads again after the
        // refresh.
        settle(() -> records.getCount() == 13);
    }

    @Test
    public void rechargeRefusesNoAmountAndCreditsTheChosenOneOnlyWhenPaid() {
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
        // Position 1 holds the 100 amount; once it is chosen, that cell's text colour changes
        // while cell 0 keeps the other colour.
        amounts.performItemClick(amounts.getChildAt(1), 1, 1);
        settle(() -> cell(amounts, 1).getCurrentTextColor() == 0xFFFF6401);
        assertEquals("100", cell(amounts, 1).getText().toString());
        assertEquals(0xFF666666, cell(amounts, 0).getCurrentTextColor());

        // WeChat is not installed here: nothing is credited
        click(recharge, R.id.layout_weixin);
        settle(() -> "请先安装最新版微信".equals(toast()));

        // Alipay answers unpaid: the screen stays, the wallet is unchanged
        click(recharge, R.id.layout_ali);
        settle(() -> "支付失败".equals(toast()));
        // The order info handed to PayTask must carry the chosen 100 as total_fee.
        assertTrue(PayTask.lastOrderInfo().contains("total_fee=\"100\""));
        // nor does a broadcast any app can send
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("wxpay").putExtra("result", "发送成功"));
        waitForReplies();
        assertFalse(recharge.isFinishing());
        // Neither the failed Alipay answer nor the wxpay broadcast may change the stored balance
        // or close the screen.
        assertEquals(balance, wallet(recharge));

        PayTask.answerNextPaid();
        click(recharge, R.id.layout_ali);
        settle(recharge::isFinishing);
        assertEquals("充值成功", toast());
        // The stored balance grows by exactly 100 and is formatted as a double, so a balance of
        // 500 becomes "600.0".
        assertEquals(String.valueOf(Double.parseDouble(balance) + 100), wallet(recharge));
    }

    /** Places an order of product 23 (18) and pays it from the wallet (a new user has 500); returns its number. */
    private static String paidOrder(JsonObject me) {
        // The details JSON orders one unit of product 23, and the returned data.order_id is then
        // paid with pay_type 2.
        String order = callAs(me, "action", "add_production_order", "details", "[{\"id\":\"23\",\"num\":\"1\",\"unit\":\"1\"}]",
                "phone", "13900000000", "detail", "1号楼").getAsJsonObject("data").get("order_id").getAsString();
        callAs(me, "action", "pay_order", "pay_type", "2", "order_id", order);
        return order;
    }

    private static MyWalletActivity openWallet() {
        PersonalCenterActivity centre = open(PersonalCenterActivity.class);
        centre.findViewById(R.id.bt_manage_price).performClick();
        MyWalletActivity wallet = next(centre, MyWalletActivity.class);
        waitForReplies(); // page 1 comes twice: from initData and from onResume
        return wallet;
    }

    private static CircleAngleTitleView cell(GridView amounts, int position) {
        return (CircleAngleTitleView) amounts.getChildAt(position).findViewById(R.id.wallet_recharge_tx);
    }

    private static String wallet(android.app.Activity screen) {
        return screen.getSharedPreferences("songhuakeji", 0).getString("wallet", "0");
    }
}
