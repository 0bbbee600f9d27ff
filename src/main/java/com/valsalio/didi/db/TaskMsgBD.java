/*
 * Task message record stored through LitePal: because the class extends LitePalSupport, each of
 * its twelve private String fields becomes a column of a table named after the class. Rows are
 * saved and loaded with LitePalSupport methods. Access is only through plain getters and setters
 * with no checks, so null and empty values go into the table unchanged.
 */
package com.valsalio.didi.db;

import org.litepal.crud.LitePalSupport;

/**
 * Declares no id field; LitePalSupport keeps the row id of a saved object.
 */
public class TaskMsgBD extends LitePalSupport {
    private String taskCreatorName;

    private String taskCreatorId;
    private String taskName;
    private String taskId;
    private String taskHeadName;
    private String taskHeadId;
    private String type;
    /**
     * Kept as a single string column, so any list layout inside it is set by whatever code writes
     * and reads it.
     */
    private String followUserList;
    private String creatorHeadImg;
        private String headHeadImg;
        private String appId;
    /**
     * Like every field here, stays null until set and is saved as null in that case.
     */
    private String sessionId;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
        public String getCreatorHeadImg() {
            return creatorHeadImg;
        }

        public void setCreatorHeadImg(String creatorHeadImg) {
            this.creatorHeadImg = creatorHeadImg;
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

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

    public String getTaskCreatorName() {
        return taskCreatorName;
    }

    public void setTaskCreatorName(String TaskCreatorName) {
        this.taskCreatorName = TaskCreatorName;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String TaskName) {
        this.taskName = TaskName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTaskCreatorId() {
        return taskCreatorId;
    }

    public void setTaskCreatorId(String taskCreatorId) {
        this.taskCreatorId = taskCreatorId;
    }

    public String getFollowUserList() {
        return followUserList;
    }

    public void setFollowUserList(String followUserList) {
        this.followUserList = followUserList;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskHeadId() {
        return taskHeadId;
    }

    public void setTaskHeadId(String taskHeadId) {
        this.taskHeadId = taskHeadId;
    }





}
