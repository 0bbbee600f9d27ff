/*
 * Carries one punch record as four independent string fields. No setter validates or converts, so
 * a null stays null until a caller reads it.
 */
package com.valsalio.didi.main.me.attendance.bean;

/**
 * describe：一次打卡记录 (类型、地点、时间、状态)
 */
public class PunchInfo {
    private String type;
    private String punchAddress;
    private String punchTime;
    /**
     * State is free text rather than an enum, so comparisons against it must match the exact
     * string.
     */
    private String state;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPunchAddress() {
        return punchAddress;
    }

    public void setPunchAddress(String punchAddress) {
        this.punchAddress = punchAddress;
    }

    public String getPunchTime() {
        return punchTime;
    }

    public void setPunchTime(String punchTime) {
        this.punchTime = punchTime;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
