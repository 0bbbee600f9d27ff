/*
 * Describes one reward drop. Server replies fill it through the no-arg constructor and setters.
 * WaterView instead builds placeholder drops from just a status and a quantity. Every field is a
 * String, so numbers and status codes need parsing or equals checks rather than ==.
 */
package com.valsalio.didi.model;

/**
 * A reward drop (水滴): its currency and quantity, creation time (ms) and status; code is set for task rewards.
 */
public class RewardBean {

    private String id;
    private String code;
    private String currencyCode;
    private String currencyQuantity;
    /**
     * Milliseconds as text; parse to long before comparing or formatting as a date.
     */
    private String generateTime;
    private String remark;
    /**
     * A String, so compare it with equals, not ==. For a server-built drop, null means the reply
     * omitted it.
     */
    private String status;

    /**
     * Declaring the two-argument constructor removes Java's implicit default one. This explicit
     * no-arg form keeps plain construction available, with every field null.
     */
    public RewardBean() {
    }

    /** A drop with only a status and a quantity (WaterView's empty filler). */
    public RewardBean(String status, String currencyQuantity) {
        this.status = status;
        this.currencyQuantity = currencyQuantity;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getCurrencyQuantity() {
        return currencyQuantity;
    }

    public void setCurrencyQuantity(String currencyQuantity) {
        this.currencyQuantity = currencyQuantity;
    }

    public String getGenerateTime() {
        return generateTime;
    }

    public void setGenerateTime(String generateTime) {
        this.generateTime = generateTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
