/*
 * Shows a meeting notice as a chat row whose text comes from the reference body of the message's
 * response rather than from its content object. Each bind first blanks the five text views and
 * drops the click listener. It then fills the views from getRefMsgBody() and attaches a listener
 * that requests a token for the body's mobile link through BusinessTokenHelper. The two-argument
 * onBind runs the base binding before all this.
 */
package com.valsalio.didi.main.im.viewholder;

import android.util.Log;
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
import com.valsalio.didi.main.im.message.NoticeHuiYiMessageContent;
import com.valsalio.didi.model.UiMessage;

@EnableContextMenu
@LayoutRes(resId = R.layout.conversation_item_huiyi)
@MessageContentType(NoticeHuiYiMessageContent.class)
public class NoticeHuiYilMessageContentViewHolder extends MessageContentViewHolder {
    /**
     * Filled by the binding class from conversation_item_huiyi; rl_huiyi below is the clickable
     * container.
     */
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
    @BindView(R.id.rl_huiyi)
    RelativeLayout rl_huiyi;

    public NoticeHuiYilMessageContentViewHolder(ConversationFragment fragment, RecyclerView.Adapter adapter, View itemView) {
        super(fragment, adapter, itemView);
    }

    @Override
    public void onBind(UiMessage message, int position) {
        super.onBind(message, position);
        onBind(message);
    }

    @Override
    public boolean contextMenuItemFilter(UiMessage uiMessage, String tag) {
        // The literal-first equals makes a null tag return true.
        if ("delete".equals(tag)) { // 不显示删除菜单项
            return false;
        }
        return true;
    }

    /**
     * The views are cleared first, so if message or response is null the row shows empty text
     * and no click listener.
     */
    protected void onBind(UiMessage message) {
        notice_title.setText("");
        notice_title1.setText("");
        notice_bz.setText("");
        notice_start_time.setText("");
        notice_end_time.setText("");
        rl_huiyi.setOnClickListener(null);
        // Any exception, such as a null reference body, ends binding at that point: views already
        // set keep the new text, the rest stay empty, and the exception is logged.
        try {
            if (message.message != null) {
                if (message.message.response != null) {
                    // Appending "" turns a null getter result into the text "null"; for example, a
                    // body whose getDetailTitle() returns null shows "null" as the title.
                    notice_title.setText(message.message.response.getRefMsgBody().getDetailTitle() + "");
                    notice_title1.setText(message.message.response.getRefMsgBody().getTitle() + "");
                    notice_bz.setText(message.message.response.getRefMsgBody().getOrganizer() + "");
                    notice_start_time.setText(message.message.response.getRefMsgBody().getStartTime() + "");
                    notice_end_time.setText(message.message.response.getRefMsgBody().getEndTime() + "");
                    // The listener reads the body again when clicked, from the UiMessage captured
                    // here, so it uses whatever response that message holds at click time.
                    rl_huiyi.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The try around binding does not cover this call, which runs later on
                            // a click; the context comes from itemView.
                            BusinessTokenHelper.INSTANCE.getOtherAppToken(itemView.getContext(), message.message.response.getRefMsgBody().getLinkMobileUrl(), true, "会议");

                        }
                    });
                }
            }

        } catch (Exception e) {
            Log.e("NoticeHuiYiViewHolder", "bind meeting notice failed", e);
        }
    }
}
