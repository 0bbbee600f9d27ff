package com.valsalio.didi.model;

/**
 * The user's RSA private key for encrypted chats.
 */
public class PrivateKeyBean {

    private String rsaPrivate;

    public String getRsaPrivate() {
        return rsaPrivate;
    }

    public void setRsaPrivate(String rsaPrivate) {
        this.rsaPrivate = rsaPrivate;
    }
}
