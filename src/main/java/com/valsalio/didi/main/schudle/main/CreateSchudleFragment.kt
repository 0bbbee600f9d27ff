/*
 * Screen for creating a schedule entry: it collects a subject, start and end times, participants,
 * a meeting room, an address, reminders and a description, then sends them to the server in one
 * request. Times are held as epoch milliseconds in startTime and endTime. startTimeId decides
 * whether endTime follows startTime plus duration or is set on its own picker (id 6). Participants
 * and rooms are picked in other activities and come back as EventBus events, with participant
 * lists passed through the ChatManager singleton. initTime must run before initEndTime, because
 * the end picker opens on the endTime that initTime sets.
 */
package com.valsalio.didi.main.schudle.main

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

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
import com.valsalio.didi.main.schudle.model.UserList
import com.valsalio.didi.main.schudle.tools.beginOfDayFor9
import com.valsalio.didi.main.schudle.tools.dayOfInt
import com.valsalio.didi.main.schudle.tools.dayOfInt1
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

import java.util.Calendar

import kotlinx.android.synthetic.main.fragment_create_schudle.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CreateSchudleFragment : BaseFragment() {

    /**
     * Start of the schedule in epoch milliseconds; endTime is derived from it unless custom end
     * mode (startTimeId 6) is active.
     */
    var startTime : Long = 0;
    var endTime : Long = 0;
    /**
     * Chosen participants, replaced on event 840; the adapter shows this same list instance.
     */
    var cyrs : ArrayList<OrganInfo> = ArrayList<OrganInfo>()
    /**
     * Local duration options built by initType and shown by showDialog.
     */
    var qxs : ArrayList<RoomTypeBean> =ArrayList();
    /**
     * Reminder options loaded from the server; the select flags on its entries decide remindType
     * in saveSchedule.
     */
    var qxs1 : ArrayList<RoomTypeBean> =ArrayList();
    /**
     * Id of the chosen duration option; 6 means the user sets the end time directly. The initial 2
     * is the 30-minute option, matching duration = 30L.
     */
    var startTimeId = 2

    companion object {
        /**
         * Returns a fragment with an empty arguments bundle.
         */
        fun newInstance() : CreateSchudleFragment{
            val arguments: Bundle = Bundle()
            val fragment = CreateSchudleFragment()
            fragment.setArguments(arguments)
            return fragment
        }
    }


    /**
     * Reminder option id passed to the reminder dialog as its current choice.
     */
    var tixiId : String = "7"
    /**
     * Reminder text shown in tv_tix and passed back to the dialog; rebuilt as comma-joined labels
     * after a multi-select.
     */
    var labe : String = "5分钟前"
    /**
     * An empty roomId means no room; saveSchedule only sends meeting room keys when it is
     * non-empty.
     */
    var roomId : String = ""
    var meetingRoomName : String = ""

    override fun getLayoutResId(): Int {
        return R.layout.fragment_create_schudle
    }

    override fun initView(rootView: View, savedInstanceState: Bundle?) {
        // EventBus throws if the same subscriber registers twice, so registration is skipped when
        // initView runs again.
        if (!EventBus.getDefault().isRegistered(this)) //加上判断
            EventBus.getDefault().register(this);
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The adapter is set before initTime, so the participant row exists before any event 840
        // arrives.
        cyr_recyclerView.setLayoutManager(LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false))
        cyr_recyclerView.setAdapter(adapter)
        initTime()
        initEndTime()
        initType()
        // The start picker is rebuilt on each tap so it opens on the current startTime rather than
        // the value used when it was last built.
        ll_start_time.setOnClickListener {
            initTime1()
            pvTime?.show()
        }
        ll_huiyisc.setOnClickListener {
            showDialog()
        }
        ll_end_time.setOnClickListener {
            // Rebuilt each time so the end picker opens on the latest endTime, which changes
            // whenever the start or duration changes.
            initEndTime()
            pvTime1?.show()
        }
        ll_tx.setOnClickListener {
            showDialog1()
        }
        // Clearing the room resets both roomId and meetingRoomName, so saveSchedule leaves the
        // meeting room keys out.
        room_iv_close.setOnClickListener {
            room_iv_close.setVisibility(View.GONE)
            room_tv_num.setText("请选择")
            meetingRoomName = ""
            roomId = ""
            room_tv_num.setTextColor(mContext.getColor(R.color.color_CCCCCC))
        }
        room_ll.setOnClickListener {
            // Sends the current time window to the room chooser; the chosen room comes back as
            // event 841.
            var intent = Intent(mContext, ChooseRoomActivity::class.java);
            intent.putExtra("startTime",startTime)
            intent.putExtra("endTime",endTime)
            startActivity(intent)
        }
        ll_cyr.setOnClickListener {
            // With participants already chosen, they are handed over through
            // ChatManager.targetPeoples to the selected-people screen. Otherwise the organization
            // picker opens, and which activity is used depends on whether SpUtil's active invitee
            // list is non-empty.
            if(cyrs.size>0){
                ChatManager.Instance().targetPeoples.clear()
                ChatManager.Instance().targetPeoples.addAll(cyrs)
                var intent = Intent(mContext, PeopleSelectdActivity::class.java);
                intent.putExtra("title","参与人");
                intent.putExtra("startTime",startTime)
                intent.putExtra("endTime",endTime)
                startActivity(intent)
            }else{
                ChatManager.Instance().targetOrganInfos.clear()
                ChatManager.Instance().targetOrganInfos.addAll(cyrs)
                ChatManager.Instance().xzPeoples.clear()
                if (SpUtil.getActiveInviteeList().size > 0) {
                    val intent = Intent(mContext, NewSelectPeopleForSchudelActivity::class.java)
                    intent.putExtra("title", "组织架构")
                    intent.putExtra("id", 0)
                    intent.putExtra("pople", 0)
                    intent.putExtra("forType", 1)
                    startActivity(intent)
                } else {
                    val intent = Intent(mContext, SelectPeopleForSchudelActivity::class.java)
                    intent.putExtra("title", "组织架构")
                    intent.putExtra("id", 0)
                    intent.putExtra("pople", 0)
                    intent.putExtra("forType",1)
                    startActivity(intent)
                }
            }
        }
        iv_avater.setOnClickListener {
            // The avatar always opens the organization picker, whether or not participants exist;
            // fast repeat taps are ignored.
            if(ViewUtil.fastDoubleClick()){
                return@setOnClickListener
            }
            // targetOrganInfos is seeded with the current participants so the picker starts from
            // them; event 840 later reads the result back from the same list.
            ChatManager.Instance().targetOrganInfos.clear()
            ChatManager.Instance().targetOrganInfos.addAll(cyrs)
            ChatManager.Instance().xzPeoples.clear()
            if (SpUtil.getActiveInviteeList().size > 0) {
                val intent = Intent(mContext, NewSelectPeopleForSchudelActivity::class.java)
                intent.putExtra("title", "组织架构")
                intent.putExtra("id", 0)
                intent.putExtra("pople", 0)
                intent.putExtra("forType", 1)
                startActivity(intent)
            } else {
                val intent = Intent(mContext, SelectPeopleForSchudelActivity::class.java)
                intent.putExtra("title", "组织架构")
                intent.putExtra("id", 0)
                intent.putExtra("pople", 0)
                intent.putExtra("forType",1)
                startActivity(intent)
            }
        }
        save_schedule.setOnClickListener {
            saveSchedule()
        }
        // Default subject is the user's nickname followed by a fixed suffix.
        tv_create_name.setText(SpUtil.readUserBean().nickName+"的日程")
    }



    /**
     * Starts the asynchronous reminder-type fetch, then rebuilds the seven local duration options.
     * Ids do not follow list order: the 3-hour entry has id 7 and the custom entry has id 6,
     * because id 6 is what the rest of the code checks for custom end mode. duration is in
     * minutes, and the custom entry has 0.
     */
    fun initType(){
        getRoomType("schedule_remind_type")
        qxs.clear()
        var bean1 : RoomTypeBean =RoomTypeBean()
        bean1.setId(1)
        bean1.setLabel("15分钟")
        bean1.duration = 15
        qxs.add(bean1)
        var bean2 : RoomTypeBean =RoomTypeBean()
        bean2.setId(2)
        bean2.setLabel("30分钟")
        bean2.duration = 30
        qxs.add(bean2)
        var bean3 : RoomTypeBean =RoomTypeBean()
        bean3.setId(3)
        bean3.setLabel("45分钟")
        bean3.duration = 45
        qxs.add(bean3)
        var bean4 : RoomTypeBean =RoomTypeBean()
        bean4.setId(4)
        bean4.setLabel("1小时")
        bean4.duration = 60
        qxs.add(bean4)
        var bean5 : RoomTypeBean =RoomTypeBean()
        bean5.setId(5)
        bean5.setLabel("2小时")
        bean5.duration = 120
        qxs.add(bean5)
        var bean6 : RoomTypeBean =RoomTypeBean()
        bean6.setId(7)
        bean6.setLabel("3小时")
        bean6.duration = 180
        qxs.add(bean6)
        var bean7 : RoomTypeBean =RoomTypeBean()
        bean7.setId(6)
        bean7.setLabel("自定义选项")
        bean7.duration = 0
        qxs.add(bean7)
    }

    /**
     * Duration in minutes; end = startTime + duration*60*1000, so 30 adds 1,800,000 ms.
     */
    var duration = 30L

    /**
     * Fetches on the io scheduler and delivers on the main thread. qxs1 is cleared before the
     * result is copied in, so a null result leaves it empty. When more than three options arrive,
     * the third one is marked selected.
     */
    private fun getRoomType(type : String) {
        RetrofitClient1.get()
            .retrofit
            .create(ApiService::class.java)
            .getRoomType(type)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<ArrayList<RoomTypeBean>?>() {
                override fun onSuccess(t: ArrayList<RoomTypeBean>?) {
                    qxs1.clear()
                    if(t != null){
                        qxs1.addAll(t!!)
                        if(qxs1.size > 3){
                            qxs1.get(2).select= true
                        }
                    }
                }

                // Errors are left to BaseObserver's handling; qxs1 keeps whatever it held before.
                override fun onError(e : Throwable) {
                    super.onError(e)
                }
            })
    }

    /**
     * Sets the initial times and builds the start picker. With fromType 1, start, end and room are
     * copied from CreateSchudelActivity, and custom end mode is switched on by hiding the duration
     * row and setting startTimeId to 6. roomName!! throws if the room name is null. Otherwise the
     * start comes from CreateSchudelActivity.startTime through the schedule time helpers, and the
     * end is the start plus duration.
     */
    fun initTime(){
        var starttime = CreateSchudelActivity.startTime
        if (CreateSchudelActivity.fromType == 1) {
            startTime = CreateSchudelActivity.startTime
            endTime = CreateSchudelActivity.endTime
            roomId = CreateSchudelActivity.roomId.toString() + ""
            room_tv_num.setText(CreateSchudelActivity.roomName)
            meetingRoomName = CreateSchudelActivity.roomName!!
            room_tv_num.setTextColor(mContext.getColor(R.color.color_333333))
            tv_start_time.setText(getYyyyMMddHHmm(startTime))
            ll_huiyisc.setVisibility(View.GONE)
            ll_end_time.setVisibility(View.VISIBLE)
            tv_end_time.setText(endTime.getYyyyMMddHHmm() + "")
            startTimeId = 6
        } else {
            // The beginOfDayFor9 value is used only while it is still in the future; otherwise the
            // minute value picks dayOfInt1 (50 or more) or dayOfInt.
            if (starttime.beginOfDayFor9().getTimeInMillis() > getNowMillis()) {
                startTime = starttime.beginOfDayFor9().getTimeInMillis()
                tv_start_time.setText(getYyyyMMddHHmm(startTime))
            } else {
                val minutes: Int = DateTimeUtils.getDayOfMin(starttime)
                if (minutes >= 50) {
                    tv_start_time.setText(getYyyyMMddHHmm(starttime.dayOfInt1()))
                    startTime = starttime.dayOfInt1().getTimeInMillis()
                } else {
                    tv_start_time.setText(getYyyyMMddHHmm(starttime.dayOfInt()))
                    startTime = starttime.dayOfInt().getTimeInMillis()
                }
            }
            // With the default 30 minutes, a start of 10:00 gives an end of 10:30.
            endTime = startTime+duration*60*1000
        }

        val startDate = Calendar.getInstance()
        val selectedDate = startTime.dayOfInt22()
        val endDate = Calendar.getInstance()

        // Earliest selectable date; the latest is fixed at 31 December 2099.
        val endDate1 = getNowMillis().dayOfInt2()

        //月份从0开始，11 即12月
        endDate.set(2099,11,31)

        //时间选择器
        pvTime = TimePickerBuilder(mContext) { date, v ->
            tv_start_time.setText(getYyyyMMddHHmm(date.time))
            // The picked date is passed through dayOfInt2 before storing. In custom end mode the
            // end time is left untouched when the start changes.
            startTime = date.time.dayOfInt2().getTimeInMillis();
            if(startTimeId!=6){
                endTime = startTime + duration*60*1000
            }
        }.setType(booleanArrayOf(true, true, true, true, true, false))
            .isCenterLabel(false)
            .setRangDate(endDate1, endDate)
            .setDate(selectedDate)
            .setLineSpacingMultiplier(2.5f)
            .setContentTextSize(15)
            .setSubmitColor(mContext.getColor(R.color.color_2d97f8))
            .setCancelColor(mContext.getColor(R.color.color_666666))
            .setMinuteList(mutableListOf(0,15,30,45))
            .build()

    }
    /**
     * Builds the end picker opened on endTime, using the same range and minute steps as the start
     * picker. It does not compare the pick to startTime; saveSchedule rejects an end that is not
     * after the start.
     */
    fun initEndTime(){
        val selectedDate = endTime.dayOfInt22()
        val endDate = Calendar.getInstance()
        val endDate1 = getNowMillis().dayOfInt2()
        //月份从0开始，11 即12月
        endDate.set(2099,11,31)
        //时间选择器
        pvTime1 = TimePickerBuilder(mContext) { date, v ->
            tv_end_time.setText(getYyyyMMddHHmm(date.time))
            // The end time is set as picked; no duration is recomputed.
            endTime = date.time.dayOfInt2().getTimeInMillis();
        }.setType(booleanArrayOf(true, true, true, true, true, false))
            .isCenterLabel(false)
            .setRangDate(endDate1, endDate)
            .setDate(selectedDate)
            .setContentTextSize(15)
            .setLineSpacingMultiplier(2.5f)
            .setSubmitColor(mContext.getColor(R.color.color_2d97f8))
            .setCancelColor(mContext.getColor(R.color.color_666666))
            .setMinuteList(mutableListOf(0,15,30,45))
            .build()
    }

    /**
     * Duration dialog, preselected by startTimeId as a string. Picking id 6 switches to the
     * end-time row with a default end 30 minutes after the start and rebuilds the end picker. Any
     * other pick updates the label, duration and end; for example "1小时" sets duration to 60, so a
     * 10:00 start ends at 11:00.
     */
    fun showDialog(){
        ChooseTypeListDialog(mContext,
            qxs,
            "" + startTimeId,
            "时长",
            object : ChooseTypeListDialog.OnItemClick {
                override fun setOnItemClick(postion: Int) {
                    //id 为 6 表示自定义结束时间
                    if(qxs!![postion].id==6){
                        startTimeId = qxs!![postion].id
                        ll_huiyisc.visibility = View.GONE
                        ll_end_time.visibility = View.VISIBLE
                        endTime = startTime+30*60*1000
                        tv_end_time.setText(""+endTime.getYyyyMMddHHmm())
                        // The end picker is rebuilt so it opens on the new default end.
                        initEndTime()
                    }else{
                        startTimeId = qxs!![postion].id
                        tc_des.setText(qxs!![postion].label)
                        duration = qxs!![postion].duration
                        endTime = startTime+duration*60*1000
                    }
                }

                override fun setOnRemoveClick(sdsd: String, ss: String) {
                }
            }).show()
    }
    /**
     * Reminder dialog with multi-select. A single pick stores that option's id and label. The
     * remove callback either resets to the first option when ss is "-1", or adopts the dialog's
     * list and joins the selected labels.
     */
    fun showDialog1(){
        ChooseTypeDxListDialog(mContext,
            qxs1,
            "" + tixiId,
            "提醒",
            1,
            labe,
            object : ChooseTypeDxListDialog.OnItemClick {
                override fun setOnItemClick(postion: Int) {
                    tixiId = ""+qxs1!![postion].id
                    tv_tix.setText(qxs1!![postion].label)
                }
                override fun setOnRemoveClick(sdsd: String, ss: String,qxs2 : ArrayList<RoomTypeBean>) {
                    // "-1" means no reminder: only the first option stays selected and the label
                    // becomes the no-reminder text.
                    if(ss=="-1"){
                        labe = "不提醒"
                        tv_tix.setText(labe)
                        qxs1!!.forEach {
                            it.select = false;
                        }
                        qxs1!![0].select = true
                    }else{
                        // qxs1 now refers to the dialog's list, so saveSchedule reads the
                        // selections from there.
                        qxs1 = qxs2
                        labe = ""
                        qxs1!!.forEach {
                            if(it.select){
                                if(labe==""){
                                   // Labels are joined with commas; selecting labels A and B gives
                                   // "A,B".
                                   labe = it.label
                                }else{
                                    labe = labe+","+it.label
                                }
                            }
                        }
                        // With nothing selected, the first option becomes the choice again, so
                        // some entry always stays selected.
                        if(labe==""){
                            labe = "不提醒"
                            tixiId = ""+qxs1!![0].id
                            qxs1!!.forEach {
                                it.select = false;
                            }
                            qxs1!![0].select = true
                        }
                        tv_tix.setText(labe)
                    }
                }
            }).show()
    }


    /**
     * Created lazily on first use in onActivityCreated; it wraps the cyrs list itself, not a copy.
     */
    private val adapter: PopleSelectAdapter by lazy {
        PopleSelectAdapter(cyrs)
    }
    /**
     * Start picker, rebuilt by initTime and initTime1; the listeners call show through a null-safe
     * call.
     */
    var pvTime: TimePickerView? = null
    var pvTime1: TimePickerView? = null
    override fun initData() {
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }


    /**
     * Handles results from other screens by event code. 840: participants are rebuilt from
     * ChatManager.targetOrganInfos, keeping only entries of type 2. 841: a room was chosen, with
     * value, value1 and value2 carrying its name, id and start time in milliseconds. 848: start,
     * end and room are reloaded from CreateSchudelActivity in custom end mode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    fun onUpdateMembers(message1: EventBusBean) {
        if (message1.code == 840) {
            cyrs.clear()
            var newOrgans = ArrayList(ChatManager.Instance().targetOrganInfos.filter{
                it.type == 2
            })
            cyrs.addAll(newOrgans)
            // Shows the count as "共N人"; with no participants this is replaced by the placeholder
            // text below.
            cyr_tv_num.setText("共"+cyrs.size+"人")

            if(cyrs.size>0){
                cyr_recyclerView.setVisibility(View.VISIBLE)
                adapter.setNewData(cyrs)
                if(cyrs.size>0){
                    cyr_add.setVisibility(View.VISIBLE)
                }
                cyr_tv_num.setTextColor(mContext.getColor(R.color.color_333333))
            }else{
                cyr_recyclerView.setVisibility(View.GONE)
                cyr_add.setVisibility(View.GONE)
                cyr_tv_num.setText("请选择")
                cyr_tv_num.setTextColor(mContext.getColor(R.color.color_CCCCCC))
            }
        }else if(message1.code == 841){
            room_tv_num.setText(message1.value)
            meetingRoomName = message1.value
            roomId = message1.value1
            room_tv_num.setTextColor(mContext.getColor(R.color.color_333333))
            // value2 must be a numeric millisecond string; toLong throws otherwise.
            tv_start_time.setText(getYyyyMMddHHmm(message1.value2.toLong()))
            startTime = message1.value2.toLong().dayOfInt2().getTimeInMillis()
            room_iv_close.setVisibility(View.VISIBLE)
            if(startTimeId!=6){
                endTime = startTime + duration*60*1000
            }
        }else if(message1.code == 848){
            startTime = CreateSchudelActivity.startTime
            endTime = CreateSchudelActivity.endTime
            roomId = CreateSchudelActivity.roomId.toString() + ""
            room_tv_num.setText(CreateSchudelActivity.roomName)
            meetingRoomName = CreateSchudelActivity.roomName!!
            room_tv_num.setTextColor(mContext.getColor(R.color.color_333333))
            tv_start_time.setText(getYyyyMMddHHmm(startTime))
            ll_huiyisc.setVisibility(View.GONE)
            ll_end_time.setVisibility(View.VISIBLE)
            tv_end_time.setText(endTime.getYyyyMMddHHmm() + "")
            startTimeId = 6
            room_iv_close.setVisibility(View.VISIBLE)
            // Both pickers are rebuilt so they open on the reloaded times; initTime applies its
            // own fromType branch again.
            initTime()
            initEndTime()
        }
    }

    /**
     * Checks the subject, builds the request map, checks that the start is before the end, then
     * posts. The current user is always appended to bizUserLists after the chosen participants.
     * Custom end mode sends endTime; otherwise duration in minutes is sent. On success the screen
     * posts event 847 and finishes the host activity.
     */
    private fun saveSchedule(){
        var name = tv_create_name.getText()?.trim().toString()
        if(StringUtil.isEmptyOrNull(name)){
            ToastUtil.showToast("请输入主题")
            return
        }
        var users = ArrayList<UserList>()

        cyrs.forEach {
            var user = UserList()
            user.userId = ""+it.id
            users.add(user)
        }
        var user = UserList()
        user.userId = ""+SpUtil.getUserId()
        users.add(user)

        var map =  mutableMapOf<String,Any>()
        map["endDate"] = endTime.getYyyyMMdd()
        if(startTimeId == 6){
            map["endTime"] = endTime.getYyyyMMddHHmmss()
        }else{
            map["duration"] = duration
        }
        map["startDate"] = startTime.getYyyyMMdd()
        map["bizType"] = "1"
        map["startTime"] = startTime.getYyyyMMddHHmmss()
        map["name"] = name
        map["bizUserLists"] = users
        var adress =  input_adress.getText().toString()
        if(StringUtil.isNotEmptyOrNull(adress)){
            map["roomAddress"] = adress
        }
        if(StringUtil.isNotEmptyOrNull(roomId)){
            map["meetingRoomId"] = roomId
            map["meetingRoomName"] = meetingRoomName
        }

        // This check runs after the map is built but before any request, so an invalid range sends
        // nothing.
        if(startTime>=endTime){
            ToastUtil.showToast("结束时间必须大于开始时间")
            return
        }

        // remindType is the comma-joined value fields (not labels) of the selected reminders, for
        // example "1,3"; "0" is sent when none are selected.
        var labe = ""
        qxs1!!.forEach {
            if(it.select){
                if(labe==""){
                    labe = ""+it.value
                }else{
                    labe = labe+","+it.value
                }
            }
        }
        if(StringUtil.isNotEmptyOrNull(labe)){
            map["remindType"] = labe
        }else{
            map["remindType"] = "0"
        }
        var ms = meeting_ms.getText().trim().toString()
        if(StringUtil.isNotEmptyOrNull(ms)){
            map["newDescription"] = ms
        }

         // The loading dialog is dismissed on both the success and error paths.
         showLoadingDialog()
        RetrofitClient1.get()
            .retrofit
            .create(ApiService::class.java)
            .saveSchedule(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<Any>() {
                override fun onSuccess(t: Any?) {
                    dismissLoadingDialog()
                    ToastUtil.showToast("创建成功")
                   EventBus.getDefault().post(EventBusBean(847))
                    (context as? Activity)?.finish()
                }

                override fun onError(e : Throwable) {
                    super.onError(e)
                    dismissLoadingDialog()
                }
            })
    }

    /**
     * Rebuilds the start picker around the current startTime before it is shown. The callback is
     * the same as the one in initTime, but centre labels are on and the text size is 14.
     */
    fun initTime1() {

        val startDate = Calendar.getInstance()
        val selectedDate = startTime.dayOfInt22()
        val endDate = Calendar.getInstance()


        val endDate1 = getNowMillis().dayOfInt2()

        //月份从0开始，11 即12月
        endDate.set(2099,11,31)

        //时间选择器
        pvTime = TimePickerBuilder(mContext) { date, v ->
            tv_start_time.setText(getYyyyMMddHHmm(date.time))
            startTime = date.time.dayOfInt2().getTimeInMillis();
            if(startTimeId!=6){
                endTime = startTime + duration*60*1000
            }
        }.setType(booleanArrayOf(true, true, true, true, true, false))
            .isCenterLabel(true)
            .setRangDate(endDate1, endDate)
            .setDate(selectedDate)
            .setLineSpacingMultiplier(2.5f)
            .setContentTextSize(14)
            .setSubmitColor(mContext.getColor(R.color.color_2d97f8))
            .setCancelColor(mContext.getColor(R.color.color_666666))
            .setMinuteList(mutableListOf(0,15,30,45))
            .build()

    }

}
