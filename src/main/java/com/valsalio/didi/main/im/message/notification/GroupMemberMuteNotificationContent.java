/*
 * Builds the notice for members being muted or unmuted by an operator. formatNotification joins
 * the target names with commas and picks one of two string resources by the type field. The
 * operator, type and targetUsers fields are written to the Parcel in that order after the
 * superclass data, and read back in the same order.
 */
package com.valsalio.didi.main.im.message.notification;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import com.valsalio.didi.R;
import com.valsalio.didi.app.MainApp;
import com.valsalio.didi.main.im.annotation.ContentTag;
import com.valsalio.didi.main.im.annotation.PersistFlag;
import com.valsalio.didi.main.im.message.MessageContentType;
import com.valsalio.didi.model.Message;

/**
 * Content types 330/333: members muted (type 1, from 330) or unmuted (type 0, from 333) by the operator.
 */
@ContentTag(type = MessageContentType.CONTENT_TYPE_MEMBER_MUTE, flag = PersistFlag.Persist)
public class GroupMemberMuteNotificationContent extends GroupNotificationMessageContent {
    public String operator;
    public int type;
    /**
     * Names joined into the text in list order; the field may be null.
     */
    public List<String> targetUsers;

    public GroupMemberMuteNotificationContent() {
    }

    public GroupMemberMuteNotificationContent(String operator, int type, List<String> targetUsers) {
        this.operator = operator;
        this.type = type;
        this.targetUsers = targetUsers;
    }

    @Override
    public String formatNotification(Message message) {
        StringBuilder sb = new StringBuilder();
        // A null list gives an empty names argument rather than an exception. Example: ["a", "b"]
        // builds "a,b,", then the trailing comma is removed, giving "a,b". An empty list leaves
        // the builder empty.
        if (targetUsers != null) {
            for (String s : targetUsers) {
                sb.append(s + ",");
            }
            if (sb.length() > 1) {
                sb.deleteCharAt(sb.length() - 1);
            }
        }
        // Only 1 selects the mute text; 0 and any other value select the unmute text.
        if (type == 1) {
            return MainApp.getContext().getString(R.string.sb_mute_sb, operator, sb.toString());
        }
        return MainApp.getContext().getString(R.string.sb_unmute_sb, operator, sb.toString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.operator);
        dest.writeInt(this.type);
        // A null list is written as a null marker, and createStringArrayList returns null for it,
        // so null survives the round trip.
        dest.writeStringList(this.targetUsers);
    }

    protected GroupMemberMuteNotificationContent(Parcel in) {
        super(in);
        this.operator = in.readString();
        this.type = in.readInt();
        this.targetUsers = in.createStringArrayList();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * CREATOR rebuilds the content from a Parcel via the protected constructor.
     */
    public static final Parcelable.Creator<GroupMemberMuteNotificationContent> CREATOR = new Parcelable.Creator<GroupMemberMuteNotificationContent>() {
        @Override
        public GroupMemberMuteNotificationContent createFromParcel(Parcel source) {
            return new GroupMemberMuteNotificationContent(source);
        }

        @Override
        public GroupMemberMuteNotificationContent[] newArray(int size) {
            return new GroupMemberMuteNotificationContent[size];
        }
    };
}
