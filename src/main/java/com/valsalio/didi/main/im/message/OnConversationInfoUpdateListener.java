/*
 * Callbacks for conversation updates: a changed draft, the silent or top flag, and unread
 * clearing, which receives the prior UnreadCount and a cleared count.
 */
package com.valsalio.didi.main.im.message;

import com.valsalio.didi.model.ConversationInfo;
import com.valsalio.didi.model.UnreadCount;

public interface OnConversationInfoUpdateListener {
    void onConversationDraftUpdate(ConversationInfo conversationInfo, String draft);
    void onConversationSilentUpdate(ConversationInfo info, boolean isSilent);
    void onConversationTopUpdate(ConversationInfo info, boolean isTop);
    void onConversationUnreadStatusClear(ConversationInfo info, UnreadCount before, int clearCount);
}
