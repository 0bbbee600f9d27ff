/*
 * Adds a "投票" panel entry that opens CreateVoteActivity for the current group after two checks.
 * The member must not be muted, and a group-member record for the conversation must exist with an
 * authStatus other than 3. filter returns true for single chats and defers to the base class
 * otherwise.
 */
package com.valsalio.didi.main.im.message.extension;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.valsalio.didi.R;
import com.valsalio.didi.db.GroupMemberDB;
import com.valsalio.didi.db.MessageDBDao;
import com.valsalio.didi.main.im.annotation.ExtContextMenuItem;
import com.valsalio.didi.main.im.extension.ConversationExt;
import com.valsalio.didi.main.im.vote.CreateVoteActivity;
import com.valsalio.didi.model.Conversation;
import com.valsalio.didi.utils.ToastUtil;

public class VoteExt extends ConversationExt {
    @ExtContextMenuItem(title = "投票")
    public void sendRedPacket(View containerView, Conversation conversation) {
        MessageDBDao messageDBDao = new MessageDBDao();
        // The lookup runs before the mute check and is keyed by the conversation's targetId as a
        // string. A null result is treated as lacking the right to start a vote.
        GroupMemberDB groupMemberDB = messageDBDao.loadGroupMemberByUserId("" + conversation.targetId);
        Integer isMuteMember = messageViewModel.getMuteMember().getValue();
        if(isMuteMember != null && isMuteMember.intValue() == 1){
            ToastUtil.showToast( "群成员禁言中");
            return;
        }
        if (null == groupMemberDB) {
            ToastUtil.showToast("仅群主和管理员可发起投票");
            return;
        } else {
            // 普通群成员无权发起投票
            if (groupMemberDB.getAuthStatus() == 3) {
                ToastUtil.showToast("仅群主和管理员可发起投票");
                return;
            }
        }

        Intent it = new Intent();
        it.setClass(activity, CreateVoteActivity.class);
        // Only the group id is passed, and CreateVoteActivity is started without waiting for a
        // result.
        it.putExtra("groupId", conversation.targetId + "");
        startActivity(it);
    }

    @Override
    public String title(Context context) {
        return "投票";
    }

    @Override
    public int iconResId() {
        return R.mipmap.icon_vote;
    }


    @Override
    public int priority() {
        return 100;
    }

    @Override
    public boolean filter(Conversation conversation) {
        if(conversation.type == Conversation.ConversationType.Single){
            return true;
        }

        return super.filter(conversation);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
