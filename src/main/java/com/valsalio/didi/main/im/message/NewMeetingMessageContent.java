/*
 * Represents a meeting message, tagged ContentType_MEETING and Persist_And_Count, whose body is a
 * MessageResponse.MsgBodyBean that Gson serializes to JSON. Apart from parceling the parent's
 * fields, its only behaviour is building the digest text.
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

@ContentTag(type = MessageContentType.ContentType_MEETING, flag = PersistFlag.Persist_And_Count)
public class NewMeetingMessageContent extends MessageContent {

    public NewMeetingMessageContent() {
    }


    public NewMeetingMessageContent(MessageResponse.MsgBodyBean msgBody) {
        this.msgBody = new Gson().toJson(msgBody);
    }


    /**
     * Reads the body from message.response rather than this object's msgBody. Type "6" gives the
     * creator's name followed by a fixed text, "7" gives a fixed booking-failure text, and
     * anything else keeps "[会议]". Any exception, such as a null response or body, is caught and
     * also leaves "[会议]".
     */
    @Override
    public String digest(Message message) {
        String digest = "[会议]";

        try {
            MessageResponse.MsgBodyBean msgBody = message.response.getMsgBody();
            String type = msgBody.getType();

            if ("6".equals(type)) {
                digest = msgBody.getCreator() + "的会议需指定会议秘书";

            } else if ("7".equals(type)) {
                digest = "会议预约失败";
            }

        } catch (Exception e) {
        }


        return digest;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes nothing beyond the parent's fields, so the Parcel constructor only needs to call
        // super.
        super.writeToParcel(dest, flags);
    }



    protected NewMeetingMessageContent(Parcel in) {
        super(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<NewMeetingMessageContent> CREATOR = new Parcelable.Creator<NewMeetingMessageContent>() {
        @Override
        public NewMeetingMessageContent createFromParcel(Parcel source) {
            return new NewMeetingMessageContent(source);
        }

        @Override
        public NewMeetingMessageContent[] newArray(int size) {
            return new NewMeetingMessageContent[size];
        }
    };

    @Override
    public String getFileName() {
        return "";
    }

}
