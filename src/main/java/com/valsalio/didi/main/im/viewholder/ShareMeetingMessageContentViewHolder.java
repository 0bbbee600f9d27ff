/*
 * Renders a shared-meeting card in a chat conversation, using one layout for both sent and
 * received messages. onBind(UiMessage, int) runs the superclass binding and then the one-argument
 * onBind, which clears the title text and optional rows, stops early on missing data, and
 * otherwise fills the card from the message body. contextMenuItemFilter returns false for the
 * delete, multi-select, forward and quote tags and leaves every other tag to the superclass.
 */
package com.valsalio.didi.main.im.viewholder;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.valsalio.didi.R;
import com.valsalio.didi.main.im.adapter.NoticeDiv1ListAdapter;
import com.valsalio.didi.main.im.annotation.EnableContextMenu;
import com.valsalio.didi.main.im.annotation.MessageContentType;
import com.valsalio.didi.main.im.annotation.ReceiveLayoutRes;
import com.valsalio.didi.main.im.annotation.SendLayoutRes;
import com.valsalio.didi.main.im.fragments.ConversationFragment;
import com.valsalio.didi.main.im.message.ShareMeetingMessageContent;
import com.valsalio.didi.main.schudle.list.NoTouchRecyclerView;
import com.valsalio.didi.model.MessageResponse;
import com.valsalio.didi.model.UiMessage;
import com.valsalio.didi.utils.StringUtil;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

@ReceiveLayoutRes(resId = R.layout.conversation_item_share_meeting)
@SendLayoutRes(resId = R.layout.conversation_item_share_meeting)
@MessageContentType(ShareMeetingMessageContent.class)
@EnableContextMenu
public class ShareMeetingMessageContentViewHolder extends NormalMessageContentViewHolder {

    @BindView(R.id.ll_sharesss)
    LinearLayout ll_sharesss;

    @BindView(R.id.notice_title)
    TextView notice_title;

    @BindView(R.id.notice_title2)
    TextView notice_title2;

    @BindView(R.id.notice_image)
    ImageView notice_image;

    @BindView(R.id.notice_subtitle)
    TextView notice_subtitle;
    @BindView(R.id.notice_subtitle1)
    TextView notice_subtitle1;
    @BindView(R.id.notice_subtitle2)
    TextView notice_subtitle2;
    @BindView(R.id.notice_subtitle3)
    TextView notice_subtitle3;
    @BindView(R.id.notice_godetail)
    TextView notice_godetail;

    @BindView(R.id.rt_notice)
    RelativeLayout rt_notice;
    @BindView(R.id.div_list)
    NoTouchRecyclerView div_list;
    NoticeDiv1ListAdapter divListAdapter;


    @BindView(com.vonechain.zhiyun.R.id.tv_content)
    TextView tv_content;


    @BindView(com.vonechain.zhiyun.R.id.image_back)
    ImageView image_back;

    /**
     * Declared as a plain ImageView and always shows a fixed meeting icon instead of a loaded
     * avatar.
     */
    @BindView(com.vonechain.zhiyun.R.id.ci_user_header)
    ImageView ci_user_header;

    @BindView(R.id.notice_subtitle6)
    TextView notice_subtitle6;

    @BindView(R.id.ll_adsx)
    LinearLayout ll_adsx;

    @BindView(R.id.tc_ads)
    TextView tc_ads;

    /**
     * Participants text, shown inside ll_notice_cyr only when the body has a non-empty value.
     */
    @BindView(R.id.item_cyr)
    TextView item_cyr;

    /**
     * Address text, shown inside ll_notice_adress only when the body has a non-empty value.
     */
    @BindView(R.id.item_adress)
    TextView item_adress;

    @BindView(com.vonechain.zhiyun.R.id.btn_jxz)
    QMUIRoundButton btn_jxz;

    @BindView(R.id.ll_notice_adress)
    LinearLayout ll_notice_adress;

    @BindView(R.id.ll_notice_cyr)
    LinearLayout ll_notice_cyr;


    public ShareMeetingMessageContentViewHolder(ConversationFragment fragment, RecyclerView.Adapter adapter, View itemView) {
        super(fragment, adapter, itemView);
    }

    /**
     * Four tags are answered here with false; any other tag gets the superclass result.
     */
    @Override
    public boolean contextMenuItemFilter(UiMessage uiMessage, String tag) {
        if ("delete".equals(tag)) {
            return false;
        }

        if ("multiCheck".equals(tag)) {
            return false;
        }

        if ("forward".equals(tag)) {
            return false;
        }

        if ("quote".equals(tag)) {
            return false;
        }


        return super.contextMenuItemFilter(uiMessage, tag);
    }


    @Override
    public void onBind(UiMessage message, int position) {


        // The base binding runs first so that the card content set afterwards is applied last.
        super.onBind(message, position);
        onBind(message);
    }


    /**
     * Shows a fixed meeting icon and label and never shows the form list. Every optional row is
     * reset because holders are recycled. A missing message or message body leaves the title and
     * optional rows cleared.
     */
    @Override
    protected void onBind(UiMessage message) {

        try {

            // These are cleared before the null checks, so a message with no response or body
            // shows blank text instead of the previous message's content.
            notice_title.setText("");
            notice_title2.setText("");
            ll_notice_cyr.setVisibility(View.GONE);
            ll_notice_adress.setVisibility(View.GONE);

            //消息为空
            if (message.message == null || message.message.response == null) {
                return;
            }


            MessageResponse.MsgBodyBean msgBodyBean = message.message.response.getMsgBody();
            if (msgBodyBean == null) {
                return;
            }

            // The remaining views are reset only once a body exists; on an early return they keep
            // their previous state.
            tv_content.setVisibility(View.GONE);
            notice_subtitle1.setVisibility(View.GONE);
            notice_subtitle2.setVisibility(View.GONE);
            notice_subtitle3.setVisibility(View.GONE);
            ll_adsx.setVisibility(View.VISIBLE);
            tc_ads.setVisibility(View.GONE);
            rt_notice.setVisibility(View.VISIBLE);

            ci_user_header.setVisibility(View.VISIBLE);

            ci_user_header.setImageResource(R.mipmap.xxhdpi_meeting_zs);

            // The form list is always hidden for this card, whatever the body contains.
            div_list.setVisibility(View.GONE);


            // The card title comes from the body's business name, not from its title field.
            notice_title.setText(msgBodyBean.getBizName());

            // Both rows are hidden again here, and each one reappears only if its text below is
            // non-empty.
            ll_notice_cyr.setVisibility(View.GONE);
            ll_notice_adress.setVisibility(View.GONE);

            if (StringUtil.isNotEmptyOrNull(msgBodyBean.getAddress())) {
                item_adress.setText(msgBodyBean.getAddress());
                ll_notice_adress.setVisibility(View.VISIBLE);
            }

//参与人

            if (StringUtil.isNotEmptyOrNull(msgBodyBean.getParticipants())) {
                item_cyr.setText(msgBodyBean.getParticipants());
                ll_notice_cyr.setVisibility(View.VISIBLE);
            }


            notice_subtitle6.setText("会议");

            // Concatenating with "" turns any value into text, so a null time is shown as the word
            // "null".
            notice_title2.setText(msgBodyBean.getTime()+"");


        } catch (Exception e) {
            // The exception is logged at debug level together with its stack trace; any views set
            // before the failure keep their new values.
            Log.d("esadass", String.valueOf(e.getMessage()), e);
        }


    }


}
