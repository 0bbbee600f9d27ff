/*
 * Receives Xiaomi push SDK callbacks and relays them to the IPushReceiver held by
 * BeautyPushManager's handler. Each message callback copies title, content and description into a
 * new PushMessage tagged with the Xiaomi platform value, and sets the pass-through flag so the app
 * can tell silent messages from notification-bar ones. Registration results are relayed only for
 * the register command with result code zero.
 */
package com.elnenor.beautypushlib.mipush;

import android.content.Context;

import com.elnenor.beautypushlib.BeautyPushManager;
import com.elnenor.beautypushlib.base.PlatformType;
import com.elnenor.beautypushlib.bean.PushMessage;
import com.elnenor.beautypushlib.bean.PushPlatform;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class MiPushMessageReceiver extends PushMessageReceiver {

  /**
   * 透传消息
   *
   * @param context
   * @param miPushMessage
   */
  @Override
  public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
    // Content is stored as the payload; only this path marks the message as pass-through.
    PushMessage pushMessage = new PushMessage();
    pushMessage.setPlatform(PlatformType.mi.getValue());
    pushMessage.setTitle(miPushMessage.getTitle());
    pushMessage.setPayload(miPushMessage.getContent());
    pushMessage.setDescription(miPushMessage.getDescription());
    pushMessage.setPassThrough(true);
    // The handler and its receiver are used without null checks, so the app must set them before
    // the SDK delivers any callback.
    BeautyPushManager.getInstance().getHandler().getPushReceiver().onPassThroughMessageArrived(pushMessage);
  }

  /**
   * 已弹出通知栏
   * @param context
   * @param miPushMessage
   */
  @Override
  public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {
    PushMessage pushMessage = new PushMessage();
    pushMessage.setPlatform(PlatformType.mi.getValue());
    pushMessage.setTitle(miPushMessage.getTitle());
    pushMessage.setPayload(miPushMessage.getContent());
    pushMessage.setDescription(miPushMessage.getDescription());
    pushMessage.setPassThrough(false);
    BeautyPushManager.getInstance().getHandler().getPushReceiver().onNotificationMessageArrived(pushMessage);  }

  /**
   * 通知栏点击事件
   * @param context
   * @param miPushMessage
   */
  @Override
  public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {
    PushMessage pushMessage = new PushMessage();
    pushMessage.setPlatform(PlatformType.mi.getValue());
    pushMessage.setTitle(miPushMessage.getTitle());
    pushMessage.setPayload(miPushMessage.getContent());
    pushMessage.setDescription(miPushMessage.getDescription());
    pushMessage.setPassThrough(false);
    BeautyPushManager.getInstance().getHandler().getPushReceiver().onNotificationMessageClicked(pushMessage);
  }



  @Override
  public void onCommandResult(Context context, MiPushCommandMessage message) {
    // Only the SDK's default handling runs; command results never reach the app receiver.
    super.onCommandResult(context, message);

  }

  @Override
  public void onReceiveRegisterResult(Context context, MiPushCommandMessage miPushCommandMessage) {
    String command = miPushCommandMessage.getCommand();
    List<String> arguments = miPushCommandMessage.getCommandArguments();
    // Guards against a null or short argument list; with no arguments both values stay null.
    String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
    String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
    if ("register".equals(command)) {
      // Any non-zero result code ends here with no callback to the app.
      if (miPushCommandMessage.getResultCode() == 0L) {
        // The first command argument is paired with the Xiaomi platform value, e.g. arguments
        // ["abc"] give PushPlatform(mi value, "abc").
        PushPlatform platform = new PushPlatform(PlatformType.mi.getValue() , cmdArg1);
        BeautyPushManager.getInstance().getHandler().getPushReceiver().onRegisterSucceed(platform);
      }
    }
  }
}
