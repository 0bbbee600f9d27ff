// Stand-in for the LQR emoji library (not served): kit set-up and dp conversion.
package com.lqr.emoji;

import android.content.Context;
import android.content.res.Resources;

public class LQREmotionKit {
    private static Context context;
    private static IImageLoader imageLoader;

    private LQREmotionKit() {
    }

    /** Keeps the application context and the loader of sticker images (this stand-in shows no stickers). */
    public static void init(Context context, IImageLoader imageLoader) {
        LQREmotionKit.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        LQREmotionKit.imageLoader = imageLoader;
    }

    public static int dip2px(int dp) {
        Resources res = context != null ? context.getResources() : Resources.getSystem();
        return Math.round(dp * res.getDisplayMetrics().density);
    }
}
