package com.bridarix.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.database.DataSetObserver;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.bridarix.activity.R;
import com.bridarix.helper.StudentDao;
import com.bridarix.shoppingmalltopic.ShoppingMallActivity;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** Product list: pages, pull to refresh, banner, pinned search bar, filters, row counters. */
public class ShoppingMallTest extends ShopTestBase {

    private ShoppingMallActivity mall;

    private ListView list() {
        return mall.findViewById(R.id.tv1);
    }

    private void openMall() {
        mall = openFocused(ShoppingMallActivity.class);
        waitUntil(() -> list().getAdapter() != null && list().getCount() == 10);
    }

    /** A finger pulling the refresh view by dy from y, then the screen's one-second delay. */
    private void pull(float y, float dy) {
        View v = mall.findViewById(R.id.main_pull_refresh_view);
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        for (int i = 1; i <= 4; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, y + dy * i / 4, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, y + dy, 0));
        later(1000);
    }

    /** Scrolls the page and the list to their ends and pulls up. */
    private void pullUpAtBottom() {
        mall.findViewById(R.id.myScrollView).scrollTo(0, 100000);
        list().setSelection(list().getCount() - 1);
        later(50);
        pull(200, -150);
    }

    /** Scrolls the page to its top and pulls down. */
    private void pullDownAtTop() {
        mall.findViewById(R.id.myScrollView).scrollTo(0, 0);
        later(50);
        pull(50, 200);
    }

    @Test
    public void pagesLoadOnPullUpAndReloadOnPullDown() {
        openMall();
        pullUpAtBottom();
        waitUntil(() -> list().getCount() == 20);
        pullDownAtTop();
        waitUntil(() -> list().getCount() == 10);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // lays the page out at its real sizes
    public void pageOpensAtTheBannerWhichAdvancesItsDotAndSearchBarPinsPastIt() {
        openMall();
        View bar = mall.findViewById(R.id.ll1);
        View scroll = mall.findViewById(R.id.myScrollView);
        assertEquals(0, scroll.getScrollY());
        assertSame(mall.findViewById(R.id.search02), bar.getParent());
        View dots = mall.findViewById(R.id.viewGroup);
        later(2000);
        assertEquals(R.drawable.circle_yellow,
                shadowOf(((android.view.ViewGroup) dots).getChildAt(1).getBackground()).getCreatedFromResId());
        scroll.scrollTo(0, mall.findViewById(R.id.rlayout).getBottom() + 10);
        assertSame(mall.findViewById(R.id.search001), bar.getParent());
        scroll.scrollTo(0, 0);
        assertSame(mall.findViewById(R.id.search02), bar.getParent());
    }

    /** Picks 红葡萄酒 (type 1) in the variety popup, waits for its rows and returns the server's list of them. */
    private JsonArray chooseRedWine() {
        mall.findViewById(R.id.ll2).performClick();
        PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView options = popup.getContentView().findViewById(R.id.chooselistview);
        waitUntil(() -> options.getAdapter() != null && options.getCount() == 5);
        options.performItemClick(null, 0, 0);
        JsonArray red = call("action", "get_production_list", "type", "1").getAsJsonObject("data").getAsJsonArray("list");
        waitUntil(() -> list().getAdapter() != null && list().getCount() == red.size());
        return red;
    }

    @Test
    public void bannerShowsAndFilterLoadsAfterTheFirstLoadFailed() {
        answering(500, "error", () -> mall = openFocused(ShoppingMallActivity.class)); // every request fails
        assertEquals(3, ((ViewGroup) mall.findViewById(R.id.viewpager)).getChildCount());
        chooseRedWine();
    }

    @Test
    public void varietyFilterNarrowsTheListAndPagingKeepsIt() {
        openMall();
        JsonArray red = chooseRedWine();
        for (int i = 0; i < red.size(); i++) {
            assertEquals(red.get(i).getAsJsonObject().get("name").getAsString(), text(row(list(), i), R.id.list_tv));
        }
        boolean[] changed = new boolean[1];
        list().getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changed[0] = true;
            }
        });
        pullUpAtBottom();
        waitUntil(() -> changed[0]);
        assertEquals(red.size(), list().getCount());
        // pages 2 and 3 loaded, a pull down goes back to page 1: the next pull up asks for page 2
        pullUpAtBottom();
        waitForReplies();
        pullDownAtTop();
        waitForReplies();
        pullUpAtBottom();
        waitForReplies();
        assertEquals("2", backend.lastRequest("get_production_list").get("page"));
    }

    @Test
    public void rowCountersKeepTheCartInBottles() {
        openMall();
        View row = row(list(), 0);
        StudentDao dao = new StudentDao(mall);
        row.findViewById(R.id.add).performClick();
        row.findViewById(R.id.add).performClick();
        assertEquals("2", dao.findCount("1"));
        assertEquals("1", dao.findToUnit("1"));
        assertEquals("瓶", text(row(list(), 0), R.id.unit));
        dao.updateUnit("1", "2");
        assertEquals("箱", text(row(list(), 0), R.id.unit));
        row.findViewById(R.id.minus).performClick();
        assertEquals("1", dao.findCount("1"));
        row.findViewById(R.id.minus).performClick();
        assertNull(dao.findCount("1"));
    }

    @Test
    public void rowOpensTheProductAsAnOrdinaryOrder() {
        openMall();
        list().performItemClick(null, 2, 0);
        android.content.Intent product = waitStarted(com.bridarix.activity.ProductActivity.class);
        assertEquals("3", product.getStringExtra("data"));
        assertEquals(0, product.getIntExtra("type", -1));
    }
}
