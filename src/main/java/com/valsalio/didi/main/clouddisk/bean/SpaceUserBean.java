/*
 * Serializable holder whose every field, ids and codes included, is a String. Its permissionCode
 * compares directly with the String codes that SpaceEdBean and SpaceFileInfo use, as
 * ChangeQxListDialog does with equals. memberId and the other ids need parsing before they meet
 * the int fields of SpacePermissionBean or SpaceFileInfo.
 */
package com.valsalio.didi.main.clouddisk.bean;

import java.io.Serializable;


/**
 * A member row of the space and permission screens, every value held as text.
 */
public class SpaceUserBean implements Serializable {

    private String id;
    private String name;
    private String img;
    private String type;
    private String memberType;
    private String memberId;
    private String fileId;
    private String spaceId;
    private String permissionCode;
    /** When the member was added (as the server writes it). */
    private String creatTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMemberType() {
        return memberType;
    }

    public void setMemberType(String memberType) {
        this.memberType = memberType;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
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

    public String getPermissionCode() {
        return permissionCode;
    }

    public void setPermissionCode(String permissionCode) {
        this.permissionCode = permissionCode;
    }

    /**
     * A JSON mapper that matches by field name, as Gson does, needs the key spelled creatTime,
     * exactly as the field is.
     */
    public String getCreatTime() {
        return creatTime;
    }

    public void setCreatTime(String creatTime) {
        this.creatTime = creatTime;
    }
}
