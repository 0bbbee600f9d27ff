/*
 * Mutable holder pairing invitation details with a payload kept as a raw String in data, unlike
 * TuiDataBean, which holds a structured Data object. Every field has a plain getter and setter
 * with no checks, and any list or string passed in is stored as given.
 */
package com.valsalio.didi.main.im.audiocall;

import java.util.List;

public class TuiBeanBean {


    /**
     * actionType : 0
     * businessID : 1
     * groupID : gi6XBZ3h235456
     * onlineUserOnly : false
     * timeout : 20
     */


    private int actionType;
    private int businessID;
    /**
     * Held unparsed as a String, and nothing in this class turns it into a Data or TuiDataBean, so
     * callers must do any parsing themselves.
     */
    private String data;
    private String groupID;
    private String inviteID;
    /**
     * Stored and returned by reference, so later changes to the list passed to setInviteeList show
     * through getInviteeList; null until set.
     */
    private List<String> inviteeList;
    private String inviter;

    private String line_busy;

    public String getLine_busy() {
        return line_busy;
    }

    public void setLine_busy(String line_busy) {
        this.line_busy = line_busy;
    }

    /**
     * Declared after the line_busy accessors but part of the same field set; defaults to false
     * until set.
     */
    private boolean onlineUserOnly;
    /**
     * Whole-number timeout with no unit fixed by this class; reads 0 until set.
     */
    private int timeout;

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public int getActionType() {
        return actionType;
    }

    public void setBusinessID(int businessID) {
        this.businessID = businessID;
    }

    public int getBusinessID() {
        return businessID;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public String getGroupID() {
        return groupID;
    }

    public void setInviteID(String inviteID) {
        this.inviteID = inviteID;
    }

    public String getInviteID() {
        return inviteID;
    }

    public void setInviteeList(List<String> inviteeList) {
        this.inviteeList = inviteeList;
    }

    public List<String> getInviteeList() {
        return inviteeList;
    }

    public void setInviter(String inviter) {
        this.inviter = inviter;
    }

    public String getInviter() {
        return inviter;
    }

    public void setOnlineUserOnly(boolean onlineUserOnly) {
        this.onlineUserOnly = onlineUserOnly;
    }

    public boolean getOnlineUserOnly() {
        return onlineUserOnly;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getTimeout() {
        return timeout;
    }

}
