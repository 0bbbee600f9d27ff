package com.wl.vod.common.model;

/**
 * The backend's SDK settings: where media is stored (main bucket, and the minor public and
 * private buckets) and the proxy hosts that serve it.
 */
public class SdkSettings {
    public VodSettings Vod;

    public static class VodSettings {
        public String bucket;
        public String region;
        public String receive_proxy;
        public MinorSettings minor;
    }

    public static class MinorSettings {
        public String bucket;
        public String region;
        public String receive_proxy;
        public String private_bucket;
        public String private_region;
        public String private_receive_proxy;
    }
}
