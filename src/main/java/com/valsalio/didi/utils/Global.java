/*
 * Holds process-wide, in-memory state for merged messages (the merge model list, a message body, a
 * response, a single message and a message list), so that one part of the app can store it and
 * another can read it later. A single instance is created lazily through the nested holder class.
 * The fields are not synchronized, and they change only through the setters and clearMessageList.
 */
package com.valsalio.didi.utils;

import com.valsalio.didi.main.im.mergesend.model.MergeMessageModel;
import com.valsalio.didi.model.Message;
import com.valsalio.didi.model.MessageResponse;

import java.util.ArrayList;
import java.util.List;

public class Global {

    private List<MergeMessageModel> mergeList;
    private MessageResponse.MsgBodyBean msgBody;
    private MessageResponse mergeMessageResponse;
    private List<Message> messageList;

    private Message mergeMessage;


    /**
     * The JVM initializes LazyHolder on the first call to getInstance, so the instance is created
     * lazily and only once, even if several threads make that first call at the same time.
     */
    private static class LazyHolder {
        private static final Global INSTANCE = new Global();
    }

    private Global() {
    }

    public static final Global getInstance() {
        return LazyHolder.INSTANCE;
    }

    public List<MergeMessageModel> getMergeList() {
        return mergeList;
    }

    public void setMergeList(List<MergeMessageModel> mergeList) {
        this.mergeList = mergeList;
    }

    public MessageResponse.MsgBodyBean getMsgBody() {
        return msgBody;
    }

    public void setMsgBody(MessageResponse.MsgBodyBean msgBody) {
        this.msgBody = msgBody;
    }

    public MessageResponse getMergeMessageResponse() {
        return mergeMessageResponse;
    }

    public void setMergeMessageResponse(MessageResponse mergeMessageResponse) {
        this.mergeMessageResponse = mergeMessageResponse;
    }

    public Message getMergeMessage() {
        return mergeMessage;
    }

    public void setMergeMessage(Message mergeMessage) {
        this.mergeMessage = mergeMessage;
    }

    public List<Message> getMessageList() {
        return messageList;
    }

    public void setMessageList(List<Message> messageList) {
        this.messageList = messageList;
    }
    /**
     * Replaces the stored list with a new one-element list and leaves any previously stored list
     * unchanged.
     */
    public void setMessageListBy(Message message){
        List<Message> messageList = new ArrayList<>();
        messageList.add(message);
        this.messageList = messageList;
    }

    /**
     * Empties the stored list in place; because setMessageList keeps the caller's reference, that
     * caller's own list is emptied too. A null list is skipped.
     */
    public void clearMessageList(){
        if (messageList != null){
            messageList.clear();
        }
    }
}
