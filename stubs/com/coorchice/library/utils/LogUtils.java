// Stand-in for SuperTextView's log helper (library not served): logs to android.util.Log.
package com.coorchice.library.utils;

import android.util.Log;

public final class LogUtils {

    private LogUtils() {
    }

    public static void d(String msg) {
        Log.d("SuperTextView", msg);
    }

    public static void e(String msg) {
        Log.e("SuperTextView", msg);
    }
}
