/*
 * Carries one message's sender details, timestamp, type, body and invite and rank strings as an
 * Android Parcelable, so it can be passed between components. Callers fill it through setters
 * after the no-argument constructor. writeToParcel and the Parcel constructor form a pair that
 * must write and read the same fields in the same order, or every later field is read from the
 * wrong slot. The message field is never written, so an instance rebuilt from a Parcel has a null
 * message.
 */
package com.valsalio.didi.main.im.mergesend.model;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import com.valsalio.didi.model.Message;
import com.valsalio.didi.model.MessageResponse;

public class MergeMessageModel implements Parcelable {
    private String inviteCode;
    private String inviteCodeType;
    /**
     * Starts at 0 and is the first value written to the parcel.
     */
    private int index = 0;
    private String fromName;
    private String fromIcon;
    private String fromId;
    private long timestamp;
    private int msgType;
    private String fromType;
    /**
     * Boxed, so it can hold null; parceling on API 29 and above turns null into false.
     */
    private Boolean isPlay;
    private MessageResponse.MsgBodyBean msgBody;
    private Message message;

    private String vipType;
    private String userRank;


    public Boolean getPlay() {
        return isPlay;
    }

    public void setPlay(Boolean play) {
        isPlay = play;
    }

    public String getVipType() {
        return vipType;
    }

    public void setVipType(String vipType) {
        this.vipType = vipType;
    }

    public String getInviteCodeType() {
        return inviteCodeType;
    }

    public void setInviteCodeType(String inviteCodeType) {
        this.inviteCodeType = inviteCodeType;
    }

    public String getUserRank() {
        return userRank;
    }

    public void setUserRank(String userRank) {
        this.userRank = userRank;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public String getFromIcon() {
        return fromIcon;
    }

    public void setFromIcon(String fromIcon) {
        this.fromIcon = fromIcon;
    }

    public String getFromId() {
        return fromId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getFromType() {
        return fromType;
    }

    public void setFromType(String fromType) {
        this.fromType = fromType;
    }

    public MessageResponse.MsgBodyBean getMsgBody() {
        return msgBody;
    }

    public void setMsgBody(MessageResponse.MsgBodyBean msgBody) {
        this.msgBody = msgBody;
    }

    public MergeMessageModel() {
    }

    public Message getMessage() {

        return message;

    }

    public void setMessage(Message message) {
        this.message = message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This order is the parcel layout: index, name, icon, id, timestamp, msgType, fromType,
        // body, then vipType, inviteCodeType, userRank, inviteCode. It differs from the field
        // declaration order, and the Parcel constructor follows it exactly.
        parcel.writeInt(this.index);
        parcel.writeString(this.fromName);
        parcel.writeString(this.fromIcon);
        parcel.writeString(this.fromId);
        parcel.writeLong(this.timestamp);
        parcel.writeInt(this.msgType);
        parcel.writeString(this.fromType);
        // The flags argument is passed on so the body's own writeToParcel receives it.
        parcel.writeParcelable(this.msgBody, i);
        parcel.writeString(this.vipType);
        parcel.writeString(this.inviteCodeType);
        parcel.writeString(this.userRank);
        parcel.writeString(this.inviteCode);
        // Parcel.writeBoolean exists only from API 29, so below that nothing is written for
        // isPlay. For example, a null isPlay on API 30 is written as false and read back as
        // Boolean.FALSE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            parcel.writeBoolean(this.isPlay != null && this.isPlay);
        }


    }

    /**
     * The Parcelable framework looks up this static field to rebuild single instances and arrays.
     */
    public static final Creator<MergeMessageModel> CREATOR = new Creator<MergeMessageModel>() {
        @Override
        public MergeMessageModel createFromParcel(Parcel in) {
            return new MergeMessageModel(in);
        }

        @Override
        public MergeMessageModel[] newArray(int size) {
            return new MergeMessageModel[size];
        }
    };

    protected MergeMessageModel(Parcel in) {
        index = in.readInt();
        fromName = in.readString();
        fromIcon = in.readString();
        fromId = in.readString();
        timestamp = in.readLong();
        msgType = in.readInt();
        fromType = in.readString();
        // The body's class loader is passed so its CREATOR can be found when the parcel is
        // unmarshalled.
        msgBody = in.readParcelable(MessageResponse.MsgBodyBean.class.getClassLoader());
        vipType = in.readString();
        inviteCodeType = in.readString();
        userRank = in.readString();
        inviteCode = in.readString();
        // This check must match the one in writeToParcel; without the read, isPlay keeps its
        // default of null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            isPlay=in.readBoolean();
        }

    }
}
