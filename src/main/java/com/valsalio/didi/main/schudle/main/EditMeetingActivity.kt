/*
 * Hosts EditMeetingFragment in frameContent after calling HttpHelper.getActiveInviteeList. It
 * stores the intent's "meetingId" in the static meetingId, using an empty string if the extra is
 * absent.
 */
package com.valsalio.didi.main.schudle.main

import android.widget.ImageView

import com.valsalio.didi.R
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.utils.helper.HttpHelper

class EditMeetingActivity : BaseActivity() {
    companion object {
        var meetingId = ""
    }

    override fun initView() {
        HttpHelper.getActiveInviteeList(this)
        meetingId = intent.getStringExtra("meetingId") ?: ""
        findViewById<ImageView>(R.id.back).setOnClickListener {
            finish()
        }
        // The fragment is added only when the container is empty, so on recreation the restored
        // fragment is reused and commitNow attaches a new one synchronously.
        if (supportFragmentManager.findFragmentById(R.id.frameContent) == null) {
            val initializeScheduleFragment = EditMeetingFragment()
            supportFragmentManager.beginTransaction().add(R.id.frameContent, initializeScheduleFragment).commitNow()
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_edit_meeting
    }

}
