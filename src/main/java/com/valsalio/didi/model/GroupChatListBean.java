/*
 * Holds three lists of group chat entries and, for each entry, the group's settings, display
 * fields and sort keys. Each ChatListBean can be copied through a Parcel and ordered by compareTo,
 * which puts entries whose first letter is "#" last and orders the rest by pinyinName, ignoring
 * case. The letter used for that split is derived by setPinYin, while pinyinName is set
 * separately, so both must be set before sorting. Only part of the fields go through the parcel;
 * the rest come back at their defaults in a copy.
 */
package com.valsalio.didi.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The three lists are independent and null until set; nothing here keeps an entry from appearing
 * in more than one of them.
 */
public class GroupChatListBean {
    private List<ChatListBean> joinList;
    private List<ChatListBean> ownerList;
    private List<ChatListBean> manageList;

    /**
     * Returns the stored list itself, not a copy, so edits by the caller change this bean.
     */
    public List<ChatListBean> getJoinList() {
        return joinList;
    }

    public void setJoinList(List<ChatListBean> joinList) {
        this.joinList = joinList;
    }

    public List<ChatListBean> getOwnerList() {
        return ownerList;
    }

    public void setOwnerList(List<ChatListBean> ownerList) {
        this.ownerList = ownerList;
    }

    public List<ChatListBean> getManageList() {
        return manageList;
    }

    public void setManageList(List<ChatListBean> manageList) {
        this.manageList = manageList;
    }

    /**
     * An entry of those lists; it is Comparable, so a list of entries can be sorted
     * alphabetically, and Parcelable, so it can be copied between components.
     */
    public static class ChatListBean implements Comparable<ChatListBean>, Parcelable {

        private String id;
        private String groupName;
        private int groupStatus;
        private String groupOwnerUserId;
        private String groupProfile;
        private int memberLevalStatus;
        /**
         * Starts as an empty string rather than null, but setGroupAvatar and the parcel
         * constructor can still store null; the getter maps that back to "".
         */
        private String groupAvatar = "";
        private String createUserUid;
        private int addCheck;
        private int inviteAuth;
        private int screenshotsReminderStatus;
        private int forbiddenWordsStatus;
        private int memberSingleChatStatus;
        private int sendPicturesStatus;
        private int sendConnectionStatus;
        private int copyMessagesStauts;
        private int additionalMemberStatus;
        private String createTime;
        private String people;
        private int saveTime;
        private String nickName;
        private String groupCode;
        /**
         * Selection flag kept in the bean and carried through the parcel as a single byte.
         */
        private boolean isSelect;
        /**
         * pinYin and firstLetter are written only by setPinYin and setFirstLetter and are not
         * parcelled.
         */
        private String pinYin;
        private String firstLetter;
        private int groupType;
        /**
         * lastMsgDate, groupType, pinyinName, ids, enabled and groupTab are also left out of the
         * parcel, so a copy made through CREATOR has them null or zero.
         */
        private Date lastMsgDate;
        private int lastMsgDayTime;
        /**
         * Sort key read by compareTo; it is separate from pinYin, so setting one does not update
         * the other.
         */
        private String pinyinName;
        private String ids;
        private int enabled;
        private int groupTab; //标签圈选择标签
        private int tag;
        private int maxPeople;   //本圈的最大人数
        private String mebName;

        public String getMebName() {
            return mebName;
        }

        public void setMebName(String mebName) {
            this.mebName = mebName;
        }

        public int getEnabled() {
            return enabled;
        }

        public void setEnabled(int enabled) {
            this.enabled = enabled;
        }

        public String getPinyinName() {
            return pinyinName;
        }

        public void setPinyinName(String pinyinName) {
            this.pinyinName = pinyinName;
        }

        public String getIds() {
            return ids;
        }

        public void setIds(String ids) {
            this.ids = ids;
        }

        public String getPinYin() {
            return pinYin;
        }

        public int getGroupTab() {
            return groupTab;
        }

        public void setGroupTab(int groupTab) {
            this.groupTab = groupTab;
        }

        /**
         * Derives firstLetter from the first character of the given text, uppercased with
         * Locale.ROOT so the result does not depend on the device locale. Only a letter A to Z is
         * kept; anything else becomes "#". For example, "lin" gives "L", "8group" gives "#", and
         * "é" uppercases to "É", which fails the pattern and also gives "#".
         */
        public void setPinYin(String userNickName) {
            // On null or empty input pinYin keeps its previous value and only firstLetter is reset
            // to "#".
            if (!TextUtils.isEmpty(userNickName)) {
                this.pinYin = userNickName;
                if (!TextUtils.isEmpty(userNickName) && !TextUtils.isEmpty(pinYin.substring(0, 1))) {
                    firstLetter = pinYin.substring(0, 1).toUpperCase(Locale.ROOT);
                    // matches tests the whole string, which here is one character, so only a
                    // single ASCII capital passes.
                    if (!firstLetter.matches("[A-Z]")) {
                        firstLetter = "#";
                    }
                } else {
                    firstLetter = "#";
                }
            } else {
                firstLetter = "#";
            }
        }

        public Date getLastMsgDate() {
            return lastMsgDate;
        }

        public void setLastMsgDate(Date lastMsgDate) {
            this.lastMsgDate = lastMsgDate;
        }

        public int getLastMsgDayTime() {
            return lastMsgDayTime;
        }

        public void setLastMsgDayTime(int lastMsgDayTime) {
            this.lastMsgDayTime = lastMsgDayTime;
        }

        public int getGroupType() {
            return groupType;
        }

        public void setGroupType(int groupType) {
            this.groupType = groupType;
        }

        public String getFirstLetter() {
            return firstLetter;
        }

        public void setFirstLetter(String firstLetter) {
            this.firstLetter = firstLetter;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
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

        public String getGroupOwnerUserId() {
            return groupOwnerUserId;
        }

        public void setGroupOwnerUserId(String groupOwnerUserId) {
            this.groupOwnerUserId = groupOwnerUserId;
        }

        public String getGroupProfile() {
            return groupProfile;
        }

        public void setGroupProfile(String groupProfile) {
            this.groupProfile = groupProfile;
        }

        public int getMemberLevalStatus() {
            return memberLevalStatus;
        }

        public void setMemberLevalStatus(int memberLevalStatus) {
            this.memberLevalStatus = memberLevalStatus;
        }

        /**
         * Never returns null, so callers can pass the result straight to string methods.
         */
        public String getGroupAvatar() {
            return groupAvatar == null ? "" : groupAvatar;
        }

        public void setGroupAvatar(String groupAvatar) {
            this.groupAvatar = groupAvatar;
        }

        public String getCreateUserUid() {
            return createUserUid;
        }

        public void setCreateUserUid(String createUserUid) {
            this.createUserUid = createUserUid;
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

        public int getCopyMessagesStauts() {
            return copyMessagesStauts;
        }

        public void setCopyMessagesStauts(int copyMessagesStauts) {
            this.copyMessagesStauts = copyMessagesStauts;
        }

        public int getAdditionalMemberStatus() {
            return additionalMemberStatus;
        }

        public void setAdditionalMemberStatus(int additionalMemberStatus) {
            this.additionalMemberStatus = additionalMemberStatus;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getPeople() {
            return people;
        }

        public void setPeople(String people) {
            this.people = people;
        }


        public int getMaxPeople() {
            return maxPeople;
        }

        public void setMaxPeople(int maxPeople) {
            this.maxPeople = maxPeople;
        }

        public int getSaveTime() {
            return saveTime;
        }

        public void setSaveTime(int saveTime) {
            this.saveTime = saveTime;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getGroupCode() {
            return groupCode;
        }

        public void setGroupCode(String groupCode) {
            this.groupCode = groupCode;
        }

        public ChatListBean() {
        }


        public int getTag() {
            return tag;
        }

        public void setTag(int tag) {
            this.tag = tag;
        }

        @Override
        public int compareTo(ChatListBean o) {
            if (firstLetter.equals("#") && !o.getFirstLetter().equals("#")) {
                return 1;
            } else if (!firstLetter.equals("#") && o.getFirstLetter().equals("#")) {
                return -1;
            } else {
                return pinyinName.compareToIgnoreCase(o.pinyinName);
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.groupName);
            dest.writeInt(this.groupStatus);
            dest.writeString(this.groupOwnerUserId);
            dest.writeString(this.groupProfile);
            dest.writeInt(this.memberLevalStatus);
            dest.writeString(this.groupAvatar);
            dest.writeString(this.createUserUid);
            dest.writeInt(this.addCheck);
            dest.writeInt(this.inviteAuth);
            dest.writeInt(this.screenshotsReminderStatus);
            dest.writeInt(this.forbiddenWordsStatus);
            dest.writeInt(this.memberSingleChatStatus);
            dest.writeInt(this.sendPicturesStatus);
            dest.writeInt(this.sendConnectionStatus);
            dest.writeInt(this.copyMessagesStauts);
            dest.writeInt(this.additionalMemberStatus);
            dest.writeString(this.createTime);
            dest.writeString(this.people);
            dest.writeInt(this.saveTime);
            dest.writeString(this.nickName);
            dest.writeString(this.groupCode);
            dest.writeInt(this.tag);
            // lastMsgDayTime travels through the parcel, but lastMsgDate does not.
            dest.writeInt(this.lastMsgDayTime);
            dest.writeInt(this.maxPeople);
            // The boolean goes out as a byte, 1 for true and 0 for false; the constructor treats
            // any non-zero byte as true.
            dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
            dest.writeString(this.mebName);
        }

        protected ChatListBean(Parcel in) {
            this.id = in.readString();
            this.groupName = in.readString();
            this.groupStatus = in.readInt();
            this.groupOwnerUserId = in.readString();
            this.groupProfile = in.readString();
            this.memberLevalStatus = in.readInt();
            // Can set groupAvatar to null, replacing the "" initial value; getGroupAvatar covers
            // that case.
            this.groupAvatar = in.readString();
            this.createUserUid = in.readString();
            this.addCheck = in.readInt();
            this.inviteAuth = in.readInt();
            this.screenshotsReminderStatus = in.readInt();
            this.forbiddenWordsStatus = in.readInt();
            this.memberSingleChatStatus = in.readInt();
            this.sendPicturesStatus = in.readInt();
            this.sendConnectionStatus = in.readInt();
            this.copyMessagesStauts = in.readInt();
            this.additionalMemberStatus = in.readInt();
            this.createTime = in.readString();
            this.people = in.readString();
            this.saveTime = in.readInt();
            this.nickName = in.readString();
            this.groupCode = in.readString();
            this.tag = in.readInt();
            this.lastMsgDayTime = in.readInt();
            this.maxPeople = in.readInt();
            this.isSelect = in.readByte() != 0;
            this.mebName = in.readString();
        }

        /**
         * Android looks up this public static field by the name CREATOR to rebuild entries from a
         * Parcel, so its name and modifiers must stay as they are.
         */
        public static final Parcelable.Creator<ChatListBean> CREATOR = new Parcelable.Creator<ChatListBean>() {
            @Override
            public ChatListBean createFromParcel(Parcel source) {
                return new ChatListBean(source);
            }

            @Override
            public ChatListBean[] newArray(int size) {
                return new ChatListBean[size];
            }
        };
    }
}
