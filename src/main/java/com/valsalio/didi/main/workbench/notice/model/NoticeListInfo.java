/*
 * Holds one row of an announcement list as mutable fields, each with a plain getter and setter
 * that stores or returns the value as given, with no checks or conversions. Being Serializable, a
 * whole row can be written and read back with Java serialization.
 */
package com.valsalio.didi.main.workbench.notice.model;

import java.io.Serializable;

/**
 * 公告列表的一行 (announcement/app/list 的 rows)
 */
public class NoticeListInfo implements Serializable {
    /**
     * The String fields stay null and the int fields stay 0 until their setters are called, so a
     * row that was never given a value reads null or 0 rather than failing.
     */
    private String announcementId;
    private String title;
    private String publishName;
    private String createTime;
    /**
     * stickTop, type, type2 and moduleType are raw ints, and no meaning is assigned to any of
     * their values here.
     */
    private int stickTop;
    private int type;
    private int type2;
    private int moduleType;

    public String getAnnouncementId() {
        return announcementId;
    }

    public void setAnnouncementId(String announcementId) {
        this.announcementId = announcementId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPublishName() {
        return publishName;
    }

    public void setPublishName(String publishName) {
        this.publishName = publishName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getStickTop() {
        return stickTop;
    }

    public void setStickTop(int stickTop) {
        this.stickTop = stickTop;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType2() {
        return type2;
    }

    public void setType2(int type2) {
        this.type2 = type2;
    }

    public int getModuleType() {
        return moduleType;
    }

    public void setModuleType(int moduleType) {
        this.moduleType = moduleType;
    }
}
