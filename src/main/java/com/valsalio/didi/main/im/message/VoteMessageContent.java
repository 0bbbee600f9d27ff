/*
 * Holds a vote message by pulling the title out of a received MessageResponse.MsgBodyBean and
 * keeping the entire bean as Gson JSON in msgBody. Other vote data is therefore available only by
 * parsing that JSON. digest turns the title into the preview, and parceling adds just the title
 * after the superclass state.
 */
package com.valsalio.didi.main.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.valsalio.didi.main.im.annotation.ContentTag;
import com.valsalio.didi.main.im.annotation.PersistFlag;
import com.valsalio.didi.model.Message;
import com.valsalio.didi.model.MessageContent;
import com.valsalio.didi.model.MessageResponse;
import com.google.gson.Gson;

/**
 * Type 201, a vote.
 */
@ContentTag(type = MessageContentType.ContentType_VOTE, flag = PersistFlag.Persist_And_Count)
public class VoteMessageContent extends MessageContent {
    private String title;

    public VoteMessageContent() {
    }

    /**
     * A received body, kept whole as JSON in msgBody. A null bean throws NullPointerException.
     */
    public VoteMessageContent(MessageResponse.MsgBodyBean msgBodyBean) {
        // Gson serializes the whole bean, so msgBody carries every non-null field the bean had,
        // not only the title.
        this.title = msgBodyBean.getTitle();
        this.msgBody = new Gson().toJson(msgBodyBean);
    }

    public String getTitle() {
        return title;
    }

    /**
     * Updates the field alone; the title inside msgBody stays as received.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String digest(Message message) {
        // A null title leaves only the bracketed tag in the preview.
        return "[投票]" + (title == null ? "" : title);
    }

    @Override
    public String getFileName() {
        return "";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The Parcel constructor reads this one string back right after the superclass data.
        dest.writeString(this.title);
    }

    protected VoteMessageContent(Parcel in) {
        super(in);
        this.title = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<VoteMessageContent> CREATOR = new Parcelable.Creator<VoteMessageContent>() {
        @Override
        public VoteMessageContent createFromParcel(Parcel source) {
            return new VoteMessageContent(source);
        }

        @Override
        public VoteMessageContent[] newArray(int size) {
            return new VoteMessageContent[size];
        }
    };
}
