/*
 * Holds one contact's profile fields as a LitePal model, so each instance maps to a table row and
 * can also go through Java serialization. Three fields, pinYin, firstLetter and typeD, carry
 * @Column(ignore = true) and live only in memory, so objects read back from the database have them
 * null or 0 until set again. setPinYin stores a sort name and derives firstLetter from it, either
 * an uppercase A to Z or "#", which getFirstLetter returns. getFriendHeadImg and getInviteCode
 * turn null or empty values into "", while every other getter returns its field as stored.
 */
package com.valsalio.didi.db;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Locale;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

/**
 * Extending LitePalSupport gives instances LitePal's save, update and delete calls; each field
 * below without an ignore annotation becomes a column.
 */
public class ContactFriendsDB extends LitePalSupport implements Serializable {
    private String friendId;// 好友编号
    private String friendNickName;// 好友昵称
    private String friendNotes;// 好友备注
    private String companyName;//公司名称
    private String departmentName;//部门名称
    private String operatingPost;//岗位
    private String inviteCode;// 用户邀请码
    private String gender;// 性别 0：未知 1：女 2：男
    private String areaCountryCode;// 	国家代码
    private String areaCityCode;// 	城市代码
    private String personalSign;// 个性签名
    private String mobile;//手机号
    private String email;//邮箱
    private String friendHeadImg;// 		好友头像
    private int userType;// 用户类型

    private int friendType;// 好友类型
    /**
     * isSelect and isInGroup have no ignore annotation, so LitePal stores them as columns just
     * like the profile fields.
     */
    private boolean isSelect;//是否选中
    private boolean isInGroup;//是否在群中
    private String vipType;//vip类型
    private String userUserName;
    private String vipExpireTime;//vip到期时间
    private String inviteCodeType;//普通用户还是大V邀请码
    private String userRank;//用户等级

    private String userId;
    /**
     * Not stored; it is set only through setPinYin, which also fills firstLetter.
     */
    @Column(ignore = true)
    private String pinYin;
    /**
     * Persisted separately from pinYin; setPinYin never writes this field, so the two values can
     * differ.
     */
    private String pingyinName;
    @Column(ignore = true)
    private String firstLetter;
    private int isColleague;
    private int isFriend;
    private int isMe;
    private int t;
    /**
     * Not stored either, so it starts at 0 on every object, including objects loaded from the
     * database.
     */
    @Column(ignore = true)
    private int typeD = 0;
    private int status;

    public int getTypeD() {
        return typeD;
    }

    public void setTypeD(int typeD) {
        this.typeD = typeD;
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

    public int getIsColleague() {
        return isColleague;
    }

    public void setIsColleague(int isColleague) {
        this.isColleague = isColleague;
    }

    public int getIsFriend() {
        return isFriend;
    }

    public void setIsFriend(int isFriend) {
        this.isFriend = isFriend;
    }

    public int getIsMe() {
        return isMe;
    }

    public void setIsMe(int isMe) {
        this.isMe = isMe;
    }

    public String getUserUserName() {
        return userUserName;
    }

    public void setUserUserName(String userUserName) {
        this.userUserName = userUserName;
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

    /**
     * Overrides the derived letter; a later setPinYin call replaces it again.
     */
    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public String getVipType() {
        return vipType;
    }

    public void setVipType(String vipType) {
        this.vipType = vipType;
    }

    public String getVipExpireTime() {
        return vipExpireTime;
    }

    public void setVipExpireTime(String vipExpireTime) {
        this.vipExpireTime = vipExpireTime;
    }

    public String getInviteCodeType() {
        return inviteCodeType;
    }

    public void setInviteCodeType(String inviteCodeType) {
        this.inviteCodeType = inviteCodeType;
    }

    public String getUserRank() {
        return userRank;
    }

    public void setUserRank(String userRank) {
        this.userRank = userRank;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFriendId() {
        return friendId;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    public String getFriendNickName() {
        return friendNickName;
    }

    public void setFriendNickName(String friendNickName) {
        this.friendNickName = friendNickName;
    }

    public String getFriendHeadImg() {
        // TextUtils.isEmpty is true for both null and "", so this getter never returns null.
        if(TextUtils.isEmpty(friendHeadImg)){
            return "";
        }
        return friendHeadImg;
    }

    public void setFriendHeadImg(String friendHeadImg) {
        this.friendHeadImg = friendHeadImg;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getFriendType() {
        return friendType;
    }

    public void setFriendType(int friendType) {
        this.friendType = friendType;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public boolean isInGroup() {
        return isInGroup;
    }

    public void setInGroup(boolean inGroup) {
        isInGroup = inGroup;
    }

    public String getFriendNotes() {
        return friendNotes;
    }

    public void setFriendNotes(String friendNotes) {
        this.friendNotes = friendNotes;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getInviteCode() {
        // Same null-to-empty rule as getFriendHeadImg, so callers can compare or concatenate
        // without a null check.
        if(TextUtils.isEmpty(inviteCode)){
            return "";
        }
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getPersonalSign() {
        return personalSign;
    }

    public void setPersonalSign(String personalSign) {
        this.personalSign = personalSign;
    }

    public String getAreaCountryCode() {
        return areaCountryCode;
    }

    public void setAreaCountryCode(String areaCountryCode) {
        this.areaCountryCode = areaCountryCode;
    }

    public String getAreaCityCode() {
        return areaCityCode;
    }

    public void setAreaCityCode(String areaCityCode) {
        this.areaCityCode = areaCityCode;
    }

    public int getT() {
        return t;
    }

    public void setT(int t) {
        this.t = t;
    }

    public String getPinYin() {
        return pinYin;
    }

    /**
     * Stores the argument in pinYin and files it under an index letter taken from its first
     * character. For "zhang" the first character uppercases to "Z", which matches, so firstLetter
     * becomes "Z"; for "3d" or a Chinese character the match fails and it becomes "#". A null or
     * empty argument leaves pinYin as it was and sets firstLetter to "#".
     */
    public void setPinYin(String userNickName) {
        if (!TextUtils.isEmpty(userNickName)) {
            this.pinYin = userNickName;
            String sortString = "";
            if (!TextUtils.isEmpty(userNickName)) {
                sortString = this.pinYin.substring(0, 1).toUpperCase(Locale.ROOT);
            }
            // matches needs the whole one-character string to be a plain ASCII capital, so
            // accented or full-width letters also fall through to "#".
            if (sortString.matches("[A-Z]")) {
                this.firstLetter = sortString;
            } else {
                this.firstLetter = "#";
            }

        } else {
            this.firstLetter = "#";
        }
    }

    /**
     * Null until setPinYin or setFirstLetter runs, because this field is never loaded from the
     * database.
     */
    public String getFirstLetter() {
        return firstLetter;
    }
}
