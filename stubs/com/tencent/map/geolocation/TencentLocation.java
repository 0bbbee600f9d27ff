// Stand-in for the Tencent Location SDK (served, but its native library libtencentloc.so cannot load on the JVM
// under Robolectric): the fix as Android's LocationManager reports it, with the street and address that Android's
// Geocoder gives for it.
package com.tencent.map.geolocation;

public interface TencentLocation {
    int ERROR_OK = 0;
    int ERROR_NETWORK = 1;
    int ERROR_BAD_JSON = 2;
    int ERROR_WGS84 = 4;
    int ERROR_UNKNOWN = 404;

    double getLatitude();

    double getLongitude();

    String getStreet();

    String getAddress();
}
