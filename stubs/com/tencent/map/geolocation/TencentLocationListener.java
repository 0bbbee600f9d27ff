// Stand-in for the Tencent Location SDK (served, but its native library cannot load on the JVM): the callback a
// request reports its fix to.
package com.tencent.map.geolocation;

public interface TencentLocationListener {
    void onLocationChanged(TencentLocation location, int error, String reason);

    void onStatusUpdate(String name, int status, String desc);
}
