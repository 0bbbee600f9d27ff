/*
 * Holds one leave or time-off OA record as plain string fields with getters and setters. Nothing
 * is parsed or checked, so times and duration stay in whatever text form a setter or deserializer
 * gave them, and an unset field reads as null.
 */
package com.valsalio.didi.main.me.attendance.bean;

/**
 * describe：一条调休/请假的OA流程
 */
public class OaInfo {
    /**
     * Kept as text, so any arithmetic on the length of leave must parse it first.
     */
    private String duration;
    private String oaFlow;
    private String applyTime;
    /**
     * Start and end are separate unchecked strings; nothing here ties them together or orders
     * them.
     */
    private String startTime;
    private String endTime;
    private String requestMark;

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getOaFlow() {
        return oaFlow;
    }

    public void setOaFlow(String oaFlow) {
        this.oaFlow = oaFlow;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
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

    public String getRequestMark() {
        return requestMark;
    }

    public void setRequestMark(String requestMark) {
        this.requestMark = requestMark;
    }
}
