/*
 * Mutable holder pairing a day value with a state value for one day's attendance status, both
 * plain strings with no validation.
 */
package com.valsalio.didi.main.me.attendance.bean;

/**
 * describe：每天状态
 */
public class StatisticsDay {
    private String reportDay;  //日期（天）
    private String state;     //状态

    public String getReportDay() {
        return reportDay;
    }

    public void setReportDay(String reportDay) {
        this.reportDay = reportDay;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
