/*
 * Shared binding for a conversation list row. onBind stores the conversation and lets the subclass
 * fill its own views first through onBindConversationInfo. It then sets the time, the last-message
 * digest or draft, the unread count, the mute icon, the mention markers and the pinned background.
 * The view fields are package-visible so ButterKnife's generated binding, run from the
 * constructor, can assign them.
 */
package com.valsalio.didi.main.im.viewholder;

import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.valsalio.didi.model.ConversationInfo;
import com.valsalio.didi.view.CircleImageView;
import com.valsalio.didi.view.LightningView;

import butterknife.ButterKnife;

/**
 * 会话列表项的基类: 时间、最后一条消息、未读数、免打扰和@提示; 头像和名称由单聊/群聊子类绑定
 */
public abstract class ConversationViewHolder extends RecyclerView.ViewHolder {
    protected Fragment fragment;
    protected RecyclerView.Adapter adapter;
    protected ConversationInfo conversationInfo;

    TextView nameTextView;
    TextView group_label;
    TextView timeTextView;
    CircleImageView portraitImageView;
    TextView iv_avater_distv;
    ImageView silentImageView;
    TextView unreadCountTextView;
    View countView;
    TextView contentTextView;
    TextView atTextView;
    TextView atAllTextView;
    TextView promptTextView;
    ImageView statusImageView;
    ImageView ivRedPacket;
    ImageView touxikuang;
    ImageView vip_logo;
    TextView tv_lv;
    TextView tv_personal_pass;
    LightningView lightingview;
    RelativeLayout tv_personal_pass_l;
    RelativeLayout rl_user;

    public ConversationViewHolder(Fragment fragment, RecyclerView.Adapter adapter, @NonNull View itemView) {
        super(itemView);
        this.fragment = fragment;
        this.adapter = adapter;
        // Binding happens in the constructor, so every subclass has its fields set before any
        // onBind call.
        ButterKnife.bind(this, itemView);
    }

    public ConversationInfo getConversationInfo() {
        return conversationInfo;
    }

    public void onBind(ConversationInfo conversationInfo) {
        this.conversationInfo = conversationInfo;
        onBindConversationInfo(conversationInfo);

        // The timestamp falls back to the last message's server time when it is zero or negative.
        // If both are non-positive, the time label is left blank. Values are epoch milliseconds,
        // as DateUtils.isToday expects.
        long time = conversationInfo.timestamp;
        if (time <= 0 && conversationInfo.lastMessage != null) {
            time = conversationInfo.lastMessage.serverTime;
        }
        // Today's rows show HH:mm in 24-hour form; older rows show MM-dd without the year.
        timeTextView.setText(time <= 0 ? "" : DateUtils.isToday(time)
                ? DateFormat.format("HH:mm", time) : DateFormat.format("MM-dd", time));

        String digest = "";
        if (conversationInfo.lastMessage != null && conversationInfo.lastMessage.content != null) {
            digest = conversationInfo.lastMessage.content.digest(conversationInfo.lastMessage);
        }
        // A non-empty draft replaces the digest and shows the draft prompt.
        boolean hasDraft = conversationInfo.draftText != null && !conversationInfo.draftText.isEmpty();
        promptTextView.setVisibility(hasDraft ? View.VISIBLE : View.GONE);
        contentTextView.setText(hasDraft ? conversationInfo.draftText : digest);

        // A missing unread record counts as zero. Counts above 99 are capped in the text, so 150
        // shows as "99+".
        int unread = conversationInfo.unreadCount == null ? 0 : conversationInfo.unreadCount.unread;
        silentImageView.setVisibility(conversationInfo.isSilent ? View.VISIBLE : View.GONE);
        if (unread > 0) {
            countView.setVisibility(View.VISIBLE);
            unreadCountTextView.setVisibility(View.VISIBLE);
            unreadCountTextView.setText(unread > 99 ? "99+" : String.valueOf(unread));
        } else {
            countView.setVisibility(View.GONE);
            unreadCountTextView.setVisibility(View.GONE);
        }
        atTextView.setVisibility(conversationInfo.appoint == 1 ? View.VISIBLE : View.GONE);
        atAllTextView.setVisibility(conversationInfo.isAtAll == 1 ? View.VISIBLE : View.GONE);
        // Pinned rows get a light grey background and others white. It is set on every bind so
        // recycled rows don't keep the old colour.
        itemView.setBackgroundColor(conversationInfo.isTop ? 0xFFF5F5F5 : 0xFFFFFFFF);
    }

    protected abstract void onBindConversationInfo(ConversationInfo conversationInfo);
}
