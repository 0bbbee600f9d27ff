/*
 * Callback handed one UiMessage at a time by the chat page.
 */
package com.valsalio.didi.main.im.callback;

import com.valsalio.didi.model.UiMessage;

/**
 * 会话页收到新消息 (发送中/已发送/收到的消息都经过这里)
 */
public interface OnNewMessageListener {
    void onNewMessage(UiMessage uiMessage);
}
