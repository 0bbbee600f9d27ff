package com.valsalio.didi.main.accreditLogin;

/** The answer of oauth2/authorize: where the application continues, with its authorisation code. */
public class AuthorizeBean {
    private String redirectUri;

    public String getRedirectUri() {
        return redirectUri;
    }

    public void setRedirectUri(String redirectUri) {
        this.redirectUri = redirectUri;
    }
}
