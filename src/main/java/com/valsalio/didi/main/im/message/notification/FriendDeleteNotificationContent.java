/*
 * Carries a ready-made line of text and returns it unchanged as the notification, so no string
 * resource is involved. The title is set by the constructor or restored from a Parcel. In the
 * Parcel it is written after the superclass fields and read back at that same position.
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
 * Content type 211: the friend deleted you; the text is formatted by the caller.
 */
@ContentTag(type = MessageContentType.ContentType_FRIEND_DELETED, flag = PersistFlag.Persist)
public class FriendDeleteNotificationContent extends NotificationMessageContent {
    public String title;

    public FriendDeleteNotificationContent() {
    }

    public FriendDeleteNotificationContent(String title) {
        this.title = title;
    }

    @Override
    public String formatNotification(Message message) {
        // Returned as is; a title never set stays null, which is how the no-argument constructor
        // leaves it.
        return title;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The only field added to the superclass data; the Parcel constructor reads it at the same
        // point.
        dest.writeString(this.title);
    }

    protected FriendDeleteNotificationContent(Parcel in) {
        super(in);
        this.title = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * CREATOR lets Parcelable recreate the object through the protected constructor.
     */
    public static final Parcelable.Creator<FriendDeleteNotificationContent> CREATOR = new Parcelable.Creator<FriendDeleteNotificationContent>() {
        @Override
        public FriendDeleteNotificationContent createFromParcel(Parcel source) {
            return new FriendDeleteNotificationContent(source);
        }

        @Override
        public FriendDeleteNotificationContent[] newArray(int size) {
            return new FriendDeleteNotificationContent[size];
        }
    };
}
