/*
 * Builds xUtils RequestParams for the app's server calls and reads or writes login values in the
 * "songhuakeji" shared preferences. setDefaultParams adds device and app-version fields, then
 * optionally appends the token and uid through setTokenParams. getUidRequestParams builds on it to
 * request user info for an account. One preferences file supplies the token, uid and wallet, so a
 * value stored by setWallet is read back by getWallet.
 */
package com.bridarix.zxcUtils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;

/**
 * 关于网络请求RequestParams的帮助类
 */
public class HttpParamsUtils {

    /**
     * Builds the fields every request carries. When withToken is set, it also adds app_token and uid. It
     * throws if the app's own package info cannot be read.
     */
    public static RequestParams setDefaultParams(Activity context, boolean withToken) throws PackageManager.NameNotFoundException{
        RequestParams params = null;

        // Body parameters are encoded as UTF-8.
        params = new RequestParams("UTF-8");
        String app_type = Build.MODEL;
        //根据包名获得PackageInfo,其中包含了版本名字的信息
        PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
        String versionName = pinfo.versionName;
        String versionCode = String.valueOf(pinfo.versionCode);


        params.addBodyParameter("app_id", getAppId(context));
        params.addBodyParameter("app_type", app_type);
        params.addBodyParameter("app_os", versionName);
        params.addBodyParameter("app_os_ver", "android"); //系统标识 ：安卓-android；IOS-ios；wap-wap；
        params.addBodyParameter("app_name", "bridarix"); //应用的唯一标识
        params.addBodyParameter("app_ver", versionCode); //应用的版本
        if (withToken){
            // setTokenParams adds to the same object and returns it, so after the reassignment one
            // instance still holds all the fields.
            params = setTokenParams(context, params);
        }

        return params;
    }

    /** The device's identifier (Settings.Secure.ANDROID_ID), sent as app_id. */
    public static String getAppId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static RequestParams getUidRequestParams(Activity context, String phone){
        RequestParams params = null;
        // Any failure, including unreadable package info, is logged and turned into a null result,
        // so callers must check for null before sending.
        try {
            params = setDefaultParams(context,true);
            params.addBodyParameter("action","get_user_info");
            params.addBodyParameter("account", phone);
        } catch (Exception e) {
            e.printStackTrace();
            params = null;
        }
        return params;
    }
    public static void setDefaultImg(Activity context,ImageView iv,String url) {
        // A new BitmapUtils is built on each call and loads the image at url into iv.
        BitmapUtils bp = new BitmapUtils(context);
        bp.display(iv, url);
    }
    public static RequestParams setTokenParams(Activity context, RequestParams params) {
        SharedPreferences sp = context.getSharedPreferences("songhuakeji",Context.MODE_PRIVATE);
        // A missing token or uid is sent as an empty string, whereas getUid falls back to "0".
        params.addBodyParameter("app_token",sp.getString("app_token",""));
        params.addBodyParameter("uid",sp.getString("uid",""));
        return params;
    }
    public static String getWallet(Activity context){
        SharedPreferences sp = context.getSharedPreferences("songhuakeji",Context.MODE_PRIVATE);
        // Returns "0" until setWallet has stored a value.
        return sp.getString("wallet","0");
    }

    public static String getUid(Activity context) {
        SharedPreferences sp = context.getSharedPreferences("songhuakeji",Context.MODE_PRIVATE);
        return sp.getString("uid","0");
    }
    public static void setWallet(Activity activity, String wallet){
        SharedPreferences sp = activity.getSharedPreferences("songhuakeji",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("wallet",wallet);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a getWallet call made right away already sees the new value.
        editor.apply();
    }
}
