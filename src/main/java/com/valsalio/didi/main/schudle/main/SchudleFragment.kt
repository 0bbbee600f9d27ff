/*
 * On every resume, pushes the start of the day held in ScheduleConfig.selectedDayTime into the
 * FlowContainer and posts EventBusBean(851) on the default EventBus; every other lifecycle hook
 * only calls super or is empty.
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

class SchudleFragment : BaseFragment() {

    companion object {
        /**
         * Returns a new fragment with an empty arguments bundle attached.
         */
        fun newInstance(): SchudleFragment {
            val args = Bundle()
            val fragment = SchudleFragment()
            fragment.setArguments(args)
            return fragment
        }
    }


    override fun getLayoutResId(): Int {
        return R.layout.fragment_schudle
    }

    override fun initView(rootView: View, savedInstanceState: Bundle?) {

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

    }

    override fun initData() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // requireView() is valid here because onResume runs after the view is created; beginOfDay
        // trims the selected time before its millis are passed on.
        requireView().findViewById<FlowContainer>(R.id.flow_caasd).setSelectedDayTime(
            beginOfDay(ScheduleConfig.selectedDayTime).timeInMillis)
        EventBus.getDefault().post(EventBusBean(851));
    }
}
