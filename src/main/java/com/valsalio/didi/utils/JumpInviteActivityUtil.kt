/*
 * Opens InvitationFriendActivity, and reports whether the current time is still before the endTime
 * stored in the bean that SpUtil reads.
 */
package com.valsalio.didi.utils

import android.content.Context
import android.content.Intent
import com.valsalio.didi.main.me.InvitationFriendActivity
import java.math.BigDecimal

object JumpInviteActivityUtil {

    fun jump(context: Context) {
        val intent = Intent(context, InvitationFriendActivity::class.java)
        context.startActivity(intent);
    }

    fun isActivityTime(): Boolean {
        if ((SpUtil.readNewRedoubleInfoBean()?.endTime.isNullOrEmpty())) {
            return false
        }
        // endTime is parsed as a millisecond count and compared with currentTimeMillis, so it must
        // be a numeric string. For example, "1000" against a larger clock value returns false.
        if (BigDecimal(SpUtil.readNewRedoubleInfoBean().endTime).compareTo(BigDecimal(System.currentTimeMillis()))> 0) {
            return true
        }
        return false
    }

}
