/*
 * Holds one room booking as fields that other code can read but not assign, since only getters are
 * declared. Text fields may be null, while the numeric ids are primitives.
 */
package com.valsalio.didi.main.schudle.model;

import java.io.Serializable;

/** A booking of a room on the shown day (meeting/getMeeting); all times are milliseconds (as text). */
public class MeetingQueryRespList implements Serializable {
    /**
     * Primitive fields read as 0 when no value was given, so a 0 id cannot be told apart from a
     * missing one.
     */
    private long id;
    private int meetingRoomId;
    private String name;
    /**
     * Milliseconds kept as text, so ordering bookings needs Long.parseLong and not a string
     * compare: as text, "900" sorts after "1000".
     */
    private String startTime;
    private String endTime;
    private String startTimeConfig;
    private String endTimeConfig;
    private String hostUserId;
    private String createUserId;
    private String createUserName;
    private String createName;

    public long getId() {
        return id;
    }

    public int getMeetingRoomId() {
        return meetingRoomId;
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

    public String getStartTimeConfig() {
        return startTimeConfig;
    }

    public String getEndTimeConfig() {
        return endTimeConfig;
    }

    public String getHostUserId() {
        return hostUserId;
    }

    public String getCreateUserId() {
        return createUserId;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public String getCreateName() {
        return createName;
    }
}
