/*
 * Shows an announcement message as a chat row. The class annotations tie the holder to the notice
 * layout and to NoticeGongGaoMessageContent, and the matching binding class fills the view fields.
 * Each bind copies the content's title and body into the row and sets a fixed action label. The
 * two-argument onBind runs the base binding first, then the one-argument overload fills this
 * type's fields.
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
import com.valsalio.didi.main.im.message.NoticeGongGaoMessageContent;
import com.valsalio.didi.model.UiMessage;

@EnableContextMenu
@LayoutRes(resId = R.layout.conversation_item_noticenewclass)
@MessageContentType(NoticeGongGaoMessageContent.class)
public class NoticeGonggaoMessageContentViewHolder extends MessageContentViewHolder {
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

    public NoticeGonggaoMessageContentViewHolder(ConversationFragment fragment, RecyclerView.Adapter adapter, View itemView) {
        super(fragment, adapter, itemView);
    }

    @Override
    public void onBind(UiMessage message, int position) {
        super.onBind(message, position);
        onBind(message);
    }

    @Override
    public boolean contextMenuItemFilter(UiMessage uiMessage, String tag) {
        // A null tag falls through to true, because equals is called on the literal.
        if ("delete".equals(tag)) { // 不显示删除菜单项
            return false;
        }
        return true;
    }

    /**
     * Expects message.message.content to be a NoticeGongGaoMessageContent; any other type throws
     * ClassCastException at the cast.
     */
    protected void onBind(UiMessage message) {
        NoticeGongGaoMessageContent noticeMessageContent = (NoticeGongGaoMessageContent) message.message.content;
        notice_bz.setText(noticeMessageContent.getContent());
        notice_title.setText(noticeMessageContent.getTitle());
        // Hidden on every bind, so no row from this holder ever shows this caption after binding.
        notice_bztitle.setVisibility(View.GONE);
        notice_godetail.setText("立即查阅");
    }
}
