/*
 * Bundles meeting query results with a list of meeting rooms. The two lists are set on their own,
 * and nothing here links a query result to a room entry.
 */
package com.valsalio.didi.main.schudle.model;

import java.util.List;

public class MeetingBean {

    private List<MeetingQueryRespList> meetingQueryRespList;
    private List<MeetingRoomList> meetingRoomList;

    public void setMeetingQueryRespList(List<MeetingQueryRespList> meetingQueryRespList) {
        this.meetingQueryRespList = meetingQueryRespList;
    }

    public List<MeetingQueryRespList> getMeetingQueryRespList() {
        return meetingQueryRespList;
    }

    public void setMeetingRoomList(List<MeetingRoomList> meetingRoomList) {
        this.meetingRoomList = meetingRoomList;
    }

    public List<MeetingRoomList> getMeetingRoomList() {
        return meetingRoomList;
    }

}
