/*
 * Provides one static customButton(Button) method, callable without creating a CustomActions
 * instance.
 */
package com.bridarix.nim.about;

import android.widget.Button;

/**
 * Desc：自定义actions
 */

public class CustomActions {

    public static void customButton(Button button) {
    }
}
