package com.valsalio.didi.main.im.fragments;

import com.valsalio.didi.utils.DialogUtil;

import java.util.List;

/**
 * Dialog callback for forwarding messages one by one: confirming hands the selection to toSend
 * with mode 0 and no title.
 */
class OneByOneForwardConfirmListener implements DialogUtil.OnBtnListener {
    final ConversationFragment conversationFragment;
    final List messageList;

    OneByOneForwardConfirmListener(final ConversationFragment conversationFragment, final List messageList) {
        this.conversationFragment = conversationFragment;
        this.messageList = messageList;
    }

    @Override
    public void onBtnConfirm(Object o) {
        // A null or empty selection sends nothing and only toggles the conversation mode back.
        if (messageList != null && messageList.size() > 0) {

            conversationFragment.toSend(messageList, 0, "");
        } else {
            conversationFragment.toggleConversationMode();
        }
    }

    /**
     * Cancel leaves the selection and mode unchanged.
     */
    @Override
    public void onBtnCancel(Object o) {

    }
}
