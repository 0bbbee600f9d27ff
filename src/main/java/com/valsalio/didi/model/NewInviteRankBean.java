package com.valsalio.didi.model;

/** One row of the invite campaign's ranking (/api/activity/rank/invite/list). */
public class NewInviteRankBean {
    public int rank;
    public String nickName;
    public String headImg;
    public String userLevel;
    public int isVip;
    public String inviteNum;
    public String inviteAmount;
}
