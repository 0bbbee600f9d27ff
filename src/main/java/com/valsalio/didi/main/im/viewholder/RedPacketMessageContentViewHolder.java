/*
 * Draws a red-packet or transfer bubble and handles taps on it. onBind picks the icon and label by
 * conversation type: single chats show a transfer to or from the current user, and groups show a
 * red-packet title, with a delayed variant when the response passes the group, 378 and 7 check. It
 * then maps the message status to status text and bubble style 5 or 4, and fills the greeting from
 * the remark or from currency and amount. A tap in a group chat asks for the packet status, then
 * for the receive record, and then opens OpenRedPacketFragment or OpenedRedPacketActivity, writing
 * the matching status back to the message. showLoading and dismissLoading share one dialog field.
 */
package com.valsalio.didi.main.im.viewholder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valsalio.didi.R;
import com.valsalio.didi.app.MainApp;
import com.valsalio.didi.base.mvp.IView;
import com.valsalio.didi.http.BaseObserver;
import com.valsalio.didi.main.im.OpenedRedPacketActivity;
import com.valsalio.didi.main.im.annotation.EnableContextMenu;
import com.valsalio.didi.main.im.annotation.MessageContentType;
import com.valsalio.didi.main.im.annotation.ReceiveLayoutRes;
import com.valsalio.didi.main.im.annotation.SendLayoutRes;
import com.valsalio.didi.main.im.fragments.ConversationFragment;
import com.valsalio.didi.main.im.fragments.OpenRedPacketFragment;
import com.valsalio.didi.main.im.message.ChatManager;
import com.valsalio.didi.main.im.message.MessageDirection;
import com.valsalio.didi.main.im.message.MessageStatus;
import com.valsalio.didi.main.im.message.RedPacketMessageContent;
import com.valsalio.didi.main.im.message.RedPacketStatusType;
import com.valsalio.didi.model.Conversation;
import com.valsalio.didi.model.FriendsLsitBean;
import com.valsalio.didi.model.Message;
import com.valsalio.didi.model.MessageResponse;
import com.valsalio.didi.model.RedPacketRecord;
import com.valsalio.didi.model.RedPacketStatus;
import com.valsalio.didi.model.UiMessage;
import com.valsalio.didi.utils.QMUIDialogUtil;
import com.valsalio.didi.utils.SpUtil;
import com.valsalio.didi.view.BubbleLinearLayout;
import com.google.gson.Gson;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

/**
 * The annotations tie this holder to RedPacketMessageContent, give it separate send and receive
 * layouts, and enable the context menu that contextMenuItemFilter narrows.
 */
@ReceiveLayoutRes(resId = R.layout.conversation_item_red_packet_receive)
@SendLayoutRes(resId = R.layout.conversation_item_red_packet_send)
@MessageContentType(value = RedPacketMessageContent.class)
@EnableContextMenu
public class RedPacketMessageContentViewHolder extends NormalMessageContentViewHolder
        implements IView {

    /**
     * These view fields are set by RedPacketMessageContentViewHolder_ViewBinding and set back to
     * null by its unbind.
     */
    @BindView(R.id.tv_packet_label)
    TextView tvPacketLabel;
    @BindView(R.id.packetContentLayout)
    BubbleLinearLayout packetContentLayout;
    @BindView(R.id.tv_packet_status)
    TextView tvPacketStatus;
    @BindView(R.id.packetImageView)
    ImageView packetImageView;
    @BindView(R.id.tv_greeting)
    TextView tvGreeting;
    /**
     * Set from the bound message on every bind and again on every group tap; onBind may write a
     * default remark into it, which the tap path then passes on.
     */
    private RedPacketMessageContent redPacketMessageContent;
    /**
     * Holds the dialog from the latest showLoading call so that dismissLoading can close it.
     */
    private com.qmuiteam.qmui.widget.dialog.QMUITipDialog tipLoading;

    public RedPacketMessageContentViewHolder(ConversationFragment fragment, RecyclerView.Adapter adapter, View itemView) {
        super(fragment, adapter, itemView);
    }

    @Override
    public void onBind(UiMessage message) {
        Message msg = message.message;
        // isSingle chooses the icon, the label, where the greeting comes from and which click path
        // runs.
        boolean isSingle = message.message.conversation.type == Conversation.ConversationType.Single;
        if (isSingle) {
            packetImageView.setImageResource(R.mipmap.ic_sigle_transfer);
            // senderId is turned into a String before it is compared with the stored user id; when
            // they differ, the other side sent the transfer, and the label names the sender.
            if (!String.valueOf(msg.senderId).equals(SpUtil.getUserId())) {
                tvPacketLabel.setText(MainApp.getContext().getString(R.string.transfer_to_you, msg.sender));
            } else {
                // For the user's own transfer, the label names the recipient found in the friend
                // cache under the response's target id. A cache miss leaves an empty nickname.
                // msg.response is read without a null check, so a single-chat message needs a
                // response.
                FriendsLsitBean.RowsBean friendCache = ChatManager.Instance().getFriendCache(msg.response.getTargetId());
                String nickName = "";
                if (friendCache != null) {
                    nickName = friendCache.getFriendNickName();
                }
                tvPacketLabel.setText(MainApp.getContext().getString(R.string.transfer_to, nickName));
            }
        } else {
            packetImageView.setImageResource(R.mipmap.ic_group_red_packet);
            MessageResponse response = msg.response;
            // The default group title is the app name, a space, then the red_packet string. It
            // switches to the delay_red_envelope string only when the response is non-null,
            // targets a group, has from-type 378 and has message type 7. The tap path repeats this
            // check to read the delay time.
            String redPacketTitle = MainApp.getContext().getString(R.string.app_name) + " " + MainApp.getContext().getString(R.string.red_packet);
            if (response != null && response.getTargetType() == Conversation.ConversationType.Group.getValue()
                    && response.getFromType() == 378
                    && response.getMsgType() == 7) {
                redPacketTitle = MainApp.getContext().getString(R.string.app_name) + " " + MainApp.getContext().getString(R.string.delay_red_envelope);
            }
            tvPacketLabel.setText(redPacketTitle);
        }
        // Recevied, End, Expired and Clicked all use bubble type 5, and only the first three show
        // status text; any other status clears the text and uses type 4. Example: a new packet
        // gets type 4, and after a tap writes Clicked, a rebind gives type 5 with no text.
        if (msg.status == MessageStatus.Recevied) {
            tvPacketStatus.setText(R.string.packet_received);
            setBubbleLineLayoutVipType(packetContentLayout, 5);
        } else if (msg.status == MessageStatus.End) {
            tvPacketStatus.setText(R.string.packet_end);
            setBubbleLineLayoutVipType(packetContentLayout, 5);
        } else if (msg.status == MessageStatus.Expired) {
            tvPacketStatus.setText(R.string.packet_expired);
            setBubbleLineLayoutVipType(packetContentLayout, 5);
        } else if (msg.status == MessageStatus.Clicked) {
            tvPacketStatus.setText("");
            setBubbleLineLayoutVipType(packetContentLayout, 5);

        } else {
            tvPacketStatus.setText("");
            setBubbleLineLayoutVipType(packetContentLayout, 4);
        }
        // The cast relies on @MessageContentType routing only RedPacketMessageContent here; when
        // the content is null, the greeting text is not updated.
        redPacketMessageContent = (RedPacketMessageContent) message.message.content;
        if (redPacketMessageContent != null) {
            String remark = redPacketMessageContent.getRemark();
            // An empty or null remark is replaced by congratulation_tip and stored back into the
            // content object, so the dialog opened on tap receives the same text.
            if (TextUtils.isEmpty(remark)) {
                remark = fragment.getString(R.string.congratulation_tip);
                redPacketMessageContent.setRemark(remark);
            }
            // Single chats show currency, a space, then amount; for example currency "USD" and
            // amount 10 give "USD 10". They fall back to the remark when there is no message body
            // or the currency is empty.
            if (isSingle) {
                MessageResponse.MsgBodyBean msgBody = msg.response.getMsgBody();
                if (msgBody != null) {
                    if (!TextUtils.isEmpty(msgBody.getCurrency())) {
                        tvGreeting.setText(msgBody.getCurrency() + " " + msgBody.getAmount());
                    } else {
                        tvGreeting.setText(remark);
                    }
                } else {
                    tvGreeting.setText(remark);
                }
            } else {
                tvGreeting.setText(remark);
            }
        }
    }

    /**
     * In a group chat, a tap chains two requests: checkRedPacketStatus, then
     * receiveRedPacketRecord. The record's sender and the packet status then decide what opens.
     */
    @OnClick(R.id.packetContentLayout)
    public void onClickPacket(View view) {
        // Exceptions thrown here, such as a failed cast or null content, are printed and not
        // passed on, so a bad message does not crash the list.
        try {
            boolean isSingle = message.message.conversation.type == Conversation.ConversationType.Single;
            if (isSingle) {
                MessageResponse response = message.message.response;
                MessageResponse.MsgBodyBean msgBody = response.getMsgBody();
                if (msgBody != null) {
                    if (message.message.direction == MessageDirection.Send) {
                        msgBody.getFromWaterId();
                    } else {
                        msgBody.getToWaterId();
                    }
                }
            } else {
                // The content is read again from the holder's current message; a null content
                // throws on the next line and lands in the catch below.
                redPacketMessageContent = (RedPacketMessageContent) message.message.content;
                String moneyId = redPacketMessageContent.getMoneyId();
                // The tapped message and content are captured in locals, so the callbacks act on
                // the tapped message even if the holder is rebound before the requests return.
                Message tappedMessage = message.message;
                RedPacketMessageContent tappedContent = redPacketMessageContent;
                messageViewModel.checkRedPacketStatus(moneyId, new BaseObserver<RedPacketStatus>() {
                    @Override
                    public void onSuccess(RedPacketStatus redPacketStatus) {
                        // A null status ends the flow: no record is fetched and the bubble is not
                        // restyled.
                        if (redPacketStatus == null) return;
                        // The record request is the only one given this holder as its IView.
                        messageViewModel.receiveRedPacketRecord(moneyId, new BaseObserver<RedPacketRecord>(RedPacketMessageContentViewHolder.this) {
                            @Override
                            public void onSuccess(RedPacketRecord data) {
                                if (isSingle) {
                                    return;
                                }
                                if (data != null) {
                                    // When the current user sent the packet, the status string is
                                    // matched against RedPacketStatusType names. isOK opens the
                                    // dialog; isReceived, isEnd and isExpired open the detail
                                    // activity with different extras; any other status does
                                    // nothing.
                                    if (data.getSendUserId().equals(SpUtil.getUserId())) {
                                        if (redPacketStatus.getRedPacketStatus().equals(RedPacketStatusType.isOK.name())) {
                                            MessageResponse response = tappedMessage.response;
                                            long delayTime = 0;
                                            // The delay stays 0 unless the group, 378 and 7 check
                                            // passes. Then it is parsed from the content's msgBody
                                            // JSON; for example a delayTime of "30" gives 30L, and
                                            // a non-numeric value throws NumberFormatException.
                                            if (response != null && response.getTargetType() == Conversation.ConversationType.Group.getValue()
                                                    && response.getFromType() == 378
                                                    && response.getMsgType() == 7) {
                                                Gson gson = new Gson();
                                                MessageResponse.MsgBodyBean msgBodyBean = gson.fromJson(tappedMessage.content.msgBody, MessageResponse.MsgBodyBean.class);
                                                if (msgBodyBean != null && !TextUtils.isEmpty(msgBodyBean.getDelayTime())) {
                                                    delayTime = Long.parseLong(msgBodyBean.getDelayTime());
                                                }
                                            }
                                            // The message is marked Clicked before the dialog is
                                            // shown.
                                            messageViewModel.updateRedMessageStatus(tappedMessage, MessageStatus.Clicked.value());
                                            OpenRedPacketFragment openRedPacketFragment = new OpenRedPacketFragment(redPacketStatus, tappedContent.getRemark(), data, isSingle, tappedMessage, fragment.getConversation(),delayTime);
                                            openRedPacketFragment.show(fragment.getChildFragmentManager(), OpenRedPacketFragment.class.getSimpleName());
                                        } else if (redPacketStatus.getRedPacketStatus().equals(RedPacketStatusType.isReceived.name())) {
                                            // The detail activity always gets the money id and a
                                            // flag; the user id and RefMsgBody are added only when
                                            // the response carries a RefMsgBody.
                                            Intent intent = new Intent(fragment.requireContext(), OpenedRedPacketActivity.class);
                                            intent.putExtra("extra_money_id", moneyId);
                                            intent.putExtra("extra_receive_single_packet", isSingle);
                                            if (tappedMessage.response != null && tappedMessage.response.getRefMsgBody() != null) {
                                                intent.putExtra("extra_user_id", tappedMessage.response.getRefMsgBody().getInviteCode());
                                                intent.putExtra("RefMsgBody", tappedMessage.response.getRefMsgBody());
                                            }
                                            fragment.startActivity(intent);
                                            // Each detail branch writes the status it matched
                                            // (Recevied, End or Expired), so the next bind shows
                                            // the matching status text.
                                            messageViewModel.updateRedMessageStatus(tappedMessage, MessageStatus.Recevied.value());
                                        } else if (redPacketStatus.getRedPacketStatus().equals(RedPacketStatusType.isEnd.name())) {
                                            Intent intent = new Intent(fragment.requireContext(), OpenedRedPacketActivity.class);
                                            intent.putExtra("extra_money_id", moneyId);
                                            /**自己的*/
                                            intent.putExtra("extra_receive_mine_end", true);
                                            if (tappedMessage.response != null && tappedMessage.response.getRefMsgBody() != null) {
                                                intent.putExtra("extra_user_id", tappedMessage.response.getRefMsgBody().getInviteCode());
                                                intent.putExtra("RefMsgBody", tappedMessage.response.getRefMsgBody());
                                            }
                                            fragment.startActivity(intent);
                                            messageViewModel.updateRedMessageStatus(tappedMessage, MessageStatus.End.value());
                                        } else if (redPacketStatus.getRedPacketStatus().equals(RedPacketStatusType.isExpired.name())) {
                                            Intent intent = new Intent(fragment.requireContext(), OpenedRedPacketActivity.class);
                                            intent.putExtra("extra_money_id", moneyId);
                                            /**自己的 过期*/
                                            intent.putExtra("extra_receive_mine_expired", true);
                                            if (tappedMessage.response != null && tappedMessage.response.getRefMsgBody() != null) {
                                                intent.putExtra("extra_user_id", tappedMessage.response.getRefMsgBody().getInviteCode());
                                                intent.putExtra("RefMsgBody", tappedMessage.response.getRefMsgBody());
                                            }
                                            fragment.startActivity(intent);
                                            messageViewModel.updateRedMessageStatus(tappedMessage, MessageStatus.Expired.value());
                                        }
                                    } else {
                                        // For packets sent by someone else, the status is not
                                        // checked: the message is marked Clicked and the open
                                        // dialog is shown.
                                        MessageResponse response = tappedMessage.response;
                                        long delayTime = 0;
                                        if (response != null && response.getTargetType() == Conversation.ConversationType.Group.getValue()
                                                && response.getFromType() == 378
                                                && response.getMsgType() == 7) {
                                            Gson gson = new Gson();
                                            MessageResponse.MsgBodyBean msgBodyBean = gson.fromJson(tappedMessage.content.msgBody, MessageResponse.MsgBodyBean.class);
                                            if (msgBodyBean != null && !TextUtils.isEmpty(msgBodyBean.getDelayTime())) {
                                                delayTime = Long.parseLong(msgBodyBean.getDelayTime());
                                            }
                                        }
                                        messageViewModel.updateRedMessageStatus(tappedMessage, MessageStatus.Clicked.value());
                                        OpenRedPacketFragment openRedPacketFragment = new OpenRedPacketFragment(redPacketStatus, tappedContent.getRemark(), data, isSingle, tappedMessage, fragment.getConversation(),delayTime);
                                        openRedPacketFragment.show(fragment.getChildFragmentManager(), OpenRedPacketFragment.class.getSimpleName());
                                    }
                                }
                            }
                        });
                        // The bubble switches to style 5 as soon as a non-null status arrives,
                        // before the record request completes.
                        setBubbleLineLayoutVipType(packetContentLayout, 5);
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fixed answers: delete gives false; forward, quote, recall and multiCheck give true; every
     * other tag is left to the parent class.
     */
    @Override
    public boolean contextMenuItemFilter(UiMessage uiMessage, String tag) {
        if ("delete".equals(tag)) {
            return false;
        }
        if ("forward".equals(tag)) {
            return true;
        }
        if ("quote".equals(tag)) {
            return true;
        }
        if ("recall".equals(tag)) {
            return true;
        }
        if ("multiCheck".equals(tag)) {
            return true;
        }
        return super.contextMenuItemFilter(uiMessage, tag);
    }

    /**
     * Each call closes any dialog still shown before building a new one, so dismissLoading closes
     * the one that is showing.
     */
    @Override
    public void showLoading() {
        if (tipLoading != null) {
            tipLoading.dismiss();
        }
        tipLoading = QMUIDialogUtil.getTipLoading(fragment.requireContext(), null);
        tipLoading.show();
    }

    /**
     * The field is not cleared, so the next showLoading dismisses this dialog again before it
     * replaces it.
     */
    @Override
    public void dismissLoading() {
        if (tipLoading != null) {
            tipLoading.dismiss();
        }
    }
}
