// Stand-in for Tencent TUICallKit (not served): call types and call options.
package com.tencent.qcloud.tuikit.tuicallengine;

public final class TUICallDefine {

    private TUICallDefine() {
    }

    public enum MediaType {
        Audio, Video
    }

    /** What the offline push to the callee shows. */
    public static class OfflinePushInfo {
    }

    public static class CallParams {
        public OfflinePushInfo offlinePushInfo;
        /** Seconds the callee has to answer. */
        public int timeout;
    }
}
