package com.valsalio.didi.model;

import java.util.List;

/**
 * The invitation summary (inviteSize, reward, currency) and one page of invited friends (rows) of the invite
 * campaign and the daily invitation reward.
 */
public class NewInvaListBean {
    public int inviteSize;
    public String reward;
    public String currency;
    public int total;
    public List<RowsBean> rows;

    /** One invited friend; status 0 waiting, 1 rewarded, 2 invalid. */
    public static class RowsBean {
        public String beInviteNick;
        public String beInviteHeadImg;
        public int beInviteUserRank;
        public long registerTime;
        public int status;
        public String amount;
        public String currency;
    }
}
