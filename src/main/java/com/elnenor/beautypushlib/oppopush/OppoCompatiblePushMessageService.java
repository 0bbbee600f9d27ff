/*
 * Subclasses the HeyTap compatible data-message service, passing each message to the SDK's default
 * handling without notifying the app receiver.
 */
package com.elnenor.beautypushlib.oppopush;

import android.content.Context;

import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.service.CompatibleDataMessageCallbackService;

public class OppoCompatiblePushMessageService extends CompatibleDataMessageCallbackService {


  @Override
  public void processMessage(Context context, DataMessage dataMessage) {
    super.processMessage(context, dataMessage);
  }
}
