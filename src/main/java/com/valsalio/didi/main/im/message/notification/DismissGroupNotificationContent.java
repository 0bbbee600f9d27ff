/*
 * Produces the group-dismissed notice from a string resource, with the operator's name as its
 * argument. The operator field is the only state. It is filled by the constructor or restored from
 * a Parcel, where it follows the superclass fields, so the write and read order must match.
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
 * Content type 313: the operator dismissed the group.
 */
@ContentTag(type = MessageContentType.ContentType_DISMISS_GROUP, flag = PersistFlag.Persist)
public class DismissGroupNotificationContent extends GroupNotificationMessageContent {
    public String operator;

    public DismissGroupNotificationContent() {
    }

    public DismissGroupNotificationContent(String operator) {
        this.operator = operator;
    }

    @Override
    public String formatNotification(Message message) {
        // The operator is the single format argument; nothing from the Message is used.
        return MainApp.getContext().getString(R.string.sb_dismiss_group, operator);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Paired with the read in the protected Parcel constructor; the positions must stay
        // aligned.
        dest.writeString(this.operator);
    }

    protected DismissGroupNotificationContent(Parcel in) {
        super(in);
        this.operator = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable entry point that rebuilds instances through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<DismissGroupNotificationContent> CREATOR = new Parcelable.Creator<DismissGroupNotificationContent>() {
        @Override
        public DismissGroupNotificationContent createFromParcel(Parcel source) {
            return new DismissGroupNotificationContent(source);
        }

        @Override
        public DismissGroupNotificationContent[] newArray(int size) {
            return new DismissGroupNotificationContent[size];
        }
    };
}
