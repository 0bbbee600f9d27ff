/*
 * @SerializedName maps the server's isCommentFlag, isSharedFlag and isPointFlag keys onto fields
 * without the "is" prefix. That keeps the getters named isCommentFlag() and the like.
 */
package com.valsalio.didi.model;

import com.google.gson.annotations.SerializedName;

/**
 * 观点消息中心的状态 (user/findNoticeFlag): 收到的评论、分享、点赞是否都已看过; false 时显示红点.
 */
public class BlogMessage {

    /**
     * Without this annotation Gson would look for the key commentFlag, and the field would stay
     * false.
     */
    @SerializedName("isCommentFlag")
    private boolean commentFlag;
    @SerializedName("isSharedFlag")
    private boolean sharedFlag;
    @SerializedName("isPointFlag")
    private boolean pointFlag;

    public boolean isCommentFlag() {
        return commentFlag;
    }

    public void setCommentFlag(boolean commentFlag) {
        this.commentFlag = commentFlag;
    }

    public boolean isSharedFlag() {
        return sharedFlag;
    }

    public void setSharedFlag(boolean sharedFlag) {
        this.sharedFlag = sharedFlag;
    }

    public boolean isPointFlag() {
        return pointFlag;
    }

    public void setPointFlag(boolean pointFlag) {
        this.pointFlag = pointFlag;
    }
}
