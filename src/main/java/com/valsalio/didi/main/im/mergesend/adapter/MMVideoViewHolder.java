/*
 * Shows a forwarded video as its condensed frame plus a duration label, and opens the shared
 * preview on tap through previewMM from MMMediaViewHolder. onBind calls the parent first so the
 * progress bar is hidden, then loads the frame and formats the duration.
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
import com.valsalio.didi.main.im.message.VideoMessageContent;
import com.valsalio.didi.model.MessageResponse;
import com.valsalio.didi.utils.GlideUtils;
import com.valsalio.didi.view.BubbleImageView;

/**
 * A forwarded video: its first frame with the duration (m:ss); a tap plays it in the preview.
 */
@MessageContentType(VideoMessageContent.class)
@LayoutRes(resId = R.layout.conversation_item_video_send)
public class MMVideoViewHolder extends MMMediaViewHolder {
    BubbleImageView imageView;
    TextView durationView;

    public MMVideoViewHolder(MergeRecordListActivity activity, RecyclerView.Adapter adapter, View itemView) {
        super(activity, adapter, itemView);
        imageView = itemView.findViewById(R.id.imageView);
        durationView = itemView.findViewById(R.id.video_dur);
        // The cpbLoading view may not exist in this layout, hence the null check before hiding it.
        View loading = itemView.findViewById(R.id.cpbLoading);
        if (loading != null) {
            loading.setVisibility(View.GONE);
        }
        imageView.setOnClickListener(v -> previewMM());
    }

    @Override
    public void onBind(MergeMessageModel message) {
        super.onBind(message);
        MessageResponse.MsgBodyBean body = message.getMsgBody();
        if (body == null) {
            return;
        }
        GlideUtils.load(imageView, body.getMediaCondenseId());
        int dur = body.getDur();
        // The whole seconds are split into minutes and zero-padded seconds: 125 gives 2:05, 59
        // gives 0:59 and 3725 gives 62:05. Locale.ROOT keeps the digits the same in every locale.
        durationView.setText(String.format(java.util.Locale.ROOT, "%d:%02d", dur / 60, dur % 60));
    }
}
