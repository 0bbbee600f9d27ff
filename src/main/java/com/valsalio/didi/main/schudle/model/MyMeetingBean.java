/*
 * Holds one meeting of the day list as read-only fields reached through getters, with no setters.
 * The ids and flags are primitives, so a missing value reads as 0 or false and never as null,
 * while every text field may be null.
 */
package com.valsalio.didi.main.schudle.model;

import java.io.Serializable;

/** A meeting I take part in, on the meeting tab's day list (meeting/my/myMeetingsForDay). Times are "yyyy-MM-dd HH:mm:ss". */
public class MyMeetingBean implements Serializable {
    /**
     * An int here, while MeetingOfMyBean keeps its id as a String, so ids from the two lists need
     * converting before they are compared.
     */
    private int meetingId;
    private String name;
    private String startTime;
    private String endTime;
    private String hostName;
    private String hostUserName;
    private String createUserName;
    private String meetingRoomName;
    private String roomAddress;
    private int circulateType;
    /** 0 an ordinary meeting (editable), else one made elsewhere. */
    private int type;
    private int onlineMeetingType;
    /**
     * A primitive boolean, so a meeting with no value for it reads as false.
     */
    private boolean existMinutes;

    public int getMeetingId() {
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

    public String getHostName() {
        return hostName;
    }

    public String getHostUserName() {
        return hostUserName;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public String getMeetingRoomName() {
        return meetingRoomName;
    }

    public String getRoomAddress() {
        return roomAddress;
    }

    public int getCirculateType() {
        return circulateType;
    }

    public int getType() {
        return type;
    }

    public int getOnlineMeetingType() {
        return onlineMeetingType;
    }

    public boolean isExistMinutes() {
        return existMinutes;
    }
}
