/*
 * Represents an "all messages read" notice that is tagged as not persisted. It keeps the raw text
 * in content and a Gson JSON form of a TextMsgBean in msgBody. digest returns the plain content,
 * while formatNotification returns null. Parceling writes the parent's state first, then content,
 * the translation flag and the translation text.
 */
package com.valsalio.didi.main.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.valsalio.didi.main.im.annotation.ContentTag;
import com.valsalio.didi.main.im.annotation.PersistFlag;
import com.valsalio.didi.main.im.message.notification.NotificationMessageContent;
import com.valsalio.didi.model.Message;
import com.valsalio.didi.model.TextMsgBean;
import com.google.gson.Gson;

@ContentTag(flag = PersistFlag.No_Persist, type = MessageContentType.ContentType_Message_Read/* 所有消息已读*/, fromType = MessageContentType.FromType_ALL_READ)
public class AllMessageReadContent extends NotificationMessageContent{
    private String content;
    private boolean isTranslation;
    private String traslationText;

    public AllMessageReadContent() {}

    public AllMessageReadContent(String content) {
        this.content = content;
        // msgBody holds the JSON form of the text, while content keeps the raw string that digest
        // returns.
        this.msgBody = new Gson().toJson(new TextMsgBean(content));
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isTranslation() {
        return isTranslation;
    }

    public void setTranslation(boolean translation) {
        isTranslation = translation;
    }

    public String getTraslationText() {
        return traslationText;
    }

    public void setTraslationText(String traslationText) {
        this.traslationText = traslationText;
    }

    /**
     * Only msgBody changes here, so content, and with it digest, keeps its old value.
     */
    public void encodeContent(String content) {
        this.msgBody = new Gson().toJson(new TextMsgBean(content));;
    }

    @Override
    public String formatNotification(Message message) {
        return null;
    }

    @Override
    public String digest(Message message) {
        return content;
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's state goes first, matching the super(in) call in the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(this.content);
        // The boolean is stored as byte 1 or 0, and any nonzero byte reads back as true.
        dest.writeByte(this.isTranslation ? (byte) 1 : (byte) 0);
        dest.writeString(this.traslationText);
    }

    protected AllMessageReadContent(Parcel in) {
        super(in);
        this.content = in.readString();
        // The read order must stay content, flag, translation text, as written.
        this.isTranslation = in.readByte() != 0;
        this.traslationText = in.readString();
    }

    @Override
    public String getFileName() {
        return "";
    }

    public static final Creator<AllMessageReadContent> CREATOR = new Creator<AllMessageReadContent>() {
        @Override
        public AllMessageReadContent createFromParcel(Parcel source) {
            return new AllMessageReadContent(source);
        }

        @Override
        public AllMessageReadContent[] newArray(int size) {
            return new AllMessageReadContent[size];
        }
    };
}
