/*
 * Home screen that finds the device's position, stores it and a geocoded address through
 * ShareUtil, and shows the stored address. onCreate wires four buttons to other screens and asks
 * for location permission when it is missing. It locates at once and again after the permission
 * answer, then adds the NearList fragment. locate picks one fix and hands it to saveLocation,
 * which writes the coordinates first and the address parts only when geocoding yields a result.
 * Afterwards locate sets the label from the stored address.
 */
package com.bridarix.socket;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.common.activity.TActionBarActivity;
import com.bridarix.activity.FriendsCircleActivity;
import com.bridarix.activity.ManageAddressActivity;
import com.bridarix.activity.PersonalCenterActivity;
import com.bridarix.activity.R;
import com.bridarix.nim.main.fragment.NearList;
import com.bridarix.shoppingmalltopic.ShoppingMallActivity;
import com.bridarix.utils.ShareUtil;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * 首页: 定位当前位置并保存 (经纬度, 省, 市, 区, 地址), 进入商城、个人中心、朋友圈、收货地址,
 * 下方是附近的人 (NearList, 放在 MainTab.CONTACTA.fragmentId 里).
 */
public class LocationModeSourceActivity extends TActionBarActivity implements View.OnClickListener {
    /**
     * Request code for the permission dialog; onRequestPermissionsResult does not check it, so any
     * permission answer triggers a new locate.
     */
    private static final int REQUEST_LOCATION = 1;
    private TextView tv_location;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_home);
        tv_location = (TextView) findViewById(R.id.tv_location);
        findViewById(R.id.bt_shop).setOnClickListener(this);
        findViewById(R.id.bt_personal).setOnClickListener(this);
        findViewById(R.id.bt_friends).setOnClickListener(this);
        findViewById(R.id.bt_address).setOnClickListener(this);

        // Asking does not block: locate below still runs at once, so on a first launch it may get
        // no fix, and the answer callback tries again.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION);
        }
        locate();

        addFragment(new NearList());
    }

    /**
     * Called with the user's answer; it locates whether or not the permission was granted, since
     * locate copes with a refusal by catching the SecurityException and storing nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        locate();
    }

    /**
     * Takes the newest last known location of the enabled providers. Without one (or without the
     * permission) nothing is stored, and the screen shows what was stored before, if anything.
     */
    private void locate() {
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        Location location = null;
        try {
            // Only enabled providers are asked. Example: gps last fixed at time 1000 and network
            // at 2000 gives the network fix; a provider with no fix (null) is passed over.
            for (String provider : locationManager.getProviders(true)) {
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null && (location == null || last.getTime() > location.getTime())) {
                    location = last;
                }
            }
        } catch (SecurityException e) {
            // Without the permission the loop stops here, but a fix found before the exception is
            // still saved below.
            e.printStackTrace();
        }
        if (location != null) {
            saveLocation(location);
        }
        String address = ShareUtil.getStringData(this, "address", "");
        // An absent address gives the default "", so the fallback text shows.
        tv_location.setText(TextUtils.isEmpty(address) ? "未能获取到当前位置" : address);
    }

    /**
     * Stores latitude and longitude as decimal strings, then asks a Chinese-locale Geocoder for at
     * most one address and stores its province, city, district and first address line. Coordinates
     * are written before geocoding, so a failed or empty lookup leaves fresh coordinates next to
     * address parts from an earlier lookup.
     */
    private void saveLocation(Location location) {
        ShareUtil.saveStringData(this, "latitude", String.valueOf(location.getLatitude()));
        ShareUtil.saveStringData(this, "longitude", String.valueOf(location.getLongitude()));
        try {
            List<Address> addresses = new Geocoder(this, Locale.CHINA)
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                // Any of these getters can return null; SharedPreferences treats putString with
                // null as removing the key, so a later read falls back to its default.
                ShareUtil.saveStringData(this, "province", address.getAdminArea());
                ShareUtil.saveStringData(this, "city", address.getLocality());
                ShareUtil.saveStringData(this, "district", address.getSubLocality());
                ShareUtil.saveStringData(this, "address", address.getAddressLine(0));
            }
        } catch (IOException e) {
            // 地址解析失败时只保存经纬度
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Each button opens one screen; an id not listed does nothing.
        switch (v.getId()) {
            case R.id.bt_shop:
                startActivity(new Intent(this, ShoppingMallActivity.class));
                break;
            case R.id.bt_personal:
                startActivity(new Intent(this, PersonalCenterActivity.class));
                break;
            case R.id.bt_friends:
                // This screen is opened through FriendsCircleActivity's static lancher method
                // rather than an Intent built here.
                FriendsCircleActivity.lancher(this);
                break;
            case R.id.bt_address:
                startActivity(new Intent(this, ManageAddressActivity.class));
                break;
        }
    }
}
