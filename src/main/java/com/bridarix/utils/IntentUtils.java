/*
 * Starts the given activity class from the given activity with a plain Intent and no extras.
 */
package com.bridarix.utils;

import android.app.Activity;
import android.content.Intent;

public class IntentUtils {

    public static void startActivity(Activity activity, Class<?> cls) {
        activity.startActivity(new Intent(activity, cls));
    }
}
