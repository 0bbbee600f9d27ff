/*
 * LitePal bean for one saved message: each private field maps to a column of its row. The getters
 * and setters are the class's only code, and storage comes from the inherited LitePalSupport
 * methods. Primitive fields read back 0 when never set, while num, being boxed, reads back null.
 */
package com.valsalio.didi.main.im.collect.bean;

import org.litepal.crud.LitePalSupport;

/**
 * 收藏: one collected message as stored locally (LitePal table collectdb); the header and bodies are kept as JSON.
 */
public class CollectDB extends LitePalSupport {

    private String reqId;
    /**
     * Kept as a plain int like fromType and msgType, so an unset value is indistinguishable from
     * an explicit 0.
     */
    private int targetType;
    private String targetId;
    private int fromType;
    private String fromId;
    private int msgType;
    /**
     * A long: ids above the int range fit, and an unset row holds 0.
     */
    private long msgId;
    private long msgOrder;
    private String uniqueCode;
    /**
     * Header, body and referenced body are stored as whole strings, so any field inside them must
     * be parsed by the reader.
     */
    private String msgHeader;
    private String msgBody;
    private String refMsgBody;
    private String name;
    private String groupName;
    /**
     * Stored as text, not as a number, so any ordering on this column compares strings character
     * by character.
     */
    private String collectionTime;
    /**
     * Boxed Long, so unlike the other numeric fields it can be null, for example on a row saved
     * before it was set.
     */
    private Long num;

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

    public String getMsgHeader() {
        return msgHeader;
    }

    public void setMsgHeader(String msgHeader) {
        this.msgHeader = msgHeader;
    }

    public String getMsgBody() {
        return msgBody;
    }

    public void setMsgBody(String msgBody) {
        this.msgBody = msgBody;
    }

    public String getRefMsgBody() {
        return refMsgBody;
    }

    public void setRefMsgBody(String refMsgBody) {
        this.refMsgBody = refMsgBody;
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

    public String getCollectionTime() {
        return collectionTime;
    }

    public void setCollectionTime(String collectionTime) {
        this.collectionTime = collectionTime;
    }

    public Long getNum() {
        return num;
    }

    public void setNum(Long num) {
        this.num = num;
    }
}
