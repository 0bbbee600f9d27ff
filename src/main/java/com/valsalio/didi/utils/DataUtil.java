package com.valsalio.didi.utils;

import android.content.Context;

import com.google.gson.JsonObject;

import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Small data helpers: e-mail check, JSON request bodies, number and size formatting.
 */
public class DataUtil {

    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

    /** Whether the text is an e-mail address (name@domain.tld). */
    public static boolean isEmail(String text) {
        return text != null && EMAIL.matcher(text.trim()).matches();
    }

    /** The JSON object as an application/json request body. */
    public static RequestBody creatRequestBody(JsonObject json) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
    }

    /** A decimal number without trailing zeros or a trailing dot: "1.500" gives "1.5", "2.00" gives "2". */
    public static String subZeroAndDot(String number) {
        if (number != null && number.indexOf('.') > 0) {
            number = number.replaceAll("0+$", "").replaceAll("\\.$", "");
        }
        return number;
    }

    /** The file name's extension in lower case without the dot, or "" when it has none. */
    public static String getFileSuffix(String name) {
        if (name == null) {
            return "";
        }
        int dot = name.lastIndexOf('.');
        return dot < 0 || dot == name.length() - 1 ? "" : name.substring(dot + 1).toLowerCase();
    }

    /** Density-independent pixels in pixels for the context's screen. */
    public static int dp2px(float dp, Context context) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
