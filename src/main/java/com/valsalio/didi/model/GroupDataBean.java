/*
 * Holds, in one flat mutable object, a user's membership record in a group together with that
 * group's own settings and profile. One instance therefore answers per-member questions (rank,
 * mute, nickname) and per-group ones (name, level, freeze state, limits). Every member is a
 * private field reached only through a plain getter and setter pair, with no validation, no
 * cross-field rules and no shared state between instances. Most flags are ints whose meaning comes
 * from the field comments. Because unset ints stay 0, an instance filled from partial data reads
 * as switched off, allowed, normal or unrestricted for those fields. The only accessor with logic
 * is getPeople.
 */
package com.valsalio.didi.model;

/**
 * No constructor is declared, so a new instance starts with null strings and zero ints until each
 * setter is called.
 */
public class GroupDataBean {

    private String id; //主键
    private String groupId;//群id
    private String userId;//用户id
    private String joinTime;
    private String beInviteUserId;//被邀请用户id
    private String beOwnerTime;//成为群主时间
    /**
     * Values outside 1 to 3 are stored unchanged; an unset record holds 0, which matches none of
     * the listed ranks.
     */
    private int memberLeval;//用户在群内的职级 1:群主 2:管理员 3:普通成员
    /**
     * Switches like this one use 1 for on and 0 for off. That is the reverse of
     * sendPicturesStatus, sendConnectionStatus and sendRedpacketStatus, where 0 allows and 1
     * forbids, so check which scheme a field uses before testing it.
     */
    private int mutedStatus;//禁言开关 1:开启 0:关闭
    private int authStatus;//添加好友权限 1:开启 0:关闭
    private String nickName;//用户群昵称
    private String userHeadImg;//用户群头像
    private int muteNotifications;//消息免打扰 1:开启 0:关闭
    private int additionalStatus;//移出成员开关 1:开启 0:关闭
    private String channelCode;//通道号
    private int screenshotsReminderStatus;//禁止截屏提醒
    private int forbiddenWordsStatus;//成员敏感词状态
    private int groupForbiddenWordsStatus;//群组敏感词状态

    private int memberSingleChatStatus;//成员单聊开关 1:开启 0:关闭
    private int sendPicturesStatus;//发送图片状态0：允许发送 1：禁止发送
    private int sendConnectionStatus;//发送连接状态0：允许发送 1：禁止发送
    private int copyMessagesStauts;//复制消息状态
    private int stickyStatus;//备注名是否展示群消息列表
    /**
     * Kept as a String rather than an int and may hold null; getPeople hides the null but does not
     * check that the text is numeric.
     */
    private String people;         // 群人数

    /**
     * Defaults to 0, the normal state, until set, so a freshly built object never reads as frozen.
     */
    private int groupStatus;   //群冻结状态  0 正常    1冻结
    private String groupName;  //群名称
    private int groupType;     //群聊类型
    /**
     * Rank of the group itself, distinct from memberLeval, which ranks the user inside it.
     */
    private int groupLevel;   //群级别 1:普通群 2:原创部群 3:原创办群4:精销学习群5:精销营销群
    private int groupTab;         //群标签 1:未角标 2:角标
    private String groupAvatar;
    private String memberNotes;//群备注名
    private int saveTime;
    private int inGroup;

    private String city;
    private String country;
    private String groupProfile;
    /**
     * Stored only; nothing here compares it with people, so a count above the limit is not
     * rejected.
     */
    private int maxPeople;//群聊人数上限
    private int userType;//用户身份
    private int inviteAuth;//拖人进群的条件
    private String groupCode;//群号
    /**
     * An unset object reads 0, so it behaves as having no restriction until the value is filled
     * in.
     */
    private int addCheck;//    入群验证 0 无限制 1 需要验证码 2 需要管理员

    public int getInGroup() {
        return inGroup;
    }

    public void setInGroup(int inGroup) {
        this.inGroup = inGroup;
    }

    public int getGroupTab() {
        return groupTab;
    }

    public void setGroupTab(int groupTab) {
        this.groupTab = groupTab;
    }
    public int getSendRedpacketStatus() {
        return sendRedpacketStatus;
    }
    public void setSendRedpacketStatus(int sendRedpacketStatus) {
        this.sendRedpacketStatus = sendRedpacketStatus;
    }

    /**
     * Declared among the accessors but an ordinary instance field like the rest; its 0 default
     * means sending is allowed.
     */
    private int sendRedpacketStatus;//发送红包状态0：允许发送 1：禁止发送
    public String getMemberNotes() {
        return memberNotes;
    }

    public void setMemberNotes(String memberNotes) {
        this.memberNotes = memberNotes;
    }

    public int getSaveTime() {
        return saveTime;
    }

    public void setSaveTime(int saveTime) {
        this.saveTime = saveTime;
    }


    public int getGroupStatus() {
        return groupStatus;
    }

    public void setGroupStatus(int groupStatus) {
        this.groupStatus = groupStatus;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getMemberLevelStatus() {
        return memberLevelStatus;
    }

    public void setMemberLevelStatus(int memberLevelStatus) {
        this.memberLevelStatus = memberLevelStatus;
    }

    /**
     * Also declared mid-class; under the 1 on, 0 off scheme its default 0 reads as switched off.
     */
    private int memberLevelStatus;//成员升级开关 1:开启 0:关闭
    public String getGroupProfile() {
        return groupProfile;
    }

    public void setGroupProfile(String groupProfile) {
        this.groupProfile = groupProfile;
    }

    public String getGroupCode() {
        return groupCode;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }

    public int getGroupLevel() {
        return groupLevel;
    }

    public void setGroupLevel(int groupLevel) {
        this.groupLevel = groupLevel;
    }




    public String getGroupAvatar() {
        return groupAvatar;
    }

    public void setGroupAvatar(String groupAvatar) {
        this.groupAvatar = groupAvatar;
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

    /**
     * Getter and setter keep the field's spelling, so anything that maps by property name must use
     * memberLeval, not memberLevel. getMemberLevelStatus is a separate switch, not this rank.
     */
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

    public String getUserHeadImg() {
        return userHeadImg;
    }

    public void setUserHeadImg(String userHeadImg) {
        this.userHeadImg = userHeadImg;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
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
    public int getGroupForbiddenWordsStatus() {
        return groupForbiddenWordsStatus;
    }

    public void setGroupForbiddenWordsStatus(int groupForbiddenWordsStatus) {
        this.groupForbiddenWordsStatus = groupForbiddenWordsStatus;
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

    public int getCopyMessagesStauts() {
        return copyMessagesStauts;
    }

    public void setCopyMessagesStauts(int copyMessagesStauts) {
        this.copyMessagesStauts = copyMessagesStauts;
    }
    public int getStickyStatus() {
        return stickyStatus;
    }

    public void setStickyStatus(int stickyStatus) {
        this.stickyStatus = stickyStatus;
    }
    /**
     * Returns "0" when people is null, so callers can show or parse it without a null check. An
     * empty string or any other text passes through unchanged: null gives "0", "" gives "", "12"
     * gives "12".
     */
    public String getPeople() {
        return null == people ? "0" : people;
    }

    /**
     * Stores null as given; only the getter substitutes "0".
     */
    public void setPeople(String people) {
        this.people = people;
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

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public int getMaxPeople() {
        return maxPeople;
    }

    public void setMaxPeople(int maxPeople) {
        this.maxPeople = maxPeople;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }
}
