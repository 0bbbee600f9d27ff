/*
 * Carries one task row as plain fields: a code and name, an int power reward, a currency with its
 * icon, a string amount, and a finished flag. No logic links the fields, and the amount stays a
 * string as received.
 */
package com.valsalio.didi.main.forgetPwd.bi;

/**
 * A task and its reward (power, currency amount); finished once done.
 */
public class TaskBean {

    private String code;
    private String taskName;
    private int power;
    private String currency;
    private String currencyIcon;
    private String amount;
    /**
     * Defaults to false until set.
     */
    private boolean finished;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCurrencyIcon() {
        return currencyIcon;
    }

    public void setCurrencyIcon(String currencyIcon) {
        this.currencyIcon = currencyIcon;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }
}
