/*
 * Pairs a target currency code with a rate kept as text. Callers parse the rate before converting
 * any amounts.
 */
package com.valsalio.didi.model;

/**
 * Exchange rate to the currency "to".
 */
public class RateBean {

    private String rate;
    private String to;

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }
}
