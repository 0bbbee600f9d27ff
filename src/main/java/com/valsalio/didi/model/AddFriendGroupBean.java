/*
 * Carries user, group and display data for friend and group actions. Each constructor fills a
 * different set of fields, and the rest keep their defaults: groupType 0, isSelect true, other
 * ints 0 and Strings null. It passes between Android components as a Parcelable, where
 * writeToParcel and the Parcel constructor handle the same eight fields in the same order. Every
 * other field comes back at its default after a Parcel round trip. setGroupType can copy the group
 * type from a Conversation, and getImgUrl never returns null.
 */
package com.valsalio.didi.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class AddFriendGroupBean implements Parcelable {
    private String userId;
    private String groupId;
    private String content;
    private String channelCode;
    private String name;
    private String imgUrl;
    private int groupType = 0;
    /**
     * This field and those declared after it, except operatingPost, are left out of the Parcel, so
     * a parceled copy has null Strings, 0 ints and isSelect true for them.
     */
    private String inviteCode;
    /**
     * Marked transient, which only affects Java serialization; it is still written to and read
     * from the Parcel as the last String.
     */
    private transient String operatingPost;

    private int isColleague;
    private int isFriend;
    private transient String companyName;
    private transient String departmentName;
    /**
     * Stays true even on objects rebuilt from a Parcel, because the field initializer runs before
     * the Parcel constructor body.
     */
    private transient boolean isSelect = true;
    private String userUserName;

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


    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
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

    public AddFriendGroupBean(String userId, String groupId) {
        this.userId = userId;
        this.groupId = groupId;
    }

    public AddFriendGroupBean(String userId, String nickName, String inviteCode) {
        this.userId = userId;
        this.name = nickName;
        this.inviteCode = inviteCode;
    }

    public AddFriendGroupBean(String userId, String groupId, String content, String channelCode) {
        this.userId = userId;
        this.groupId = groupId;
        this.content = content;
        this.channelCode = channelCode;
    }

    public AddFriendGroupBean(String userId, String groupId, String content, String name, String imgUrl) {
        this.userId = userId;
        this.groupId = groupId;
        this.content = content;
        this.name = name;
        this.imgUrl = imgUrl;
    }

    /**
     * Sets userId, groupId, imgUrl, name and operatingPost, taking its arguments in exactly that
     * order.
     */
    public AddFriendGroupBean(String userId, String groupId, String imgUrl, String nickName, String operatingPost, String operatingPost1) {
        this.userId = userId;
        this.groupId = groupId;
        this.imgUrl = imgUrl;
        this.name = nickName;
        this.operatingPost = operatingPost;
    }

    /**
     * The argument order differs from the six-String constructor above: nickName comes second and
     * groupId fifth, so callers must match arguments by position with care; groupType stays 0.
     */
    public AddFriendGroupBean(String userId, String nickName, String imgUrl, String operatingPost, String groupId, boolean isSuperPost) {
        this.userId = userId;
        this.operatingPost = operatingPost;
        this.name = nickName;
        this.imgUrl = imgUrl;
        this.groupId = groupId;
    }

    public AddFriendGroupBean(String userId, String groupId, String name, int groupType) {
        this.userId = userId;
        this.groupId = groupId;
        this.name = name;
        this.groupType = groupType;
    }

    /**
     * Uses the same order as the boolean constructor above, plus isColleague and isFriend, which
     * live in memory only because the Parcel does not carry them.
     */
    public AddFriendGroupBean(String userId, String nickName, String imgUrl, String operatingPost, String groupId, int isColleague, int isFriend, boolean isSuperPost) {
        this.userId = userId;
        this.operatingPost = operatingPost;
        this.isFriend = isFriend;
        this.isColleague = isColleague;
        this.name = nickName;
        this.imgUrl = imgUrl;
        this.groupId = groupId;
    }

    /**
     * Reads in exactly the order writeToParcel writes, so adding or moving a field needs the same
     * change in both places, or later values are read from the wrong slots.
     */
    protected AddFriendGroupBean(Parcel in) {
        userId = in.readString();
        groupId = in.readString();
        content = in.readString();
        channelCode = in.readString();
        name = in.readString();
        imgUrl = in.readString();
        groupType = in.readInt();
        operatingPost = in.readString();
    }

    public static final Creator<AddFriendGroupBean> CREATOR = new Creator<AddFriendGroupBean>() {
        @Override
        public AddFriendGroupBean createFromParcel(Parcel in) {
            return new AddFriendGroupBean(in);
        }

        @Override
        public AddFriendGroupBean[] newArray(int size) {
            return new AddFriendGroupBean[size];
        }
    };

    public String getOperatingPost() {
        return operatingPost;
    }

    public void setOperatingPost(String operatingPost) {
        this.operatingPost = operatingPost;
    }

    public int getGroupType() {
        return groupType;
    }

    /**
     * Returns this so the call can be chained after a constructor.
     */
    public AddFriendGroupBean setGroupType(int groupType) {
        this.groupType = groupType;
        return this;
    }

    /**
     * Copies the conversation's groupType only for Group conversations and keeps the current value
     * for any other type. The argument must be non-null, since its type field is read directly.
     */
    public AddFriendGroupBean setGroupType(Conversation conversation) {
        if (conversation.type == Conversation.ConversationType.Group) {
            this.groupType = conversation.groupType;
        }
        return this;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgUrl() {
        // TextUtils.isEmpty treats both null and "" as empty, so callers always get a non-null
        // String, while the raw field, which may be null, is what gets parceled.
        if (TextUtils.isEmpty(imgUrl)) {
            return "";
        }
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }


    @Override
    public int describeContents() {
        // 0 declares that the Parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(groupId);
        dest.writeString(content);
        dest.writeString(channelCode);
        dest.writeString(name);
        dest.writeString(imgUrl);
        dest.writeInt(groupType);
        dest.writeString(operatingPost);
    }
}
