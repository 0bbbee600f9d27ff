/*
 * Plain data holder with a getter and setter for each of its three string fields, the voter's id,
 * nickname and avatar. Each field stays null until its setter is called.
 */
package com.valsalio.didi.main.im.vote;

/** One voter of an option (vote/getRecords): the user's id, nickname and avatar. */
public class VoteUserInfoBean {
    private String id;
    private String userNickName;
    private String userHeadImg;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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
}
