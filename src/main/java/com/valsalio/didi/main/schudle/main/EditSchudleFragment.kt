/*
 * Edit form for one existing schedule. It loads the schedule by EditSchudleActivity.meetingId,
 * fills the fields, and lets the user change times, duration, reminders, room and participants.
 * Pickers and list dialogs write their results straight into fields. Other screens report back
 * through EventBus events that onUpdateMembers handles, and participant lists move through the
 * ChatManager singleton. startTime, endTime, duration and startTimeId together pick one of two
 * modes. A duration mode sends a minute count, and an end-time mode (startTimeId 6) sends an
 * explicit end. saveSchedule turns these fields into the update request, then posts event 847 and
 * finishes the host activity.
 */
package com.valsalio.didi.main.schudle.main

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.utils.ViewUtil
import com.valsalio.didi.base.BaseFragment
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient1
import com.valsalio.didi.main.im.message.ChatManager
import com.valsalio.didi.main.organizational.OrganInfo
import com.valsalio.didi.main.schudle.adapter.PopleSelectAdapter
import com.valsalio.didi.main.schudle.model.RoomTypeBean
import com.valsalio.didi.main.schudle.model.SchudleBean
import com.valsalio.didi.main.schudle.model.UserList
import com.valsalio.didi.main.schudle.tools.dayOfInt2
import com.valsalio.didi.main.schudle.tools.dayOfInt22
import com.valsalio.didi.main.schudle.tools.getNowMillis
import com.valsalio.didi.main.schudle.tools.getYyyyMMdd
import com.valsalio.didi.main.schudle.tools.getYyyyMMddHHmm
import com.valsalio.didi.main.schudle.tools.getYyyyMMddHHmmss
import com.valsalio.didi.main.schudle.view.ChooseTypeDxListDialog
import com.valsalio.didi.main.schudle.view.ChooseTypeListDialog
import com.valsalio.didi.model.EventBusBean
import com.valsalio.didi.utils.DateTimeUtils
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.utils.StringUtil
import com.valsalio.didi.utils.ToastUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.Calendar
import java.util.LinkedHashMap

import kotlinx.android.synthetic.main.fragment_create_schudle.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Holds all form state in public mutable fields that the click handlers, dialog callbacks,
 * EventBus handler and network callbacks read and write on the main thread.
 */
class EditSchudleFragment : BaseFragment() {

    companion object {
        /**
         * Attaches an empty Bundle; the schedule to edit is not passed in arguments but read from
         * EditSchudleActivity.meetingId in onActivityCreated.
         */
        fun newInstance(): EditSchudleFragment {
            val args = Bundle()
            val fragment = EditSchudleFragment()
            fragment.setArguments(args)

            return (fragment)
        }

    }

    /**
     * Participants chosen for the schedule, excluding the current user, who saveSchedule appends
     * itself; the adapter wraps this same list instance.
     */
    var cyrs = ArrayList<OrganInfo>()

    /**
     * Start picker; initTime1 replaces it before each show and after details load, so it always
     * opens at the current startTime.
     */
    var pvTime: TimePickerView?=null
    /**
     * End picker; initEndTime rebuilds it before each show, after details load and when the custom
     * duration is chosen.
     */
    var pvTime1: TimePickerView?=null

    /**
     * qxs holds the fixed duration options built in initType; qxs1 holds reminder options from the
     * server, whose select flags carry the user's choice into saveSchedule.
     */
    var qxs = ArrayList<RoomTypeBean>()
    var qxs1 = ArrayList<RoomTypeBean>()
    /**
     * Epoch millis, 0 until details load or a picker or event sets it.
     */
    var startTime=0L
    /**
     * Id of the chosen duration option in qxs; 6 is the custom entry that switches to end-time
     * mode, and the default 2 is the 30-minute entry.
     */
    var startTimeId=2
    /**
     * Preselected id passed to the reminder dialog; updated by single-item clicks and by the
     * fallback when no reminder is selected.
     */
    var tixiId="7"
    /**
     * Comma-joined labels of the selected reminders, shown in tv_tix and handed back to the
     * reminder dialog as its current state.
     */
    var labe="5分钟前"
    var endTime=0L
    /**
     * Empty means no room; saveSchedule then omits both meetingRoomId and meetingRoomName.
     */
    var roomId=""
    var meetingRoomName=""
    /**
     * Minutes; 0 means end-time mode. For example, 45 gives endTime = startTime + 2,700,000 ms.
     */
    var duration=0L

    /**
     * Set when the loaded start is already in the past; it makes the start-time row ignore clicks.
     */
    var isClike=false
    /**
     * Lazy, so it is created on first access in onActivityCreated, bound to the cyrs list.
     */
    private val adapter by lazy {
        PopleSelectAdapter(cyrs)
    }
    override fun getLayoutResId() = R.layout.fragment_create_schudle


    override fun initView(rootView: View, savedInstanceState: Bundle?) {
        // The guard prevents a second registration, which EventBus rejects, if initView runs again
        // for the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * initTime builds a first start picker while startTime is still 0, initType fills the duration
     * options synchronously and starts the reminder fetch, and only then is the detail request
     * sent.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        cyr_recyclerView.layoutManager =
            LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        cyr_recyclerView.adapter = adapter

        initTime()
        initType()
        meetingDetails(EditSchudleActivity.meetingId)
        // When the start is locked, the click is swallowed; otherwise the picker is rebuilt so it
        // opens at the current startTime.
        ll_start_time.setOnClickListener {
            if (isClike){
                return@setOnClickListener
            }
            initTime1()
            pvTime?.show()
        }
        ll_huiyisc.setOnClickListener {
            showDialog()
        }
        ll_end_time.setOnClickListener {
            initEndTime()
            pvTime1?.show()
        }
        ll_tx.setOnClickListener {
            showDialog1()
        }

        // Clearing the room resets roomId and meetingRoomName, so the next save sends no room
        // fields.
        room_iv_close.setOnClickListener {
            room_iv_close.visibility=View.GONE
            room_tv_num.text = "请选择"
            meetingRoomName=""
            roomId=""
            room_tv_num.setTextColor(mContext.getColor(R.color.color_CCCCCC))
        }
        // Passes the current start and end millis with fromType 2; this click changes no state,
        // and room values are applied only from loaded details or events 841, 848 and 850.
        room_ll.setOnClickListener {
            var intent = Intent(mContext, ChooseRoomActivity::class.java)

            intent.putExtra("startTime",startTime)
            intent.putExtra("endTime",endTime)

            intent.putExtra("fromType", 2)

            startActivity(intent)
        }


        // Participants travel through ChatManager. With existing participants, the list goes to
        // targetPeoples for the review screen. Otherwise targetOrganInfos is seeded and xzPeoples
        // cleared before a picker opens, and code 840 later reads targetOrganInfos back.
        ll_cyr.setOnClickListener {
            if (cyrs.size>0){
                ChatManager.Instance().targetPeoples.clear()
                ChatManager.Instance().targetPeoples.addAll(cyrs)

                var intent = Intent(mContext, PeopleSelectdActivity::class.java)
                intent.putExtra("title", "参与人")
                intent.putExtra("startTime",startTime)
                intent.putExtra("endTime",endTime)
                startActivity(intent)
                return@setOnClickListener
            }
            ChatManager.Instance().targetOrganInfos.clear()
            ChatManager.Instance().targetOrganInfos.addAll(cyrs)
            ChatManager.Instance().xzPeoples.clear()
            // The picker variant depends only on whether SpUtil holds any active invitees; both
            // get the same extras.
            if (SpUtil.getActiveInviteeList().size > 0){
                var intent = Intent(mContext, NewSelectPeopleForSchudelActivity::class.java)
                intent.putExtra("title", "组织架构")
                intent.putExtra("id", 0)
                intent.putExtra("pople", 0)
                intent.putExtra("forType", 1 )


                startActivity(intent)
            }else{
                var intent = Intent(mContext, SelectPeopleForSchudelActivity::class.java)
                intent.putExtra("title", "组织架构")
                intent.putExtra("id", 0)
                intent.putExtra("pople", 0)
                intent.putExtra("forType", 1 )

                startActivity(intent)
            }
        }

        // Same picker launch as the empty-participant branch above, but regardless of how many
        // participants exist, and debounced against fast double taps.
        iv_avater.setOnClickListener {
            if (ViewUtil.fastDoubleClick()) {
                return@setOnClickListener
            }

            ChatManager.Instance().targetOrganInfos.clear()
            ChatManager.Instance().targetOrganInfos.addAll(cyrs)
            ChatManager.Instance().xzPeoples.clear()
            if (SpUtil.getActiveInviteeList().size > 0){
                var intent = Intent(mContext, NewSelectPeopleForSchudelActivity::class.java)
                intent.putExtra("title", "组织架构")
                intent.putExtra("id", 0)
                intent.putExtra("pople", 0)
                intent.putExtra("forType", 1 )


                startActivity(intent)
            }else{
                var intent = Intent(mContext, SelectPeopleForSchudelActivity::class.java)
                intent.putExtra("title", "组织架构")
                intent.putExtra("id", 0)
                intent.putExtra("pople", 0)
                intent.putExtra("forType", 1 )

                startActivity(intent)
            }
        }

        save_schedule.setOnClickListener {
            saveSchedule()
        }

        // Default title only; meetingDetails overwrites it with the stored name when the response
        // arrives.
        tv_create_name.setText(SpUtil.readUserBean().nickName+"的日程")

    }

    /**
     * The ids do not follow duration order: id 7 is 180 minutes, and id 6 is the custom entry with
     * duration 0, which showDialog and saveSchedule test for.
     */
    fun initType() {

        getRoomType("schedule_remind_type")

        qxs.clear()
        var bean = RoomTypeBean()
        bean.id = 1
        bean.label = "15分钟"
        bean.duration=15
        qxs.add(bean)
        var bean1 = RoomTypeBean()
        bean1.id = 2
        bean1.duration=30
        bean1.label = "30分钟"
        qxs.add(bean1)
        var bean2 = RoomTypeBean()
        bean2.id = 3
        bean2.label = "45分钟"
        bean2.duration=45
        qxs.add(bean2)
        var bean3 = RoomTypeBean()
        bean3.id = 4
        bean3.label = "1小时"
        bean3.duration=60
        qxs.add(bean3)
        var bean4 = RoomTypeBean()
        bean4.id = 5
        bean4.label = "2小时"
        bean4.duration=120
        qxs.add(bean4)
        var bean5 = RoomTypeBean()
        bean5.id = 7
        bean5.duration=180
        bean5.label = "3小时"
        qxs.add(bean5)
        var bean6 = RoomTypeBean()
        bean6.id = 6
        bean6.duration=0
        bean6.label = "自定义选项"
        qxs.add(bean6)


    }

    /**
     * Loads reminder options for the given type key into qxs1 on the main thread.
     */
    private fun getRoomType(type: String) {

        RetrofitClient1.get().retrofit.create(ApiService::class.java)
            .getRoomType(type)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<ArrayList<RoomTypeBean>?>() {
                override fun onSuccess(employeesBean: ArrayList<RoomTypeBean>?) {
                    // Contents are replaced; a null result leaves qxs1 empty.
                    qxs1.clear()
                    employeesBean?.let {
                        qxs1.addAll(employeesBean)
                        // With more than three options, the third is preselected as the default;
                        // with three or fewer, none is.
                        if (qxs1.size>3){
                            qxs1.get(2).setSelect(true)
                        }
                        // If details arrived first, their saved reminders replace that default
                        // here; if they arrive later, meetingDetails restores them itself, so
                        // either response order ends with the stored selection.
                        meetingDetailBean?.let { detail ->
                            if (view != null && StringUtil.isNotEmptyOrNull(detail.remindType)) {
                                restoreRemind(detail.remindType)
                            }
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)

                }
            })
    }

    /**
     * Clears every flag, then selects each option whose value equals a token. For example, "1,3"
     * selects the options with values 1 and 3, and unmatched tokens are ignored. With no match,
     * labe and tv_tix become empty.
     */
    private fun restoreRemind(remindType: String) {
        qxs1.forEach { it.setSelect(false) }
        remindType.split(",").forEach { t -> qxs1.forEach { if (it.value == t) it.setSelect(true) } }
        labe = qxs1.filter { it.select }.joinToString(",") { it.label }
        tv_tix.text = labe
    }

    /**
     * Runs before any data is loaded, so the initial date comes from startTime 0. Selection is
     * limited to now or later and to minutes 0, 15, 30 and 45.
     */
    fun initTime() {
        getNowMillis()
        val selectedDate = Calendar.getInstance()
        val selectedDate1 = dayOfInt2(startTime)



        val startDate = Calendar.getInstance()
        val startDate1 = dayOfInt2(getNowMillis())


        val endDate = Calendar.getInstance()
        endDate.set(2099, 11, 31)


        pvTime = TimePickerBuilder(mContext) { date, v ->//选中事件回调
            tv_start_time.text = date.time.getYyyyMMddHHmm()

            startTime=dayOfInt2(date.time).timeInMillis

            // In duration mode the end follows the start: with duration 60, picking T sets endTime
            // to T + 3,600,000. In end-time mode, endTime stays put and the order is checked only
            // at save.
            if (duration>0){
                endTime=startTime+ (duration)*60*1000
            }

        }
            .setType(booleanArrayOf(true, true, true, true, true, false)) //分别对应年月日时分秒，默认全部显示
            .isCenterLabel(true)
            .setRangDate(startDate1, endDate)
            .setDate(selectedDate1)
            .setLineSpacingMultiplier(2.5f)
            .setContentTextSize(14)
            .setSubmitColor(mContext.getColor(R.color.color_2d97f8))
            .setCancelColor(mContext.getColor(R.color.color_666666))
            .setMinuteList(intArrayOf(0,15,30,45).toMutableList())

            .build()
    }

    /**
     * Same picker as initTime, but the initial date comes from dayOfInt22(startTime); it replaces
     * pvTime, so later selections use this instance.
     */
    fun initTime1() {
        val selectedDate = Calendar.getInstance()
        val selectedDate1 = dayOfInt22(startTime)



        val startDate = Calendar.getInstance()
        val startDate1 = dayOfInt2(getNowMillis())


        val endDate = Calendar.getInstance()
        endDate.set(2099, 11, 31)


        pvTime = TimePickerBuilder(mContext) { date, v ->//选中事件回调
            tv_start_time.text = date.time.getYyyyMMddHHmm()

            startTime=dayOfInt2(date.time).timeInMillis

            if (duration>0){
                endTime=startTime+ (duration)*60*1000
            }

        }
            .setType(booleanArrayOf(true, true, true, true, true, false)) //分别对应年月日时分秒，默认全部显示
            .isCenterLabel(true)
            .setRangDate(startDate1, endDate)
            .setDate(selectedDate1)
            .setLineSpacingMultiplier(2.5f)
            .setContentTextSize(14)
            .setSubmitColor(mContext.getColor(R.color.color_2d97f8))
            .setCancelColor(mContext.getColor(R.color.color_666666))
            .setMinuteList(intArrayOf(0,15,30,45).toMutableList())

            .build()
    }

    /**
     * Only sets endTime and never changes duration. Its lower bound is now rather than startTime,
     * so an end before the start is possible until saveSchedule rejects it.
     */
    fun initEndTime() {
        val selectedDate1 = dayOfInt22(endTime)



        val startDate = Calendar.getInstance()
        val startDate1 = dayOfInt2(getNowMillis())


        val endDate = Calendar.getInstance()
        endDate.set(2099, 11, 31)


        pvTime1 = TimePickerBuilder(mContext) { date, v ->//选中事件回调
            tv_end_time.text = date.time.getYyyyMMddHHmm()

            endTime=dayOfInt2(date.time).timeInMillis
        }
            .setType(booleanArrayOf(true, true, true, true, true, false)) //分别对应年月日时分秒，默认全部显示
            .isCenterLabel(true)
            .setRangDate(startDate1, endDate)
            .setDate(selectedDate1)
            .setLineSpacingMultiplier(2.5f)
            .setContentTextSize(14)
            .setSubmitColor(mContext.getColor(R.color.color_2d97f8))
            .setCancelColor(mContext.getColor(R.color.color_666666))
            .setMinuteList(intArrayOf(0,15,30,45).toMutableList())
            .build()
    }

    /**
     * Opens the duration list with startTimeId preselected; the choice switches between duration
     * mode and end-time mode.
     */
    fun showDialog() {
        val listDialog = ChooseTypeListDialog(
            mContext,
            qxs, "" + startTimeId, "时长",
            object : ChooseTypeListDialog.OnItemClick {

                override fun setOnItemClick(position: Int) {
                    // The custom entry switches to end-time mode, hides the duration row, and
                    // defaults the end to start plus 30 minutes (1,800,000 ms). The end picker is
                    // rebuilt so it opens at that value.
                    if (qxs.get(position).id == 6) {
                        startTimeId = 6
                        duration = 0
                        ll_huiyisc.visibility = View.GONE
                        ll_end_time.visibility = View.VISIBLE
                        endTime = startTime + 30 * 60 * 1000
                        tv_end_time.text = "" + endTime.getYyyyMMddHHmm()
                        initEndTime()

                    } else {
                        // A fixed option keeps duration mode; for example, id 5 gives duration 120
                        // and endTime = startTime + 7,200,000.
                        startTimeId = qxs.get(position).id
                        tc_des.text=qxs.get(position).label
                        duration=qxs.get(position).duration
                        endTime=startTime+duration*60*1000
                    }

                }

                override fun setOnRemoveClick(sdsd: String, ss: String) {
                }

            })
        listDialog.show()
    }

    /**
     * Multi-select reminder dialog over qxs1, given the current id and joined labels.
     */
    fun showDialog1() {
        var listDialog = ChooseTypeDxListDialog(
            mContext,
            qxs1, "" + tixiId, "提醒", 1,labe,
            object : ChooseTypeDxListDialog.OnItemClick {

                override fun setOnItemClick(position: Int) {
                    tixiId = "" + qxs1[position].id
                    tv_tix.text = qxs1[position].label
                }

                // ss "-1" clears every reminder and leaves only the first option selected; its
                // value is then what saveSchedule sends.
                override fun setOnRemoveClick(
                    sdsd: String,
                    ss: String,
                    list: ArrayList<RoomTypeBean>
                ) {
                    if (ss == "-1") {
                        labe = "不提醒"
                        tv_tix.text = labe
                        qxs1.map {
                            it.setSelect(false);
                        }
                        qxs1.get(0).setSelect(true)
                    } else {
                        // Adopts the dialog's list as qxs1 and rebuilds labe from the selected
                        // labels in list order. For example, selected A and C give "A,C".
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
                        };

                        // An empty selection falls back to the same first-option state as the "-1"
                        // path and also points tixiId at it. An empty qxs1 would make get(0)
                        // throw.
                        if (labe == "") {
                            labe = "不提醒"
                            tixiId = "" + qxs1.get(0).getId()
                            qxs1.map {
                                it.setSelect(false);
                            }
                            qxs1.get(0).setSelect(true)

                        }

                        tv_tix.text = labe
                    }
                }

            })
        listDialog.show()
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initData() {
    }


    /**
     * Runs on the main thread and dispatches on message.code; other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateMembers(message: EventBusBean) {
        // Rebuilds participants from ChatManager.targetOrganInfos, keeping only entries of type 2,
        // and toggles the count text and list visibility on whether any remain.
        if (message.code == 840) {
            cyrs.clear()
            cyrs.addAll(ChatManager.Instance().targetOrganInfos.filter { (it.type==2) });
            cyr_tv_num.setText("共" + cyrs.size + "人")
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
                cyr_tv_num.setText("请选择")
                cyr_tv_num.setTextColor(mContext.getColor(R.color.color_CCCCCC))

            }
        } else if (message.code == 841) {
            room_tv_num.text = message.value
            meetingRoomName = message.value
            roomId=message.value1
            room_tv_num.setTextColor(mContext.getColor(R.color.color_333333))
            room_iv_close.visibility = View.VISIBLE
        }else if(message.code==848){
            startTime=CreateSchudelActivity.startTime
            endTime= CreateSchudelActivity.endTime
            roomId=CreateSchudelActivity.roomId.toString();
            room_tv_num.text= CreateSchudelActivity.roomName;
            meetingRoomName = CreateSchudelActivity.roomName
            room_tv_num.setTextColor(mContext.getColor(R.color.color_333333))

            tv_start_time.text=startTime.getYyyyMMddHHmm()
            ll_huiyisc.visibility=View.GONE
            ll_end_time.visibility=View.VISIBLE
            tv_end_time.text=""+endTime.getYyyyMMddHHmm()
            room_iv_close.visibility=View.VISIBLE
            startTimeId=6

        }else if(message.code==850){
            startTimeId=6
            room_tv_num.text= message.value
            meetingRoomName = message.value
            roomId=message.value1
            room_tv_num.setTextColor(mContext.getColor(R.color.color_333333))
            tv_start_time.text=message.value2.toLong().getYyyyMMddHHmm()
            startTime=dayOfInt2(message.value2.toLong()).timeInMillis

            tv_end_time.text=message.value3.toLong().getYyyyMMddHHmm()
            endTime=dayOfInt2(message.value3.toLong()).timeInMillis

            tv_end_time.visibility=View.VISIBLE
            ll_huiyisc.visibility=View.GONE
            ll_end_time.visibility=View.VISIBLE
            room_iv_close.visibility=View.VISIBLE
        }
    }

    /**
     * Builds the update request from the form fields. It returns silently until details have
     * loaded, because the request needs meetingDetailBean's id.
     */
    private fun saveSchedule() {
        if (meetingDetailBean==null){
            return
        }
        val name = tv_create_name.text?.trim().toString()
        if (StringUtil.isEmptyOrNull(name)) {
            ToastUtil.showToast("请输入主题")
            return
        }
        // Each participant id is sent as a string, and the current user is always added last.
        val bizUserLists = ArrayList<UserList>()
        cyrs.forEach {
            val bizUserList = UserList()
            bizUserList.userId = "" + it.id
            bizUserLists.add(bizUserList)
        }

        val bizUserList = UserList()
        bizUserList.userId = "" + SpUtil.getUserId()
        bizUserLists.add(bizUserList)

        val hashMap = LinkedHashMap<String, Any>()


        // endDate is always sent. In end-time mode, endTime goes with duration 0; in duration mode
        // only the minute count goes, with no endTime.
        hashMap.put("endDate", endTime.getYyyyMMdd())
        if (startTimeId==6){
            hashMap.put("endTime", endTime.getYyyyMMddHHmmss())
            hashMap.put("duration", 0)
        }else {
            hashMap.put("duration", duration)
        }

        hashMap.put("startDate", (startTime.getYyyyMMdd()))

        hashMap.put("bizType", "1")
        hashMap.put("startTime", (startTime.getYyyyMMddHHmmss()))


        hashMap.put("name", name)
        hashMap.put("bizUserLists", bizUserLists)

        // roomAddress is always present, as an empty string when the field is blank.
        val roomAddress = input_adress.text.trim().toString()
        if (StringUtil.isNotEmptyOrNull(roomAddress)) {
            hashMap.put("roomAddress", roomAddress)
        } else {
            hashMap.put("roomAddress", "")
        }

        if (StringUtil.isNotEmptyOrNull(roomId)) {
            hashMap.put("meetingRoomId", roomId)
            hashMap.put("meetingRoomName", meetingRoomName)
        }
        // Joins the values of the selected reminders: selected values 1 and 3 give "1,3", and no
        // selection sends "0".
        var remindType = ""
        qxs1.forEach {
            if (it.select) {
                if (remindType == "") {
                    remindType = "" + it.value
                } else {
                    remindType = remindType + "," + it.value
                }
            }
        }
        if (StringUtil.isNotEmptyOrNull(remindType)) {
            hashMap.put("remindType", remindType)
        } else {
            hashMap.put("remindType", "0")
        }

        hashMap.put("id", meetingDetailBean!!.id)
        // The end must be strictly later than the start, so equal times are rejected; the map is
        // already built, but no request is sent.
        if (startTime>=endTime){
            ToastUtil.showToast("结束时间必须大于开始时间")

            return
        }

        val des = meeting_ms.text.trim().toString()
        if (StringUtil.isNotEmptyOrNull(des)){
            hashMap.put("newDescription", des)
        }
        hashMap.put("ignoreFiles",true)

        // The loading dialog is dismissed in both the success and error callbacks.
        showLoadingDialog()
        RetrofitClient1.get()
            .retrofit
            .create(ApiService::class.java).updateSchedule(hashMap)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<Any>() {
                override fun onSuccess(employeesBean: Any?) {
                    dismissLoadingDialog()
                    ToastUtil.showToast("保存成功")

                    // 847 is posted before the host activity is closed. A fragment that is no
                    // longer attached has no activity left to finish.
                    EventBus.getDefault().post(EventBusBean(847))

                    (context as? Activity)?.finish()

                }

                // Runs BaseObserver's error handling first, then closes the loading dialog; the
                // form stays as it was, so the user can retry.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    dismissLoadingDialog()
                }
            })
    }



    /**
     * Null until details load; it gates saveSchedule and the reminder restore in getRoomType.
     */
    var meetingDetailBean: SchudleBean? = null

    /**
     * type is the schedule id; the current user id is sent with it.
     */
    private fun meetingDetails(type: String) {


        val createSubscribeParams = RetrofitClient1.get().retrofit
            .create(ApiService::class.java)
            .scheduleDetails(type, SpUtil.getUserId())

        createSubscribeParams
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<SchudleBean>() {
                override fun onSuccess(employeesBean: SchudleBean?) {
                    // If the view is already gone, nothing is stored, so meetingDetailBean stays
                    // null and saving stays disabled.
                    if (view == null) return
                    meetingDetailBean=employeesBean
                    tv_create_name.setText(employeesBean!!.name)
                    if (StringUtil.isNotEmptyOrNull(employeesBean.meetingRoomName)) {
                        room_tv_num.setText(employeesBean.meetingRoomName)
                        roomId = employeesBean.meetingRoomId
                        meetingRoomName = employeesBean.meetingRoomName
                        room_tv_num.setTextColor(mContext.getColor(R.color.color_333333))
                        room_iv_close.visibility = View.VISIBLE
                    }
                    if (StringUtil.isNotEmptyOrNull(employeesBean.roomAddress)){
                        input_adress.setText(employeesBean.roomAddress)

                    }

                    if(StringUtil.isNotEmptyOrNull(employeesBean.startTime)){
                        // A start already before now is greyed out and locked through isClike.
                        startTime=DateTimeUtils.dateToStamp1(employeesBean.startTime)
                        tv_start_time.text=startTime.getYyyyMMddHHmm()
                        if (startTime< getNowMillis()){
                            tv_start_time.setTextColor(mContext.getColor(R.color.color_CCCCCC))
                            isClike=true
                        }

                    }

                    // A non-zero stored duration means duration mode. The text shows whole hours
                    // from 60 minutes up (120 shows as 2小时) and minutes below that (45 shows as
                    // 45分钟).
                    if (employeesBean.duration!=0){

                        if (employeesBean.duration>=60){
                            tc_des.text=(employeesBean.duration/60).toString()+"小时"
                        }else{
                            tc_des.text=(employeesBean.duration).toString()+"分钟"
                        }

                        ll_huiyisc.visibility=View.VISIBLE
                        ll_end_time.visibility=View.GONE
                        duration=employeesBean.duration.toLong()
                        endTime=startTime+duration*60*1000

                        // Maps the stored duration back to an option id; if no option matches,
                        // startTimeId keeps its previous value.
                        var bean=  qxs.find { it.duration==duration };
                        if (bean!=null){
                            startTimeId=bean.id
                        }

                   }else{
                        ll_end_time.visibility=View.VISIBLE
                        ll_huiyisc.visibility=View.GONE
                        endTime=DateTimeUtils.dateToStamp1(employeesBean.endTime)
                        tv_end_time.text=endTime.getYyyyMMddHHmm()
                        startTimeId=6
                    }

                    // Rebuilt after both times are known, so each picker opens at the loaded
                    // values.
                    initTime1()
                    initEndTime()

                    // Any exception in the participant, description or reminder steps is
                    // swallowed, and the steps after it are skipped.
                    try {

                    // Stored user ids are resolved against ChatManager.checkOrganInfos. Ids not
                    // found there are dropped, so the count shows only matched users. An empty
                    // stored list leaves cyrs untouched.
                    if (employeesBean.bizUserListResp!=null){
                        val bizUserLists = employeesBean.bizUserListResp.bizUserLists
                        if (bizUserLists.isNotEmpty()) {
                                ChatManager.Instance().targetOrganInfos.clear()
                                cyrs.clear()
                          employeesBean.bizUserListResp.bizUserLists.forEach { lists ->
                              var bean=ChatManager.Instance().checkOrganInfos.find { lists.userId==""+it.id }
                              if (bean!=null){
                                  cyrs.add(bean)
                              }
                            }
                            cyr_tv_num.setText("共" + cyrs.size + "人")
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

                    if (StringUtil.isNotEmptyOrNull(employeesBean.newDescription)) {
                        meeting_ms.setText(employeesBean.newDescription)
                    }
                    // If the reminder options have not arrived yet, this leaves labe empty, and
                    // getRoomType's callback applies the restore again once they arrive.
                    if (StringUtil.isNotEmptyOrNull(employeesBean.remindType)) {
                        restoreRemind(employeesBean.remindType)
                    }
                    }catch (e:Exception){

                    }

                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                }
            })
    }

}
