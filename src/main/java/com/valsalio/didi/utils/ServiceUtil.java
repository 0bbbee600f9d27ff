package com.valsalio.didi.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * Typed access to the system services the views use.
 */
public class ServiceUtil {

    public static InputMethodManager getInputMethodManager(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
