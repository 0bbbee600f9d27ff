/*
 * A LitePal model with one row per key owner, holding the key text and two version values:
 * rsaPubVersion as an int and latestVersion as a string.
 */
package com.valsalio.didi.db;

import org.litepal.crud.LitePalSupport;

/**
 * Cached RSA public key of a user (userId is the key owner), one row per owner.
 */
public class PublicKeyDB extends LitePalSupport {
    private String userId;
    private String rsaPub;
    /**
     * Comparing rsaPubVersion with latestVersion needs latestVersion parsed first, and a new row
     * starts at version 0.
     */
    private int rsaPubVersion;
    private String latestVersion;
    private int t;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    public String getLatestVersion() {
        return latestVersion;
    }

    public void setLatestVersion(String latestVersion) {
        this.latestVersion = latestVersion;
    }

    public int getT() {
        return t;
    }

    public void setT(int t) {
        this.t = t;
    }
}
