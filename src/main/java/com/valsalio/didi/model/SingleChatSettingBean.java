/*
 * Wraps the reply's rows in a list that starts empty, so getRows is not null on a new object. It
 * can still become null if setRows is given null. Each row holds ids, flags and a retention value
 * as plain fields with no checks.
 */
package com.valsalio.didi.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Server reply of usersession/list: the one-to-one chat settings of a user towards a friend (at
 * most one row): pin (topFlag 1), do-not-disturb (noNoticeFlag 1) and the message retention in hours.
 */
public class SingleChatSettingBean {
    private List<RowsBean> rows = new ArrayList<>();

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public static class RowsBean {
        private String id;
        private String userId;
        private String friendId;
        /**
         * topFlag and noNoticeFlag are ints that default to 0 when absent, so a missing flag reads
         * the same as one sent as 0.
         */
        private int topFlag;
        private int noNoticeFlag;
        /**
         * The retention is held as a String, so a caller must parse it before any arithmetic; it
         * stays null when the reply leaves it out.
         */
        private String msgExpireTime;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getFriendId() {
            return friendId;
        }

        public void setFriendId(String friendId) {
            this.friendId = friendId;
        }

        public int getTopFlag() {
            return topFlag;
        }

        public void setTopFlag(int topFlag) {
            this.topFlag = topFlag;
        }

        public int getNoNoticeFlag() {
            return noNoticeFlag;
        }

        public void setNoNoticeFlag(int noNoticeFlag) {
            this.noNoticeFlag = noNoticeFlag;
        }

        public String getMsgExpireTime() {
            return msgExpireTime;
        }

        public void setMsgExpireTime(String msgExpireTime) {
            this.msgExpireTime = msgExpireTime;
        }
    }
}
