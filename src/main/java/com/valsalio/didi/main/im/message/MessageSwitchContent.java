/*
 * Holds a text notification tagged with the literal type 2000 and fromType FROMTYPE_9000, and
 * marked No_Persist. The text is kept in content for digest and mirrored into msgBody as the Gson
 * JSON of a TextMsgBean, but only by the String constructor. Parceling appends content, a one-byte
 * translation flag and traslationText after the parent's fields, and reads them back in the same
 * order.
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

@ContentTag(type = 2000, flag = PersistFlag.No_Persist, fromType = MessageContentType.FROMTYPE_9000)
public class MessageSwitchContent extends NotificationMessageContent {

    public MessageSwitchContent() {
    }

    private String content;

    // 是否翻译
    private boolean isTranslation;
    // 翻译文本
    private String traslationText;

    /**
     * setContent changes content alone, and this class has no encodeContent, so msgBody keeps the
     * text given here.
     */
    public MessageSwitchContent(String s) {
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

    @Override
    public String getFileName() {
        return "";
    }


    @Override
    public String digest(Message message) {
        // Null when the no-argument constructor is used and setContent is never called.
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
     * traslationText has no setter in this class, so apart from this read it stays null.
     */
    protected MessageSwitchContent(Parcel in) {
        super(in);
        this.content = in.readString();
        this.isTranslation = in.readByte() != 0;
        this.traslationText = in.readString();
    }

    public static final Parcelable.Creator<MessageSwitchContent> CREATOR = new Parcelable.Creator<MessageSwitchContent>() {
        @Override
        public MessageSwitchContent createFromParcel(Parcel source) {
            return new MessageSwitchContent(source);
        }

        @Override
        public MessageSwitchContent[] newArray(int size) {
            return new MessageSwitchContent[size];
        }
    };

    @Override
    public String formatNotification(Message message) {
        return null;
    }

}
