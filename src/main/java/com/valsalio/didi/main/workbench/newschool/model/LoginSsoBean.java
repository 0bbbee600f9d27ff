/*
 * Holds the outcome of a token login: the token string and whether the account has back-office
 * permission; the flag reads false and the token null until set.
 */
package com.valsalio.didi.main.workbench.newschool.model;

/**
 * token 登录
 *
 */
public class LoginSsoBean {

    /**
     * 是否有后台权限
     */
    private boolean hasAdminPermission;

    /**
     * token
     */
    private String token;


    public void setHasAdminPermission(boolean hasAdminPermission) {
        this.hasAdminPermission = hasAdminPermission;
    }

    public boolean getHasAdminPermission() {
        return hasAdminPermission;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

}
