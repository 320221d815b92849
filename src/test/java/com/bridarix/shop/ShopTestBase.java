package com.bridarix.shop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.bridarix.AppTestBase;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Helpers of the shop tests: a logged-in user, screens started as the app starts them. */
public abstract class ShopTestBase extends AppTestBase {

    protected JsonObject user;

    @Before
    public void logIn() {
        user = login();
    }

    /** Opens the screen as open does, then gives its window the focus, as a screen shown on a device has. */
    protected static <T extends Activity> T openFocused(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        c.windowFocusChanged(true);
        return c.get();
    }

    protected static <T extends Activity> T openFocused(Class<T> cls) {
        return openFocused(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /** The next screen the app asked to start, or null. */
    protected static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits for the next started screen of class cls and returns its intent. */
    protected static Intent waitStarted(Class<?> cls) {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = started()) != null);
        org.junit.Assert.assertEquals(cls.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    protected static void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Row view of a list, bound by its adapter. */
    protected static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }
}
