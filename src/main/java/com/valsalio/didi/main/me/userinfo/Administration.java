/*
 * Holds one person's summary as six string fields with getters and setters: id, nickname, head
 * image, company, department and post. Nothing is validated, so any field may be null and callers
 * must handle that before display.
 */
package com.valsalio.didi.main.me.userinfo;

// Server reply bean: a colleague as the HR file shows one (work matrix roles, subordinates).
public class Administration {
    /**
     * userId is text, so callers that need a number must parse it.
     */
    private String userId;
    private String nickName;
    /**
     * headImg is whatever string the reply carried; turning it into a loaded image is left to the
     * caller.
     */
    private String headImg;
    private String companyName;
    private String departmentName;
    private String operatingPost;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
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
}
