/*
 * Tests the splash and home screens and the landmark picker under Robolectric, with launch and
 * preference helpers from ImTestBase. Geocoder is shadowed by GeocoderStandIn, whose static fields
 * choose the reverse-geocoding result. The @Before method resets those fields, so each test starts
 * with no address and no failure. Home's results are read back from the values ShareUtil stores
 * and from the location text it shows.
 */
package com.bridarix.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.widget.EditText;

import com.bridarix.activity.ChangeAddressActivity;
import com.bridarix.activity.FriendsCircleActivity;
import com.bridarix.activity.ManageAddressActivity;
import com.bridarix.activity.NewSplashActivity;
import com.bridarix.activity.PersonalCenterActivity;
import com.bridarix.activity.R;
import com.bridarix.map.AddessMap;
import com.bridarix.shoppingmalltopic.ShoppingMallActivity;
import com.bridarix.socket.LocationModeSourceActivity;
import com.bridarix.utils.ShareUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** Splash, home (position, address, its four doors), landmark picker. */
@Config(shadows = HomeTest.GeocoderStandIn.class)
public class HomeTest extends ImTestBase {

    /** Stands in for the system's geocoding service: one address, or failing like a lost service. */
    @Implements(Geocoder.class)
    public static class GeocoderStandIn {
        /**
         * These fields are static because Robolectric creates the shadow instances itself; tests
         * set them, and every shadowed Geocoder reads them.
         */
        static Address address;
        static boolean failing;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) throws IOException {
            if (failing) {
                throw new IOException("geocoding service not reachable");
            }
            return address == null ? Collections.<Address>emptyList() : Collections.singletonList(address);
        }
    }

    @Before
    public void geocoderAnswersNothing() {
        GeocoderStandIn.address = null;
        GeocoderStandIn.failing = false;
    }

    @Test
    public void splashLoopsItsFramesAndOpensHome() {
        NewSplashActivity splash = open(NewSplashActivity.class);
        AnimationDrawable frames = (AnimationDrawable) splash.findViewById(R.id.iv_newsplash).getBackground();
        // Not one-shot and running means the frames loop while the splash is shown.
        assertFalse(frames.isOneShot());
        assertTrue(frames.isRunning());

        splash.findViewById(R.id.bt_s).performClick();
        started(splash, LocationModeSourceActivity.class);
    }

    @Test
    public void homeStoresThePositionShowsTheAddressAndOpensItsScreens() {
        // The geocoder answer supplies the province, city, district and address line that home is
        // expected to store and show.
        locateAt(31.23, 121.47);
        Address address = new Address(Locale.CHINA);
        address.setAdminArea("上海市");
        address.setLocality("上海市");
        address.setSubLocality("黄浦区");
        address.setAddressLine(0, "上海市黄浦区南京东路1号");
        GeocoderStandIn.address = address;

        LocationModeSourceActivity home = open(LocationModeSourceActivity.class);
        assertEquals("31.23", ShareUtil.getStringData(app(), "latitude", ""));
        assertEquals("121.47", ShareUtil.getStringData(app(), "longitude", ""));
        assertEquals("上海市", ShareUtil.getStringData(app(), "province", ""));
        assertEquals("上海市", ShareUtil.getStringData(app(), "city", ""));
        assertEquals("黄浦区", ShareUtil.getStringData(app(), "district", ""));
        assertEquals("上海市黄浦区南京东路1号", ShareUtil.getStringData(app(), "address", ""));
        assertEquals("上海市黄浦区南京东路1号", text(home, R.id.tv_location));

        // The four buttons and the screens they should start are matched by index.
        int[] doors = {R.id.bt_shop, R.id.bt_personal, R.id.bt_friends, R.id.bt_address};
        Class<?>[] screens = {ShoppingMallActivity.class, PersonalCenterActivity.class,
                FriendsCircleActivity.class, ManageAddressActivity.class};
        for (int i = 0; i < doors.length; i++) {
            home.findViewById(doors[i]).performClick();
            started(home, screens[i]);
        }
    }

    @Test
    public void homeOpensWithoutAPositionAndWhenGeocodingFails() {
        // With no position and no address, nothing is stored and tv_location shows the fallback
        // text.
        LocationModeSourceActivity home = open(LocationModeSourceActivity.class);
        assertEquals("", ShareUtil.getStringData(app(), "latitude", ""));
        assertEquals("", ShareUtil.getStringData(app(), "address", ""));
        assertEquals("未能获取到当前位置", text(home, R.id.tv_location));

        locateAt(31.23, 121.47);
        // Geocoding now throws, so the position is still stored but no city is.
        GeocoderStandIn.failing = true;
        open(LocationModeSourceActivity.class);
        assertEquals("31.23", ShareUtil.getStringData(app(), "latitude", ""));
        assertEquals("", ShareUtil.getStringData(app(), "city", ""));
    }

    @Test
    public void landmarkPickerHandsTheEditedLandmarkAndOrderBack() {
        ShareUtil.saveStringData(app(), "address", "南京东路1号");
        // The orderId extra given to the change screen must survive the round trip through the map
        // picker.
        ChangeAddressActivity change = open(ChangeAddressActivity.class,
                new Intent(app(), ChangeAddressActivity.class).putExtra("orderId", "DD00000007"));
        change.findViewById(R.id.et_address).performClick();

        // The picker is launched with the intent the change screen started, so it receives what
        // that screen put in it, and its landmark field starts with the stored address.
        AddessMap map = open(AddessMap.class, started(change, AddessMap.class));
        EditText landmark = (EditText) map.findViewById(R.id.et_landmark);
        assertEquals("南京东路1号", landmark.getText().toString());
        landmark.setText("南京东路1号 3号门");
        map.findViewById(R.id.bt_confirm).performClick();

        // Confirming starts ChangeAddressActivity with the edited text as snippet and the same
        // orderId, and finishes the picker.
        Intent back = started(map, ChangeAddressActivity.class);
        assertEquals("南京东路1号 3号门", back.getStringExtra("snippet"));
        assertEquals("DD00000007", back.getStringExtra("orderId"));
        assertTrue(map.isFinishing());
    }
}
