package com.bridarix.nim;

import android.content.Context;

/**
 * 云信的当前帐号, 以及 nim 偏好设置所用的 Context.
 */
public class DemoCache {
    private static String account;

    public static void setAccount(String account) {
        DemoCache.account = account;
    }

    /**
     * The app has no Application class that could hand its context over, so the running
     * application is taken from the framework (ActivityThread.currentApplication()).
     */
    public static Context getContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
