/*
 * Holds one page of post comments as the server returns it: a total count across pages and a list
 * of rows. Each row carries the commenter, the person replied to and the post in flat fields. Both
 * classes are mutable and Serializable, and the setters store what they are given without checks
 * or copies.
 */
package com.valsalio.didi.model;

import java.io.Serializable;
import java.util.List;

/**
 * 帖子的评论列表 (帖子详情的全部评论、我的评论): 一页评论和总条数.
 */
public class CommentList implements Serializable {

    /**
     * Counts comments across all pages, so it can exceed rows.size(); with totalRow 45 and two
     * pages of 20 collected, 5 rows are still to load.
     */
    private int totalRow;
    /**
     * Java serialization of a CommentList also writes each element of this list, which requires
     * RowsBean to be Serializable as well; a field of a non-serializable type added to RowsBean
     * would make it throw NotSerializableException.
     */
    private List<RowsBean> rows;

    public int getTotalRow() {
        return totalRow;
    }

    public void setTotalRow(int totalRow) {
        this.totalRow = totalRow;
    }

    /**
     * Returns the stored list itself, which may be null when the reply had no rows; changes made
     * through it show in this object.
     */
    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /** 一条评论: 评论人 (reply*), 被回复的人 (beReply*) 和所在帖子 (invitation*) */
    public static class RowsBean implements Serializable {

        /**
         * id names this comment, while invitationId names the post it belongs to.
         */
        private String id;
        private String invitationId;
        private String replyUserId;
        private String replyName;
        private String replyUserName;
        private String replyImg;
        private String replyComment;
        /**
         * Both time fields are kept as the server's strings; nothing here parses or formats them.
         */
        private String replyTime;
        private String replyTimeType;
        private String replyInviteCode;
        /**
         * Every int field in this row defaults to 0 when the reply omits it, so a missing code
         * type, rank or VIP type cannot be told apart from a real 0.
         */
        private int replyInviteCodeType;
        private int replyUserRank;
        private int replyVipType;
        /**
         * The beReply fields describe whom this comment answers and are plain nullable strings;
         * nothing here checks that they are filled together.
         */
        private String beReplyUserId;
        private String beReplyName;
        private String beReplyImg;
        private String beReplyContent;
        /**
         * The invitation fields repeat the post's text and its author's name, picture, code, rank
         * and VIP type in every row of the page.
         */
        private String invitationContent;
        private String invitationUserName;
        private String invitationUserImg;
        private String invitationInviteCode;
        private int invitationInviteCodeType;
        private int invitationUserRank;
        private int invitationVipType;
        /** 帖子作者 */
        private String userId;
        /** 该评论已被删除 */
        private boolean delete;

        /**
         * userId here is the post's author, as its field comment says, and is distinct from
         * replyUserId, the commenter.
         */
        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public boolean isDelete() {
            return delete;
        }

        /**
         * Only flips the flag; the row stays in the list, so code that hides deleted comments must
         * check isDelete itself.
         */
        public void setDelete(boolean delete) {
            this.delete = delete;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getInvitationId() {
            return invitationId;
        }

        public void setInvitationId(String invitationId) {
            this.invitationId = invitationId;
        }

        public String getReplyUserId() {
            return replyUserId;
        }

        public void setReplyUserId(String replyUserId) {
            this.replyUserId = replyUserId;
        }

        public String getReplyName() {
            return replyName;
        }

        public void setReplyName(String replyName) {
            this.replyName = replyName;
        }

        public String getReplyUserName() {
            return replyUserName;
        }

        public void setReplyUserName(String replyUserName) {
            this.replyUserName = replyUserName;
        }

        public String getReplyImg() {
            return replyImg;
        }

        public void setReplyImg(String replyImg) {
            this.replyImg = replyImg;
        }

        public String getReplyComment() {
            return replyComment;
        }

        public void setReplyComment(String replyComment) {
            this.replyComment = replyComment;
        }

        public String getReplyTime() {
            return replyTime;
        }

        public void setReplyTime(String replyTime) {
            this.replyTime = replyTime;
        }

        public String getReplyTimeType() {
            return replyTimeType;
        }

        public void setReplyTimeType(String replyTimeType) {
            this.replyTimeType = replyTimeType;
        }

        public String getReplyInviteCode() {
            return replyInviteCode;
        }

        public void setReplyInviteCode(String replyInviteCode) {
            this.replyInviteCode = replyInviteCode;
        }

        public int getReplyInviteCodeType() {
            return replyInviteCodeType;
        }

        public void setReplyInviteCodeType(int replyInviteCodeType) {
            this.replyInviteCodeType = replyInviteCodeType;
        }

        public int getReplyUserRank() {
            return replyUserRank;
        }

        public void setReplyUserRank(int replyUserRank) {
            this.replyUserRank = replyUserRank;
        }

        public int getReplyVipType() {
            return replyVipType;
        }

        public void setReplyVipType(int replyVipType) {
            this.replyVipType = replyVipType;
        }

        public String getBeReplyUserId() {
            return beReplyUserId;
        }

        public void setBeReplyUserId(String beReplyUserId) {
            this.beReplyUserId = beReplyUserId;
        }

        public String getBeReplyName() {
            return beReplyName;
        }

        public void setBeReplyName(String beReplyName) {
            this.beReplyName = beReplyName;
        }

        public String getBeReplyImg() {
            return beReplyImg;
        }

        public void setBeReplyImg(String beReplyImg) {
            this.beReplyImg = beReplyImg;
        }

        public String getBeReplyContent() {
            return beReplyContent;
        }

        public void setBeReplyContent(String beReplyContent) {
            this.beReplyContent = beReplyContent;
        }

        public String getInvitationContent() {
            return invitationContent;
        }

        public void setInvitationContent(String invitationContent) {
            this.invitationContent = invitationContent;
        }

        public String getInvitationUserName() {
            return invitationUserName;
        }

        public void setInvitationUserName(String invitationUserName) {
            this.invitationUserName = invitationUserName;
        }

        public String getInvitationUserImg() {
            return invitationUserImg;
        }

        public void setInvitationUserImg(String invitationUserImg) {
            this.invitationUserImg = invitationUserImg;
        }

        public String getInvitationInviteCode() {
            return invitationInviteCode;
        }

        public void setInvitationInviteCode(String invitationInviteCode) {
            this.invitationInviteCode = invitationInviteCode;
        }

        public int getInvitationInviteCodeType() {
            return invitationInviteCodeType;
        }

        public void setInvitationInviteCodeType(int invitationInviteCodeType) {
            this.invitationInviteCodeType = invitationInviteCodeType;
        }

        public int getInvitationUserRank() {
            return invitationUserRank;
        }

        public void setInvitationUserRank(int invitationUserRank) {
            this.invitationUserRank = invitationUserRank;
        }

        public int getInvitationVipType() {
            return invitationVipType;
        }

        public void setInvitationVipType(int invitationVipType) {
            this.invitationVipType = invitationVipType;
        }

    }
}
