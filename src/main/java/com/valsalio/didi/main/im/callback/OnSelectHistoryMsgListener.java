/*
 * Callback handed one loaded page of history messages as a list of UiMessage.
 */
package com.valsalio.didi.main.im.callback;

import com.valsalio.didi.model.UiMessage;

import java.util.List;

/**
 * 会话页按位置加载的一页历史消息 (跳到搜索到的消息、按日期定位、向下翻页)
 */
public interface OnSelectHistoryMsgListener {
    void onHistoryMsg(List<UiMessage> uiMessages);
}
