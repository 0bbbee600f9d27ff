/*
 * Carries one friend request. The first group of fields (names, head images, invite code, message,
 * time and status) has both getters and setters. The second group (request id, the other party's
 * id, notes, work details and gender) has getters only. Those fields are therefore filled by
 * whatever populates fields directly, not through setters. The class is Serializable, so any field
 * added must also be serializable; every current field is a String or an int.
 */
package com.valsalio.didi.model;

/**
 * A friend request: who asked whom, the message, time and status (-1 refused).
 */
public class NewFriendsListBean implements java.io.Serializable {

    private String userId;
    private String userNickName;
    private String userHeadImgPath;
    private String friendNickName;
    private String friendHeadImgPath;
    private String inviteCode;
    private String content;
    private String applyTime;
    /**
     * Being a primitive, this reads 0 when the reply omits it. So 0 cannot be told apart from a
     * missing value, and only -1 is given a meaning here.
     */
    private int applyStatus;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public String getUserHeadImgPath() {
        return userHeadImgPath;
    }

    public void setUserHeadImgPath(String userHeadImgPath) {
        this.userHeadImgPath = userHeadImgPath;
    }

    public String getFriendNickName() {
        return friendNickName;
    }

    public void setFriendNickName(String friendNickName) {
        this.friendNickName = friendNickName;
    }

    public String getFriendHeadImgPath() {
        return friendHeadImgPath;
    }

    public void setFriendHeadImgPath(String friendHeadImgPath) {
        this.friendHeadImgPath = friendHeadImgPath;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    public int getApplyStatus() {
        return applyStatus;
    }

    public void setApplyStatus(int applyStatus) {
        this.applyStatus = applyStatus;
    }

    /** The request's id, and the other party (the friend-to-be, from the reader's side). */
    private String applyId;
    /**
     * Has no setter, so code that builds a request by hand cannot fill this or the fields below
     * it. Only field-level population sets them.
     */
    private String friendId;
    private String friendNotes;
    private String companyName;
    private String operatingPost;
    private String departmentName;
    /**
     * Also a primitive int, so an absent value reads as 0.
     */
    private int gender;

    public String getApplyId() {
        return applyId;
    }

    public String getFriendId() {
        return friendId;
    }

    public String getFriendNotes() {
        return friendNotes;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getOperatingPost() {
        return operatingPost;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public int getGender() {
        return gender;
    }
}
