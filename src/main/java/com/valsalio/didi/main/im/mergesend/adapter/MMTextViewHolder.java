/*
 * Binds a forwarded text row. The body text is set on the content view, then MoonUtils scans the
 * same string and draws emoticon codes as faces. A null body or null text becomes an empty string,
 * so both calls get a non-null value.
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
import com.valsalio.didi.main.im.message.TextMessageContent;
import com.lqr.emoji.MoonUtils;

/**
 * A forwarded text message (msgType 1; 25 is shown the same way): its text with the emoticon codes drawn as faces.
 */
@MessageContentType(TextMessageContent.class)
@SendLayoutRes(resId = R.layout.conversation_item_text_send)
@ReceiveLayoutRes(resId = R.layout.conversation_item_text_receive)
public class MMTextViewHolder extends MMNormalViewHolder {
    TextView contentTextView;

    public MMTextViewHolder(MergeRecordListActivity activity, RecyclerView.Adapter adapter, View itemView) {
        super(activity, adapter, itemView);
        contentTextView = itemView.findViewById(R.id.contentTextView);
    }

    @Override
    public void onBind(MergeMessageModel message) {
        // Guards against both a null body and a null text. For example, a body whose text is null
        // yields "", which also clears a recycled row.
        String text = message.getMsgBody() == null || message.getMsgBody().getText() == null ? "" : message.getMsgBody().getText();
        contentTextView.setText(text);
        // Follows setText and gets the same string, so the face parsing matches what the view
        // shows.
        MoonUtils.identifyFaceExpression(activity, contentTextView, text, 0);
    }
}
