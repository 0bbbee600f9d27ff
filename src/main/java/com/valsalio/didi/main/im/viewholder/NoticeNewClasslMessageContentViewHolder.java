/*
 * Shows a new-class notice as a chat row. Each bind copies the title and body of
 * NoticeNewClassMessageContent into the shared notice layout and hides the body caption. The
 * holder adds no click handling of its own. The two-argument onBind runs the base binding before
 * the one-argument overload.
 */
package com.valsalio.didi.main.im.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.valsalio.didi.R;
import com.valsalio.didi.main.im.annotation.EnableContextMenu;
import com.valsalio.didi.main.im.annotation.LayoutRes;
import com.valsalio.didi.main.im.annotation.MessageContentType;
import com.valsalio.didi.main.im.fragments.ConversationFragment;
import com.valsalio.didi.main.im.message.NoticeNewClassMessageContent;
import com.valsalio.didi.model.UiMessage;

@EnableContextMenu
@LayoutRes(resId = R.layout.conversation_item_noticenewclass)
@MessageContentType(NoticeNewClassMessageContent.class)
public class NoticeNewClasslMessageContentViewHolder extends MessageContentViewHolder {
    @BindView(R.id.notice_title)
    TextView notice_title;
    @BindView(R.id.notice_money)
    TextView notice_money;
    @BindView(R.id.notice_bz)
    TextView notice_bz;
    @BindView(R.id.notice_time)
    TextView notice_time;
    @BindView(R.id.notice_money_type)
    TextView notice_money_type;
    @BindView(R.id.notice_bztitle)
    TextView notice_bztitle;
    @BindView(R.id.notice_timetitle)
    TextView notice_timetitle;
    @BindView(R.id.notice_godetail)
    TextView notice_godetail;

    public NoticeNewClasslMessageContentViewHolder(ConversationFragment fragment, RecyclerView.Adapter adapter, View itemView) {
        super(fragment, adapter, itemView);
    }

    @Override
    public void onBind(UiMessage message, int position) {
        super.onBind(message, position);
        onBind(message);
    }

    @Override
    public boolean contextMenuItemFilter(UiMessage uiMessage, String tag) {
        // A null tag returns true, because equals is called on the literal.
        if ("delete".equals(tag)) { // 不显示删除菜单项
            return false;
        }
        return true;
    }

    protected void onBind(UiMessage message) {
        // Expects the content to be a NoticeNewClassMessageContent; any other type throws
        // ClassCastException here.
        NoticeNewClassMessageContent noticeMessageContent = (NoticeNewClassMessageContent) message.message.content;

        notice_bz.setText(noticeMessageContent.getContent());
        notice_title.setText(noticeMessageContent.getTitle());
        // Hidden on each bind; unlike the announcement and attendance holders, this method leaves
        // notice_godetail untouched.
        notice_bztitle.setVisibility(View.GONE);
    }
}
