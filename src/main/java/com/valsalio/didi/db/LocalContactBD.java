/*
 * A LitePal model with one row per matched contact. The user id lives in ids, separate from
 * LitePal's own row id, and friendship is a single boolean flag.
 */
package com.valsalio.didi.db;

import org.litepal.crud.LitePalSupport;

/**
 * A matched address-book contact saved by LocalContactListActivity (one row per user id, "ids"), searched by
 * LocalContactSearchListActivity.
 */
public class LocalContactBD extends LitePalSupport {

    private String ids;
    private String userNickName;
    private String userHeadImg;
    private String inviteCode;
    /**
     * The getter is isFriend and the setter setFriend. A new row starts as false, and LitePal does
     * not write false back on update unless setToDefault("isFriend") is used.
     */
    private boolean isFriend;

    public String getIds() {
        return ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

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

    public boolean isFriend() {
        return isFriend;
    }

    public void setFriend(boolean friend) {
        isFriend = friend;
    }
}
