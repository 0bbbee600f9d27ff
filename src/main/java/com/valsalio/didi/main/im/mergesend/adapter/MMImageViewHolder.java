/*
 * Shows a forwarded image in a merged record and opens the shared preview on tap. The constructor
 * finds the image view, hides the loading view and wires the tap to previewMM from
 * MMMediaViewHolder. onBind lets the parent hide the progress bar, then picks a source and hands
 * it to GlideUtils.
 */
package com.valsalio.didi.main.im.mergesend.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valsalio.didi.R;
import com.valsalio.didi.main.im.annotation.MessageContentType;
import com.valsalio.didi.main.im.annotation.ReceiveLayoutRes;
import com.valsalio.didi.main.im.annotation.SendLayoutRes;
import com.valsalio.didi.main.im.mergesend.MergeRecordListActivity;
import com.valsalio.didi.main.im.mergesend.model.MergeMessageModel;
import com.valsalio.didi.main.im.message.ImageMessageContent;
import com.valsalio.didi.model.MessageResponse;
import com.valsalio.didi.utils.GlideUtils;
import com.valsalio.didi.view.BubbleImageView;

import java.io.File;

/**
 * A forwarded image: the local copy when this phone has it, else the condensed image; a tap opens the preview.
 */
@MessageContentType(ImageMessageContent.class)
@SendLayoutRes(resId = R.layout.conversation_item_image_send)
@ReceiveLayoutRes(resId = R.layout.conversation_item_image_receive)
public class MMImageViewHolder extends MMMediaViewHolder {
    BubbleImageView imageView;

    public MMImageViewHolder(MergeRecordListActivity activity, RecyclerView.Adapter adapter, View itemView) {
        super(activity, adapter, itemView);
        imageView = itemView.findViewById(R.id.imageView);
        // The loading view may not exist in the layout, so it is hidden only when found, because
        // no transfer runs for a forwarded image.
        View loading = itemView.findViewById(R.id.im_cpbLoading);
        if (loading != null) {
            loading.setVisibility(View.GONE);
        }
        imageView.setOnClickListener(v -> previewMM());
    }

    @Override
    public void onBind(MergeMessageModel message) {
        // Runs first so the progress bar is hidden even when the body turns out to be null below.
        super.onBind(message);
        MessageResponse.MsgBodyBean body = message.getMsgBody();
        if (body == null) {
            return;
        }
        String local = body.getLocalUrl();
        // The local path is used only when it is non-empty and the file still exists on this
        // device. For example, a deleted local copy falls back to the condensed id.
        String url = !TextUtils.isEmpty(local) && new File(local).exists() ? local : body.getMediaCondenseId();
        GlideUtils.load(imageView, url);
    }
}
