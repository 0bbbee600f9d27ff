/*
 * Holds one group chat's settings and profile as a LitePal model. Because it extends
 * LitePalSupport, an instance can be saved and queried as a table row, and each field below
 * becomes a column. The class has no logic beyond plain accessors, apart from two defaults set in
 * Java and the null fallback in getSaveTime. So what each integer switch or string means is
 * decided by the code that fills and reads these objects.
 */
package com.valsalio.didi.db;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class GroupChatDB extends LitePalSupport {
    private int groupStatus;
    private String groupName;
    private String groupCode;
    private String groupAvatar;
    private String ids;
    /**
     * Member count is kept as text, not a number. A new instance reports "0" until setPeople is
     * called, so a caller that parses it gets zero instead of meeting null.
     */
    private String people = "0";
    /**
     * The -1 is only a column default in the table schema. The Java field itself starts at 0 on a
     * new instance, so an object built in code reports 0 until it is set, while a row inserted
     * without a value for this column holds -1.
     */
    @Column(defaultValue = "-1")
    private int groupTab;
    private int enabled;
    private int showProfile;
    private String pinyinName;
    private String groupProfileId;
    private String groupProfileCreateName;
    private String groupProfileCreateTime;
    private String groupProfileCreateUserId;
    private int maxPeople;
    private int sendRedpacketStatus;
    /**
     * Unlike groupTab, both defaults agree here: the schema default and the field initializer are
     * both 1. So a new object and a row inserted without a value both start at type 1.
     */
    @Column(defaultValue = "1")
    private int groupType = 1;
    /**
     * Read through isSelect() and written through setSelect(boolean), not getIsSelect or
     * setIsSelect.
     */
    private boolean isSelect;
    private int groupOwnerType;
    private String userId;
    private String groupProfile;
    private int memberLevelStatus;//身份开关
    private int addCheck;//好友审核开关
    private int inviteAuth;//成员邀请权限
    private String country;//国籍
    private String city;//城市
    private int screenshotsReminderStatus;//截屏提醒 开关
    private int forbiddenWordsStatus;//禁言 开关
    private int memberSingleChatStatus;//私聊 开关
    private int sendPicturesStatus;//发送图片
    /**
     * Like the commented switches above, these two are plain ints with no declared default, so a
     * new object starts with 0 in each.
     */
    private int sendConnectionStatus;
    private int copyMessagesStatus;
    /**
     * Times are kept as strings, so any ordering or arithmetic needs parsing by the caller. Only
     * saveTime has a fallback for null, in getSaveTime.
     */
    private String createTime;
    private String saveTime;
    private String groupLevel;
    private String updatedOn;
    private int t;

    public String getGroupProfileCreateUserId() {
        return groupProfileCreateUserId;
    }

    public void setGroupProfileCreateUserId(String groupProfileCreateUserId) {
        this.groupProfileCreateUserId = groupProfileCreateUserId;
    }

    public String getGroupProfileCreateTime() {
        return groupProfileCreateTime;
    }

    public void setGroupProfileCreateTime(String groupProfileCreateTime) {
        this.groupProfileCreateTime = groupProfileCreateTime;
    }

    public String getGroupProfileCreateName() {
        return groupProfileCreateName;
    }

    public void setGroupProfileCreateName(String groupProfileCreateName) {
        this.groupProfileCreateName = groupProfileCreateName;
    }

    public String getGroupProfileId() {
        return groupProfileId;
    }

    public void setGroupProfileId(String groupProfileId) {
        this.groupProfileId = groupProfileId;
    }

    public String getPinyinName() {
        return pinyinName;
    }

    public void setPinyinName(String pinyinName) {
        this.pinyinName = pinyinName;
    }

    public int getShowProfile() {
        return showProfile;
    }

    public void setShowProfile(int showProfile) {
        this.showProfile = showProfile;
    }

    public int getEnabled() {
        return enabled;
    }

    public void setEnabled(int enabled) {
        this.enabled = enabled;
    }

    /**
     * Returns 0 for an object built in code and never set, not the -1 schema default.
     */
    public int getGroupTab() {
        return groupTab;
    }

    public void setGroupTab(int groupTab) {
        this.groupTab = groupTab;
    }

    public String getIds() {
        return ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getGroupStatus() {
        return groupStatus;
    }

    public void setGroupStatus(int groupStatus) {
        this.groupStatus = groupStatus;
    }

    public String getGroupAvatar() {
        return groupAvatar;
    }

    public void setGroupAvatar(String groupAvatar) {
        this.groupAvatar = groupAvatar;
    }

    public String getGroupCode() {
        return groupCode;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }

    /**
     * Returns the text as stored, "0" by default. No numeric check is made, so any string given to
     * setPeople comes back unchanged.
     */
    public String getPeople() {
        return people;
    }

    public void setPeople(String people) {
        this.people = people;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public int getGroupOwnerType() {
        return groupOwnerType;
    }

    public void setGroupOwnerType(int groupOwnerType) {
        this.groupOwnerType = groupOwnerType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getGroupProfile() {
        return groupProfile;
    }

    public void setGroupProfile(String groupProfile) {
        this.groupProfile = groupProfile;
    }

    public int getMemberLevelStatus() {
        return memberLevelStatus;
    }

    public void setMemberLevelStatus(int memberLevelStatus) {
        this.memberLevelStatus = memberLevelStatus;
    }

    public int getAddCheck() {
        return addCheck;
    }

    public void setAddCheck(int addCheck) {
        this.addCheck = addCheck;
    }

    public int getInviteAuth() {
        return inviteAuth;
    }

    public void setInviteAuth(int inviteAuth) {
        this.inviteAuth = inviteAuth;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getScreenshotsReminderStatus() {
        return screenshotsReminderStatus;
    }

    public void setScreenshotsReminderStatus(int screenshotsReminderStatus) {
        this.screenshotsReminderStatus = screenshotsReminderStatus;
    }

    public int getForbiddenWordsStatus() {
        return forbiddenWordsStatus;
    }

    public void setForbiddenWordsStatus(int forbiddenWordsStatus) {
        this.forbiddenWordsStatus = forbiddenWordsStatus;
    }

    public int getMemberSingleChatStatus() {
        return memberSingleChatStatus;
    }

    public void setMemberSingleChatStatus(int memberSingleChatStatus) {
        this.memberSingleChatStatus = memberSingleChatStatus;
    }

    public int getSendPicturesStatus() {
        return sendPicturesStatus;
    }

    public void setSendPicturesStatus(int sendPicturesStatus) {
        this.sendPicturesStatus = sendPicturesStatus;
    }

    public int getSendConnectionStatus() {
        return sendConnectionStatus;
    }

    public void setSendConnectionStatus(int sendConnectionStatus) {
        this.sendConnectionStatus = sendConnectionStatus;
    }

    public int getCopyMessagesStatus() {
        return copyMessagesStatus;
    }

    public void setCopyMessagesStatus(int copyMessagesStatus) {
        this.copyMessagesStatus = copyMessagesStatus;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * Returns "0" instead of null when no save time is set, for example on a fresh object or after
     * setSaveTime(null). Callers can therefore parse the result without a null check, but the
     * field itself still holds null.
     */
    public String getSaveTime() {
        if (saveTime == null) {
            return "0";
        }
        return saveTime;
    }

    /**
     * Accepts null, after which getSaveTime reports "0" again.
     */
    public void setSaveTime(String saveTime) {
        this.saveTime = saveTime;
    }

    public String getGroupLevel() {
        return groupLevel;
    }

    public void setGroupLevel(String groupLevel) {
        this.groupLevel = groupLevel;
    }

    public String getUpdatedOn() {
        return updatedOn;
    }

    public void setUpdatedOn(String updatedOn) {
        this.updatedOn = updatedOn;
    }

    public int getT() {
        return t;
    }

    public void setT(int t) {
        this.t = t;
    }

    public int getMaxPeople() {
        return maxPeople;
    }

    public void setMaxPeople(int maxPeople) {
        this.maxPeople = maxPeople;
    }

    public int getSendRedpacketStatus() {
        return sendRedpacketStatus;
    }

    public void setSendRedpacketStatus(int sendRedpacketStatus) {
        this.sendRedpacketStatus = sendRedpacketStatus;
    }

    /**
     * Returns 1 unless setGroupType has changed it.
     */
    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }
}
