/*
 * Shows an attendance notice as a chat row and makes it an entry point. Each bind writes the
 * content's title and body, sets the action label, and puts a click listener on the rt_notice
 * container. A click first checks the location service. If it is off, a confirm dialog leads to
 * the system location settings; if it is on, a business token is fetched through
 * BusinessTokenHelper, and AttendanceActivity opens once that succeeds. The two-argument onBind
 * runs the base binding first.
 */
package com.valsalio.didi.main.im.viewholder;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.valsalio.didi.R;
import com.valsalio.didi.help.BusinessTokenHelper;
import com.valsalio.didi.help.OnBusinessToken;
import com.valsalio.didi.main.im.annotation.EnableContextMenu;
import com.valsalio.didi.main.im.annotation.LayoutRes;
import com.valsalio.didi.main.im.annotation.MessageContentType;
import com.valsalio.didi.main.im.fragments.ConversationFragment;
import com.valsalio.didi.main.im.message.NoticeKaoQinMessageContent;
import com.valsalio.didi.main.me.attendance.activity.AttendanceActivity;
import com.valsalio.didi.model.UiMessage;
import com.valsalio.didi.utils.MyAppUtil;
import com.valsalio.didi.view.ConfirmDialog;

@EnableContextMenu
@LayoutRes(resId = R.layout.conversation_item_noticenewclass)
@MessageContentType(NoticeKaoQinMessageContent.class)
public class NoticeKaoqinMessageContentViewHolder extends MessageContentViewHolder {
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
    /**
     * The clickable container; clicks on it, not on itemView, start the attendance flow.
     */
    @BindView(R.id.rt_notice)
    RelativeLayout rt_notice;

    public NoticeKaoqinMessageContentViewHolder(ConversationFragment fragment, RecyclerView.Adapter adapter, View itemView) {
        super(fragment, adapter, itemView);
    }

    @Override
    public void onBind(UiMessage message, int position) {
        super.onBind(message, position);
        onBind(message);
    }

    @Override
    public boolean contextMenuItemFilter(UiMessage uiMessage, String tag) {
        if ("delete".equals(tag)) { // 不显示删除菜单项
            return false;
        }
        return true;
    }

    protected void onBind(UiMessage message) {
        // Expects the content to be a NoticeKaoQinMessageContent; other types throw
        // ClassCastException here.
        NoticeKaoQinMessageContent noticeMessageContent = (NoticeKaoQinMessageContent) message.message.content;

        // Drops any listener on the row view itself, so taps reach this holder's handler only
        // through rt_notice.
        itemView.setOnClickListener(null);

        notice_bz.setText(noticeMessageContent.getContent());
        notice_title.setText(noticeMessageContent.getTitle());
        notice_bztitle.setVisibility(View.GONE);
        notice_godetail.setText("立即进入");
        // Replaced on every bind, so a reused holder does not keep an older listener; the listener
        // does not read the message.
        rt_notice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MyAppUtil.isLocServiceEnable(itemView.getContext())) {//判断定位服务是否开启
                    // The dialog callback opens the location source settings screen; the
                    // attendance page is not opened on this path.
                    ConfirmDialog.showConfirmDialog(itemView.getContext(), "", "定位服务未开启", false, new ConfirmDialog.OnClickListener() {
                        @Override
                        public void onClick(boolean sure) {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            itemView.getContext().startActivity(intent);
                        }
                    });
                } else {
                    BusinessTokenHelper.INSTANCE.getBusinessToken(itemView.getContext(), new OnBusinessToken() {
                        @Override
                        public void onSuccess() {
                            // Runs from onSuccess, so the attendance page opens only after a token
                            // is obtained.
                            startActivity(itemView.getContext(), AttendanceActivity.class);
                        }
                    });
                }
            }
        });
    }

    /**
     * 界面跳转
     *
     * @param context 上下文
     * @param clas    将要跳转到的类名
     */
    private void startActivity(Context context, Class clas) {
        // Builds an explicit intent for clas and starts it from the given context; the only caller
        // passes the row's context.
        Intent intent = new Intent();
        intent.setClass(context, clas);
        context.startActivity(intent);
    }
}
