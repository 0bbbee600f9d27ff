/*
 * Carries a read notification of type ContentType_Message_Read that differs from
 * MessageReadContent only in its fromType, FromType_SETREAD, and is marked No_Persist. The text is
 * kept in content for digest and is encoded into msgBody as the Gson JSON of a TextMsgBean by the
 * String constructor or encodeContent. The parcel layout is the parent's fields, then content, a
 * one-byte translation flag and traslationText, read back in the same order.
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

@ContentTag(type = MessageContentType.ContentType_Message_Read, flag = PersistFlag.No_Persist, fromType = MessageContentType.FromType_SETREAD)
public class MessageSetReadContent extends NotificationMessageContent {

    public MessageSetReadContent() {
    }

    private String content;

    // 是否翻译
    private boolean isTranslation;
    // 翻译文本
    private String traslationText;

    /**
     * Fills content and msgBody together; setContent alone does not refresh msgBody, so follow it
     * with encodeContent when the serialized body must change too.
     */
    public MessageSetReadContent(String s) {
        content = s;
        msgBody = new Gson().toJson(new TextMsgBean(content));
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

    @Override
    public String getFileName() {
        return "";
    }

    /**
     * Serializes data into msgBody without changing content.
     */
    public void encodeContent(String data){
        msgBody = new Gson().toJson(new TextMsgBean(data));
    }


    @Override
    public String digest(Message message) {
        // Null if the no-argument constructor was used and setContent was never called.
        return content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.content);
        dest.writeByte(isTranslation ? (byte) 1 : (byte) 0);
        dest.writeString(this.traslationText);
    }

    /**
     * Must read fields in exactly the order writeToParcel wrote them; the flag is true for any
     * nonzero byte.
     */
    protected MessageSetReadContent(Parcel in) {
        super(in);
        this.content = in.readString();
        this.isTranslation = in.readByte() != 0;
        this.traslationText = in.readString();
    }

    public static final Parcelable.Creator<MessageSetReadContent> CREATOR = new Parcelable.Creator<MessageSetReadContent>() {
        @Override
        public MessageSetReadContent createFromParcel(Parcel source) {
            return new MessageSetReadContent(source);
        }

        @Override
        public MessageSetReadContent[] newArray(int size) {
            return new MessageSetReadContent[size];
        }
    };


    @Override
    public String formatNotification(Message message) {
        // Returns null, so this type provides no notification text.
        return null;
    }




}
