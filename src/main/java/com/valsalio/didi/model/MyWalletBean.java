/*
 * Pairs a currency code with its balance. The amount stays a string, so callers parse it before
 * doing any arithmetic.
 */
package com.valsalio.didi.model;

/**
 * A wallet balance of one currency.
 */
public class MyWalletBean {

    private String currency;
    private String amount;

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
}
