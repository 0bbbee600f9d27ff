/*
 * Carries an attendance notice message content with a title and a body. They are held as typed
 * fields and, through the two-argument constructor, as a JSON msgBody as well. digest builds the
 * list preview from the label and the title. The Parcel constructor reads base fields, title and
 * content in the order writeToParcel wrote them.
 */
package com.valsalio.didi.main.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.valsalio.didi.main.im.annotation.ContentTag;
import com.valsalio.didi.main.im.annotation.PersistFlag;
import com.valsalio.didi.model.Message;
import com.valsalio.didi.model.MessageContent;
import java.util.HashMap;
import java.util.Map;
import com.google.gson.Gson;

/**
 * Content type 48, an attendance notice (title and content).
 */
@ContentTag(type = MessageContentType.ContentType_KAOQING, flag = PersistFlag.Persist_And_Count)
public class NoticeKaoQinMessageContent extends MessageContent {
    private String title;
    private String content;

    public NoticeKaoQinMessageContent() {
    }

    /**
     * title and content are copied from the ref body; msgBody keeps them as JSON.
     */
    public NoticeKaoQinMessageContent(String title, String content) {
        this.title = title;
        this.content = content;
        // Gson's defaults drop any key whose value is null. Keys follow HashMap order, and later
        // setter calls leave this JSON as it is.
        Map<String, Object> body = new HashMap<>();
        body.put("title", title);
        body.put("content", content);
        this.msgBody = new Gson().toJson(body);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String digest(Message message) {
        // A null title yields "[考勤]" alone, so title "March" yields "[考勤]March".
        return "[考勤]" + (title == null ? "" : title);
    }

    @Override
    public String getFileName() {
        return "";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is the base class first, then title, then content. The Parcel constructor must
        // read in the same sequence or the two strings trade places.
        super.writeToParcel(dest, flags);
        dest.writeString(this.title);
        dest.writeString(this.content);
    }

    protected NoticeKaoQinMessageContent(Parcel in) {
        super(in);
        this.title = in.readString();
        this.content = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable needs this static CREATOR. newArray only allocates the array, and
     * createFromParcel builds an instance through the protected constructor.
     */
    public static final Parcelable.Creator<NoticeKaoQinMessageContent> CREATOR = new Parcelable.Creator<NoticeKaoQinMessageContent>() {
        @Override
        public NoticeKaoQinMessageContent createFromParcel(Parcel source) {
            return new NoticeKaoQinMessageContent(source);
        }

        @Override
        public NoticeKaoQinMessageContent[] newArray(int size) {
            return new NoticeKaoQinMessageContent[size];
        }
    };
}
