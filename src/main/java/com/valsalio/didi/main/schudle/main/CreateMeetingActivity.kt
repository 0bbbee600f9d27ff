package com.valsalio.didi.main.schudle.main

import com.valsalio.didi.R
import com.valsalio.didi.base.BaseActivity

/**
 * Screen for creating a meeting from a group (fromType 4) or from a booked room slot (fromType 2), with
 * CreateMeetingForTaskFragment. The shared launch extras go into CreateSchudelActivity's companion fields, which
 * the form reads; the group's id and type stay here.
 */
class CreateMeetingActivity : BaseActivity() {

    companion object {
        @JvmStatic
        var groupId: String = ""
        @JvmStatic
        var groupType = 0
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_create_schudel
    }

    override fun initView() {
        initToolbar(false, getString(R.string.create_meeting), backIconRes())
        groupId = intent.getStringExtra("groupId") ?: ""
        groupType = intent.getStringExtra("groupType")?.toIntOrNull() ?: 0
        CreateSchudelActivity.startTime = intent.getLongExtra("startTime", System.currentTimeMillis())
        CreateSchudelActivity.endTime = intent.getLongExtra("endTime", 0L)
        CreateSchudelActivity.roomId = intent.getIntExtra("roomId", -1)
        CreateSchudelActivity.roomName = intent.getStringExtra("roomName") ?: ""
        CreateSchudelActivity.fromType = intent.getIntExtra("fromType", 4)
        CreateSchudelActivity.taskName = intent.getStringExtra("taskName") ?: ""
        CreateSchudelActivity.taskid = intent.getStringExtra("taskid") ?: ""
        if (supportFragmentManager.findFragmentById(R.id.fl_create_schudel) == null) {
            supportFragmentManager.beginTransaction().add(R.id.fl_create_schudel, CreateMeetingForTaskFragment()).commitNow()
        }
    }
}
