/*
 * Renders a nested merged record as a card and opens it as a new record screen. onBind builds the
 * title from the body's title plus a fixed suffix, or a group label when the title is empty, then
 * joins up to four preview lines. open stores the whole body in Global before starting
 * MergeRecordListActivity with isFirst=1.
 */
package com.valsalio.didi.main.im.mergesend.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsalio.didi.R;
import com.valsalio.didi.main.im.annotation.MessageContentType;
import com.valsalio.didi.main.im.annotation.ReceiveLayoutRes;
import com.valsalio.didi.main.im.annotation.SendLayoutRes;
import com.valsalio.didi.main.im.mergesend.MergeRecordListActivity;
import com.valsalio.didi.main.im.mergesend.model.MergeMessageModel;
import com.valsalio.didi.main.im.message.MergeSendContent;
import com.valsalio.didi.model.MessageResponse;
import com.valsalio.didi.utils.Global;
import com.valsalio.didi.utils.MessageDataUtil;
import com.lqr.emoji.MoonUtils;

import java.util.List;

/**
 * A merged record forwarded inside a merged record: its title and the first four lines ("sender：content"); a tap
 * opens it as a record of its own (isFirst=1: the body handed over through Global).
 */
@MessageContentType(MergeSendContent.class)
@SendLayoutRes(resId = R.layout.conversation_item_mergesend_send)
@ReceiveLayoutRes(resId = R.layout.conversation_item_mergesend_receive)
public class MMMergeSendViewHolder extends MMNormalViewHolder {
    TextView messageTitle_tv;
    TextView messageItem_tv;

    public MMMergeSendViewHolder(MergeRecordListActivity activity, RecyclerView.Adapter adapter, View itemView) {
        super(activity, adapter, itemView);
        messageTitle_tv = itemView.findViewById(R.id.messageTitle_tv);
        messageItem_tv = itemView.findViewById(R.id.messageItem_tv);
        // open reads the message field, which MMNormalViewHolder sets on every bind, so a recycled
        // row opens the record it currently shows.
        itemView.findViewById(R.id.content_layout).setOnClickListener(v -> open());
    }

    @Override
    public void onBind(MergeMessageModel message) {
        MessageResponse.MsgBodyBean body = message.getMsgBody();
        if (body == null) {
            return;
        }
        if (!TextUtils.isEmpty(body.getTitle())) {
            messageTitle_tv.setText(body.getTitle() + activity.getString(R.string.mergesend_title_str));
        } else {
            messageTitle_tv.setText(activity.getString(R.string.mergesend_title_group));
        }
        List<MessageResponse.MsgBodyBean> msgs = body.getMsgs();
        StringBuilder str = new StringBuilder();
        // Caps the preview at four lines, and a null list gives zero lines and empty text. For
        // example, six forwarded messages give lines for indices 0 to 3 only.
        int count = msgs == null ? 0 : Math.min(msgs.size(), 4);
        for (int i = 0; i < count; i++) {
            MessageResponse.MsgBodyBean m = msgs.get(i);
            String content;
            // Types 1 and 25 show their own text, or an empty string when the inner body is null.
            // Any other type shows its label from MessageDataUtil, so an image line reads as the
            // label for type 2.
            if (m.getMsgType() == 1 || m.getMsgType() == 25) {
                content = m.getMsgBody() == null ? "" : m.getMsgBody().getText();
            } else {
                content = MessageDataUtil.getMessageTypeStr(m.getMsgType());
            }
            // The newline goes only between lines, so the preview has no trailing break.
            if (i > 0) {
                str.append('\n');
            }
            str.append(m.getFromName()).append("：").append(content);
        }
        messageItem_tv.setText(str.toString());
        // Runs on the same joined string after setText, so emoticon codes in any preview line are
        // drawn as faces.
        MoonUtils.identifyFaceExpression(activity, messageItem_tv, str.toString(), 0);
    }

    private void open() {
        if (message == null || message.getMsgBody() == null) {
            return;
        }
        // Set before startActivity so the body is already in place when the new record screen is
        // created.
        Global.getInstance().setMsgBody(message.getMsgBody());
        Intent intent = new Intent(activity, MergeRecordListActivity.class);
        intent.putExtra("isFirst", 1);
        activity.startActivity(intent);
    }
}
