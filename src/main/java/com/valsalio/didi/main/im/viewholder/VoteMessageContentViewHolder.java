/*
 * Shows the group vote card: the title comes from the message content and the theme from the
 * server response's message body, both written into the shared vote layout used for sent and
 * received rows. The two text views are found once in the constructor. The context menu leaves out
 * forward, quote and collect, and every other tag is decided by the parent class.
 */
package com.valsalio.didi.main.im.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsalio.didi.R;
import com.valsalio.didi.main.im.annotation.EnableContextMenu;
import com.valsalio.didi.main.im.annotation.MessageContentType;
import com.valsalio.didi.main.im.annotation.ReceiveLayoutRes;
import com.valsalio.didi.main.im.annotation.SendLayoutRes;
import com.valsalio.didi.main.im.fragments.ConversationFragment;
import com.valsalio.didi.main.im.message.VoteMessageContent;
import com.valsalio.didi.model.UiMessage;

/**
 * 群投票卡片（类型 201）：投票主题。
 */
@EnableContextMenu
@MessageContentType(VoteMessageContent.class)
@SendLayoutRes(resId = R.layout.conversation_item_vote)
@ReceiveLayoutRes(resId = R.layout.conversation_item_vote)
public class VoteMessageContentViewHolder extends NormalMessageContentViewHolder {
    TextView vote_title;
    TextView vote_theme;

    public VoteMessageContentViewHolder(ConversationFragment fragment, RecyclerView.Adapter adapter, View itemView) {
        super(fragment, adapter, itemView);
        // Views are resolved once per holder, and onBind only writes to them. A layout without
        // these ids would leave the fields null.
        vote_title = itemView.findViewById(R.id.vote_title);
        vote_theme = itemView.findViewById(R.id.vote_theme);
    }

    @Override
    protected void onBind(UiMessage message) {
        VoteMessageContent content = (VoteMessageContent) message.message.content;
        vote_title.setText(content.getTitle());
        // Each step is null-checked, so a message without a response or body yields a null theme
        // and no crash.
        String theme = message.message.response == null || message.message.response.getMsgBody() == null
                ? null : message.message.response.getMsgBody().getVoteTheme();
        vote_theme.setText(theme);
        // The visibility is set on every bind from the theme's emptiness, which restores a line
        // hidden by an earlier bind of this reused row.
        vote_theme.setVisibility(TextUtils.isEmpty(theme) ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean contextMenuItemFilter(UiMessage uiMessage, String tag) {
        // 投票卡片不能转发、引用、收藏
        if ("forward".equals(tag) || "quote".equals(tag) || "collect".equals(tag)) {
            // true means the item is removed; other tags go to the parent filter unchanged.
            return true;
        }
        return super.contextMenuItemFilter(uiMessage, tag);
    }
}
