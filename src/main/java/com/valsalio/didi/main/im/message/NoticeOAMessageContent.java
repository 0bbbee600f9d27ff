/*
 * Message content for content type 50 carrying title, content, creator name, creation time,
 * workflow name and node name. The six-argument constructor keeps these as fields and also
 * serializes them as a Gson JSON object into the inherited refMsgBody. writeToParcel and the
 * parcel constructor move the same six fields after the base state. digest does not use these
 * fields: it reads the title or message text from the received message's response body, chosen by
 * its fromType.
 */
package com.valsalio.didi.main.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.valsalio.didi.main.im.annotation.ContentTag;
import com.valsalio.didi.main.im.annotation.PersistFlag;
import com.valsalio.didi.model.Message;
import com.valsalio.didi.model.MessageContent;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

@ContentTag(flag = PersistFlag.Persist_And_Count,
        type = 50)
public class NoticeOAMessageContent extends MessageContent {

    /**
     * result : 成功
     * title : 所有人员请于一小时后会议室开会.
     * content : 所有人员请于一小时后会议室开会.
     * userName : 张三
     * createTime :
     */

    private String title;
    private String content;
    private String workflowname;// 流程名称
    private String nodename;//节点名称
    private String creatorName;
    private String createTime;


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getNodename() {
        return nodename;
    }

    public void setNodename(String nodename) {
        this.nodename = nodename;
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


    public NoticeOAMessageContent() {
    }

    /**
     * The userName argument is stored in creatorName but keyed as "userName" in the JSON, so code
     * reading refMsgBody must use that key rather than the field name.
     */
    public NoticeOAMessageContent(String title, String content, String userName, String createTime, String workflowname, String nodename) {
        this.title = title;
        this.content = content;
        this.creatorName = userName;
        this.createTime = createTime;
        this.workflowname = workflowname;
        this.nodename = nodename;


        // Keys go into a HashMap, so their order in the resulting JSON follows hash iteration, not
        // the order of the puts.
        Map<String, Object> responseBody = new HashMap<>();
        responseBody.put("title", title);
        responseBody.put("content", content);
        responseBody.put("userName", userName);
        responseBody.put("createTime", createTime);
        responseBody.put("workflowname", workflowname);
        responseBody.put("nodename", nodename);

        Gson gson = new Gson();
        refMsgBody = gson.toJson(responseBody);
    }

    @Override
    public String getFileName() {
        return "";
    }

    @Override
    public String digest(Message message) {
        // OA_NOTICE messages preview with the body's title, e.g. a body titled "Meeting at 3"
        // shows exactly that. Any other fromType shows the body's message text. There is no
        // try/catch, so a null response or body propagates as an exception.
        if (message.response.getFromType() == MessageContentType.OA_NOTICE) {
            return message.response.getRefMsgBody().getTitle();
        } else {
            return message.response.getRefMsgBody().getMessage();
        }
    }

    /**
     * Title, content, creatorName, createTime, workflowname and nodename are parcelled, in this
     * order. The parcel constructor must read the same six fields in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(creatorName);
        dest.writeString(createTime);
        dest.writeString(workflowname);
        dest.writeString(nodename);
    }

    protected NoticeOAMessageContent(Parcel in) {
        // super(in) must come first so that the base-class fields are consumed before the six
        // strings begin.
        super(in);
        this.title = in.readString();
        this.content = in.readString();
        this.creatorName = in.readString();
        this.createTime = in.readString();
        this.workflowname = in.readString();
        this.nodename = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android's Parcelable machinery looks up this static field by the name CREATOR to rebuild
     * instances through the parcel constructor.
     */
    public static final Parcelable.Creator<NoticeOAMessageContent> CREATOR = new Parcelable.Creator<NoticeOAMessageContent>() {
        @Override
        public NoticeOAMessageContent createFromParcel(Parcel source) {
            return new NoticeOAMessageContent(source);
        }

        @Override
        public NoticeOAMessageContent[] newArray(int size) {
            return new NoticeOAMessageContent[size];
        }
    };

}
