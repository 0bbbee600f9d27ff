package com.valsalio.didi.main.schudle.model;

/**
 * A meeting of a group's lists (group/list, group/history, search): name, times ("yyyy-MM-dd HH:mm:ss"), the ready
 * "timeScope" text, the room address, and the day it is listed under (sortTime, set by the list screens).
 */
public class Meetings {
    private String meetingId;
    private String name;
    private String startTime;
    private String endTime;
    private String timeScope;
    private String roomAddress;
    private String sortTime;

    public String getMeetingId() {
        return meetingId;
    }

    public String getName() {
        return name;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getTimeScope() {
        return timeScope;
    }

    public String getRoomAddress() {
        return roomAddress;
    }

    public String getSortTime() {
        return sortTime;
    }

    public void setSortTime(String sortTime) {
        this.sortTime = sortTime;
    }
}
