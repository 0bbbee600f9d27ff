/*
 * Renders the notice that an operator changed whether members may chat privately, picking one of
 * two string resources by the type field with the operator as argument. The operator and type
 * fields follow the superclass data in the Parcel. The protected constructor reads them in the
 * same order.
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

/**
 * Content types 336/338: private chat between members forbidden (1, from 338) or allowed (0, from 336).
 */
@ContentTag(type = MessageContentType.CONTENT_TYPE_CHANGE_PRIVATECHAT, flag = PersistFlag.Persist)
public class GroupPrivateChatNotificationContent extends GroupNotificationMessageContent {
    public String operator;
    /**
     * Compared with 1 in formatNotification; every other value falls to the second text.
     */
    public int type;

    public GroupPrivateChatNotificationContent() {
    }

    public GroupPrivateChatNotificationContent(String operator, int type) {
        this.operator = operator;
        this.type = type;
    }

    @Override
    public String formatNotification(Message message) {
        // Type 1 selects the text for turning the ban on; 0 or any other value selects the text
        // for turning it off.
        if (type == 1) {
            return MainApp.getContext().getString(R.string.sb_turn_on_forbidden_private_chat, operator);
        }
        return MainApp.getContext().getString(R.string.sb_turn_off_forbidden_private_chat, operator);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.operator);
        // The int comes after the operator string, and the Parcel constructor reads it back in the
        // same position.
        dest.writeInt(this.type);
    }

    protected GroupPrivateChatNotificationContent(Parcel in) {
        super(in);
        this.operator = in.readString();
        this.type = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required static CREATOR; it rebuilds each instance from the Parcel constructor.
     */
    public static final Parcelable.Creator<GroupPrivateChatNotificationContent> CREATOR = new Parcelable.Creator<GroupPrivateChatNotificationContent>() {
        @Override
        public GroupPrivateChatNotificationContent createFromParcel(Parcel source) {
            return new GroupPrivateChatNotificationContent(source);
        }

        @Override
        public GroupPrivateChatNotificationContent[] newArray(int size) {
            return new GroupPrivateChatNotificationContent[size];
        }
    };
}
