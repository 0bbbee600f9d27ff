/*
 * Carries one search hit as nine String fields behind plain getters and setters. The user fields
 * (userNickName through vipType) and the group fields (groupName, groupAvatar, groupCode) sit side
 * by side, and nothing here marks which kind a hit is. A reader has to tell from which fields are
 * set, since every unset field stays null.
 */
package com.valsalio.didi.model;

/**
 * A user or group found by a search.
 */
public class SearchFriendBean {

    private String userNickName;
    private String userHeadImg;
    private String inviteCode;
    private String inviteCodeType;
    /**
     * userRank, vipType and inviteCodeType are Strings here, while ShareList.RowsBean and
     * SquareList.RowsBean hold the same kinds of value as int, so moving values between them needs
     * a parse.
     */
    private String userRank;
    private String vipType;
    private String groupName;
    private String groupAvatar;
    private String groupCode;

    public String getUserNickName() {
        return userNickName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public String getUserHeadImg() {
        return userHeadImg;
    }

    public void setUserHeadImg(String userHeadImg) {
        this.userHeadImg = userHeadImg;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public String getInviteCodeType() {
        return inviteCodeType;
    }

    public void setInviteCodeType(String inviteCodeType) {
        this.inviteCodeType = inviteCodeType;
    }

    public String getUserRank() {
        return userRank;
    }

    public void setUserRank(String userRank) {
        this.userRank = userRank;
    }

    public String getVipType() {
        return vipType;
    }

    public void setVipType(String vipType) {
        this.vipType = vipType;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupAvatar() {
        return groupAvatar;
    }

    public void setGroupAvatar(String groupAvatar) {
        this.groupAvatar = groupAvatar;
    }

    public String getGroupCode() {
        return groupCode;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }
}
