/*
 * Stores the NIM login account and token as strings in the nim_login preferences file, reached
 * through DemoCache's context.
 */
package com.bridarix.nim.config.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.bridarix.nim.DemoCache;

/**
 * 保存云信登录的帐号和 token (偏好文件 "nim_login", 键 "account" / "token").
 */
public class Preferences {
    private static final String KEY_USER_ACCOUNT = "account";
    private static final String KEY_USER_TOKEN = "token";

    public static void saveUserAccount(String account) {
        saveString(KEY_USER_ACCOUNT, account);
    }

    public static void saveUserToken(String token) {
        saveString(KEY_USER_TOKEN, token);
    }

    private static void saveString(String key, String value) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString(key, value);
        // commit writes before returning; its success result is ignored.
        editor.commit();
    }

    static SharedPreferences getSharedPreferences() {
        // Requires DemoCache.setContext to have run first, or getContext returns null and this
        // throws.
        return DemoCache.getContext().getSharedPreferences("nim_login", Context.MODE_PRIVATE);
    }
}
