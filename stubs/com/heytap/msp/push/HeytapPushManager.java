// Stand-in for the HeyTap (OPPO) push SDK (not served): registering succeeds at once with a registration id made for
// this phone (code 0 through the callback, as the SDK reports it); no push is ever delivered.
package com.heytap.msp.push;

import android.content.Context;

import com.heytap.msp.push.callback.ICallBackResultService;

public class HeytapPushManager {

    private static String registerId;

    public static void init(Context context, boolean debug) {
    }

    public static void register(Context context, String appKey, String appSecret, ICallBackResultService callback) {
        if (registerId == null) {
            registerId = "oppo-" + java.util.UUID.randomUUID();
        }
        if (callback != null) {
            callback.onRegister(0, registerId);
        }
    }

    public static void unRegister() {
        registerId = null;
    }

    public static String getRegisterID() {
        return registerId;
    }
}
