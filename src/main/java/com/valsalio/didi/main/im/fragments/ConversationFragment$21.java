package com.valsalio.didi.main.im.fragments;

/**
 * Posted Runnable that scrolls the message list to the bottom.
 */
class ConversationFragment$21 implements Runnable {
    final ConversationFragment conversationFragment;

    ConversationFragment$21(final ConversationFragment conversationFragment) {
        this.conversationFragment = conversationFragment;
    }

    @Override
    public void run() {
        conversationFragment.setScrollBottom();
    }
}
