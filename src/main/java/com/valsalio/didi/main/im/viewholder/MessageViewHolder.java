/*
 * Plain RecyclerView holder for a Message row, with time, portrait, name and content views bound
 * by ButterKnife. onBind fills in only the time label, formatted from the message's server time.
 */
package com.valsalio.didi.main.im.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsalio.didi.R;
import com.valsalio.didi.model.Message;
import com.valsalio.didi.utils.TimeUtils;

public class MessageViewHolder extends RecyclerView.ViewHolder {

    private Fragment fragment;
    @BindView(R.id.timeTextView)
    protected TextView timeTextView;
    @BindView(R.id.portraitImageView)
    protected ImageView portraitImageView;
    @BindView(R.id.nameTextView)
    protected TextView nameTextView;
    @BindView(R.id.contentTextView)
    protected TextView contentTextView;


    public MessageViewHolder(Fragment fragment, View itemView) {
        super(itemView);
        this.fragment = fragment;
        ButterKnife.bind(this , itemView);
    }

    public void onBind(Message message) {
        // Uses getMsgFormatTime rather than the getMsgFormatTime1 used by
        // MessageContentViewHolder, and sets the time on every row with no five-minute gap check.
        timeTextView.setText(TimeUtils.getMsgFormatTime(message.serverTime));
    }
}
