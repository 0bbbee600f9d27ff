/*
 * Loads an existing schedule entry by EditSchudleActivity.meetingId, fills the form, lets the user
 * change times, duration, reminders, room and participants, and posts the update. Two async
 * requests start together: the entry details and the reminder list. Whichever finishes second
 * applies the saved reminder selection to qxs1. Start and end are epoch milliseconds in startTime
 * and endTime. startTimeId 6 means the end is picked explicitly; any other value means endTime is
 * startTime plus duration minutes. Participant, room and time choices arrive as EventBus codes
 * 840, 841 and 848 with static ChatManager and CreateSchudelActivity state, and a successful save
 * posts code 847 and closes the screen.
 */
package com.valsalio.didi.main.schudle.main

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient1
import com.valsalio.didi.main.im.message.ChatManager
import com.valsalio.didi.main.organizational.OrganInfo
import com.valsalio.didi.main.schudle.adapter.PopleSelectAdapter
import com.valsalio.didi.main.schudle.model.RoomTypeBean
import com.valsalio.didi.main.schudle.model.SchudleBean
import com.valsalio.didi.main.schudle.model.UserList
import com.valsalio.didi.main.schudle.tools.*
import com.valsalio.didi.main.schudle.view.ChooseTypeDxListDialog
import com.valsalio.didi.main.schudle.view.ChooseTypeListDialog
import com.valsalio.didi.model.EventBusBean
import com.valsalio.didi.utils.DateTimeUtils
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.utils.StringUtil
import com.valsalio.didi.utils.ToastUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.Calendar

import kotlinx.android.synthetic.main.fragment_create_schudle.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Extends BaseActivity and fills its getLayoutResId, initView and initData hooks.
 */
class EditSchudle1Fragment : BaseActivity() {
    override fun getLayoutResId(): Int {
        return R.layout.fragment_create_schudle
    }


    override fun initView() {
        // Kept in EditSchudleActivity's static meetingId so initData and later requests read the
        // same id. A missing extra becomes an empty string, which is still sent to
        // scheduleDetails.
        EditSchudleActivity.meetingId = intent.getStringExtra("meetingId")?:""
        // The adapter wraps cyrs itself, so refilling cyrs in place and calling setNewData
        // refreshes the strip.
        cyr_recyclerView.layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        cyr_recyclerView.adapter = adapter
        // At this point meetingDetailBean is still null, so initTime computes default times. The
        // details callback calls it again with the loaded values.
        initTime()
        initType()
        meetingDetails(EditSchudleActivity.meetingId)
        // pvTime is built in initTime, but pvTime1 only in initEndTime, so the end row does
        // nothing until end-time mode has been entered.
        ll_start_time.setOnClickListener { pvTime?.show() }
        ll_huiyisc.setOnClickListener { showDialog() }
        ll_end_time.setOnClickListener { pvTime1?.show() }
        ll_tx.setOnClickListener { showDialog1() }
        room_ll.setOnClickListener {
            val intent = Intent(mContext, ChooseRoomActivity::class.java)
            intent.putExtra("startTime", startTime)
            intent.putExtra("endTime", endTime)
            startActivity(intent)
        }
        // With participants already chosen, they go to the review screen through targetPeoples;
        // with none, the organisation picker opens. In the else branch cyrs is empty, so
        // targetOrganInfos ends up empty. Code 840 in onUpdateMembers reads the chosen people back
        // from targetOrganInfos.
        ll_cyr.setOnClickListener {
            if (cyrs.size > 0) {
                ChatManager.Instance().targetPeoples.clear()
                ChatManager.Instance().targetPeoples.addAll(cyrs)
                val intent = Intent(mContext, PeopleSelectdActivity::class.java)
                intent.putExtra("title", "参与人")
                intent.putExtra("startTime", startTime)
                intent.putExtra("endTime", endTime)
                startActivity(intent)
            } else {
                ChatManager.Instance().targetOrganInfos.clear()
                ChatManager.Instance().targetOrganInfos.addAll(cyrs)
                ChatManager.Instance().xzPeoples.clear()
                val intent = Intent(mContext, SelectPeopleForSchudelActivity::class.java)
                intent.putExtra("title", "组织架构")
                intent.putExtra("id", 0)
                intent.putExtra("pople", 0)
                intent.putExtra("forType", 1)
                startActivity(intent)
            }
        }

        save_schedule.setOnClickListener { saveSchedule() }
        // Default subject; meetingDetails replaces it with the loaded name.
        tv_create_name.setText(SpUtil.readUserBean().nickName + "的日程")
    }

    /**
     * Repeats the wiring of initView except reading the meetingId extra. If both hooks run, the
     * details and reminder requests go out twice, and the click listeners are replaced, not added.
     */
    override fun initData() {


        cyr_recyclerView.layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        cyr_recyclerView.adapter = adapter
        initTime()
        initType()
        meetingDetails(EditSchudleActivity.meetingId)
        ll_start_time.setOnClickListener { pvTime?.show() }
        ll_huiyisc.setOnClickListener { showDialog() }
        ll_end_time.setOnClickListener { pvTime1?.show() }
        ll_tx.setOnClickListener { showDialog1() }
        room_ll.setOnClickListener {
            val intent = Intent(mContext, ChooseRoomActivity::class.java)
            intent.putExtra("startTime", startTime)
            intent.putExtra("endTime", endTime)
            startActivity(intent)
        }
        ll_cyr.setOnClickListener {
            if (cyrs.size > 0) {
                ChatManager.Instance().targetPeoples.clear()
                ChatManager.Instance().targetPeoples.addAll(cyrs)
                val intent = Intent(mContext, PeopleSelectdActivity::class.java)
                intent.putExtra("title", "参与人")
                intent.putExtra("startTime", startTime)
                intent.putExtra("endTime", endTime)
                startActivity(intent)
            } else {
                ChatManager.Instance().targetOrganInfos.clear()
                ChatManager.Instance().targetOrganInfos.addAll(cyrs)
                ChatManager.Instance().xzPeoples.clear()
                val intent = Intent(mContext, SelectPeopleForSchudelActivity::class.java)
                intent.putExtra("title", "组织架构")
                intent.putExtra("id", 0)
                intent.putExtra("pople", 0)
                intent.putExtra("forType", 1)
                startActivity(intent)
            }
        }

        save_schedule.setOnClickListener { saveSchedule() }
        tv_create_name.setText(SpUtil.readUserBean().nickName + "的日程")

    }

    /**
     * Selected participants. The adapter holds this same list, so it is cleared and refilled
     * rather than reassigned.
     */
    var cyrs = arrayListOf<OrganInfo>()
    /**
     * Duration choices, built locally in initType.
     */
    var qxs = arrayListOf<RoomTypeBean>()
    /**
     * Reminder choices from the server. Their select marks are what saveSchedule turns into
     * remindType, and showDialog1 can swap in the dialog's list.
     */
    var qxs1 = arrayListOf<RoomTypeBean>()
    /**
     * Selected duration id. 6 means end-time mode, where endTime is picked directly and
     * saveSchedule sends endTime instead of duration.
     */
    var startTimeId = 2
    /**
     * Passed to the reminder dialog as the current choice; saveSchedule does not read it.
     */
    var tixiId = "7"
    /**
     * Comma-joined labels of the selected reminders, shown in tv_tix and handed to the dialog.
     */
    var labe = "5分钟前"
    /**
     * Empty means no room, so saveSchedule leaves out meetingRoomId and meetingRoomName.
     */
    var roomId = ""
    var meetingRoomName = ""
    private val adapter by lazy { PopleSelectAdapter(cyrs) }
    /**
     * Starts the reminder request, then fills qxs synchronously. Ids do not follow list order: 3小时
     * has id 7, and the custom entry, id 6 with duration 0, comes last. showDialog tests the id,
     * not the position.
     */
    fun initType() {
        getRoomType("schedule_remind_type")
        qxs.clear()
        qxs.add(RoomTypeBean().apply { id = 1;label = "15分钟";duration = 15 })
        qxs.add(RoomTypeBean().apply { id = 2;label = "30分钟";duration = 30 })
        qxs.add(RoomTypeBean().apply { id = 3;label = "45分钟";duration = 45 })
        qxs.add(RoomTypeBean().apply { id = 4;label = "1小时";duration = 60 })
        qxs.add(RoomTypeBean().apply { id = 5;label = "2小时";duration = 120 })
        qxs.add(RoomTypeBean().apply { id = 7;label = "3小时";duration = 180 })
        qxs.add(RoomTypeBean().apply { id = 6;label = "自定义选项";duration = 0 })
    }

    /**
     * Only the reminder type is requested here, and the result replaces the contents of qxs1.
     */
    private fun getRoomType(type: String) {
        val service = RetrofitClient1.get().retrofit.create(ApiService::class.java)
        service.getRoomType(type)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<ArrayList<RoomTypeBean>?>() {
                override fun onSuccess(qxs: ArrayList<RoomTypeBean>?) {
                    qxs1.clear()
                    qxs?.let {
                        qxs1.addAll(it)
                        // Default reminder: with four or more entries the third (index 2) starts
                        // selected; with three or fewer nothing is preselected.
                        if (qxs1.size > 3)
                            qxs1[2].select = true
                    }
                    // Covers details that arrived first: their remindType is applied now that qxs1
                    // has entries. If this callback runs first, meetingDetails applies it instead.
                    meetingDetailBean?.remindType?.let { applyRemindType(it) }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                }
            })
    }

    /**
     * Marks each entry whose value equals a comma-separated token and rebuilds labe in qxs1 order.
     * Example: remindType "3,1" over entries valued 1, 2, 3 selects the first and third, and labe
     * joins their labels first-then-third. Unknown tokens are ignored; if none match, labe and
     * tv_tix become empty.
     */
    private fun applyRemindType(remindType: String) {
        qxs1.forEach { it.select = false }
        remindType.split(",").forEach {
            qxs1.forEachIndexed { index, it1 ->
                if (it1.value == it) {
                    qxs1[index].select = true
                }
            }
        }
        labe = ""
        qxs1.forEach {
            if (it.select) {
                labe = if (labe == "") it.label else labe + "," + it.label
            }
        }
        tv_tix.text = labe
    }

    var pvTime: TimePickerView? = null
    var pvTime1: TimePickerView? = null
    var meetingDetailBean: SchudleBean? = null
    /**
     * Sets default start and end, then builds the start picker. meetingDetails and code 848 call
     * it again so the picker opens on the current startTime.
     */
    fun initTime() {
        val time = CreateSchudelActivity.startTime
        // With fromType 1, times and room are copied from CreateSchudelActivity's statics and the
        // explicit end-time mode is used. Otherwise, until the details load, the start is derived
        // from CreateSchudelActivity.startTime.
        if (CreateSchudelActivity.fromType == 1) {
            CreateSchudelActivity.startTime
            startTime = CreateSchudelActivity.startTime
            endTime = CreateSchudelActivity.endTime
            roomId = CreateSchudelActivity.roomId.toString() + ""
            room_tv_num.text = CreateSchudelActivity.roomName
            meetingRoomName = CreateSchudelActivity.roomName
            room_tv_num.setTextColor(mContext.getColor(R.color.color_333333))


            tv_start_time.text = getYyyyMMddHHmm(startTime)
            ll_huiyisc.visibility = View.GONE
            ll_end_time.visibility = View.VISIBLE
            tv_end_time.text = "" + getYyyyMMddHHmm(endTime)
            startTimeId = 6
        } else if (meetingDetailBean == null) {
            // When beginOfDayFor9(time) is later than now, it becomes the start. Otherwise
            // dayOfInt1 or dayOfInt is used, chosen by comparing DateTimeUtils.getDayOfMin(time)
            // with 50.
            if (beginOfDayFor9(time).timeInMillis > nowMillis) {
                startTime = beginOfDayFor9(time).timeInMillis
                tv_start_time.text = getYyyyMMddHHmm(startTime)
            } else {
                val deys = DateTimeUtils.getDayOfMin(time)


                if (deys >= 50) {
                    tv_start_time.text = getYyyyMMddHHmm(dayOfInt1(time))
                    startTime = dayOfInt1(time).timeInMillis
                } else {
                    tv_start_time.text = getYyyyMMddHHmm(dayOfInt(time))
                    startTime = dayOfInt(time).timeInMillis
                }
            }

            // On the first call duration is still 0, so endTime equals startTime. With duration
            // 30, endTime would be startTime + 1,800,000 ms.
            endTime = startTime + duration * 60 * 1000
        }


        val selectedDate: Calendar = Calendar.getInstance()
        // The wheel opens on dayOfInt2(startTime). Selection runs from dayOfInt2(now) to 31
        // December 2099, since Calendar months are zero-based and 11 is December.
        val c: Calendar = dayOfInt2(startTime)

        val startDate: Calendar = Calendar.getInstance()
        val kx = dayOfInt2(nowMillis)

        val endDate: Calendar = Calendar.getInstance()
        endDate.set(2099, 11, 31)
        // Year-to-minute wheels, no seconds; setMinuteList limits minutes to 0, 15, 30 and 45.
        pvTime = TimePickerBuilder(
            mContext

        ) { date, v -> //选中事件回调
            tv_start_time.text = getYyyyMMddHHmm(date.time)
            // Picking a new start also moves the end by the current duration, except in
            // explicit end-time mode.
            startTime = dayOfInt2(date.time).timeInMillis
            if (startTimeId != 6) endTime = startTime + duration * 60 * 1000
        }
            .setType(booleanArrayOf(true, true, true, true, true, false))
            .isCenterLabel(false)
            .setRangDate(kx, endDate)
            .setDate(c)
            .setContentTextSize(15)
            .setLineSpacingMultiplier(2.5f)
            .setSubmitColor(mContext.getColor(R.color.color_2d97f8))
            .setCancelColor(mContext.getColor(R.color.color_666666))
            .setMinuteList(
                intArrayOf(
                    0,
                    15,
                    30, 45
                ).toMutableList()
            )
            .build()
    }

    var startTime = 0L
    var endTime = 0L
    /**
     * Must run after endTime is set, because the wheel opens on dayOfInt22(endTime). Its callback
     * changes only endTime, so in end-time mode start and end move independently, and saveSchedule
     * refuses an end that is not after the start.
     */
    fun initEndTime() {
        val c: Calendar = dayOfInt22(endTime)
        val startDate: Calendar = Calendar.getInstance()
        val kx = dayOfInt2(nowMillis)
        val endDate: Calendar = Calendar.getInstance()
        endDate.set(2099, 11, 31)
        pvTime1 = TimePickerBuilder(
            mContext

        ) { date, v -> //选中事件回调
            tv_end_time.text = getYyyyMMddHHmm(date.time)
            endTime = dayOfInt2(date.time).timeInMillis
        }
            .setType(booleanArrayOf(true, true, true, true, true, false))
            .isCenterLabel(false)
            .setRangDate(kx, endDate)
            .setDate(c)
            .setContentTextSize(15)
            .setLineSpacingMultiplier(2.5f)
            .setSubmitColor(mContext.getColor(R.color.color_2d97f8))
            .setCancelColor(mContext.getColor(R.color.color_666666))
            .setMinuteList(
                intArrayOf(
                    0,
                    15,
                    30, 45
                ).toMutableList()

            ).build()
    }

    var duration = 0L
    /**
     * Duration dialog over qxs, with the current startTimeId passed as a string.
     */
    fun showDialog() {
        val dialog = ChooseTypeListDialog(
            mContext,
            qxs, startTimeId.toString() + "", "时长",
            object : ChooseTypeListDialog.OnItemClick {
                override fun setOnItemClick(position: Int) {
                    // The custom entry switches to end-time mode with a 30-minute default: a 10:00
                    // start gives a 10:30 end (1,800,000 ms later). The end picker is built here
                    // because it opens on endTime.
                    if (qxs[position].id == 6) {

                        startTimeId = 6
                        ll_huiyisc.visibility = View.GONE
                        ll_end_time.visibility = View.VISIBLE
                        endTime = startTime + 30 * 60 * 1000

                        tv_end_time.text = "" + getYyyyMMddHHmm(endTime)
                        initEndTime()
                    } else {
                        // A fixed duration resets the end. For example, 1小时 has duration 60,
                        // giving endTime = startTime + 3,600,000 ms.
                        startTimeId = qxs[position].id

                        tc_des.text = qxs[position].label
                        duration = qxs[position].duration

                        endTime = startTime + duration * 60 * 1000
                    }

                }

                override fun setOnRemoveClick(sdsd: String, ss: String) {
                }
            })
        dialog.show()
    }

    /**
     * Multi-select reminder dialog over qxs1, given the current labels in labe.
     */
    fun showDialog1() {
        val dialog = ChooseTypeDxListDialog(
            mContext,
            qxs1, tixiId + "", "提醒", 1, labe,
            object : ChooseTypeDxListDialog.OnItemClick {
                // Updates only tixiId and the shown label; the select marks that saveSchedule
                // reads stay unchanged.
                override fun setOnItemClick(position: Int) {
                    tixiId = qxs1[position].id.toString() + ""
                    tv_tix.text = qxs1[position].label

                }

                override fun setOnRemoveClick(
                    sdsd: String,
                    ss: String,
                    list: ArrayList<RoomTypeBean>
                ) {
                    // "-1" means no reminder. Every mark is cleared and the first entry is
                    // selected, so saveSchedule sends that entry's value rather than "0".
                    if (ss == "-1") {
                        labe = "不提醒"
                        tv_tix.text = labe
                        qxs1.map { it.select = false }
                        qxs1[0].select = true
                    } else {
                        // Adopts the dialog's list as qxs1 and rebuilds labe. An empty selection
                        // falls back to the first entry, labelled 不提醒.
                        qxs1 = list
                        labe = ""
                        qxs1.forEach {
                            if (it.select) {
                                if (labe == "") {
                                    labe = it.label
                                } else {
                                    labe = labe + "," + it.label
                                }
                            }
                        }
                        if (labe == "") {
                            labe = "不提醒"
                            tixiId = qxs1[0].id.toString() + ""
                            qxs1.map { it.select = false }
                            qxs1[0].select = true

                        }

                        tv_tix.text = labe
                    }

                }

            })
        dialog.show()

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }


    /**
     * Runs on the main thread. Codes 840, 841 and 848 carry participant, room and time results;
     * other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateMembers(message1: EventBusBean) {
        if (message1.code == 840) {
            cyrs.clear()
            // Only entries with type 2 become participants.
            ChatManager.Instance().targetOrganInfos.filter {
                it.type == 2
            }.let { cyrs.addAll(it) }
            cyr_tv_num.text = "共" + cyrs.size.toString() + "人"
            if (cyrs.size > 0) {
                cyr_recyclerView.visibility = View.VISIBLE

                adapter.setNewData(cyrs)
                if (cyrs.size > 0) {
                    cyr_add.visibility = View.VISIBLE
                }
                cyr_tv_num.setTextColor(mContext.getColor(R.color.color_333333))

            } else {
                cyr_recyclerView.visibility = View.GONE
                cyr_add.visibility = View.GONE
                cyr_tv_num.text = "请选择"

                cyr_tv_num.setTextColor(mContext.getColor(R.color.color_CCCCCC))
            }
        } else if (message1.code == 841) {
            // value is the room name and value1 its id.
            room_tv_num.text = message1.value
            meetingRoomName = message1.value
            roomId = message1.value1
            room_tv_num.setTextColor(mContext.getColor(R.color.color_333333))
        } else if (message1.code == 848) {
            // Takes start, end and room from CreateSchudelActivity's statics and switches the form
            // to end-time mode.
            startTime = CreateSchudelActivity.startTime
            endTime = CreateSchudelActivity.endTime
            roomId = CreateSchudelActivity.roomId.toString() + ""
            room_tv_num.text = CreateSchudelActivity.roomName
            meetingRoomName = CreateSchudelActivity.roomName
            room_tv_num.setTextColor(mContext.getColor(R.color.color_333333))


            tv_start_time.text = getYyyyMMddHHmm(startTime)
            ll_huiyisc.visibility = View.GONE
            ll_end_time.visibility = View.VISIBLE
            tv_end_time.text = "" + getYyyyMMddHHmm(endTime)
            // initTime rebuilds the start picker from startTime. When fromType is not 1 and no
            // details have loaded, it also recomputes startTime and endTime.
            initTime()
            initEndTime()
            // Set last, so end-time mode holds whichever branch initTime took.
            startTimeId = 6
        }

    }

    /**
     * Builds the update request from the form. It returns silently until the details have loaded,
     * because the request needs their id.
     */
    private fun saveSchedule() {
        meetingDetailBean ?: return
        val s = tv_create_name.text?.trim().toString()

        if (StringUtil.isEmptyOrNull(s)) {
            ToastUtil.showToast("请输入主题")
            return
        }
        // Participants plus the current user, who is appended even if already in cyrs. Every id is
        // sent as a string.
        val lists: ArrayList<UserList> = arrayListOf()
        cyrs.forEach {
            val userList = UserList()
            userList.userId = it.id.toString() + ""
            lists.add(userList)
        }
        val userList = UserList()
        userList.userId = SpUtil.getUserId().toString() + ""
        lists.add(userList)

        val map = mutableMapOf<String, Any>()
        // endDate is sent in both modes. endTime is sent only in end-time mode; otherwise duration
        // goes as minutes.
        map["endDate"] = endTime.getYyyyMMdd()
        if (startTimeId == 6) {
            map["endTime"] = endTime.getYyyyMMddHHmmss()
        } else {
            map["duration"] = duration
        }
        map["startDate"] = startTime.getYyyyMMdd()
        map["bizType"] = "1"
        map["startTime"] = startTime.getYyyyMMddHHmmss()

        map["name"] = s
        map["bizUserLists"] = lists
        // A blank address is sent as an empty string, not left out.
        val address = input_adress.text.trim().toString()
        if (StringUtil.isNotEmptyOrNull(address)) {
            map["roomAddress"] = address
        } else {
            map["roomAddress"] = ""
        }
        if (StringUtil.isNotEmptyOrNull(roomId)) {

            map["meetingRoomId"] = roomId
            map["meetingRoomName"] = meetingRoomName
        }


        // remindType is the comma-joined values of the selected reminders, such as "1,3", or "0"
        // when none is selected.
        var tixss = ""
        qxs1.forEach {
            if (it.select) {
                if (tixss == "") {
                    tixss = it.value.toString() + ""
                } else {
                    tixss = tixss + "," + it.value
                }
            }
        }
        if (StringUtil.isNotEmptyOrNull(tixss)) {
            map["remindType"] = tixss
        } else {
            map["remindType"] = "0"
        }
        map["id"] = meetingDetailBean!!.id


        // Checked after the map is built. In duration mode with no duration chosen, endTime equals
        // startTime, so the save is refused.
        if (startTime >= endTime) {
            ToastUtil.showToast("结束时间必须大于开始时间")
            return
        }

        if (StringUtil.isNotEmptyOrNull(meeting_ms.text.trim().toString())) {
            map["description"] = meeting_ms.text.trim().toString()
        }

        // Both callbacks dismiss the loading dialog. On success, code 847 is posted before the
        // screen closes.
        showLoadingDialog()
        RetrofitClient1.get().retrofit.create(ApiService::class.java).updateSchedule(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<Any>() {
                override fun onSuccess(t: Any?) {
                    dismissLoadingDialog()
                    ToastUtil.showToast("保存成功")
                    EventBus.getDefault().post(EventBusBean(847))
                    finish()
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    dismissLoadingDialog()
                }
            })


    }

    /**
     * Loads the entry by id (the type parameter) for the current user. meetingDetailBean is set
     * first so the later initTime call skips the default times.
     */
    private fun meetingDetails(type: String) {
        RetrofitClient1.get().retrofit.create(ApiService::class.java).scheduleDetails(
            type, SpUtil.getUserId()
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<SchudleBean>() {
                override fun onSuccess(t: SchudleBean?) {
                    meetingDetailBean = t
                    tv_create_name.setText(meetingDetailBean!!.name)

                    if (StringUtil.isNotEmptyOrNull(meetingDetailBean!!.meetingRoomName)) {
                        room_tv_num.text = meetingDetailBean!!.meetingRoomName
                        roomId = meetingDetailBean!!.meetingRoomId
                        meetingRoomName = meetingDetailBean!!.meetingRoomName
                        room_tv_num.setTextColor(mContext.getColor(R.color.color_333333))
                    }
                    if (StringUtil.isNotEmptyOrNull(meetingDetailBean!!.roomAddress)) {
                        input_adress.setText(meetingDetailBean!!.roomAddress)
                    }

                    // startTime changes only when the loaded start is non-empty; otherwise the
                    // default from initTime stays.
                    if (StringUtil.isNotEmptyOrNull(meetingDetailBean!!.startTime)) {
                        startTime = DateTimeUtils.dateToStamp1(meetingDetailBean!!.startTime)

                        tv_start_time.text = startTime.getYyyyMMddHHmm()
                    }
                    // A stored duration of 0 marks an explicit end time. A duration of 45 instead
                    // shows 45分钟 and gives endTime = startTime + 2,700,000 ms; that branch leaves
                    // startTimeId unchanged.
                    if (meetingDetailBean!!.duration == 0) {
                        ll_end_time.visibility = View.VISIBLE
                        ll_huiyisc.visibility = View.GONE

                        endTime = DateTimeUtils.dateToStamp1(meetingDetailBean!!.endTime)
                        tv_end_time.text = endTime.getYyyyMMddHHmm()
                        startTimeId = 6
                    } else {
                        tc_des.text = meetingDetailBean!!.duration.toString() + "分钟"
                        ll_huiyisc.visibility = View.VISIBLE
                        ll_end_time.visibility = View.GONE
                        duration = meetingDetailBean!!.duration.toLong()
                        endTime = startTime + duration * 60 * 1000
                    }

                    // Both pickers are rebuilt from the loaded times. With fromType 1, initTime
                    // then overwrites start, end and room with CreateSchudelActivity's values.
                    initEndTime()
                    initTime()
                    // Exceptions from here on are swallowed. Participants, description or
                    // reminders may then stay unfilled while times and room already show loaded
                    // values.
                    try {
                        if (meetingDetailBean!!.bizUserListResp != null) {
                            if (meetingDetailBean!!.bizUserListResp.bizUserLists?.isNotEmpty() == true) {
                                ChatManager.Instance().targetOrganInfos.clear()
                                cyrs.clear()
                                // Each stored user is matched against ChatManager.checkOrganInfos
                                // by id string. Users not found there are dropped, so the count
                                // covers only matched people.
                                meetingDetailBean!!.bizUserListResp.bizUserLists.forEach {

                                    val firstOrNull =
                                        ChatManager.Instance().checkOrganInfos.firstOrNull { organInfo ->
                                            it.userId == organInfo.id.toString() + ""
                                        }
                                    firstOrNull?.let {
                                        cyrs.add(it)
                                    }


                                }
                                cyr_tv_num.text = "共" + cyrs.size.toString() + "人"
                                // If no stored user matched, the participant strip keeps its
                                // earlier state.
                                if (cyrs.size > 0) {
                                    cyr_recyclerView.visibility = View.VISIBLE

                                    adapter.setNewData(cyrs)
                                    if (cyrs.size > 0) {
                                        cyr_add.visibility = View.VISIBLE
                                    }
                                    cyr_tv_num.setTextColor(mContext.getColor(R.color.color_333333))

                                }

                            }
                        }


                        if (StringUtil.isNotEmptyOrNull(meetingDetailBean!!.description)) {
                            meeting_ms.setText(meetingDetailBean!!.description)
                        }
                        // A null remindType is skipped. Earlier selections, such as the third entry from
                        // getRoomType, are cleared first.
                        if (StringUtil.isNotEmptyOrNull(meetingDetailBean!!.remindType)) {
                            applyRemindType(meetingDetailBean!!.remindType)
                        }
                    } catch (e: java.lang.Exception) {

                    }

                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                }
            })
    }
}
