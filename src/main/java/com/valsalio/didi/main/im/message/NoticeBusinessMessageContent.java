/*
 * Carries a six-field notice message content, kept as typed fields and also as a JSON msgBody that
 * only the six-argument constructor builds. digest gives a preview made of the bracketed label
 * plus the title. The setters change only the typed fields. Parceling writes the base fields, then
 * the six strings in a fixed order that the Parcel constructor reads back.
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
 * Content type 58, a work approval notice: title, workflow, creator, creation time and current node.
 */
@ContentTag(type = MessageContentType.ContentType_BUSINESS, flag = PersistFlag.Persist_And_Count)
public class NoticeBusinessMessageContent extends MessageContent {
    private String title;
    private String workflowname;
    private String creatorName;
    private String createTime;
    private String flowName;
    private String nodename;

    /**
     * The no-argument form leaves all six fields null and does not build msgBody.
     */
    public NoticeBusinessMessageContent() {
    }

    /**
     * The arguments are copied from the ref body; msgBody keeps them as JSON.
     */
    public NoticeBusinessMessageContent(String title, String workflowname, String creatorName, String createTime, String flowName, String nodename) {
        this.title = title;
        this.workflowname = workflowname;
        this.creatorName = creatorName;
        this.createTime = createTime;
        this.flowName = flowName;
        this.nodename = nodename;
        // Gson writes the keys in HashMap iteration order, not insertion order. With default
        // settings, a null argument's key is dropped from the JSON rather than written as null.
        Map<String, Object> body = new HashMap<>();
        body.put("title", title);
        body.put("workflowname", workflowname);
        body.put("creatorName", creatorName);
        body.put("createTime", createTime);
        body.put("flowName", flowName);
        body.put("nodename", nodename);
        // msgBody is fixed at this point. None of the setters below rebuild it, so a setter
        // changes the typed field alone.
        this.msgBody = new Gson().toJson(body);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getWorkflowname() {
        return workflowname;
    }

    public void setWorkflowname(String workflowname) {
        this.workflowname = workflowname;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getFlowName() {
        return flowName;
    }

    public void setFlowName(String flowName) {
        this.flowName = flowName;
    }

    public String getNodename() {
        return nodename;
    }

    public void setNodename(String nodename) {
        this.nodename = nodename;
    }

    @Override
    public String digest(Message message) {
        // A null title yields only the label, so title "Leave" gives "[工作审批]Leave".
        return "[工作审批]" + (title == null ? "" : title);
    }

    @Override
    public String getFileName() {
        // An empty string tells callers this content carries no file name.
        return "";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // These six writes must stay in the same order as the reads in the Parcel constructor. A
        // new field has to be added at the same spot in both, after the super call.
        super.writeToParcel(dest, flags);
        dest.writeString(this.title);
        dest.writeString(this.workflowname);
        dest.writeString(this.creatorName);
        dest.writeString(this.createTime);
        dest.writeString(this.flowName);
        dest.writeString(this.nodename);
    }

    protected NoticeBusinessMessageContent(Parcel in) {
        super(in);
        this.title = in.readString();
        this.workflowname = in.readString();
        this.creatorName = in.readString();
        this.createTime = in.readString();
        this.flowName = in.readString();
        this.nodename = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero means none of the parceled values needs special handling such as file descriptors.
        return 0;
    }

    /**
     * Parcelable requires this static CREATOR. createFromParcel goes through the protected Parcel
     * constructor, and newArray sizes arrays for bulk reads.
     */
    public static final Parcelable.Creator<NoticeBusinessMessageContent> CREATOR = new Parcelable.Creator<NoticeBusinessMessageContent>() {
        @Override
        public NoticeBusinessMessageContent createFromParcel(Parcel source) {
            return new NoticeBusinessMessageContent(source);
        }

        @Override
        public NoticeBusinessMessageContent[] newArray(int size) {
            return new NoticeBusinessMessageContent[size];
        }
    };
}
