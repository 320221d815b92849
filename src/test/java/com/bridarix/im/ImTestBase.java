package com.bridarix.im;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.bridarix.AppTestBase;
import com.bridarix.nim.session.activity.MessInfo;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;

/** What the home, login and IM tests share: a known position, chat settings, another user. */
abstract class ImTestBase extends AppTestBase {
    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The device knows its last position (GPS) and the app may read it. */
    static void locateAt(double latitude, double longitude) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    static MessInfo chatSettings(String account) {
        return open(MessInfo.class, new Intent(app(), MessInfo.class).putExtra("EXTRA_ACCOUNT", account));
    }

    /** Logs a new user in on the backend only; returns the login data (uid, app_token, mobile). */
    static JsonObject otherUser() {
        // static counters are per Robolectric sandbox, so the phone comes from the clock
        return otherUser(String.format("136%08d", System.nanoTime() / 1000 % 100000000));
    }

    /** Logs the user with this phone in on the backend only (a new one on first login). */
    static JsonObject otherUser(String phone) {
        String code = call("action", "send_mobile_code", "mobile_num", phone, "type", "1")
                .getAsJsonObject("data").get("code").getAsString();
        return call("action", "login", "phone", phone, "code", code).getAsJsonObject("data");
    }
}
