/*
 * Fills the shared notice card layout with an approval item: the creator name, the title, the
 * time, and a heading built from the workflow and node names. Each bind shows the layout's
 * detailed section and hides the other one, so a reused row does not keep a layout state left by
 * an earlier bind. Tapping the card body reads an app link from the message's server response and,
 * if the link is non-empty, passes it to BusinessTokenHelper.
 */
package com.valsalio.didi.main.im.viewholder;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valsalio.didi.R;
import com.valsalio.didi.help.BusinessTokenHelper;
import com.valsalio.didi.main.im.annotation.EnableContextMenu;
import com.valsalio.didi.main.im.annotation.LayoutRes;
import com.valsalio.didi.main.im.annotation.MessageContentType;
import com.valsalio.didi.main.im.fragments.ConversationFragment;
import com.valsalio.didi.main.im.message.NoticeOAMessageContent;
import com.valsalio.didi.model.UiMessage;

/**
 * OA 审批通知卡片：流程名（节点）、发起人、标题、时间，点击打开审批页面。
 * 与服务通知（NoticeBusinessMessageContentViewHolder）共用 conversation_item_notice_oa 布局和它的视图绑定。
 */
@EnableContextMenu
@MessageContentType(NoticeOAMessageContent.class)
@LayoutRes(resId = R.layout.conversation_item_notice_oa)
public class NoticeOAMessageContentViewHolder extends NoticeBusinessMessageContentViewHolder {

    public NoticeOAMessageContentViewHolder(ConversationFragment fragment, RecyclerView.Adapter adapter, View itemView) {
        super(fragment, adapter, itemView);
    }

    @Override
    protected void onBind(UiMessage message) {
        // Clear the whole-row listener so that only the body listener set below reacts, and a
        // reused row keeps no row-level action from an earlier bind.
        itemView.setOnClickListener(null);
        ll_emaol_notcie.setVisibility(View.VISIBLE);
        rl_unemail.setVisibility(View.GONE);
        NoticeOAMessageContent content = (NoticeOAMessageContent) message.message.content;
        oa_name.setText(content.getCreatorName());
        notice_bz.setText(content.getTitle());
        notice_time.setText(content.getCreateTime());
        // Example: workflow "Leave" and node "Manager" give "Leave(Manager)"; a null name appears
        // as the text "null" through string concatenation.
        notice_title.setText(content.getWorkflowname() + "(" + content.getNodename() + ")");
        notice_bztitle.setVisibility(View.GONE);
        notice_godetail.setText("立即查阅");
        rt_oa.setOnClickListener(v -> {
            // Each step of the link lookup is null-checked, so a missing response or reference
            // body gives null and the tap does nothing.
            String url = message.message.response == null || message.message.response.getRefMsgBody() == null
                    ? null : message.message.response.getRefMsgBody().getAppurl();
            if (!TextUtils.isEmpty(url)) {
                BusinessTokenHelper.INSTANCE.getOtherAppToken(itemView.getContext(), url, false);
            }
        });
    }
}
