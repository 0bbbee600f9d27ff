/*
 * Message content for content type 53 whose payload lives only in the inherited refMsgBody, which
 * the bean constructor fills by serializing a MessageResponse.RefMsgBodyBean with Gson. The
 * preview is read back from the received message's response, not from this object. Parcelling
 * writes and reads nothing beyond the base class, so the two sides stay in step only while neither
 * adds fields alone.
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

@ContentTag(flag = PersistFlag.Persist_And_Count,
        type = 53)
public class NoticeHuiYiMessageContent extends MessageContent {

    /**
     * stateType : 提醒动作
     * title :
     * role : 接收人
     * messageGroupTypeName : 消息分组
     * app : 来源
     * summary : 摘要
     * linkUrl : PC端跳转地址
     * detailTitle : 详情标题
     * detail : 详情内容
     * category : channelmessage APA类型
     * linkMobileUrl : 手机端跳转地址
     * endTime : 结束时间
     * startTime : 开始时间
     * organizer : 组织者
     * owner : 责任人
     */

    private String title;
    private String linkUrl;
    private String detailTitle;
    private String linkMobileUrl;
    private String endTime;
    private String startTime;
    private String organizer;
    private String messageGroupTypeName;

    public NoticeHuiYiMessageContent() {
    }

    public NoticeHuiYiMessageContent(MessageResponse.RefMsgBodyBean refMsgBodyBean) {
        refMsgBody = new Gson().toJson(refMsgBodyBean);
    }

    @Override
    public String getFileName() {
        return "";
    }

    @Override
    public String digest(Message message) {
        try {
            // Joins the detail title and the title with a hyphen, e.g. "Budget review" and "Room
            // 3" give "Budget review-Room 3". A missing response or body throws and is caught,
            // returning an empty string.
            return message.response.getRefMsgBody().getDetailTitle() + "-" + message.response.getRefMsgBody().getTitle();
        } catch (Exception exception) {
            return "";
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    protected NoticeHuiYiMessageContent(Parcel in) {
        // Reads only base state, matching what writeToParcel writes.
        super(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<NoticeHuiYiMessageContent> CREATOR = new Parcelable.Creator<NoticeHuiYiMessageContent>() {
        @Override
        public NoticeHuiYiMessageContent createFromParcel(Parcel source) {
            return new NoticeHuiYiMessageContent(source);
        }

        @Override
        public NoticeHuiYiMessageContent[] newArray(int size) {
            return new NoticeHuiYiMessageContent[size];
        }
    };

}
