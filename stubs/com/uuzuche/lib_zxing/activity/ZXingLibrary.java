// Stand-in for the ZXing Android library com.uuzuche.lib_zxing (not served): its set-up call.
// The library's camera scanner is not part of the stand-in, so there are no display settings to
// prepare.
package com.uuzuche.lib_zxing.activity;

import android.content.Context;

public final class ZXingLibrary {

    private ZXingLibrary() {
    }

    public static void initDisplayOpinion(Context context) {
    }
}
