/*
 * Defines what every push-platform adapter must do: register and unregister the device, report its
 * registration id and platform name, and say whether the platform works here. Subclasses share one
 * helper for reading manifest settings.
 */
package com.elnenor.beautypushlib.base;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public abstract  class BasePushProvider {
    /**
     * 注册
     *
     * @param context
     */
    public abstract void register(Context context);

    /***
     * 注销
     * @param context
     */
    public abstract void unRegister(Context context);

    /**
     * 注册成功返回id
     * @param context
     * @return
     */
    public abstract String getRegisterId(Context context);

    /***
     * 获取平台名称
     * @return
     */
    public abstract String getPlatformName();

    /**
     * 是否支持该平台
     * @return
     */
    public abstract boolean isSupport(Context context);


    /**
     * Returns the manifest meta-data string for key, or null when there is no meta-data, the key
     * is absent or not a string, or the package lookup fails.
     */
    protected String getMetaData(Context context, String key){
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Object value = appInfo.metaData == null ? null : appInfo.metaData.getString(key);
            if (value != null) {
                return value.toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
}
