/*
 * A persisted message content that keeps a title for display and the whole received body as JSON.
 * The bean constructor fills both of these, and digest builds the preview line from the title
 * alone. Only the title is added to the Parcel after the superclass data, and the Parcel
 * constructor reads it back at that same place.
 */
package com.valsalio.didi.main.im.message.notification;

import android.os.Parcel;
import android.os.Parcelable;

import com.valsalio.didi.main.im.annotation.ContentTag;
import com.valsalio.didi.main.im.annotation.PersistFlag;
import com.valsalio.didi.main.im.message.MessageContentType;
import com.valsalio.didi.model.Message;
import com.valsalio.didi.model.MessageContent;
import com.valsalio.didi.model.MessageResponse;
import com.google.gson.Gson;

/**
 * Type 17, the newer floating card notice with a title; the rest is read from the response body.
 */
@ContentTag(type = MessageContentType.ContentType_DIV, flag = PersistFlag.Persist_And_Count)
public class NewDivMessageContent extends MessageContent {
    private String title;

    public NewDivMessageContent() {
    }

    /**
     * A received body, kept whole as JSON in msgBody. A null bean throws NullPointerException.
     */
    public NewDivMessageContent(MessageResponse.MsgBodyBean msgBodyBean) {
        this.title = msgBodyBean.getTitle();
        // Serializes the complete bean, title included, into the inherited msgBody, so fields
        // beyond the title are kept.
        this.msgBody = new Gson().toJson(msgBodyBean);
    }

    public String getTitle() {
        return title;
    }

    /**
     * Changes only the title field; msgBody keeps the JSON taken at construction, so the two can
     * differ after this call.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String digest(Message message) {
        // A null title yields the fixed bracketed prefix alone, instead of appending the text
        // null.
        return "[通知]" + (title == null ? "" : title);
    }

    @Override
    public String getFileName() {
        return "";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The title is the only field written here; msgBody is not touched in this method.
        dest.writeString(this.title);
    }

    protected NewDivMessageContent(Parcel in) {
        super(in);
        this.title = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable CREATOR; instances come back through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<NewDivMessageContent> CREATOR = new Parcelable.Creator<NewDivMessageContent>() {
        @Override
        public NewDivMessageContent createFromParcel(Parcel source) {
            return new NewDivMessageContent(source);
        }

        @Override
        public NewDivMessageContent[] newArray(int size) {
            return new NewDivMessageContent[size];
        }
    };
}
