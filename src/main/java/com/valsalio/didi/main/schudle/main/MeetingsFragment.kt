/*
 * Fragment that inflates fragment_meetings and behaves like MeetingRoomFragment. On creation it
 * gives its FlowContainer the start of the selected schedule day, and on every resume it posts
 * EventBusBean 851.
 */
package com.valsalio.didi.main.schudle.main

import android.os.Bundle
import android.view.View

import com.valsalio.didi.R
import com.valsalio.didi.base.BaseFragment
import com.valsalio.didi.main.schudle.FlowContainer
import com.valsalio.didi.main.schudle.ScheduleConfig
import com.valsalio.didi.main.schudle.tools.beginOfDay
import com.valsalio.didi.model.EventBusBean

import org.greenrobot.eventbus.EventBus

class MeetingsFragment : BaseFragment() {
    override fun getLayoutResId(): Int {
        return R.layout.fragment_meetings
    }

    override fun initView(rootView: View, savedInstanceState: Bundle?) {
    }

    override fun initData() {
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The day start in milliseconds is read from ScheduleConfig only here, so a later change
        // to the selected day does not reach this container while the fragment stays alive.
        view!!.findViewById<FlowContainer>(R.id.flow_caasd).setSelectedDayTime(beginOfDay(ScheduleConfig.selectedDayTime).timeInMillis)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // Each resume, including returns from other screens, repeats the 851 post.
        EventBus.getDefault().post(EventBusBean(851))
    }

    companion object {
        private const val TAG = "MoreFragment"
    }

}
