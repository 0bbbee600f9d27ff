/*
 * The base for image and video message holders. onBind shows a download spinner while the message
 * is downloading: progressBar for received messages, progressBar2 for sent ones. previewMM
 * collects every image and video message from the adapter as MediaEntry objects and opens
 * MMPreviewActivity at the entry for the bound message.
 */
package com.valsalio.didi.main.im.viewholder;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valsalio.didi.main.im.adapter.ConversationMessageAdapter;
import com.valsalio.didi.main.im.fragments.ConversationFragment;
import com.valsalio.didi.main.im.media.MMPreviewActivity;
import com.valsalio.didi.main.im.media.MediaEntry;
import com.valsalio.didi.main.im.message.ImageMessageContent;
import com.valsalio.didi.main.im.message.MediaMessageContent;
import com.valsalio.didi.main.im.message.MessageContentType;
import com.valsalio.didi.main.im.message.MessageDirection;
import com.valsalio.didi.main.im.message.VideoMessageContent;
import com.valsalio.didi.model.UiMessage;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class MediaMessageContentViewHolder extends NormalMessageContentViewHolder {
    public MediaMessageContentViewHolder(ConversationFragment fragment, RecyclerView.Adapter adapter, View itemView) {
        super(fragment, adapter, itemView);
    }

    @Override
    protected void onBind(UiMessage message) {
        if (message.message.direction == MessageDirection.Receive) {
            if (message.isDownloading) {
                progressBar.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.GONE);
            }
        } else {
            // Checked for null because only some sent layouts contain progressBar2.
            if (progressBar2 != null) {
                if (message.isDownloading) {
                    progressBar2.setVisibility(View.VISIBLE);
                } else {
                    progressBar2.setVisibility(View.GONE);
                }
            }
        }
    }

    protected void previewMM() {
        ConversationMessageAdapter conversationAdapter = (ConversationMessageAdapter) adapter;
        List<UiMessage> uiMessages = conversationAdapter.getMessages();
        List<MediaEntry> entries = new ArrayList<>();
        // index counts the entries added so far. position keeps the index of the entry matched to
        // the bound message and stays 0 if none matches.
        int index = 0, position = 0;
        for (UiMessage m : uiMessages) {

            if (m.message.content == null) {
                Log.d("previewMM", "previewMM: fail message.content is null");
                continue;
            }

            // Only image and video contents become entries, so other messages do not count toward
            // the index.
            if (!(m.message.content.getType() == MessageContentType.ContentType_Image || m.message.content.getType() == MessageContentType.ContentType_Video))
                continue;

            MediaEntry entry = new MediaEntry();
            // For videos this is replaced below by the response's local URL, or by "" when that
            // lookup throws.
            entry.setMediaLocalPath(((MediaMessageContent)m.message.content).localPath);

            if (m.message.content.getType() == MessageContentType.ContentType_Image) {
                // Type 0 marks an image and type 1 a video.
                entry.setType(0);
                ImageMessageContent imageMessageContent = (ImageMessageContent) m.message.content;
                entry.setThumbnailUrl(imageMessageContent.thumbUrl);
                entry.setLocalOriginalPath(imageMessageContent.localOriginalPath);
                entry.setMediaUrl(imageMessageContent.originUrl);

            } else {
                VideoMessageContent videoMessageContent = (VideoMessageContent) m.message.content;
                entry.setType(1);
                entry.setThumbnailUrl(videoMessageContent.thumbUrl);

                try {
                    entry.setMediaLocalPath(m.message.response.getMsgBody().getLocalUrl());
                } catch (Exception e) {
                    entry.setMediaLocalPath("");
                }
                entry.setMediaUrl(((MediaMessageContent) m.message.content).remoteUrl);
            }

            entries.add(entry);
            long current = this.message.message.messageId;
            long mid = m.message.messageId;
            // Different ids mean no match. Equal nonzero ids match. When both ids are 0, a match
            // also needs the same msgBody and serverTime. Example: bound message id 0, body "B",
            // time 30; entries id 4, then id 0 with body "A", then id 0 with body "B" and time 30
            // give position 2.
            if (current != mid) {
                index++;
                continue;
            } else {
                if (this.message.message.messageId == 0) {
                    long cts = this.message.message.serverTime;
                    long mts = m.message.serverTime;
                    if (!(this.message.message.content.msgBody.equals(m.message.content.msgBody) && cts == mts)) {
                        index++;
                        continue;
                    }
                }
            }
            // the matching entry does not advance the counter
            position = index;
        }

        // With no image or video messages, nothing opens.
        if(entries.isEmpty()) return;
        Log.d("MMPreviewActivity-22-", "entries:" + new Gson().toJson(entries));
        MMPreviewActivity.startActivityNew(fragment.getContext(), entries, position);
    }
}
