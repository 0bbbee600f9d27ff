/*
 * Draws a centred one-line notice for each content class listed in the type annotation. The
 * two-argument onBind runs the parent bind, stores the message and position, and then calls the
 * one-argument onBind. That method turns the content into text with formatNotification and falls
 * back to the content's digest if formatting throws. It shows the re-edit label only under a
 * recall of the user's own message. It makes the text tappable only for a group join request, and
 * a tap opens the applicant's profile when the fragment's authStatus is 1 or 2. The context menu
 * filter returns true for every tag.
 */
package com.valsalio.didi.main.im.viewholder;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsalio.didi.R;
import com.valsalio.didi.main.im.annotation.LayoutRes;
import com.valsalio.didi.main.im.annotation.MessageContentType;
import com.valsalio.didi.main.im.NewFriendsInfoActivity;
import com.valsalio.didi.main.im.fragments.ConversationFragment;
import com.valsalio.didi.main.im.message.MessageContentTypeManager;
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
import com.valsalio.didi.main.im.message.notification.QuitGroupNotificationContent;
import com.valsalio.didi.main.im.message.notification.RecallNotificationMessageContent;
import com.valsalio.didi.main.im.message.notification.RejectSendCopyMsgContent;
import com.valsalio.didi.main.im.message.notification.RejectSendImageMsgContent;
import com.valsalio.didi.main.im.message.notification.RejectSendUrlMsgContent;
import com.valsalio.didi.main.im.message.notification.RemoveGroupMemberNotificationContent;
import com.valsalio.didi.main.im.message.notification.ScreenShotMessageContent;
import com.valsalio.didi.main.im.message.notification.TipNotificationContent;
import com.valsalio.didi.main.im.message.notification.TransGroupAuthNotificationContent;
import com.valsalio.didi.main.im.message.notification.NotificationMessageContent;
import com.valsalio.didi.model.Conversation;
import com.valsalio.didi.model.MessageResponse;
import com.valsalio.didi.model.UiMessage;

/**
 * 居中显示的小灰条通知（建群、改群名、撤回、提示……），没有头像和发送状态。
 * 撤回自己消息的通知上显示“重新编辑”（点击由 ConversationMessageAdapter 交给 OnReCallClickListener）。
 * 群里的入群申请 (368) 由群主和管理员点开审核。
 */
@MessageContentType({
        AddGroupMemberNotificationContent.class,
        AudioCallCreateNotificationContent.class,
        ChangeGroupNameNotificationContent.class,
        CreateGroupNotificationContent.class,
        DiscussionGroupNotificationContent.class,
        DismissGroupNotificationContent.class,
        FriendDeleteNotificationContent.class,
        GroupMemberMuteNotificationContent.class,
        GroupMemberRedPacketNotificationContent.class,
        GroupMuteNotificationContent.class,
        GroupPrivateChatNotificationContent.class,
        GroupSetManagerChatNotificationContent.class,
        QuitGroupNotificationContent.class,
        RecallNotificationMessageContent.class,
        RejectSendCopyMsgContent.class,
        RejectSendImageMsgContent.class,
        RejectSendUrlMsgContent.class,
        RemoveGroupMemberNotificationContent.class,
        ScreenShotMessageContent.class,
        TipNotificationContent.class,
        TransGroupAuthNotificationContent.class
})
@LayoutRes(resId = R.layout.conversation_item_notification)
public class SimpleNotificationMessageContentViewHolder extends MessageContentViewHolder {
    // Neither view is assigned in this class, yet onBind dereferences both, so both must be bound
    // before the first bind.
    TextView notificationTextView;
    TextView recalledit;

    public SimpleNotificationMessageContentViewHolder(ConversationFragment fragment, RecyclerView.Adapter adapter, View itemView) {
        super(fragment, adapter, itemView);
    }

    @Override
    public void onBind(UiMessage message, int position) {
        // After the parent's bind, keep the message and position in the holder's fields, then do
        // the content-specific drawing in the one-argument overload.
        super.onBind(message, position);
        this.message = message;
        this.position = position;
        onBind(message);
    }

    protected void onBind(UiMessage message) {
        // Content that is not a NotificationMessageContent leaves the text empty instead of
        // failing.
        String text = "";
        if (message.message.content instanceof NotificationMessageContent) {
            try {
                text = ((NotificationMessageContent) message.message.content).formatNotification(message.message);
            } catch (Exception e) {
                text = message.message.content.digest(message.message);
            }
        }
        notificationTextView.setText(text);
        // Only a recall notice with fromSelf set shows the re-edit label. Every other notice hides
        // it, which also resets a reused row.
        boolean canReEdit = message.message.content instanceof RecallNotificationMessageContent
                && ((RecallNotificationMessageContent) message.message.content).fromSelf;
        recalledit.setVisibility(canReEdit ? View.VISIBLE : View.GONE);
        MessageResponse response = message.message.response;
        // A join request needs a non-null response whose target type equals the group conversation
        // value and whose fromType passes isApplyType; a null response gives false.
        boolean joinRequest = response != null && response.getTargetType() == Conversation.ConversationType.Group.getValue()
                && MessageContentTypeManager.isApplyType(response.getFromType());
        notificationTextView.setOnClickListener(joinRequest ? v -> openJoinRequest(response) : null);
        // Passing a null listener does not clear the clickable flag that an earlier non-null
        // listener turned on, so the flag is set explicitly on every bind.
        notificationTextView.setClickable(joinRequest);
    }

    /**
     * 入群申请 (368): 群主和管理员点开申请人的资料页, 在那里同意或拒绝。
     */
    private void openJoinRequest(MessageResponse response) {
        // Only authStatus 1 or 2 continues. Any other value ignores the tap without any feedback.
        if (fragment.authStatus != 1 && fragment.authStatus != 2) {
            return;
        }
        // The applicant id goes into three extras, friendId, userId and id, with the same value.
        // For example, fromId 1024 puts "1024" in each. applyType is fixed at 1, and the group id
        // comes from the response's target id.
        String applicant = String.valueOf(response.getFromId());
        Intent intent = new Intent(fragment.getContext(), NewFriendsInfoActivity.class);
        intent.putExtra("friendId", applicant);
        intent.putExtra("userId", applicant);
        intent.putExtra("id", applicant);
        intent.putExtra("applyType", 1);
        intent.putExtra("groupId", String.valueOf(response.getTargetId()));
        // The group name extra is added only when a reference body exists, so the profile screen
        // may receive no group name.
        if (response.getRefMsgBody() != null) {
            intent.putExtra("groupName", response.getRefMsgBody().getGroupName());
        }
        fragment.startActivity(intent);
    }

    @Override
    public boolean contextMenuItemFilter(UiMessage message, String tag) {
        // Returning true for every tag gives the value the vote holders return for menu items they
        // exclude, so no item is kept for these rows.
        return true;
    }
}
