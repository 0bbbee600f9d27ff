/*
 * Holds one meeting as plain mutable fields, each read and written through a matching getter and
 * setter with no checks or conversion. The start and end times stay as formatted text, so any
 * comparison or arithmetic on them needs parsing first. Every field starts as null until it is
 * set.
 */
package com.valsalio.didi.main.schudle.model;

/** A meeting in a page of meetings (meeting/page): times are "yyyy-MM-dd HH:mm:ss". */
public class MeetingOfMyBean {
    /**
     * The id is text here, while MeetingQueryRespList and MyMeetingBean hold numeric ids, so
     * matching a meeting across these types needs a conversion first.
     */
    private String id;
    private String name;
    private String startTime;
    private String endTime;
    private String hostName;
    private String meetingRoomName;
    private String roomAddress;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public String getMeetingRoomName() {
        return meetingRoomName;
    }

    public void setMeetingRoomName(String meetingRoomName) {
        this.meetingRoomName = meetingRoomName;
    }

    public String getRoomAddress() {
        return roomAddress;
    }

    public void setRoomAddress(String roomAddress) {
        this.roomAddress = roomAddress;
    }
}
