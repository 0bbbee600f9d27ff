package com.valsalio.didi.main.schudle.model;

/** A day ("yyyy-MM-dd") of the shown month range on which the followed people have a schedule entry (schedule/dot). */
public class ScheduleDotBean {
    private String day;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }
}
