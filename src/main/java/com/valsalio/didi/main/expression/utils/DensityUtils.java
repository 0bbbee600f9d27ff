package com.valsalio.didi.main.expression.utils;

import com.valsalio.didi.app.MainApp;

/** Sizes for the sticker grids, from the app's display metrics. */
public class DensityUtils {

    public static int dp2px(float dp) {
        return (int) (dp * MainApp.getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return MainApp.getContext().getResources().getDisplayMetrics().widthPixels;
    }
}
