package com.valsalio.didi.main.schudle.main

import com.valsalio.didi.R
import com.valsalio.didi.base.BaseActivity

/**
 * Screen for creating a schedule, meeting or task. The launch extras are kept in the companion
 * fields, which the create/edit fragments read (startTime, endTime, room, linked task, fromType).
 * fromType: 0 plain, 1 with a booked room, 2/3 with a linked task, 4 from a group.
 */
class CreateSchudelActivity : BaseActivity() {

    companion object {
        @JvmStatic
        var startTime = 0L
        @JvmStatic
        var endTime = 0L
        @JvmStatic
        var roomId = -1
        @JvmStatic
        var roomName: String? = ""
        @JvmStatic
        var fromType = 0
        @JvmStatic
        var taskName: String? = ""
        @JvmStatic
        var taskid = ""
        @JvmStatic
        var postion = 0
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_create_schudel
    }

    override fun initView() {
        initToolbar(false, getString(R.string.create_schudle),
                theme.obtainStyledAttributes(intArrayOf(R.attr.ic_back_white)).getResourceId(0, R.drawable.ic_back))
        startTime = intent.getLongExtra("startTime", System.currentTimeMillis())
        endTime = intent.getLongExtra("endTime", 0L)
        roomId = intent.getIntExtra("roomId", -1)
        roomName = intent.getStringExtra("roomName") ?: ""
        fromType = intent.getIntExtra("fromType", 0)
        taskName = intent.getStringExtra("taskName") ?: ""
        taskid = intent.getStringExtra("taskid") ?: ""
        postion = intent.getIntExtra("postion", 0)
    }
}
