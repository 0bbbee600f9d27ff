/*
 * Serializable holder for one permission entry from the server, with no logic of its own.
 * SpaceFileInfo and SpaceUserBean hold permissionCode as a String, but this class holds it,
 * memberId and the member's type as ints. Moving a value between them needs a conversion, e.g. 50
 * here against "50" there.
 */
package com.valsalio.didi.main.clouddisk.bean;

import java.io.Serializable;


/**
 * One member's permission on a node (a person, a department or a company).
 */
public class SpacePermissionBean implements Serializable {

    private String id;
    private int memberId;
    private String memberName;
    private String avatar;
    private int memberType;
    private int type;
    private int permissionCode;
    /**
     * fileId and spaceId are text here, although SpaceFileInfo holds its id and spaceId as ints.
     */
    private String fileId;
    private String spaceId;
    private String createTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getMemberType() {
        return memberType;
    }

    public void setMemberType(int memberType) {
        this.memberType = memberType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPermissionCode() {
        return permissionCode;
    }

    public void setPermissionCode(int permissionCode) {
        this.permissionCode = permissionCode;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getSpaceId() {
        return spaceId;
    }

    public void setSpaceId(String spaceId) {
        this.spaceId = spaceId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

}
