package com.valsalio.didi.main.me.safeSet;

/**
 * Google Authenticator binding: the secret key and the otpauth URL shown as a QR code.
 */
public class GoogleSecretBean {

    private String secretKey;
    private String qrUrl;
    private String userName;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public String getQrUrl() {
        return qrUrl;
    }

    public void setQrUrl(String qrUrl) {
        this.qrUrl = qrUrl;
    }
}
