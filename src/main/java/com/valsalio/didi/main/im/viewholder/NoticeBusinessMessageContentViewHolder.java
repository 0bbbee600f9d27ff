/*
 * Renders a business notice as one of two cards, chosen by the response's fromType. Any value
 * other than 5801 fills the OA card from the NoticeBusinessMessageContent, and 5801 fills the mail
 * card from the message's sender fields and the response's referenced body. Each branch sets a
 * click listener on a view of its card. When tapped, that listener reads a URL from the referenced
 * body and, if the URL is not empty, passes it to BusinessTokenHelper.getOtherAppToken.
 */
package com.valsalio.didi.main.im.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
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
import com.valsalio.didi.main.im.message.NoticeBusinessMessageContent;
import com.valsalio.didi.model.UiMessage;
import com.valsalio.didi.utils.GlideUtils;
import com.valsalio.didi.view.CircleImageView;

/**
 * 服务通知模板消息
 */
@EnableContextMenu
@MessageContentType(NoticeBusinessMessageContent.class)
@LayoutRes(resId = R.layout.conversation_item_notice_oa)
public class NoticeBusinessMessageContentViewHolder extends MessageContentViewHolder {
    /**
     * user_name, user_avater, tv_unread and tv_unread_in are written only by the mail branch of
     * onBind; rt_oa, oa_name and the notice texts it sets are written only by the OA branch.
     */
    @BindView(R.id.rt_oa)
    RelativeLayout rt_oa;
    @BindView(R.id.notice_title)
    TextView notice_title;
    @BindView(R.id.notice_time)
    TextView notice_time;
    @BindView(R.id.notice_timetitle)
    TextView notice_timetitle;
    @BindView(R.id.notice_money)
    TextView notice_money;
    @BindView(R.id.notice_bz)
    TextView notice_bz;
    @BindView(R.id.notice_money_type)
    TextView notice_money_type;
    @BindView(R.id.notice_bztitle)
    TextView notice_bztitle;
    @BindView(R.id.notice_godetail)
    TextView notice_godetail;
    @BindView(R.id.oa_name)
    TextView oa_name;
    @BindView(R.id.ll_emaol_notcie)
    LinearLayout ll_emaol_notcie;
    @BindView(R.id.rl_unemail)
    RelativeLayout rl_unemail;//未读邮件
    @BindView(com.vonechain.zhiyun.R.id.user_name)
    TextView user_name;
    @BindView(R.id.user_avater)
    CircleImageView user_avater;
    @BindView(R.id.tv_unread)
    TextView tv_unread;
    @BindView(R.id.tv_unread_in)
    TextView tv_unread_in;

    public NoticeBusinessMessageContentViewHolder(ConversationFragment fragment, RecyclerView.Adapter adapter, View itemView) {
        super(fragment, adapter, itemView);
    }

    @Override
    public void onBind(UiMessage message, int position) {
        super.onBind(message, position);
        onBind(message);
    }

    @Override
    public boolean contextMenuItemFilter(UiMessage uiMessage, String tag) {
        return !"delete".equals(tag);
    }

    protected void onBind(UiMessage message) {
        // message.message and its response must be non-null; this bind has no null check or catch,
        // so a null throws to the caller.
        if (message.message.response.getFromType() != 5801) {
            //OA消息类型
            itemView.setOnClickListener(null);
            // Each branch sets both containers, so one is shown and the other hidden even if the
            // holder last showed the other card.
            ll_emaol_notcie.setVisibility(View.VISIBLE);
            rl_unemail.setVisibility(View.GONE);
            // The cast expects the content class named in @MessageContentType; any other content
            // throws ClassCastException.
            NoticeBusinessMessageContent noticeMessageContent = (NoticeBusinessMessageContent) message.message.content;
            oa_name.setText(noticeMessageContent.getCreatorName());
            notice_bz.setText(noticeMessageContent.getTitle());
            notice_time.setText(noticeMessageContent.getCreateTime());
            // A workflow name W and a node name N give "W(N)"; a null part prints as "null".
            notice_title.setText(noticeMessageContent.getWorkflowname() + "(" + noticeMessageContent.getNodename() + ")");
            notice_bztitle.setVisibility(View.GONE);
            notice_godetail.setText("立即查阅");
            rt_oa.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The URL is read from getAppurl() at tap time, and TextUtils.isEmpty makes a
                    // null or empty value do nothing.
                    String url_appurl = message.message.response.getRefMsgBody().getAppurl();
                    if (!TextUtils.isEmpty(url_appurl)) {
                        BusinessTokenHelper.INSTANCE.getOtherAppToken(itemView.getContext(), url_appurl, false);
                    }
                }
            });
        } else {
            //自定义邮件消息
            itemView.setOnClickListener(null);
            rl_unemail.setVisibility(View.VISIBLE);
            ll_emaol_notcie.setVisibility(View.GONE);
            user_name.setText(message.message.sender);
            tv_unread.setText(message.message.response.getRefMsgBody().getMessage());
            GlideUtils.loadCircle(user_avater, message.message.senderIcon);
            tv_unread_in.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This branch reads getUrl() instead of getAppurl(), and passes true instead
                    // of false.
                    String url_appurl = message.message.response.getRefMsgBody().getUrl();
                    if (!TextUtils.isEmpty(url_appurl)) {
                        BusinessTokenHelper.INSTANCE.getOtherAppToken(itemView.getContext(), url_appurl, true);
                    }
                }
            });
        }
    }
}
