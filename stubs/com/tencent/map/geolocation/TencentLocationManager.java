// Stand-in for the Tencent Location SDK (served, but its native library libtencentloc.so cannot load on the JVM under
// Robolectric): a single fix is the newest last-known location of Android's LocationManager (GPS, network, fused or
// passive provider), with street and address from Android's Geocoder; no fix reports ERROR_NETWORK, no location
// permission ERROR_UNKNOWN. The answer is posted to the given looper, as the SDK does.
package com.tencent.map.geolocation;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Locale;

public final class TencentLocationManager {
    private static TencentLocationManager instance;
    private static boolean userAgreePrivacy;
    private final Context context;

    private TencentLocationManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized TencentLocationManager getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new TencentLocationManager(context);
        }
        return instance;
    }

    public static void setUserAgreePrivacy(boolean agree) {
        userAgreePrivacy = agree;
    }

    /** Asks for one fix; returns 0 when the request was accepted. */
    public int requestSingleFreshLocation(TencentLocationRequest request, TencentLocationListener listener, Looper looper) {
        if (!userAgreePrivacy) {
            return 3;
        }
        // The request argument is never read here, whereas the SDK applies the request's settings;
        // every call gives the same newest last-known fix.
        Handler handler = new Handler(looper == null ? Looper.getMainLooper() : looper);
        handler.post(() -> report(listener));
        return 0;
    }

    private void report(TencentLocationListener listener) {
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            listener.onLocationChanged(null, TencentLocation.ERROR_UNKNOWN, "no location permission");
            return;
        }
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        for (String provider : lm.getAllProviders()) {
            Location l;
            try {
                l = lm.getLastKnownLocation(provider);
            } catch (SecurityException | IllegalArgumentException e) {
                continue;
            }
            if (l != null && (best == null || l.getTime() > best.getTime())) {
                best = l;
            }
        }
        if (best == null) {
            listener.onLocationChanged(null, TencentLocation.ERROR_NETWORK, "no fix");
            return;
        }
        Address address = null;
        try {
            List<Address> list = new Geocoder(context, Locale.getDefault()).getFromLocation(best.getLatitude(), best.getLongitude(), 1);
            if (list != null && !list.isEmpty()) {
                address = list.get(0);
            }
        } catch (Exception ignored) {
            // no geocoder: the fix comes without street and address
        }
        listener.onLocationChanged(new Fix(best, address), TencentLocation.ERROR_OK, "OK");
    }

    private static final class Fix implements TencentLocation {
        private final Location location;
        private final Address address;

        Fix(Location location, Address address) {
            this.location = location;
            this.address = address;
        }

        @Override
        public double getLatitude() {
            return location.getLatitude();
        }

        @Override
        public double getLongitude() {
            return location.getLongitude();
        }

        @Override
        public String getStreet() {
            return address == null ? "" : (address.getThoroughfare() == null ? "" : address.getThoroughfare());
        }

        @Override
        public String getAddress() {
            if (address == null) {
                return "";
            }
            StringBuilder b = new StringBuilder();
            for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                b.append(address.getAddressLine(i));
            }
            return b.toString();
        }
    }
}
