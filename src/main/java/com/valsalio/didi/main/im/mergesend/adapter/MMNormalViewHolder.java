package com.valsalio.didi.main.im.mergesend.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsalio.didi.main.im.mergesend.MergeRecordListActivity;
import com.valsalio.didi.main.im.mergesend.model.MergeMessageModel;
import com.valsalio.didi.model.UiMessage;
import com.valsalio.didi.utils.GlideUtils;

/**
 * A forwarded message in a merged record: the original sender's portrait and name beside the content. The container
 * (mm_conversation_item_message_container_receive) holds these; subclasses bind the content in contentViewStub.
 */
public abstract class MMNormalViewHolder extends MergeMessageContentViewHolder {
    ImageView portraitImageView;
    TextView nameTextView;
    ProgressBar progressBar;

    public MMNormalViewHolder(MergeRecordListActivity activity, RecyclerView.Adapter adapter, View itemView) {
        super(activity, adapter, itemView);
    }

    @Override
    public void onBind(MergeMessageModel message, int position) {
        super.onBind(message, position);
        this.message = message;
        this.position = position;
        GlideUtils.loadHeader(portraitImageView, message.getFromIcon());
        nameTextView.setText(TextUtils.isEmpty(message.getFromName()) ? "" : message.getFromName());
        onBind(message);
    }

    /** Binds the forwarded content. */
    protected abstract void onBind(MergeMessageModel message);

    /** A forwarded message offers no context menu of its own. */
    @Override
    public boolean contextMenuItemFilter(UiMessage uiMessage, String tag) {
        return true;
    }
}
