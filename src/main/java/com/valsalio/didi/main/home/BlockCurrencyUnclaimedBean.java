/*
 * Holds one currency's block rewards as received, total and received amounts as strings and their
 * counts as ints, each with a plain getter and setter that does no checks.
 */
package com.valsalio.didi.main.home;

/**
 * Unclaimed block rewards of one currency: total and received amounts and counts.
 */
public class BlockCurrencyUnclaimedBean {

    private String currency;
    /**
     * The amounts stay strings, so this class does no parsing or rounding of them.
     */
    private String totalAmount;
    private String receivedAmount;
    /**
     * The counts are 0 until they are set.
     */
    private int totalQty;
    private int receivedQty;

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getReceivedAmount() {
        return receivedAmount;
    }

    public void setReceivedAmount(String receivedAmount) {
        this.receivedAmount = receivedAmount;
    }

    public int getTotalQty() {
        return totalQty;
    }

    public void setTotalQty(int totalQty) {
        this.totalQty = totalQty;
    }

    public int getReceivedQty() {
        return receivedQty;
    }

    public void setReceivedQty(int receivedQty) {
        this.receivedQty = receivedQty;
    }
}
