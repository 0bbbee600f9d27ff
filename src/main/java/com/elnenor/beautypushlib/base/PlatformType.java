package com.elnenor.beautypushlib.base;

/**
 * The push platforms this library can register with; getValue is the name passed on in PushMessage
 * and PushPlatform.
 */
public enum PlatformType {
    mi("mipush"),
    oppo("oppopush");

    private final String value;

    PlatformType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
