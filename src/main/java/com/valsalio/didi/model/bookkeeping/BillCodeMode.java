package com.valsalio.didi.model.bookkeeping;

/**
 * 记账码: whether the bookkeeping code entry is shown (1) and the page it opens.
 */
public class BillCodeMode {

    private int show;
    private String url;
    /** 1: the entry shows a red dot */
    private int redDot;

    public int getRedDot() {
        return redDot;
    }

    public void setRedDot(int redDot) {
        this.redDot = redDot;
    }

    public int getShow() {
        return show;
    }

    public void setShow(int show) {
        this.show = show;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
