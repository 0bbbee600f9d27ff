/*
 * Holds a single text string as a notification content registered for type 2000 with its own
 * from-type. It is flagged No_Persist. The string is also wrapped in a TextMsgBean and serialised
 * with Gson into msgBody. The text is parcelled after the superclass's data.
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

@ContentTag(type = 2000, fromType = MessageContentType.FROMTYPE_9700, flag = PersistFlag.No_Persist)
public class Message9700Content extends NotificationMessageContent {
    private String content;

    public Message9700Content() {

    }

    /**
     * Sets the text and its JSON form together, so both start in step.
     */
    public Message9700Content(String content) {
        this.content = content;
        this.msgBody = new Gson().toJson(new TextMsgBean(content));
    }

    public String getContent() {
        return content;
    }

    /**
     * Changes only the field. msgBody keeps the old text until encodeContent is called.
     */
    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Rewrites only msgBody. The content field and digest keep their earlier value.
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
    }

    // 反序列化的过程：必须实现Parcelable.Creator接口，并且对象名必须为CREATOR
    // 读取Parcel里面数据时必须按照封装的顺序进行读取
    public static final Parcelable.Creator<Message9700Content> CREATOR = new Parcelable.Creator<Message9700Content>() {
        public Message9700Content createFromParcel(Parcel in) {
            return new Message9700Content(in);
        }

        public Message9700Content[] newArray(int size) {
            return new Message9700Content[size];
        }
    };

    // 反序列化过程：读取Parcel中的数据，封装成实体类对象的构造方法
    protected Message9700Content(Parcel in) {
        // Reads the single string that writeToParcel appended after the superclass's data.
        super(in);
        content = in.readString();
    }
}
