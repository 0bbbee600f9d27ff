package com.valsalio.didi.model;

/**
 * A member of a message's read-status snapshot (who has or has not read a group message).
 */
public class SnapshotMeber {
    private String userId;
    private String fromName;
    private String fromIcon;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public String getFromIcon() {
        return fromIcon;
    }

    public void setFromIcon(String fromIcon) {
        this.fromIcon = fromIcon;
    }
}
