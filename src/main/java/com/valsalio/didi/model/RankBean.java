package com.valsalio.didi.model;

import java.util.List;

/**
 * One page of the friends' power ranking (power/rank/friends): the rows, how many friends there are in all
 * (total) and how many pages (totalPage).
 */
public class RankBean {
    private int total;
    private String totalPage;
    private List<RowsBean> rows;

    public int getTotal() {
        return total;
    }

    public String getTotalPage() {
        return totalPage;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    /** A friend in the ranking: who, their level and power, and whether power may be collected from them now. */
    public static class RowsBean {
        private String userId;
        private String nickName;
        private String headImg;
        private int userLevel;
        private String levelName;
        private String power;
        private boolean isSteals;

        public String getUserId() {
            return userId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getHeadImg() {
            return headImg;
        }

        public int getUserLevel() {
            return userLevel;
        }

        public String getLevelName() {
            return levelName;
        }

        public String getPower() {
            return power;
        }

        public boolean isSteals() {
            return isSteals;
        }
    }
}
