/*
 * Shows an authentication status on a TextView, setting both its localized label and its text
 * color from app resources in one call.
 */
package com.valsalio.didi.utils

import android.content.Context
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.valsalio.didi.R

//认证等级
class AuthLevelUtil {
    companion object {
        /**
         * Status 0 and 2 both show "not authenticated" in gray, 1 shows "checking" in blue, -1
         * shows "authenticated" and 3 shows "rejected"; any other value leaves the TextView's
         * current text and color unchanged.
         */
        fun getAuthLevelString(context: Context, textView: TextView, status: Int) {
            when (status) {
                0, 2 -> {
                    textView.text = context.getString(R.string.no_authenticated)
                    textView.setTextColor(ContextCompat.getColor(context, R.color.btn_login_gray))
                }
                1 -> {
                    textView.text = context.getString(R.string.checking)
                    textView.setTextColor(ContextCompat.getColor(context, R.color.btn_login_blue))
                }
                -1 -> {
                    textView.text = context.getString(R.string.authenticated)
                    textView.setTextColor(ContextCompat.getColor(context, R.color.safe_level_high))
                }
                3 -> {
                    textView.text = context.getString(R.string.reject)
                    textView.setTextColor(ContextCompat.getColor(context, R.color.reject))
                }
            }
        }
    }
}
