/*
 * Wraps a free-form tip string as a persisted notification whose display text is the tip itself,
 * with no formatting or resource lookup.
 */
package com.valsalio.didi.main.im.message.notification;

import android.os.Parcel;
import android.os.Parcelable;

import com.valsalio.didi.main.im.annotation.ContentTag;
import com.valsalio.didi.main.im.annotation.PersistFlag;
import com.valsalio.didi.main.im.message.MessageContentType;
import com.valsalio.didi.model.Message;

@ContentTag(type = MessageContentType.ContentType_Tip_Notification, flag = PersistFlag.Persist)
public class TipNotificationContent extends NotificationMessageContent {
    /**
     * Returned verbatim by formatNotification, so a null tip yields a null notification text.
     */
    public String tip;

    public TipNotificationContent() {
    }

    public TipNotificationContent(String tip) {
        this.tip = tip;
    }

    @Override
    public String formatNotification(Message message) {
        return tip;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.tip);
    }

    /**
     * Reads the superclass fields before tip, matching the order in writeToParcel. A tip written
     * as null reads back as null.
     */
    protected TipNotificationContent(Parcel in) {
        super(in);
        this.tip = in.readString();
    }

    /**
     * The Android Parcelable framework uses this to rebuild instances. newArray only allocates an
     * empty typed array.
     */
    public static final Parcelable.Creator<TipNotificationContent> CREATOR = new Parcelable.Creator<TipNotificationContent>() {
        @Override
        public TipNotificationContent createFromParcel(Parcel source) {
            return new TipNotificationContent(source);
        }

        @Override
        public TipNotificationContent[] newArray(int size) {
            return new TipNotificationContent[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
