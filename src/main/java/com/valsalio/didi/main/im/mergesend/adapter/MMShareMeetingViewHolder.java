/*
 * Binds a forwarded shared-meeting row by copying the meeting's name and place from the message
 * body into two text views. No click handler is set, so the row is display only.
 */
package com.valsalio.didi.main.im.mergesend.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsalio.didi.R;
import com.valsalio.didi.main.im.annotation.LayoutRes;
import com.valsalio.didi.main.im.annotation.MessageContentType;
import com.valsalio.didi.main.im.mergesend.MergeRecordListActivity;
import com.valsalio.didi.main.im.mergesend.model.MergeMessageModel;
import com.valsalio.didi.main.im.message.ShareMeetingMessageContent;
import com.valsalio.didi.model.MessageResponse;

/**
 * A forwarded shared meeting (205): its name and place.
 */
@MessageContentType(ShareMeetingMessageContent.class)
@LayoutRes(resId = R.layout.conversation_item_share_meeting)
public class MMShareMeetingViewHolder extends MMNormalViewHolder {
    TextView title;
    TextView address;

    public MMShareMeetingViewHolder(MergeRecordListActivity activity, RecyclerView.Adapter adapter, View itemView) {
        super(activity, adapter, itemView);
        title = itemView.findViewById(R.id.notice_title);
        address = itemView.findViewById(R.id.item_adress);
    }

    @Override
    public void onBind(MergeMessageModel message) {
        MessageResponse.MsgBodyBean body = message.getMsgBody();
        // With a null body nothing is set and both views are left as they are.
        if (body == null) {
            return;
        }
        // The name comes from bizName, and a null value shows as empty text, as it does for the
        // address.
        title.setText(body.getBizName());
        address.setText(body.getAddress());
    }
}
