/*
 * Renders a notice row for NoticeRiChengMessageContent messages, reading every field from the
 * response's referenced message body rather than from the content object. The local
 * onBind(UiMessage) first resets the texts and the click listener, then fills them inside a try
 * block, so a missing response or body leaves the row blank. Tapping the row hands the body's
 * mobile link to BusinessTokenHelper.
 */
package com.valsalio.didi.main.im.viewholder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.valsalio.didi.R;
import com.valsalio.didi.help.BusinessTokenHelper;
import com.valsalio.didi.main.im.annotation.EnableContextMenu;
import com.valsalio.didi.main.im.annotation.LayoutRes;
import com.valsalio.didi.main.im.annotation.MessageContentType;
import com.valsalio.didi.main.im.fragments.ConversationFragment;
import com.valsalio.didi.main.im.message.NoticeRiChengMessageContent;
import com.valsalio.didi.model.UiMessage;

@MessageContentType(NoticeRiChengMessageContent.class)
@EnableContextMenu
@LayoutRes(resId = R.layout.conversation_item_huiyi)
public class NoticeRiChenglMessageContentViewHolder extends MessageContentViewHolder {
    @BindView(R.id.notice_title)
    TextView notice_title;
    @BindView(R.id.notice_title1)
    TextView notice_title1;
    @BindView(R.id.notice_bz)
    TextView notice_bz;
    @BindView(R.id.notice_start_time)
    TextView notice_start_time;
    @BindView(R.id.notice_end_time)
    TextView notice_end_time;
    @BindView(R.id.notice_bztitle)
    TextView notice_bztitle;
    @BindView(R.id.rl_huiyi)
    RelativeLayout rl_huiyi;

    public NoticeRiChenglMessageContentViewHolder(ConversationFragment fragment, RecyclerView.Adapter adapter, View itemView) {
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
        // Resetting first means a recycled row shows nothing from a previous message when the
        // response is null or a getter below throws; notice_bztitle is not reset, as it only ever
        // receives one fixed text.
        notice_title.setText("");
        notice_title1.setText("");
        notice_bz.setText("");
        notice_start_time.setText("");
        notice_end_time.setText("");
        rl_huiyi.setOnClickListener(null);
        // Any exception, such as a null getRefMsgBody(), is swallowed; fields set before the
        // failure keep their new text.
        try {
            if (message.message != null && message.message.response != null) {
                // Concatenating with "" turns a null getter result into the text "null" instead of
                // throwing.
                notice_title.setText("" + message.message.response.getRefMsgBody().getDetailTitle());
                notice_title1.setText("" + message.message.response.getRefMsgBody().getTitle());
                notice_bz.setText("" + message.message.response.getRefMsgBody().getOrganizer());
                notice_start_time.setText("" + message.message.response.getRefMsgBody().getStartTime());
                notice_end_time.setText("" + message.message.response.getRefMsgBody().getEndTime());
                notice_bztitle.setText("创建人:  ");

                rl_huiyi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The link is read at click time, not bind time, from the message captured
                        // when this listener was set.
                        BusinessTokenHelper.INSTANCE.getOtherAppToken(itemView.getContext(),
                                message.message.response.getRefMsgBody().getLinkMobileUrl(), true, "日程");
                    }
                });
            }
        } catch (Exception e) {

        }
    }
}
