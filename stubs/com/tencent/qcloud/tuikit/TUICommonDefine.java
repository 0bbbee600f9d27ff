// Stand-in for Tencent TUICallKit/TUICore (not served): shared callback type.
package com.tencent.qcloud.tuikit;

public final class TUICommonDefine {

    private TUICommonDefine() {
    }

    public interface Callback {
        void onSuccess();

        void onError(int errCode, String errMsg);
    }
}
