/*
 * Carries one shared task as mutable fields with plain getters and setters, so a sender fills it
 * step by step. It describes three roles: the creator and the head each have their own id, name
 * and picture fields, while the followers are only a list of strings.
 */
package com.valsalio.didi.main.schudle.model;

import java.util.List;

/**
 * A task shared into a chat: the task, its creator, its head (负责人) and followers.
 */
public class ShareTaskBean {

    private String taskId;
    private String taskName;
    /**
     * Text, as in ShareMeetingBean, and not a number.
     */
    private String type;
    private String appId;
    private String creatorId;
    private String creatorName;
    private String creatorHeadImg;
    private String headId;
    /**
     * headName and taskHeadName are separate fields with separate setters. Setting one does not
     * fill the other, so a reader has to use the one the sender filled.
     */
    private String headName;
    private String taskHeadName;
    private String headHeadImg;
    /**
     * Stays null unless set. The setter stores the caller's list itself without copying it, so
     * later changes to that list show up here.
     */
    private List<String> followUserList;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public String getCreatorHeadImg() {
        return creatorHeadImg;
    }

    public void setCreatorHeadImg(String creatorHeadImg) {
        this.creatorHeadImg = creatorHeadImg;
    }

    public String getHeadId() {
        return headId;
    }

    public void setHeadId(String headId) {
        this.headId = headId;
    }

    public String getHeadName() {
        return headName;
    }

    public void setHeadName(String headName) {
        this.headName = headName;
    }

    public String getTaskHeadName() {
        return taskHeadName;
    }

    public void setTaskHeadName(String taskHeadName) {
        this.taskHeadName = taskHeadName;
    }

    public String getHeadHeadImg() {
        return headHeadImg;
    }

    public void setHeadHeadImg(String headHeadImg) {
        this.headHeadImg = headHeadImg;
    }

    /**
     * Returns the stored list itself, so a caller that modifies it changes this object.
     */
    public List<String> getFollowUserList() {
        return followUserList;
    }

    public void setFollowUserList(List<String> followUserList) {
        this.followUserList = followUserList;
    }
}
