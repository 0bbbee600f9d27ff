/*
 * Adds a red-packet entry to a conversation's extension menu. Tapping it reads the mute state from
 * the inherited messageViewModel: if the member is muted, it shows a toast; otherwise it starts
 * SendRedPacketActivity with the conversation as an extra. title and iconResId supply the label
 * and icon, priority returns 100, and filter returns true for one-to-one chats before deferring to
 * ConversationExt for every other type.
 */
package com.valsalio.didi.main.im.message.extension;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.valsalio.didi.R;
import com.valsalio.didi.main.im.SendRedPacketActivity;
import com.valsalio.didi.main.im.annotation.ExtContextMenuItem;
import com.valsalio.didi.main.im.extension.ConversationExt;
import com.valsalio.didi.model.Conversation;
import com.valsalio.didi.utils.ToastUtil;

/**
 * 红包: opens the group's red-packet screen. Registered third (index 2), the entry ConversationExtManager shows only
 * while the group allows red packets.
 */
public class RedPacketExt extends ConversationExt {
    @ExtContextMenuItem(title = "红包")
    public void sendRedPacket(View containerView, Conversation conversation) {
        // A value not yet set is null and does not block. Only an explicit 1 stops the screen from
        // opening.
        Integer isMuteMember = messageViewModel.getMuteMember().getValue();
        if (isMuteMember != null && isMuteMember.intValue() == 1) {
            ToastUtil.showToast("群成员禁言中");
            return;
        }
        Intent it = new Intent(activity, SendRedPacketActivity.class);
        it.putExtra("conversation", conversation);
        startActivity(it);
    }

    @Override
    public String title(Context context) {
        return context.getString(R.string.red_packet);
    }

    @Override
    public int iconResId() {
        return R.mipmap.ic_group_red_packet;
    }

    @Override
    public int priority() {
        return 100;
    }

    @Override
    public boolean filter(Conversation conversation) {
        // red packets are sent in groups only
        if (conversation.type == Conversation.ConversationType.Single) {
            // One-to-one chats are answered here without consulting the base filter.
            return true;
        }
        // Group and any other conversation types follow the base class rule.
        return super.filter(conversation);
    }
}
