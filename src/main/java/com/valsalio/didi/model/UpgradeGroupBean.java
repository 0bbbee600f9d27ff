package com.valsalio.didi.model;

// Server reply bean. Start-closure code uses it only as a type; the fields are added with the screens (outside the start closure) that read them.
public class UpgradeGroupBean {
    /** The package id group/upgradeGroup takes as afterPackageId. */
    private String id;
    /** Most members a group on this package takes. */
    private int number;
    private String currency;
    private String amount;

    public String getId() {
        return id;
    }

    public int getNumber() {
        return number;
    }

    public String getCurrency() {
        return currency;
    }

    public String getAmount() {
        return amount;
    }
}
