/*
 * A LitePal model holding one message per row, with sender and target names and icons copied into
 * each row. Its fields match LastMessage's except for msgStatus and appoInt, which only this class
 * has. Its id comes from LitePal rather than from a field. fromId, targetId and msgId are longs,
 * while the group tables keep ids as strings.
 */
package com.valsalio.didi.db;

import org.litepal.crud.LitePalSupport;

/**
 * One stored chat message, keyed by reqId.
 */
public class MessageHistory extends LitePalSupport {
    /**
     * reqId is a plain text column with no unique constraint declared here, so two saves with the
     * same reqId give two rows.
     */
    private String reqId;
    private int targetType;
    private long msgId;
    private long msgOrder;
    private int msgType;
    /**
     * msgStatus and appoInt are ints starting at 0. LitePal does not write a field set back to 0
     * on update unless setToDefault names it.
     */
    private int msgStatus;
    private long fromId;
    private String fromNickName;
    private String fromHeadImg;
    private long targetId;
    private String targetName;
    private String targetIcon;
    /**
     * timestamp is a long whose unit is fixed by the writers, not by this class.
     */
    private long timestamp;
    private String msgBody;
    private String uniqueCode;
    private String msgHeader;
    private String refMsgBody;
    private int isRead;
    private int appoInt;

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

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getMsgStatus() {
        return msgStatus;
    }

    public void setMsgStatus(int msgStatus) {
        this.msgStatus = msgStatus;
    }

    public long getFromId() {
        return fromId;
    }

    public void setFromId(long fromId) {
        this.fromId = fromId;
    }

    public String getFromNickName() {
        return fromNickName;
    }

    public void setFromNickName(String fromNickName) {
        this.fromNickName = fromNickName;
    }

    public String getFromHeadImg() {
        return fromHeadImg;
    }

    public void setFromHeadImg(String fromHeadImg) {
        this.fromHeadImg = fromHeadImg;
    }

    public long getTargetId() {
        return targetId;
    }

    public void setTargetId(long targetId) {
        this.targetId = targetId;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public String getTargetIcon() {
        return targetIcon;
    }

    public void setTargetIcon(String targetIcon) {
        this.targetIcon = targetIcon;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getMsgBody() {
        return msgBody;
    }

    public void setMsgBody(String msgBody) {
        this.msgBody = msgBody;
    }

    public String getUniqueCode() {
        return uniqueCode;
    }

    public void setUniqueCode(String uniqueCode) {
        this.uniqueCode = uniqueCode;
    }

    public String getMsgHeader() {
        return msgHeader;
    }

    public void setMsgHeader(String msgHeader) {
        this.msgHeader = msgHeader;
    }

    public String getRefMsgBody() {
        return refMsgBody;
    }

    public void setRefMsgBody(String refMsgBody) {
        this.refMsgBody = refMsgBody;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public int getAppoInt() {
        return appoInt;
    }

    public void setAppoInt(int appoInt) {
        this.appoInt = appoInt;
    }

    /** The row id (LitePal's id column) */
    public long getId() {
        // getBaseObjId is 0 until the row is saved or loaded, so a new, unsaved message reports id
        // 0. This is the value that LitePal's find or delete by id expects.
        return getBaseObjId();
    }
}
