/*
 * Describes one member of a group: membership settings, profile, relationship flags (friend,
 * colleague), organisation details, and VIP and invite-code data. It is Serializable, so an
 * instance can be written or passed as a whole. Apart from plain getters and setters, setPinYin
 * derives the firstLetter index from the stored text. firstLetter has no setter, so setPinYin is
 * the only way to change it. Several status fields that are ints in GroupDataBean are Strings
 * here, so values copied between the two classes need converting.
 */
package com.valsalio.didi.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Locale;

/**
 * With no serialVersionUID declared, Java derives one from the class structure. Adding, removing
 * or retyping a field changes that identity, and copies serialised under the old shape will not
 * deserialise.
 */
public class GroupMembersBean implements Serializable {
    private String id; //主键
    private String groupId;//群id
    private String userId;//用户id
    private String joinTime;
    private String beInviteUserId;//被邀请用户id
    private String beOwnerTime;//成为群主时间
    private int memberLeval;//用户在群内的职级 1:群主 2:管理员 3:普通成员
    private int mutedStatus;//禁言开关 1:开启 0:关闭
    private int authStatus;//添加好友权限 1:开启 0:关闭
    private String nickName;//用户群昵称
    private String userHeadImg;//用户群头像
    private int muteNotifications;//消息免打扰 1:开启 0:关闭
    private int additionalStatus;//移出成员开关 1:开启 0:关闭
    private String channelCode;//通道号
    /**
     * Unlike the int of the same name in GroupDataBean, this and the status fields down to
     * stickyStatus are Strings, may be null, and are stored without parsing.
     */
    private String screenshotsReminderStatus;//禁止截屏提醒
    private int forbiddenWordsStatus;//敏感词状态
    private String memberSingleChatStatus;//成员单聊开关 1:开启 0:关闭
    private String sendPicturesStatus;//发送图片状态0：允许发送 1：禁止发送
    private String sendConnectionStatus;//发送连接状态0：允许发送 1：禁止发送
    private String copyMessagesStauts;//复制消息状态
    private String stickyStatus;//备注名是否展示群消息列表
    private String memberNotes;//群备注名
    private String friendNotes;//好友备注名
    /**
     * Starts as an empty string, but setPinYin stores whatever it is given, including null, so
     * getPinYin can return null after setPinYin(null).
     */
    private String pinYin = "";     //用户昵称拼音
    /**
     * Starts as an empty string and stays so until setPinYin runs. From then on it is always a
     * single character: an uppercase A to Z, or #.
     */
    private String firstLetter = ""; //用户昵称拼音转换为大写首字母
    private int vipType;
    private String vipExpireTime;
    private int inviteCodeType;
    private String inviteCode;
    private int userRank;
    private String companyName;//公司名称
    private String departmentName;//部门名称
    /**
     * Any value other than 1, including the default 0, is not marked as a colleague.
     */
    private int isColleague;//是否同事 1 是
    private int isFriend;//是否好友 1 是 0 否
    /**
     * Set independently of pinYin; changing it does not update firstLetter.
     */
    private String pinyinName;//昵称拼音首字母
    private String operatingPost;//职位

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

    public String getPinyinName() {
        return pinyinName;
    }

    public void setPinyinName(String pinyinName) {
        this.pinyinName = pinyinName;
    }

    public String getOperatingPost() {
        return operatingPost;
    }

    public void setOperatingPost(String operatingPost) {
        this.operatingPost = operatingPost;
    }

    public String getPinYin() {
        return pinYin;
    }

    /**
     * Stores the argument as pinYin, then recomputes firstLetter from its first character. For
     * "zhang" the letter is Z; for "3abc" the digit fails the [A-Z] test and gives #; null or an
     * empty string gives # through the else branch.
     */
    public void setPinYin(String userNickName) {
        this.pinYin = userNickName;
        if (!TextUtils.isEmpty(userNickName) && pinYin.length() > 0){
            String letter = "#";
            // Uppercasing one character can give more than one (ß becomes SS). Such results, and
            // any non-Latin first character such as a Chinese one, fail the single-letter pattern
            // and fall back to #.
            if(!TextUtils.isEmpty(pinYin) && !TextUtils.isEmpty(pinYin.substring(0, 1))){
                // toUpperCase uses Locale.ROOT, so "i" becomes "I" whatever the device locale is.
                letter = pinYin.substring(0, 1).toUpperCase(Locale.ROOT);
                if (!letter.matches("[A-Z]")){
                    letter = "#";
                }
            }
            // Written in both branches, so each call overwrites the previous letter.
            this.firstLetter = letter;
        }else{
            this.firstLetter = "#";
        }
    }

    /**
     * Returns "" if setPinYin was never called, which differs from the # used for text without a
     * Latin first letter.
     */
    public String getFirstLetter() {
        return firstLetter;
    }

    public String getUserHeadImg() {
        return userHeadImg;
    }

    public void setUserHeadImg(String userHeadImg) {
        this.userHeadImg = userHeadImg;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getJoinTime() {
        return joinTime;
    }

    public void setJoinTime(String joinTime) {
        this.joinTime = joinTime;
    }

    public String getBeInviteUserId() {
        return beInviteUserId;
    }

    public void setBeInviteUserId(String beInviteUserId) {
        this.beInviteUserId = beInviteUserId;
    }

    public String getBeOwnerTime() {
        return beOwnerTime;
    }

    public void setBeOwnerTime(String beOwnerTime) {
        this.beOwnerTime = beOwnerTime;
    }

    public int getMemberLeval() {
        return memberLeval;
    }

    public void setMemberLeval(int memberLeval) {
        this.memberLeval = memberLeval;
    }

    public int getMutedStatus() {
        return mutedStatus;
    }

    public void setMutedStatus(int mutedStatus) {
        this.mutedStatus = mutedStatus;
    }

    public int getAdditionalStatus() {
        return additionalStatus;
    }

    public void setAdditionalStatus(int additionalStatus) {
        this.additionalStatus = additionalStatus;
    }

    public int getAuthStatus() {
        return authStatus;
    }

    public void setAuthStatus(int authStatus) {
        this.authStatus = authStatus;
    }



    public int getMuteNotifications() {
        return muteNotifications;
    }

    public void setMuteNotifications(int muteNotifications) {
        this.muteNotifications = muteNotifications;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public String getScreenshotsReminderStatus() {
        return screenshotsReminderStatus;
    }

    public void setScreenshotsReminderStatus(String screenshotsReminderStatus) {
        this.screenshotsReminderStatus = screenshotsReminderStatus;
    }

    public int getForbiddenWordsStatus() {
        return forbiddenWordsStatus;
    }

    public void setForbiddenWordsStatus(int forbiddenWordsStatus) {
        this.forbiddenWordsStatus = forbiddenWordsStatus;
    }

    public String getMemberSingleChatStatus() {
        return memberSingleChatStatus;
    }

    public void setMemberSingleChatStatus(String memberSingleChatStatus) {
        this.memberSingleChatStatus = memberSingleChatStatus;
    }

    public String getSendPicturesStatus() {
        return sendPicturesStatus;
    }

    public void setSendPicturesStatus(String sendPicturesStatus) {
        this.sendPicturesStatus = sendPicturesStatus;
    }

    public String getSendConnectionStatus() {
        return sendConnectionStatus;
    }

    public void setSendConnectionStatus(String sendConnectionStatus) {
        this.sendConnectionStatus = sendConnectionStatus;
    }

    public String getCopyMessagesStauts() {
        return copyMessagesStauts;
    }

    public void setCopyMessagesStauts(String copyMessagesStauts) {
        this.copyMessagesStauts = copyMessagesStauts;
    }
    public String getStickyStatus() {
        return stickyStatus;
    }

    public void setStickyStatus(String stickyStatus) {
        this.stickyStatus = stickyStatus;
    }
    public String getMemberNotes() {
        return memberNotes;
    }

    public void setMemberNotes(String memberNotes) {
        this.memberNotes = memberNotes;
    }

    public String getFriendNotes() {
        return friendNotes;
    }

    public void setFriendNotes(String friendNotes) {
        this.friendNotes = friendNotes;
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

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public int getUserRank() {
        return userRank;
    }

    public void setUserRank(int userRank) {
        this.userRank = userRank;
    }
}
