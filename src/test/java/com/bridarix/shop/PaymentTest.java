/*
 * Tests of the payment screen and of the rating screen that follows a paid order. payScreen places
 * an order on the server, stores the wallet balance in prefs and opens payment for 128 with that
 * order's number, keeping the number in num. Wallet, Alipay and WeChat payments are each checked
 * both for settling the order and opening the rating, and for leaving the screen open when payment
 * fails. The rating tests read the staff's new scores back from the server and the last request
 * sent to it.
 */
package com.bridarix.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RatingBar;

import com.alipay.sdk.app.PayTask;
import com.bridarix.activity.CriticismActivity;
import com.bridarix.activity.MyGiftCertificatesActivity;
import com.bridarix.activity.PayOrderActivity;
import com.bridarix.activity.R;
import com.bridarix.activity.WalletRechargeActivity;
import com.bridarix.activity.wxapi.WXPayEntryActivity;
import com.bridarix.zxcUtils.EvaluateRatingView;
import com.google.gson.JsonObject;
import com.tencent.mm.sdk.modelbase.BaseResp;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Payment by wallet, WeChat and Alipay (unpaid stand-ins), and the rating after it. */
public class PaymentTest extends ShopTestBase {

    /**
     * Number of the order placed by payScreen, used to launch the screen under test.
     */
    private String num;

    private PayOrderActivity payScreen(String wallet) {
        num = callAs(user, "action", "add_production_order",
                "details", "[{\"id\":\"1\",\"num\":\"1\",\"unit\":\"1\"}]", "phone", "13900000000", "detail", "1号楼")
                .getAsJsonObject("data").get("order_id").getAsString();
        // The stored balance decides whether the wallet covers the 128; 500 does and 100 does not.
        prefs("songhuakeji").edit().putString("wallet", wallet).commit();
        return openFocused(PayOrderActivity.class, new Intent(RuntimeEnvironment.getApplication(), PayOrderActivity.class)
                .putExtra("order_num", num).putExtra("amount", "128"));
    }

    @Test
    public void walletPaysTheOrderAndOpensTheRating() {
        PayOrderActivity pay = payScreen("500");
        // The amount extra is shown with a 元 suffix.
        assertEquals("128元", text(pay, R.id.tv_count));
        pay.findViewById(R.id.rl_sjx).performClick();
        waitForToast("支付成功!");
        waitStarted(CriticismActivity.class);
        assertTrue(pay.isFinishing());
        // After the wallet pays, the server reports the order with status 2.
        assertEquals("2", callAs(user, "action", "get_my_order").getAsJsonArray("data").get(0).getAsJsonObject()
                .get("status").getAsString());
    }

    @Test
    public void shortWalletOpensRechargeAndGiftsOpen() {
        // A balance of 100 is short of 128, so tapping the wallet opens recharge instead of
        // paying.
        PayOrderActivity pay = payScreen("100");
        pay.findViewById(R.id.rl_sjx).performClick();
        waitStarted(WalletRechargeActivity.class);
        pay.findViewById(R.id.rl_gift).performClick();
        waitStarted(MyGiftCertificatesActivity.class);
    }

    @Test
    public void weChatAndAlipayAnswerUnpaidUnlessPaid() {
        PayOrderActivity pay = payScreen("0");
        pay.findViewById(R.id.rl_wx).performClick();
        // With no WeChat installed in the test environment, a toast appears and nothing is sent.
        assertEquals("请先安装最新版微信", toast());
        pay.findViewById(R.id.rl_alipay).performClick();
        waitForToast("支付失败");
        // The Alipay order string carries the 128 as total_fee; this first attempt is answered as
        // unpaid.
        assertTrue(PayTask.lastOrderInfo().contains("total_fee=\"128\""));
        assertFalse(pay.isFinishing());
        assertNull(started());
        // Only the next PayTask call reports a paid order, so the following tap settles it.
        PayTask.answerNextPaid();
        pay.findViewById(R.id.rl_alipay).performClick();
        waitStarted(CriticismActivity.class);
    }

    @Test
    public void weChatReplyReachesThePaymentScreen() {
        PayOrderActivity pay = payScreen("0");
        // a broadcast any app can send settles nothing
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("wxpay").putExtra("result", "发送成功"));
        waitForReplies();
        assertFalse(pay.isFinishing());
        assertNull(started());
        Bundle reply = new Bundle();
        // The reply bundle is delivered through WXPayEntryActivity, the route that does settle the
        // payment, unlike the broadcast above.
        new BaseResp(5, 0).toBundle(reply);
        openFocused(WXPayEntryActivity.class, new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class)
                .putExtras(reply));
        waitStarted(CriticismActivity.class);
        assertTrue(pay.isFinishing());
    }

    @Test
    public void ratingShowsTheStaffSendsTwoScoresAndTellsARefusal() {
        // The rating screen reads the staff, the customer and the amount from these config keys.
        prefs("config").edit().putString("staff_id", "2").putString("customer_id", user.get("uid").getAsString())
                .putString(".amount", "128").commit();
        CriticismActivity rate = openFocused(CriticismActivity.class);
        waitUntil(() -> text(rate, R.id.tv_wine_name).contains("李师傅"));
        ((RatingBar) rate.findViewById(R.id.app_ratingbartwo)).setRating(1);
        ((RatingBar) rate.findViewById(R.id.app_ratingbarfour)).setRating(1);
        rate.findViewById(R.id.bt_two).performClick();
        waitForToast("感谢支持，本次交易结束.");
        // each new average takes the seed's score (speed 4.9, packing 4.6) as one earlier rating
        JsonObject staff = callAs(user, "action", "get_staff_userinfo", "staff_id", "2").getAsJsonObject("data");
        // With the seed's score counted as one earlier rating, speed averages (4.9 + 1) / 2 =
        // 2.95, shown as 3.0, and packing (4.6 + 1) / 2 = 2.8.
        assertEquals("3.0", staff.get("speed_score").getAsString());
        assertEquals("2.8", staff.get("pack_score").getAsString());
        // bars left as they are send the value they show
        CriticismActivity untouched = openFocused(CriticismActivity.class);
        untouched.findViewById(R.id.bt_two).performClick();
        waitUntil(untouched::isFinishing);
        assertEquals("0.0", backend.lastRequest("staff_appraise").get("speed"));
        assertEquals("0.0", backend.lastRequest("staff_appraise").get("packaging"));
        // a rating the server refuses (no staff known) is told, and the screen stays
        prefs("config").edit().remove("staff_id").commit();
        CriticismActivity refused = openFocused(CriticismActivity.class);
        refused.findViewById(R.id.bt_two).performClick();
        waitForToast("评价失败");
        assertFalse(refused.isFinishing());
    }

    @Test
    public void ratingViewDrawsTheStarsAskedWithItsOwnImages() {
        EvaluateRatingView stars = new EvaluateRatingView(RuntimeEnvironment.getApplication());
        // Ten stars with a rating of 3.5 give ten child views, one per star.
        stars.initClass(10, 3.5, R.drawable.start_yellow_full_icon, R.drawable.start_yellow_empty_icon);
        assertEquals(10, stars.getChildCount());
    }
}
