/*
 * Carries the name of the person who started a voice call and renders it as the chat line through
 * a string resource. The caller field is the only state. It is set by the one-argument constructor
 * or restored from a Parcel, where it sits after the superclass data. For that reason
 * writeToParcel and the Parcel constructor must keep the same order.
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
 * Content type 11 notification: the caller started a voice call.
 */
@ContentTag(type = MessageContentType.CONTENTTYPE_AUDIO_CALL, flag = PersistFlag.Persist)
public class AudioCallCreateNotificationContent extends NotificationMessageContent {
    public String caller;

    public AudioCallCreateNotificationContent() {
    }

    public AudioCallCreateNotificationContent(String caller) {
        this.caller = caller;
    }

    @Override
    public String formatNotification(Message message) {
        // The caller is passed as the only format argument of the resource; the Message parameter
        // is not read.
        return MainApp.getContext().getString(R.string.sb_start_audio_call, caller);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written after the superclass fields; the Parcel constructor reads it back at exactly
        // this position.
        dest.writeString(this.caller);
    }

    protected AudioCallCreateNotificationContent(Parcel in) {
        super(in);
        this.caller = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable needs this static CREATOR to rebuild instances; it delegates to the protected
     * Parcel constructor.
     */
    public static final Parcelable.Creator<AudioCallCreateNotificationContent> CREATOR = new Parcelable.Creator<AudioCallCreateNotificationContent>() {
        @Override
        public AudioCallCreateNotificationContent createFromParcel(Parcel source) {
            return new AudioCallCreateNotificationContent(source);
        }

        @Override
        public AudioCallCreateNotificationContent[] newArray(int size) {
            return new AudioCallCreateNotificationContent[size];
        }
    };
}
