/*
 * Holds one page of a paged list: the page position and totals sit beside that page's rows, each a
 * RowsBean. Each row pairs two users, one described by fields prefixed point and one by fields
 * prefixed sendInv. A row also carries an invitation's id and content, timestamps kept as strings,
 * and a delete flag. All members are plain getters and setters with no checks, and nothing derives
 * one field from another.
 */
package com.valsalio.didi.model;

import java.util.List;

public class LikeList {

    /**
     * None of the four paging numbers is checked against the others. With totalRow 45 and pageSize
     * 20, nothing computes or enforces totalPage 3, and rows may hold any number of entries.
     */
    private int pageNo;
    private int pageSize;
    private int totalPage;
    private int totalRow;
    /**
     * Null until setRows is called. getRows returns this same list object, so changes made through
     * it show up in the bean.
     */
    private List<RowsBean> rows;

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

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
     * Static nested class, so rows can be created without a LikeList instance. It mirrors the same
     * eight attributes for both users: id, nickname, head image, invite code and its type, VIP
     * type and expiry, and rank.
     */
    public static class RowsBean {

        private String pointUserId;
        private String pointHeadImg;
        private String pointInviteCode;
        private int pointInviteCodeType;
        /**
         * Expiry times are Strings beside int VIP types; nothing here ties the two together or
         * checks the expiry.
         */
        private String pointVipExpireTime;
        private int pointVipType;
        private int pointUserRank;
        private String pointNickname;
        private String sendInvUserId;
        private int sendInvVipType;
        private String sendInvVipExpireTime;
        private String sendInvUserNickname;
        private String sendInvUserHeadImg;
        private String sendInvInviteCode;
        private int sendInvInviteCodeType;
        private int sendInvUserRank;
        private String invitationId;
        private String invitationContent;
        /**
         * createdOn, pointTime and pointTimeType are Strings and are never parsed here, so their
         * format is whatever the setter received.
         */
        private String createdOn;
        private String pointTime;
        /**
         * A String, unlike the int type codes elsewhere in the row, so compare it as text.
         */
        private String pointTimeType;
        /**
         * The accessors are isDelete and setDelete, following the boolean getter convention; the
         * field defaults to false.
         */
        private boolean delete;

        public boolean isDelete() {
            return delete;
        }

        public void setDelete(boolean delete) {
            this.delete = delete;
        }

        public int getPointVipType() {
            return pointVipType;
        }

        public void setPointVipType(int pointVipType) {
            this.pointVipType = pointVipType;
        }

        public String getPointVipExpireTime() {
            return pointVipExpireTime;
        }

        public void setPointVipExpireTime(String pointVipExpireTime) {
            this.pointVipExpireTime = pointVipExpireTime;
        }

        public int getPointInviteCodeType() {
            return pointInviteCodeType;
        }

        public void setPointInviteCodeType(int pointInviteCodeType) {
            this.pointInviteCodeType = pointInviteCodeType;
        }

        public int getPointUserRank() {
            return pointUserRank;
        }

        public void setPointUserRank(int pointUserRank) {
            this.pointUserRank = pointUserRank;
        }

        public String getPointInviteCode() {
            return pointInviteCode;
        }

        public void setPointInviteCode(String pointInviteCode) {
            this.pointInviteCode = pointInviteCode;
        }

        public String getSendInvVipExpireTime() {
            return sendInvVipExpireTime;
        }

        public void setSendInvVipExpireTime(String sendInvVipExpireTime) {
            this.sendInvVipExpireTime = sendInvVipExpireTime;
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

        public String getSendInvInviteCode() {
            return sendInvInviteCode;
        }

        public void setSendInvInviteCode(String sendInvInviteCode) {
            this.sendInvInviteCode = sendInvInviteCode;
        }

        public int getSendInvVipType() {
            return sendInvVipType;
        }

        public void setSendInvVipType(int sendInvVipType) {
            this.sendInvVipType = sendInvVipType;
        }

        public String getPointUserId() {
            return pointUserId;
        }

        public void setPointUserId(String pointUserId) {
            this.pointUserId = pointUserId;
        }

        public String getPointHeadImg() {
            return pointHeadImg;
        }

        public void setPointHeadImg(String pointHeadImg) {
            this.pointHeadImg = pointHeadImg;
        }

        public String getPointNickname() {
            return pointNickname;
        }

        public void setPointNickname(String pointNickname) {
            this.pointNickname = pointNickname;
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

        public String getCreatedOn() {
            return createdOn;
        }

        public void setCreatedOn(String createdOn) {
            this.createdOn = createdOn;
        }

        public String getPointTime() {
            return pointTime;
        }

        public void setPointTime(String pointTime) {
            this.pointTime = pointTime;
        }

        public String getPointTimeType() {
            return pointTimeType;
        }

        public void setPointTimeType(String pointTimeType) {
            this.pointTimeType = pointTimeType;
        }

    }
}
