// Stand-in for MiPush's internal PushManager (the MiPush service is not served and cannot run on the JVM): a plain
// stand-in that never delivers; the commands and messages handed to it by CommandTask/MessageTask are only logged.
package com.xiaomi.push.task;

import android.util.Log;

import com.xiaomi.push.model.PushCommand;
import com.xiaomi.push.model.PushMessage2;

public class PushManager {
    private static final String TAG = "PushManager";

    // the accessors the SDK's deferred tasks call
    static void access$6700(PushManager manager, PushCommand command) {
        Log.d(TAG, "no push service here, not sent: " + command);
    }

    static void access$6200(PushManager manager, PushMessage2 message) {
        Log.d(TAG, "no push service here, not delivered: " + message);
    }
}
