/*
 * Holds a signature string, a numeric app id and an expiration time kept as text, set and read
 * through plain accessors. An unset appId reads as 0.
 */
package com.valsalio.didi.model;

public class SigBean {

    private String sig;
    private long appId;
    private String expirationTime;

    public void setSig(String sig) {
        this.sig = sig;
    }

    public String getSig() {
        return sig;
    }

    public void setAppId(long appId) {
        this.appId = appId;
    }

    public long getAppId() {
        return appId;
    }

    public void setExpirationTime(String expirationTime) {
        this.expirationTime = expirationTime;
    }

    public String getExpirationTime() {
        return expirationTime;
    }

}
