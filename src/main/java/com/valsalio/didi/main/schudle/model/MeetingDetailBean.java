/*
 * Carries every attribute of one meeting in a single mutable bean, with a getter and setter per
 * field and no logic. Start, end and circulate times are Strings while duration is a long, so no
 * code keeps them consistent. Flags mix booleans with int codes, and boolean getters use a get
 * prefix, as in getIsCreator. Object and list fields are null and numeric fields 0 until set.
 */
package com.valsalio.didi.main.schudle.model;

import java.util.List;

public class MeetingDetailBean {

    /**
     * shareable is an int code, not a boolean, so callers compare numbers rather than test true or
     * false.
     */
    private int shareable;
    /**
     * newDescription and description are separate strings, and neither one is derived from the
     * other here.
     */
    private String newDescription;
    /**
     * taskId and taskName name a linked task. Both stay null when there is no link.
     */
    private String taskId;
    private String description;
    /**
     * Null until set. The getter returns the stored list itself, so changes to it show in this
     * bean.
     */
    private List<ParticipantDtoList> participantDtoList;
    /**
     * relationMeetingId and relationMeetingName refer to another meeting and are kept as separate
     * strings.
     */
    private String relationMeetingId;
    /**
     * signRemindType, meetingAlertStatus, meetingStatus and isSign are int codes that read as 0
     * when absent.
     */
    private int signRemindType;
    private int bizType;
    private String circulateTime;
    private int circulateType;
    /**
     * ConflictFlag is a nested object and stays null when not supplied, so callers must check it
     * before reading from it.
     */
    private ConflictFlag conflictFlag;
    /**
     * createMinutesFlag, isCreator and isExistMinutes default to false when not set.
     */
    private boolean createMinutesFlag;
    private String createName;
    private String createUserId;
    private String createUserName;
    /**
     * duration is a long while endTime and startTime are Strings, so a change to one is not
     * reflected in the others.
     */
    private long duration;
    private String endTime;
    private String hostName;
    private String hostUserId;
    private String hostUserName;
    private boolean isCreator;
    private boolean isExistMinutes;
    /**
     * isSign is an int, unlike the boolean isCreator and isExistMinutes.
     */
    private int isSign;
    private int meetingAlertStatus;
    private String meetingId;
    private String meetingLink;
    /**
     * The meeting room id is a String here, while MyMeetBean uses an int.
     */
    private String meetingRoomId;
    private String meetingRoomName;
    private int meetingStatus;
    private String name;
    private int onlineMeetingType;
    private int officeAppoint;
    private String relationMeetingName;
    /**
     * remindType is a String while signRemindType is an int, so the two are read differently.
     */
    private String remindType;
    private String roomAddress;
    /**
     * The secretary has name, user id and user name fields, following the same pattern as the host
     * and the creator.
     */
    private String secretaryName;
    private String secretaryUserId;
    private String secretaryUserName;
    private String startTime;
    private String taskName;


    /**
     * The accessors follow a different order from the fields and pass values through without
     * checks.
     */
    public int getOnlineMeetingType() {
        return onlineMeetingType;
    }

    public void setOnlineMeetingType(int onlineMeetingType) {
        this.onlineMeetingType = onlineMeetingType;
    }

    public int getShareable() {
        return shareable;
    }

    public void setShareable(int shareable) {
        this.shareable = shareable;
    }

    public String getNewDescription() {
        return newDescription;
    }

    public void setNewDescription(String newDescription) {
        this.newDescription = newDescription;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getRelationMeetingId() {
        return relationMeetingId;
    }

    public void setRelationMeetingId(String relationMeetingId) {
        this.relationMeetingId = relationMeetingId;
    }

    public int getSignRemindType() {
        return signRemindType;
    }

    public void setSignRemindType(int signRemindType) {
        this.signRemindType = signRemindType;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public int getBizType() {
        return bizType;
    }

    public void setCirculateTime(String circulateTime) {
        this.circulateTime = circulateTime;
    }

    public String getCirculateTime() {
        return circulateTime;
    }

    public void setCirculateType(int circulateType) {
        this.circulateType = circulateType;
    }

    public int getCirculateType() {
        return circulateType;
    }

    public void setConflictFlag(ConflictFlag conflictFlag) {
        this.conflictFlag = conflictFlag;
    }

    public ConflictFlag getConflictFlag() {
        return conflictFlag;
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

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public String getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public String getHostName() {
        return hostName;
    }

    public void setHostUserId(String hostUserId) {
        this.hostUserId = hostUserId;
    }

    public String getHostUserId() {
        return hostUserId;
    }

    public void setHostUserName(String hostUserName) {
        this.hostUserName = hostUserName;
    }

    public String getHostUserName() {
        return hostUserName;
    }

    public void setIsCreator(boolean isCreator) {
        this.isCreator = isCreator;
    }

    public boolean getIsCreator() {
        return isCreator;
    }

    public void setIsExistMinutes(boolean isExistMinutes) {
        this.isExistMinutes = isExistMinutes;
    }

    public boolean getIsExistMinutes() {
        return isExistMinutes;
    }

    public void setIsSign(int isSign) {
        this.isSign = isSign;
    }

    public int getIsSign() {
        return isSign;
    }

    public void setMeetingAlertStatus(int meetingAlertStatus) {
        this.meetingAlertStatus = meetingAlertStatus;
    }

    public int getMeetingAlertStatus() {
        return meetingAlertStatus;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public void setMeetingLink(String meetingLink) {
        this.meetingLink = meetingLink;
    }

    public String getMeetingLink() {
        return meetingLink;
    }

    public void setMeetingRoomId(String meetingRoomId) {
        this.meetingRoomId = meetingRoomId;
    }

    public String getMeetingRoomId() {
        return meetingRoomId;
    }

    public void setMeetingRoomName(String meetingRoomName) {
        this.meetingRoomName = meetingRoomName;
    }

    public String getMeetingRoomName() {
        return meetingRoomName;
    }

    public void setMeetingStatus(int meetingStatus) {
        this.meetingStatus = meetingStatus;
    }

    public int getMeetingStatus() {
        return meetingStatus;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setOfficeAppoint(int officeAppoint) {
        this.officeAppoint = officeAppoint;
    }

    public int getOfficeAppoint() {
        return officeAppoint;
    }

    public void setParticipantDtoList(List<ParticipantDtoList> participantDtoList) {
        this.participantDtoList = participantDtoList;
    }

    public List<ParticipantDtoList> getParticipantDtoList() {
        return participantDtoList;
    }

    public void setRelationMeetingName(String relationMeetingName) {
        this.relationMeetingName = relationMeetingName;
    }

    public String getRelationMeetingName() {
        return relationMeetingName;
    }

    public void setRemindType(String remindType) {
        this.remindType = remindType;
    }

    public String getRemindType() {
        return remindType;
    }

    public void setRoomAddress(String roomAddress) {
        this.roomAddress = roomAddress;
    }

    public String getRoomAddress() {
        return roomAddress;
    }

    public void setSecretaryName(String secretaryName) {
        this.secretaryName = secretaryName;
    }

    public String getSecretaryName() {
        return secretaryName;
    }

    public void setSecretaryUserId(String secretaryUserId) {
        this.secretaryUserId = secretaryUserId;
    }

    public String getSecretaryUserId() {
        return secretaryUserId;
    }

    public void setSecretaryUserName(String secretaryUserName) {
        this.secretaryUserName = secretaryUserName;
    }

    public String getSecretaryUserName() {
        return secretaryUserName;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getTaskName() {
        return taskName;
    }

}
