/*
 * Plain data holder for one entry with a title, a remark, an icon and a url. Each is a string with
 * a getter and setter and stays null until set.
 */
package com.valsalio.didi.main.kefu;

/**
 * An assistant (GPT) entry: title, description, icon and the address of its web page.
 */
public class GPTBean {

    private String title;
    private String remark;
    private String icon;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
