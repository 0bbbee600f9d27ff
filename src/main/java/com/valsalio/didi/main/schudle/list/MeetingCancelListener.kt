package com.valsalio.didi.main.schudle.list

import com.valsalio.didi.main.schudle.view.ConfirmMeetingDialog

/**
 * The answer of the cancel dialog of a repeating meeting, opened from the row's popup list: confirmed, it cancels
 * the meeting of the holder's meetingId with the picked scope (option pos 0, 1, 2 sent as status 1, 2, 3).
 */
class MeetingCancelListener(private val holder: DailyTaskVH) : ConfirmMeetingDialog.OnClickListener {
    override fun onClick(isSure: Boolean, pos: Int) {
        if (isSure) {
            holder.meetingDel("" + holder.meetingId, pos + 1)
        }
    }
}

/** The same answer for the cancel dialog opened from the row's menu (ll_tab_3). */
class ConfirmMeetingMenuListener(private val holder: DailyTaskVH) : ConfirmMeetingDialog.OnClickListener {
    override fun onClick(isSure: Boolean, pos: Int) {
        if (isSure) {
            holder.meetingDel("" + holder.meetingId, pos + 1)
        }
    }
}
