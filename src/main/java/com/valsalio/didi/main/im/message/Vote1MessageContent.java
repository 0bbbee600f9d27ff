/*
 * Holds a group vote message whose only own field is its title. The bean constructor copies the
 * title out and stores the whole received MessageResponse.MsgBodyBean as Gson JSON in msgBody, so
 * every other vote value is reachable here only through that JSON. digest previews the title, and
 * the Parcel carries the superclass state plus the title.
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
 * Type 208, a group vote started on the phone.
 */
@ContentTag(type = MessageContentType.ContentType_VOTE1, flag = PersistFlag.Persist_And_Count)
public class Vote1MessageContent extends MessageContent {
    private String title;

    public Vote1MessageContent() {
    }

    /**
     * A received body, kept whole as JSON in msgBody. A null bean throws NullPointerException.
     */
    public Vote1MessageContent(MessageResponse.MsgBodyBean msgBodyBean) {
        // Only the title is lifted into a field; setTitle later changes this field but not the
        // title inside msgBody.
        this.title = msgBodyBean.getTitle();
        this.msgBody = new Gson().toJson(msgBodyBean);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String digest(Message message) {
        // The same "[投票]" tag as VoteMessageContent, so the two vote types look alike in previews.
        return "[投票]" + (title == null ? "" : title);
    }

    @Override
    public String getFileName() {
        return "";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The single string after the superclass data; the Parcel constructor reads exactly that
        // one string back.
        dest.writeString(this.title);
    }

    protected Vote1MessageContent(Parcel in) {
        super(in);
        this.title = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Vote1MessageContent> CREATOR = new Parcelable.Creator<Vote1MessageContent>() {
        @Override
        public Vote1MessageContent createFromParcel(Parcel source) {
            return new Vote1MessageContent(source);
        }

        @Override
        public Vote1MessageContent[] newArray(int size) {
            return new Vote1MessageContent[size];
        }
    };
}
