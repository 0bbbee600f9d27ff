package com.valsalio.didi.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Balance of one pay account for the chosen currency. itemType is set locally: 1 the balance is enough, 2 it is not; checked marks the chosen account.
 */
public class AccountBalance implements MultiItemEntity {

    private String accountName;
    private String accountType;
    private String currency;
    private String amount;
    private int itemType;
    private boolean checked;

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public boolean isChecked() {
        return checked;
    }

    /** The same as isChecked, for Kotlin callers that read it as the property checked. */
    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
