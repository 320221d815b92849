/*
 * Holds the app context and the current account in static fields shared across the process.
 */
package com.bridarix.nim;

import android.content.Context;

/**
 * 云信的当前帐号, 以及 nim 偏好设置所用的 Context (NimApplication 启动时设置).
 */
public class DemoCache {
    private static Context context;
    private static String account;

    public static void setContext(Context context) {
        // Stores the application context, so an activity passed in is not retained.
        DemoCache.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static void setAccount(String account) {
        DemoCache.account = account;
    }
}
