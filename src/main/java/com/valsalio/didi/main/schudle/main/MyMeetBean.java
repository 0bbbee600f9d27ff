/*
 * Holds one meeting entry as a plain mutable bean. Its fields cover the creator, the host, the
 * meeting room, the city, the device, numeric type codes and start and end times, with a getter
 * and setter for each and no logic or validation. Unlike MeetingDetailBean, the times are longs
 * and the room id and meeting id are ints.
 */
package com.valsalio.didi.main.schudle.main;

public class MyMeetBean {

    /**
     * The creator has a name, a user id and a user name as three separate strings, and nothing
     * keeps them in step.
     */
    private String createName;
    private String createUserId;
    /**
     * The int codes bizType, onlineMeetingType, circulateType and type read as 0 when the source
     * never set them, so 0 cannot tell a missing value from a real code.
     */
    private int bizType;
    private int onlineMeetingType;
    private int circulateType;
    /**
     * endTime and startTime are longs that default to 0. No code here checks that the end comes
     * after the start.
     */
    private long endTime;
    /**
     * The host, like the creator, has separate name, user id and user name fields.
     */
    private String hostUserName;
    private String createUserName;
    private String hostUserId;
    private String device;
    /**
     * id and meetingRoomId are ints here, while MeetingDetailBean keeps its room id as a String,
     * so moving values between the two needs a conversion.
     */
    private int id;
    private String meetingRoomName;
    private int meetingRoomId;
    private int type;
    private String city;
    private String hostName;
    private long startTime;
    private String name;

    /**
     * Getters and setters pass values straight through. A list or object set here is not copied or
     * checked.
     */
    public int getOnlineMeetingType() {
        return onlineMeetingType;
    }

    public void setOnlineMeetingType(int onlineMeetingType) {
        this.onlineMeetingType = onlineMeetingType;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public int getBizType() {
        return bizType;
    }

    public void setCirculateType(int circulateType) {
        this.circulateType = circulateType;
    }

    public int getCirculateType() {
        return circulateType;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCity() {
        return city;
    }

    public void setCreateName(String createName) {
        this.createName = createName;
    }

    public String getCreateName() {
        return createName;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public String getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getDevice() {
        return device;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public String getHostName() {
        return hostName;
    }

    public void setHostUserId(String hostUserId) {
        this.hostUserId = hostUserId;
    }

    public String getHostUserId() {
        return hostUserId;
    }

    public void setHostUserName(String hostUserName) {
        this.hostUserName = hostUserName;
    }

    public String getHostUserName() {
        return hostUserName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setMeetingRoomId(int meetingRoomId) {
        this.meetingRoomId = meetingRoomId;
    }

    public int getMeetingRoomId() {
        return meetingRoomId;
    }

    public void setMeetingRoomName(String meetingRoomName) {
        this.meetingRoomName = meetingRoomName;
    }

    public String getMeetingRoomName() {
        return meetingRoomName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
