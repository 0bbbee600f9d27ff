/*
 * Renders the notice that an operator granted or removed manager rights for listed members.
 * formatNotification joins targetUsers into one comma-separated argument and picks one of two
 * string resources by type. The operator, type and target list are parcelled after the superclass
 * data, in an order the Parcel constructor repeats.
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
 * Content types 361/363: the operator made the listed members managers (361) or took it back (363).
 */
@ContentTag(type = MessageContentType.CONTENT_TYPE_SET_MANAGER, flag = PersistFlag.Persist)
public class GroupSetManagerChatNotificationContent extends GroupNotificationMessageContent {
    public String operator;
    /**
     * Holds the raw value 361 for granting; any other value is treated as removal.
     */
    public int type;
    public List<String> targetUsers;

    public GroupSetManagerChatNotificationContent() {
    }

    public GroupSetManagerChatNotificationContent(String operator, int type, List<String> targetUsers) {
        this.operator = operator;
        this.type = type;
        this.targetUsers = targetUsers;
    }

    @Override
    public String formatNotification(Message message) {
        StringBuilder sb = new StringBuilder();
        // Example: ["p", "q"] builds "p,q," and the last comma is cut, giving "p,q". A null or
        // empty list gives an empty argument.
        if (targetUsers != null) {
            for (String s : targetUsers) {
                sb.append(s + ",");
            }
            if (sb.length() > 1) {
                sb.deleteCharAt(sb.length() - 1);
            }
        }
        // Unlike the mute and red-packet classes, type is matched against 361, not 1, so passing 1
        // here selects the cancel text.
        if (type == 361) {
            return MainApp.getContext().getString(R.string.sb_set_sb_manager, operator, sb.toString());
        }
        return MainApp.getContext().getString(R.string.sb_cancel_sb_manager, operator, sb.toString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.operator);
        dest.writeInt(this.type);
        // A null list round-trips as null through writeStringList and createStringArrayList.
        dest.writeStringList(this.targetUsers);
    }

    protected GroupSetManagerChatNotificationContent(Parcel in) {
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
     * CREATOR rebuilds the object through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<GroupSetManagerChatNotificationContent> CREATOR = new Parcelable.Creator<GroupSetManagerChatNotificationContent>() {
        @Override
        public GroupSetManagerChatNotificationContent createFromParcel(Parcel source) {
            return new GroupSetManagerChatNotificationContent(source);
        }

        @Override
        public GroupSetManagerChatNotificationContent[] newArray(int size) {
            return new GroupSetManagerChatNotificationContent[size];
        }
    };
}
