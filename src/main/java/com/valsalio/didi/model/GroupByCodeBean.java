package com.valsalio.didi.model;

/** A group found by its invite code (group/queryGroupByCode): its id and the code. */
public class GroupByCodeBean {
    private String id;
    private String groupCode;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGroupCode() {
        return groupCode;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }
}
