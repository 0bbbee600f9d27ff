/*
 * Holds one task as mutable fields, each read and written through a plain getter and setter with
 * no validation, so a speed above 100 or a negative count is stored as given. Times stay as
 * formatted strings. The status, flag and counts are primitive ints that read as 0 when never set,
 * so an unset completeStatus looks like an open task and an unset important looks like an ordinary
 * one.
 */
package com.valsalio.didi.main.schudle.model;

/**
 * A task in the task lists (mine, a chat's, to link): times are "yyyy-MM-dd HH:mm:ss" strings; completeStatus 0
 * open, 1 done; important 1 marks an important task; speed is the progress in percent.
 */
public class MyTaskBean {
    private String id;
    private String name;
    /**
     * dutyName and dutyUserId have separate setters: changing one leaves the other as it was, so
     * callers must keep the name and the id in step themselves.
     */
    private String dutyName;
    private String dutyUserId;
    private String createName;
    private String createTime;
    private String endTime;
    /**
     * Independent of completeStatus. Setting either one does not update the other, so a done task
     * can still have a null completeTime.
     */
    private String completeTime;
    private int completeStatus;
    private int important;
    private int source;
    private int speed;
    /**
     * These counts are plain ints with no bound, and nothing in this class ties them to any list
     * of attachments, comments or related tasks.
     */
    private int attachmentCount;
    private int commentCount;
    private int relationTaskCount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDutyName() {
        return dutyName;
    }

    public void setDutyName(String dutyName) {
        this.dutyName = dutyName;
    }

    public String getDutyUserId() {
        return dutyUserId;
    }

    public void setDutyUserId(String dutyUserId) {
        this.dutyUserId = dutyUserId;
    }

    public String getCreateName() {
        return createName;
    }

    public void setCreateName(String createName) {
        this.createName = createName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getCompleteTime() {
        return completeTime;
    }

    public void setCompleteTime(String completeTime) {
        this.completeTime = completeTime;
    }

    public int getCompleteStatus() {
        return completeStatus;
    }

    public void setCompleteStatus(int completeStatus) {
        this.completeStatus = completeStatus;
    }

    public int getImportant() {
        return important;
    }

    public void setImportant(int important) {
        this.important = important;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public int getAttachmentCount() {
        return attachmentCount;
    }

    public void setAttachmentCount(int attachmentCount) {
        this.attachmentCount = attachmentCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getRelationTaskCount() {
        return relationTaskCount;
    }

    public void setRelationTaskCount(int relationTaskCount) {
        this.relationTaskCount = relationTaskCount;
    }
}
