// Stand-in for the HeyTap (OPPO) push SDK (not served): registration is never made, so no registration id is given.
package com.heytap.msp.push;

import android.content.Context;

import com.heytap.msp.push.callback.ICallBackResultService;

public class HeytapPushManager {

    public static void init(Context context, boolean debug) {
    }

    public static void register(Context context, String appKey, String appSecret, ICallBackResultService callback) {
    }

    public static void unRegister() {
    }

    public static String getRegisterID() {
        return null;
    }
}
