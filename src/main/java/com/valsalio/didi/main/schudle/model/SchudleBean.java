package com.valsalio.didi.main.schudle.model;

/**
 * A schedule entry's details (schedule/{id}): name, room, times ("yyyy-MM-dd HH:mm:ss"), the preset duration in
 * minutes (0 when the entry keeps an explicit end time), participants, description and reminder values
 * (comma-separated values of the reminder dictionary).
 */
public class SchudleBean {
    private String id;
    private String name;
    private String meetingRoomId;
    private String meetingRoomName;
    private String roomAddress;
    private String startTime;
    private String endTime;
    private int duration;
    private BizUserListResp bizUserListResp;
    private String description;
    private String newDescription;
    private String remindType;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMeetingRoomId() {
        return meetingRoomId;
    }

    public String getMeetingRoomName() {
        return meetingRoomName;
    }

    public String getRoomAddress() {
        return roomAddress;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getDuration() {
        return duration;
    }

    public BizUserListResp getBizUserListResp() {
        return bizUserListResp;
    }

    public String getDescription() {
        return description;
    }

    public String getNewDescription() {
        return newDescription;
    }

    public String getRemindType() {
        return remindType;
    }
}
