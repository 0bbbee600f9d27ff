/*
 * Base for message rows that carry an avatar, sender name and send status. onBind(UiMessage,int)
 * fills the shared container views — the avatar, the group sender name, the send/read status with
 * a QBadgeView reader counter, and the multi-select checkbox — then calls the subclass
 * onBind(UiMessage) for the content. It also holds the vip helpers that subclasses use for bubbles
 * and text, and click handlers for retry, read detail and upload cancel. It defines the
 * context-menu actions whose visibility contextMenuItemFilter decides; returning true hides an
 * item.
 */
package com.valsalio.didi.main.im.viewholder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsalio.didi.R;
import com.valsalio.didi.main.contact.RelayRecentlyChatActivity;
import com.valsalio.didi.main.im.adapter.ConversationMessageAdapter;
import com.valsalio.didi.main.im.annotation.MessageContextMenuItem;
import com.valsalio.didi.main.im.fragments.ConversationFragment;
import com.valsalio.didi.main.im.message.MessageContentType;
import com.valsalio.didi.main.im.message.MessageDirection;
import com.valsalio.didi.main.im.message.MessageStatus;
import com.valsalio.didi.main.im.message.SendMsgRecallTask;
import com.valsalio.didi.model.Conversation;
import com.valsalio.didi.model.Message;
import com.valsalio.didi.model.MessageResponse;
import com.valsalio.didi.model.UiMessage;
import com.valsalio.didi.utils.GlideUtils;
import com.valsalio.didi.utils.StringUtil;
import com.valsalio.didi.view.BubbleLinearLayout;
import com.valsalio.didi.view.BubbleTextView;
import com.valsalio.didi.view.LightningView;
import com.google.gson.Gson;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import java.util.Collections;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

/**
 * 普通消息（有头像、昵称、发送状态的消息）的基类。
 * 头像、昵称、发送状态、多选框都在会话列表项的外层容器布局里（conversation_item_message_container_send/receive），
 * 子类只绑定 contentViewStub 里的消息内容。
 */
public abstract class NormalMessageContentViewHolder extends MessageContentViewHolder {
    ImageView portraitImageViewType;
    ImageView portraitImageView;
    ImageView touxikuang;
    ImageView vip_logo;
    TextView tv_lv;
    TextView tv_personal_pass;
    LinearLayout send_message_lieanr;
    LightningView lightingview;
    RelativeLayout tv_personal_pass_l;
    LinearLayout errorLinearLayout;
    TextView nameTextView;
    QMUIRoundButton btn_bot;
    ProgressBar progressBar;
    CheckBox checkBox;
    ImageView ivSendStatus;
    View countView;
    ImageView file_upload_close;
    RelativeLayout fl_avater_type;
    LinearLayout ll_content_msg;
    /** The side of the message last bound (holders laying out by side set it when they bind). */
    protected MessageDirection direction;
    /**
     * 发送方向媒体消息的上传进度（只有部分发送布局有）
     */
    protected ProgressBar progressBar2;

    /**
     * Reader-count badge on countView. It is replaced on each showUnreadBadge call and hidden on
     * the other statuses.
     */
    private Badge mBadge;

    public NormalMessageContentViewHolder(ConversationFragment fragment, RecyclerView.Adapter adapter, View itemView) {
        super(fragment, adapter, itemView);
        // Looked up with findViewById rather than bound, because only some send layouts have this
        // view; it stays null where absent.
        progressBar2 = itemView.findViewById(R.id.progressBar2);
    }

    @Override
    public void onBind(UiMessage message, int position) {
        super.onBind(message, position);
        // Stored so the click and menu handlers below act on the message of the most recent bind.
        this.message = message;
        this.position = position;

        loadHead(message.message.senderIcon);
        setSenderName(message.message);
        setSendStatus(message.message);
        setCheckStatus(message);
        // A failing content bind is printed and swallowed, so the list keeps working. Any content
        // views the subclass didn't reach keep the values from the row's previous use.
        try {
            onBind(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 子类绑定消息内容
     */
    protected abstract void onBind(UiMessage message);

    protected Context getContext() {
        return fragment.getContext();
    }

    /**
     * 加载发送人头像
     */
    public void loadHead(String headUrl) {
        // Called on every bind, so a recycled row's avatar is replaced by this sender's icon.
        GlideUtils.loadHeader(portraitImageView, headUrl);
    }

    /**
     * 单聊和自己发送的消息不显示昵称，群聊收到的消息显示发送人昵称
     */
    private void setSenderName(Message item) {
        // Layouts without a name view skip this.
        if (nameTextView == null) {
            return;
        }
        // A message without a conversation counts as a single chat, so its name stays hidden.
        boolean isGroup = item.conversation != null && item.conversation.type != Conversation.ConversationType.Single;
        if (isGroup && item.direction == MessageDirection.Receive) {
            nameTextView.setVisibility(View.VISIBLE);
            // A missing sender name shows empty text rather than the previous row's name.
            nameTextView.setText(item.sender == null ? "" : item.sender);
        } else {
            nameTextView.setVisibility(View.GONE);
        }
    }

    /**
     * 多选模式下显示勾选框
     */
    private void setCheckStatus(UiMessage item) {
        if (checkBox == null) {
            return;
        }
        // Only the ConversationMessageAdapter has a multi-select mode; under any other adapter the
        // box stays hidden.
        boolean checkable = adapter instanceof ConversationMessageAdapter
                && ((ConversationMessageAdapter) adapter).getMode() == ConversationMessageAdapter.MODE_CHECKABLE;
        checkBox.setVisibility(checkable ? View.VISIBLE : View.GONE);
        // The checked state always comes from the UiMessage, so recycled rows don't keep another
        // message's tick.
        checkBox.setChecked(item.isChecked);
    }

    /**
     * 发送状态：发送中显示进度，失败显示重发，已发送时单聊显示已读/未读图标，群聊显示未读人数
     */
    protected void setSendStatus(Message data) {
        // Because holders are reused, each of the four named statuses resets the progress bar,
        // error row, status icon, counter and badge. Any other status touches only the progress
        // bar and the error row.
        if (data.status == MessageStatus.Sending) {
            hideBadge();
            progressBar.setVisibility(data.direction == MessageDirection.Send ? View.VISIBLE : View.GONE);
            countView.setVisibility(View.GONE);
            errorLinearLayout.setVisibility(View.GONE);
            ivSendStatus.setVisibility(View.GONE);
        } else if (data.status == MessageStatus.Send_Failure) {
            hideBadge();
            progressBar.setVisibility(View.GONE);
            countView.setVisibility(View.GONE);
            errorLinearLayout.setVisibility(View.VISIBLE);
            ivSendStatus.setVisibility(View.GONE);
        } else if (data.status == MessageStatus.Sent) {
            progressBar.setVisibility(View.GONE);
            ivSendStatus.setVisibility(View.GONE);
            countView.setVisibility(View.GONE);
            hideBadge();
            errorLinearLayout.setVisibility(View.GONE);
            // Messages whose response target id is 14 stop here after the reset, with no read
            // marks.
            if (data.response != null && data.response.getTargetId() == 14) {
                //小助手的消息不显示已读未读
                return;
            }
            if (data.direction == MessageDirection.Send) {
                ivSendStatus.setVisibility(View.VISIBLE);
                // A message with no conversation is treated as a single chat: one icon for unread,
                // another for read.
                if (data.conversation == null || Conversation.ConversationType.Single == data.conversation.type) {
                    if (data.readStatus == 0) {//未读
                        ivSendStatus.setImageResource(R.mipmap.ic_msg_sent_white_01);
                    } else {
                        ivSendStatus.setImageResource(R.mipmap.ic_msg_read_01);
                    }
                } else {
                    // The member count comes from the response's refMsgBody. A missing response or
                    // body gives 0, which falls through to the readStatus check.
                    int memberSize = data.response == null || data.response.getRefMsgBody() == null ? 0 : data.response.getRefMsgBody().getMembersNumber();
                    // A group with a single member shows the sent icon and returns before the read
                    // logic.
                    if (memberSize == 1) {//如果是群聊只有1个人，显示已发送
                        ivSendStatus.setImageResource(R.mipmap.ic_msg_sent_white_01);
                        return;
                    }
                    if (data.readStatus == 0) {//未读
                        ivSendStatus.setVisibility(View.GONE);
                        countView.setVisibility(View.VISIBLE);
                        // An unread group message swaps the icon for the reader counter on
                        // countView.
                        showUnreadBadge(data);
                    } else {
                        ivSendStatus.setImageResource(R.mipmap.ic_msg_read_01);
                    }
                }
            }
        } else if (data.status == MessageStatus.READ_RECEIPT) {
            progressBar.setVisibility(View.GONE);
            countView.setVisibility(View.GONE);
            errorLinearLayout.setVisibility(View.GONE);
            hideBadge();
            // A read receipt shows the read icon only for sent single-chat messages.
            if (data.direction == MessageDirection.Send && (data.conversation == null || Conversation.ConversationType.Single == data.conversation.type)) {
                ivSendStatus.setVisibility(View.VISIBLE);
                ivSendStatus.setImageResource(R.mipmap.ic_msg_read_01);
            } else {
                ivSendStatus.setVisibility(View.GONE);
            }
        } else {
            progressBar.setVisibility(View.GONE);
            errorLinearLayout.setVisibility(View.GONE);
        }
        // 收到的消息不显示发送状态
        if (data.direction == MessageDirection.Receive) {
            // Applied last, so it overrides whatever the status branches set for received
            // messages.
            progressBar.setVisibility(View.GONE);
            errorLinearLayout.setVisibility(View.GONE);
            ivSendStatus.setVisibility(View.GONE);
            countView.setVisibility(View.GONE);
            hideBadge();
        }
    }

    private void hideBadge() {
        if (mBadge != null) {
            mBadge.hide(false);
        }
    }

    /**
     * 群消息未读人数（readList 中的人数），超过 99 显示 99+
     */
    private void showUnreadBadge(Message data) {
        // The old badge is hidden before a new QBadgeView is bound to countView, so the previous
        // badge does not stay shown.
        hideBadge();
        mBadge = new QBadgeView(fragment.getContext()).bindTarget(countView);
        mBadge.setBadgeGravity(Gravity.END | Gravity.BOTTOM);
        mBadge.setBadgeTextSize(9, true);
        mBadge.setBadgeTextColor(Color.parseColor("#FF5000")).setShowShadow(false).setBadgePadding(2, true);
        mBadge.setBadgeBackgroundColor(fragment.getResources().getColor(R.color.transparent));
        // The count is the size of the response's readList. For example, 12 entries give the text
        // "12" with 3.5 padding, and 150 give "99+". With no entries the text is a single space
        // rather than empty.
        int unReadNum = data.response != null && data.response.getReadList() != null ? data.response.getReadList().size() : 0;
        if (unReadNum > 0) {
            mBadge.setBadgePadding(unReadNum > 9 ? 3.5f : 3.0f, true);
            mBadge.setBadgeText(unReadNum > 99 ? "99+" : unReadNum + "");
        } else {
            mBadge.setBadgeText(" ");
        }
        mBadge.stroke(Color.parseColor("#FF5000"), 1, true);
    }

    /**
     * 发送人的会员类型（0 为普通用户）
     */
    protected int getVipType() {
        try {
            // Any exception, including a missing response or refMsgBody, yields 0, the ordinary
            // user.
            return StringUtil.stringToInt(message.message.response.getRefMsgBody().getVipType());
        } catch (Exception e) {
            return 0;
        }
    }

    protected void setVipType(BubbleLinearLayout layout) {
        setBubbleLineLayoutVipType(layout, getVipType());
    }

    protected void setBubbleLineLayoutVipType(BubbleLinearLayout layout, int vipType) {
        if (layout != null) {
            layout.setVipType(vipType);
        }
    }

    /**
     * Applies the sender's vip type, so text bubbles match the layouts set through
     * setBubbleLineLayoutVipType.
     */
    protected void setBubbleTextViewVipType(BubbleTextView textView) {
        if (textView != null) {
            textView.setVipType(getVipType());
        }
    }

    /**
     * 会员消息的文字颜色
     */
    protected void setVipTypeTextColor(TextView textView) {
        if (textView == null) {
            return;
        }
        // Vip senders (type above 0) get color_2f54eb and others color_404040. The view is always
        // recoloured, so a recycled row isn't left with the wrong colour.
        textView.setTextColor(fragment.getResources().getColor(getVipType() > 0 ? R.color.color_2f54eb : R.color.color_404040));
    }

    /**
     * 会员消息在气泡上显示会员图标
     */
    protected void setVipTypeImage(ImageView imageView) {
        if (imageView == null) {
            return;
        }
        // The icon is shown only for vip type above 0 and hidden otherwise.
        imageView.setVisibility(getVipType() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * 重发失败的消息
     */
    public void onRetryClick(View itemView) {
        // Only failed sends are retried; a tap in any other state, or before any bind, does
        // nothing.
        if (message == null || message.message.status != MessageStatus.Send_Failure) {
            return;
        }
        messageViewModel.sendMsg2(message.message, false, true);
    }

    /**
     * 群消息已读/未读详情
     */
    public void onReadStatus(View view) {
        if (message == null) {
            return;
        }
        // The detail screen is started by class name with the Message as the "message" extra, so
        // Message must be Parcelable or Serializable for putExtra to accept it.
        Intent intent = new Intent().setClassName(fragment.getContext(), "com.valsalio.didi.main.im.redStatus.MsgReadStatusDetailActivity");
        intent.putExtra("message", message.message);
        fragment.startActivity(intent);
    }

    /**
     * 取消正在上传的文件消息
     */
    public void file_upload_close(View view) {
        if (message == null) {
            return;
        }
        // Cancels by deleting the message through the view model; nothing happens before the first
        // bind.
        messageViewModel.deleteFailMessage(message.message);
    }

    @Override
    public boolean contextMenuItemFilter(UiMessage uiMessage, String tag) {
        Message item = uiMessage.message;
        if ("forward".equals(tag) || "collect".equals(tag) || "quote".equals(tag)) {
            // 发送中或发送失败的消息不能转发、收藏和引用
            return item.status == MessageStatus.Sending || item.status == MessageStatus.Send_Failure;
        }
        if ("recall".equals(tag)) {
            // 只能撤回自己已发出的消息
            return item.direction != MessageDirection.Send || item.status == MessageStatus.Sending || item.status == MessageStatus.Send_Failure;
        }
        // Delete, multiCheck and any other tag stay visible.
        return false;
    }

    @MessageContextMenuItem(tag = "forward", title = "", titleResId = R.string.imextra_forward, confirm = false, priority = 10)
    public void forwardMessage(View itemView, UiMessage message) {
        // The forward picker receives the whole Message as the "message" extra.
        Intent intent = new Intent(fragment.getContext(), RelayRecentlyChatActivity.class);
        intent.putExtra("message", message.message);
        fragment.startActivity(intent);
    }

    @MessageContextMenuItem(tag = "collect", title = "", titleResId = R.string.imextra_collect, confirm = false, priority = 11)
    public void collectMessage(View itemView, UiMessage message) {
        fragment.collectMessages(Collections.singletonList(message));
    }

    @MessageContextMenuItem(tag = "quote", title = "", titleResId = R.string.tag_quote, confirm = false, priority = 12)
    public void quoteMessage(View itemView, UiMessage message) {
        // Quoting only sets the view model's quote value; nothing is sent here.
        messageViewModel.getQuoteMessage().setValue(message.message);
    }

    /**
     * 撤回：向会话发出撤回消息（单聊 24，群聊 26），消息体带被撤回消息的 msgId、发送人和内容（重新编辑用）；
     * 服务端应答后，本机与对方一样把原消息替换为撤回通知
     */
    @MessageContextMenuItem(tag = "recall", title = "", titleResId = R.string.recall, confirm = false, priority = 13)
    public void recallMessage(View itemView, UiMessage message) {
        Message item = message.message;
        Gson gson = new Gson();
        // msgBody is deep-copied by a Gson round trip, so the edits below don't change the
        // original message's body. With no body, a fresh one is used.
        MessageResponse.MsgBodyBean body = item.response != null && item.response.getMsgBody() != null
                ? gson.fromJson(gson.toJson(item.response.getMsgBody()), MessageResponse.MsgBodyBean.class) : new MessageResponse.MsgBodyBean();
        body.setMsgId(String.valueOf(item.messageId));
        body.setUserId(item.senderId);
        body.setName(item.sender);
        body.setMsgType(item.content.getType());
        MessageResponse.RefMsgBodyBean ref = new MessageResponse.RefMsgBodyBean();
        ref.setFromName(item.sender);
        ref.setFromUser(String.valueOf(item.senderId));
        MessageResponse response = new MessageResponse();
        // The recall request reuses the original message's UUID as its reqId.
        response.setReqId(item.getUUID());
        // A group message whose group is not stored here has no conversation; its own response
        // still names the chat.
        if (item.conversation != null) {
            response.setTargetType(item.conversation.type.getValue());
            response.setTargetId(item.conversation.targetId);
        } else if (item.response != null) {
            response.setTargetType(item.response.getTargetType());
            response.setTargetId(item.response.getTargetId());
        }
        response.setFromId(item.senderId);
        response.setFromType(0);
        // The type follows the chosen target type: a single chat gets ContentType_Recall and
        // anything else ContentType_Add_Recall.
        response.setMsgType(response.getTargetType() == Conversation.ConversationType.Single.getValue()
                ? MessageContentType.ContentType_Recall : MessageContentType.ContentType_Add_Recall);
        response.setMsgBody(body);
        response.setRefMsgBody(ref);
        // run() is called directly, so the task runs on the calling thread. It is given a blank
        // Message plus the built response.
        new SendMsgRecallTask(messageViewModel, new Message(), response, true).run();
    }

    @MessageContextMenuItem(tag = "delete", title = "", titleResId = R.string.delete, confirm = true, confirmPromptResId = R.string.delete_notice, titleImgResId = R.drawable.delete_menu_img, priority = 15)
    public void removeMessage(View itemView, UiMessage message) {
        // The view model does the deletion itself; the confirm prompt comes from the menu
        // annotation.
        messageViewModel.deleteMessage(message.message);
    }

    @MessageContextMenuItem(tag = "multiCheck", title = "", titleResId = R.string.multi_check, confirm = false, titleImgResId = R.mipmap.ic_message_long_click_multi, priority = 14)
    public void checkMessage(View itemView, UiMessage message) {
        // Toggles multi-select mode through the fragment, starting from this message.
        fragment.toggleMultiMessageMode(message);
    }

    protected static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }
}
