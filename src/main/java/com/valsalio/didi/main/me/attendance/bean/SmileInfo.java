/*
 * Mutable holder for one person's smile record: a real name, a smile index and a picture URL. All
 * three are plain strings filled through setters.
 */
package com.valsalio.didi.main.me.attendance.bean;

/**
 * describe：微笑指数
 */
public class SmileInfo {
    private String realName;
    /**
     * Kept as a String, so no numeric range or format is enforced here.
     */
    private String smileIndex;
    private String pictureUrl;

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getSmileIndex() {
        return smileIndex;
    }

    public void setSmileIndex(String smileIndex) {
        this.smileIndex = smileIndex;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }
}
