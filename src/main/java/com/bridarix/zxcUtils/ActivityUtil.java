/*
 * Launches the given activity for a song order with the extras type=1 and the SongAction, then
 * returns the Intent already used for the launch.
 */
package com.bridarix.zxcUtils;

import android.content.Context;
import android.content.Intent;

import com.bridarix.nim.session.action.SongAction;

/**
 * 页面跳转的帮助类
 */

public class ActivityUtil {
    public static final String TYPE = "type";
    public static final String ACTION = "action";
    public static Intent songOrder(Context context, Class cls, SongAction action) {
        Intent intent = new Intent(context, cls);
        intent.putExtra(TYPE, 1);
        intent.putExtra(ACTION, action);
        context.startActivity(intent);
        return intent;
    }
}
