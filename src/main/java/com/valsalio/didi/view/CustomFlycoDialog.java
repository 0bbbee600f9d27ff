package com.valsalio.didi.view;

import android.app.Dialog;
import android.content.Context;

/**
 * A plain dialog over the chat (ConversationRecordActivity keeps one for "already sent" prompts).
 */
public class CustomFlycoDialog extends Dialog {
    public CustomFlycoDialog(Context context) {
        super(context);
    }
}
