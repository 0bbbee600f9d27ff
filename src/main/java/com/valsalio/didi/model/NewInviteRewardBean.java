package com.valsalio.didi.model;

/** The user's standing in invite campaign 11001: friends invited and the reward earned so far (kept in ListDataSave, hence Serializable). */
public class NewInviteRewardBean implements java.io.Serializable {
    public String inviteSize;
    public String reward;
    public String currency;
}
