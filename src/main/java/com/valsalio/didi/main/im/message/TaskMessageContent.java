/*
 * Carries a task notice. The constructor copies title and body from a MsgBodyBean into fields and
 * stores the whole bean as Gson JSON in msgBody. digest builds the preview from the type code and
 * operator in the message's response body, not from these fields. title and body cross a Parcel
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

@ContentTag(type = MessageContentType.ContentType_TASK, flag = PersistFlag.Persist_And_Count)
public class TaskMessageContent extends MessageContent {

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    private String title;

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    private String body;

    public TaskMessageContent() {
    }

    public TaskMessageContent(MessageResponse.MsgBodyBean msgBodyBean) {
        // The bean must be non-null, since both fields are read from it before serialization.
        this.title = msgBodyBean.getTitle();
        this.body = msgBodyBean.getBody();
        this.msgBody = new Gson().toJson(msgBodyBean);
    }

    @Override
    public String getFileName() {
        return "";
    }

    @Override
    public String digest(Message message) {
        // Default preview, kept for any type code not listed below.
        String result = "[任务]";
        try {
            MessageResponse.MsgBodyBean msgBodyBean = message.response.getMsgBody();
            // For example, type "3" with operator X gives "X 完成了任务". Codes "6", "7" and "14" all
            // give "负责人变更", and "8" to "10" give "关注人变更". A null operator prints as "null".
            if ("1".equals(msgBodyBean.getType()))
                result = msgBodyBean.getOperator() + " 将你添加为负责人";
            else if ("2".equals(msgBodyBean.getType()))
                result = "新增评论";
            else if ("3".equals(msgBodyBean.getType()))
                result = msgBodyBean.getOperator() + " 完成了任务";
            else if ("4".equals(msgBodyBean.getType()))
                result = msgBodyBean.getOperator() + " 重启了任务";
            else if ("5".equals(msgBodyBean.getType()))
                result = msgBodyBean.getOperator() + " 删除了任务";
            else if ("6".equals(msgBodyBean.getType()) || "7".equals(msgBodyBean.getType()))
                result = "负责人变更";
            else if ("8".equals(msgBodyBean.getType()) || "9".equals(msgBodyBean.getType()) || "10".equals(msgBodyBean.getType()))
                result = "关注人变更";
            else if ("11".equals(msgBodyBean.getType()))
                result = "截止时间变更";
            else if ("12".equals(msgBodyBean.getType()))
                result = "任务催办提醒";
            else if ("13".equals(msgBodyBean.getType()))
                result = "待处理任务";
            else if ("14".equals(msgBodyBean.getType()))
                result = "负责人变更";
        } catch (Exception e) {
        }
        // If the response or body is null, the swallowed exception leaves the default "[任务]" as
        // the result.
        return result;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // title then body, the same order the Parcel constructor reads them.
        dest.writeString(this.title);
        dest.writeString(this.body);
    }

    protected TaskMessageContent(Parcel in) {
        super(in);
        this.title = in.readString();
        this.body = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<TaskMessageContent> CREATOR = new Parcelable.Creator<TaskMessageContent>() {
        @Override
        public TaskMessageContent createFromParcel(Parcel source) {
            return new TaskMessageContent(source);
        }

        @Override
        public TaskMessageContent[] newArray(int size) {
            return new TaskMessageContent[size];
        }
    };
}
