/*
 * A plain mutable holder of eight string fields, each read and written through its own getter and
 * setter with no checks or conversion, so any field may be null until it is set. Serializers that
 * map by bean properties see the names exactly as the getters spell them, such as codetoken and
 * subCompanyId.
 */
package com.valsalio.didi.main.login;

/**
 * Body of the "switch company" message sent to the user's other devices (e.g. the PC client),
 * so they follow the account to the chosen company.
 */
public class SwitchCompanyBody {
    /**
     * No constructor sets these, so a fresh instance has every field null, and the setters accept
     * null or empty values as they are.
     */
    private String codetoken;
    private String companyName;
    private String pwd;
    private String subCompanyId;
    private String userId;
    private String userImg;
    private String userName;
    private String uuid;

    public String getCodetoken() {
        return codetoken;
    }

    public void setCodetoken(String codetoken) {
        this.codetoken = codetoken;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getSubCompanyId() {
        return subCompanyId;
    }

    public void setSubCompanyId(String subCompanyId) {
        this.subCompanyId = subCompanyId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserImg() {
        return userImg;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
