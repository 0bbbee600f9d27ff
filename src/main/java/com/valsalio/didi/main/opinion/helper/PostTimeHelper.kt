/*
 * Turns a post time and its unit into display text; the first matching when branch wins, and an
 * empty part gives an empty string.
 */
package com.valsalio.didi.main.opinion.helper

import com.valsalio.didi.R
import com.valsalio.didi.app.MainApp
import com.valsalio.didi.utils.StringUtil

/**
 * 拼接发布时间的显示文本
 */
object PostTimeHelper {
    fun getPostTime(postTime: String, postTimeDesc: String): String {
        var postTimeStr = postTime
        when {
            postTime == "刚刚" -> {
                postTimeStr = postTimeDesc
            }
            // A "天" unit keeps postTime as it is, without the unit or the before suffix.
            postTimeDesc == "天" -> {
            }
            postTimeDesc == "刚刚" -> {
                postTimeStr = "刚刚"
            }
            !StringUtil.isEmptyOrNull(postTime) && !StringUtil.isEmptyOrNull(postTimeDesc) -> {
                // For example, "3" and "小时" give "3 小时" followed by the before text.
                postTimeStr = "$postTime $postTimeDesc${MainApp.context.getString(R.string.before)}"
            }
            else -> {
                postTimeStr = ""
            }
        }
        return postTimeStr

    }
}
