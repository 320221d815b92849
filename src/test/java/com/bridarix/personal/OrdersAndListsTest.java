/*
 * Covers the list screens of the personal centre, each run as a user who is logged in before every
 * test. Orders are placed through the backend, shown in MyOrderActivity, then cancelled or sent to
 * payment. The order detail is opened from an intent that first goes through a Parcel. Coupons,
 * the collection and stores are checked row by row. A refused or unreadable reply must end in the
 * "获取数据失败" toast.
 */
package com.bridarix.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;

import com.bridarix.activity.MyCollectActivity;
import com.bridarix.activity.MyGiftCertificatesActivity;
import com.bridarix.activity.MyOrderActivity;
import com.bridarix.activity.MyOrderInforActivity;
import com.bridarix.activity.PayOrderActivity;
import com.bridarix.activity.ProductActivity;
import com.bridarix.activity.R;
import com.bridarix.activity.StoreTheQueryActivity;
import com.bridarix.nim.location.activity.NavigationAmapActivity;

import org.junit.Before;
import org.junit.Test;

/** My orders, coupons, collection and stores, from the personal centre. */
public class OrdersAndListsTest extends PersonalTestBase {

    /**
     * Runs before every test; user keeps the login data that callAs needs.
     */
    @Before
    public void logIn() {
        user = login();
    }

    @Test
    public void ordersAreListedAndSummedCancelledAndReceivedThenPaid() {
        // Per the trailing comments, 98 plus 2 x 128 = 256 gives the total 354, which the screen
        // shows as "354.0".
        String older = order("5", 1);  // 98
        String newer = order("1", 2);  // 2 x 128
        MyOrderActivity orders = open(MyOrderActivity.class);
        ListView list = (ListView) orders.findViewById(R.id.lv_my_order);
        filled(list, 2);
        assertEquals("354.0", text(orders, R.id.textView3));
        // Newest first: row 0 is the order placed second.
        View first = row(list, 0);
        assertEquals(newer, text(first, R.id.tv_order_number));
        // The row shows the order's total (2 x 128), not the unit price.
        assertEquals("256", text(first, R.id.textView_pirce));

        assertEquals(older, text(row(list, 1), R.id.tv_order_number));
        // Cancelling the older order changes its button text in place; the backend list then holds
        // only the newer order.
        Button cancel = (Button) row(list, 1).findViewById(R.id.tv_cancel_order);
        cancel.performClick();
        waitUntil(() -> "已取消订单".equals(cancel.getText().toString()));
        assertEquals(1, callAs(user, "action", "get_my_order").getAsJsonArray("data").size());

        // The newer order's button opens payment with its amount and number, and also stores the
        // number under order_id in the config preferences.
        row(list, 0).findViewById(R.id.tv_sure_get_wine).performClick();
        waitUntil(() -> shadowOf(orders).peekNextStartedActivity() != null);
        Intent pay = started(orders, PayOrderActivity.class);
        assertEquals("256", pay.getStringExtra("amount"));
        assertEquals(newer, pay.getStringExtra("order_num"));
        assertEquals(newer, prefs("config").getString("order_id", ""));
    }

    @Test
    public void aBadReplyLeavesTheOrdersEmpty() {
        withBadReplies(() -> {
            ListView list = (ListView) open(MyOrderActivity.class).findViewById(R.id.lv_my_order);
            // Waiting for the replies first means a null adapter shows the bad reply was dropped,
            // not that it had not arrived yet.
            waitForReplies();
            assertNull(list.getAdapter());
        });
    }

    @Test
    public void orderDetailShowsItsLinesAndOpensTheProduct() {
        // Two of product "1" at 128 give the "总价：256元" total and the "数量：2瓶" line checked below.
        String number = order("1", 2);
        MyOrderActivity orders = open(MyOrderActivity.class);
        ListView list = (ListView) orders.findViewById(R.id.lv_my_order);
        filled(list, 1);
        clickRow(list, 0);
        // through a Parcel, as the system hands extras over: the lines must be Serializable
        Intent intent = parcelled(started(orders, MyOrderInforActivity.class));

        MyOrderInforActivity detail = open(MyOrderInforActivity.class, intent);
        assertEquals("订单编号：" + number, text(detail, R.id.tv_order_number));
        assertEquals("总价：256元", text(detail, R.id.tv_price));
        ListView lines = (ListView) detail.findViewById(R.id.lv_myorder_info);
        View line = row(lines, 0);
        assertEquals("波尔多干红葡萄酒", text(line, R.id.list_tv));
        assertEquals("128", text(line, R.id.tv_money));
        assertEquals("数量：2瓶", text(line, R.id.tv_count));
        clickRow(lines, 0);
        // Tapping a line opens the product under its id, "1" for this order.
        assertEquals("1", started(detail, ProductActivity.class).getStringExtra("data"));
    }

    @Test
    public void couponsAreListed() {
        MyGiftCertificatesActivity coupons = open(MyGiftCertificatesActivity.class);
        ListView list = (ListView) coupons.findViewById(R.id.listview_my_fig);
        // A new user starts with two coupons, so exactly two rows are expected.
        filled(list, 2);
        View first = row(list, 0);
        assertEquals("新人红酒券", text(first, R.id.tv_my_gif_type));
        assertEquals("20", text(first, R.id.tv_my_gif_size));
        assertEquals("2030-12-31", text(first, R.id.tv_my_gif_time));
    }

    @Test
    public void collectionShowsTheProductAndOpensIt() {
        // Product "3" is collected through the backend first; its name, its price 258 and its id
        // on tap come back from the grid.
        callAs(user, "action", "collect_production", "id", "3");
        MyCollectActivity collect = open(MyCollectActivity.class);
        GridView grid = (GridView) collect.findViewById(R.id.gv_my_collect);
        filled(grid, 1);
        assertEquals("夏布利霞多丽干白", text(row(grid, 0), R.id.textView2));
        assertEquals("258", text(row(grid, 0), R.id.tv_number));
        clickRow(grid, 0);
        assertEquals("3", started(collect, ProductActivity.class).getStringExtra("data"));
    }

    @Test
    public void aStoreOpensNavigationToItsAddress() {
        StoreTheQueryActivity stores = open(StoreTheQueryActivity.class);
        ListView list = (ListView) stores.findViewById(R.id.lv_query);
        filled(list, 3);
        assertSentDeviceId("get_shop_list");
        View second = row(list, 1);
        assertEquals("陆家嘴体验店", text(second, R.id.tv_store_name));
        assertEquals("021-58880002", text(second, R.id.tv_number));
        // The row's layout opens navigation with the store's address and coordinates, all passed
        // as string extras.
        second.findViewById(R.id.rl_lv_layout).performClick();

        Intent map = started(stores, NavigationAmapActivity.class);
        assertEquals("上海市浦东新区世纪大道88号", map.getStringExtra("address"));
        assertEquals("121.505", map.getStringExtra("longitude"));
        assertEquals("31.240", map.getStringExtra("latitude"));
    }

    @Test
    public void listsTellARefusedOrUnreadableReply() {
        // The coupons and the collection are refused through an expired session, and the store
        // list through a reply that is not JSON.
        expireSession();
        assertEquals("获取数据失败", toastOnOpening(MyGiftCertificatesActivity.class));
        assertEquals("获取数据失败", toastOnOpening(MyCollectActivity.class));

        answering(200, "not json", () -> assertEquals("获取数据失败", toastOnOpening(StoreTheQueryActivity.class)));
    }

    private static Intent parcelled(Intent intent) {
        // The intent is written, the read position is rewound to 0, and a new Intent is read back,
        // as when extras cross between processes.
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            Intent copy = Intent.CREATOR.createFromParcel(parcel);
            // Extras are unparcelled lazily; forcing it here, before recycle, makes an extra that
            // cannot be read back fail inside the test.
            copy.getExtras().size(); // unparcels the extras now
            return copy;
        } finally {
            // Recycling in finally hands the Parcel back even when reading throws.
            parcel.recycle();
        }
    }
}
