// Stand-in for Tencent TUICore's screen helper (not served).
package com.tencent.qcloud.tuicore.util;

import android.content.res.Resources;

public final class ScreenUtil {

    private ScreenUtil() {
    }

    /** dp to whole pixels, with the device's density. */
    public static int dip2px(float dpValue) {
        return Math.round(dpValue * Resources.getSystem().getDisplayMetrics().density);
    }
}
