/*
 * Wraps a call record message. The response constructor keeps the message type as callType and
 * serializes the response body to JSON in the inherited msgBody field. digest turns callType into
 * a short label, and the parcel methods write and read callType after the parent's fields in the
 * same order.
 */
package com.valsalio.didi.main.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.valsalio.didi.main.im.annotation.ContentTag;
import com.valsalio.didi.main.im.annotation.PersistFlag;
import com.valsalio.didi.model.Message;
import com.valsalio.didi.model.MessageContent;
import com.valsalio.didi.model.MessageResponse;
import com.google.gson.Gson;

/**
 * Types 11 (voice) and 12 (video), a call record. The call details (action type, duration) stay
 * in the response body; callType keeps the message type so the digest can tell the two apart.
 */
@ContentTag(type = MessageContentType.CONTENTTYPE_AUDIO_CALL, flag = PersistFlag.Persist_And_Count)
public class AudioCallMessageContent extends MessageContent {
    /**
     * Holds the raw message type. Only 12 is tested, so every other value reads as a voice call.
     */
    private int callType;

    /**
     * Leaves callType at 0, which digest shows as a voice call.
     */
    public AudioCallMessageContent() {
    }

    public AudioCallMessageContent(Message message, MessageResponse messageResponse) {
        this.callType = messageResponse.getMsgType();
        if (messageResponse.getMsgBody() != null) {
            // A null response body leaves msgBody unset.
            this.msgBody = new Gson().toJson(messageResponse.getMsgBody());
        }
    }

    public int getCallType() {
        return callType;
    }

    @Override
    public String digest(Message message) {
        // For example, callType 12 gives the video-call label, while 11 or any other value gives
        // the voice-call label.
        return callType == 12 ? "[视频通话]" : "[语音通话]";
    }

    @Override
    public String getFileName() {
        // A call record carries no file, so the name is empty.
        return "";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written after the parent's fields, so the Parcel constructor must read the parent's
        // fields first and then callType.
        dest.writeInt(this.callType);
    }

    protected AudioCallMessageContent(Parcel in) {
        super(in);
        this.callType = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<AudioCallMessageContent> CREATOR = new Parcelable.Creator<AudioCallMessageContent>() {
        @Override
        public AudioCallMessageContent createFromParcel(Parcel source) {
            return new AudioCallMessageContent(source);
        }

        @Override
        public AudioCallMessageContent[] newArray(int size) {
            return new AudioCallMessageContent[size];
        }
    };
}
