/*
 * Describes a user returned by a friend query. The profile fields are settable. The userId and
 * relationship flags are read-only, and gender drives the profile icon.
 */
package com.valsalio.didi.model;

/**
 * A user found by a friend query.
 */
public class QueryFriendBean implements java.io.Serializable {

    private String nickName;
    private String headImg;
    private String inviteCode;
    private String companyName;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    /**
     * Boxed Long, so an absent id stays null rather than 0. Unbox it only after a null check, or a
     * NullPointerException follows.
     */
    private Long userId;
    /**
     * These primitive flags default to false, so a reply without them reads as not a friend and
     * not a colleague.
     */
    private boolean isFriend;
    private boolean isColleague;

    public Long getUserId() {
        return userId;
    }

    public boolean isFriend() {
        return isFriend;
    }

    public boolean isColleague() {
        return isColleague;
    }

    /** 1 male, else female (the profile's gender icon). */
    private int gender;

    /**
     * A missing gender reads as 0, which falls into the non-1 branch and shows as female.
     */
    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }
}
