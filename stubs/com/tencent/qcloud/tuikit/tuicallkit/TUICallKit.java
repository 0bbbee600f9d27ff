// Stand-in for Tencent TUICallKit (not served): no call service exists here, so call() places no
// call and reports an error to its callback on the main thread, as the SDK does when it cannot
// reach its server.
package com.tencent.qcloud.tuikit.tuicallkit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.qcloud.tuikit.TUICommonDefine;
import com.tencent.qcloud.tuikit.tuicallengine.TUICallDefine;

public class TUICallKit {

    /** Error code reported for every call: the call service is not available. */
    private static final int ERROR_SERVICE_UNAVAILABLE = -1;

    private static TUICallKit instance;

    private TUICallKit() {
    }

    public static synchronized TUICallKit createInstance(Context context) {
        if (instance == null) {
            instance = new TUICallKit();
        }
        return instance;
    }

    public void call(String userId, TUICallDefine.MediaType mediaType, TUICallDefine.CallParams params,
                     final TUICommonDefine.Callback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() ->
                callback.onError(ERROR_SERVICE_UNAVAILABLE, "call service not available"));
    }
}
