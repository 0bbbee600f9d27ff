/*
 * Binds a forwarded shared-task row by putting the task name from the message body into the
 * notice_title view. No tap action is set.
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
import com.valsalio.didi.main.im.message.MeetingMessageContent;
import com.valsalio.didi.model.MessageResponse;

/**
 * A forwarded shared task (206): its name.
 */
@MessageContentType(MeetingMessageContent.class)
@LayoutRes(resId = R.layout.conversation_item_share_task)
public class MMShareTaskViewHolder extends MMNormalViewHolder {
    TextView title;

    public MMShareTaskViewHolder(MergeRecordListActivity activity, RecyclerView.Adapter adapter, View itemView) {
        super(activity, adapter, itemView);
        // Uses the same notice_title id as the shared-meeting row, so both layouts share that view
        // id.
        title = itemView.findViewById(R.id.notice_title);
    }

    @Override
    public void onBind(MergeMessageModel message) {
        MessageResponse.MsgBodyBean body = message.getMsgBody();
        if (body == null) {
            // A null body sets nothing and leaves the title as it is.
            return;
        }
        // A null taskName shows as empty text.
        title.setText(body.getTaskName());
    }
}
