/*
 * Callbacks for sending a message: prepare with its id, success, or failure with an error code.
 * The progress and media-upload hooks default to no-ops.
 */
package com.valsalio.didi.main.im.message;

import com.valsalio.didi.model.Message;

// 发送消息回调接口
public interface OnSendMessageListener {
    void onSendPrepare(Message message, long messageId);

    void onSendSuccess(Message message);

    void onSendFail(Message message, int errorCode);

    default void onProgress(Message message, long uploaded, long total){}

    default void onMediaUpload(Message message, String remoteUrl){}
}
