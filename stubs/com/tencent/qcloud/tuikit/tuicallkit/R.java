// Stand-in for Tencent TUICallKit (not served): the kit's R. Its resources that the app's own views use are kept in
// the app's res, so each id here is the app's id of the same name.
package com.tencent.qcloud.tuikit.tuicallkit;

public final class R {
    private R() {
    }

    public static final class layout {
        private layout() {
        }

        public static final int tuicallkit_switch_audio_view = com.valsalio.didi.R.layout.tuicallkit_switch_audio_view;
    }

    public static final class id {
        private id() {
        }

        public static final int ll_switch_audio = com.valsalio.didi.R.id.ll_switch_audio;
    }
}
