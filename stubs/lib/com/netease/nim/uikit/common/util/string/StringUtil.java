// Stand-in for the NIM uikit (com.netease.nim.uikit) StringUtil: string checks.
package com.netease.nim.uikit.common.util.string;

public class StringUtil {

    /** True for null and for "". */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
