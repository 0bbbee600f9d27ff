package com.valsalio.didi.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import com.valsalio.didi.app.MainApp;

/**
 * UI helpers: main-thread posting, dp conversion, display size and strings from the app context.
 */
public class UIUtils {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static Context getContext() {
        return MainApp.getContext();
    }

    /**
     * Runs the task at once when already on the main thread, otherwise posts it there.
     */
    public static void postTaskSafely(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }

    public static int dip2Px(int dip) {
        float density = getContext().getResources().getDisplayMetrics().density;
        return (int) (dip * density + 0.5f);
    }

    public static String getString(int resId) {
        return getContext().getString(resId);
    }

    public static int getDisplayWidth() {
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getDisplayHeight() {
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * True when the system is in night (dark) mode.
     */
    public static boolean getDarkModeStatus(Context context) {
        int mode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return mode == Configuration.UI_MODE_NIGHT_YES;
    }
}
