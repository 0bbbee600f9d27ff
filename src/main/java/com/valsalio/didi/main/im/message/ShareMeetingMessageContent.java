/*
 * Carries a shared-meeting message. It keeps bizName in a field and stores the whole source bean
 * as Gson JSON in msgBody, built from either a MsgBodyBean or a ShareMeetingBean. bizName is the
 * only extra value sent through a Parcel.
 */
package com.valsalio.didi.main.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.valsalio.didi.main.im.annotation.ContentTag;
import com.valsalio.didi.main.im.annotation.PersistFlag;
import com.valsalio.didi.main.schudle.model.ShareMeetingBean;
import com.valsalio.didi.model.Message;
import com.valsalio.didi.model.MessageContent;
import com.valsalio.didi.model.MessageResponse;
import com.google.gson.Gson;

/**
 * The content type is given as the literal 205 rather than a MessageContentType constant.
 */
@ContentTag(type = 205, flag = PersistFlag.Persist_And_Count)
public class ShareMeetingMessageContent extends MessageContent {
    private String bizName;

    public String getBizName() {
        return bizName;
    }

    public void setBizName(String bizName) {
        this.bizName = bizName;
    }

    public ShareMeetingMessageContent() {
    }

    public ShareMeetingMessageContent(MessageResponse.MsgBodyBean msgBodyBean) {
        // The bean must be non-null, since its bizName is read before serialization.
        this.bizName = msgBodyBean.getBizName();
        this.msgBody = new Gson().toJson(msgBodyBean);
    }

    public ShareMeetingMessageContent(ShareMeetingBean shareMeetingBean) {
        this.bizName = shareMeetingBean.getBizName();
        this.msgBody = new Gson().toJson(shareMeetingBean);
    }

    @Override
    public String getFileName() {
        return "";
    }

    @Override
    public String digest(Message message) {
        // Takes the name from the message's response body, not from the bizName field. A missing
        // response or body throws here, and a null name prints as "null".
        return "[会议]" + message.response.getMsgBody().getBizName();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Must stay in step with the Parcel constructor, which reads bizName right after
        // super(in).
        dest.writeString(this.bizName);
    }

    protected ShareMeetingMessageContent(Parcel in) {
        super(in);
        this.bizName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ShareMeetingMessageContent> CREATOR = new Parcelable.Creator<ShareMeetingMessageContent>() {
        @Override
        public ShareMeetingMessageContent createFromParcel(Parcel source) {
            return new ShareMeetingMessageContent(source);
        }

        @Override
        public ShareMeetingMessageContent[] newArray(int size) {
            return new ShareMeetingMessageContent[size];
        }
    };
}
