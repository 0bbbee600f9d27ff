/*
 * Wraps android.util.Log at debug, info and error levels behind the static enable flag. When the
 * flag is false, every call logs nothing. A null message is logged as the text "null".
 */
package com.valsalio.didi.jpush;

import android.util.Log;

/**
 * Debug logging that can be switched off as a whole.
 */
public class Logger {

    public static boolean enable = true;

    public static void d(String tag, String msg) {
        if (enable) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (enable) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (enable) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
