package com.valsalio.didi.model;

/**
 * What the safety-check dialog (utils.SafeSettingDialogUtils) needs to know of the user: which checks it asks for
 * (type 1: e-mail and mobile; 2 and 4: Google and mobile; 3: Google, e-mail and mobile), the bound Google
 * authenticator, mobile and e-mail, the verification-code templates, and which tab shows first.
 */
public class DailogUserBean {
    private int type;
    private int googleAuthStatus;
    private String phone;
    private String areaCode;
    private String countryCode;
    private String email;
    private String templateCodeMobile;
    private String templateCodeEmail;
    private String selectedFirst;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getGoogleAuthStatus() {
        return googleAuthStatus;
    }

    public void setGoogleAuthStatus(int googleAuthStatus) {
        this.googleAuthStatus = googleAuthStatus;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTemplateCodeMobile() {
        return templateCodeMobile;
    }

    public void setTemplateCodeMobile(String templateCodeMobile) {
        this.templateCodeMobile = templateCodeMobile;
    }

    public String getTemplateCodeEmail() {
        return templateCodeEmail;
    }

    public void setTemplateCodeEmail(String templateCodeEmail) {
        this.templateCodeEmail = templateCodeEmail;
    }

    public String getSelectedFirst() {
        return selectedFirst;
    }

    public void setSelectedFirst(String selectedFirst) {
        this.selectedFirst = selectedFirst;
    }
}
