/*
 * Per-user record stored through LitePal, with a userId and eight String fields reached through
 * plain getters and setters. Each of the eight has a column default of "0".
 */
package com.valsalio.didi.db;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class TotalVersionDB extends LitePalSupport {

    /**
     * The defaultValue applies to the table column; the Java field itself is null until it is set
     * or loaded.
     */
    @Column(defaultValue = "0")
    private String ga;



    /**
     * Has no annotation or default, so it is a plain nullable column.
     */
    private String userId;

    @Column(defaultValue = "0")
    private String btn;

    @Column(defaultValue = "0")
    private String utn;
    @Column(defaultValue = "0")
    private String gtn;
    @Column(defaultValue = "0")
    private String gtmn;
    @Column(defaultValue = "0")
    private String pkn;
    @Column(defaultValue = "0")
    private String mdn;
    @Column(defaultValue = "0")
    private String gtmcn;

    public String getGa() {
        return ga;
    }

    public void setGa(String ga) {
        this.ga = ga;
    }

    public String getBtn() {
        return btn;
    }

    public void setBtn(String btn) {
        this.btn = btn;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUtn() {
        return utn;
    }

    public void setUtn(String utn) {
        this.utn = utn;
    }

    public String getGtn() {
        return gtn;
    }

    public void setGtn(String gtn) {
        this.gtn = gtn;
    }

    public String getGtmn() {
        return gtmn;
    }

    public void setGtmn(String gtmn) {
        this.gtmn = gtmn;
    }

    public String getPkn() {
        return pkn;
    }

    public void setPkn(String pkn) {
        this.pkn = pkn;
    }

    public String getMdn() {
        return mdn;
    }

    public void setMdn(String mdn) {
        this.mdn = mdn;
    }

    public String getGtmcn() {
        return gtmcn;
    }

    public void setGtmcn(String gtmcn) {
        this.gtmcn = gtmcn;
    }
}
