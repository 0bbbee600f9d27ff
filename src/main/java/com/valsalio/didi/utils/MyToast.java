package com.valsalio.didi.utils;

import com.valsalio.didi.R;
import com.valsalio.didi.app.MainApp;

/**
 * Short and long toasts by text or string resource, shown through ToastUtil.
 */
public class MyToast {

    public static void showToast(String text) {
        ToastUtil.showMToastNew(MainApp.getContext(), text);
    }

    public static void showToast(int resId) {
        showToast(MainApp.getContext().getString(resId));
    }

    public static void showToastLong(int resId) {
        ToastUtil.showMToastNew(MainApp.getContext(), MainApp.getContext().getString(resId), R.integer.toast_long_duration);
    }
}
