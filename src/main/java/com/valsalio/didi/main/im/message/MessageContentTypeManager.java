/*
 * Turns a server message response into the typed content object the chat shows, and keeps some
 * local state in step with system notices. getMessageContent first asks parseNotification to read
 * the notification code in fromType. Only when that yields UnknownMessageContent does it switch on
 * msgType to build text, media, card, notice and other bodies. For some codes parseNotification
 * writes to the local database, shared preferences, ChatManager or the EventBus instead of
 * returning content. The static is...Type predicates group type codes into sets that callers can
 * test for filtering.
 */
package com.valsalio.didi.main.im.message;

import android.content.ContentValues;
import android.util.Log;

import com.valsalio.didi.R;
import com.valsalio.didi.app.MainApp;
import com.valsalio.didi.db.ChatHistoryTable;
import com.valsalio.didi.db.MessageDBDao;
import com.valsalio.didi.main.MainActivity;
import com.valsalio.didi.main.im.message.notification.AddGroupMemberNotificationContent;
import com.valsalio.didi.main.im.message.notification.AudioCallCreateNotificationContent;
import com.valsalio.didi.main.im.message.notification.ChangeGroupNameNotificationContent;
import com.valsalio.didi.main.im.message.notification.CreateGroupNotificationContent;
import com.valsalio.didi.main.im.message.notification.DiscussionGroupNotificationContent;
import com.valsalio.didi.main.im.message.notification.DismissGroupNotificationContent;
import com.valsalio.didi.main.im.message.notification.FriendDeleteNotificationContent;
import com.valsalio.didi.main.im.message.notification.GroupMemberMuteNotificationContent;
import com.valsalio.didi.main.im.message.notification.GroupMemberRedPacketNotificationContent;
import com.valsalio.didi.main.im.message.notification.GroupMuteNotificationContent;
import com.valsalio.didi.main.im.message.notification.GroupPrivateChatNotificationContent;
import com.valsalio.didi.main.im.message.notification.GroupSetManagerChatNotificationContent;
import com.valsalio.didi.main.im.message.notification.NewDivMessageContent;
import com.valsalio.didi.main.im.message.notification.NoticeCardMessageContent;
import com.valsalio.didi.main.im.message.notification.QuitGroupNotificationContent;
import com.valsalio.didi.main.im.message.notification.RecallNotificationMessageContent;
import com.valsalio.didi.main.im.message.notification.RejectSendCopyMsgContent;
import com.valsalio.didi.main.im.message.notification.RejectSendImageMsgContent;
import com.valsalio.didi.main.im.message.notification.RejectSendUrlMsgContent;
import com.valsalio.didi.main.im.message.notification.RemoveGroupMemberNotificationContent;
import com.valsalio.didi.main.im.message.notification.ScreenShotMessageContent;
import com.valsalio.didi.main.im.message.notification.TipNotificationContent;
import com.valsalio.didi.main.im.message.notification.TransGroupAuthNotificationContent;
import com.valsalio.didi.model.Conversation;
import com.valsalio.didi.model.EventBusBean;
import com.valsalio.didi.model.GroupInfoModel;
import com.valsalio.didi.model.Message;
import com.valsalio.didi.model.MessageContent;
import com.valsalio.didi.model.MessageResponse;
import com.valsalio.didi.model.UserBean;
import com.valsalio.didi.utils.AESUtil;
import com.valsalio.didi.utils.GsonUtils;
import com.valsalio.didi.utils.SpUtil;
import com.valsalio.didi.utils.StringUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds only static methods and no state of its own. The parsers read the Message and
 * MessageResponse passed in, and the filters test a bare int code.
 */
public class MessageContentTypeManager {

    /**
     * The text of a message encrypted for a version of the receiver's key (its header's pubKeyVersion; "1" is plain),
     * decrypted with the stored key (SpUtil.getCreateKey); decrypt_fail when that key does not open it, which the
     * text holders offer to restore.
     */
    private static String decryptedText(MessageResponse messageResponse) {
        // Reads the body before any null check, so the response passed in must have a non-null
        // msgBody. Both callers in this class check msgBody first.
        String text = messageResponse.getMsgBody().getText();
        MessageResponse.MsgHeaderBean header = messageResponse.getMsgHeader();
        // Text passes through unchanged when there is no text, no header, no key version, or
        // version "1". With text present and version "2", for example, it goes on to decryption.
        if (text == null || header == null || header.getPubKeyVersion() == null || "1".equals(header.getPubKeyVersion())) {
            return text;
        }
        // The version number only decides whether to decrypt. It does not pick the key, which is
        // always the one SpUtil.getCreateKey returns.
        return AESUtil.decrypt(text, SpUtil.getCreateKey());
    }

    /**
     * Builds display content for one message, and every branch returns a non-null object.
     * Notification codes in fromType take priority: parseNotification runs first, and its result
     * is returned unless it is UnknownMessageContent. Only then is msgType consulted. For example,
     * fromType 214 with msgType 1 yields a friend-approval tip, not a text bubble. When the body a
     * type needs is absent, or the type is not listed, the result is UnknownMessageContent.
     */
    public static MessageContent getMessageContent(Message message, MessageResponse messageResponse) {
        MessageContent content = null;
        int msgType = messageResponse.getMsgType();
        int fromType = messageResponse.getFromType();
        MessageResponse.MsgBodyBean msgBody = messageResponse.getMsgBody();
        int targetType = messageResponse.getTargetType();
        int sessionRedPacket = Conversation.ConversationType.Group.getValue();
        String uniqueCode = messageResponse.getUniqueCode();

        // Runs the fromType switch even for ordinary chat messages. Its side effects, such as
        // database writes, EventBus posts and unread counters, therefore happen on every call for
        // the codes that trigger them.
        content = parseNotification(message, messageResponse);

        // Unknown here means fromType was not a notice this class renders. That includes codes
        // such as 409 or 410, which only perform side effects and then break.
        if (!(content instanceof UnknownMessageContent)) {
            return content;
        }

        // Most cases guard on msgBody. The notice types 44 to 55 and 58 guard on refMsgBody
        // instead, because their fields are read from the referenced body.
        switch (msgType) {
            case 1:
                if (msgBody != null) {
                    // Text goes through decryptedText, so key-versioned messages are shown
                    // decrypted.
                    content = new TextMessageContent(decryptedText(messageResponse));
                } else {
                    content = new UnknownMessageContent();
                }
                break;
            // All six fields of the email notice come from refMsgBody.
            case 44:
                // 邮箱
                if (messageResponse.getRefMsgBody() != null) {
                    content = new NoticeEmailMessageContent(messageResponse.getRefMsgBody().getTitle(),
                            messageResponse.getRefMsgBody().getFromUser(), messageResponse.getRefMsgBody().getUrl(),
                            messageResponse.getRefMsgBody().getFromEmail(), messageResponse.getRefMsgBody().getTimeStemp(),
                            messageResponse.getRefMsgBody().getMailId());
                } else {
                    content = new UnknownMessageContent();
                }
                break;
            case 45:
                // 新课程
                if (messageResponse.getRefMsgBody() != null) {
                    content = new NoticeNewClassMessageContent(messageResponse.getRefMsgBody().getTitle(),
                            messageResponse.getRefMsgBody().getContent());
                } else {
                    content = new UnknownMessageContent();
                }
                break;
            case 46:
                if (messageResponse.getRefMsgBody() != null) {
                    content = new NoticeXinZiMessageContent(messageResponse.getRefMsgBody().getTitle(),
                            messageResponse.getRefMsgBody().getContent());
                } else {
                    content = new UnknownMessageContent();
                }
                break;
            case 47:
                // 业务申请
                if (messageResponse.getRefMsgBody() != null) {
                    content = new NoticeYeWuMessageContent(messageResponse.getRefMsgBody().getTitle(),
                            messageResponse.getRefMsgBody().getContent());
                } else {
                    content = new UnknownMessageContent();
                }
                break;
            case 48:
                // 考勤管理
                if (messageResponse.getRefMsgBody() != null) {
                    content = new NoticeKaoQinMessageContent(messageResponse.getRefMsgBody().getTitle(),
                            messageResponse.getRefMsgBody().getContent());
                } else {
                    content = new UnknownMessageContent();
                }
                break;
            case 49:
                if (messageResponse.getRefMsgBody() != null) {
                    content = new NoticeGongGaoMessageContent(messageResponse.getRefMsgBody().getTitle(),
                            messageResponse.getRefMsgBody().getContent());
                } else {
                    content = new UnknownMessageContent();
                }
                break;
            case 50:
                // OA审批
                if (messageResponse.getRefMsgBody() != null) {
                    content = new NoticeOAMessageContent(messageResponse.getRefMsgBody().getTitle(),
                            messageResponse.getRefMsgBody().getWorkflowname(), messageResponse.getRefMsgBody().getCreatorName(),
                            messageResponse.getRefMsgBody().getCreatedateTime(), messageResponse.getRefMsgBody().getWorkflowname(),
                            messageResponse.getRefMsgBody().getNodename());
                } else {
                    content = new UnknownMessageContent();
                }
                break;
            case 52:
                if (messageResponse.getRefMsgBody() != null) {
                    content = new NoticeRENSHIMessageContent(messageResponse.getRefMsgBody().getGwmc(),
                            messageResponse.getRefMsgBody().getNickName(), messageResponse.getRefMsgBody().getRequestId(),
                            messageResponse.getRefMsgBody().getDwtx(), messageResponse.getRefMsgBody().getEwm(),
                            messageResponse.getRefMsgBody().getSzdw(), messageResponse.getRefMsgBody().getUrl());
                } else {
                    content = new UnknownMessageContent();
                }

                break;
            case 53:
                if (messageResponse.getRefMsgBody() != null) {
                    // The notices for types 53, 54 and 55 hand the whole refMsgBody to the content
                    // class rather than picking fields here.
                    content = new NoticeHuiYiMessageContent(messageResponse.getRefMsgBody());
                } else {
                    content = new UnknownMessageContent();
                }
                break;
            case 54:
                if (messageResponse.getRefMsgBody() != null) {
                    content = new NoticeRiChengMessageContent(messageResponse.getRefMsgBody());
                } else {
                    content = new UnknownMessageContent();
                }
                break;
            case 55:
                if (messageResponse.getRefMsgBody() != null) {
                    content = new NoticeCRMHelperMessageContent(messageResponse.getRefMsgBody());
                } else {
                    content = new UnknownMessageContent();
                }
                break;
            case 58: // 工作审批
                if (messageResponse.getRefMsgBody() != null) {
                    // Notice 58 is built from the same refMsgBody fields, in the same order, as
                    // notice 50.
                    content = new NoticeBusinessMessageContent(messageResponse.getRefMsgBody().getTitle(),
                            messageResponse.getRefMsgBody().getWorkflowname(), messageResponse.getRefMsgBody().getCreatorName(),
                            messageResponse.getRefMsgBody().getCreatedateTime(), messageResponse.getRefMsgBody().getWorkflowname(),
                            messageResponse.getRefMsgBody().getNodename());
                } else {
                    content = new UnknownMessageContent();
                }
                break;
            // Types 2 and 29 share the image content class.
            case 2:
            case 29:
                if (msgBody != null) {
                    content = new ImageMessageContent(msgBody);
                } else {
                    content = new UnknownMessageContent();
                }
                break;
            case 4:
                content = parseNotification(message, messageResponse);
                break;
            case 6:
                if (msgBody != null) {
                    content = new FileMessageContent(msgBody);
                } else {
                    content = new UnknownMessageContent();
                }
                break;
            case 7:
            case 8:
                if (msgBody != null) {
                    // Types 7 and 8 share one red-packet content, built from the money id, remark
                    // and delay time in msgBody.
                    content = new RedPacketMessageContent(msgBody.getMoneyId(), msgBody.getRemark(), msgBody.getDelayTime());
                } else {
                    content = new UnknownMessageContent();
                }
                break;
            case 9:
                if (msgBody != null) {
                    content = new SoundMessageContent(msgBody);
                } else {
                    content = new UnknownMessageContent();
                }
                break;
            case 10:
                if (msgBody != null) {
                    // The flag passed is true for any status other than Sent, e.g. a message still
                    // sending or one that failed.
                    content = new VideoMessageContent(msgBody, messageResponse.getMessageStatus() != MessageStatus.Sent);
                } else {
                    content = new UnknownMessageContent();
                }
                break;
            case 12:
            case 11:
                if (msgBody != null) {
                    // Types 11 and 12 give the audio call content the whole Message and response,
                    // so it can read fields beyond msgBody.
                    content = new AudioCallMessageContent(message, messageResponse);
                } else {
                    content = new UnknownMessageContent();
                }
                break;
            case 14: // 富文本,超链接
                if (msgBody != null) {
                    // The card type is set after construction because the constructor does not
                    // take it.
                    content = new RichTextMessageContent(msgBody.getTitle(), msgBody.getType(), msgBody.getImgUrl(), msgBody.getUrl(), msgBody.getSource());
                    ((RichTextMessageContent) content).setCardType(msgBody.getCardType());
                } else {
                    content = new UnknownMessageContent();
                }
                break;
            case 15:
                if (msgBody != null) {
                    content = new BusinessCardMessageContent(msgBody);
                } else {
                    content = new UnknownMessageContent();
                }
                break;
            case 16:
                if (msgBody != null) {
                    // Types 16 and 17 build different content classes over the same msgBody.
                    content = new DivMessageContent(msgBody);
                } else {
                    content = new UnknownMessageContent();
                }
                break;
            case 17: // 新悬浮类型
                if (msgBody != null) {
                    content = new NewDivMessageContent(msgBody);
                } else {
                    content = new UnknownMessageContent();
                }
                break;
            case 18:
                if (msgBody != null) {
                    content = new NoticeCardMessageContent(msgBody);
                } else {
                    content = new UnknownMessageContent();
                }
                break;
            case 24: //撤回单独消息
            case 26: //撤回群组消息
                // Recall notices for one-to-one (24) and group (26) chats share one branch. The
                // recalled message id is read only when both msgBody and refMsgBody are present;
                // otherwise it stays empty.
                String value = message.sender;
                String msgId = "";
                if (messageResponse.getRefMsgBody() != null && msgBody != null) {
                    msgId = messageResponse.getMsgBody().getMsgId();
                }
                // Unlike most cases, this one never falls back to UnknownMessageContent, and
                // msgBody may be null here.
                content = new RecallNotificationMessageContent(value, msgId, msgBody, messageResponse);
                break;
            case 200:
                if (msgBody != null) {
                    content = new JianLiMessageContent(msgBody);
                } else {
                    content = new UnknownMessageContent();
                }
                break;
            case 201:
                if (msgBody != null) {
                    content = new VoteMessageContent(msgBody);
                } else {
                    content = new UnknownMessageContent();
                }
                break;
            case 202: // 日程
                if (msgBody != null) {
                    content = new ScheduleMessageContent(msgBody);
                } else {
                    content = new UnknownMessageContent();
                }
                break;
            case 203: // 会议
                if (msgBody != null) {
                    content = new NewMeetingMessageContent(msgBody);
                } else {
                    content = new UnknownMessageContent();
                }
                break;
            case 204: // 任务
                if (msgBody != null) {
                    content = new TaskMessageContent(msgBody);
                } else {
                    content = new UnknownMessageContent();
                }
                break;
            case 205: // 视频分享
                if (msgBody != null) {
                    content = new ShareMeetingMessageContent(msgBody);
                } else {
                    content = new UnknownMessageContent();
                }
                break;
            case 206:  //立即会议
                if (msgBody != null) {
                    content = new MeetingMessageContent(msgBody);
                } else {
                    content = new UnknownMessageContent();
                }
                break;
            case 208: //手机端群组投票
                if (msgBody != null) {
                    content = new Vote1MessageContent(msgBody);
                } else {
                    content = new UnknownMessageContent();
                }
                break;
            case 21: // 表情类型
                if (msgBody != null) {
                    content = new ExpressionMessageContent(msgBody);
                } else {
                    content = new UnknownMessageContent();
                }
                break;
            case 31:
                // OTC content needs both bodies and a message not marked deleted. A deleted
                // message renders as unknown even when its bodies are present.
                if (!message.isDelete && msgBody != null && messageResponse.getRefMsgBody() != null) {
                    content = new OtcMessageContent(msgBody.getMap(), messageResponse.getRefMsgBody().getMap(),
                            messageResponse.getFromId(), messageResponse.getTargetId(), messageResponse.getRefMsgBody());
                } else {
                    content = new UnknownMessageContent();
                }
                break;
            case 40: // 合并转发消息
                // The body is serialized to JSON only for this debug log.
                Log.d("合并转发类型：", "getMsgBody：" + new Gson().toJson(messageResponse.getMsgBody()));
                if (msgBody != null) {
                    content = new MergeSendContent(message, messageResponse);
                } else {
                    content = new UnknownMessageContent();
                }
                break;
            case 25: // 回复消息
                // A quote object is created even without a body, in which case it is built from
                // null and no text is set on it.
                content = new QuoteMessageContent(messageResponse.getMsgBody());
                // The reply's own text is set on the quote after construction, decrypted when
                // key-versioned.
                if (msgBody != null) {
                    ((QuoteMessageContent) content).setContent(decryptedText(messageResponse));
                }
                break;
            case 41:
                if (msgBody != null) {
                    // The payment notice fields are read straight from msgBody's short-named
                    // getters.
                    content = new NoticePaymentMessageContent(messageResponse.getMsgBody().getWd(), messageResponse.getMsgBody().getAmt(),
                            messageResponse.getMsgBody().getCt(),
                            messageResponse.getMsgBody().getRv(),
                            messageResponse.getMsgBody().getSbl());
                } else {
                    content = new UnknownMessageContent();
                }
                break;
            default:
                // Any type not listed above, such as 3, 5 or 13, renders as unknown.
                content = new UnknownMessageContent();

                break;
        }
        return content;
    }

    /**
     * Maps fromType codes to system notices using two switches in order: the first handles 214 and
     * 307, the second handles the remaining codes. A case either returns a notice, or performs a
     * side effect and breaks. A break ends the method with UnknownMessageContent, which lets
     * getMessageContent continue with msgType. Display names mostly come from message.sender,
     * while refMsgBody supplies names for specific codes.
     */
    private static MessageContent parseNotification(Message message, MessageResponse messageResponse) {
        int fromType = messageResponse.getFromType();
        MessageResponse.MsgBodyBean msgBody = messageResponse.getMsgBody();

        int targetType = messageResponse.getTargetType();
        int groupType = Conversation.ConversationType.Group.getValue();
        MessageResponse.RefMsgBodyBean refMsgBody = messageResponse.getRefMsgBody();
        switch (fromType) {
            case 214: // 同意添加好友
                String approverName = message.sender;
                // The approver shown is the local message's sender field, formatted into a
                // localized string.
                return new TipNotificationContent(MainApp.getContext().getString(R.string.sb_agree_apply_friend, approverName));
            case 307: // 通过他人分享的二维码入群
                List<String> joinerNames = new ArrayList<>();
                String inviterName = message.sender;
                StringBuilder sb = new StringBuilder();
                if (refMsgBody != null) {
                    List<MessageResponse.RefMsgBodyBean.UsersBean> users = refMsgBody.getUsers();
                    if (users != null && users.size() > 0) {
                        for (MessageResponse.RefMsgBodyBean.UsersBean usersBean : users) {
                            joinerNames.add(usersBean.getName());
                        }
                    }
                }
                // Names are joined with no separator, so users "A" and "B" give "AB". Without
                // refMsgBody or users, the name part is empty.
                for (String str : joinerNames) {
                    sb.append(str);
                }

                // The joiners fill the first placeholder, and message.sender fills the second.
                return new TipNotificationContent(MainApp.getContext().getString(R.string.sb_join_group_by_sb_share_qr_code, sb.toString(), inviterName));

            default:
                break;
        }
        // Codes that match neither switch end at the final UnknownMessageContent.
        switch (fromType) {
            case 218: // 通过二维码添加好友
                // Codes 218 and 219 both format message.sender, each into its own string resource.
                return new TipNotificationContent(MainApp.getContext().getString(R.string.you_add_friend_by_qr_code, message.sender));
            case 219: // 通过二维码添加好友
                return new TipNotificationContent(MainApp.getContext().getString(R.string.sb_add_friend_by_qr_code, message.sender));
            case 3000:
                // Codes 3000 and 3001 read the node and operator names from msgBody and differ
                // only in the string resource used.
                String nodeName = msgBody.getNodeName();
                String operatorName = msgBody.getOperatorName();
                return new TipNotificationContent(MainApp.getContext().getString(R.string.sb_deleted_you_1, operatorName, nodeName));
            case 3001:
                String nodeName1 = msgBody.getNodeName();
                String operatorName1 = msgBody.getOperatorName();
                return new TipNotificationContent(MainApp.getContext().getString(R.string.sb_deleted_you_2, operatorName1, nodeName1));
            case 11: // 语音通话发起
                Log.d("语音通话测试", "：语音发起通知");
                // The caller name is filled only when refMsgBody is present; otherwise the notice
                // carries an empty name.
                String caller = refMsgBody != null ? message.sender : "";
                return new AudioCallCreateNotificationContent(caller);
            case 222: // 已成为好友
                String senderName = message.sender;
                String userId = SpUtil.getUserId();
                String friendName = null;
                String friendId = null;
                if (refMsgBody != null) {
                    List<MessageResponse.RefMsgBodyBean.UsersBean> users = refMsgBody.getUsers();
                    if (users != null && users.size() > 0) {
                        // Keeps the entry whose friendId is not the current user; if several
                        // qualify, the last one wins.
                        for (MessageResponse.RefMsgBodyBean.UsersBean usersBean : users) {
                            if (!userId.equals(usersBean.getFriendId())) {
                                friendName = usersBean.getUserNickName();
                                friendId = usersBean.getFriendId();
                            }
                        }
                    }
                }
                // Falls back to the sender when no other user was found. Users [me, 42] give the
                // nickname of 42, while users [me] alone give message.sender.
                String friendTitle = friendId != null && !userId.equals(friendId) ? friendName : senderName;
                return new TipNotificationContent(MainApp.getContext().getString(R.string.sb_has_bean_your_friend, friendTitle));
            case 211: //删除好友
                // The deleter name comes from refMsgBody, not message.sender, and the result is a
                // FriendDeleteNotificationContent rather than a plain tip.
                String deleterName = refMsgBody.getFromName();
                String deleteTitle = MainApp.getContext().getString(R.string.sb_deleted_you, deleterName);
                return new FriendDeleteNotificationContent(deleteTitle);
            case 209: //你撤回成功
                return new TipNotificationContent(MainApp.getContext().getString(R.string.you_recall_message));
            case 208: //对方撤回成功
                String fromName = refMsgBody.getFromName();
                String recallTitle = MainApp.getContext().getString(R.string.sb_recall_message, fromName);
                return new TipNotificationContent(recallTitle);
            case 210: //你删除好友成功
                String deletedFriendName = message.sender;
                return new TipNotificationContent(MainApp.getContext().getString(R.string.you_deleted_sb, deletedFriendName));
            case 301: //创建群成功返回消息
                String creatorName = "";
                // The creator name is shown only when refMsgBody exists, although the name itself
                // comes from message.sender.
                if (refMsgBody != null) {
                    creatorName = message.sender;
                }
                return new CreateGroupNotificationContent(creatorName);
            case 303: //群添加成员成功返回消息
            case 2102:
                // Codes 303 and 2102 share one branch. The inviter is refMsgBody's fromName, and
                // the invitees are each user's nickName in order. The list stays empty without
                // users.
                String memberInviterName = refMsgBody != null ? refMsgBody.getFromName() : "";
                List<String> list = new ArrayList<>();
                if (refMsgBody != null) {
                    List<MessageResponse.RefMsgBodyBean.UsersBean> users = refMsgBody.getUsers();
                    if (users != null && users.size() > 0) {
                        List<String> nameList = new ArrayList<>();

                        for (MessageResponse.RefMsgBodyBean.UsersBean user : users) {
                            nameList.add(user.getNickName());
                        }

                        list = nameList;
                    }
                }
                return new AddGroupMemberNotificationContent(memberInviterName, list);
            case 316: //修改群名称返回消息
                String name = "";
                // As with group creation, refMsgBody only gates whether message.sender is used.
                if (refMsgBody != null) {
                    name = message.sender;
                }
                return new ChangeGroupNameNotificationContent(name);

            case 320: // 截屏
            case 322:
            case 324:
                // Maps the three codes to a mode: 320 gives 0, 322 gives 1 and 324 gives 2.
                int screenShot = 0;
                if (fromType == 322) {
                    screenShot = 1;
                } else if (fromType == 324) {
                    screenShot = 2;
                }
                return new ScreenShotMessageContent(message.sender, screenShot);

            case 309: //退群成功返回消息
                String quitterName = message.sender;
                // When users are present, the last user's nickname replaces the sender, so users
                // [X, Y] show Y.
                if (refMsgBody != null) {
                    List<MessageResponse.RefMsgBodyBean.UsersBean> users = refMsgBody.getUsers();
                    if (users != null && users.size() > 0) {
                        for (MessageResponse.RefMsgBodyBean.UsersBean str : users) {
                            quitterName = str.getNickName();
                        }
                    }
                }
                return new QuitGroupNotificationContent(quitterName);

            case 312: // 移除群成员
                String remover = message.sender;
                List<String> removedNames = new ArrayList<>();
                List<String> removedIds = new ArrayList<>();
                // refMsgBody replaces the remover with its fromName. Names and ids are collected
                // in parallel, so index i of each list describes the same user.
                if (refMsgBody != null) {
                    List<MessageResponse.RefMsgBodyBean.UsersBean> users = refMsgBody.getUsers();
                    remover = refMsgBody.getFromName();
                    if (users != null && users.size() > 0) {
                        for (MessageResponse.RefMsgBodyBean.UsersBean str : users) {
                            removedNames.add(str.getNickName());
                            removedIds.add(str.getUserId());
                        }
                    }
                }
                return new RemoveGroupMemberNotificationContent(remover, removedNames, removedIds);

            case 368: //申请入群
                String applicantName = message.sender;
                return new TipNotificationContent(MainApp.getContext().getString(R.string.sb_apply_join_group, applicantName));
            case 212: //请求添加好友返回消息
                String requesterName = message.sender;
                List<String> requestedNames = new ArrayList<>();
                StringBuilder snNames = new StringBuilder();

                if (refMsgBody != null) {
                    List<MessageResponse.RefMsgBodyBean.UsersBean> users = refMsgBody.getUsers();
                    if (users != null && users.size() > 0) {
                        for (MessageResponse.RefMsgBodyBean.UsersBean str : users) {
                            requestedNames.add(str.getName());
                        }
                    }
                }

                // The requested names are joined without a separator, as in the 307 case.
                for (String str : requestedNames) {
                    snNames.append(str);
                }

                // Each parse of a 212 notice raises the friend-request unread count by one, tagged
                // with the message id, so parsing the same response twice counts it twice.
                ChatManager manager = ChatManager.Instance();
                manager.setFriendUnreadCount(manager.getFriendRequestUnreadCount() + 1, "" + messageResponse.getMsgId());

                return new TipNotificationContent(MainApp.getContext().getString(R.string.sb_to_sb_apply_friend, requesterName, snNames.toString()));

            case 405:
                // The operator defaults to the localized owner label and becomes message.sender
                // only when refMsgBody is present. Code 405 passes 1 as the flag and 406 passes 0.
                String allowOperatorName = MainApp.getContext().getString(R.string.owner);
                List<String> allowedNames = new ArrayList<>();
                if (refMsgBody != null) {
                    allowOperatorName = message.sender;
                    List<MessageResponse.RefMsgBodyBean.UsersBean> users = refMsgBody.getUsers();
                    if (users != null && users.size() > 0) {
                        for (MessageResponse.RefMsgBodyBean.UsersBean usersBean : users) {
                            allowedNames.add(usersBean.getUserNickName());
                        }
                    }
                }
                return new GroupMemberRedPacketNotificationContent(allowOperatorName, 1, allowedNames);
            case 406:
                String forbidOperatorName = MainApp.getContext().getString(R.string.owner);
                List<String> forbiddenNames = new ArrayList<>();
                if (refMsgBody != null) {
                    forbidOperatorName = message.sender;
                    List<MessageResponse.RefMsgBodyBean.UsersBean> users = refMsgBody.getUsers();
                    if (users != null && users.size() > 0) {
                        for (MessageResponse.RefMsgBodyBean.UsersBean usersBean : users) {
                            forbiddenNames.add(usersBean.getUserNickName());
                        }
                    }
                }
                return new GroupMemberRedPacketNotificationContent(forbidOperatorName, 0, forbiddenNames);

            case 409://更新群信息
                List<GroupInfoModel> groupList = new ArrayList<>();
                if (refMsgBody != null) {
                    // dt carries a JSON array of group records, which GsonUtils parses into
                    // GroupInfoModel objects. A null result skips every write and notification
                    // below.
                    String dts = refMsgBody.getDt();
                    List<GroupInfoModel> groupInfoList = GsonUtils.buildGson().fromJson(dts, new TypeToken<List<GroupInfoModel>>() {
                    }.getType());
                    if (groupInfoList != null) {
                        MessageDBDao dao = new MessageDBDao();
                        groupList = groupInfoList;

                        // Each record writes fifteen columns, all keyed by this message's targetId
                        // rather than by an id inside the record.
                        for (GroupInfoModel group : groupList) {
                            ContentValues values = new ContentValues();
                            values.put("groupName", group.getGroupName());
                            values.put("groupStatus", group.getGroupStatus());
                            values.put("groupAvatar", group.getGroupAvatar());
                            values.put("groupProfile", group.getGroupProfile());
                            values.put("groupCode", group.getGroupCode());
                            values.put("memberLevelStatus", group.getMemberLevelStatus());
                            values.put("forbiddenWordsStatus", group.getForbiddenWordsStatus());
                            values.put("people", group.getPeople());
                            values.put("maxPeople", group.getMaxPeople());
                            values.put("saveTime", group.getSaveTime());
                            values.put("t", group.getT());
                            values.put("enabled", group.getEnabled());
                            values.put("pinyinName", group.getPinyinName());
                            values.put("groupType", group.getGroupType());
                            values.put("groupTab", group.getGroupTab());
                            dao.updateGroupInfo(messageResponse.getTargetId() +  "", values);
                        }
                        // Stores refMsgBody's version for the current user after the rows are
                        // written, then hands the message to ChatManager and posts a group-list
                        // update.
                        dao.saveGroupInfoVersion(SpUtil.getUserId(), refMsgBody.getVersion());


                        message.response = messageResponse;
                        ChatManager.Instance().onReceiveMessage(null, false);

                        EventBus.getDefault().post(new EventBusBean(EventBusBean.UPDATE_GROUP_LIST1));
                    }

                }
                // No content is returned, so getMessageContent renders this message by msgType.
                break;
            case 408://保存后刷新数据
                // Runs only for received messages. Every listed user gets the same memberNotes
                // value from refMsgBody, written per user id within the target group.
                if (messageResponse.isReceiveMsg()) {
                    if (refMsgBody != null) {
                        List<MessageResponse.RefMsgBodyBean.UsersBean> users = refMsgBody.getUsers();
                        if (users != null && users.size() > 0) {
                            MessageDBDao dao = new MessageDBDao();
                            for (MessageResponse.RefMsgBodyBean.UsersBean usersBean : users) {
                                ContentValues values = new ContentValues();
                                //设置的备注名
                                values.put("memberNotes", refMsgBody.getMemberNotes());
                                //更新数据库
                                dao.updateGroupMember(String.valueOf(messageResponse.getTargetId()), usersBean.getId(), values);
                            }
                        }
                    }
                }
                break;
            case 407://更新自己的昵称和头像
                if (messageResponse.isReceiveMsg()) {
                    if (refMsgBody != null) {
                        List<MessageResponse.RefMsgBodyBean.UsersBean> users = refMsgBody.getUsers();
                        if (users != null && users.size() > 0) {
                            // Only the first user is checked. When it is the logged-in user, the
                            // stored profile's nickname and avatar are replaced and written back.
                            if (users.get(0).getUserId().equals(SpUtil.getUserId())) {
                                UserBean userBean = SpUtil.readUserBean();
                                userBean.setNickName(users.get(0).getNickName());
                                userBean.setHeadImg(users.get(0).getUserHeadImg());
                                SpUtil.writeUserBean(userBean);
                            }

                        }
                    }
                }
                break;
            case 410: // 已读回执
                // Receipts from the current user are ignored. Otherwise the status update and
                // ChatManager refresh run 100 ms later on the main handler, and any exception
                // there is printed, not thrown.
                if (!SpUtil.getUserId().equals("" + messageResponse.getFromId())) {
                    ChatManager.Instance().getMainHandler()
                            .postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Marks the message identified by the sender id and
                                        // msgOrder as READ_RECEIPT in chat history before
                                        // ChatManager's copy is updated.
                                        ChatHistoryTable.getInstance(MainApp.getContext()).updateMsgStatus(messageResponse.getFromId(), messageResponse.getMsgOrder(), MessageStatus.READ_RECEIPT);
                                        ChatManager.Instance().updateMessage(messageResponse);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, 100L);
                }
                break;
            case 417: // PC端下线
            case 418:
                // Codes 417 and 418 both reset the shared PC login flag to 0 and broadcast "0",
                // but only when refMsgBody is present.
                if (refMsgBody != null) {
                    MainActivity.pc_Login_Type = 0;
                    EventBus.getDefault().post(new EventBusBean(EventBusBean.CONVERSATIONLIST_PC_STATUS, "0"));
                }
                break;
            case 419: // PC端登录
                if (refMsgBody != null && StringUtil.isNotEmptyOrNull(refMsgBody.getDeviceName())) {
                    Log.d("pc_Login_Type", "Success");
                    // Device names are compared in lower case, so "Windows" sets 1 and "MAC" sets
                    // 2. Any other name changes nothing.
                    if (refMsgBody.getDeviceName().toLowerCase().equals("windows")) {
                        MainActivity.pc_Login_Type = 1;
                        EventBus.getDefault().post(new EventBusBean(EventBusBean.CONVERSATIONLIST_PC_STATUS, "1"));
                    } else if (refMsgBody.getDeviceName().toLowerCase().equals("mac")) {
                        MainActivity.pc_Login_Type = 2;
                        EventBus.getDefault().post(new EventBusBean(EventBusBean.CONVERSATIONLIST_PC_STATUS, "2"));
                    }
                }
                break;
            case 326: // 群禁言
            case 328:
                int groupMute = 0;
                // Code 328 gives 1 and 326 leaves 0.
                if (fromType == 328) {
                    groupMute = 1;
                }
                String muteOperatorName = message.sender;
                return new GroupMuteNotificationContent(muteOperatorName, groupMute);
            case 330: // 单个成员禁言
            case 333:
                String memberMuteOperatorName = MainApp.getContext().getString(R.string.owner);
                int memberMuteType = 0;
                // Here 333 gives 0 and 330 gives 1.
                if (fromType == 333) {
                    memberMuteType = 0;
                } else {
                    memberMuteType = 1;
                }
                List<String> mutedNames = new ArrayList<>();
                if (refMsgBody != null) {
                    int mute = refMsgBody.getAuthStatus();
                    memberMuteOperatorName = message.sender;
                    List<MessageResponse.RefMsgBodyBean.UsersBean> users = refMsgBody.getUsers();
                    if (users != null && users.size() > 0) {
                        MessageDBDao dbDao = new MessageDBDao();
                        for (MessageResponse.RefMsgBodyBean.UsersBean str : users) {
                            mutedNames.add(str.getName());
                            messageResponse.isReceiveMsg();
                        }
                    }
                }
                // The member mute type is stored in preferences whether or not refMsgBody is
                // present.
                SpUtil.setMemberSingleChat(memberMuteType);
                return new GroupMemberMuteNotificationContent(memberMuteOperatorName, memberMuteType, mutedNames);
            case 336: // 群成员私聊设置
            case 338:
                int privateChat = fromType == 338 ? 1 : 0;
                return new GroupPrivateChatNotificationContent(message.sender, privateChat);
            case 313:// 接收群解散的消息
                String dismisserName = refMsgBody != null ? message.sender : "";
                // groupId stays 0 unless the target is a group conversation.
                boolean chatStatus = messageResponse.getTargetType() == Conversation.ConversationType.Group.getValue();
                long groupId = 0L;
                if (chatStatus) {
                    groupId = messageResponse.getTargetId();
                }
                // The local group record is removed only for received or last messages: by groupId
                // when received, otherwise by fromId.
                if (messageResponse.isReceiveMsg() || messageResponse.isLastMsg()) {
                    MessageDBDao dbDao = new MessageDBDao();

                    if (messageResponse.isReceiveMsg()) {
                        dbDao.removeGroupInfo(String.valueOf(groupId));
                    } else {
                        dbDao.removeGroupInfo(String.valueOf(messageResponse.getFromId()));
                    }
                }
                return new DismissGroupNotificationContent(dismisserName);

            case 2002:// 转让群主提示
                String newOwnerName = "";
                if (refMsgBody != null) {
                    // The new owner name comes from refMsgBody and is empty without it.
                    newOwnerName = refMsgBody.getNewOwnerName();
                }
                return new TransGroupAuthNotificationContent(newOwnerName);

            case 345: // 禁止发图片通知
            case 347:
                String imageMuteOperatorName = message.sender;
                // A missing refMsgBody counts as enabled. Otherwise status 1 gives 1 and any other
                // value gives 0. Codes 345 and 347 are not told apart here; only the status field
                // decides.
                int imageMute = refMsgBody == null || refMsgBody.getSendPicturesStatus() == 1 ? 1 : 0;
                return new RejectSendImageMsgContent(imageMuteOperatorName, imageMute);

            case 349: // 禁止发链接通知
            case 351:
                String urlMuteOperatorName = message.sender;
                // Same rule as the image case, read from the connection status.
                int urlMute = refMsgBody == null || refMsgBody.getSendConnectionStatus() == 1 ? 1 : 0;
                return new RejectSendUrlMsgContent(urlMuteOperatorName, urlMute);

            case 353: // 禁止复制消息通知
            case 355:
                String copyMuteOperatorName = message.sender;
                // Same rule again, read from the copy-messages status.
                int copyMute = refMsgBody == null || refMsgBody.getCopyMessagesStauts() == 1 ? 1 : 0;
                return new RejectSendCopyMsgContent(copyMuteOperatorName, copyMute);
            case 361:
            case 363:
                // The acting user is message.sender, and the changed members are listed by their
                // name field.
                String user = message.sender;

                List<String> roleChangedNames = new ArrayList<>();
                if (refMsgBody != null) {
                    MessageDBDao dbDao = new MessageDBDao();
                    List<MessageResponse.RefMsgBodyBean.UsersBean> users = refMsgBody.getUsers();
                    if (users != null && users.size() > 0) {
                        for (MessageResponse.RefMsgBodyBean.UsersBean str : users) {
                            roleChangedNames.add(str.getName());
                        }
                    }
                }

                // fromType is passed on so the content can tell 361 from 363.
                return new GroupSetManagerChatNotificationContent(user, fromType, roleChangedNames);
            case 9300://添加AI助手
                String botName = msgBody.getBotName();
                String botAdderName = refMsgBody.getFromName();

                // When the current user added the bot, the adder is shown as the second-person
                // word instead of a name.
                if (SpUtil.getUserId().equals("" + messageResponse.getFromId())) {
                    botAdderName = "你";
                }

                return new TipNotificationContent(MainApp.getContext().getString(R.string.sb_add_bot, botAdderName, botName));

            case 20101://红包领取信息
                String redPacketFromName = message.sender;
                String toName = "";
                if (refMsgBody != null) {
                    List<MessageResponse.RefMsgBodyBean.UsersBean> users = refMsgBody.getUsers();
                    if (users != null && users.size() > 0) {

                        // Only the first user's name is used as the receiver. It stays empty when
                        // that entry is null or there are no users.
                        MessageResponse.RefMsgBodyBean.UsersBean usersBean = users.get(0);
                        if (usersBean != null) {

                            toName = usersBean.getName();
                        }
                    }
                }
                return new TipNotificationContent(MainApp.getContext().getString(R.string.sb_received_sb_red_packet, redPacketFromName, toName));

            case 371:
                return new TipNotificationContent(MainApp.getContext().getString(R.string.red_packet_timeout));

            case 373: // 讨论组
                // The name is filled from message.sender only when refMsgBody exists.
                String discussionName = refMsgBody != null ? message.sender : "";
                return new DiscussionGroupNotificationContent(discussionName);

            // 以下几种类型在 refMsgBody 为空时依次向下处理
            case 2008: // 修改群名称
                // For 2008, 372 and 2009, a null refMsgBody makes each check fail in turn. Control
                // then reaches the 305/306 branch, which returns its join tip with an empty name.
                if (refMsgBody != null) {
                    String token = refMsgBody.getFromName();
                    return new ChangeGroupNameNotificationContent(token, refMsgBody.getGroupName());
                }
            case 372: // 消息保存时间
                if (refMsgBody != null) {
                    String saveFromName = refMsgBody.getFromName();
                    int time = refMsgBody.getTime();
                    // Maps hours to a label: 1, 24 and 168 get fixed labels, and any other value,
                    // including 0, gets the last one.
                    String saveTime = time == 1 ? "1小时" : time == 24 ? "1天" : time == 168 ? "7天" : "永久";
                    return new TipNotificationContent(MainApp.getContext().getString(R.string.sb_save_time, saveFromName, "" + saveTime));
                }
            case 2009: // 修改群公告
                if (refMsgBody != null) {
                    String noticeFromName = refMsgBody.getFromName();
                    return new TipNotificationContent(MainApp.getContext().getString(R.string.sb_edit_group_notice, noticeFromName));
                }
            case 305: // 入群
            case 306:
                // Codes 305 and 306 share one tip whose name is refMsgBody's fromName, or empty
                // without it.
                String joinFromName = refMsgBody != null ? refMsgBody.getFromName() : "";
                if (refMsgBody != null) {
                    List<MessageResponse.RefMsgBodyBean.UsersBean> users = refMsgBody.getUsers();
                    if (users != null) {
                        users.size();
                    }
                }
                return new TipNotificationContent(MainApp.getContext().getString(R.string.sb_join_group, joinFromName));
        }
        // Reached for unmatched codes and for the side-effect cases that break.
        return new UnknownMessageContent();
    }


    /**
     * 请求消息
     */
    public static boolean isApplyType(int value) {
        // Codes 212 and 368 are the two request codes, and parseNotification renders both as tips.
        if (value == 212 || value == 368) {
            return true;
        }
        return false;
    }

    /**
     * 不在会话显示
     */
    public static boolean isSingleFilterType(int value) {
        // All four of these codes also appear in isReceiveSingleFilterType.
        if (value == 997 || value == 215 || value == 212 || value == 410) {
            return true;
        }
        return false;
    }

    /**
     * Received one-to-one messages use a larger set: the four codes above, plus 417 to 419 and
     * 2000, 2001, 2101, 2103 and 2104.
     */
    public static boolean isReceiveSingleFilterType(int value) {
        if (value == 997
                || value == 215 || value == 212 || value == 410
                || value == 419 || value == 417 || value == 418
                || value == 2101 || value == 2103 || value == 2104 || value == 2001 || value == 2000) {
            return true;
        }
        return false;
    }

    /**
     * Of these group codes, 409 and 408 are the ones parseNotification handles by writing to the
     * database.
     */
    public static boolean isGroupFilterType(int value) {
        if (value == 997 || value == 401 || value == 409 || value == 408) {
            return true;
        }
        return false;
    }

    /**
     * A superset of isGroupFilterType for received group messages. It also contains 312, 330 and
     * 333, which parseNotification does render as notices.
     */
    public static boolean isReceiveGroupFilterType(int value) {
        if (value == 997 || value == 401 || value == 409 || value == 408
                || value == 407 || value == 413 || value == 374 || value == 375
                || value == 2004 || value == 2005 || value == 2006 || value == 2003
                || value == 2100 || value == 2101 || value == 333 || value == 330 || value == 312) {
            return true;
        }
        return false;
    }


    /**
     * Matches exactly the twelve notice types 44 to 50, 52 to 55 and 58 that getMessageContent
     * builds from refMsgBody; 51, 56 and 57 are not included.
     */
    public static boolean isReceiveUnReadFilterType(int value) {
        if (value == 44 || value == 45 || value == 46 || value == 47
                || value == 48 || value == 49 || value == 50 || value == 58
                || value == 53 || value == 54 || value == 55 || value == 52) {
            return true;
        }
        return false;
    }

    /**
     * Only 990 qualifies.
     */
    public static boolean isTimeOverType(int value) {
        if (value == 990) {
            return true;
        }
        return false;
    }


}
