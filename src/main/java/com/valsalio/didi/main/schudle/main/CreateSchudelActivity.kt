package com.valsalio.didi.main.schudle.main

import android.view.View
import com.google.android.material.tabs.TabLayout
import com.valsalio.didi.R
import com.valsalio.didi.base.BaseActivity

/**
 * Screen for creating a schedule, meeting or task. The launch extras are kept in the companion
 * fields, which the create/edit fragments read (startTime, endTime, room, linked task, fromType).
 * fromType: 0 plain, 1 with a booked room, 2/3 with a linked task, 4 from a group. Tabs: 0 a schedule entry, 1 a
 * meeting; the extra postion (1-based) picks the tab shown first.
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
        var roomName: String = ""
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
                backIconRes())
        startTime = intent.getLongExtra("startTime", System.currentTimeMillis())
        endTime = intent.getLongExtra("endTime", 0L)
        roomId = intent.getIntExtra("roomId", -1)
        roomName = intent.getStringExtra("roomName") ?: ""
        fromType = intent.getIntExtra("fromType", 0)
        taskName = intent.getStringExtra("taskName") ?: ""
        taskid = intent.getStringExtra("taskid") ?: ""
        postion = intent.getIntExtra("postion", 0)
        val tabs = findViewById<TabLayout>(R.id.tab_create)
        tabs.visibility = View.VISIBLE
        tabs.addTab(tabs.newTab().setText("日程"))
        tabs.addTab(tabs.newTab().setText("会议"))
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = show(tab.position)
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        val first = (postion - 1).coerceIn(0, 1)
        tabs.getTabAt(first)?.select()
        show(first)
    }

    /** Shows the form of a tab: 0 a schedule entry (CreateSchudleFragment), 1 a meeting (CreateMeetingFragment). */
    private fun show(tab: Int) {
        val tag = "form$tab"
        val fm = supportFragmentManager
        val t = fm.beginTransaction()
        fm.fragments.forEach { if (it.tag != tag) t.hide(it) }
        val existing = fm.findFragmentByTag(tag)
        if (existing != null) {
            t.show(existing)
        } else {
            t.add(R.id.fl_create_schudel, if (tab == 0) CreateSchudleFragment() else CreateMeetingFragment(), tag)
        }
        t.commitNow()
    }
}
