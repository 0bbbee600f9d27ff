package com.valsalio.didi.model;

import java.io.Serializable;

/** One coin an order may be paid with, and what the order costs in it. */
public class CurrencyInfoBean implements Serializable {
    private String currency;
    private String totalAmount;
    /** 1 for the coin picked before the user chooses. */
    private int isDefault;
    private String lableStr;
    private transient boolean checked;

    public String getCurrency() {
        return currency;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public String getLableStr() {
        return lableStr;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
