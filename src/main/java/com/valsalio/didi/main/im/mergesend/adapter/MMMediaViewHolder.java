package com.valsalio.didi.main.im.mergesend.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valsalio.didi.main.im.media.MMPreviewActivity;
import com.valsalio.didi.main.im.media.MediaEntry;
import com.valsalio.didi.main.im.mergesend.MergeRecordListActivity;
import com.valsalio.didi.main.im.mergesend.model.MergeMessageModel;
import com.valsalio.didi.model.MessageResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * A forwarded image, video, file, voice or sticker: no transfer runs for it in the record, so the progress bar is
 * hidden; images and videos open in the full-screen preview, paged through the record's other images and videos.
 */
public abstract class MMMediaViewHolder extends MMNormalViewHolder {

    public MMMediaViewHolder(MergeRecordListActivity activity, RecyclerView.Adapter adapter, View itemView) {
        super(activity, adapter, itemView);
    }

    @Override
    protected void onBind(MergeMessageModel message) {
        progressBar.setVisibility(View.GONE);
    }

    /** The image (msgType 2) and video (10) messages of the record, starting at this one. */
    protected void previewMM() {
        List<MergeMessageModel> models = ((MergeMessageAdapter) adapter).getMessages();
        List<MediaEntry> entries = new ArrayList<>();
        int position = 0;
        for (MergeMessageModel m : models) {
            if (m == null || m.getMsgBody() == null || (m.getMsgType() != 2 && m.getMsgType() != 10)) {
                continue;
            }
            MessageResponse.MsgBodyBean body = m.getMsgBody();
            MediaEntry entry = new MediaEntry();
            entry.setType(m.getMsgType() == 2 ? 0 : 1);
            entry.setThumbnailUrl(body.getMediaCondenseId());
            entry.setMediaUrl(body.getMediaId());
            entry.setMediaLocalPath(TextUtils.isEmpty(body.getLocalUrl()) ? "" : body.getLocalUrl());
            if (m == message) {
                position = entries.size();
            }
            entries.add(entry);
        }
        if (entries.isEmpty()) {
            return;
        }
        MMPreviewActivity.startActivityNew(activity, entries, position);
    }
}
