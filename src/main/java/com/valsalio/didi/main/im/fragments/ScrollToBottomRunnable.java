/*
 * Runnable that scrolls the conversation fragment's message list to its bottom, so it can be
 * posted to run later.
 */
package com.valsalio.didi.main.im.fragments;

class ScrollToBottomRunnable implements Runnable {
    final ConversationFragment conversationFragment;

    ScrollToBottomRunnable(final ConversationFragment conversationFragment) {
        this.conversationFragment = conversationFragment;
    }

    @Override
    public void run() {
        conversationFragment.setScrollBottom();
    }
}
