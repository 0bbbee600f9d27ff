package com.valsalio.didi.model;

/**
 * The user's RSA private key for encrypted chats.
 */
public class PrivateKeyBean {

    private String rsaPrivate;

    /** The key pair's version (the public key's rsaPubVersion) the backup belongs to. */
    private String appVersion;

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getRsaPrivate() {
        return rsaPrivate;
    }

    public void setRsaPrivate(String rsaPrivate) {
        this.rsaPrivate = rsaPrivate;
    }
}
