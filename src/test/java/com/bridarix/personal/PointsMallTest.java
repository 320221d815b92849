/*
 * Robolectric tests of the points mall: its goods grid, an item's exchange, the exchange history
 * and the rules screen. Before each test, openMall logs a new user in, opens the mall and waits
 * until the grid holds four goods, so every test starts from that shared screen. The helpers chain
 * the steps: openItem taps a grid cell and opens the item screen it started, confirmExchange taps
 * the item's exchange button and returns the dialog it shows, and press taps a dialog button and
 * waits for the dialog to close. Results are checked on screen and against the server's own
 * replies.
 */
package com.bridarix.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.bridarix.activity.DHJLActivity;
import com.bridarix.activity.ExchangeInfosActivity;
import com.bridarix.activity.JFGZActivity;
import com.bridarix.activity.MyOtherShopActiivty;
import com.bridarix.activity.MyOtherShoppingInfosActivity;
import com.bridarix.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** Points mall: the goods, an item's page, its exchange, the history, the rules. */
public class PointsMallTest extends PersonalTestBase {

    /**
     * Set again by openMall before each test, so no state passes from one test to the next.
     */
    private MyOtherShopActiivty mall;
    private GridView goods;

    @Before
    public void openMall() {
        user = login(); // a new user has 300 points
        mall = open(MyOtherShopActiivty.class);
        goods = (GridView) mall.findViewById(R.id.gv_my_collect);
        // Waiting for all four cells means the reply has been bound, so row and clickRow find the
        // positions the tests use.
        filled(goods, 4);
    }

    @Test
    public void anItemIsExchangedForItsPointsAndShowsInTheHistory() {
        prefs("xinzengdizhi").edit().putString("et_name", "林先生").putString("et_number", "13900000000").commit();
        // The new user's 300 points, as shown in the mall header.
        assertEquals("300", text(mall, R.id.tv_mine_integral));
        View decanter = row(goods, 1);
        assertEquals("水晶醒酒器", text(decanter, R.id.textView2));
        assertEquals("200", text(decanter, R.id.tv_number));

        MyOtherShoppingInfosActivity item = openItem(1);
        assertEquals("水晶醒酒器", text(item, R.id.textView1));
        AlertDialog confirm = confirmExchange(item);
        assertEquals("此次兑换需要使用200积分，确定兑换吗？", shadowOf(confirm).getMessage().toString());
        // In this dialog the negative button is the one that goes on, which is why the exchange
        // screen is started after it.
        press(confirm, DialogInterface.BUTTON_NEGATIVE);
        ExchangeInfosActivity exchange = open(ExchangeInfosActivity.class, started(item, ExchangeInfosActivity.class));
        assertEquals("林先生", text(exchange, R.id.tv_001));
        click(exchange, R.id.textView4);
        // The reply arrives asynchronously, so the server's score is polled until it drops to 100,
        // that is 300 held minus the 200 the decanter costs.
        waitUntil(() -> "100".equals(callAs(user, "action", "shop_score_get_index").getAsJsonObject("data")
                .get("myscore").getAsString()));
        assertSentDeviceId("use_score");

        click(mall, R.id.rl_dhjl);
        DHJLActivity history = open(DHJLActivity.class, started(mall, DHJLActivity.class));
        ListView list = (ListView) history.findViewById(R.id.lv_dhjl);
        filled(list, 1);
        // The single record shows the 200 points that were spent.
        assertEquals("200", text(row(list, 0), R.id.textView3));
    }

    @Test
    public void tooFewPointsAreRefusedAndTheRulesSaySo() {
        // The item costs 800 points and the user holds only 300, so the exchange must be refused.
        MyOtherShoppingInfosActivity item = openItem(3); // 800 points
        press(confirmExchange(item), DialogInterface.BUTTON_NEGATIVE);
        assertEquals("积分不足，兑换失败~", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // After a refusal, no exchange screen may be started.
        assertNull(shadowOf(item).getNextStartedActivity());

        click(mall, R.id.rl_jfgz);
        started(mall, JFGZActivity.class);
    }

    @Test
    @Config(qualifiers = "w320dp-h200dp") // the history shows about two rows
    public void aRowReusedWhileTheHistoryScrollsShowsItsOwnRecord() {
        // Three exchanges are placed straight on the server, so the history has more rows than the
        // short screen can show.
        for (String consignee : new String[] {"甲", "乙", "丙"}) {
            callAs(user, "action", "use_score", "goods_id", "1", "consignee", consignee);
        }
        click(mall, R.id.rl_dhjl);
        DHJLActivity history = open(DHJLActivity.class, started(mall, DHJLActivity.class));
        ListView list = (ListView) history.findViewById(R.id.lv_dhjl);
        waitUntil(() -> list.getChildCount() > 0);
        // Scrolling by one row height plus one divider pushes exactly the first row off the top.
        list.scrollListBy(list.getChildAt(0).getHeight() + list.getDividerHeight());
        // newest first: the first row (丙) went off the top and its view now shows the third, the oldest
        assertEquals(2, list.getLastVisiblePosition());
        // The bottom child is the recycled view, and it must now show 甲 rather than the 丙 it
        // showed before.
        assertEquals("甲", text(list.getChildAt(list.getChildCount() - 1), R.id.textView1));
    }

    @Test
    public void aBadReplyLeavesTheMallAndTheHistoryEmpty() {
        // For each bad body, both screens are opened and left with no adapter, so neither one
        // builds a list from the reply.
        withBadReplies(() -> {
            GridView grid = (GridView) open(MyOtherShopActiivty.class).findViewById(R.id.gv_my_collect);
            ListView list = (ListView) open(DHJLActivity.class).findViewById(R.id.lv_dhjl);
            waitForReplies();
            assertNull(grid.getAdapter());
            assertNull(list.getAdapter());
        });
    }

    private MyOtherShoppingInfosActivity openItem(int position) {
        clickRow(goods, position);
        return open(MyOtherShoppingInfosActivity.class, started(mall, MyOtherShoppingInfosActivity.class));
    }

    /** The dialog's button is pressed (its listener runs from the main looper). */
    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // The button's listener runs later on the main looper, so the step waits for the dialog to
        // close before the test goes on.
        waitUntil(() -> !dialog.isShowing());
    }

    private static AlertDialog confirmExchange(MyOtherShoppingInfosActivity item) {
        // textView4 is the item's exchange button; the dialog it shows is taken as the latest
        // alert.
        click(item, R.id.textView4);
        return ShadowAlertDialog.getLatestAlertDialog();
    }
}
