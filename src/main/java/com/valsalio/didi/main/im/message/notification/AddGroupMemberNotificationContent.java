/*
 * Holds the notice that an inviter added members to a group, as the inviter's name and a list of
 * invitee names. formatNotification joins the names with commas and fills both into the
 * sb_invite_sb_join_group string resource through the app context. Parceling writes the superclass
 * state, the inviter and the list, and the Parcel constructor reads them back in that order.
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
 * Content type 303: the inviter added the listed members (nick names, joined with commas).
 */
@ContentTag(type = MessageContentType.ContentType_ADD_GROUP_MEMBER, flag = PersistFlag.Persist)
public class AddGroupMemberNotificationContent extends GroupNotificationMessageContent {
    public String invitor;
    public List<String> invitees;

    public AddGroupMemberNotificationContent() {
    }

    public AddGroupMemberNotificationContent(String invitor, List<String> invitees) {
        this.invitor = invitor;
        this.invitees = invitees;
    }

    @Override
    public String formatNotification(Message message) {
        StringBuilder sb = new StringBuilder();
        // A null list skips the loop entirely and gives an empty name part in the message.
        if (invitees != null) {
            for (String s : invitees) {
                sb.append(s + ",");
            }
            // Drops the trailing comma. Example: ["A", "B"] builds "A,B," and ends as "A,B". A
            // list holding one empty name builds just ",", whose length is 1, so that comma is
            // kept.
            if (sb.length() > 1) {
                sb.deleteCharAt(sb.length() - 1);
            }
        }
        // getString with format arguments uses String.format, so a null invitor appears as the
        // text null.
        return MainApp.getContext().getString(R.string.sb_invite_sb_join_group, invitor, sb.toString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.invitor);
        // writeStringList stores a null list as null, and createStringArrayList returns null for
        // it, so a null invitees survives the round trip.
        dest.writeStringList(this.invitees);
    }

    protected AddGroupMemberNotificationContent(Parcel in) {
        super(in);
        this.invitor = in.readString();
        this.invitees = in.createStringArrayList();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<AddGroupMemberNotificationContent> CREATOR = new Parcelable.Creator<AddGroupMemberNotificationContent>() {
        @Override
        public AddGroupMemberNotificationContent createFromParcel(Parcel source) {
            return new AddGroupMemberNotificationContent(source);
        }

        @Override
        public AddGroupMemberNotificationContent[] newArray(int size) {
            return new AddGroupMemberNotificationContent[size];
        }
    };
}
