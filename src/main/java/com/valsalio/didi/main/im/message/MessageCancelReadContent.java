/*
 * Models a non-persisted notification carrying text plus an optional translation flag and
 * translated text. The text is also wrapped in a TextMsgBean and stored as JSON in msgBody, but
 * only by the String constructor and encodeContent. setContent updates the field alone. Content,
 * flag and translation go through a Parcel after the superclass's data, in matching order.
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

/**
 * @desc 撤回消息
 */
@ContentTag(type = MessageContentType.ContentType_Message_Read, fromType = MessageContentType.FromType_CANALREAD, flag = PersistFlag.No_Persist)
public class MessageCancelReadContent extends NotificationMessageContent {
    private String content;//内容
    /**
     * The flag and translated text are set separately from content and are never put into msgBody.
     */
    private boolean isTranslation;//是否翻译
    private String traslationText;//翻译内容

    public MessageCancelReadContent() {

    }

    public MessageCancelReadContent(String content) {
        this.content = content;
        // Both the field and the JSON body are set here. Later setContent calls touch only the
        // field.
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
     * Replaces msgBody without changing the content field, so digest still returns the old value
     * unless setContent is also called.
     */
    public void encodeContent(String content) {
        this.msgBody = new Gson().toJson(new TextMsgBean(content));
    }

    @Override
    public String digest(Message message) {
        return content;
    }

    @Override
    public String formatNotification(Message message) {
        // Returns null, so there is no formatted notification text for this type.
        return null;
    }

    @Override
    public String getFileName() {
        return "";
    }

    // 序列化过程：写入顺序必须与读取顺序一致
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(content);
        // The boolean travels as one byte, 1 or 0. Reading treats any nonzero byte as true.
        dest.writeByte(isTranslation ? (byte) 1 : (byte) 0);
        dest.writeString(traslationText);
    }

    // 反序列化的过程：必须实现Parcelable.Creator接口，并且对象名必须为CREATOR
    // 读取Parcel里面数据时必须按照封装的顺序进行读取
    public static final Parcelable.Creator<MessageCancelReadContent> CREATOR = new Parcelable.Creator<MessageCancelReadContent>() {
        public MessageCancelReadContent createFromParcel(Parcel in) {
            return new MessageCancelReadContent(in);
        }

        public MessageCancelReadContent[] newArray(int size) {
            return new MessageCancelReadContent[size];
        }
    };

    // 反序列化过程：读取Parcel中的数据，封装成实体类对象的构造方法
    protected MessageCancelReadContent(Parcel in) {
        // Reads the string, byte flag and string in the same order they were written. Reordering
        // either side shifts every later value.
        super(in);
        content = in.readString();
        isTranslation = in.readByte() != 0;
        traslationText = in.readString();
    }
}
