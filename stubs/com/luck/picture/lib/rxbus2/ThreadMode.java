// Stand-in for PictureSelector's rxbus2 (missing from the served AAR): the thread a @Subscribe method runs on.
package com.luck.picture.lib.rxbus2;

public enum ThreadMode {
    /** The thread that sent the event. */
    CURRENT_THREAD,
    /** The Android main thread. */
    MAIN
}
