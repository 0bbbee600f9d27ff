/*
 * Carries an int message code together with a JSON response object as one event value; both are
 * set only by the constructor and read back through the getters.
 */
package com.valsalio.didi.main.me.attendance.bean;

import org.json.JSONObject;

/**
 * describe：事件
 */
public class PunchCameraEvent {
    private int msg;
    private JSONObject response;

    public PunchCameraEvent(int msg, JSONObject response) {
        this.msg = msg;
        this.response = response;
    }

    public int getMsg() {
        return msg;
    }

    public JSONObject getResponse() {
        return response;
    }
}
