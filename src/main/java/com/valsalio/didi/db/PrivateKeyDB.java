/*
 * A LitePal model with one row per account and key version. Both userId and version are strings,
 * unlike PublicKeyDB's int rsaPubVersion, so matching the two needs conversion.
 */
package com.valsalio.didi.db;

import org.litepal.crud.LitePalSupport;

/**
 * The current account's RSA private keys, one per key version.
 */
public class PrivateKeyDB extends LitePalSupport {
    private String userId;
    private String version;
    private String privateValue;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getPrivateValue() {
        return privateValue;
    }

    public void setPrivateValue(String privateValue) {
        this.privateValue = privateValue;
    }
}
