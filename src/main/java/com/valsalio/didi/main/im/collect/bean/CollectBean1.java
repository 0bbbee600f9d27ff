/*
 * Carries one message record between Android components as a Parcelable: routing ids and types, id
 * and order values, nested header, body and referenced-body beans, and a few display strings, a
 * time string, a timestamp and an optional count. Writing and reading must mirror each other:
 * writeToParcel emits the fields in a fixed order and the Parcel constructor reads them back in
 * exactly that order. Any field that is added, removed or moved must change in both places, or
 * every later value is read from the wrong bytes. The platform rebuilds instances through CREATOR.
 */
package com.valsalio.didi.main.im.collect.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.valsalio.didi.model.MessageResponse;

public class CollectBean1 implements Parcelable {

    private String reqId;
    private int targetType;
    private String targetId;
    private int fromType;
    private String fromId;
    private int msgType;
    private long msgId;
    private long msgOrder;
    private String uniqueCode;
    private MessageResponse.MsgHeaderBean msgHeader;
    private MessageResponse.MsgBodyBean msgBody;
    private MessageResponse.RefMsgBodyBean refMsgBody;
    private String m;
    private String name;
    private String groupName;
    private String collectionTime;
    private  long timestamp;
    /**
     * Boxed so it can be null, which is why it alone is parceled with a presence flag, while the
     * primitive timestamp above is always written as a plain long.
     */
    private  Long num;

    /**
     * Leaves numbers at zero and references at null; null strings and null parcelables still
     * round-trip, since Parcel writes a null marker for them.
     */
    public CollectBean1() {
    }

    /**
     * The reads here follow writeToParcel step for step, so the order of these lines is part of
     * the format.
     */
    protected CollectBean1(Parcel in) {
        reqId = in.readString();
        targetType = in.readInt();
        targetId = in.readString();
        fromType = in.readInt();
        fromId = in.readString();
        msgType = in.readInt();
        msgId = in.readLong();
        msgOrder = in.readLong();
        uniqueCode = in.readString();
        // Each nested bean is loaded with its own class loader so Parcel can find that type's
        // CREATOR. A null written by writeParcelable comes back as null.
        msgHeader = in.readParcelable(MessageResponse.MsgHeaderBean.class.getClassLoader());
        msgBody = in.readParcelable(MessageResponse.MsgBodyBean.class.getClassLoader());
        refMsgBody = in.readParcelable(MessageResponse.RefMsgBodyBean.class.getClassLoader());
        m = in.readString();
        name = in.readString();
        groupName = in.readString();
        collectionTime = in.readString();
        // Read before the flag byte because writeToParcel writes it before the flag.
        timestamp=in.readLong();
        // a leading flag byte marks whether num is present
        if (in.readByte() == 0) {
            num = null;
        } else {
            num = in.readLong();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(reqId);
        dest.writeInt(targetType);
        dest.writeString(targetId);
        dest.writeInt(fromType);
        dest.writeString(fromId);
        dest.writeInt(msgType);
        dest.writeLong(msgId);
        dest.writeLong(msgOrder);
        dest.writeString(uniqueCode);
        dest.writeParcelable(msgHeader, flags);
        dest.writeParcelable(msgBody, flags);
        dest.writeParcelable(refMsgBody, flags);
        dest.writeString(m);
        dest.writeString(name);
        dest.writeString(groupName);
        dest.writeString(collectionTime);
        dest.writeLong(timestamp);
        // For example, a null num is written as the single byte 0, and the reader sets num to
        // null. A num of 5 is written as byte 1 followed by the long 5, and the reader restores 5.
        if (num == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(num);
        }
    }

    @Override
    public int describeContents() {
        // Zero declares that the parceled contents hold no file descriptors.
        return 0;
    }

    /**
     * Android looks this field up by the exact name CREATOR, so it must stay public, static and
     * final.
     */
    public static final Creator<CollectBean1> CREATOR = new Creator<CollectBean1>() {
        @Override
        public CollectBean1 createFromParcel(Parcel in) {
            return new CollectBean1(in);
        }

        @Override
        public CollectBean1[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null.
            return new CollectBean1[size];
        }
    };

    public String getCollectionTime() {
        return collectionTime;
    }

    public void setCollectionTime(String collectionTime) {
        this.collectionTime = collectionTime;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * May return null, so unboxing the result straight into a long would throw
     * NullPointerException.
     */
    public Long getNum() {
        return num;
    }

    /**
     * Null is accepted here and survives parceling through the presence flag.
     */
    public void setNum(Long num) {
        this.num = num;
    }

    public String getReqId() {
        return reqId;
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }

    public int getTargetType() {
        return targetType;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public int getFromType() {
        return fromType;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public String getFromId() {
        return fromId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public long getMsgOrder() {
        return msgOrder;
    }

    public void setMsgOrder(long msgOrder) {
        this.msgOrder = msgOrder;
    }

    public String getUniqueCode() {
        return uniqueCode;
    }

    public void setUniqueCode(String uniqueCode) {
        this.uniqueCode = uniqueCode;
    }

    public MessageResponse.MsgHeaderBean getMsgHeader() {
        return msgHeader;
    }

    public void setMsgHeader(MessageResponse.MsgHeaderBean msgHeader) {
        this.msgHeader = msgHeader;
    }

    public MessageResponse.MsgBodyBean getMsgBody() {
        return msgBody;
    }

    public void setMsgBody(MessageResponse.MsgBodyBean msgBody) {
        this.msgBody = msgBody;
    }

    public MessageResponse.RefMsgBodyBean getRefMsgBody() {
        return refMsgBody;
    }

    public void setRefMsgBody(MessageResponse.RefMsgBodyBean refMsgBody) {
        this.refMsgBody = refMsgBody;
    }

    public String getM() {
        return m;
    }

    public void setM(String m) {
        this.m = m;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }



}
