/*
 * Applies a new message save time after the server accepts it. It stores the timeout that
 * activity.parseTime computes for this conversation, marks only the chosen list entry as selected,
 * and refreshes the bottom dialog. It then writes a readable label into the save-time text view.
 */
package com.valsalio.didi.main.im.groupchat

import android.widget.TextView

import com.valsalio.didi.R
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.utils.showAreaDialog as showBottomDialog

class SetGroupSaveTimeObserver(private val id: String,
                               private val activity: GroupChatSettingActivity,
                               private val status: String,
                               private val position: Int) :
    BaseObserver<Any>() {
    override fun onSuccess(data: Any?) {
        // This run has no receiver, so unlike the other observers the whole update also happens
        // when data is null.
        run {
            SpUtil.setConversationMsgTimeout(id, activity.parseTime(status))
            activity.saveTimeList.forEach {
                it.isSelect = false
            }
            // position must be a valid index of saveTimeList. Otherwise this throws after every
            // entry has already been cleared.
            activity.saveTimeList[position].isSelect = true
            // showBottomDialog is showAreaDialog imported under another name, and it receives the
            // updated list to display.
            showBottomDialog.setNotifyData(activity.saveTimeList)
            // status counts hours, so "1" shows one hour, "24" shows one day, and "168" shows 7
            // days (168 / 24). "525600" shows the fixed text 永久, and any other status leaves the
            // label unchanged.
            if (status == "1") {
                var member_information =
                    activity.mContext.resources.getString(R.string.people_hour)
                member_information = String.format(member_information, "1")
                val tvTime: TextView = activity.findViewById(R.id.tv_group_save_time)
                tvTime.text = member_information
            } else if (status == "24") {
                var member_information =
                    activity.mContext.resources.getString(R.string.people_day)
                member_information = String.format(member_information, "1")
                val tvTime: TextView = activity.findViewById(R.id.tv_group_save_time)
                tvTime.text = member_information
            } else if (status == "168") {
                var member_information =
                    activity.mContext.resources.getString(R.string.people_day)
                member_information = String.format(member_information, "7")
                val tvTime: TextView = activity.findViewById(R.id.tv_group_save_time)
                tvTime.text = member_information
            } else if (status == "525600") {
                val tvTime: TextView = activity.findViewById(R.id.tv_group_save_time)
                tvTime.text = "永久"
            }
        }
    }
}
