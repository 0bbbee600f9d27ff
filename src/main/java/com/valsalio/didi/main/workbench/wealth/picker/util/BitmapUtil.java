package com.valsalio.didi.main.workbench.wealth.picker.util;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Helpers for the links of workbench apps.
 */
public class BitmapUtil {

    /**
     * The value of the query parameter {@code name} in {@code url} (also after a "#" route, as H5 links carry
     * it), or "" when the url is empty or lacks it.
     */
    public static String getValueByName(String url, String name) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(name)) {
            return "";
        }
        int q = url.indexOf('?');
        if (q < 0) {
            return "";
        }
        for (String pair : url.substring(q + 1).split("[&#]")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            key = key.substring(key.lastIndexOf('?') + 1);
            if (name.equals(key)) {
                return eq < 0 ? "" : Uri.decode(pair.substring(eq + 1));
            }
        }
        return "";
    }
}
