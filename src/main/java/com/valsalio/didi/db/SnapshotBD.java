/*
 * A LitePal model with one row per snapshot, keeping the member list as a single JSON text column
 * with its count alongside.
 */
package com.valsalio.didi.db;

import org.litepal.crud.LitePalSupport;

/**
 * Cached group member snapshot (the members a message was sent to), keyed by snapshot_id;
 * membersList is the members' JSON text.
 */
public class SnapshotBD extends LitePalSupport {
    private String snapshot_id;
    private String groupId;
    private String createTime;
    private String membersList;
    /**
     * membersNumber is set apart from membersList, and nothing here keeps them equal, so a writer
     * that changes the list must set the count too. A new row starts at 0.
     */
    private int membersNumber;

    public String getSnapshot_id() {
        return snapshot_id;
    }

    public void setSnapshot_id(String snapshot_id) {
        this.snapshot_id = snapshot_id;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getMembersList() {
        return membersList;
    }

    public void setMembersList(String membersList) {
        this.membersList = membersList;
    }

    public int getMembersNumber() {
        return membersNumber;
    }

    public void setMembersNumber(int membersNumber) {
        this.membersNumber = membersNumber;
    }
}
