/*
 * Tests of the product page and of the cart screen, which both read and write the local StudentDao
 * cart. On the product page, add and minus change the count of the product's row, and the box and
 * bottle circles switch its unit and stored price; these taps only take effect once the product
 * detail has loaded. On the cart screen, the total counts only ticked rows, at count times price.
 * The tests also check that a recycled row view shows the tick and count of the row it is bound
 * to.
 */
package com.bridarix.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.bridarix.activity.ChangeAddressActivity;
import com.bridarix.activity.MineWineCar;
import com.bridarix.activity.ProductActivity;
import com.bridarix.activity.R;
import com.bridarix.activity.WinemanActivity;
import com.bridarix.helper.StudentDao;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Product page into the cart (bottle or box), collecting; the cart's rows, ticks and total. */
public class ProductCartTest extends ShopTestBase {

    /**
     * The same local cart database that both screens read and write.
     */
    private final StudentDao dao = new StudentDao(RuntimeEnvironment.getApplication());

    /**
     * The data extra is the product id, and the image name is built from it.
     */
    private static ProductActivity product(String id) {
        return openFocused(ProductActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ProductActivity.class).putExtra("data", id).putExtra("img", "p" + id + ".png"));
    }

    @Test
    public void productPageFillsTheCartInBottlesOrBoxes() {
        ProductActivity page = product("1");
        waitUntil(() -> "波尔多干红葡萄酒".equals(text(page, R.id.tv_wine_name)));
        assertEquals("6瓶/箱", text(page, R.id.tv_spec));
        assertEquals("128", text(page, R.id.tv_wine_price));
        // A first add creates the row as one bottle at the bottle price.
        page.findViewById(R.id.add).performClick();
        assertEquals("128", dao.findPrice("1"));
        page.findViewById(R.id.minus).performClick();
        page.findViewById(R.id.minus).performClick(); // at 0 the row goes
        // The unit switch applies to the row that the following adds create.
        page.findViewById(R.id.selected_circle).performClick(); // per box: 6 bottles
        page.findViewById(R.id.add).performClick();
        page.findViewById(R.id.add).performClick();
        assertEquals("2", dao.findCount("1"));
        assertEquals("2", dao.findToUnit("1"));
        // The stored price is the price of one box, 6 × 128 = 768, while the count stays at two
        // boxes.
        assertEquals("768", dao.findPrice("1"));
        page.findViewById(R.id.unselected_circle).performClick();
        // Switching back to bottles restores unit 1 and the bottle price of 128.
        assertEquals("1", dao.findToUnit("1"));
        assertEquals("128", dao.findPrice("1"));
        page.findViewById(R.id.selected_circle).performClick();
        assertEquals("768", text(page, R.id.tv_wine_price));

        page.findViewById(R.id.img_heart).performClick();
        waitUntil(() -> callAs(user, "action", "get_collection_list").toString().contains("波尔多干红葡萄酒"));
        page.findViewById(R.id.wine_car).performClick();
        waitStarted(MineWineCar.class);
        page.findViewById(R.id.doc).performClick();
        waitStarted(WinemanActivity.class);
    }

    @Test
    public void unitTapsBeforeTheDetailChangeNothing() {
        dao.add("1", "波尔多干红葡萄酒", "128", "2", "1", "p1.png");
        // Every request fails with 500, so the product detail never loads before the unit taps.
        answering(500, "error", () -> { // the detail fails
            ProductActivity page = product("1");
            waitForToast("获取数据失败，请检查您的网络");
            page.findViewById(R.id.selected_circle).performClick();
            page.findViewById(R.id.unselected_circle).performClick();
        });
        // The row stays as it was added, in bottles at 128.
        assertEquals("1", dao.findToUnit("1"));
        assertEquals("128", dao.findPrice("1"));
    }

    @Test
    public void collectedProductShowsItAndATapCancelsIt() {
        // The product is collected on the server first, so the page opens showing it collected.
        callAs(user, "action", "collect_production", "id", "2");
        ProductActivity page = product("2");
        waitForReplies();
        page.findViewById(R.id.img_heart).performClick();
        waitForReplies();
        assertFalse(callAs(user, "action", "get_collection_list").toString().contains("勃艮第黑皮诺干红"));
    }

    @Test
    public void cartTotalsTickedRowsAndLeadsOn() {
        dao.add("1", "波尔多干红葡萄酒", "128", "2", "1", "p1.png");
        // The box row stores 588, that is 6 × 98, as its price.
        dao.add("5", "基安蒂", "588", "1", "2", "p5.png"); // a box of 6 at 98
        MineWineCar cart = openFocused(MineWineCar.class);
        ListView list = cart.findViewById(R.id.lv_shopping_info);
        assertEquals(2, list.getCount());
        View box = row(list, 1);
        assertEquals("箱", text(box, R.id.tv_type));
        assertEquals("588", text(box, R.id.tv_money));
        row(list, 0).findViewById(R.id.ib_change_state).performClick();
        // Only row 0 is ticked, giving 2 × 128 = 256; ticking the box then adds 588, giving 844.
        assertEquals("256", text(cart, R.id.tv_total_price));
        box.findViewById(R.id.ib_change_state).performClick();
        assertEquals("844", text(cart, R.id.tv_total_price));
        // The wineman button opens the address editor, and the order button opens checkout.
        cart.findViewById(R.id.iv_wineman).performClick();
        waitStarted(ChangeAddressActivity.class);
        cart.findViewById(R.id.tv_activity_splash).performClick();
        waitStarted(WinemanActivity.class);
    }

    @Test
    public void cartRowsKeepTheirTicksAndCountsAcrossRebinds() {
        dao.add("1", "波尔多干红葡萄酒", "128", "2", "1", "p1.png");
        dao.add("5", "基安蒂", "98", "1", "1", "p5.png");
        dao.add("8", "灰皮诺干白葡萄酒", "76", "0", "1", "p8.png"); // kept at 0 by the product page
        MineWineCar cart = openFocused(MineWineCar.class);
        ListView list = cart.findViewById(R.id.lv_shopping_info);
        View row = row(list, 0);
        row.findViewById(R.id.ib_change_state).performClick();
        row.findViewById(R.id.iv_add).performClick();
        row.findViewById(R.id.iv_add).performClick();
        row.findViewById(R.id.iv_minus).performClick();
        // The count goes 2 + 2 − 1 = 3, and 3 × 128 = 384.
        assertEquals("384", text(cart, R.id.tv_total_price)); // 3 at 128
        // Passing the ticked view to getView rebinds it to row 1, which is unticked, so the old
        // tick must not carry over.
        row = list.getAdapter().getView(1, row, list); // the ticked row's view recycled for the next
        assertFalse(((CheckBox) row.findViewById(R.id.ib_change_state)).isChecked());
        // Row 1 has a count of 1, so this tap takes it to 0 and deletes it from the database,
        // though the list still shows it at 0.
        row.findViewById(R.id.iv_minus).performClick(); // 1 → 0 deletes it
        assertEquals("0", text(row(list, 1), R.id.tv_number));
        // The recycled view, bound back to row 0, is tapped again and unticks that row, leaving a
        // total of 0.
        list.getAdapter().getView(0, row, list).findViewById(R.id.ib_change_state).performClick();
        assertEquals("0", text(cart, R.id.tv_total_price));
        // Row 2 rises from 0 to 1, so the database holds rows 1 and 8 after row 5 was deleted.
        row(list, 2).findViewById(R.id.iv_add).performClick();
        assertEquals(2, dao.findAll().size());
    }
}
