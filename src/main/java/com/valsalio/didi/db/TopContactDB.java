/*
 * Contact entry stored through LitePal that is also Serializable. The fields marked @Column(ignore
 * = true) are pinYin, isFriend, isColleague, inviteCode and firstLetter. They are left out of the
 * table but are not transient, so they still travel with Java serialization. setPinYin derives
 * pinYin and firstLetter from given text; the stored pingyinName column is separate from both.
 */
package com.valsalio.didi.db;

import android.text.TextUtils;

import com.valsalio.didi.utils.Cn2Spell;

import java.io.Serializable;
import java.util.Locale;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class TopContactDB extends LitePalSupport implements Serializable {

    private String companyName;
    private String departmentName;
    private String pingyinName;
    private String userId;
    private String contactId;
    private int status;
    private String userHeadImg;
    private String userNickName;
    /**
     * Never loaded from the database, so after a query this is null until setPinYin runs.
     */
    @Column(ignore = true)
    private String pinYin;
    @Column(ignore = true)
    private int isFriend;
    @Column(ignore = true)
    private int   isColleague;
    @Column(ignore = true)
    private String inviteCode;

    private String operatingPost;

    public String getOperatingPost() {
        return operatingPost;
    }

    public void setOperatingPost(String operatingPost) {
        this.operatingPost = operatingPost;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public int getIsFriend() {
        return isFriend;
    }

    public void setIsFriend(int isFriend) {
        this.isFriend = isFriend;
    }

    public int getIsColleague() {
        return isColleague;
    }

    public void setIsColleague(int isColleague) {
        this.isColleague = isColleague;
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

    public String getPingyinName() {
        return pingyinName;
    }

    public void setPingyinName(String pingyinName) {
        this.pingyinName = pingyinName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUserHeadImg() {
        return userHeadImg;
    }

    public void setUserHeadImg(String userHeadImg) {
        this.userHeadImg = userHeadImg;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public String getPinYin() {
        return pinYin;
    }

    /**
     * Sets the letter directly and skips the A to Z check in setPinYin; a later setPinYin call
     * overwrites it.
     */
    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    @Column(ignore = true)
    private String firstLetter;



    /**
     * Converts the text through Cn2Spell and keeps its upper-cased first character as firstLetter
     * when that character is A to Z, otherwise "#". Example: pinyin zhang gives Z and pinyin 9a
     * gives #. Empty input sets "#" and leaves pinYin unchanged.
     */
    public void setPinYin(String userNickName) {
        if (!TextUtils.isEmpty(userNickName)) {
            pinYin = Cn2Spell.getPinYin(userNickName);
            // An empty pinyin gives "", which fails the match below and so becomes "#";
            // Locale.ROOT keeps the upper-casing the same in every device language.
            firstLetter = TextUtils.isEmpty(pinYin) ? "" : pinYin.substring(0, 1).toUpperCase(Locale.ROOT);
            if (!firstLetter.matches("[A-Z]"))
                firstLetter = "#";
        } else firstLetter = "#";
    }

    public String getFirstLetter() {
        return firstLetter;
    }
}
