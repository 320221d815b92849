package com.bridarix.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.AbsListView;
import android.widget.TextView;

import com.bridarix.AppTestBase;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Helpers of the personal-centre tests: open screens, click views, follow started screens. */
public abstract class PersonalTestBase extends AppTestBase {

    /** The logged-in user's login reply (uid, app_token, mobile ...). */
    protected JsonObject user;

    protected static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** A backend call as the logged-in user. */
    protected JsonObject as(String... keyValues) {
        String[] all = new String[keyValues.length + 4];
        all[0] = "uid";
        all[1] = user.get("uid").getAsString();
        all[2] = "app_token";
        all[3] = prefs("songhuakeji").getString("app_token", "");
        System.arraycopy(keyValues, 0, all, 4, keyValues.length);
        return call(all);
    }

    /** Places a normal order of num bottles of the product; returns its order number. */
    protected String order(String productId, int num) {
        JsonObject reply = as("action", "add_production_order", "type", "0", "consignee", "林先生",
                "phone", "13900000000", "detail", "南京东路100号",
                "details", "[{\"id\":\"" + productId + "\",\"num\":\"" + num + "\",\"unit\":\"1\"}]");
        assertEquals("1000", reply.get("state_code").getAsString());
        return reply.getAsJsonObject("data").get("order_id").getAsString();
    }

    protected static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        waitUntil(() -> true);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The screen the activity started last; asserts its class. */
    protected static Intent started(Activity activity, Class<?> type) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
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

    /** Clicks the list row at the position, as a tap on it does. */
    protected static void clickRow(AbsListView list, int position) {
        list.performItemClick(row(list, position), position, list.getItemIdAtPosition(position));
    }
}
