/*
 * Holds one meeting audio record as plain mutable state, with a getter and a setter per field,
 * including nested lists of Tasks and Translations entries. No method checks or converts a value:
 * each setter stores its argument as given and each getter returns it unchanged. Fields that were
 * never set read as 0, false or null, and callers must allow for that, especially for the two
 * lists and the boxed duration.
 */
package com.valsalio.didi.main.transfer.bean;

import java.util.List;

/**
 * 描述：会议音频数据
 */

public class MeetingAudioBean {
    private int audioState;
    private String audioUrl;
    private String content;
    private boolean createMinutesFlag; // 是否正在创建会议纪要
    private String createName;
    private int createUserId;
    private String createUserName;
    /**
     * Boxed Long, unlike the int fields, so it stays null until set and getDuration can return
     * null; unboxing that result into a long throws NullPointerException.
     */
    private java.lang.Long duration;
    /**
     * Stored as a plain int; nothing here keeps it within 0 to 3.
     */
    private int fileTranslationStatus; // 文件转录状态(0:未转换1:转换中2:转换完毕3:转换错误)
    private int id;
    private boolean isExistMinutes;
    private int meetingId;
    private String meetingTimeStr;
    /**
     * Any int is accepted; nothing here limits it to 0 or 1.
     */
    private int minutesStatus; // 能否后台创建会议纪要(0:不能1:能)
    /**
     * Holds the very list reference passed to setTasks, not a copy, so later changes to that list
     * show through getTasks; null until set.
     */
    private List<Tasks> tasks;
    private String title;
    /**
     * Same reference semantics as tasks: setTranslations keeps the caller's list object and
     * getTranslations hands it back; null until set.
     */
    private List<Translations> translations;
    /**
     * Kept as text like meetingTimeStr; no date parsing or formatting happens in this class.
     */
    private String updateTimeStr;
    private boolean uploadingAudio;

    public void setAudioState(int audioState) {
        this.audioState = audioState;
    }

    public int getAudioState() {
        return audioState;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setCreateMinutesFlag(boolean createMinutesFlag) {
        this.createMinutesFlag = createMinutesFlag;
    }

    public boolean getCreateMinutesFlag() {
        return createMinutesFlag;
    }

    public void setCreateName(String createName) {
        this.createName = createName;
    }

    public String getCreateName() {
        return createName;
    }

    public void setCreateUserId(int createUserId) {
        this.createUserId = createUserId;
    }

    public int getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public void setDuration(java.lang.Long duration) {
        this.duration = duration;
    }

    public java.lang.Long getDuration() {
        return duration;
    }

    public void setFileTranslationStatus(int fileTranslationStatus) {
        this.fileTranslationStatus = fileTranslationStatus;
    }

    public int getFileTranslationStatus() {
        return fileTranslationStatus;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /**
     * Accessor pair keeps the field's own name, giving setIsExistMinutes and getIsExistMinutes
     * rather than isExistMinutes.
     */
    public void setIsExistMinutes(boolean isExistMinutes) {
        this.isExistMinutes = isExistMinutes;
    }

    public boolean getIsExistMinutes() {
        return isExistMinutes;
    }

    public void setMeetingId(int meetingId) {
        this.meetingId = meetingId;
    }

    public int getMeetingId() {
        return meetingId;
    }

    public void setMeetingTimeStr(String meetingTimeStr) {
        this.meetingTimeStr = meetingTimeStr;
    }

    public String getMeetingTimeStr() {
        return meetingTimeStr;
    }

    public void setMinutesStatus(int minutesStatus) {
        this.minutesStatus = minutesStatus;
    }

    public int getMinutesStatus() {
        return minutesStatus;
    }

    public void setTasks(List<Tasks> tasks) {
        this.tasks = tasks;
    }

    public List<Tasks> getTasks() {
        return tasks;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTranslations(List<Translations> translations) {
        this.translations = translations;
    }

    public List<Translations> getTranslations() {
        return translations;
    }

    public void setUpdateTimeStr(String updateTimeStr) {
        this.updateTimeStr = updateTimeStr;
    }

    public String getUpdateTimeStr() {
        return updateTimeStr;
    }

    public void setUploadingAudio(boolean uploadingAudio) {
        this.uploadingAudio = uploadingAudio;
    }

    public boolean getUploadingAudio() {
        return uploadingAudio;
    }
}
