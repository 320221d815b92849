/*
 * Screen width in pixels, and dp-to-pixel conversion by the display density.
 */
package com.bridarix.zxcUtils;

import android.content.Context;

public class ScreenUtils {

    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Rounds to the nearest pixel: 5 dp at density 1.5 gives 8 px.
     */
    public static int dip2px(Context context, int dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
