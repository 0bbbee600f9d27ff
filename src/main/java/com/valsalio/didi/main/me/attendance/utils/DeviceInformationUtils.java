/*
 * Reads the current Wi-Fi connection's network name and router BSSID through WifiManager. Each
 * unavailable case becomes an empty string, so callers can compare results without null checks.
 */
package com.valsalio.didi.main.me.attendance.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * 设备信息: 当前连接的 WiFi
 */
public class DeviceInformationUtils {

    private static WifiInfo getWifiInfo(Context context) {
        // The system service is looked up on the application context, so the manager is not tied
        // to an Activity.
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return manager == null ? null : manager.getConnectionInfo();
    }

    /**
     * 当前连接的 WiFi 名称 (去掉系统加的引号), 未连接为空串
     */
    public static String getConnectWifiSsid(Context context) {
        WifiInfo info = getWifiInfo(context);
        // UNKNOWN_SSID is the placeholder the platform reports when the name is not known or not
        // visible to the app. It is treated the same as not connected.
        if (info == null || info.getSSID() == null || WifiManager.UNKNOWN_SSID.equals(info.getSSID())) {
            return "";
        }
        String ssid = info.getSSID();
        // The platform wraps UTF-8 names in double quotes. For example, "\"Office\"" becomes
        // Office. A lone quote character is kept as is, and names without quotes pass through
        // unchanged.
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /**
     * 当前连接的 WiFi 路由器的 MAC 地址 (BSSID), 未连接为空串
     */
    public static String getConnectedWifiMacAddress(Context context) {
        WifiInfo info = getWifiInfo(context);
        // Returns an empty string rather than null when there is no connection info or no BSSID.
        return info == null || info.getBSSID() == null ? "" : info.getBSSID();
    }
}
