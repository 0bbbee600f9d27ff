/*
 * Holds three string settings. The two SHOW getters return the text "true" when their field was
 * never set or was set to null, while the email list getter returns null unchanged.
 */
package com.valsalio.didi.model;

public class ParamGetBean {

    private String SHOW_MINE;
    private String SHOW_WALLET;
    private String COMMON_EMAIL_LIST;

    public String getSHOW_MINE() {
        return SHOW_MINE == null ? "true" : SHOW_MINE;
    }

    public void setSHOW_MINE(String SHOW_MINE) {
        this.SHOW_MINE = SHOW_MINE;
    }

    public String getSHOW_WALLET() {
        return SHOW_WALLET == null ? "true" : SHOW_WALLET;
    }

    public void setSHOW_WALLET(String SHOW_WALLET) {
        this.SHOW_WALLET = SHOW_WALLET;
    }

    public String getCOMMON_EMAIL_LIST() {
        return COMMON_EMAIL_LIST;
    }

    public void setCOMMON_EMAIL_LIST(String COMMON_EMAIL_LIST) {
        this.COMMON_EMAIL_LIST = COMMON_EMAIL_LIST;
    }
}
