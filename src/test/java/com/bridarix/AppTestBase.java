package com.bridarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import backend.Backend;

/**
 * Base of the app's tests: one backend stand-in for the test run, the app pointed at it through api.url,
 * a user logged in the way LogInActivity leaves one, windows in touch mode as under a finger, and waiting
 * for replies by idling the main looper;
 * with the helpers the tests of every area use: screens opened and followed, taps, texts, toasts, preferences.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static Backend backend;
    private static int users;

    @BeforeClass
    public static void startBackend() {
        if (backend == null) {
            backend = Backend.start(0);
        }
        System.setProperty("api.url", backend.url());
    }

    /** A finger plays the app: a relayout takes no list back to a selected row. */
    @Before
    public void touchMode() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
    }

    /** The device has an id (ANDROID_ID), which the app sends as app_id. */
    @Before
    public void deviceId() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "9774d56d682e549c");
    }

    /** Checks that the latest request of that action ("" for a report) sent the device's id as app_id. */
    protected static void assertSentDeviceId(String action) {
        assertEquals("9774d56d682e549c", backend.lastRequest(action).get("app_id"));
    }

    /** Idles the main looper until the condition holds, or fails after 30 seconds. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("the condition did not hold within 30 s");
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Waits until every request the app has sent is answered and its reply handled: no request thread of
     * the HttpUtils stand-in is alive, and the main looper has run what they posted (and sent no more).
     */
    protected static void waitForReplies() {
        waitUntil(() -> {
            boolean answered = !requestsInFlight();
            shadowOf(Looper.getMainLooper()).idle();
            return answered && !requestsInFlight();
        });
    }

    private static boolean requestsInFlight() {
        return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().startsWith("HttpUtils "));
    }

    /**
     * Does the step with the app pointed at a local server that answers every request with that status and
     * body; waits until the app has asked and handled the answers, then points it back at the backend.
     */
    protected static void answering(int status, String body, Runnable step) {
        HttpServer server;
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        AtomicBoolean asked = new AtomicBoolean();
        server.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
            asked.set(true);
        });
        server.start();
        System.setProperty("api.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        try {
            step.run();
            waitUntil(asked::get);
            waitForReplies();
        } finally {
            server.stop(0);
            System.setProperty("api.url", backend.url());
        }
    }

    /** Sends one request to the backend (key, value, key, value...) and returns its reply. */
    protected static JsonObject call(String... keyValues) {
        try {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < keyValues.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(keyValues[i]).append('=')
                        .append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(backend.url()).openConnection();
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
                return new JsonParser().parse(scanner.useDelimiter("\\A").next()).getAsJsonObject();
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Sends one request to the backend as the given logged-in user (its uid and app_token added). */
    protected static JsonObject callAs(JsonObject user, String... keyValues) {
        String[] all = Arrays.copyOf(keyValues, keyValues.length + 4);
        all[keyValues.length] = "uid";
        all[keyValues.length + 1] = user.get("uid").getAsString();
        all[keyValues.length + 2] = "app_token";
        all[keyValues.length + 3] = user.get("app_token").getAsString();
        return call(all);
    }

    /**
     * Logs a new user in with the code the backend sends, and stores what LogInActivity stores:
     * uid and app_token in "songhuakeji", the phone in "loginInfos". Returns the login reply's data.
     */
    protected static JsonObject login() {
        String phone = String.format("1380000%04d", ++users);
        String code = call("action", "send_mobile_code", "mobile_num", phone, "type", "1")
                .getAsJsonObject("data").get("code").getAsString();
        JsonObject data = call("action", "login", "phone", phone, "code", code).getAsJsonObject("data");
        prefs("songhuakeji").edit()
                .putString("uid", data.get("uid").getAsString())
                .putString("app_token", data.get("app_token").getAsString()).commit();
        prefs("loginInfos").edit()
                .putString("telephoneNumber", phone).commit();
        return data;
    }

    /** The app's shared preferences of that name. */
    protected static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** Opens the screen as the app starts it: created, started, resumed and shown. */
    protected static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** Opens the screen with the intent it is started with. */
    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The screen the activity started last, checked to be of the given class. */
    protected static Intent started(Activity from, Class<?> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * A tap, then the main looper runs: ButterKnife's listeners take no second tap until then (as no
     * finger taps twice within one frame).
     */
    protected static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text the TextView of that id in the screen shows. */
    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The text the TextView of that id in the view shows. */
    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The text of the latest toast, or null. */
    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits until the latest toast says the text. */
    protected static void waitForToast(String text) {
        waitUntil(() -> text.equals(toast()));
    }
}
