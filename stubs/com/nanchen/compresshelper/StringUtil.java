// Stand-in for CompressHelper's string helper (library not served).
package com.nanchen.compresshelper;

public final class StringUtil {

    private StringUtil() {
    }

    /** True for null or "". */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
