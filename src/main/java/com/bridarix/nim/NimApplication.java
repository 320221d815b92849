package com.bridarix.nim;

import android.app.Application;

/**
 * The app's Application: hands its context to DemoCache, where the NIM preferences find it.
 */
public class NimApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        DemoCache.setContext(this);
    }
}
