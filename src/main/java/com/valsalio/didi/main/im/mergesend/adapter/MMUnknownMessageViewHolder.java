/*
 * Fallback row for forwarded messages whose type has no dedicated holder. It shows only the label
 * MessageDataUtil gives for the message's msgType and reads nothing from the body, so a null body
 * needs no guard here.
 */
package com.valsalio.didi.main.im.mergesend.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsalio.didi.R;
import com.valsalio.didi.main.im.annotation.MessageContentType;
import com.valsalio.didi.main.im.annotation.ReceiveLayoutRes;
import com.valsalio.didi.main.im.annotation.SendLayoutRes;
import com.valsalio.didi.main.im.mergesend.MergeRecordListActivity;
import com.valsalio.didi.main.im.mergesend.model.MergeMessageModel;
import com.valsalio.didi.main.im.message.UnknownMessageContent;
import com.valsalio.didi.utils.MessageDataUtil;

/**
 * A forwarded message of a type the record has no holder for: the label of its type, as the conversation list shows it.
 */
@MessageContentType(UnknownMessageContent.class)
@SendLayoutRes(resId = R.layout.conversation_item_unknown_send)
@ReceiveLayoutRes(resId = R.layout.conversation_item_unknown_receive)
public class MMUnknownMessageViewHolder extends MMNormalViewHolder {
    TextView contentTextView;

    public MMUnknownMessageViewHolder(MergeRecordListActivity activity, RecyclerView.Adapter adapter, View itemView) {
        super(activity, adapter, itemView);
        contentTextView = itemView.findViewById(R.id.contentTextView);
    }

    @Override
    public void onBind(MergeMessageModel message) {
        // msgType comes from the model itself, so the label is set on every bind and a recycled
        // row never keeps old text.
        contentTextView.setText(MessageDataUtil.getMessageTypeStr(message.getMsgType()));
    }
}
