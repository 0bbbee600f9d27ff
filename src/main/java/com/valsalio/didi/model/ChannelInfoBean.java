/*
 * Holds a channel's figures as plain fields: a code and verify flag, collection amounts,
 * performance for current and previous periods, current-period brokerage, and ProductNumber lists.
 * All money and performance values are Strings, so this class does no arithmetic, and callers must
 * parse them before comparing or summing. Each getter returns the stored value unchanged, which is
 * null when never set.
 */
package com.valsalio.didi.model;

import java.util.List;

public class ChannelInfoBean {



    private String code;
    /**
     * Exposed through getVerify rather than isVerify, and false until set.
     */
    private boolean verify;
    /**
     * Receivable, received and unreceived amounts are stored separately, and nothing here checks
     * that received plus unreceived equals receivable.
     */
    private String receivableAmount;
    private String receivedAmount;
    private String unReceivedAmount;
    /**
     * Performance keeps both this and last period for month, season and year, while the brokerage
     * and product-number fields below cover only the current period.
     */
    private String thisMonthPerformance;
    private String lastMonthPerformance;
    private String thisSeasonPerformance;
    private String lastSeasonPerformance;
    private String thisYearPerformance;
    private String lastYearPerformance;
    private String thisMonthBrokerage;
    private String thisSeasonBrokerage;
    private String thisYearBrokerage;
    /**
     * The three lists are held by reference, not copied; each is null until set, and an empty list
     * stays empty.
     */
    private List<ProductNumber> thisMonthProductNumber;
    private List<ProductNumber> thisSeasonProductNumber;
    private List<ProductNumber> thisYearProductNumber;

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setVerify(boolean verify) {
        this.verify = verify;
    }

    /**
     * Returns the primitive, so the result is false, never null, when the value was never set.
     */
    public boolean getVerify() {
        return verify;
    }

    public void setReceivableAmount(String receivableAmount) {
        this.receivableAmount = receivableAmount;
    }

    public String getReceivableAmount() {
        return receivableAmount;
    }

    public void setReceivedAmount(String receivedAmount) {
        this.receivedAmount = receivedAmount;
    }

    public String getReceivedAmount() {
        return receivedAmount;
    }

    public void setUnReceivedAmount(String unReceivedAmount) {
        this.unReceivedAmount = unReceivedAmount;
    }

    public String getUnReceivedAmount() {
        return unReceivedAmount;
    }

    public void setThisMonthPerformance(String thisMonthPerformance) {
        this.thisMonthPerformance = thisMonthPerformance;
    }

    public String getThisMonthPerformance() {
        return thisMonthPerformance;
    }

    public void setLastMonthPerformance(String lastMonthPerformance) {
        this.lastMonthPerformance = lastMonthPerformance;
    }

    public String getLastMonthPerformance() {
        return lastMonthPerformance;
    }

    public void setThisSeasonPerformance(String thisSeasonPerformance) {
        this.thisSeasonPerformance = thisSeasonPerformance;
    }

    public String getThisSeasonPerformance() {
        return thisSeasonPerformance;
    }

    public void setLastSeasonPerformance(String lastSeasonPerformance) {
        this.lastSeasonPerformance = lastSeasonPerformance;
    }

    public String getLastSeasonPerformance() {
        return lastSeasonPerformance;
    }

    public void setThisYearPerformance(String thisYearPerformance) {
        this.thisYearPerformance = thisYearPerformance;
    }

    public String getThisYearPerformance() {
        return thisYearPerformance;
    }

    public void setLastYearPerformance(String lastYearPerformance) {
        this.lastYearPerformance = lastYearPerformance;
    }

    public String getLastYearPerformance() {
        return lastYearPerformance;
    }

    public void setThisMonthBrokerage(String thisMonthBrokerage) {
        this.thisMonthBrokerage = thisMonthBrokerage;
    }

    public String getThisMonthBrokerage() {
        return thisMonthBrokerage;
    }

    public void setThisSeasonBrokerage(String thisSeasonBrokerage) {
        this.thisSeasonBrokerage = thisSeasonBrokerage;
    }

    public String getThisSeasonBrokerage() {
        return thisSeasonBrokerage;
    }

    public void setThisYearBrokerage(String thisYearBrokerage) {
        this.thisYearBrokerage = thisYearBrokerage;
    }

    public String getThisYearBrokerage() {
        return thisYearBrokerage;
    }

    /**
     * The caller's list is stored directly, so changes made to it after this call show through the
     * getter.
     */
    public void setThisMonthProductNumber(List<ProductNumber> thisMonthProductNumber) {
        this.thisMonthProductNumber = thisMonthProductNumber;
    }

    public List<ProductNumber> getThisMonthProductNumber() {
        return thisMonthProductNumber;
    }

    public void setThisSeasonProductNumber(List<ProductNumber> thisSeasonProductNumber) {
        this.thisSeasonProductNumber = thisSeasonProductNumber;
    }

    public List<ProductNumber> getThisSeasonProductNumber() {
        return thisSeasonProductNumber;
    }

    public void setThisYearProductNumber(List<ProductNumber> thisYearProductNumber) {
        this.thisYearProductNumber = thisYearProductNumber;
    }

    public List<ProductNumber> getThisYearProductNumber() {
        return thisYearProductNumber;
    }

}
