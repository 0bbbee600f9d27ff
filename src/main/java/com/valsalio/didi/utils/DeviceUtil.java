package com.valsalio.didi.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.valsalio.didi.app.MainApp;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Device facts sent with registration and login, and screen and unit conversions.
 */
public class DeviceUtil {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getScreenWidth() {
        return MainApp.getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return MainApp.getContext().getResources().getDisplayMetrics().heightPixels;
    }

    public static String getModelName() {
        return Build.MODEL;
    }

    public static String getTimeZoneID(Context context) {
        return TimeZone.getDefault().getID();
    }

    /**
     * The IMEI when the app may read it, otherwise "".
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * An id built from build properties, the same on every call for this device.
     */
    public static String getUniquePsuedoID() {
        String dev = "35" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10 + Build.DEVICE.length() % 10
                + Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10;
        String serial = Build.FINGERPRINT == null ? "serial" : Build.FINGERPRINT;
        return new UUID(dev.hashCode(), serial.hashCode()).toString();
    }

    /**
     * Creates the device UUID once and keeps it in the preferences and in a file of the app's
     * external files folder.
     */
    public static void saveUUidToLocal(Context context) {
        String uuid = SpUtil.getUUIDId();
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            SpUtil.setUUIDId(uuid);
        }
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(new File(dir, "uuid.txt"))) {
            out.write(uuid.getBytes(StandardCharsets.UTF_8));
        } catch (Exception ignored) {
        }
    }
}
