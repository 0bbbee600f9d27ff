package com.valsalio.didi.model;

/** One reward level of invite campaign 11001: up to endNum invited friends each one pays inviteMoney (kept in ListDataSave, hence Serializable). */
public class NewInviteEventRuleBean implements java.io.Serializable {
    public String startNum;
    public String endNum;
    public String inviteMoney;
}
