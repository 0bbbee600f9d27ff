package com.elnenor.beautypushlib.bean;

/**
 * A push message as handed to IPushReceiver, whatever platform delivered it.
 */
public class PushMessage {

    private String platform;
    private String title;
    private String description;
    /** The message body (custom content) sent by the server. */
    private String payload;
    /** true for a pass-through (data) message, false for a notification. */
    private boolean passThrough;

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public boolean isPassThrough() {
        return passThrough;
    }

    public void setPassThrough(boolean passThrough) {
        this.passThrough = passThrough;
    }

    @Override
    public String toString() {
        return "PushMessage{platform='" + platform + "', title='" + title + "', description='" + description
                + "', payload='" + payload + "', passThrough=" + passThrough + "}";
    }
}
