package com.valsalio.didi.model.bookkeeping;

/**
 * The bookkeeping contract's signing state (/api/admin/signing/info): status 2 is signed; link is the page where
 * the user signs.
 */
public class SignInfoBean {
    private int status;
    private String link;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
