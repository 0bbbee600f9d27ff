/*
 * Holds one user's base profile as read from the reply, with a getter and setter per field and no
 * checks, so every value is exactly what was set, including null for missing text. The gender and
 * the subordinate count are ints that read 0 until set, so 0 also stands for an absent value.
 */
package com.valsalio.didi.model;

// Server reply bean: the HR file's base information (GET /api/user/setting/base/info).
public class UserInfoBean {
    private String nickName;
    /**
     * Kept as the raw int code, and no mapping to a label is done here.
     */
    private int gender;
    private String companyName;
    private String departmentName;
    private String operatingPost;
    private String jobLevel;
    private String leaderName;
    /**
     * The leader is given twice, by name and by id, as separate strings, and setting one never
     * updates the other.
     */
    private String leaderId;
    /**
     * A plain count with no lower bound enforced, so a negative number passed to the setter is
     * stored as is.
     */
    private int subordinatesNumber;
    private String officeLocation;
    /**
     * officeLocation and office are two independent text fields, and neither is built from the
     * other.
     */
    private String office;
    /**
     * Phone numbers and the zip code are strings, so leading zeros and symbols such as a plus sign
     * survive unchanged.
     */
    private String companyPhone;
    private String zipCode;
    private String mobile;
    private String email;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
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

    public String getJobLevel() {
        return jobLevel;
    }

    public void setJobLevel(String jobLevel) {
        this.jobLevel = jobLevel;
    }

    public String getLeaderName() {
        return leaderName;
    }

    public void setLeaderName(String leaderName) {
        this.leaderName = leaderName;
    }

    public String getLeaderId() {
        return leaderId;
    }

    public void setLeaderId(String leaderId) {
        this.leaderId = leaderId;
    }

    public int getSubordinatesNumber() {
        return subordinatesNumber;
    }

    public void setSubordinatesNumber(int subordinatesNumber) {
        this.subordinatesNumber = subordinatesNumber;
    }

    public String getOfficeLocation() {
        return officeLocation;
    }

    public void setOfficeLocation(String officeLocation) {
        this.officeLocation = officeLocation;
    }

    public String getOffice() {
        return office;
    }

    public void setOffice(String office) {
        this.office = office;
    }

    public String getCompanyPhone() {
        return companyPhone;
    }

    public void setCompanyPhone(String companyPhone) {
        this.companyPhone = companyPhone;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
