/*
 * Carries one shared card as flat, mutable String fields, each with a plain getter and setter.
 * Every value, including the times and the type code, is text, so callers format numbers and times
 * before setting them. Nothing is checked or defaulted, and an unset field stays null.
 */
package com.valsalio.didi.main.schudle.model;

/**
 * A meeting or schedule shared into a chat; sent as the message body JSON.
 */
public class ShareMeetingBean {

    /**
     * bizId and bizType are set independently, so a caller must set both. The class never checks
     * that they agree.
     */
    private String bizId;
    private String bizType;
    private String bizName;
    private String appId;
    private String creator;
    private String creatorId;
    private String headImg;
    /**
     * A single String and not a list, so several participants must be joined into one text before
     * being set.
     */
    private String participants;
    private String address;
    /**
     * startTime and endTime hold text in whatever format the caller set, and no ordering between
     * them is checked.
     */
    private String startTime;
    private String endTime;
    /** The chat message type the card is sent as ("205" for a shared meeting). */
    private String type;

    public String getBizId() {
        return bizId;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public String getBizName() {
        return bizName;
    }

    public void setBizName(String bizName) {
        this.bizName = bizName;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getParticipants() {
        return participants;
    }

    public void setParticipants(String participants) {
        this.participants = participants;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
