/*
 * Holds the app's external-storage paths: a base folder, a head-image file pattern with one %s
 * slot, and a cache folder created on demand. It also splits joined image lists.
 */
package com.bridarix.zxcUtils;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Constants {
    public static String DIRECTORY = Environment.getExternalStorageDirectory().getAbsolutePath() + "/bridarix";
    public static String HEADPATH = DIRECTORY + "/head_%s.jpg";
    public static String IMAGESTR = DIRECTORY + ",";
    public static void createPath(){
        File file     = new File(Constants.DIRECTORY);
        if (!file.exists()){
            file.mkdirs();
        }
    }
    public static List<String> getImageListData(String imageStr){
        List<String> listUrl = new ArrayList<>();
        // The separator is the base folder path plus a comma, read as a regular expression;
        // "a.jpg<base>,b.jpg" gives [a.jpg, b.jpg], and trailing empty pieces are dropped.
        String[] stringList = imageStr.split(IMAGESTR);
        Collections.addAll(listUrl, stringList);
        return listUrl;
    }
    public static String getTempPath(){
        File defaultfile = new File((Environment.getExternalStorageDirectory().getAbsolutePath() + "/bridarix/cache/"));
        if (!defaultfile.exists()){
            defaultfile.mkdirs();
        }
        // The returned path always ends with a slash, so callers can append a file name directly.
        return defaultfile.getAbsolutePath()+ "/";
    }
}
