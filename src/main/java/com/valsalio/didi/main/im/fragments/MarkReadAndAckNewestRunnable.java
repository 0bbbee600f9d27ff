/*
 * Marks a conversation read up to the fragment's current message order, then acknowledges the
 * newest message to the chat server when that message carries a server response. A single chat
 * sends a direct ACK with the fragment's msgOrder; any other type subscribes a group ACK using the
 * newest message's own msgOrder. The message list must be non-empty, because size()-1 is -1
 * otherwise and get throws.
 */
package com.valsalio.didi.main.im.fragments;

import com.valsalio.didi.db.LastMessageTable;
import com.valsalio.didi.main.im.message.ChatManager;
import com.valsalio.didi.model.Conversation;
import com.valsalio.didi.model.UiMessage;

import java.util.List;

class MarkReadAndAckNewestRunnable implements Runnable {
    final ConversationFragment conversationFragment;
    final Conversation conversation;
    final List uiMessages;

    MarkReadAndAckNewestRunnable(final ConversationFragment conversationFragment, final Conversation conversation, final List uiMessages) {
        this.conversationFragment = conversationFragment;
        this.conversation = conversation;
        this.uiMessages = uiMessages;
    }

    @Override
    public void run() {
        // The read marker is written to the local table before any ACK, so it is saved even when
        // no ACK is sent.
        LastMessageTable.getInstance(conversationFragment.getContext()).updateRead(conversation.targetId,conversationFragment.msgOrder);
            // The newest message is the last entry; with three messages, index 2 is inspected.
            if(((UiMessage)uiMessages.get(uiMessages.size()-1)).message.response!=null){

                if(conversation.type== Conversation.ConversationType.Single){
                    ChatManager.Instance().sendSingleACKMsg(new String[0],conversation.targetId+"",conversationFragment.msgOrder,((UiMessage)uiMessages.get(uiMessages.size()-1)).message.response.getUniqueCode());
                }
                else {
                    ChatManager.Instance().subscribeGroupACKMsg(((UiMessage)uiMessages.get(uiMessages.size()-1)).message.msgOrder,conversation.targetId+"",((UiMessage)uiMessages.get(uiMessages.size()-1)).message.response.getUniqueCode(),new String[0]);
                }
            }

    }
}
