/*
 * Shows a notice card using the parent card holder's layout and view handling, and overrides only
 * where the title comes from. Each bind reads the title from the message's content, treated as a
 * NewDivMessageContent.
 */
package com.valsalio.didi.main.im.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valsalio.didi.R;
import com.valsalio.didi.main.im.annotation.EnableContextMenu;
import com.valsalio.didi.main.im.annotation.LayoutRes;
import com.valsalio.didi.main.im.annotation.MessageContentType;
import com.valsalio.didi.main.im.fragments.ConversationFragment;
import com.valsalio.didi.main.im.message.notification.NewDivMessageContent;
import com.valsalio.didi.model.UiMessage;

/**
 * 新版自定义通知卡片（类型 17），与旧版（DivMessageContentViewHolder）显示相同，只是标题来自 NewDivMessageContent。
 */
@EnableContextMenu
@LayoutRes(resId = R.layout.conversation_item_div)
@MessageContentType(NewDivMessageContent.class)
public class NoticeNewDivMessageContentViewHolder extends DivMessageContentViewHolder {

    public NoticeNewDivMessageContentViewHolder(ConversationFragment fragment, RecyclerView.Adapter adapter, View itemView) {
        super(fragment, adapter, itemView);
    }

    @Override
    protected String title(UiMessage message) {
        // A content of any other class throws ClassCastException here, so this holder must only
        // receive messages whose content is of the class named in its type annotation.
        return ((NewDivMessageContent) message.message.content).getTitle();
    }
}
