/*
 * Holds data only: a total count and a list of rows, where each row is a flat set of fields behind
 * plain getters and setters with no checks. Until they are set, rows reads null and totalRow reads
 * 0. Nothing here keeps rows.size() equal to totalRow, so the two counts can differ.
 */
package com.valsalio.didi.model;

import java.util.List;

/**
 * 观点的分享记录 (share/queryShareList): 一页分享, 每条是分享人 (share*) 和被分享帖子及其作者 (invitation*, sendInv*).
 */
public class ShareList {

    /**
     * This is the count for the whole list, held apart from rows; it is 0 when the reply leaves it
     * out, which a caller cannot tell from a reply that says 0.
     */
    private int totalRow;
    /**
     * The list is null until set, and setRows keeps the list it is given, so later changes to that
     * list show through getRows.
     */
    private List<RowsBean> rows;

    public int getTotalRow() {
        return totalRow;
    }

    public void setTotalRow(int totalRow) {
        this.totalRow = totalRow;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * Holds one share record as eighteen flat fields: nine about the sharer, two about the post
     * and seven about the post's author. There are no nested objects, so a caller reads each user
     * straight off the row.
     */
    public static class RowsBean {

        private String shareUserId;
        private String shareNickname;
        private String shareHeadImg;
        /**
         * shareTime and shareTimeType are both Strings, and only the sharer carries a time pair;
         * the author fields have none.
         */
        private String shareTime;
        private String shareTimeType;
        private String shareInviteCode;
        /**
         * The int fields default to 0 when a reply leaves them out, so a missing value reads the
         * same as one sent as 0.
         */
        private int shareInviteCodeType;
        private int shareUserRank;
        private int shareVipType;
        /**
         * invitationId and invitationContent are the only fields about the post itself; every
         * other field names the sharer or the author.
         */
        private String invitationId;
        private String invitationContent;
        /**
         * The sendInv fields mirror the share fields for the post's author, minus the time pair:
         * id, nickname, head image, invite code and the same three int fields.
         */
        private String sendInvUserId;
        private String sendInvUserNickname;
        private String sendInvUserHeadImg;
        private String sendInvInviteCode;
        private int sendInvInviteCodeType;
        private int sendInvUserRank;
        private int sendInvVipType;

        public String getShareUserId() {
            return shareUserId;
        }

        public void setShareUserId(String shareUserId) {
            this.shareUserId = shareUserId;
        }

        public String getShareNickname() {
            return shareNickname;
        }

        public void setShareNickname(String shareNickname) {
            this.shareNickname = shareNickname;
        }

        public String getShareHeadImg() {
            return shareHeadImg;
        }

        public void setShareHeadImg(String shareHeadImg) {
            this.shareHeadImg = shareHeadImg;
        }

        public String getShareTime() {
            return shareTime;
        }

        public void setShareTime(String shareTime) {
            this.shareTime = shareTime;
        }

        public String getShareTimeType() {
            return shareTimeType;
        }

        public void setShareTimeType(String shareTimeType) {
            this.shareTimeType = shareTimeType;
        }

        public String getShareInviteCode() {
            return shareInviteCode;
        }

        public void setShareInviteCode(String shareInviteCode) {
            this.shareInviteCode = shareInviteCode;
        }

        public int getShareInviteCodeType() {
            return shareInviteCodeType;
        }

        public void setShareInviteCodeType(int shareInviteCodeType) {
            this.shareInviteCodeType = shareInviteCodeType;
        }

        public int getShareUserRank() {
            return shareUserRank;
        }

        public void setShareUserRank(int shareUserRank) {
            this.shareUserRank = shareUserRank;
        }

        public int getShareVipType() {
            return shareVipType;
        }

        public void setShareVipType(int shareVipType) {
            this.shareVipType = shareVipType;
        }

        public String getInvitationId() {
            return invitationId;
        }

        public void setInvitationId(String invitationId) {
            this.invitationId = invitationId;
        }

        public String getInvitationContent() {
            return invitationContent;
        }

        public void setInvitationContent(String invitationContent) {
            this.invitationContent = invitationContent;
        }

        public String getSendInvUserId() {
            return sendInvUserId;
        }

        public void setSendInvUserId(String sendInvUserId) {
            this.sendInvUserId = sendInvUserId;
        }

        public String getSendInvUserNickname() {
            return sendInvUserNickname;
        }

        public void setSendInvUserNickname(String sendInvUserNickname) {
            this.sendInvUserNickname = sendInvUserNickname;
        }

        public String getSendInvUserHeadImg() {
            return sendInvUserHeadImg;
        }

        public void setSendInvUserHeadImg(String sendInvUserHeadImg) {
            this.sendInvUserHeadImg = sendInvUserHeadImg;
        }

        public String getSendInvInviteCode() {
            return sendInvInviteCode;
        }

        public void setSendInvInviteCode(String sendInvInviteCode) {
            this.sendInvInviteCode = sendInvInviteCode;
        }

        public int getSendInvInviteCodeType() {
            return sendInvInviteCodeType;
        }

        public void setSendInvInviteCodeType(int sendInvInviteCodeType) {
            this.sendInvInviteCodeType = sendInvInviteCodeType;
        }

        public int getSendInvUserRank() {
            return sendInvUserRank;
        }

        public void setSendInvUserRank(int sendInvUserRank) {
            this.sendInvUserRank = sendInvUserRank;
        }

        public int getSendInvVipType() {
            return sendInvVipType;
        }

        public void setSendInvVipType(int sendInvVipType) {
            this.sendInvVipType = sendInvVipType;
        }
    }
}
