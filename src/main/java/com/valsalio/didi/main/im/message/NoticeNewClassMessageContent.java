/*
 * Holds a new-class notice as a title and a body text, kept in two forms that are not linked after
 * construction. One form is the typed fields, which digest reads and the Parcel carries. The other
 * is msgBody, a JSON map that only the two-argument constructor builds. The no-argument
 * constructor leaves both forms empty, so callers can fill the fields through the setters instead.
 * Parceling writes the superclass state first, then title and content, and the Parcel constructor
 * reads them back in that same order.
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
 * Content type 45, a notice of the new-class assistant (title and content).
 */
@ContentTag(type = MessageContentType.ContentType_NEWCALSS, flag = PersistFlag.Persist_And_Count)
public class NoticeNewClassMessageContent extends MessageContent {
    private String title;
    private String content;

    public NoticeNewClassMessageContent() {
    }

    /**
     * title and content are copied from the ref body; msgBody keeps them as JSON.
     */
    public NoticeNewClassMessageContent(String title, String content) {
        this.title = title;
        this.content = content;
        // With Gson's default settings, a null title or content is left out of the JSON rather
        // than written as null. HashMap also gives the two keys no fixed order.
        Map<String, Object> body = new HashMap<>();
        body.put("title", title);
        body.put("content", content);
        this.msgBody = new Gson().toJson(body);
    }

    public String getTitle() {
        return title;
    }

    /**
     * Changes only the field; msgBody still holds the JSON the constructor built, so the two can
     * differ after this call.
     */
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
        // A null title yields the bare bracketed tag, so the preview never shows the text "null".
        return "[新课堂]" + (title == null ? "" : title);
    }

    @Override
    public String getFileName() {
        return "";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The order must match the Parcel constructor: superclass data, then title, then content.
        // Swapping either side swaps the two strings on read.
        dest.writeString(this.title);
        dest.writeString(this.content);
    }

    protected NoticeNewClassMessageContent(Parcel in) {
        super(in);
        this.title = in.readString();
        this.content = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<NoticeNewClassMessageContent> CREATOR = new Parcelable.Creator<NoticeNewClassMessageContent>() {
        @Override
        public NoticeNewClassMessageContent createFromParcel(Parcel source) {
            return new NoticeNewClassMessageContent(source);
        }

        @Override
        public NoticeNewClassMessageContent[] newArray(int size) {
            return new NoticeNewClassMessageContent[size];
        }
    };
}
