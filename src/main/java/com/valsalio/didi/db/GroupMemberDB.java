/*
 * A LitePal model of one cached group member, Serializable so it can be handed on whole. Together,
 * userId, groupId and ids pick one member of one group as seen by one account, so the same person
 * can appear once per group and per signed-in account. The role in authStatus, the removal mark in
 * t and forbiddenWordsStatus are ints, while vip, invite, rank and department data are kept as
 * strings as received.
 */
package com.valsalio.didi.db;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

/**
 * Cached group member. userId is the account that owns the cache, ids the member's own user id.
 * authStatus 1/2 are the group owner and managers; t 4 marks a removed member.
 */
public class GroupMemberDB extends LitePalSupport implements Serializable {
    private String ids;
    private String userId;
    private String groupId;
    /**
     * A fresh instance holds 0, which is neither owner (1) nor manager (2), so it counts as an
     * ordinary member until set.
     */
    private int authStatus;
    private String nickName;
    private String userHeadImg;
    private String memberNotes;
    private String vipType;
    /**
     * The expiry is text, so comparing it with a clock or another date needs parsing first.
     */
    private String vipExpireTime;
    private String inviteCodeType;
    private String inviteCode;
    private String userRank;
    private String departmentName;
    private String operatingPost;
    private String userName;
    /**
     * It is kept next to nickName and userName as its own value, and nothing here derives it from
     * the names, so it is only as current as its last setter call.
     */
    private String pinyinName;
    private int forbiddenWordsStatus;
    /**
     * Defaults to 0, so a member counts as present until t is set to 4. LitePal skips values set
     * back to their default on update, so resetting t to 0 on a saved row needs setToDefault("t").
     */
    private int t;

    public String getIds() {
        return ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public int getAuthStatus() {
        return authStatus;
    }

    public void setAuthStatus(int authStatus) {
        this.authStatus = authStatus;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserHeadImg() {
        return userHeadImg;
    }

    public void setUserHeadImg(String userHeadImg) {
        this.userHeadImg = userHeadImg;
    }

    public String getMemberNotes() {
        return memberNotes;
    }

    public void setMemberNotes(String memberNotes) {
        this.memberNotes = memberNotes;
    }

    public String getVipType() {
        return vipType;
    }

    public void setVipType(String vipType) {
        this.vipType = vipType;
    }

    public String getVipExpireTime() {
        return vipExpireTime;
    }

    public void setVipExpireTime(String vipExpireTime) {
        this.vipExpireTime = vipExpireTime;
    }

    public String getInviteCodeType() {
        return inviteCodeType;
    }

    public void setInviteCodeType(String inviteCodeType) {
        this.inviteCodeType = inviteCodeType;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public String getUserRank() {
        return userRank;
    }

    public void setUserRank(String userRank) {
        this.userRank = userRank;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getOperatingPost() {
        return operatingPost;
    }

    public void setOperatingPost(String operatingPost) {
        this.operatingPost = operatingPost;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPinyinName() {
        return pinyinName;
    }

    public void setPinyinName(String pinyinName) {
        this.pinyinName = pinyinName;
    }

    public int getForbiddenWordsStatus() {
        return forbiddenWordsStatus;
    }

    public void setForbiddenWordsStatus(int forbiddenWordsStatus) {
        this.forbiddenWordsStatus = forbiddenWordsStatus;
    }

    public int getT() {
        return t;
    }

    public void setT(int t) {
        this.t = t;
    }
}
