package com.bridarix.zxcUtils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageViewUtils {

    /** Decodes the image file at path; null when there is none. */
    public static Bitmap getLoacalBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }
}
