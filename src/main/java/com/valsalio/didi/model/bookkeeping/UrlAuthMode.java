/*
 * Plain bean for a URL entry with its authorization mode and topbar flag. The setters store any
 * int as given, so values other than 0 and 1 are not rejected.
 */
package com.valsalio.didi.model.bookkeeping;

public class UrlAuthMode {
    /**
     * 是否需要授权登陆版本：0 不需要 ，1 需要
     */
    private int authMode;

    private int topbar; //0隐藏 ， 1显示
    private String url;//地址

    public int getTopbar() {
        return topbar;
    }

    public void setTopbar(int topbar) {
        this.topbar = topbar;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setAuthMode(int authMode) {
        this.authMode = authMode;
    }

    public int getAuthMode() {
        return authMode;
    }
}
