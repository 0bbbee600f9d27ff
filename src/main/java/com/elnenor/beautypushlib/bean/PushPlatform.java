package com.elnenor.beautypushlib.bean;

/**
 * The platform a device registered with, and the registration id that platform gave it.
 */
public class PushPlatform {

    private String platform;
    private String registerId;

    public PushPlatform(String platform, String registerId) {
        this.platform = platform;
        this.registerId = registerId;
    }

    public String getPlatform() {
        return platform;
    }

    public String getRegisterId() {
        return registerId;
    }

    @Override
    public String toString() {
        return "PushPlatform{platform='" + platform + "', registerId='" + registerId + "'}";
    }
}
