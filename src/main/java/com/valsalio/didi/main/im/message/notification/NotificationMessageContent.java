/*
 * Abstract base for notices whose text comes from the subclass's formatNotification, and digest
 * simply returns that text. It adds a fromSelf flag and a msgType number to the parcelled state.
 * Both are written after the superclass state and read back in the same order.
 */
package com.valsalio.didi.main.im.message.notification;

import android.os.Parcel;

import com.valsalio.didi.model.Message;
import com.valsalio.didi.model.MessageContent;

public abstract class NotificationMessageContent extends MessageContent {
    public int msgType;
    public boolean fromSelf;

    public NotificationMessageContent() {
    }

    @Override
    public String digest(Message message) {
        return formatNotification(message);
    }

    @Override
    public String getFileName() {
        return "";
    }

    /**
     * Subclasses build the notice text from their own fields and the given message; the same text
     * also serves as the preview.
     */
    public abstract String formatNotification(Message message);

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The boolean is stored as one byte, 1 for true and 0 for false, and reading treats any
        // non-zero byte as true.
        dest.writeByte(this.fromSelf ? (byte) 1 : (byte) 0);
        dest.writeInt(this.msgType);
    }

    protected NotificationMessageContent(Parcel in) {
        super(in);
        this.fromSelf = in.readByte() != 0;
        this.msgType = in.readInt();
    }

}
