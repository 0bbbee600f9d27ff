/*
 * Fills the shared notice card layout with a payment arrival. The heading comes from the content's
 * digest, and the amount and formatted time are shown. The content's getWd value goes into the
 * name slot and its getRv value into the remark slot. Both click listeners are cleared, so the
 * card does nothing on tap, and the currency tag, remark heading and detail link are hidden.
 */
package com.valsalio.didi.main.im.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valsalio.didi.R;
import com.valsalio.didi.main.im.annotation.EnableContextMenu;
import com.valsalio.didi.main.im.annotation.LayoutRes;
import com.valsalio.didi.main.im.annotation.MessageContentType;
import com.valsalio.didi.main.im.fragments.ConversationFragment;
import com.valsalio.didi.main.im.message.NoticePaymentMessageContent;
import com.valsalio.didi.model.UiMessage;
import com.valsalio.didi.utils.TimeUtils;

/**
 * 收款/付款/退款到账通知卡片：标题随 fromType（见 NoticePaymentMessageContent.digest），金额、银行、时间。
 * 与服务通知共用 conversation_item_notice_oa 布局和它的视图绑定。
 */
@EnableContextMenu
@MessageContentType(NoticePaymentMessageContent.class)
@LayoutRes(resId = R.layout.conversation_item_notice_oa)
public class NoticePaymentMessageContentViewHolder extends NoticeBusinessMessageContentViewHolder {

    public NoticePaymentMessageContentViewHolder(ConversationFragment fragment, RecyclerView.Adapter adapter, View itemView) {
        super(fragment, adapter, itemView);
    }

    @Override
    protected void onBind(UiMessage message) {
        itemView.setOnClickListener(null);
        // Clear both listeners so a reused row keeps no tap action from an earlier bind of this
        // layout.
        rt_oa.setOnClickListener(null);
        ll_emaol_notcie.setVisibility(View.VISIBLE);
        rl_unemail.setVisibility(View.GONE);
        NoticePaymentMessageContent content = (NoticePaymentMessageContent) message.message.content;
        notice_title.setText(content.digest(message.message));
        notice_money.setText(content.getAmt());
        notice_money_type.setVisibility(View.GONE);
        // The content's raw time value is shown only after TimeUtils.getMsgFormatTime1 formats it.
        notice_time.setText(TimeUtils.getMsgFormatTime1(content.getCt()));
        oa_name.setText(content.getWd());
        notice_bztitle.setVisibility(View.GONE);
        notice_bz.setText(content.getRv());
        notice_godetail.setVisibility(View.GONE);
    }
}
