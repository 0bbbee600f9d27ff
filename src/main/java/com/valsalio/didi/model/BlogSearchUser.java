/*
 * Mutable holder that Gson fills for one user in a nickname search result; unlike the picture
 * beans it is not Serializable.
 */
package com.valsalio.didi.model;

import com.google.gson.annotations.SerializedName;

/**
 * 观点里按昵称搜到的用户 (user/vagueSearch): 头像、昵称、关注数、粉丝数和我是否已关注.
 */
public class BlogSearchUser {

    private String userId;
    private String nickName;
    private String headImg;
    /**
     * Both counts default to 0 when the reply omits them. They carry no annotation, so they map to
     * JSON keys equal to their field names unless the Gson instance sets a naming policy.
     */
    private int focusCount;
    private int focusedCount;
    /**
     * The annotation binds the JSON key isAttention to this field, so renaming the field keeps the
     * mapping while changing the annotation value breaks it; a missing key leaves false.
     */
    @SerializedName("isAttention")
    private boolean attention;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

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

    public int getFocusCount() {
        return focusCount;
    }

    public void setFocusCount(int focusCount) {
        this.focusCount = focusCount;
    }

    public int getFocusedCount() {
        return focusedCount;
    }

    public void setFocusedCount(int focusedCount) {
        this.focusedCount = focusedCount;
    }

    public boolean isAttention() {
        return attention;
    }

    public void setAttention(boolean attention) {
        this.attention = attention;
    }
}
