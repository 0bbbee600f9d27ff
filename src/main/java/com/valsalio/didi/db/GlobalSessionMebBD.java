package com.valsalio.didi.db;

import org.litepal.crud.LitePalSupport;

/**
 * A contact or group opened from global search (search history); updateTime in ms as text.
 */
public class GlobalSessionMebBD extends LitePalSupport {
    private String sessionId;
    private String updateTime;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
