package com.valsalio.didi.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.valsalio.didi.app.MainApp;

import java.util.regex.Pattern;

/**
 * App-wide helpers: app identity and version, phone number check, clipboard, soft keyboard and
 * repeated-click guard.
 */
public class MyAppUtil {

    /** Mainland mobile numbers: 11 digits starting with 1 and a second digit 3-9. */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    private static long lastClickTime;
    private static long lastClickTime2;
    private static long lastClickTime3;

    /**
     * The application id (package name) that the version service knows the app by.
     */
    public static String getAppPageName(Context context) {
        return context.getPackageName();
    }

    /**
     * The installed version name, or "" when unknown.
     */
    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    // 按段比较版本号
    public static int compareVersion(String a, String b) {
        String[] p1 = a.split("\\."), p2 = b.split("\\.");
        for (int i = 0; i < Math.max(p1.length, p2.length); i++) {
            int d = (i < p1.length ? Integer.parseInt(p1[i]) : 0) - (i < p2.length ? Integer.parseInt(p2[i]) : 0);
            if (d != 0) return d;
        }
        return 0;
    }

    public static boolean isPhoneNum(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    /**
     * Copies the text to the clipboard; false when it could not be done.
     */
    public static boolean copyContent(String content) {
        ClipboardManager cm = (ClipboardManager) MainApp.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm == null) {
            return false;
        }
        cm.setPrimaryClip(ClipData.newPlainText("text", content));
        return true;
    }

    public static void hideSoftInput(Context context, View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Focuses the edit text and opens the soft keyboard for it.
     */
    public static void showSoftInputFromWindow(Activity activity, EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * True when called again within 500 ms of the last accepted click.
     */
    public static boolean isDoubleClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < 500) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * Like isDoubleClick with its own clock and a 1 s window.
     */
    public static boolean isDoubleClick2() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime2 < 1000) {
            return true;
        }
        lastClickTime2 = now;
        return false;
    }

    /**
     * Like isDoubleClick with its own clock and the given window in ms.
     */
    public static boolean isDoubleClick3(long millis) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime3 < millis) {
            return true;
        }
        lastClickTime3 = now;
        return false;
    }

    /**
     * The decimal places a currency's amounts are shown with: the server's scale, or 8 (the finest any currency
     * uses) when it sends none or a negative one.
     */
    public static int getScale(int scale) {
        return scale < 0 ? 8 : scale;
    }

    /** As getScale(int), for a scale sent as text; text that is not a number gives 8. */
    public static int getScale(String scale) {
        try {
            return getScale(Integer.parseInt(scale == null ? "" : scale.trim()));
        } catch (NumberFormatException e) {
            return 8;
        }
    }

    /**
     * 网页的颜色模式: 日间主题为 light, 夜间主题为 dark
     */
    public static String getThemeString() {
        return SpUtil.getTheme() ? "light" : "dark";
    }
    /**
     * 火星坐标 (GCJ-02, 腾讯定位) 转百度坐标 (BD-09) 的纬度
     */
    public static double Convert_GCJ02_To_BD09_Lat(double lat, double lng) {
        double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * Math.PI * 3000.0 / 180.0);
        double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * Math.PI * 3000.0 / 180.0);
        return z * Math.sin(theta) + 0.006;
    }

    /**
     * 火星坐标 (GCJ-02, 腾讯定位) 转百度坐标 (BD-09) 的经度
     */
    public static double Convert_GCJ02_To_BD09_Lng(double lat, double lng) {
        double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * Math.PI * 3000.0 / 180.0);
        double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * Math.PI * 3000.0 / 180.0);
        return z * Math.cos(theta) + 0.0065;
    }

    /**
     * 系统定位服务是否开启 (GPS或网络定位任一开启即可)
     */
    public static boolean isLocServiceEnable(Context context) {
        android.location.LocationManager lm = (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && (lm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER));
    }

    /**
     * 打开本应用的系统通知设置页
     */
    public static void openNotificationSettingsForApp(Context context) {
        android.content.Intent intent = new android.content.Intent(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(android.provider.Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        intent.putExtra("app_package", context.getPackageName());
        intent.putExtra("app_uid", context.getApplicationInfo().uid);
        if (!(context instanceof Activity)) {
            intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * A string map kept as a JSON object under [key] in the app's preferences (SpUtil's "app_share" file); empty
     * when nothing is kept or the value is not a JSON object.
     */
    public static java.util.Map<String, String> getHashMapData(Context context, String key) {
        java.util.Map<String, String> map = new java.util.HashMap<>();
        String json = context.getSharedPreferences(SpUtil.SHARED_PATH, Context.MODE_PRIVATE).getString(key, null);
        if (json == null || json.isEmpty()) {
            return map;
        }
        try {
            org.json.JSONObject o = new org.json.JSONObject(json);
            java.util.Iterator<String> keys = o.keys();
            while (keys.hasNext()) {
                String k = keys.next();
                map.put(k, o.optString(k));
            }
        } catch (org.json.JSONException notAMap) {
            map.clear();
        }
        return map;
    }

    /** The items joined with commas ("a,b,c"); empty for none. */
    public static String listToString(java.util.List<String> list) {
        if (list == null || list.isEmpty()) {
            return "";
        }
        return android.text.TextUtils.join(",", list);
    }
}
