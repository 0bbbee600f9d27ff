/*
 * Lists the meeting rooms available for the time range held in `ChooseRoomActivity` (`startTime`,
 * `endTime`, `selectDate`). `initView` registers for EventBus, and `onActivityCreated` then builds
 * the list, writes the header text and calls `getMeeting`. Each response replaces the room list
 * and also feeds a `FlowDailyMeetingRoom` to the adapter. Tapping a room posts event 841 carrying
 * the room name and id plus the start and end times as strings.
 */
package com.valsalio.didi.main.schudle.main

import android.os.Bundle
import android.view.View
import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.utils.ViewUtil
import com.valsalio.didi.base.BaseFragment
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient1
import com.valsalio.didi.main.schudle.adapter.RoomSelectAdapter
import com.valsalio.didi.main.schudle.list.FlowDailyMeetingRoom
import com.valsalio.didi.main.schudle.model.MeetingBean
import com.valsalio.didi.main.schudle.model.MeetingRoomList
import com.valsalio.didi.main.schudle.tools.beginOfDay
import com.valsalio.didi.main.schudle.tools.getHHmm
import com.valsalio.didi.main.schudle.tools.getMd
import com.valsalio.didi.main.schudle.tools.getYyyyMMdd
import com.valsalio.didi.main.schudle.tools.getYyyyMMddHHmm
import com.valsalio.didi.main.schudle.tools.getYyyyMMddHHmm2
import com.valsalio.didi.model.EventBusBean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_room_s.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class Room1Fragment : BaseFragment() {

    companion object {

        /**
         * The bundle is empty, so the fragment reads all of its inputs from `ChooseRoomActivity`.
         */
        fun newInstance(): Room1Fragment {

            val args = Bundle()

            val fragment = Room1Fragment()
            fragment.arguments = args
            return fragment
        }
    }

    private var adapter: RoomSelectAdapter? = null

    /**
     * Click positions index into this list, so it must hold the same rooms, in the same order, as
     * the adapter data. Both are set from the same response.
     */
    private var lists = ArrayList<MeetingRoomList>()
    override fun initView(rootView: View, savedInstanceState: Bundle?) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The list setup runs after the fragment's view exists, so the synthetic view references
        // resolve.
        initListView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    fun initListView() {
        ll_room_sx.visibility = View.GONE
        adapter = RoomSelectAdapter(lists)
        adapter?.bindToRecyclerView(space_recyclerView)
        adapter?.setNewData(lists)
        adapter!!.setOnItemClickListener { adapter, view, i ->
            if (ViewUtil.fastDoubleClick())
                return@setOnItemClickListener
            EventBus.getDefault().post(
                EventBusBean(
                    841, lists[i].name, "" + lists[i].id,
                    "" + ChooseRoomActivity.startTime, "" + ChooseRoomActivity.endTime
                )
            )


        }

        ev_kyd.visibility = View.VISIBLE

        // The start and end times are compared by the start of their days. On the same day the
        // date is written once followed by two times. Otherwise both full date-times are shown.
        if (beginOfDay(ChooseRoomActivity.startTime).timeInMillis==beginOfDay(ChooseRoomActivity.endTime).timeInMillis){
            ev_kyd.text = "以下是“"+getMd(ChooseRoomActivity.startTime)+" "+getHHmm(ChooseRoomActivity.startTime)+"-"+getHHmm(
                ChooseRoomActivity.endTime
            )+"” 可用的会议室"
        }else{
            ev_kyd.text = "以下是“"+getYyyyMMddHHmm2(ChooseRoomActivity.startTime)+"-"+getYyyyMMddHHmm2(ChooseRoomActivity.endTime)+"” 可用的会议室"

        }
        getMeeting()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateMembers(message1: EventBusBean) {


            // Code 903 is matched but has no action, and every other code is ignored.
            when (message1.code) {
                903 -> {


                }


            }



    }


    private fun getMeeting() {
        val map = LinkedHashMap<String, Any>()
        // "time" comes from `selectDate`, while "startTime" and "endTime" join a date and an HH:mm
        // time with a single space.
        map["time"] = getYyyyMMddHHmm(ChooseRoomActivity.selectDate)
        map["endTime"] =
            getYyyyMMdd(ChooseRoomActivity.endTime) + " " + getHHmm(ChooseRoomActivity.endTime)
        map["startTime"] =
            getYyyyMMdd(ChooseRoomActivity.startTime) + " " + getHHmm(ChooseRoomActivity.startTime)


        RetrofitClient1.get()
            .retrofit
            .create(ApiService::class.java)
            .getMeeting(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<MeetingBean>() {
                override fun onSuccess(data: MeetingBean?) {
                    // The response can arrive after the view is destroyed, and then touching the
                    // synthetic views would fail, so the update is skipped.
                    if (view == null) return
                    lists.clear()
                    lists.addAll(data!!.meetingRoomList)
                    adapter?.setNewData(data.meetingRoomList)

                    // An empty result shows the placeholder image instead of the list.
                    if(lists.isEmpty()){
                        iv_queshen.visibility = View.VISIBLE
                        space_recyclerView.visibility = View.GONE

                    }else {
                        iv_queshen.visibility = View.GONE
                        space_recyclerView.visibility = View.VISIBLE

                    }

                    // The selected day, the meeting query results and the room list are combined
                    // into one object for the adapter.
                    val flowDailyMeetingRoom = FlowDailyMeetingRoom(
                        ChooseRoomActivity.selectDate,
                        data.meetingQueryRespList,
                        data.meetingRoomList
                    )
                    adapter?.setFlowDailyMeetingRoom(flowDailyMeetingRoom)

                }

                override fun onError(e: Throwable) {
                    // On failure, handling is left to `BaseObserver`, and the list keeps its
                    // previous rooms.
                    super.onError(e)

                }
            })
    }

    override fun getLayoutResId(): Int {

        return R.layout.activity_room_s
    }

    override fun initData() {

    }
}
