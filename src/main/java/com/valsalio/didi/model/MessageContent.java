package com.valsalio.didi.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.valsalio.didi.main.im.annotation.ContentTag;
import com.valsalio.didi.main.im.annotation.PersistFlag;

/**
 * Base of every message content. msgBody keeps the body JSON that is sent and stored; the type,
 * fromType and persist flag come from the subclass's ContentTag annotation.
 */
public abstract class MessageContent implements Parcelable {
    public String msgBody;
    public String refMsgBody;

    public MessageContent() {
    }

    protected MessageContent(Parcel in) {
        this.msgBody = in.readString();
        this.refMsgBody = in.readString();
    }

    /**
     * Short text shown for the message in the conversation list and notifications.
     */
    public abstract String digest(Message message);

    public abstract String getFileName();

    public int getType() {
        ContentTag tag = getClass().getAnnotation(ContentTag.class);
        return tag == null ? -1 : tag.type();
    }

    public int getFromType() {
        ContentTag tag = getClass().getAnnotation(ContentTag.class);
        return tag == null ? -1 : tag.fromType();
    }

    public PersistFlag getPersistFlag() {
        ContentTag tag = getClass().getAnnotation(ContentTag.class);
        return tag == null ? PersistFlag.No_Persist : tag.flag();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.msgBody);
        dest.writeString(this.refMsgBody);
    }

    /** Work that a received content does on arrival (a recall rewrites the stored rows); none by default. */
    public void processMessageContent(Boolean isBatch) {
    }
}
