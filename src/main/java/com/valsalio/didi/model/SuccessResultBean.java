/*
 * Holds the parts of a successful response as plain fields: a version string, three lists of
 * group, member-permission and member models, a message, a group id and three strings named gtn,
 * gtmn and gtmcn. Nothing is computed here. Each getter returns its field as last set, and every
 * field stays null until its setter runs.
 */
package com.valsalio.didi.model;

import java.util.List;

/**
 * 接口相应正常情况的相应实体
 */

public class SuccessResultBean {

    private String version;
    /**
     * The list setters store the caller's list itself, not a copy. Later changes to that list, or
     * to a list got back from a getter, show up in this bean.
     */
    private List<GroupInfoModel>  groupBase;
    private List<GroupMemberPermissionModel>  memberAuth;
    private List<GroupMemberInfoModel>  groupMember;
    private String  message;
    private String  groupId;
    private String  gtn;
    private String  gtmn;
    private String  gtmcn;


    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getGtn() {
        return gtn;
    }

    public void setGtn(String gtn) {
        this.gtn = gtn;
    }

    public String getGtmcn() {
        return gtmcn;
    }

    public void setGtmcn(String gtmcn) {
        this.gtmcn = gtmcn;
    }

    public String getGtmn() {
        return gtmn;
    }

    public void setGtmn(String gtmn) {
        this.gtmn = gtmn;
    }

    public List<GroupInfoModel> getGroupBase() {
        return groupBase;
    }

    public void setGroupBase(List<GroupInfoModel> groupBase) {
        this.groupBase = groupBase;
    }

    public List<GroupMemberPermissionModel> getMemberAuth() {
        return memberAuth;
    }

    public void setMemberAuth(List<GroupMemberPermissionModel> memberAuth) {
        this.memberAuth = memberAuth;
    }

    public List<GroupMemberInfoModel> getGroupMember() {
        return groupMember;
    }

    public void setGroupMember(List<GroupMemberInfoModel> groupMember) {
        this.groupMember = groupMember;
    }

}
