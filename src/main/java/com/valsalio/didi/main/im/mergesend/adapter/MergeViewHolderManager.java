/*
 * Keeps one process-wide map from message content type numbers to the holder class that draws
 * them, filled once when the singleton is created. Each registered class names its content classes
 * in MessageContentType, and each content class's ContentTag type becomes a key, so one holder can
 * serve several types. MergeMessageAdapter asks for the class matching a view type; type 25 gets
 * special routing and unknown types get a fallback class.
 */
package com.valsalio.didi.main.im.mergesend.adapter;

import android.util.Log;
import android.util.SparseArray;

import com.valsalio.didi.main.im.annotation.ContentTag;
import com.valsalio.didi.main.im.annotation.LayoutRes;
import com.valsalio.didi.main.im.annotation.MessageContentType;
import com.valsalio.didi.main.im.annotation.ReceiveLayoutRes;
import com.valsalio.didi.main.im.annotation.SendLayoutRes;
import com.valsalio.didi.main.im.mergesend.MMJianLiContentViewHolder;

public class MergeViewHolderManager {
    /**
     * Created eagerly when the class loads, so init's registrations run once, before any
     * getInstance caller sees the map.
     */
    private static MergeViewHolderManager instance = new MergeViewHolderManager();
    /**
     * Keyed by ContentTag type numbers.
     */
    private SparseArray<Class<? extends MergeMessageContentViewHolder>> messageViewHolders = new SparseArray<>();

    private MergeViewHolderManager() {
        init();
    }

    public static MergeViewHolderManager getInstance() {
        return instance;
    }

    private void init() {
        registerMessageViewHolder(MMFileViewHolder.class);
        registerMessageViewHolder(MMImageViewHolder.class);
        registerMessageViewHolder(MMVideoViewHolder.class);
        registerMessageViewHolder(MMTextViewHolder.class);
        registerMessageViewHolder(MMMergeSendViewHolder.class);
        registerMessageViewHolder(MMCardViewViewHolder.class);
        registerMessageViewHolder(MMJianLiContentViewHolder.class);
        registerMessageViewHolder(MMRichTextViewHolder.class);
        registerMessageViewHolder(MMShareMeetingViewHolder.class);
        registerMessageViewHolder(MMCardMsgViewHolder.class);
        registerMessageViewHolder(MMShareTaskViewHolder.class);
        registerMessageViewHolder(MMExpressionViewHolder.class);
        registerMessageViewHolder(MMAudioMessageContentViewHolder.class);
    }

    public void registerMessageViewHolder(Class<? extends MergeMessageContentViewHolder> viewHolderClazz) {
        MessageContentType messageContentType = viewHolderClazz.getAnnotation(MessageContentType.class);
        // Both checks throw, so a badly annotated class in init stops the singleton from being
        // created.
        if (messageContentType == null)
            throw new IllegalArgumentException("the message content viewHolder must be annotated with MessageContentType");
        SendLayoutRes s = viewHolderClazz.getAnnotation(SendLayoutRes.class);
        ReceiveLayoutRes r = viewHolderClazz.getAnnotation(ReceiveLayoutRes.class);
        LayoutRes l = viewHolderClazz.getAnnotation(LayoutRes.class);
        if (s == null && r == null && l == null) {
            throw new IllegalArgumentException("the message content viewHolder must have LayoutRes annotation");
        }
        for (Class<?> messageContent : messageContentType.value()) {
            ContentTag contentTag = messageContent.getAnnotation(ContentTag.class);
            // A content class without ContentTag is skipped, with the same log line as a
            // duplicate.
            if (contentTag == null) {
                Log.e(MergeViewHolderManager.class.getSimpleName(), "re-register message view holder " + viewHolderClazz.getSimpleName());
            } else {
                // The first class registered for a type keeps it and later claims are only logged,
                // so the call order in init settles any clash.
                if (messageViewHolders.get(contentTag.type()) == null) {
                    messageViewHolders.put(contentTag.type(), viewHolderClazz);
                } else {
                    Log.e(MergeViewHolderManager.class.getSimpleName(), "re-register message view holder " + viewHolderClazz.getSimpleName());
                }
            }
        }
    }

    public Class<? extends MergeMessageContentViewHolder> getMessageContentViewHolder(int contentType) {
        Class<? extends MergeMessageContentViewHolder> messageContentViewHolderClazz = messageViewHolders.get(contentType);
        // type 25 is shown with the view holder registered for type 1
        if (contentType == 25) {
            // Returns straight from the map, so if type 1 has no holder the result is null rather
            // than the unknown holder.
            return messageViewHolders.get(1);
        }
        // Any other unregistered type falls back to MMUnknownMessageViewHolder.
        if (messageContentViewHolderClazz == null) {
            return MMUnknownMessageViewHolder.class;
        }
        return messageContentViewHolderClazz;
    }

}
