package com.bridarix;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import backend.Backend;

/**
 * Base of the app's tests: one backend stand-in for the test run, the app pointed at it through api.url,
 * a user logged in the way LogInActivity leaves one, and waiting for replies by idling the main looper.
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

    /** Idles the main looper until the condition holds, or fails after 10 seconds. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("the condition did not hold within 10 s");
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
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

    /**
     * Logs a new user in with the code the backend sends, and stores what LogInActivity stores:
     * uid and app_token in "songhuakeji", the phone in "loginInfos". Returns the login reply's data.
     */
    protected static JsonObject login() {
        String phone = String.format("1380000%04d", ++users);
        String code = call("action", "send_mobile_code", "mobile_num", phone, "type", "1")
                .getAsJsonObject("data").get("code").getAsString();
        JsonObject data = call("action", "login", "phone", phone, "code", code).getAsJsonObject("data");
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("songhuakeji", Context.MODE_PRIVATE).edit()
                .putString("uid", data.get("uid").getAsString())
                .putString("app_token", data.get("app_token").getAsString()).commit();
        context.getSharedPreferences("loginInfos", Context.MODE_PRIVATE).edit()
                .putString("telephoneNumber", phone).commit();
        return data;
    }
}
