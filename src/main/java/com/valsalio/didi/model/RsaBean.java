/*
 * Holds four independent fields behind plain getters and setters. There are no checks and no
 * derived values, so each field stays null or 0 until a caller sets it.
 */
package com.valsalio.didi.model;

/**
 * A user's RSA public key and its version.
 */
public class RsaBean {

    private String userId;
    private String latestVersion;
    private String rsaPub;
    /**
     * This is an int, while latestVersion is a String, so it defaults to 0 when never set and must
     * be converted before it can be compared with latestVersion.
     */
    private int rsaPubVersion;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    public void setLatestVersion(String latestVersion) {
        this.latestVersion = latestVersion;
    }

    public String getRsaPub() {
        return rsaPub;
    }

    public void setRsaPub(String rsaPub) {
        this.rsaPub = rsaPub;
    }

    public int getRsaPubVersion() {
        return rsaPubVersion;
    }

    public void setRsaPubVersion(int rsaPubVersion) {
        this.rsaPubVersion = rsaPubVersion;
    }
}
