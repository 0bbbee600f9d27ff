/*
 * Carries a schedule notice whose data lives only in msgBody, built as Gson JSON from a
 * MsgBodyBean. digest picks a preview text from the type code in the message's response body. The
 * Parcel form adds nothing beyond the superclass fields.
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

@ContentTag(type = MessageContentType.ContentType_schedule, flag = PersistFlag.Persist_And_Count)
public class ScheduleMessageContent extends MessageContent {
    public ScheduleMessageContent() {
    }

    public ScheduleMessageContent(MessageResponse.MsgBodyBean msgBodyBean) {
        // The bean itself is not kept in any field; only its JSON form remains.
        this.msgBody = new Gson().toJson(msgBodyBean);
    }

    @Override
    public String getFileName() {
        return "";
    }

    @Override
    public String digest(Message message) {
        // Default preview, kept for any type code not listed below.
        String result = "[日程]";
        try {
            MessageResponse.MsgBodyBean msgBodyBean = message.response.getMsgBody();
            // Codes are compared as strings. For example, type "8" with creator X gives "X的会议邀请",
            // while "11" and "13" both give the title followed by "已取消". Codes "4" and "10" share
            // one text, and "5" shows the body text as is.
            if ("1".equals(msgBodyBean.getType()))
                result = msgBodyBean.getCreator() + "的日程邀请";
            else if ("2".equals(msgBodyBean.getType()))
                result = "日程即将开始";
            else if ("3".equals(msgBodyBean.getType()))
                result = "变更通知";
            else if ("4".equals(msgBodyBean.getType()) || "10".equals(msgBodyBean.getType()))
                result = "签到提醒";
            else if ("5".equals(msgBodyBean.getType()))
                result = msgBodyBean.getText();
            else if ("8".equals(msgBodyBean.getType()))
                result = msgBodyBean.getCreator() + "的会议邀请";
            else if ("9".equals(msgBodyBean.getType()))
                result = "会议即将开始";
            else if ("11".equals(msgBodyBean.getType()))
                result = msgBodyBean.getTitle() + "已取消";
            else if ("12".equals(msgBodyBean.getType()))
                result = msgBodyBean.getTitle() + "将在5分钟后结束";
            else if ("13".equals(msgBodyBean.getType()))
                result = msgBodyBean.getTitle() + "已取消";
        } catch (Exception e) {
        }
        // A null response or body makes the chain above throw; the empty catch swallows it, so the
        // default "[日程]" is returned.
        return result;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This class has no fields of its own, so only the superclass state is parcelled.
        super.writeToParcel(dest, flags);
    }

    protected ScheduleMessageContent(Parcel in) {
        super(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ScheduleMessageContent> CREATOR = new Parcelable.Creator<ScheduleMessageContent>() {
        @Override
        public ScheduleMessageContent createFromParcel(Parcel source) {
            return new ScheduleMessageContent(source);
        }

        @Override
        public ScheduleMessageContent[] newArray(int size) {
            return new ScheduleMessageContent[size];
        }
    };
}
