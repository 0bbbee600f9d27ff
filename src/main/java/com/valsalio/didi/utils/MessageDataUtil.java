/*
 * Turns a numeric message type code into the short text shown for a message, such as a list
 * preview or a notification line. Most labels are a string resource in square brackets, looked up
 * through MainApp.getContext(). Some codes use fixed Chinese text, and some take fields from the
 * message body (MsgBodyBean) or the referenced body (RefMsgBodyBean), such as titles, file names
 * or sender names. Four entry points apply different case tables to the same codes. Three of them
 * send type 24 to formatNotification, which builds a recall notice. It does this by comparing the
 * sender and the message owner with the current user ID from SpUtil. Any code with no case gets
 * the bracketed "other type" label.
 */
package com.valsalio.didi.utils;

import com.valsalio.didi.R;
import com.valsalio.didi.app.MainApp;
import com.valsalio.didi.main.im.message.ChatManager;
import com.valsalio.didi.main.im.message.ImageMessageContent;
import com.valsalio.didi.model.FriendsLsitBean;
import com.valsalio.didi.model.Message;
import com.valsalio.didi.model.MessageResponse;

public class MessageDataUtil {

    /**
     * Uses only the type code and never reads a message. Types 2 and 21 return their resource text
     * without brackets, and types 18, 201/208, 202–204, 205 and 206 return fixed literals. For
     * example, type 6 gives "[" + file + "]", and an unknown type such as 3 gives the bracketed
     * other-type label.
     */
    public static String getMessageTypeStr(int type) {
        String msgText;
        switch (type) {
            case 1:
                msgText = "[" + getString(R.string.string_text) + "]";
                break;
            case 2:
                msgText = MainApp.getContext().getResources().getString(R.string.image);
                break;
            case 4:
                msgText = "[" + getString(R.string.string_notification) + "]";
                break;
            case 5:
                msgText = "[" + getString(R.string.string_notice) + "]";
                break;
            case 6:
                msgText = "[" + getString(R.string.file) + "]";
                break;
            case 9:
                msgText = "[" + getString(R.string.string_recording) + "]";
                break;
            case 10:
                msgText = "[" + getString(R.string.video) + "]";
                break;
            case 14:
                msgText = "[" + getString(R.string.contact_opinion) + "]";
                break;
            case 15:
                msgText = "[" + getString(R.string.card) + "]";
                break;
            case 18:
                msgText = "[卡片消息]";
                break;
            case 21:
                msgText = MainApp.getContext().getResources().getString(R.string.animation_expression);
                break;
            case 25:
                msgText = "[" + getString(R.string.tag_quote) + "]";
                break;
            case 201:
            case 208:
                msgText = "[投票]";
                break;
            case 40:
                msgText = "[" + getString(R.string.chat_record) + "]";
                break;
            case 200:
                msgText = "[" + getString(R.string.jianli) + "]";
                break;
            case 202:
            case 203:
            case 204:
                msgText = "[暂不支持的消息]";
                break;
            case 205:
                msgText = "[会议]";//会议
                break;
            case 206:
                msgText = "[任务]";//任务
                break;
            case 999:
                // Returns the code itself as text, so type 999 gives "999" and no label.
                msgText = 999 + "";
                break;
            default:
                msgText = "[" + getString(R.string.string_other_type) + "]";//未知类型消息

        }
        return msgText;
    }

    /**
     * Every lookup goes through MainApp.getContext(), so the application context must be available
     * before any method here runs.
     */
    private static String getString(int resId) {
        return MainApp.getContext().getResources().getString(resId);
    }


    /**
     * Dereferences message.response at once, so it must be non-null for every type. msgBody and
     * refMsgBody are read early but only used by the cases that need them. Types 53/54 and 2
     * return directly; all other cases go through content.
     */
    public static String getMessageTypeStrNotification(int type, Message message) {
        MessageResponse response = message.response;
        MessageResponse.MsgBodyBean msgBody = response.getMsgBody();
        MessageResponse.RefMsgBodyBean refMsgBody = response.getRefMsgBody();
        String content;
        switch (type) {
            case 200:
                content = "[" + getString(R.string.jianli) + "]";
                break;
            case 202:
            case 203:
            case 204:
                content = "[暂不支持的消息]";
                break;
            case 205:
                // Appends the body's name field after the meeting label. If that field is null,
                // Java string joining appends the text "null".
                content = "[会议]" + response.getMsgBody().getBizName();//会议
                break;
            case 206:
                content = "[任务]" + response.getMsgBody().getTaskName();//任务
                break;
            case 201:
            case 208:
                content = "[投票]" + response.getMsgBody().getVoteTheme();
                break;
            case 4:
                content = "[" + getString(R.string.string_notification) + "]";
                break;
            case 5:
                content = "[" + getString(R.string.string_notice) + "]";
                break;
            case 6:
                content = "[" + getString(R.string.file) + "]" + msgBody.getFname();
                break;
            case 9:
                content = "[" + getString(R.string.voice) + "]";
                break;
            case 10:
                content = "[" + getString(R.string.video) + "]";
                break;
            case 15:
                content = "[" + getString(R.string.card) + "]";
                break;
            case 14:
                content = "[" + getString(R.string.contact_opinion) + "]";
                break;
            case 7:
                content = "[" + getString(R.string.red_packet1) + "]";
                break;
            case 8:
                content = "[" + getString(R.string.holder_transfer) + "]";
                break;
            case 16:
            case 55:
                //如果自定义title有值
                if (StringUtil.isNotEmptyOrNull(msgBody.getCustomerTitle())) {
                    content = msgBody.getCustomerTitle();
                } else {
                    content = msgBody.getTitle();
                }
                break;
            case 17:
                // Type 17 prefers the body text and falls back to the title.
                if (StringUtil.isNotEmptyOrNull(msgBody.getBody())) {
                    content = msgBody.getBody();
                } else {
                    content = msgBody.getTitle();
                }
                break;
            case 18:
                content = "[卡片消息]";
                break;
            case 21:
                content = MainApp.getContext().getResources().getString(R.string.animation_expression);
                break;
            case 25:
                content = "[ 引用 ]";
                break;
            case 58:
                // Type 58 always shows the referenced title here. Compare getMessageTypeStr(int,
                // MessageResponse), which checks fromType 5801 first.
                content = refMsgBody.getTitle();
                break;
            case 31:
                content = "[" + getString(R.string.di_otc) + "]";
                break;
            case 40:
                content = "[" + getString(R.string.chat_record) + "]";
                break;
            case 44:
                // Type 44 with fromType 2200 gives "fromUser: title" from the referenced body. Any
                // other fromType shows the referenced message text instead.
                if (response.getFromType() == 2200) {
                    content = refMsgBody.getFromUser() + ": " + response.getRefMsgBody().getTitle();
                } else {
                    content = response.getRefMsgBody().getMessage();
                }
                break;
            case 48:
                content = refMsgBody.getContent();
                break;
            case 49:
                content = "【" + refMsgBody.getTitle() + "】" + refMsgBody.getContent();
                break;
            case 50:
            case 46:
                // Types 46 and 50 show the referenced message text only when fromType is 2601.
                // Otherwise they show the referenced title.
                if (response.getFromType() == 2601) {
                    content = response.getRefMsgBody().getMessage();
                } else {
                    content = refMsgBody.getTitle();
                }
                break;
            case 52: //应聘登记
                // For example, nick name "A" and gwmc "B" give "【应聘登记】A/B".
                content = "【应聘登记】" + refMsgBody.getNickName() + "/" + refMsgBody.getGwmc();
                break;
            case 53:
            case 54:
                // Returns at once as "detailTitle-title". For example, "Leave" and "Approved" give
                // "Leave-Approved".
                return refMsgBody.getDetailTitle() + "-" + refMsgBody.getTitle();
            case 2:
                // gif图片按动画表情展示
                if (((ImageMessageContent) message.content).originUrl.endsWith(".gif")) {
                    return MainApp.getContext().getResources().getString(R.string.animation_expression);
                } else {
                    return MainApp.getContext().getResources().getString(R.string.image);
                }
            case 24://撤回消息
                // Type 24 builds its text from the sender and owner IDs instead of a fixed label.
                content = formatNotification(response);
                break;
            default:
                content = "[" + getString(R.string.string_other_type) + "]";//未知类型消息
        }
        return content;
    }

    /**
     * Same mapping as getMessageTypeStrNotification, but takes a MessageResponse directly. Type
     * 202 is split into schedule and meeting notices, 203 and 204 give bare labels, and 205 and
     * 206 fall back to bare labels on any exception. Type 18 has no case here, so it gets the
     * other-type label. Type 2 checks the body's image URL instead of the message content.
     */
    public static String getMessageTypeStrNotificationNew(int type, MessageResponse message) {
        MessageResponse msg = message;
        MessageResponse.MsgBodyBean msgBody = msg.getMsgBody();
        MessageResponse.RefMsgBodyBean refMsgBody = msg.getRefMsgBody();
        String content;
        switch (type) {
            case 200:
                content = "[" + getString(R.string.jianli) + "]";
                break;
            case 202:
                // Compares the body's type as a string. For example, "8" with creator "Li" gives
                // "Li的会议邀请", and "5" shows the body text as is. Unlisted values, and any exception
                // such as a null body, give "[日程]".
                try {
                    MessageResponse.MsgBodyBean msgBody1 = msg.getMsgBody();
                    if ("1".equals(msgBody1.getType())) {
                        content = msgBody1.getCreator() + "的日程邀请";
                    } else if ("2".equals(msgBody1.getType())) {
                        content = "日程即将开始";
                    } else if ("3".equals(msgBody1.getType())) {
                        content = "变更通知";
                    } else if ("4".equals(msgBody1.getType())) {
                        content = "签到提醒";
                    } else if ("5".equals(msgBody1.getType())) {
                        content = msgBody1.getText();
                    } else if ("8".equals(msgBody1.getType())) {
                        content = msgBody1.getCreator() + "的会议邀请";
                    } else if ("9".equals(msgBody1.getType())) {
                        content = "会议即将开始";
                    } else if ("10".equals(msgBody1.getType())) {
                        content = "签到提醒";
                    } else if ("11".equals(msgBody1.getType())) {
                        content = "会议取消通知";
                    } else if ("12".equals(msgBody1.getType())) {
                        content = "会议即将结束";
                    } else if ("13".equals(msgBody1.getType())) {
                        content = "日程取消通知";
                    } else {
                        content = "[日程]";
                    }
                } catch (Exception e) {
                    content = "[日程]";
                }
                break;
            case 203:
                content = "[会议]";//会议
                break;
            case 204:
                content = "[任务]";//任务
                break;
            case 205:
                try {
                    // If reading the body throws, for example because the body is null, only the
                    // bare meeting label is shown.
                    content = "[会议]" + msg.getMsgBody().getBizName();//会议
                } catch (Exception e) {
                    content = "[会议]";//会议
                }
                break;
            case 206:
                try {
                    content = "[任务]" + msg.getMsgBody().getTaskName();//任务
                } catch (Exception e) {
                    content = "[任务]";//任务
                }
                break;
            case 201:
            case 208:
                // Unlike 205 and 206, this has no try block, so a null body makes an exception
                // here.
                content = "[投票]" + msg.getMsgBody().getVoteTheme();
                break;
            case 4:
                content = "[" + getString(R.string.string_notification) + "]";
                break;
            case 5:
                content = "[" + getString(R.string.string_notice) + "]";
                break;
            case 6:
                content = "[" + getString(R.string.file) + "]" + msgBody.getFname();
                break;
            case 9:
                content = "[" + getString(R.string.voice) + "]";
                break;
            case 10:
                content = "[" + getString(R.string.video) + "]";
                break;
            case 15:
                content = "[" + getString(R.string.card) + "]";
                break;
            case 14:
                content = "[" + getString(R.string.contact_opinion) + "]";
                break;
            case 7:
                content = "[" + getString(R.string.red_packet1) + "]";
                break;
            case 8:
                content = "[" + getString(R.string.holder_transfer) + "]";
                break;
            case 16:
            case 55:
                //如果自定义title有值
                if (StringUtil.isNotEmptyOrNull(msgBody.getCustomerTitle())) {
                    content = msgBody.getCustomerTitle();
                } else {
                    content = msgBody.getTitle();
                }
                break;
            case 17:
                if (StringUtil.isNotEmptyOrNull(msgBody.getBody())) {
                    content = msgBody.getBody();
                } else {
                    content = msgBody.getTitle();
                }
                break;
            case 21:
                content = MainApp.getContext().getResources().getString(R.string.animation_expression);
                break;
            case 25:
                content = "[ 引用 ]";
                break;
            case 58:
                content = refMsgBody.getTitle();
                break;
            case 31:
                content = "[" + getString(R.string.di_otc) + "]";
                break;
            case 40:
                content = "[" + getString(R.string.chat_record) + "]";
                break;
            case 44:
                if (msg.getFromType() == 2200) {
                    content = refMsgBody.getFromUser() + ": " + msg.getRefMsgBody().getTitle();
                } else {
                    content = msg.getRefMsgBody().getMessage();
                }
                break;
            case 48:
                content = refMsgBody.getContent();
                break;
            case 49:
                content = "【" + refMsgBody.getTitle() + "】" + refMsgBody.getContent();
                break;
            case 50:
            case 46:
                if (msg.getFromType() == 2601) {
                    content = msg.getRefMsgBody().getMessage();
                } else {
                    content = refMsgBody.getTitle();
                }
                break;
            case 52: //应聘登记
                content = "【应聘登记】" + refMsgBody.getNickName() + "/" + refMsgBody.getGwmc();
                break;
            case 53:
            case 54:
                return refMsgBody.getDetailTitle() + "-" + refMsgBody.getTitle();
            case 2:
                // gif图片按动画表情展示
                if (msgBody.getImgUrl().endsWith(".gif")) {
                    return MainApp.getContext().getResources().getString(R.string.animation_expression);
                } else {
                    return MainApp.getContext().getResources().getString(R.string.image);
                }
            case 24://撤回消息
                // Recall text is built the same way as in the Message-based variant.
                content = formatNotification(msg);
                break;
            default:
                content = "[" + getString(R.string.string_other_type) + "]";//未知类型消息
        }
        return content;
    }

    /**
     * Builds recall text from three ID comparisons, all made on String.valueOf forms: is the
     * sender the current user, is the body's user the current user, and are the sender and the
     * body's user the same. For one-to-one targets (type 1) only the sender flag matters. For
     * other targets the branches are tried in order, and the first match wins.
     */
    public static String formatNotification(MessageResponse message) {
        MessageResponse.MsgBodyBean msgBody = message.getMsgBody();

        String recall;
        // This template is used as a format string, with the body's name as its only argument.
        String temp = MainApp.getContext().getString(R.string.sb_recall_message);
        // SpUtil.getUserId() is the receiver of equals, so it must not be null. IDs are compared
        // as text, so a numeric 42 matches the stored "42".
        boolean isFromSelf = SpUtil.getUserId().equals(String.valueOf(message.getFromId()));
        boolean isToSelf = SpUtil.getUserId().equals(String.valueOf(msgBody.getUserId()));
        boolean fromSame = String.valueOf(message.getFromId()).equals(String.valueOf(msgBody.getUserId()));
        // With target type 1, the text is "you recalled" if the current user sent it. Otherwise
        // the template is filled with the body's name.
        if (message.getTargetType() == 1) {
            // “你”撤回了一条消息
            recall = isFromSelf ? MainApp.getContext().getString(R.string.you_recall_message) : String.format(temp, msgBody.getName());
        } else {
            // The self flags are checked before fromSame. So fromSame is only reached when neither
            // the sender nor the owner is the current user.
            if (isFromSelf && isToSelf) {
                // “你”撤回了一条消息
                recall = MainApp.getContext().getString(R.string.you_recall_message);
            } else if (isFromSelf && !isToSelf) {
                // “你”撤回了‘xxx’的一条消息
                recall = String.format(MainApp.getContext().getString(R.string.you_recall_sb_message), msgBody.getName());
            } else if (!isFromSelf && isToSelf) {
                // 管理员“xxx”撤回了一条消息
                FriendsLsitBean.RowsBean userInfo = ChatManager.Instance().getFriendCache(message.getFromId());
                // Fills the resource format with the nickname through Context.getString(id, args).
                recall = MainApp.getContext().getString(R.string.manager_recall_your_message, userInfo.getFriendNickName());

            } else if (fromSame) {
                // “xxx”撤回了一条消息
                recall = String.format(temp, msgBody.getName());
            } else {
                // 管理员“xxx”撤回了‘xxx’的一条消息
                FriendsLsitBean.RowsBean userInfo = ChatManager.Instance().getFriendCache(message.getFromId());

                // Last case: a third party recalled another user's message. Example: operator
                // "Wang" and owner "Zhao" fill the two placeholders in that order.
                String userName = userInfo.getFriendNickName();
                recall = String.format(MainApp.getContext().getString(R.string.manager_recall_sb_message), userName, msgBody.getName());

            }
        }
        return recall;
    }


    /**
     * List preview variant. Type 25 shows the body text instead of a quote label. Type 2 always
     * gets the image label, with no gif test. Type 58 checks fromType 5801. Types 53/54 are
     * assigned, not returned early. Types 1, 17, 18 and 202–206 have no case here, so they get the
     * other-type label.
     */
    public static String getMessageTypeStr(int type, MessageResponse message) {
        String msgText;
        MessageResponse.MsgBodyBean msgBody = message.getMsgBody();
        MessageResponse.RefMsgBodyBean refMsgBody = message.getRefMsgBody();
        switch (type) {
            case 25:
                // Joining with "" turns a null text into the string "null" instead of throwing.
                msgText = "" + message.getMsgBody().getText();
                break;
            case 50:
            case 46:
                if (message.getFromType() == 2601) {
                    msgText = message.getRefMsgBody().getMessage();
                } else {
                    msgText = refMsgBody.getTitle();
                }
                break;
            case 2:
                msgText = MainApp.getContext().getResources().getString(R.string.image);
                break;
            case 4:
                msgText = "[" + getString(R.string.string_notification) + "]";
                break;
            case 5:
                msgText = "[" + getString(R.string.string_notice) + "]";
                break;
            case 6:
                msgText = "[" + getString(R.string.file) + "]" + msgBody.getFname();
                break;
            case 7:
                msgText = "[" + getString(R.string.red_packet1) + "]";
                break;
            case 8:
                msgText = "[" + getString(R.string.holder_transfer) + "]";
                break;
            case 9:
                msgText = "[" + getString(R.string.voice) + "]";
                break;
            case 10:
                msgText = "[" + getString(R.string.video) + "]";
                break;
            case 14:
                msgText = "[" + getString(R.string.contact_opinion) + "]";
                break;
            case 15:
                msgText = "[" + getString(R.string.card) + "]";
                break;
            case 16:
            case 55:
                //如果自定义title有值
                if (StringUtil.isNotEmptyOrNull(msgBody.getCustomerTitle())) {
                    msgText = msgBody.getCustomerTitle();
                } else {
                    msgText = msgBody.getTitle();
                }
                break;
            case 21:
                msgText = MainApp.getContext().getResources().getString(R.string.animation_expression);
                break;
            case 201:
            case 208:
                msgText = "[投票]" + message.getMsgBody().getVoteTheme();
                break;
            case 58:
                // Only here does type 58 check the sender type. fromType 5801 shows the referenced
                // message text, and anything else shows the referenced title.
                if (message.getFromType() == 5801) {
                    msgText = message.getRefMsgBody().getMessage();
                } else {
                    msgText = refMsgBody.getTitle();
                }
                break;
            case 40:
                msgText = "[" + getString(R.string.chat_record) + "]";
                break;
            case 200:
                msgText = "[" + getString(R.string.jianli) + "]";//简历
                break;
            case 31:
                msgText = "[" + getString(R.string.di_otc) + "]";

                break;
            case 44:
                if (message.getFromType() == 2200) {
                    // Same 2200 rule as the notification variants: "fromUser: title" for that
                    // sender type, and the referenced message otherwise.
                    msgText = refMsgBody.getFromUser() + ": " + message.getRefMsgBody().getTitle();
                } else {
                    msgText = message.getRefMsgBody().getMessage();
                }
                break;
            case 48:
                msgText = refMsgBody.getContent();
                break;
            case 49:
                msgText = "【" + refMsgBody.getTitle() + "】" + refMsgBody.getContent();
                break;
            case 52: //应聘登记
                msgText = "【应聘登记】" + refMsgBody.getNickName() + "/" + refMsgBody.getGwmc();
                break;
            case 53:
            case 54:
                // Same "detailTitle-title" form as the notification variants, but it flows to the
                // shared return.
                msgText = refMsgBody.getDetailTitle() + "-" + refMsgBody.getTitle();
                break;
            case 24://撤回消息
                // Recall text is built the same way as in the notification variants.
                msgText = formatNotification(message);
                break;
            default:
                msgText = "[" + getString(R.string.string_other_type) + "]";//未知类型消息

        }
        return msgText;
    }

}
