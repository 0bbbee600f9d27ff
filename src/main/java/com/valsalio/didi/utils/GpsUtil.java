/*
 * Reports whether the device's GPS location provider is enabled.
 */
package com.valsalio.didi.utils;

import android.content.Context;
import android.location.LocationManager;

public class GpsUtil {


    /**
     * Only the GPS provider is checked, so network-based location being on still gives false.
     */
    public static final boolean isOPen(final Context context) {
        LocationManager locationManager
                = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // 通过GPS卫星定位
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        if (gps) {

            return true;

        }
        return false;
    }


}
