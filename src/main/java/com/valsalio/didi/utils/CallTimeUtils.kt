/*
 * Formats a call duration in seconds as an optional zero-padded hour prefix, followed by minutes
 * and seconds from a string resource.
 */
package com.valsalio.didi.utils

import com.valsalio.didi.R
import com.valsalio.didi.app.MainApp

object CallTimeUtils {
    //格式化时间
    fun formatTime(time: Long): String {
        // For example, 3725 gives hour 1 → "01:", minute 2, second 5.
        val hour: Long = time / 60 / 60
        val sHour = if (hour > 0) (if (hour < 10) "0" else "") + hour + ":" else ""
        val minute: Long = time % 3600 / 60
        val second: Long = time % 60
        return sHour + MainApp.getInstance().getString(R.string.trtccalling_called_time_format, minute, second)
    }
}
