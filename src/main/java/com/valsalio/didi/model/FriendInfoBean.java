/*
 * Holds a user's profile, friendship, company and membership data, along with the paging fields
 * pageNo and pageSize, using plain getters and setters and no other logic. It is Serializable with
 * no declared serialVersionUID, so Java derives one from the class structure. Adding, removing or
 * retyping a field changes that value, and bytes written under the earlier structure then fail to
 * deserialize. Unset fields are null, or 0 and false for primitives, except personalSign, which
 * starts non-null.
 */
package com.valsalio.didi.model;

import java.io.Serializable;

public class FriendInfoBean implements Serializable {
    private String id;
    private String mobile;
    private String pingyinName;
    /**
     * Initialized so that getPersonalSign returns a non-null string until setPersonalSign is
     * passed null.
     */
    private String personalSign = "";
    private String inviteCode;
    private String userNickName;
    /**
     * Accessed through getUserUsername and setUserUsername, whose lower-case n differs from the
     * field name, so code that maps names derived from getters sees userUsername.
     */
    private String userUserName;
    private String userHeadImg;
    private int gender;
    private String email;
    private int status;
    /**
     * Its accessors are getIsFriend and setIsFriend, unlike isColleague, which uses isColleague
     * and setColleague.
     */
    private boolean isFriend;
    private boolean isColleague;
    private String companyName;
    private String companyId;
    private String departmentName;
    private String departmentId;
    private String operatingPost;
    /**
     * A boxed Boolean, so getContact returns null until it is set, and unboxing that null into a
     * boolean throws NullPointerException.
     */
    private Boolean isContact;
    private String friendApplyStatus;
    /**
     * pageNo and pageSize start at 0, and nothing here checks that they are positive.
     */
    private int pageNo;
    private int pageSize;
    private String invitationCount;
    private String computingPower;//算力
    private String level;//朋友等级
    private String friendNotes;
    private String memberNotes;
    private String pubKey;
    //用户vip类型 1:初级会员 2:中级会员 3:高级会员
    private int vipType;
    /**
     * Starts at 0, and this class defines no meaning for its values.
     */
    private int userType;
    //勋章数
    private int userMedalNum;
    //邀请码类型
    private int inviteCodeType;
    //用户vip到期时间
    private String vipExpireTime;
    /**
     * Serializing an instance whose station is non-null throws NotSerializableException unless
     * StationBean is itself Serializable.
     */
    private StationBean station;
    /**
     * Starts at 0, and this class defines no meaning for its values.
     */
    private int workingStatus;
    private int userRank;
    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getWorkingStatus() {
        return workingStatus;
    }

    public void setWorkingStatus(int workingStatus) {
        this.workingStatus = workingStatus;
    }

    public boolean isColleague() {
        return isColleague;
    }

    public void setColleague(boolean colleague) {
        isColleague = colleague;
    }

    public StationBean getStation() {
        return station;
    }

    public void setStation(StationBean station) {
        this.station = station;
    }

    public String getPingyinName() {
        return pingyinName;
    }

    public void setPingyinName(String pingyinName) {
        this.pingyinName = pingyinName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Can return null, because the field is a boxed Boolean and has no initializer.
     */
    public Boolean getContact() {
        return isContact;
    }

    public void setContact(Boolean contact) {
        isContact = contact;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    /**
     * Reads userUserName; the difference in case is only in the accessor names.
     */
    public String getUserUsername() {
        return userUserName;
    }

    public void setUserUsername(String userUsername) {
        this.userUserName = userUsername;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public String getOperatingPost() {
        return operatingPost;
    }

    public void setOperatingPost(String operatingPost) {
        this.operatingPost = operatingPost;
    }

    public int getUserMedalNum() {
        return userMedalNum;
    }

    public void setUserMedalNum(int userMedalNum) {
        this.userMedalNum = userMedalNum;
    }

    public int getVipType() {
        return vipType;
    }

    public void setVipType(int vipType) {
        this.vipType = vipType;
    }

    public String getVipExpireTime() {
        return vipExpireTime;
    }

    public void setVipExpireTime(String vipExpireTime) {
        this.vipExpireTime = vipExpireTime;
    }

    public int getInviteCodeType() {
        return inviteCodeType;
    }

    public void setInviteCodeType(int inviteCodeType) {
        this.inviteCodeType = inviteCodeType;
    }

    public int getUserRank() {
        return userRank;
    }

    public void setUserRank(int userRank) {
        this.userRank = userRank;
    }

    public String getFriendApplyStatus() {
        return friendApplyStatus;
    }

    public void setFriendApplyStatus(String friendApplyStatus) {
        this.friendApplyStatus = friendApplyStatus;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public String getUserHeadImg() {
        return userHeadImg;
    }

    public void setUserHeadImg(String userHeadImg) {
        this.userHeadImg = userHeadImg;
    }

    public String getInvitationCount() {
        return invitationCount;
    }

    public void setInvitationCount(String invitationCount) {
        this.invitationCount = invitationCount;
    }

    /**
     * Returns a primitive, so it is false until setIsFriend is called.
     */
    public boolean getIsFriend() {
        return isFriend;
    }

    public void setIsFriend(boolean isFriend) {
        this.isFriend = isFriend;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPersonalSign() {
        return personalSign;
    }

    /**
     * Accepts null, which replaces the non-null starting value.
     */
    public void setPersonalSign(String personalSign) {
        this.personalSign = personalSign;
    }

    public String getComputingPower() {
        return computingPower;
    }

    public void setComputingPower(String computingPower) {
        this.computingPower = computingPower;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getFriendNotes() {
        return friendNotes;
    }

    public void setFriendNotes(String friendNotes) {
        this.friendNotes = friendNotes;
    }

    public String getMemberNotes() {
        return memberNotes;
    }

    public void setMemberNotes(String memberNotes) {
        this.memberNotes = memberNotes;
    }

    public String getPubKey() {
        return pubKey;
    }

    /**
     * Stored as the string passed in, with no format check here.
     */
    public void setPubKey(String pubKey) {
        this.pubKey = pubKey;
    }
}
