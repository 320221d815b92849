/*
 * Reads the NIM notification setting from the nim_user preferences file and hands out a status bar
 * notification config.
 */
package com.bridarix.nim.config.preference;

import android.content.Context;

import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.bridarix.nim.DemoCache;

/**
 * 云信的消息提醒设置. 开关默认打开, 状态栏提醒用默认配置.
 */
public class UserPreferences {
    private static final String KEY_NOTIFICATION_TOGGLE = "notification_toggle";

    public static boolean getNotificationToggle() {
        // Reads true when no value is stored; this class never writes the key.
        return DemoCache.getContext().getSharedPreferences("nim_user", Context.MODE_PRIVATE)
                .getBoolean(KEY_NOTIFICATION_TOGGLE, true);
    }

    public static StatusBarNotificationConfig getStatusConfig() {
        return new StatusBarNotificationConfig();
    }
}
