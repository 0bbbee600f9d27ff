// Stand-in for Tencent TUICallKit (not served): builds the offline push shown for a call.
package com.tencent.qcloud.tuikit.tuicallkit.data;

import android.content.Context;

import com.tencent.qcloud.tuikit.tuicallengine.TUICallDefine;

public final class OfflinePushInfoConfig {

    private OfflinePushInfoConfig() {
    }

    public static TUICallDefine.OfflinePushInfo createOfflinePushInfo(Context context) {
        return new TUICallDefine.OfflinePushInfo();
    }
}
