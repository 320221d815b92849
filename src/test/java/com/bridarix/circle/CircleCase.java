package com.bridarix.circle;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ImageView;

import com.bridarix.AppTestBase;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Helpers of the friends-circle and wallet tests. */
abstract class CircleCase extends AppTestBase {

    static JsonArray rows(JsonObject user, String action) {
        return callAs(user, "action", action, "page", "1").getAsJsonArray("data");
    }

    /** The screen `from` started last, created and shown with the intent it got. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        return open(screen, started(from, screen));
    }

    /** Lets time run (animations, scrolling) until the condition holds. */
    static void settle(BooleanSupplier condition) {
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    /** Lets time run until every picture asked for is fetched, shown and laid out. */
    static void waitForPictures() {
        settle(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals("BitmapUtils")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    @After
    public void idleMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether the view shows the drawable resource (drawables of one resource share their state). */
    static boolean shows(ImageView view, int drawable) {
        return view.getDrawable() != null && view.getDrawable().getConstantState()
                == view.getContext().getResources().getDrawable(drawable).getConstantState();
    }
}
