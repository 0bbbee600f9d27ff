// Stand-in for CameraLibrary's log helper (library not served): logs to android.util.Log.
package com.cjt2325.cameralibrary.util;

import android.util.Log;

public final class LogUtil {

    private LogUtil() {
    }

    public static void i(String msg) {
        Log.i("CJT", msg);
    }
}
