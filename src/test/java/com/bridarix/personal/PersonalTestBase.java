package com.bridarix.personal;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.AbsListView;

import com.bridarix.AppTestBase;
import com.google.gson.JsonObject;

/** Helpers of the personal-centre tests: orders placed, lists filled, rows laid out and tapped; bad replies. */
public abstract class PersonalTestBase extends AppTestBase {

    /** The logged-in user's login reply (uid, app_token, mobile ...). */
    protected JsonObject user;

    /** Places a normal order of num bottles of the product; returns its order number. */
    protected String order(String productId, int num) {
        JsonObject reply = callAs(user, "action", "add_production_order", "type", "0", "consignee", "林先生",
                "phone", "13900000000", "detail", "南京东路100号",
                "details", "[{\"id\":\"" + productId + "\",\"num\":\"" + num + "\",\"unit\":\"1\"}]");
        assertEquals("1000", reply.get("state_code").getAsString());
        return reply.getAsJsonObject("data").get("order_id").getAsString();
    }

    /** The server no longer takes the stored session (as after a login elsewhere). */
    protected static void expireSession() {
        prefs("songhuakeji").edit().putString("app_token", "expired").commit();
    }

    /** Opens the screen, waits for its replies and returns the latest toast. */
    protected static String toastOnOpening(Class<? extends Activity> screen) {
        open(screen);
        waitForReplies();
        return toast();
    }

    /** Waits until the list shows that many rows (its reply has come). */
    protected static void filled(AbsListView list, int rows) {
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
    }

    /** Lays the list out and returns the row shown at the position. */
    protected static View row(AbsListView list, int position) {
        list.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(6000, MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /**
     * Runs the step once for each bad reply (an empty body, a malformed one, a refusal without data), with
     * the app pointed at a local server that answers every request with it.
     */
    protected static void withBadReplies(Runnable step) {
        for (String body : new String[] {"", "<html>", "{\"state_code\":\"1101\"}"}) {
            answering(200, body, step);
        }
    }

    /** Clicks the list row at the position, as a tap on it does. */
    protected static void clickRow(AbsListView list, int position) {
        list.performItemClick(row(list, position), position, list.getItemIdAtPosition(position));
    }
}
