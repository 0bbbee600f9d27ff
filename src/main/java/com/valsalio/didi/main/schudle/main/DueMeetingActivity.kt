/*
 * Shows one meeting room's bookings for a single day on a ScheduleGroup and lets the user book a
 * free slot. initView reads the room, day and fromType from the intent, writes the day bounds into
 * ScheduleConfig and installs a provider that getdata fills from ScheduleConfig.meets. A chosen
 * slot arrives as an EventBus event with code 838, which sets startTime and endTime and shows the
 * booking bar. The book button and the create-task callback then either post event 850 and finish
 * (fromType 2) or open a creation screen with the range. The companion fields are static, so each
 * initView overwrites them for every instance.
 */
package com.valsalio.didi.main.schudle.main

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.valsalio.didi.R
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.main.schudle.ScheduleConfig
import com.valsalio.didi.main.schudle.ScheduleGroup
import com.valsalio.didi.main.schudle.base.DailyTaskModel
import com.valsalio.didi.main.schudle.base.IScheduleModel
import com.valsalio.didi.main.schudle.model.MeetingQueryRespList
import com.valsalio.didi.main.schudle.model.MeetingRoomList
import com.valsalio.didi.main.schudle.tools.beginOfDay
import com.valsalio.didi.main.schudle.tools.endOfDay
import com.valsalio.didi.main.schudle.tools.getDayOfWeekText
import com.valsalio.didi.main.schudle.tools.getHHmm
import com.valsalio.didi.main.schudle.tools.getMd
import com.valsalio.didi.main.schudle.tools.nowMillis
import com.valsalio.didi.model.EventBusBean
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.utils.StringUtil
import com.qmuiteam.qmui.layout.QMUIButton

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 预定会议室
 */


class DueMeetingActivity : BaseActivity() {
    /**
     * Cast from the "meet" extra in initView; every later use dereferences it with !!, so initView
     * must run before getdata, the click handlers or the event handler.
     */
    var meet: MeetingRoomList? = null
    /**
     * Bounds of the selected slot in epoch millis; only the 838 event sets them, so both stay 0
     * until a slot is picked.
     */
    var startTime: Long = 0
    var endTime: Long = 0
    /**
     * True when time falls on the current date; getdata uses it to decide whether to add the
     * elapsed-time block.
     */
    var isToDay = false

    companion object{
        var time=nowMillis
        var fromType=0
    }

    override fun initView() {
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
        meet = intent.getSerializableExtra("meet") as MeetingRoomList
         time = intent.getLongExtra("time", nowMillis)
        // These bounds come from the chosen day, not the current one; for example, a time of 14:30
        // gives a range that starts at that day's beginOfDay.
        ScheduleConfig.roomBeginTime=beginOfDay(time).timeInMillis
        ScheduleConfig.roomEndTime=endOfDay(time).timeInMillis
        fromType = intent.getIntExtra("fromType",0)
        val roomdec = intent.getStringExtra("roomdec")
        var timedec=""
        // The code compares day starts rather than raw millis, so any moment on today's date
        // counts as today.
        if (beginOfDay(nowMillis).timeInMillis== beginOfDay(time).timeInMillis){
            timedec = getMd(time) + " " + getDayOfWeekText(time)+"(今天)"
            isToDay = true
        }else{
            isToDay = false
            timedec = getMd(time) + " " + getDayOfWeekText(time)
        }



        // The provider and click callback are installed before the schedule group is given its
        // day.
        initializeScheduleConfig()
        initToolbar(false, timedec, backIconRes())
        findViewById<TextView>(R.id.room_name).text = meet!!.name
        findViewById<TextView>(R.id.room_shebei).text = roomdec
        // When the address is null or empty, the row is hidden rather than left blank.
        if (StringUtil.isNotEmptyOrNull(meet!!.address)) {
            findViewById<TextView>(R.id.meeting_address).visibility=View.VISIBLE
            findViewById<TextView>(R.id.meeting_address).text = meet!!.address
        } else {
            findViewById<TextView>(R.id.meeting_address).visibility=View.GONE
        }


        findViewById<ScheduleGroup>(R.id.schedule_group).setFocusedDayTime(ScheduleConfig.roomBeginTime)
        findViewById<ScheduleGroup>(R.id.schedule_group).setSelectedDayTime(ScheduleConfig.roomBeginTime)
        findViewById<QMUIButton>(R.id.btn_yuding)
            .setOnClickListener {
                // For fromType 2, the room and range go back through event 850 and the screen
                // closes instead of opening a creation screen.
                if (fromType==2) {
                    EventBus.getDefault().post(
                        EventBusBean(
                            850,
                            meet!!.name,
                            "" + meet!!.id, "" + startTime, "" + endTime
                        )
                    )
                    finish()
                }else if (fromType==4||fromType==2){
                    // CreateMeetingActivity receives the caller's fromType unchanged.
                    startActivity(
                        Intent(this, CreateMeetingActivity::class.java)
                        .putExtra("startTime", startTime)



                        .putExtra("endTime", endTime)
                        .putExtra("roomName", meet!!.name)
                        .putExtra("roomId", meet!!.id)
                        .putExtra("fromType", fromType)
                    )
                }else{
                    // Any other fromType opens CreateSchudelActivity with fromType forced to 1 and
                    // "postion" set to 1.
                    startActivity(
                        Intent(this, CreateSchudelActivity::class.java)
                            .putExtra("startTime", startTime)
                            .putExtra("endTime", endTime)
                            .putExtra("roomName", meet!!.name)
                            .putExtra("roomId", meet!!.id)
                            .putExtra("fromType", 1)
                            .putExtra("postion", 1)
                    )
                }
            }
    }

    private fun initializeScheduleConfig() {
        // The provider ignores both of its arguments and rebuilds the list through getdata on
        // every call.
        ScheduleConfig.scheduleModelsProvider= { f, e ->
            getdata()
        }

        // This callback has no CreateMeetingActivity branch, so here a fromType of 4 also opens
        // CreateSchudelActivity.
        ScheduleConfig.onCreateTaskClickBlock = {
            if (fromType==2){
                EventBus.getDefault().post(
                    EventBusBean(
                        850,
                        meet!!.name, "" + meet!!.id, "" + startTime, "" + endTime
                    )
                )
                finish()
            }else {

                startActivity(
                    Intent(mContext, CreateSchudelActivity::class.java)
                        .putExtra("startTime", startTime)
                        .putExtra("endTime", endTime)
                        .putExtra("roomName", meet!!.name)
                        .putExtra("roomId", meet!!.id)
                        .putExtra("fromType", 1)
                        .putExtra("postion", 1)
                )
            }

        }





    }

    /**
     * Converts this room's entries in ScheduleConfig.meets into DailyTaskModel items, caches the
     * list in ScheduleConfig.dailyTasks and returns that same list.
     */
    fun getdata(): MutableList<IScheduleModel> {
        var isupdata=false
        val arrayListOf = arrayListOf<IScheduleModel>()

        // Meetings for other rooms are dropped by comparing meetingRoomId with the current room's
        // id.
        ScheduleConfig.meets.filter {
            it.meetingRoomId == meet!!.id
        }.forEach {
            var mTaskModel = DailyTaskModel()
            mTaskModel.name=it.name
            mTaskModel.startTime = it.startTime
            mTaskModel.endTimes = it.endTimeConfig
            // The start and end strings are parsed with toLong, so a non-numeric value throws
            // NumberFormatException.
            mTaskModel.beginTime=it.startTime.toLong()
            mTaskModel.sortTime= it.endTime.toLong()
            mTaskModel.title = it.name
            mTaskModel.createName = it.createName
            mTaskModel.username = it.createUserName
            // For example, a start of 1000 and an end of 4600 give a duration of 3600.
            mTaskModel.duration= it.endTime.toLong()-it.startTime.toLong()
            mTaskModel.id = it.id

            arrayListOf.add(mTaskModel)

            // Only on today, any meeting longer than 86300000 sets isupdata, and then no
            // elapsed-time block is added.
            if (isToDay){
                if ( mTaskModel.duration>86300000 ) {
                    isupdata = true
                }
            }

        }

        // For today, block out the part of the day that has already passed
        if (!isupdata){
            if(isToDay) {
                // At 09:15 this block runs from the day start to now, with a duration of
                // 33,300,000 ms.
                var mTaskModel = DailyTaskModel()
                mTaskModel.name = "sdsd"
                mTaskModel.startTime = "" + beginOfDay(nowMillis).timeInMillis
                mTaskModel.endTimes = "" + nowMillis
                mTaskModel.beginTime = beginOfDay(nowMillis).timeInMillis
                mTaskModel.sortTime = nowMillis
                mTaskModel.title = "ss"
                // The block is attributed to the current user id.
                mTaskModel.createName = SpUtil.getUserId()
                mTaskModel.duration = (nowMillis -    beginOfDay(nowMillis).timeInMillis)
                mTaskModel.id = 1
                arrayListOf.add(mTaskModel)
            }
        }

        ScheduleConfig.dailyTasks = arrayListOf
        return arrayListOf
    }



    /**
     * Runs on the main thread; code 838 carries the selected start in value and the end in value1
     * as numeric strings.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateMembers(message: EventBusBean) {
        if (message.code == 838) {
            val selectedStart = message.value.toLong()

            // Selections that start after the end of the shown day are ignored.
            if(endOfDay(time).timeInMillis<selectedStart){
                return
            }
            startTime = selectedStart
            endTime = message.value1.toLong()

            findViewById<LinearLayout>(R.id.room_yuding).visibility = View.VISIBLE
            var timedec=""
            // The "(今天)" suffix depends on startTime's day, while the date text always comes from
            // time.
            if (beginOfDay(nowMillis).timeInMillis== beginOfDay(startTime).timeInMillis){
                timedec = getMd(time) + " " + getDayOfWeekText(time)+"(今天)"
            }else{
                timedec = getMd(time) + " " + getDayOfWeekText(time)
            }
            val endOfDay = endOfDay(time)
            // An end past the end of the day is snapped to beginOfDay(endTime) and shown as 24:00;
            // for example, 22:00 to 01:00 the next day stores midnight of that next day.
            if( endOfDay.timeInMillis<endTime  ){
                endTime = beginOfDay(endTime).timeInMillis
                findViewById<TextView>(R.id.room_time).text = timedec + " " + getHHmm(startTime) + "-24:00"
            }else{
                findViewById<TextView>(R.id.room_time).text = timedec + " " + getHHmm(startTime) + "-" + getHHmm(endTime)
            }

        } else if (message.code == 839) {
            // Code 839 hides the booking bar, and code 847 closes the screen.
            findViewById<LinearLayout>(R.id.room_yuding).visibility = View.GONE
        }else if (message.code == 847) {
            finish()
        }
    }
    override fun getLayoutResId(): Int {
        return R.layout.activity_due_meeting
    }
}
