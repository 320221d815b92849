package com.bridarix.shop;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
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

    @Test
    public void productPageFillsTheCartInBottlesOrBoxes() {
        ProductActivity page = openFocused(ProductActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ProductActivity.class).putExtra("data", "1").putExtra("img", "p1.png"));
        waitUntil(() -> "波尔多干红葡萄酒".equals(text(page, R.id.tv_wine_name)));
        assertEquals("6瓶/箱", text(page, R.id.tv_spec));
        StudentDao dao = new StudentDao(page);
        page.findViewById(R.id.add).performClick();
        page.findViewById(R.id.add).performClick();
        assertEquals("2", dao.findCount("1"));
        assertEquals("128", dao.findPrice("1"));
        page.findViewById(R.id.selected_circle).performClick(); // per box: 6 bottles
        assertEquals("2", dao.findToUnit("1"));
        assertEquals("768", text(page, R.id.tv_wine_price));
        page.findViewById(R.id.unselected_circle).performClick();
        assertEquals("1", dao.findToUnit("1"));
        assertEquals("128", dao.findPrice("1"));

        page.findViewById(R.id.img_heart).performClick();
        waitUntil(() -> callAs(user, "action", "get_collection_list").toString().contains("波尔多干红葡萄酒"));
        page.findViewById(R.id.wine_car).performClick();
        waitStarted(MineWineCar.class);
        page.findViewById(R.id.doc).performClick();
        waitStarted(WinemanActivity.class);
    }

    @Test
    public void cartTotalsTickedRowsAndLeadsOn() {
        StudentDao dao = new StudentDao(RuntimeEnvironment.getApplication());
        dao.add("1", "波尔多干红葡萄酒", "128", "2", "1", "p1.png");
        dao.add("5", "基安蒂", "98", "1", "2", "p5.png");
        MineWineCar cart = openFocused(MineWineCar.class);
        ListView list = cart.findViewById(R.id.lv_shopping_info);
        assertEquals(2, list.getCount());
        android.view.View box = row(list, 1);
        assertEquals("箱", text(box, R.id.tv_type));
        assertEquals("196", text(box, R.id.tv_money)); // a box row shows its stored price twice
        row(list, 0).findViewById(R.id.ib_change_state).performClick();
        assertEquals("256", text(cart, R.id.tv_total_price));
        box.findViewById(R.id.ib_change_state).performClick();
        assertEquals("452", text(cart, R.id.tv_total_price));
        cart.findViewById(R.id.iv_wineman).performClick();
        waitStarted(ChangeAddressActivity.class);
        cart.findViewById(R.id.tv_activity_splash).performClick();
        waitStarted(WinemanActivity.class);
    }
}
