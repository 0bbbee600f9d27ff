/*
 * Holds the values of a token response as plain strings: a request id, a web office URL, an access
 * token and a refresh token, each with its expiry time. The getters and setters only store and
 * return these values.
 */
package com.valsalio.didi.main.clouddisk.bean;

public class SpaceTokenBean  {


    private String requestId;
    private String webofficeURL;
    private String accessToken;
    private String refreshToken;
    /**
     * Expiry times are kept as raw strings and are never parsed here, so any caller that compares
     * them against the clock must convert them first.
     */
    private String accessTokenExpiredTime;
    private String refreshTokenExpiredTime;

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setWebofficeURL(String webofficeURL) {
        this.webofficeURL = webofficeURL;
    }

    public String getWebofficeURL() {
        return webofficeURL;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setAccessTokenExpiredTime(String accessTokenExpiredTime) {
        this.accessTokenExpiredTime = accessTokenExpiredTime;
    }

    public String getAccessTokenExpiredTime() {
        return accessTokenExpiredTime;
    }

    public void setRefreshTokenExpiredTime(String refreshTokenExpiredTime) {
        this.refreshTokenExpiredTime = refreshTokenExpiredTime;
    }

    public String getRefreshTokenExpiredTime() {
        return refreshTokenExpiredTime;
    }

}
