/*
 * Describes the reward-doubling event window, its currency and remaining pool. Every value is kept
 * as the server's text.
 */
package com.valsalio.didi.model;

/**
 * The invitation reward-doubling event: its time span (millisecond strings), currency and remaining bonus pool.
 */
public class RedoubleInfoBean {

    /**
     * Parse both bounds to long before comparing them with each other or the clock. Plain string
     * comparison orders correctly only when the lengths match.
     */
    private String startTime;
    private String endTime;
    private String currency;
    /**
     * Text as well, so parse it before testing whether the pool has run out.
     */
    private String bonusPondRemain;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getBonusPondRemain() {
        return bonusPondRemain;
    }

    public void setBonusPondRemain(String bonusPondRemain) {
        this.bonusPondRemain = bonusPondRemain;
    }
}
