package com.valsalio.didi.utils;

import android.content.Context;

/**
 * dp and px conversions for views built in code.
 */
public class DisplayUtils {

    /** dp to px, rounded to the nearest pixel. */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
