/*
 * Shows the meeting rooms available on the day held in ChooseRoomActivity.selectDate, filtered by
 * location, headcount and device choices kept in ScheduleConfig. The filter dialogs and the date
 * picker write their choice into that shared static state, update their header label, then post
 * EventBusBean code 849. This fragment listens for that code and reloads through getMeeting, so
 * every filter change ends in a fresh request built from the current shared state. The list is
 * built in onActivityCreated because it needs the inflated view, and tapping a room opens
 * DueMeetingActivity for it.
 */
package com.valsalio.didi.main.schudle.main

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.utils.ViewUtil
import com.valsalio.didi.base.BaseFragment
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient1
import com.valsalio.didi.main.schudle.ScheduleConfig
import com.valsalio.didi.main.schudle.adapter.RoomSelectAdapter
import com.valsalio.didi.main.schudle.list.FlowDailyMeetingRoom
import com.valsalio.didi.main.schudle.model.MeetingBean
import com.valsalio.didi.main.schudle.model.MeetingRoomList
import com.valsalio.didi.main.schudle.model.RoomTypeBean
import com.valsalio.didi.main.schudle.tools.beginOfDay
import com.valsalio.didi.main.schudle.tools.dayOfInt2
import com.valsalio.didi.main.schudle.tools.getHHmm
import com.valsalio.didi.main.schudle.tools.getMd
import com.valsalio.didi.main.schudle.tools.getNowMillis
import com.valsalio.didi.main.schudle.tools.getYyyyMMdd
import com.valsalio.didi.main.schudle.tools.getYyyyMMddHHmm
import com.valsalio.didi.main.schudle.view.ChangeQx1ListDialog
import com.valsalio.didi.main.schudle.view.ChooseTypeDxList2Dialog
import com.valsalio.didi.model.EventBusBean
import com.valsalio.didi.utils.DateTimeUtils
import com.valsalio.didi.view.QMUIAlphaLinearLayout2
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class Room2Fragment : BaseFragment(){
    companion object {
        fun newInstance(): Room2Fragment {
            val args = Bundle()
            val fragment = Room2Fragment()
            fragment.setArguments(args)
            return fragment
        }
    }
    /**
     * Created in initListView; until then it is null, which is why every use goes through a safe
     * call.
     */
    private var adapter:RoomSelectAdapter?=null
    /**
     * Rebuilt on each initEndTime call, so it always opens on the current selectDate.
     */
    var pvTime1: TimePickerView? = null
    /**
     * Kept in step with the adapter's data so that click positions index the same room; onSuccess
     * replaces its contents on each load.
     */
    private val lists=ArrayList<MeetingRoomList>()
    /**
     * Comma-joined labels of the selected devices, handed back to the device dialog; it falls back
     * to the placeholder "设备" when nothing is selected.
     */
    var labe=""
    override fun initView(rootView: View, savedInstanceState: Bundle?) {
        // The check keeps a repeated initView from registering twice, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

    }

    override fun initData() {

    }
    /**
     * initListView calls requireView(), so it must run only after the view exists.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initListView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    fun initListView(){
        val data = "" + getYyyyMMdd(ChooseRoomActivity.selectDate)
        // Compares both instants reduced to the start of their day, so any time on the current day
        // shows "今天"; for example, selectDate at 15:00 and now at 09:00 on the same day give equal
        // midnights. Any other day shows month and day from getMd.
        val weekly = if (beginOfDay(ChooseRoomActivity.selectDate).timeInMillis == beginOfDay(
                getNowMillis()
            ).timeInMillis
        ) "今天" else "" + getMd(
            ChooseRoomActivity.selectDate
        )
        requireView().findViewById<TextView>(R.id.date_meeting).text=weekly
        // Hides ev_kyd and shows the filter bar ll_room_sx.
        requireView().findViewById<TextView>(R.id.ev_kyd).visibility=View.GONE
        requireView().findViewById<LinearLayout>(R.id.ll_room_sx).visibility=View.VISIBLE
        adapter= RoomSelectAdapter(lists)
        adapter?.bindToRecyclerView(requireView().findViewById(R.id.space_recyclerView))
        //填充数据
        adapter?.setNewData(lists)
        adapter?.setOnItemClickListener { adapter, view, position ->
            if (ViewUtil.fastDoubleClick()) {
                return@setOnItemClickListener
            }
            val it=Intent(view.context,DueMeetingActivity::class.java)
            it.putExtra("meet",lists.get(position))
            it.putExtra("time", ChooseRoomActivity.selectDate)
            it.putExtra("roomdec",
                ScheduleConfig.getRoomDec(lists.get(position)))
            // fromType values 2 and 4 are passed through unchanged; any other value is sent as 1.
            if (ChooseRoomActivity.fromType==2||ChooseRoomActivity.fromType==4){
                it.putExtra("fromType", ChooseRoomActivity.fromType)
            }else{
                it.putExtra("fromType",1)
            }
            view.context.startActivity(it)
        }
        // First load for the selected day; later loads come from the 849 events.
        getMeeting(ChooseRoomActivity.selectDate)
        requireView().findViewById<QMUIAlphaLinearLayout2>(R.id.room_adress).setOnClickListener {
            showDialog()
        }
        requireView().findViewById<QMUIAlphaLinearLayout2>(R.id.room_pople).setOnClickListener {
            showDialog1()
        }
        requireView().findViewById<QMUIAlphaLinearLayout2>(R.id.room_shebei).setOnClickListener {
            showDialog2()
        }
        requireView().findViewById<QMUIAlphaLinearLayout2>(R.id.room_date).setOnClickListener {
            // Rebuilt before showing so the picker opens on the day chosen most recently.
            initEndTime()
            pvTime1?.show()
        }
        initEndTime()
    }

    /**
     * Builds a picker with only year, month and day wheels; the first three type flags are true.
     * Selection is limited to the range from today to endDate, and the picker starts on
     * selectDate.
     */
    fun initEndTime() {
        // 控制时间范围
        val calendar:Calendar=Calendar.getInstance()
        val selectedDate =  dayOfInt2(ChooseRoomActivity.selectDate)
        val startDate =  dayOfInt2(getNowMillis())
        val endDate = Calendar.getInstance()
        // Kotlin's indexed assignment calls Calendar.set(year, month, day); the month is
        // zero-based, so 11 is the twelfth month.
        endDate[2099, 11] = 31

        pvTime1 = TimePickerBuilder(mContext, OnTimeSelectListener { date, v ->
            requireView().findViewById<TextView>(R.id.date_meeting).text=getMd(date.time)
            ChooseRoomActivity.selectDate=dayOfInt2(date.time).timeInMillis
            // The new day's yyyyMMdd is joined with the old HH:mm and parsed again, so only the
            // date part changes; a 14:30 start stays 14:30 on the chosen day.
            val nL2S1 = getYyyyMMdd(date.time) + getHHmm(ChooseRoomActivity.startTime)
            ChooseRoomActivity.startTime = DateTimeUtils.dateToStamp1(nL2S1)
            val nL2S = getYyyyMMdd(date.time) + getHHmm(ChooseRoomActivity.endTime)
            ChooseRoomActivity.endTime = DateTimeUtils.dateToStamp1(nL2S)
            // Code 849 makes onUpdateMembers reload the room list.
            EventBus.getDefault().post(EventBusBean(849))
        }).setType(booleanArrayOf(true, true, true, false, false, false))
            .isCenterLabel(false).setRangDate(startDate, endDate).setDate(selectedDate)
            .setLineSpacingMultiplier(2.5f).setSubmitColor(mContext.getColor(R.color.color_2d97f8))
            .setCancelColor(mContext.getColor(R.color.color_666666))
            .setMinuteList(mutableListOf(0, 15, 30, 45))
            .build()
    }

    /**
     * Location filter dialog. The id of the current choice, or -1 when there is none, is passed as
     * a string to preselect it.
     */
    fun showDialog() {
        var type = -1
        if (ScheduleConfig.roomCity1 != null) {
            type = ScheduleConfig.roomCity1!!.id!!
        }
        ChangeQx1ListDialog(
            mContext,
            ScheduleConfig.qxss,
            "" + type,
            "地点",
            object :ChangeQx1ListDialog.OnItemClick{
                override fun setOnItemClick(position: Int) {
                    // Stores the picked qxss entry; getMeeting later sends its value as "city".
                    ScheduleConfig.roomCity1 = ScheduleConfig.qxss[position]
                    requireView().findViewById<TextView>(R.id.city_meeting)
                        .setText(ScheduleConfig.roomCity1!!.label!!)
                    EventBus.getDefault().post(EventBusBean(849))
                }

                override fun setOnRemoveClick(sdsd: String) {
                    // Clearing sets the filter to null, so getMeeting leaves out "city", and the
                    // label returns to the "地点" placeholder.
                    ScheduleConfig.roomCity1 = null
                    requireView().findViewById<TextView>(R.id.city_meeting).text="地点"
                    EventBus.getDefault().post(EventBusBean(849))
                }

            }
        ).show()
    }

    /**
     * Headcount filter dialog. It works like showDialog, but uses qxss1 and roomPople1, and its
     * value is sent as "type".
     */
    fun showDialog1() {
        var type = -1
        if (ScheduleConfig.roomPople1 != null) {
            type = ScheduleConfig.roomPople1!!.id!!
        }
        ChangeQx1ListDialog(
            mContext,
            ScheduleConfig.qxss1,
            "" + type,
            "人数",
            object :ChangeQx1ListDialog.OnItemClick{
                override fun setOnItemClick(position: Int) {
                    ScheduleConfig.roomPople1 = ScheduleConfig.qxss1[position]
                    requireView().findViewById<TextView>(R.id.pople_meeting)
                        .setText(ScheduleConfig.roomPople1!!.label!!)
                    EventBus.getDefault().post(EventBusBean(849))
                }

                override fun setOnRemoveClick(sdsd: String) {
                    ScheduleConfig.roomPople1 = null
                    requireView().findViewById<TextView>(R.id.pople_meeting).text="人数"
                    EventBus.getDefault().post(EventBusBean(849))
                }

            }
        ).show()
    }

    /**
     * Device filter dialog. roomid1 holds the comma-joined values of the selected devices, and
     * "-1" means none.
     */
    fun showDialog2() {
        ChooseTypeDxList2Dialog(
            this@Room2Fragment.mContext,
            ScheduleConfig.qxss2, "" + ScheduleConfig.roomid1, "设备", 2,
            labe,
            object:ChooseTypeDxList2Dialog.OnItemClick{
                override fun setOnItemClick(position: Int) {
                    // A single pick replaces roomid1 with just that device's value.
                    ScheduleConfig.roomid1= "" + ScheduleConfig.qxss2[position].value
                    requireView().findViewById<TextView>(R.id.shebei_meeting).text= ScheduleConfig.qxss2[position].label!!
                    EventBus.getDefault().post(EventBusBean(849))
                }
                override fun setOnRemoveClick(
                    sdsd: String,
                    ss: String,
                    list: java.util.ArrayList<RoomTypeBean>
                ) {
                    // An empty list from the dialog resets the filter to none.
                    if (list.isEmpty()) {
                        labe = "设备"
                        ScheduleConfig.roomid1 = "-1"
                        requireView().findViewById<TextView>(R.id.shebei_meeting).text=labe
                        EventBus.getDefault().post(EventBusBean(849))
                    } else {
                        // Keeps the dialog's list, including its select flags, so the next open
                        // shows the same ticks.
                        ScheduleConfig.qxss2=list
                        labe = ""
                        // Joins the selected entries in list order. With entries A (value 3) and C
                        // (value 7) selected, labe becomes "A,C" and roomid1 becomes "3,7".
                        for (bean in ScheduleConfig.qxss2) {
                            if (bean.select!!) {
                                if (labe == "") {
                                    labe = bean.label!!
                                    ScheduleConfig.roomid1 = bean.value!!
                                } else {
                                    labe = labe + "," + bean.label
                                    ScheduleConfig.roomid1 = (ScheduleConfig.roomid1 + ","
                                            + bean.value)
                                }
                            }
                        }
                        // No entry was selected, so the placeholder and the "-1" sentinel are
                        // restored.
                        if (labe == "") {
                            labe = "设备"
                            ScheduleConfig.roomid1 = "-1"
                        }
                        requireView().findViewById<TextView>(R.id.shebei_meeting).text=labe
                        EventBus.getDefault().post(EventBusBean(849))
                    }
                }
            }).show()
    }

    /**
     * Queries rooms for the given time. LinkedHashMap keeps the parameters in insertion order, and
     * each filter is added only when it is set.
     */
    private fun getMeeting(time: Long) {
        val map: MutableMap<String, Any> = LinkedHashMap()
        map["time"] = getYyyyMMddHHmm(time)
        if (ScheduleConfig.roomCity1 != null) {
            map["city"] = ScheduleConfig.roomCity1!!.value!!
        }
        if (ScheduleConfig.roomPople1 != null) {
            map["type"] = ScheduleConfig.roomPople1!!.value!!
        }
        // Both the empty string and "-1" mean that no devices are chosen, so "devices" is left
        // out.
        if (ScheduleConfig.roomid1 != "" && ScheduleConfig.roomid1 != "-1") {
            map["devices"] = ScheduleConfig.roomid1
        }
        RetrofitClient1.Companion.get().retrofit.create(ApiService::class.java)
            .getMeeting(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<MeetingBean>() {
                override fun onSuccess(data: MeetingBean?) {
                    // The response can arrive after the view is destroyed; without this check
                    // requireView would throw.
                    if (view == null) return
                    lists.clear()
                    // The booking list is also stored in ScheduleConfig.meets, where it can be
                    // read beyond this fragment.
                    ScheduleConfig.meets=data!!.meetingQueryRespList
                    lists.addAll(data.meetingRoomList)
                    // The adapter gets the response list while lists holds the same items in the
                    // same order, so click positions still match.
                    adapter?.setNewData(data.meetingRoomList)
                    // An empty result shows the iv_queshen empty view in place of the list.
                    if (lists.isEmpty()){
                        requireView().findViewById<TextView>(R.id.iv_queshen).visibility=View.VISIBLE
                        requireView().findViewById<RecyclerView>(R.id.space_recyclerView).visibility=View.GONE
                    }else{
                        requireView().findViewById<TextView>(R.id.iv_queshen).visibility=View.GONE
                        requireView().findViewById<RecyclerView>(R.id.space_recyclerView).visibility=View.VISIBLE
                    }

                    // Combines the queried day with the bookings and the rooms so the adapter can
                    // draw each room's daily schedule.
                    val mO =
                       FlowDailyMeetingRoom(time, data.meetingQueryRespList, data.meetingRoomList)
                    adapter?.setFlowDailyMeetingRoom(mO)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                }
            })
    }


    /**
     * Handles code 849, posted by this fragment's filters and picker and by any other sender of
     * that code. It reloads for the current selectDate and ignores all other codes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateMembers(message: EventBusBean) {
        if (message.code == 849) {
           getMeeting(ChooseRoomActivity.selectDate)
        }
    }
    override fun getLayoutResId(): Int {
        return R.layout.activity_room_s
    }

}
