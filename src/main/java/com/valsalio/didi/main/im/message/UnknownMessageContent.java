/*
 * Holds a message whose content cannot be shown, and has no fields of its own. digest returns a
 * fixed label, getFileName an empty string, and parceling goes entirely through MessageContent:
 * writeToParcel is not overridden and the Parcel constructor only calls super. Its ContentTag flag
 * is Persist alone, where the other contents in this document use Persist_And_Count.
 */
package com.valsalio.didi.main.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.valsalio.didi.main.im.annotation.ContentTag;
import com.valsalio.didi.main.im.annotation.PersistFlag;
import com.valsalio.didi.model.Message;
import com.valsalio.didi.model.MessageContent;

/**
 * Stands for any message this version cannot show. It is kept, so the row still appears.
 */
@ContentTag(type = MessageContentType.ContentType_Unknown, flag = PersistFlag.Persist)
public class UnknownMessageContent extends MessageContent {

    public UnknownMessageContent() {
    }

    @Override
    public String digest(Message message) {
        // The label does not depend on the message, so every such row previews the same text.
        return "[暂不支持的消息]";
    }

    @Override
    public String getFileName() {
        return "";
    }

    protected UnknownMessageContent(Parcel in) {
        // Nothing beyond the superclass data was written, so nothing more is read.
        super(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<UnknownMessageContent> CREATOR = new Parcelable.Creator<UnknownMessageContent>() {
        @Override
        public UnknownMessageContent createFromParcel(Parcel source) {
            return new UnknownMessageContent(source);
        }

        @Override
        public UnknownMessageContent[] newArray(int size) {
            return new UnknownMessageContent[size];
        }
    };
}
