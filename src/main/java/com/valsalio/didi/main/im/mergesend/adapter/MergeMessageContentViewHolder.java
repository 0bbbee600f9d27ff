/*
 * Base for the holders that show one entry of a merged record. The constructor keeps the activity,
 * adapter and item view, fetches the activity-scoped MessageViewModel, and binds the time view
 * through ButterKnife. onBind fills that time view from the entry's timestamp. Subclasses add
 * their own content and may override the recycle hook.
 */
package com.valsalio.didi.main.im.mergesend.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsalio.didi.R;
import com.valsalio.didi.main.im.mergesend.MergeRecordListActivity;
import com.valsalio.didi.main.im.mergesend.model.MergeMessageModel;
import com.valsalio.didi.main.im.message.MessageViewModel;
import com.valsalio.didi.model.UiMessage;
import com.valsalio.didi.utils.TimeUtils;

public abstract class MergeMessageContentViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.timeTextView)
    TextView timeTextView;

    protected MergeRecordListActivity activity;
    protected MergeMessageModel message;
    protected int position;
    protected RecyclerView.Adapter adapter;
    protected MessageViewModel messageViewModel;
    protected View itemView;

    public MergeMessageContentViewHolder(MergeRecordListActivity activity, RecyclerView.Adapter adapter, View itemView) {
        super(itemView);
        this.activity = activity;
        this.itemView = itemView;
        this.adapter = adapter;
        // ViewModelProvider keyed on the activity gives every holder in that activity the same
        // MessageViewModel instance.
        this.messageViewModel = new ViewModelProvider(activity).get(MessageViewModel.class);
        // Fills timeTextView; the generated binding throws if the item view lacks that id.
        ButterKnife.bind(this, itemView);
    }

    public void onBind(MergeMessageModel message, int position) {
        setMessageTime(message, position);
    }

    protected void setMessageTime(MergeMessageModel message, int position) {
        long timeStamp = message.getTimestamp();
        timeTextView.setVisibility(View.VISIBLE);
        timeTextView.setText(TimeUtils.getHHmm3(timeStamp));
    }

  public void onViewRecycled() {

    }

    public abstract boolean contextMenuItemFilter(UiMessage uiMessage, String tag);
}
