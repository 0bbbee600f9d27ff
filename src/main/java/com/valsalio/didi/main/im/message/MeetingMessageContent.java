/*
 * Keeps a shared task's name beside its JSON body so the name can be shown without parsing the
 * body again. It is built from a received body, from a ShareTaskBean being shared, or from a
 * Parcel. digest shows the name in the conversation list. The name is the only value parcelled
 * after the MessageContent fields.
 */
package com.valsalio.didi.main.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.valsalio.didi.main.im.annotation.ContentTag;
import com.valsalio.didi.main.im.annotation.PersistFlag;
import com.valsalio.didi.main.schudle.model.ShareTaskBean;
import com.valsalio.didi.model.Message;
import com.valsalio.didi.model.MessageContent;
import com.valsalio.didi.model.MessageResponse;
import com.google.gson.Gson;

/**
 * Type 206, a shared task card. taskName is copied out of the body so it survives parcelling.
 */
@ContentTag(type = MessageContentType.ContentType_TASKCHAT, flag = PersistFlag.Persist_And_Count)
public class MeetingMessageContent extends MessageContent {
    private String taskName;

    public MeetingMessageContent() {
    }

    public MeetingMessageContent(MessageResponse.MsgBodyBean msgBodyBean) {
        this.taskName = msgBodyBean.getTaskName();
        // The whole received bean is kept as msgBody; taskName is only a copy, and setTaskName
        // does not touch this JSON.
        this.msgBody = new Gson().toJson(msgBodyBean);
    }

    /**
     * msgBody is the JSON of the shared task; the task name is read back from that JSON with the
     * body's field names.
     */
    public MeetingMessageContent(ShareTaskBean shareTaskBean) {
        Gson gson = new Gson();
        this.msgBody = gson.toJson(shareTaskBean);
        // The round trip works only while ShareTaskBean writes the name under the JSON key
        // MsgBodyBean reads; if the keys differ, taskName ends up null although msgBody still
        // holds the name.
        this.taskName = gson.fromJson(msgBody, MessageResponse.MsgBodyBean.class).getTaskName();
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    @Override
    public String digest(Message message) {
        // A null name gives just "[任务]".
        return "[任务]" + (taskName == null ? "" : taskName);
    }

    @Override
    public String getFileName() {
        return "";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written last and read right after super(in) in the Parcel constructor; both sides must
        // keep the same order.
        dest.writeString(this.taskName);
    }

    protected MeetingMessageContent(Parcel in) {
        super(in);
        this.taskName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<MeetingMessageContent> CREATOR = new Parcelable.Creator<MeetingMessageContent>() {
        @Override
        public MeetingMessageContent createFromParcel(Parcel source) {
            return new MeetingMessageContent(source);
        }

        @Override
        public MeetingMessageContent[] newArray(int size) {
            return new MeetingMessageContent[size];
        }
    };
}
