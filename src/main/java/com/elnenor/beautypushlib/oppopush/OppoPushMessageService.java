/*
 * Subclasses the HeyTap data-message service; each message goes only to the SDK's default
 * handling, never to the app receiver.
 */
package com.elnenor.beautypushlib.oppopush;

import android.content.Context;

import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.service.DataMessageCallbackService;

public class OppoPushMessageService extends DataMessageCallbackService {

  @Override
  public void processMessage(Context context, DataMessage dataMessage) {
    super.processMessage(context, dataMessage);
  }
}
