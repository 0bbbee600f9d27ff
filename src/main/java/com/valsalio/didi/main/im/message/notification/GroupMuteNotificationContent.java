/*
 * Renders the notice that an operator switched the mute of the whole group on or off, choosing
 * between two string resources by the mute field. Both operator and mute go into the Parcel after
 * the superclass data. The Parcel constructor reads them back in that same order.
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
 * Content types 326/328: mute switch of the whole group. mute 1 (from 328) turns it on, 0 (from 326) off.
 */
@ContentTag(type = MessageContentType.CONTENT_TYPE_CHANGE_MUTE, flag = PersistFlag.Persist)
public class GroupMuteNotificationContent extends GroupNotificationMessageContent {
    public String operator;
    /**
     * Only the value 1 counts as on in formatNotification; any other value reads as off.
     */
    public int mute;

    public GroupMuteNotificationContent() {
    }

    public GroupMuteNotificationContent(String operator, int mute) {
        this.operator = operator;
        this.mute = mute;
    }

    @Override
    public String formatNotification(Message message) {
        // Example: mute 1 uses the turned-on text, while mute 0, or an unexpected 2, uses the
        // turned-off text.
        if (mute == 1) {
            return MainApp.getContext().getString(R.string.sb_turn_on_group_mute, operator);
        }
        return MainApp.getContext().getString(R.string.sb_turn_off_group_mute, operator);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.operator);
        // Written after operator; the Parcel constructor reads readString then readInt to match.
        dest.writeInt(this.mute);
    }

    protected GroupMuteNotificationContent(Parcel in) {
        super(in);
        this.operator = in.readString();
        this.mute = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable CREATOR, building instances through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<GroupMuteNotificationContent> CREATOR = new Parcelable.Creator<GroupMuteNotificationContent>() {
        @Override
        public GroupMuteNotificationContent createFromParcel(Parcel source) {
            return new GroupMuteNotificationContent(source);
        }

        @Override
        public GroupMuteNotificationContent[] newArray(int size) {
            return new GroupMuteNotificationContent[size];
        }
    };
}
