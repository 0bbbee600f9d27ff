/*
 * Carries a read notification, tagged ContentType_Message_Read with fromType
 * FromType_Message_Read, and marked No_Persist. Its text is held twice: in content for digest, and
 * in msgBody as the Gson JSON of a TextMsgBean, which the String constructor and encodeContent
 * write. Parceling writes the parent's fields, then content, the translation flag as one byte, and
 * traslationText; the Parcel constructor reads them back in that order.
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

@ContentTag(type = MessageContentType.ContentType_Message_Read, flag = PersistFlag.No_Persist, fromType = MessageContentType.FromType_Message_Read)
public class MessageReadContent extends NotificationMessageContent {

    public MessageReadContent() {
    }

    private String content;

    // 是否翻译
    private boolean isTranslation;
    // 翻译文本
    private String traslationText;

    /**
     * Sets both content and msgBody from s; setContent later changes only content, so call
     * encodeContent as well if msgBody must match.
     */
    public MessageReadContent(String s) {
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
     * Rewrites msgBody from data and leaves content unchanged.
     */
    public void encodeContent(String data){
        msgBody = new Gson().toJson(new TextMsgBean(data));
    }


    @Override
    public String digest(Message message) {
        // Returns the raw content, which is null when the object was built with the no-argument
        // constructor and never set.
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
     * The read order must mirror writeToParcel exactly; any nonzero byte means the message is
     * translated.
     */
    protected MessageReadContent(Parcel in) {
        super(in);
        this.content = in.readString();
        this.isTranslation = in.readByte() != 0;
        this.traslationText = in.readString();
    }

    public static final Parcelable.Creator<MessageReadContent> CREATOR = new Parcelable.Creator<MessageReadContent>() {
        @Override
        public MessageReadContent createFromParcel(Parcel source) {
            return new MessageReadContent(source);
        }

        @Override
        public MessageReadContent[] newArray(int size) {
            return new MessageReadContent[size];
        }
    };

    @Override
    public String formatNotification(Message message) {
        // Returns null, so this type supplies no notification text of its own.
        return null;
    }


}
