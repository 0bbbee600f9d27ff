/*
 * Shows a back button and one EditSchudleFragment in frameContent, after starting
 * HttpHelper.getActiveInviteeList and copying the intent's meetingId into a companion field that
 * every instance shares.
 */
package com.valsalio.didi.main.schudle.main

import android.widget.ImageView
import com.valsalio.didi.R
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.utils.helper.HttpHelper

class EditSchudleActivity : BaseActivity() {

    // 会议id
    companion object{
        /**
         * Overwritten on each initView; a missing extra leaves it empty rather than null.
         */
        var meetingId = ""
    }

    override fun initView() {
        HttpHelper.getActiveInviteeList(this)
        findViewById<ImageView>(R.id.back).setOnClickListener {
            finish()
        }
        meetingId = intent.getStringExtra("meetingId") ?:""
        // The null check stops a recreated activity from adding a second fragment over the one the
        // fragment manager restored.
        if (supportFragmentManager.findFragmentById(com.valsalio.didi.R.id.frameContent) == null) {
            var editmeetingFragment = EditSchudleFragment()
            supportFragmentManager.beginTransaction().add(com.valsalio.didi.R.id.frameContent,editmeetingFragment).commitNow()
        }
    }

    override fun getLayoutResId(): Int {
        return com.valsalio.didi.R.layout.activity_edit_schudle
    }
}
