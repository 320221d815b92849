/*
 * Tests of the checkout screen, which reads its cart from the local StudentDao database and its
 * contact from the "xinzengdizhi" prefs. Tests fill both, open the screen and press the order
 * button, then check the toast, the screen that was started, the rows left in the cart and the
 * orders the server holds. The address helper writes a full contact, and the order helper opens
 * checkout and presses place-order in a single step. The refusal tests leave out the contact or
 * the address, or place a second one-click order while one is still open.
 */
package com.bridarix.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.ListView;

import com.bridarix.activity.NewSplashActivity;
import com.bridarix.activity.PayOrderActivity;
import com.bridarix.activity.R;
import com.bridarix.activity.WinemanActivity;
import com.bridarix.helper.StudentDao;
import com.bridarix.utils.ShareUtil;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Checkout: the total of the rows, the order placed, the cart emptied, payment opened; refusals. */
public class CheckoutTest extends ShopTestBase {

    /**
     * Writes the same local cart database that checkout reads its rows from.
     */
    private final StudentDao dao = new StudentDao(RuntimeEnvironment.getApplication());

    /**
     * Fills every contact key that checkout reads; the refusal tests leave this out.
     */
    private void address() {
        prefs("xinzengdizhi").edit().putString("et_name", "张三").putString("et_number", "13900000000")
                .putString("et_address", "人民广场").putString("et_address1", "1号楼").commit();
    }

    private WinemanActivity order() {
        WinemanActivity checkout = openFocused(WinemanActivity.class);
        checkout.findViewById(R.id.tv_activity_splash).performClick();
        return checkout;
    }

    @Test
    public void orderEmptiesTheCartAndOpensPaymentForIt() {
        address();
        dao.add("1", "波尔多干红葡萄酒", "128", "2", "1", "p1.png");
        // Adding the row total 588, that is 6 × 98, to 2 × 128 = 256 gives the 844 checked below.
        dao.add("5", "基安蒂", "588", "1", "2", "p5.png"); // a box of 6 at 98
        WinemanActivity checkout = openFocused(WinemanActivity.class);
        assertEquals("张三", text(checkout, R.id.tv_001));
        assertEquals("844 元", text(checkout, R.id.tv_total_price));
        checkout.findViewById(R.id.tv_activity_splash).performClick();
        Intent pay = waitStarted(PayOrderActivity.class);
        assertEquals("下单成功~", toast());
        // Every ordered row is removed from the local cart.
        assertEquals(0, dao.findAll().size());
        assertEquals("844", pay.getStringExtra("amount"));
        // The amount sent with the order equals the displayed total, without its 元 suffix.
        assertEquals("844", backend.lastRequest("add_production_order").get("amount"));
        JsonObject placed = callAs(user, "action", "get_my_order").getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(placed.get("order_num").getAsString(), pay.getStringExtra("order_num"));
        assertEquals("844", placed.get("amount").getAsString());
    }

    @Test
    public void orderTakesOnlyTheTickedRowsAndKeepsTheOthers() {
        address();
        dao.add("1", "波尔多干红葡萄酒", "128", "2", "1", "p1.png");
        dao.add("5", "基安蒂", "588", "1", "2", "p5.png");
        dao.add("8", "灰皮诺干白葡萄酒", "76", "0", "1", "p8.png"); // kept at 0 by the product page
        WinemanActivity checkout = openFocused(WinemanActivity.class);
        // Two taps on the tick-all box leave every row unticked, so only the single ticks that
        // follow pick the rows to order.
        checkout.findViewById(R.id.cb_product).performClick(); // all ticked
        checkout.findViewById(R.id.cb_product).performClick(); // none ticked
        ListView list = checkout.findViewById(R.id.lv_shopping_info);
        // Row 0 is ticked, 2 × 128 = 256; row 2 is raised from 0 to 1 but left unticked, so the
        // total stays at 256.
        row(list, 0).findViewById(R.id.ib_change_state).performClick();
        row(list, 2).findViewById(R.id.iv_add).performClick();
        assertEquals("256 元", text(checkout, R.id.tv_total_price));
        checkout.findViewById(R.id.tv_activity_splash).performClick();
        waitStarted(PayOrderActivity.class);
        assertEquals("256", callAs(user, "action", "get_my_order").getAsJsonArray("data").get(0).getAsJsonObject()
                .get("amount").getAsString());
        // Only the ordered row 1 is removed; the unticked rows stay in the cart.
        assertEquals(2, dao.findAll().size()); // 5, and 8 now at 1
        assertEquals("1", dao.findCount("8"));
    }

    @Test
    public void orderWithoutContactIsNotSent() {
        // Clearing loginInfos removes the contact, while the stored address makes the location
        // itself present.
        prefs("loginInfos").edit().clear().commit();
        ShareUtil.saveStringData(RuntimeEnvironment.getApplication(), "address", "人民广场"); // located
        dao.add("1", "波尔多干红葡萄酒", "128", "1", "1", "p1.png");
        order();
        waitForToast("请填写您的联系方式~");
        waitForReplies();
        // No order may reach the server when the contact is missing.
        assertEquals(0, callAs(user, "action", "get_my_order").getAsJsonArray("data").size());
    }

    @Test
    public void orderWithoutAddressIsRefused() {
        dao.add("1", "波尔多干红葡萄酒", "128", "1", "1", "p1.png");
        order();
        waitForToast("收货地址信息异常~");
        assertEquals(1, dao.findAll().size());
        // The cart is kept and no screen is started after the refusal.
        assertNull(started());
    }

    @Test
    public void secondOneClickOrderIsRefusedWhileOneIsOpen() {
        address();
        // With wineType 1 an order is one-click; the second one is refused while the first is
        // still open, and its cart row stays.
        prefs("config").edit().putString("wineType", "1").commit();
        dao.add("1", "波尔多干红葡萄酒", "128", "1", "1", "p1.png");
        order();
        waitStarted(NewSplashActivity.class);
        dao.add("1", "波尔多干红葡萄酒", "128", "1", "1", "p1.png");
        order();
        waitForToast("你有未完成的订单，无法使用一键来酒功能!");
        assertEquals(1, dao.findAll().size());
    }
}
