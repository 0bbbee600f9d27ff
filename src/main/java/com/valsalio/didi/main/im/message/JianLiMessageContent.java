/*
 * Models a resume card message: the candidate's name, position, education, gender, age, a resume
 * id and two links. The public constructor copies these from a received message body and keeps the
 * full body as JSON in msgBody. Setters change only the fields, so msgBody keeps the values it was
 * built with. The Parcel constructor reads the fields back in the exact order writeToParcel writes
 * them, after the superclass's data.
 */
package com.valsalio.didi.main.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.valsalio.didi.R;
import com.valsalio.didi.app.MainApp;
import com.valsalio.didi.main.im.annotation.ContentTag;
import com.valsalio.didi.main.im.annotation.PersistFlag;
import com.valsalio.didi.model.Message;
import com.valsalio.didi.model.MessageContent;
import com.valsalio.didi.model.MessageResponse;
import com.google.gson.Gson;

/**
 * @desc 简历
 */
@ContentTag(type = MessageContentType.ContentType_RESUME, flag = PersistFlag.Persist_And_Count)
public class JianLiMessageContent extends MessageContent {
    private String userName;
    private String url;
    private String resumeId;
    private String position;
    private String education;
    /**
     * Gender and age are plain ints, so anything not set stays 0.
     */
    private int gender;
    private int age;
    private String h5Url;

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getResumeId() {
        return resumeId;
    }

    public void setResumeId(String resumeId) {
        this.resumeId = resumeId;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Leaves every field null or 0 and msgBody unset.
     */
    public JianLiMessageContent() {
    }
    /**
     * Copies each field from the body, then serialises the whole body, so msgBody carries every
     * key the body has, not only these eight.
     */
    public JianLiMessageContent(MessageResponse.MsgBodyBean msgBody) {
        this.education = msgBody.getEducation();
        this.resumeId = msgBody.getResumeId();
        this.age = msgBody.getAge();
        this.gender = msgBody.getGender();
        this.userName = msgBody.getUserName();
        this.position = msgBody.getPosition();
        this.url = msgBody.getUrl();
        this.h5Url = msgBody.getH5Url();
        this.msgBody = new Gson().toJson(msgBody);
    }


    @Override
    public String digest(Message message) {
        // The digest is a bracketed fixed label. None of the resume fields appear in it.
        return "[" + MainApp.getContext().getString(R.string.jianli) + "]";
    }


    // 序列化过程：写入顺序必须与读取顺序一致
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (education, resumeId, gender, position, userName, age, url, h5Url) is
        // not the declaration order. The Parcel constructor below repeats it exactly; a change to
        // one must be made to the other.
        super.writeToParcel(dest, flags);
        dest.writeString(education);
        dest.writeString(resumeId);
        dest.writeInt(gender);
        dest.writeString(position);
        dest.writeString(userName);
        dest.writeInt(age);
        dest.writeString(url);
        dest.writeString(h5Url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String getFileName() {
        // A resume has no file, so the name is empty.
        return "";
    }

    // 反序列化的过程：必须实现Parcelable.Creator接口，并且对象名必须为CREATOR
    // 读取Parcel里面数据时必须按照封装的顺序进行读取
    public static final Parcelable.Creator<JianLiMessageContent> CREATOR = new Parcelable.Creator<JianLiMessageContent>() {
        public JianLiMessageContent createFromParcel(Parcel in) {
            return new JianLiMessageContent(in);
        }

        public JianLiMessageContent[] newArray(int size) {
            return new JianLiMessageContent[size];
        }
    };

    // 反序列化过程：读取Parcel中的数据，封装成实体类对象的构造方法
    protected JianLiMessageContent(Parcel in) {
        super(in);
        this.education = in.readString();
        this.resumeId = in.readString();
        this.gender = in.readInt();
        this.position = in.readString();
        this.userName = in.readString();
        this.age = in.readInt();
        this.url = in.readString();
        this.h5Url = in.readString();
    }
}
