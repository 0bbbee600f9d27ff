package com.valsalio.didi.main.im.message;

import com.valsalio.didi.model.Message;

import java.util.List;

public interface OnReceiveMessageListener {
    // 功能：接收消息
    // 参数：    messages 消息
    //          offline 是否离线
    // 返回：    无
   void onReceiveMessage(List<Message> messages, boolean offline);
   /**
    * An overload with an extra hasMore flag. Both methods are abstract, so implementers must
    * provide both.
    */
   void onReceiveMessage(List<Message> messages, boolean offline, boolean hasMore);
}
