/*
 * Callback contract through which platform receivers pass registration success and arrived,
 * clicked or pass-through messages, already converted to PushMessage, to the app.
 */
package com.elnenor.beautypushlib.base;

import com.elnenor.beautypushlib.bean.PushMessage;
import com.elnenor.beautypushlib.bean.PushPlatform;

/**
 * 推送回调
 *
 */
public interface IPushReceiver {


    /**
     * 已注册
     *
     * @param platform
     */
    void onRegisterSucceed(PushPlatform platform);

    void  onNotificationMessageArrived(PushMessage message);

    void onNotificationMessageClicked(PushMessage message);

   void  onPassThroughMessageArrived(PushMessage message);
}
