/*
 * Shows an email notice in one of two panels chosen by the response's fromType. When fromType
 * equals 2201, the unread panel shows the sender's name, avatar and message text, and a button
 * that fetches an email address through BusinessTokenHelper and opens it in MyWebViewActivity. Any
 * other value shows the notice panel, filled with the content's title and sender. The adapter
 * calls onBind(UiMessage, int), which runs the parent binding first. The context menu allows every
 * item except the one tagged "delete".
 */
package com.valsalio.didi.main.im.viewholder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.valsalio.didi.R;
import com.valsalio.didi.help.BusinessTokenHelper;
import com.valsalio.didi.main.MyWebViewActivity;
import com.valsalio.didi.main.im.annotation.EnableContextMenu;
import com.valsalio.didi.main.im.annotation.LayoutRes;
import com.valsalio.didi.main.im.annotation.MessageContentType;
import com.valsalio.didi.main.im.fragments.ConversationFragment;
import com.valsalio.didi.main.im.message.NoticeEmailMessageContent;
import com.valsalio.didi.model.UiMessage;
import com.valsalio.didi.utils.GlideUtils;
import com.valsalio.didi.view.CircleImageView;

/**
 * The annotations tie this holder to its row layout and to the NoticeEmailMessageContent type it
 * displays, and mark it as having a context menu.
 */
@EnableContextMenu
@LayoutRes(resId = R.layout.conversation_item_noticeemail)
@MessageContentType(NoticeEmailMessageContent.class)
public class NoticeEmailMessageContentViewHolder extends MessageContentViewHolder {
    /**
     * These fields are assigned by the matching _ViewBinding class; several are bound but never
     * written in this holder.
     */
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
     * The two panels share one row: ll_emaol_notcie holds the notice form and rl_unemail the
     * unread form, and onBind shows exactly one of them.
     */
    @BindView(R.id.ll_emaol_notcie)
    LinearLayout ll_emaol_notcie;    @BindView(R.id.rl_unemail)
    RelativeLayout rl_unemail;    @BindView(R.id.tv_unread)
    TextView tv_unread;
    @BindView(R.id.tv_unread_in)
    TextView tv_unread_in;    @BindView(R.id.user_avater)
    CircleImageView user_avater;
    @BindView(com.vonechain.zhiyun.R.id.user_name)
    TextView user_name;


    public NoticeEmailMessageContentViewHolder(ConversationFragment fragment, RecyclerView.Adapter adapter, View itemView) {
        super(fragment, adapter, itemView);
    }

    @Override
    public void onBind(UiMessage message, int position) {
        // The parent binds first, then the email-specific panel is chosen and filled.
        super.onBind(message, position);

        onBind(message);
    }

    @Override
    public boolean contextMenuItemFilter(UiMessage uiMessage, String tag) {
        // 不要删除功能
        return !"delete".equals(tag);
    }

    protected void onBind(UiMessage message) {
        // The cast runs before the branch, so content of any other type throws even when the 2201
        // panel would not use it.
        NoticeEmailMessageContent noticeEmailMessageContent = (NoticeEmailMessageContent) message.message.content;
        // message.message.response is dereferenced without a null check, so this method requires
        // every bound message to carry a response.
        if(message.message.response.getFromType()==2201){
            // Removes any click listener left on the whole row, so in this panel only the
            // tv_unread_in button responds to taps.
            itemView.setOnClickListener(null);
            ll_emaol_notcie.setVisibility(View.GONE);
            rl_unemail.setVisibility(View.VISIBLE);
            user_name.setText(message.message.sender);
            tv_unread.setText(message.message.response.getRefMsgBody().getMessage());
            GlideUtils.loadCircle(user_avater, message.message.senderIcon);
            // A new listener is set on every bind, so a recycled row opens the address of the
            // message it currently shows.
            tv_unread_in.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The helper reports its result through the callback. A null or empty address
                    // opens nothing, and anything else starts the web view with it under the "url"
                    // extra.
                    BusinessTokenHelper.INSTANCE.getEmaiUrl(itemView.getContext(), url -> {
                        if (!TextUtils.isEmpty(url)) {
                            Intent burl = new Intent(itemView.getContext(), MyWebViewActivity.class);
                            burl.putExtra("url",url);
                            itemView.getContext().startActivity(burl);
                        }
                    },message.message.response.getRefMsgBody().getUrl());
                }
            });
        }else{
            // This branch changes only visibility and text; listeners set by an earlier 2201 bind
            // stay on the hidden button.
            ll_emaol_notcie.setVisibility(View.VISIBLE);
            rl_unemail.setVisibility(View.GONE);
            notice_bz.setText(noticeEmailMessageContent.getTitle());
            notice_title.setText(noticeEmailMessageContent.getFromUser());
        }
    }

}
