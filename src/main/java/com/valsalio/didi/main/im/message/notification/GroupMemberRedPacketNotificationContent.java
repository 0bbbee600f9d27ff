/*
 * Renders the notice that an operator allowed or forbade listed members to grab red packets.
 * formatNotification turns targetUsers into one comma-separated argument and lets the type field
 * choose the resource. The operator, type and target list follow the superclass data in the
 * Parcel, and the Parcel constructor must keep that order.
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
 * Content types 405/406: members allowed (type 1, from 405) or forbidden (type 0, from 406) to grab red packets.
 */
@ContentTag(type = MessageContentType.CONTENT_TYPE_RED_PACKET, flag = PersistFlag.Persist)
public class GroupMemberRedPacketNotificationContent extends GroupNotificationMessageContent {
    public String operator;
    public int type;
    /**
     * Target names in display order; null is accepted and renders as an empty list of names.
     */
    public List<String> targetUsers;

    public GroupMemberRedPacketNotificationContent() {
    }

    public GroupMemberRedPacketNotificationContent(String operator, int type, List<String> targetUsers) {
        this.operator = operator;
        this.type = type;
        this.targetUsers = targetUsers;
    }

    @Override
    public String formatNotification(Message message) {
        StringBuilder sb = new StringBuilder();
        // Each name is appended with a comma and the last comma is dropped. Example: ["x", "y",
        // "z"] becomes "x,y,z". A null or empty list yields an empty string.
        if (targetUsers != null) {
            for (String s : targetUsers) {
                sb.append(s + ",");
            }
            if (sb.length() > 1) {
                sb.deleteCharAt(sb.length() - 1);
            }
        }
        // A type of 1 gives the allow text; every other value, 0 included, gives the forbid text.
        if (type == 1) {
            return MainApp.getContext().getString(R.string.sb_allow_sb_red_packet, operator, sb.toString());
        }
        return MainApp.getContext().getString(R.string.sb_forbid_sb_red_packet, operator, sb.toString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.operator);
        dest.writeInt(this.type);
        // writeStringList and createStringArrayList pair up, and a null list comes back as null.
        dest.writeStringList(this.targetUsers);
    }

    protected GroupMemberRedPacketNotificationContent(Parcel in) {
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
     * Static CREATOR for Parcelable; it delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<GroupMemberRedPacketNotificationContent> CREATOR = new Parcelable.Creator<GroupMemberRedPacketNotificationContent>() {
        @Override
        public GroupMemberRedPacketNotificationContent createFromParcel(Parcel source) {
            return new GroupMemberRedPacketNotificationContent(source);
        }

        @Override
        public GroupMemberRedPacketNotificationContent[] newArray(int size) {
            return new GroupMemberRedPacketNotificationContent[size];
        }
    };
}
