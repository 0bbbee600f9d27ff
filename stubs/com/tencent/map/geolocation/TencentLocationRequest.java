// Stand-in for the Tencent Location SDK (served, but its native library cannot load on the JVM): a location request;
// the stand-in always asks for the best fix Android has.
package com.tencent.map.geolocation;

public final class TencentLocationRequest {
    private TencentLocationRequest() {
    }

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }
}
