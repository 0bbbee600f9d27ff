package com.valsalio.didi.model;

// Server reply bean. Start-closure code uses it only as a type; the fields are added with the screens (outside the start closure) that read them.
public class GroupCurrencyBean {
    private String currency;
    private String icon;

    public String getCurrency() {
        return currency;
    }

    public String getIcon() {
        return icon;
    }
}
