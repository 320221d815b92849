package com.bridarix.circle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import com.bridarix.AppTestBase;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** Helpers of the friends-circle and wallet tests. */
abstract class CircleCase extends AppTestBase {

    /** A request to the backend as the given logged-in user. */
    static JsonObject as(JsonObject user, String... keyValues) {
        String[] all = Arrays.copyOf(keyValues, keyValues.length + 4);
        all[keyValues.length] = "uid";
        all[keyValues.length + 1] = user.get("uid").getAsString();
        all[keyValues.length + 2] = "app_token";
        all[keyValues.length + 3] = user.get("app_token").getAsString();
        return call(all);
    }

    static JsonArray rows(JsonObject user, String action) {
        return as(user, "action", action, "page", "1").getAsJsonArray("data");
    }

    /** The screen `from` started last, created and shown with the intent it got. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Lets time run (animations, scrolling) until the condition holds. */
    static void settle(BooleanSupplier condition) {
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    /**
     * A tap, then the main looper runs: ButterKnife's listeners take no second tap until then (as no
     * finger taps twice within one frame).
     */
    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void idleMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Whether the view shows the drawable resource (drawables of one resource share their state). */
    static boolean shows(ImageView view, int drawable) {
        return view.getDrawable() != null && view.getDrawable().getConstantState()
                == view.getContext().getResources().getDrawable(drawable).getConstantState();
    }
}
