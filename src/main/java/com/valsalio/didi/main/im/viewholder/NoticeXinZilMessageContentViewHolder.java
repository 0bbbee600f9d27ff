/*
 * Renders NoticeXinZiMessageContent messages into the notice layout with a title, a body text and
 * a fixed link label. The position-aware onBind runs the base binding, then the local onBind casts
 * the content and fills the views; no click handling is set here.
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
import com.valsalio.didi.main.im.message.NoticeXinZiMessageContent;
import com.valsalio.didi.model.UiMessage;

@MessageContentType(NoticeXinZiMessageContent.class)
@EnableContextMenu
@LayoutRes(resId = R.layout.conversation_item_noticenewclass)
public class NoticeXinZilMessageContentViewHolder extends MessageContentViewHolder {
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

    public NoticeXinZilMessageContentViewHolder(ConversationFragment fragment, RecyclerView.Adapter adapter, View itemView) {
        super(fragment, adapter, itemView);
    }


    @Override
    public void onBind(UiMessage message, int position) {
        super.onBind(message, position);
        onBind(message);
    }


    @Override
    public boolean contextMenuItemFilter(UiMessage uiMessage, String tag) {
        // Returns false only for the "delete" tag and true for every other tag.
        return !"delete".equals(tag);
    }

    protected void onBind(UiMessage message) {
        // The cast requires the content to be a NoticeXinZiMessageContent; any other type throws
        // ClassCastException.
        NoticeXinZiMessageContent noticeXinZiMessageContent = (NoticeXinZiMessageContent) message.message.content;

        notice_bz.setText(noticeXinZiMessageContent.getContent());
        notice_title.setText(noticeXinZiMessageContent.getTitle());
        // Only title and body receive data; the money, time and type views are never written here,
        // so they show what the layout gives them.
        notice_bztitle.setVisibility(View.GONE);
        notice_godetail.setText("立即查看");
    }
}
