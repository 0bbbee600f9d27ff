package com.valsalio.didi.main.im.message.notification;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.valsalio.didi.R;
import com.valsalio.didi.app.MainApp;
import com.valsalio.didi.db.ChatHistoryTable;
import com.valsalio.didi.db.LastMessageTable;
import com.valsalio.didi.main.im.annotation.ContentTag;
import com.valsalio.didi.main.im.annotation.PersistFlag;
import com.valsalio.didi.main.im.message.ChatManager;
import com.valsalio.didi.main.im.message.MessageContentType;
import com.valsalio.didi.model.Conversation;
import com.valsalio.didi.model.ConversationInfo;
import com.valsalio.didi.model.Message;
import com.valsalio.didi.model.MessageResponse;
import com.valsalio.didi.utils.GsonUtils;
import com.valsalio.didi.utils.JsonUtil;
import com.valsalio.didi.utils.SpUtil;
import com.valsalio.didi.utils.StringUtil;
import com.valsalio.didi.utils.helper.GlobalSearchHelper;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Content type 24, persisted, fromType 0.
 */
@ContentTag(type = MessageContentType.ContentType_Recall, flag = PersistFlag.Persist, fromType = 0)
public class RecallNotificationMessageContent extends NotificationMessageContent {

    private String operatorId;
    private String msgId;
    private String text;
    private MessageResponse messageResponse;

    public RecallNotificationMessageContent() {
    }

    /**
     * The stored body keeps only msgId and the text from the response body, so messageResponse and
     * its body must be non-null. The text field stays null with this constructor.
     */
    public RecallNotificationMessageContent(String operatorId, String msgId,MessageResponse messageResponse) {
        this.operatorId = operatorId;
        this.msgId = msgId;
        MessageResponse.MsgBodyBean msgBodyBean = new MessageResponse.MsgBodyBean();
        msgBodyBean.setMsgId(msgId);
        msgBodyBean.setText(messageResponse.getMsgBody().getText());
        this.msgBody = GsonUtils.buildGson().toJson(msgBodyBean);
        android.util.Log.d("消息1111",msgBody.toString());
        this.messageResponse = messageResponse;
    }

    /**
     * The caller's msgBody is modified, since msgId is set on it before serializing. For msgType
     * 40 the text field is left null.
     */
    public RecallNotificationMessageContent(String operatorId, String msgId, MessageResponse.MsgBodyBean msgBody,MessageResponse messageResponse) {
        this.operatorId = operatorId;
        this.msgId = msgId;
        msgBody.setMsgId(msgId);
        this.msgBody = GsonUtils.buildGson().toJson(msgBody);
        if(msgBody.getMsgType()!=MessageContentType.CONTENT_TYPE_MERGE_SEND_MESSAGE){
            this.text = msgBody.getText();
        }
        this.msgType = msgBody.getMsgType();
        android.util.Log.d("消息1111",this.msgBody.toString());
        this.messageResponse = messageResponse;
    }

    public MessageResponse getMessageResponse() {
        return messageResponse;
    }

    public void setMessageResponse(MessageResponse messageResponse) {
        this.messageResponse = messageResponse;
    }

    @Override
    public void processMessageContent(Boolean isBatch) {
        // Nothing happens without the response and its ref body. This is always the case for a
        // copy restored from a parcel, because messageResponse is not parceled.
        if(messageResponse!=null&&messageResponse.getRefMsgBody()!=null){

            // Local rows are rewritten only when this is the last message or the current user did
            // not send it.
            if(messageResponse.isLastMsg() || messageResponse.getFromId() !=Long.valueOf(SpUtil.getUserId())){
                ContentValues contentValues = new ContentValues();
                contentValues.put("from_nick_name",operatorId);
                // The body's userId is copied into the ref body before serializing, so the stored
                // ref_msg_body carries it.
                messageResponse.getRefMsgBody().setUserId(messageResponse.getMsgBody().getUserId());
                contentValues.put("ref_msg_body",new Gson().toJson(messageResponse.getRefMsgBody()));
                contentValues.put("from_id",messageResponse.getFromId());
                contentValues.put("msg_type",messageResponse.getMsgType());
                contentValues.put("msg_body",new Gson().toJson(messageResponse.getMsgBody()));

                // The body's msgId is preferred over the response's msgId. It is parsed with
                // Long.parseLong, so a non-numeric id throws.
                long msgId = messageResponse.getMsgBody().getMsgId()==null?messageResponse.getMsgId():Long.parseLong(messageResponse.getMsgBody().getMsgId());

                // The chat key is the other party: the target when the current user sent it,
                // otherwise the sender.
                long targetId = messageResponse.getFromId() ==Long.valueOf(SpUtil.getUserId())?messageResponse.getTargetId():messageResponse.getFromId();
                long sourceId=0;
                // In a single chat the conversation id comes from uniqueCode, while the history
                // row is keyed by targetId. In a group both use the target id.
                if(messageResponse.getTargetType()==Conversation.ConversationType.Single.getValue()){
                    sourceId = SpUtil.parseTargetId(messageResponse.getUniqueCode());
                    ChatHistoryTable.getInstance(MainApp.getContext()).updateMessageValue(targetId,msgId,contentValues);
                    // Recall listeners are notified only outside batch mode.
                    if(!isBatch){
                        ChatManager.Instance().onRecallMessage(targetId,msgId);
                    }
                }else {
                    sourceId = messageResponse.getTargetId();

                    // Mention bookkeeping runs only with a non-empty uniqueCode and appoint == 1.
                    if(StringUtil.isNotEmptyOrNull(messageResponse.getUniqueCode())&&messageResponse.getAppoint()==1){
                        Message message = ChatHistoryTable.getInstance(MainApp.getContext()).findMessage(SpUtil.parseTargetId(messageResponse.getUniqueCode()),msgId);
                        ArrayList<String> aitMessageIds = LastMessageTable.getInstance(MainApp.getContext()).findAitList(""+SpUtil.parseTargetId(messageResponse.getUniqueCode()));
                        if(message!=null&&message.response!=null&&message.response.getRefMsgBody()!=null){
                            HashMap<String,Object> atus = message.response.getRefMsgBody().getAtus();
                            // Personal mentions are stored as plain ids, and @all entries as id +
                            // "all". With ["101","102all"], recalling 101 leaves no plain entry,
                            // so the @ status is reset to 0.
                            if(atus.size()>0&&atus.containsKey(SpUtil.getUserId())){
                                aitMessageIds.remove(""+message.messageId);
                                if(aitMessageIds.stream().filter(s -> !s.contains("all")).count()==0){
                                    LastMessageTable.getInstance(MainApp.getContext()).updateAtStatus(SpUtil.parseTargetId(messageResponse.getUniqueCode()),0);
                                }
                            }
                            // The @all status is reset only when no remaining entry contains
                            // "all".
                            if(atus.containsKey("all")){
                                aitMessageIds.remove(""+message.messageId+"all");
                                AtomicBoolean allAt = new AtomicBoolean(false);
                                aitMessageIds.forEach(s->{
                                    if(s.contains("all")){
                                        allAt.set(true);
                                    }
                                });
                                if(!allAt.get()){
                                    LastMessageTable.getInstance(MainApp.getContext()).updateAtAllStatus(SpUtil.parseTargetId(messageResponse.getUniqueCode()),0);
                                }
                            }

                            // The list is written back only if one of the two branches above could
                            // have changed it.
                            if(atus.containsKey("all")||atus.containsKey(SpUtil.getUserId())){
                                LastMessageTable.getInstance(MainApp.getContext()).updateAitList(SpUtil.parseTargetId(messageResponse.getUniqueCode()),aitMessageIds);
                            }
                        }
                    }


                    // In a group the history row is keyed by the response's target id, not by the
                    // computed targetId.
                    ChatHistoryTable.getInstance(MainApp.getContext()).updateMessageValue(messageResponse.getTargetId(),msgId,contentValues);
                    if(!isBatch){
                        ChatManager.Instance().onRecallMessage(messageResponse.getTargetId(),msgId);
                    }
                }

                // The conversation's last-message snapshot is rewritten only when it is the
                // recalled message itself, matched by msgId.
                ConversationInfo info = LastMessageTable.getInstance(MainApp.getContext()).findLastMessage(sourceId);
                if(info!=null&&info.lastMessage!=null){
                    // This local shadows the field. The new values are read from
                    // this.messageResponse.
                    MessageResponse messageResponse = info.lastMessage.response;
                    if(messageResponse!=null&&messageResponse.getMsgId()==msgId){
                        messageResponse.setMsgType(this.messageResponse.getMsgType());
                        messageResponse.setMsgBody(this.messageResponse.getMsgBody());
                        messageResponse.setRefMsgBody(this.messageResponse.getRefMsgBody());
                        messageResponse.setFromId(this.messageResponse.getFromId());
                        messageResponse.getRefMsgBody().setUserId(this.messageResponse.getMsgBody().getUserId());
                        android.util.Log.d("sadasdasdsa4",new Gson().toJson(messageResponse));
                        LastMessageTable.getInstance(MainApp.getContext()).updateLastMessage(sourceId,new Gson().toJson(messageResponse));
                    }
                }

                // Unread count is recomputed from history after the last-read mark, because the
                // recall changes the counted row.
                long lastRead = LastMessageTable.getInstance(MainApp.getContext()).findLastRead(sourceId + "");
                int UnRead = ChatHistoryTable.getInstance(MainApp.getContext()).UnreadCount(sourceId + "", lastRead);

                LastMessageTable.getInstance(MainApp.getContext()).updateUnreadCount(sourceId,UnRead);

                // The null message with false asks listeners to refresh. It is skipped in batch
                // mode.
                if(!isBatch){
                    ChatManager.Instance().onReceiveMessage(null,false);
                }
            }

            // This runs even when the rewrite above was skipped, as long as the body carries a
            // msgId.
            if(StringUtil.isNotEmptyOrNull(messageResponse.getMsgBody().getMsgId())){
                GlobalSearchHelper.INSTANCE.deleteVirtualMsg(Long.valueOf(Long.parseLong(messageResponse.getMsgBody().getMsgId())));
            }
        }
    }

    @Override
    public String formatNotification(Message message) {
        // The body is parsed on every call. The call also assigns fromSelf as a side effect.
        MessageResponse.MsgBodyBean msgBodyBean = JsonUtil.fromJson(message.content.msgBody, MessageResponse.MsgBodyBean.class);
        String youRecall = MainApp.getContext().getString(R.string.sb_recall_message);

        // fromSelf means the current user sent this notice. operatorIsSelf compares against the
        // body's userId. senderIsBean means the sender and the body user are the same.
        fromSelf = SpUtil.getUserId().equals(String.valueOf(message.senderId)) ? true : false;
        Boolean operatorIsSelf = SpUtil.getUserId().equals(String.valueOf(msgBodyBean.getUserId()));
        Boolean senderIsBean = String.valueOf(message.senderId).equals(String.valueOf(msgBodyBean.getUserId()));
        StringBuilder sb = new StringBuilder();
        if (message.conversation.type == Conversation.ConversationType.Single) {
            sb.append(fromSelf
                    ? MainApp.getContext().getString(R.string.you_recall_message)
                    : String.format(youRecall, operatorId));
        } else {
            // Branch order matters. The manager branches read message.response and its ref body,
            // so those must be present. When the body has no name, the text falls back to
            // you_recall_message.
            sb.append(fromSelf && operatorIsSelf
                    ? MainApp.getContext().getString(R.string.you_recall_message) //你撤回了一条消息
                    : fromSelf && !operatorIsSelf
                    ? String.format(MainApp.getContext().getString(R.string.you_recall_sb_message), msgBodyBean.getName()) //你撤回了xxx的消息
                    : !fromSelf && operatorIsSelf
                    ? MainApp.getContext().getString(R.string.manager_recall_your_message, message.response.getRefMsgBody().getFromName()) //管理员撤回你的消息
                    : senderIsBean
                    ? String.format(youRecall, operatorId)  //撤回了一条消息
                    : msgBodyBean.getName()==null?MainApp.getContext().getString(R.string.you_recall_message):String.format(MainApp.getContext().getString(R.string.manager_recall_sb_message), message.response.getRefMsgBody().getFromName(), msgBodyBean.getName())
            ); //管理员撤回xxx的消息
        }
        return sb.toString();
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // text, operatorId and msgId follow the superclass fields, and the Parcel constructor
        // reads them in the same order. messageResponse is not written.
        super.writeToParcel(dest, flags);
        dest.writeString(this.text);
        dest.writeString(this.operatorId);
        dest.writeString(this.msgId);
    }

    protected RecallNotificationMessageContent(Parcel in) {
        super(in);
        this.text = in.readString();
        this.operatorId = in.readString();
        this.msgId = in.readString();
    }

    public static final Parcelable.Creator<RecallNotificationMessageContent> CREATOR = new Parcelable.Creator<RecallNotificationMessageContent>() {
        @Override
        public RecallNotificationMessageContent createFromParcel(Parcel source) {
            return new RecallNotificationMessageContent(source);
        }

        @Override
        public RecallNotificationMessageContent[] newArray(int size) {
            return new RecallNotificationMessageContent[size];
        }
    };
}
