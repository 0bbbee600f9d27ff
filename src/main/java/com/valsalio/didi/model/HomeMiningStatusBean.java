/*
 * Holds one currency's mining profit as two strings. Profit stays text, so any parsing into a
 * number is left to whoever reads it.
 */
package com.valsalio.didi.model;

/**
 * Mining status of one currency: its profit.
 */
public class HomeMiningStatusBean {

    private String currency;
    private String profit;

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getProfit() {
        return profit;
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }
}
