package com.valsalio.didi.model;

import java.io.Serializable;

/**
 * The third-party app that asks to log in by a scanned QR code (third/login/scan/qr_code): passed to the
 * login confirmation screen, which shows its logo and name and sends its appId back on confirming.
 */
public class QrCodeBean implements Serializable {

    private String appId;
    private String appName;
    private String appLogo;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppLogo() {
        return appLogo;
    }

    public void setAppLogo(String appLogo) {
        this.appLogo = appLogo;
    }
}
