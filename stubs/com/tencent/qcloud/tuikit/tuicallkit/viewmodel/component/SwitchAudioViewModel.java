// Stand-in for Tencent TUICallKit (not served): the switch-to-audio control's model. No call is
// ever in progress here (see TUICallKit), so there is nothing to switch.
package com.tencent.qcloud.tuikit.tuicallkit.viewmodel.component;

import android.util.Log;

import com.tencent.qcloud.tuikit.tuicallengine.TUICallDefine;

public class SwitchAudioViewModel {

    public void switchCallMediaType(TUICallDefine.MediaType mediaType) {
        Log.i("TUICallKit", "no call in progress; media type stays as it is (asked: " + mediaType + ")");
    }
}
