/*
 * Pairs a date string with the Meetings listed under it. The setter stores the given list as is,
 * and both fields are null until set.
 */
package com.valsalio.didi.main.schudle.model;

import java.util.List;

public class GroupMeetingBean {

    private String date;
    private List<Meetings> meetings;

    public void setDate(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    public void setMeetings(List<Meetings> meetings) {
        this.meetings = meetings;
    }

    public List<Meetings> getMeetings() {
        return meetings;
    }

}
