package com.valsalio.didi.main.organizational;

import java.io.Serializable;

/**
 * A node of the organisation tree: a department (type 1) or a person (type 2), with its parent,
 * level and display data. select is the node's checked state in pickers.
 */
public class OrganInfo implements Serializable {

    private int id;
    private int type;
    /** Busy (has entries) in the span a schedule's participant list asks about; set by the schedule screens. */
    public boolean fm;
    private String name;
    private String logo;
    private String label;
    private String value;
    private int parentId;
    private int level;
    private String code;
    private String companyId;
    private String companyName;
    private String departmentName;
    private String operatingPost;
    private int peopleNumber;
    private String memberId;
    private int memberType;
    private String friendId;
    private String userId;
    private String permissionCode;
    private boolean select;
    private String subCompanyId;
    /** the people under this department, filled in by the pickers (not sent by the server) */
    private transient java.util.Set<OrganInfo> subList = new java.util.HashSet<>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isFm() {
        return fm;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getOperatingPost() {
        return operatingPost;
    }

    public void setOperatingPost(String operatingPost) {
        this.operatingPost = operatingPost;
    }

    public int getPeopleNumber() {
        return peopleNumber;
    }

    public void setPeopleNumber(int peopleNumber) {
        this.peopleNumber = peopleNumber;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public int getMemberType() {
        return memberType;
    }

    public void setMemberType(int memberType) {
        this.memberType = memberType;
    }

    public String getFriendId() {
        return friendId;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPermissionCode() {
        return permissionCode;
    }

    public void setPermissionCode(String permissionCode) {
        this.permissionCode = permissionCode;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getSubCompanyId() {
        return subCompanyId;
    }

    public void setSubCompanyId(String subCompanyId) {
        this.subCompanyId = subCompanyId;
    }

    public java.util.Set<OrganInfo> getSubList() {
        if (subList == null) {
            subList = new java.util.HashSet<>();
        }
        return subList;
    }

    public void setSubList(java.util.Set<OrganInfo> subList) {
        this.subList = subList;
    }
}
