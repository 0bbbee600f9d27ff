// Stand-in for the Logan log SDK (not served): entries go to android.util.Log instead of
// Logan's encrypted log file.
package com.dianping.logan;

import android.util.Log;

public final class Logan {

    private Logan() {
    }

    /** Writes one entry; type is the caller's own log category. */
    public static void w(String log, int type) {
        Log.w("Logan", "[" + type + "] " + log);
    }
}
