/*
 * Message content for e-mail notices (content type 44). It holds title, sender, link, sender
 * address, timestamp and mail id as fields and, when built with the six-argument constructor, also
 * as a Gson JSON object in the inherited refMsgBody. The fields travel through a Parcel after the
 * base state, in an order that the parcel constructor mirrors. digest mixes sources: the sender
 * comes from the received message's response body, while the title comes from this object's own
 * field.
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
        type = 44)
public class NoticeEmailMessageContent extends MessageContent {


    /**
     * title : 一名员工需要你审批考勤
     * fromUser : 考勤部门
     * url : http:\/\/portal.example\/an\/login.aspx
     * fromEmail : notice@mail.example
     */

    private String title;
    private String fromUser;
    private String url;
    private String fromEmail;
    private String timeStemp;
    private String mailId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFromUser() {
        return fromUser;
    }

    public void setFromUser(String fromUser) {
        this.fromUser = fromUser;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFromEmail() {
        return fromEmail;
    }

    public void setFromEmail(String fromEmail) {
        this.fromEmail = fromEmail;
    }

    public String getTimeStemp() {
        return timeStemp;
    }

    public void setTimeStemp(String timeStemp) {
        this.timeStemp = timeStemp;
    }

    public String getMailId() {
        return mailId;
    }

    public void setMailId(String mailId) {
        this.mailId = mailId;
    }

    public NoticeEmailMessageContent() {
    }

    /**
     * Fields are filled first, then the same six values go into a map keyed by the field names and
     * serialized to refMsgBody. Key order in that JSON follows HashMap iteration, not the order of
     * the put calls.
     */
    public NoticeEmailMessageContent(String title, String fromUser, String url, String fromEmail, String timeStemp, String mailId) {
        this.title = title;
        this.fromUser = fromUser;
        this.url = url;
        this.fromEmail = fromEmail;
        this.timeStemp = timeStemp;
        this.mailId = mailId;

        Map<String, Object> responseBody = new HashMap<>();
        responseBody.put("title", title);
        responseBody.put("fromUser", fromUser);
        responseBody.put("url", url);
        responseBody.put("fromEmail", fromEmail);
        responseBody.put("timeStemp", timeStemp);
        responseBody.put("mailId", mailId);

        Gson gson = new Gson();
        refMsgBody = gson.toJson(responseBody);
    }

    @Override
    public String getFileName() {
        return "";
    }

    @Override
    public String digest(Message message) {
        // For EMAIL_NOTICE messages the preview is sender plus own title, e.g. fromUser
        // "Attendance" and title "Approve" give "Attendance: Approve". Any other fromType shows
        // the body's message text. Nothing is caught here, so a null response or body throws.
        if (message.response.getFromType() == MessageContentType.EMAIL_NOTICE) {
            return message.response.getRefMsgBody().getFromUser() + ": " + title;
        } else {
            return message.response.getRefMsgBody().getMessage();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeString(title);
        dest.writeString(fromUser);
        dest.writeString(url);
        dest.writeString(fromEmail);
        // mailId is written before timeStemp, which differs from the constructor's argument order.
        // The parcel constructor reads in this write order, and both must change together.
        dest.writeString(mailId);
        dest.writeString(timeStemp);
    }

    protected NoticeEmailMessageContent(Parcel in) {
        // super(in) must run first so that the base fields are consumed before the six strings.
        super(in);
        this.title = in.readString();
        this.fromUser = in.readString();
        this.url = in.readString();
        this.fromEmail = in.readString();
        this.mailId = in.readString();
        this.timeStemp = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<NoticeEmailMessageContent> CREATOR = new Parcelable.Creator<NoticeEmailMessageContent>() {
        @Override
        public NoticeEmailMessageContent createFromParcel(Parcel source) {
            return new NoticeEmailMessageContent(source);
        }

        @Override
        public NoticeEmailMessageContent[] newArray(int size) {
            return new NoticeEmailMessageContent[size];
        }
    };

}
