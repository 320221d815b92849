package com.bridarix.utils;

import android.content.Context;

/**
 * Strings kept in one preferences file (the stored location and address among them).
 */
public class ShareUtil {

    private static final String FILE = "share_data";

    public static String getStringData(Context context, String key, String defValue) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void saveStringData(Context context, String key, String value) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }
}
