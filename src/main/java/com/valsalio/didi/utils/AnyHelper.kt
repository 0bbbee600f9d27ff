package com.valsalio.didi.utils

import android.app.Activity

/** Small checks used around asynchronous loads. */
object AnyHelper {
    /** True when [activity] is gone (null, finishing or destroyed), so a late result must not touch its views. */
    fun isDestroy(activity: Activity?): Boolean {
        return activity == null || activity.isFinishing || activity.isDestroyed
    }
}
