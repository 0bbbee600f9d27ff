/*
 * Carries who removed which members from a group, and turns that into a localized notification
 * line. It picks one of two string resources based on the conversation's group type. Only the
 * kicked-member display names appear in the text; the parallel id list travels only through the
 * parcel. Parceling adds these fields after whatever the group-notification superclass writes, so
 * the write and read paths must change together.
 */
package com.valsalio.didi.main.im.message.notification;

import android.os.Parcel;
import android.os.Parcelable;

import com.valsalio.didi.R;
import com.valsalio.didi.app.MainApp;
import com.valsalio.didi.main.im.annotation.ContentTag;
import com.valsalio.didi.main.im.annotation.PersistFlag;
import com.valsalio.didi.main.im.message.MessageContentType;
import com.valsalio.didi.model.Message;

import java.util.List;

/**
 * Persisted group notification for members removed from a group. The parcel carries operator,
 * then kickedMembers, then kickedMemberIds, after the superclass fields.
 */
@ContentTag(type = MessageContentType.ContentType_REMOVE_GROUP_MEMBER, flag = PersistFlag.Persist)
public class RemoveGroupMemberNotificationContent extends GroupNotificationMessageContent {
    public String operator;
    public List<String>
            kickedMembers;

    public List<String> kickedMemberIds;

    /**
     * The no-arg form leaves all three fields null, and formatNotification then renders an empty
     * member list.
     */
    public RemoveGroupMemberNotificationContent() {
    }

    public RemoveGroupMemberNotificationContent(String operator, List<String> kickedMembers, List<String> kickedMemberIds) {
        this.operator = operator;
        this.kickedMembers = kickedMembers;
        this.kickedMemberIds = kickedMemberIds;
    }

    @Override
    public String formatNotification(Message message) {

        StringBuilder sb = new StringBuilder();
        // Appends a comma after each name, so ["Ann","Bo"] builds "Ann,Bo," and the trim below
        // turns it into "Ann,Bo". A null or empty list leaves the text empty.
        if (kickedMembers != null) {
            for (String s : kickedMembers) {
                sb.append(s + ",");
            }

            // Trims only when more than one character was appended, so a list holding a single
            // empty name keeps its lone comma.
            if (sb.length() > 1) {
                sb.deleteCharAt(sb.length() - 1);
            }
        }
        // Reads groupType from the message's conversation, so message.conversation must be
        // non-null. A value of 1 picks the first resource, and any other value picks the
        // alternative.
        if (message.conversation.groupType == 1)
            return MainApp.getContext().getString(R.string.sb_remove_sb_out_group, operator, sb.toString());
        else
            return MainApp.getContext().getString(R.string.sb_remove_sb_out_group1, operator, sb.toString());

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.operator);
        dest.writeStringList(this.kickedMembers);
        dest.writeStringList(this.kickedMemberIds);
    }

    /**
     * Reads must follow writeToParcel order exactly: superclass fields, then operator, then
     * kickedMembers, then kickedMemberIds.
     */
    protected RemoveGroupMemberNotificationContent(Parcel in) {
        super(in);
        this.operator = in.readString();
        // createStringArrayList pairs with writeStringList and restores a list that was written as
        // null as null again.
        this.kickedMembers = in.createStringArrayList();
        this.kickedMemberIds = in.createStringArrayList();
    }

    public static final Parcelable.Creator<RemoveGroupMemberNotificationContent> CREATOR = new Parcelable.Creator<RemoveGroupMemberNotificationContent>() {
        @Override
        public RemoveGroupMemberNotificationContent createFromParcel(Parcel source) {
            return new RemoveGroupMemberNotificationContent(source);
        }

        @Override
        public RemoveGroupMemberNotificationContent[] newArray(int size) {
            return new RemoveGroupMemberNotificationContent[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
