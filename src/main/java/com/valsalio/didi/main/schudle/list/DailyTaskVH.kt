/*
 * Renders one day's card in a schedule list: a date header and one inflated row per item, in one
 * of three forms picked by the runtime type of the bound model (daily tasks and schedules,
 * meetings, or meeting rooms). onBind clears and rebuilds the whole row container on every bind,
 * filters the model's schedules to the matching item type and adds an empty placeholder when the
 * schedules list is empty. Tapping a row fetches a token through BusinessTokenHelper and opens a
 * web page built from it, or, for rooms, opens a booking screen. The meeting-row menu icon stores
 * the tapped meeting in mtaskModel and meetingId before showpop builds the popup. The popup
 * actions and the edit, end and cancel paths read those two fields later, so they must be set
 * first. End and cancel requests run on an IO thread and post an EventBus event on success.
 */
package com.valsalio.didi.main.schudle.list

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.help.BusinessTokenHelper
import com.valsalio.didi.help.OnCommonToken
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient1
import com.valsalio.didi.main.MyWebViewActivity
import com.valsalio.didi.main.schudle.ScheduleConfig
import com.valsalio.didi.main.schudle.adapter.TimeRoomAdapter
import com.valsalio.didi.main.schudle.adapter.TimeRoomNumAdapter
import com.valsalio.didi.main.schudle.base.DailyTaskModel
import com.valsalio.didi.main.schudle.base.IScheduleModel
import com.valsalio.didi.main.schudle.main.DueMeetingActivity
import com.valsalio.didi.main.schudle.main.EditMeetingActivity
import com.valsalio.didi.main.schudle.main.EditSchudleActivity
import com.valsalio.didi.main.schudle.model.MeetingRoomList
import com.valsalio.didi.main.schudle.model.MyMeetingBean
import com.valsalio.didi.main.schudle.tools.beginOfDay
import com.valsalio.didi.main.schudle.tools.getDayOfWeekText
import com.valsalio.didi.main.schudle.tools.getHHmm
import com.valsalio.didi.main.schudle.tools.getMd
import com.valsalio.didi.main.schudle.tools.getNowMillis
import com.valsalio.didi.main.schudle.tools.timesModel
import com.valsalio.didi.main.schudle.tools.timesNumModel
import com.valsalio.didi.main.schudle.view.ConfirmMeetingDialog
import com.valsalio.didi.main.schudle.view.ConfirmMeetingForOnlineDialog
import com.valsalio.didi.model.EventBusBean
import com.valsalio.didi.model.work.WorkItemTokenInfo
import com.valsalio.didi.utils.DateTimeUtils
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.utils.StringUtil
import com.valsalio.didi.utils.UIUtils
import com.valsalio.didi.view.ConfirmDialog
import com.valsalio.didi.view.QMUIAlphaLinearLayout2
import com.valsalio.didi.view.shadowlayout.ShadowLayout
import com.lqr.imagepicker.Utils
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.popup.QMUIPopup
import com.qmuiteam.qmui.widget.popup.QMUIPopups
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.Serializable
import java.lang.reflect.InvocationTargetException

import org.greenrobot.eventbus.EventBus

/**
 * One holder draws a whole day; each inner item is a plain inflated view, not a RecyclerView item.
 */
class DailyTaskVH(itemView: View) : VH(itemView) {
    private val weekDay: TextView = itemView.findViewById(R.id.weekDay)
    private val monthDay: TextView = itemView.findViewById(R.id.monthDay)
    private val scheduleList: LinearLayout = itemView.findViewById(R.id.scheduleList)
    private val dateContainer: LinearLayout = itemView.findViewById(R.id.dateContainer)
    /**
     * The meeting whose menu icon was tapped last. It is shared by showpop, its item listener and
     * MenuClickListener, all of which dereference it with !!, so it must be assigned before any of
     * them runs.
     */
    var mtaskModel: MyMeetingBean? = null
    /**
     * Set only after the popup is built, so the item listener can dismiss it; the listener reads
     * it with !!, which holds because items can only be clicked once show has returned.
     */
    private var mNormalPopup: QMUIPopup? = null
    /**
     * Copy of mtaskModel.meetingId, taken at tap time and sent as a string in edit, end and cancel
     * requests.
     */
    var meetingId = 0


    /**
     * Checks the three model types one after another with separate if statements, not else-if, so
     * exactly one branch runs for a model of one of these types; any other IScheduleModel leaves
     * the views unchanged.
     */
    override fun onBind(scheduleModel: IScheduleModel) {
        if (scheduleModel is FlowDailySchedules) {
            // Resets any vertical offset left on the header, since the holder and its views are
            // reused between days.
            dateContainer.translationY = 0f
            weekDay.text = scheduleModel.beginTime.getDayOfWeekText()
            monthDay.text = "${scheduleModel.beginTime.getMd()}"
            // Compares the start-of-day millis of now and of the card's day, so any time on the
            // same calendar day counts as today, e.g. 09:00 and 23:30 of one date both map to
            // 00:00 and add the today suffix.
            if (getNowMillis().beginOfDay().timeInMillis == scheduleModel.beginTime.beginOfDay().timeInMillis) {
                weekDay.text = scheduleModel.beginTime.getDayOfWeekText() + "（今天）"
            }
            // The container is rebuilt on every bind; without this call rows from the previously
            // bound day would stay above the new ones.
            scheduleList.removeAllViews()
            val list = scheduleModel.schedules
            // Items that are not DailyTaskModel are silently skipped, so only tasks and schedules
            // get rows here.
            val data = mutableListOf<DailyTaskModel>()
            list.forEach {
                if (it is DailyTaskModel) {
                    data.add(it)
                }
            }
            data.forEach { model ->
                val rootView = LayoutInflater.from(itemView.context)
                    .inflate(R.layout.flow_daily_sc_item, scheduleList, false)
                // The title starts plain and may receive a type prefix below; a bizType other than
                // 1, 2 or 3 keeps the plain title and the layout's default colours.
                var t = model.title
                val qmui: QMUIAlphaLinearLayout2 = rootView.findViewById(R.id.qmui_task)
                val qmu: View = rootView.findViewById(R.id.qmu_qubt)
                rootView.findViewById<TextView>(R.id.timeRange).text = ScheduleConfig.getTime(model)
                // bizType selects the prefix and the pair of colours: 2 is labelled a meeting, 1 a
                // schedule and 3 a task; the first colour fills the row background, the second the
                // accent view.
                if (model.bizType == 2) {
                    t = "[会议]" + model.title
                    qmui.setBackgroundColor(itemView.context.getColor(R.color.color_E3EBFE))
                    qmu.setBackgroundColor(itemView.context.getColor(R.color.color_4E83FD))
                }
                if (model.bizType == 1) {
                    t = "[日程]" + model.title
                    qmui.setBackgroundColor(itemView.context.getColor(R.color.color_ECF8F6))
                    qmu.setBackgroundColor(itemView.context.getColor(R.color.color_48B7A1))
                }
                if (model.bizType == 3) {
                    t = "[任务]" + model.title
                    qmui.setBackgroundColor(itemView.context.getColor(R.color.color_F4EEFE))
                    qmu.setBackgroundColor(itemView.context.getColor(R.color.color_935AF5))
                    // For tasks the time range computed above is overwritten with a deadline of
                    // the form "截止到：HH:mm", taken from endTimes.
                    rootView.findViewById<TextView>(R.id.timeRange).text =
                        "截止到：" + DateTimeUtils.dateToStamp(model.endTimes).getHHmm()
                }
                // An item owned by another work number replaces the whole title, dropping any type
                // prefix, e.g. someone else's meeting shows "name, title" instead of "[会议]title".
                if (model.username != SpUtil.getUserWorkNumber()) {
                    t = model.name + ", " + model.title
                }
                rootView.findViewById<TextView>(R.id.title).text = t
                // The overlay view marks items whose end time is already past; when endTimes
                // equals the current millis exactly it stays hidden.
                rootView.findViewById<View>(R.id.fg).visibility =
                    if (DateTimeUtils.dateToStamp(model.endTimes) < getNowMillis()) View.VISIBLE else View.GONE
                // The detail page opens only for the user's own items or for any task; a tap on
                // someone else's schedule or meeting does nothing.
                rootView.setOnClickListener {
                    //自己的日程或任务类型才可查看详情
                    if (model.username == SpUtil.getUserWorkNumber() || model.bizType == 3) {
                        BusinessTokenHelper.getCommonToken(
                            rootView.context,
                            0,
                            object : OnCommonToken {
                                override fun onSuccess(info: WorkItemTokenInfo) {
                                    // All three URLs carry the new token, the item's taskId, the
                                    // sub-company id and the access token as query parameters;
                                    // types 1 and 2 share getScheduleUrl and differ only in type
                                    // and page title.
                                    if (model.bizType == 1) {
                                        val url =
                                            ScheduleConfig.getScheduleUrl() + "&type=1" + "&token=" + info.token +
                                                    "&id=" + model.taskId +
                                                    "&deptId=" + SpUtil.getSubCompanyId() +
                                                    "&Authorization=" + SpUtil.getAccessToken()
                                        val intent = Intent(
                                            rootView.context,
                                            MyWebViewActivity::class.java
                                        )
                                        intent.putExtra(
                                            "url", url
                                        )
                                        intent.putExtra("webViewTitle", "日程详情")
                                        intent.putExtra("topbar", 1)
                                        rootView.context.startActivity(intent)
                                    } else if (model.bizType == 2) {
                                        val url =
                                            ScheduleConfig.getScheduleUrl() + "&type=2" + "&token=" + info.token +
                                                    "&id=" + model.taskId +
                                                    "&deptId=" + SpUtil.getSubCompanyId() +
                                                    "&Authorization=" + SpUtil.getAccessToken()
                                        val intent = Intent(
                                            rootView.context,
                                            MyWebViewActivity::class.java
                                        )
                                        intent.putExtra(
                                            "url", url
                                        )
                                        intent.putExtra("webViewTitle", "会议详情")
                                        intent.putExtra("topbar", 1)
                                        rootView.context.startActivity(intent)
                                    } else {
                                        // Every bizType other than 1 and 2 reaches this branch and
                                        // uses the second base URL with type=3.
                                        val url =
                                            ScheduleConfig.getScheduleUrl2() + "&type=3" + "&token=" + info.token +
                                                    "&id=" + model.taskId +
                                                    "&deptId=" + SpUtil.getSubCompanyId() +
                                                    "&Authorization=" + SpUtil.getAccessToken()
                                        val intent = Intent(
                                            rootView.context,
                                            MyWebViewActivity::class.java
                                        )
                                        intent.putExtra(
                                            "url", url
                                        )
                                        intent.putExtra("topbar", 1)
                                        intent.putExtra("webViewTitle", "任务详情")
                                        rootView.context.startActivity(intent)
                                    }

                                }
                            })
                    }
                }
                // 自己未结束的日程可修改 (as a meeting row's menu offers 修改会议 until its end).
                val edit = rootView.findViewById<ImageView>(R.id.img_right)
                // The edit icon gets a listener only here; no else hides it, so otherwise it keeps
                // the visibility from the freshly inflated layout. The edit screen receives the
                // model's id, not its taskId, as a string extra.
                if (model.bizType == 1 && model.username == SpUtil.getUserWorkNumber() && DateTimeUtils.dateToStamp(model.endTimes) > getNowMillis()) {
                    edit.visibility = View.VISIBLE
                    edit.setOnClickListener {
                        it.context.startActivity(Intent(it.context, EditSchudleActivity::class.java).putExtra("meetingId", "" + model.id))
                    }
                }
                scheduleList.addView(rootView)
            }
            // Checks the unfiltered schedules list, so the placeholder appears only when the day
            // has no items of any type.
            if (list.none()) {
                val view = View.inflate(itemView.context, R.layout.schudle_none, null)
                scheduleList.addView(view)
            }
        }
        // Meeting cards use their own row layout and build the detail link from meetingId rather
        // than taskId.
        if (scheduleModel is FlowDailyMeetings) {
            dateContainer.translationY = 0f
            weekDay.text = scheduleModel.beginTime.getDayOfWeekText()
            monthDay.text = "${scheduleModel.beginTime.getMd()}"
            if (getNowMillis().beginOfDay().timeInMillis == scheduleModel.beginTime.beginOfDay().timeInMillis) {
                weekDay.text = scheduleModel.beginTime.getDayOfWeekText() + "（今天）"
            }
            scheduleList.removeAllViews()
            val list = scheduleModel.schedules
            val data = mutableListOf<MyMeetingBean>()
            list.forEach {
                if (it is MyMeetingBean) {
                    data.add(it)
                }
            }
            data.forEach { model ->
                val rootView = LayoutInflater.from(itemView.context)
                    .inflate(R.layout.flow_daily_meeting_item, scheduleList, false)
                // Meeting rows show the name without a type prefix or owner name.
                val t = model.name
                rootView.findViewById<TextView>(R.id.title).text = t
                rootView.findViewById<TextView>(R.id.timeRange).text = ScheduleConfig.getTime1(model)
                rootView.findViewById<View>(R.id.fg).visibility = View.GONE
                rootView.findViewById<TextView>(R.id.zhuchiren).text = "主持人：" + model.hostName

                // The location line appears when either the room name or the address is non-empty;
                // with both present they are joined with a full-width comma, e.g. "会议地点：Room
                // A，Floor 3".
                if (StringUtil.isNotEmptyOrNull(model.meetingRoomName) || StringUtil.isNotEmptyOrNull(
                        model.roomAddress
                    )
                ) {
                    rootView.findViewById<TextView>(com.vonechain.zhiyun.R.id.room_adress).visibility = View.VISIBLE

                    if (StringUtil.isNotEmptyOrNull(model.meetingRoomName) && StringUtil.isNotEmptyOrNull(
                            model.roomAddress
                        )
                    ) {
                        rootView.findViewById<TextView>(com.vonechain.zhiyun.R.id.room_adress).text =
                            "会议地点：" + model.meetingRoomName + "，" + model.roomAddress
                    } else if (StringUtil.isNotEmptyOrNull(model.meetingRoomName)) {
                        rootView.findViewById<TextView>(com.vonechain.zhiyun.R.id.room_adress).text =
                            "会议地点：" + model.meetingRoomName
                    } else if (StringUtil.isNotEmptyOrNull(model.roomAddress)) {
                        rootView.findViewById<TextView>(com.vonechain.zhiyun.R.id.room_adress).text =
                            "会议地点：" + model.roomAddress
                    }
                } else {
                    rootView.findViewById<TextView>(com.vonechain.zhiyun.R.id.room_adress).visibility = View.GONE

                }
                if (StringUtil.isNotEmptyOrNull(model.roomAddress)) {
                    rootView.findViewById<TextView>(R.id.room_adress1).visibility = View.GONE
                } else {
                    rootView.findViewById<TextView>(R.id.room_adress1).visibility = View.GONE
                }
                // The badge shows only while now lies strictly between start and end, so a meeting
                // from 10:00 to 11:00 shows it at 10:30 but not at exactly 10:00 or at 11:00.
                if (DateTimeUtils.dateToStamp1(model.startTime) < getNowMillis() && DateTimeUtils.dateToStamp1(
                        model.endTime
                    ) > getNowMillis()
                ) {
                    rootView.findViewById<QMUIRoundButton>(R.id.ss_l).visibility = View.VISIBLE
                } else {
                    rootView.findViewById<QMUIRoundButton>(R.id.ss_l).visibility = View.GONE
                }
                // circulateType 0 hides the repeat badge; 1 shows workday repeat, 2 weekly, 3
                // monthly, and any other non-zero value keeps the generic "重复" chosen first, e.g.
                // 5 gives "重复".
                if (model.circulateType != 0) {
                    rootView.findViewById<QMUIRoundButton>(R.id.ss_l1).visibility = View.VISIBLE
                    var typeStr =
                        if (model.circulateType == 1) {
                            "工作日重复"
                        } else {
                            "重复"
                        }
                    if (model.circulateType == 2) {
                        typeStr = "每周重复"
                    }
                    if (model.circulateType == 3) {
                        typeStr = "每月重复"
                    }
                    rootView.findViewById<QMUIRoundButton>(R.id.ss_l1).text = "" + typeStr
                } else {
                    rootView.findViewById<QMUIRoundButton>(R.id.ss_l1).visibility = View.GONE
                }
                val existminutes = rootView.findViewById<TextView>(R.id.existminutes)
                val llExistminutes = rootView.findViewById<LinearLayout>(R.id.ll_existminutes)
                // The minutes link reads as view minutes when minutes exist and create minutes
                // otherwise; the block below decides whether it is shown at all.
                if (model.isExistMinutes) {
                    llExistminutes.visibility = View.VISIBLE
                    existminutes.text = "查看会议纪要"

                } else {
                    existminutes.text = "创建会议纪要"
                    llExistminutes.visibility = View.VISIBLE

                }
                // The creator or the host sees the menu icon and always sees the minutes link;
                // other users never get the icon and see the link only when minutes already exist.
                if (model.createUserName == SpUtil.getUserWorkNumber() || model.hostUserName == SpUtil.getUserWorkNumber()) {
                    rootView.findViewById<ImageView>(R.id.img_right).visibility = View.VISIBLE
                    llExistminutes.visibility = View.VISIBLE
                } else {
                    rootView.findViewById<ImageView>(R.id.img_right).visibility = View.GONE
                    if (model.isExistMinutes) {
                        llExistminutes.visibility = View.VISIBLE
                    } else {
                        llExistminutes.visibility = View.GONE

                    }
                }
                // The tapped row's meeting is copied into the shared fields before the popup
                // opens, because the popup's actions read those fields and not the row's model.
                rootView.findViewById<ImageView>(R.id.img_right).setOnClickListener {
                    meetingId = model.meetingId                                 //设置会议ID
                    mtaskModel = model
                    showpop(rootView.findViewById<View>(R.id.img_right))
                }
                // Ended meetings are dimmed by the overlay; this replaces the GONE set a few lines
                // above.
                rootView.findViewById<View>(R.id.fg).visibility =
                    if (DateTimeUtils.dateToStamp1(model.endTime) < getNowMillis()) View.VISIBLE else View.GONE
                // The minutes page is built from getScheduleUrl1 with no type parameter and the
                // meetingId as id.
                rootView.findViewById<LinearLayout>(R.id.ll_existminutes).setOnClickListener {
                    BusinessTokenHelper.getCommonToken(
                        rootView.context,
                        0,
                        object : OnCommonToken {
                            override fun onSuccess(info: WorkItemTokenInfo) {
                                val url = ScheduleConfig.getScheduleUrl1() +
                                        "&token=" + info.token +
                                        "&id=" + model.meetingId +
                                        "&deptId=" + SpUtil.getSubCompanyId() +
                                        "&Authorization=" + SpUtil.getAccessToken()
                                val intent = Intent(
                                    rootView.context,
                                    MyWebViewActivity::class.java
                                )
                                intent.putExtra("url", url)
                                intent.putExtra("webViewTitle", "会议纪要")
                                intent.putExtra("topbar", 1)
                                rootView.context.startActivity(intent)
                            }
                        })
                }
                // Any user can open a meeting's detail page; the URL uses type=2 with the
                // meetingId.
                rootView.setOnClickListener {
                    BusinessTokenHelper.getCommonToken(
                        rootView.context,
                        0,
                        object : OnCommonToken {
                            override fun onSuccess(info: WorkItemTokenInfo) {
                                val url =
                                    ScheduleConfig.getScheduleUrl() + "&type=2" + "&token=" + info.token +
                                            "&id=" + model.meetingId +
                                            "&deptId=" + SpUtil.getSubCompanyId() +
                                            "&Authorization=" + SpUtil.getAccessToken()
                                val intent = Intent(
                                    rootView.context,
                                    MyWebViewActivity::class.java
                                )
                                intent.putExtra(
                                    "url", url
                                )
                                intent.putExtra("topbar", 1)
                                intent.putExtra("webViewTitle", "会议详情")
                                rootView.context.startActivity(intent)
                            }
                        })
                }

                scheduleList.addView(rootView)
            }
            if (list.none()) {
                val view = View.inflate(itemView.context, R.layout.schudle_none1, null)
                scheduleList.addView(view)
            }
        }
        // Room cards hide the whole date header, although its texts are still filled in first.
        if (scheduleModel is FlowDailyMeetingRoom) {
            dateContainer.translationY = 0f
            weekDay.text = scheduleModel.beginTime.getDayOfWeekText()
            monthDay.text = "${scheduleModel.beginTime.getMd()}"
            if (getNowMillis().beginOfDay().timeInMillis == scheduleModel.beginTime.beginOfDay().timeInMillis) {
                weekDay.text = scheduleModel.beginTime.getDayOfWeekText() + "（今天）"
            }
            weekDay.visibility = View.GONE
            monthDay.visibility = View.GONE
            dateContainer.visibility = View.GONE
            scheduleList.removeAllViews()
            Log.d("sadasdas2222222", "11111")
            val list = scheduleModel.schedules
            val data = mutableListOf<MeetingRoomList>()
            list.forEach {
                if (it is MeetingRoomList) {
                    data.add(it)
                }
            }
            data.forEach { model ->
                Log.d("sadasdas2222", "11111")
                val rootView = LayoutInflater.from(itemView.context)
                    .inflate(R.layout.flow_daily_meeting_room_item, scheduleList, false)
                rootView.findViewById<TextView>(R.id.title).text = model.name
                rootView.findViewById<TextView>(R.id.timeRange).text =
                    ScheduleConfig.getRoomDec(model)
                val roomAddress = rootView.findViewById<TextView>(com.vonechain.zhiyun.R.id.meeting_address)
                if (StringUtil.isNotEmptyOrNull(model.address)) {
                    roomAddress.visibility = View.VISIBLE
                    roomAddress.text = model.address
                } else {
                    roomAddress.visibility = View.GONE
                }

                //x轴时间
                val timeRecyclerView = rootView.findViewById<RecyclerView>(com.vonechain.zhiyun.R.id.msg_recyclerView)
                Log.d("sadasdas", "11111")
                // Each room row gets its own hour axis, built from the card's day, and its own
                // adapter over the same day data.
                val datas = timesModel(scheduleModel.beginTime)
                timeRecyclerView.layoutManager = LinearLayoutManager(
                    itemView.context,
                    LinearLayoutManager.HORIZONTAL,
                    false
                )
                timeRecyclerView.setHasFixedSize(true);//让RecyclerView避免重新计算大小
                // Caches up to 1000 offscreen views and gives each row its own pool holding up to
                // 1000 recycled views of view type 0, so scrolling the axis can reuse views
                // instead of inflating new ones.
                timeRecyclerView.setItemViewCacheSize(1000)
                val recycledViewPool = RecyclerView.RecycledViewPool();
                recycledViewPool.setMaxRecycledViews(0, 1000);
                timeRecyclerView.setRecycledViewPool(recycledViewPool);
                val timeAdapter = TimeRoomAdapter(datas)
                timeRecyclerView.adapter = timeAdapter
                // The adapter gets the card's meeting list and this row's room id, both applied
                // after it is attached to the RecyclerView.
                timeAdapter.getmeets(scheduleModel.meets)
                timeAdapter.getMMeetingRoomId(model.id)

                val itemRecyclerView =
                    rootView.findViewById<RecyclerView>(R.id.msg_recyclerView1)
                itemRecyclerView.layoutManager = LinearLayoutManager(
                    itemView.context,
                    LinearLayoutManager.HORIZONTAL,
                    false
                )
                // The second horizontal list is filled from timesNumModel, which takes no day
                // argument, so every row gets the same contents.
                val datas1 = timesNumModel()
                itemRecyclerView.adapter = TimeRoomNumAdapter(datas1)

                // Booking is blocked for past days: if today's start-of-day is later than the
                // card's, the tap returns early; a tap on today or a later day goes on.
                rootView.setOnClickListener {
                    if (getNowMillis()
                            .beginOfDay().timeInMillis > scheduleModel.beginTime.beginOfDay().timeInMillis
                    ) {
                        return@setOnClickListener
                    }
                    val intent = Intent(
                        rootView.context,
                        DueMeetingActivity::class.java
                    )

                    // The cast needs MeetingRoomList to implement Serializable, otherwise it
                    // throws ClassCastException on tap; the day, the room description and fromType
                    // 0 go along as extras.
                    intent.putExtra(
                        "meet", model as Serializable
                    )
                    intent.putExtra(
                        "time", scheduleModel.beginTime
                    )
                    intent.putExtra(
                        "roomdec", ScheduleConfig.getRoomDec(model)
                    )
                    intent.putExtra("fromType", 0)
                    rootView.context.startActivity(intent)
                }
                scheduleList.addView(rootView)
                Log.d("sadasdas2222", "222222")
            }
            Log.d("sadasdas2222222", "222222")
            // As in the other branches, the placeholder depends on the unfiltered list.
            if (list.none()) {
                val view = View.inflate(itemView.context, R.layout.schudle_none2, null)
                scheduleList.addView(view)
            }
        }
    }

    /**
     * Builds and shows the meeting action popup anchored at the menu icon, using the meeting held
     * in mtaskModel. The add_popup_sub view inflated first gets click listeners but is not the
     * view passed to the popup.
     */
    private fun showpop(view: View) {

        val menuView =
            LayoutInflater.from(view.context).inflate(R.layout.add_popup_sub, null)
        val mLlTab1 = menuView.findViewById<LinearLayout>(R.id.ll_tab_1)
        val mLlTab2 = menuView.findViewById<LinearLayout>(R.id.ll_tab_2)
        mLlTab1.setOnClickListener(MenuClickListener())
        mLlTab2.setOnClickListener(MenuClickListener())
        var list = ArrayList<String>()
        // Menu entries depend on the clock. With a type-0 meeting from 10:00 to 11:00, at 09:00
        // the menu is edit and cancel, at 10:30 edit, end and cancel, and at 12:00 only cancel.
        // Edit also requires type 0.
        if (DateTimeUtils.dateToStamp1(mtaskModel!!.endTime) > getNowMillis() && mtaskModel!!.type == 0) {
            list.add("修改会议")
        }
        if (DateTimeUtils.dateToStamp1(mtaskModel!!.startTime) < getNowMillis() && DateTimeUtils.dateToStamp1(
                mtaskModel!!.endTime
            ) > getNowMillis()
        ) {
            list.add("结束会议")
        }
        // Cancel is always offered, so the list is never empty.
        list.add("取消会议")
        // The action is chosen by comparing the tapped label with the strings added above, so a
        // label changed in one place must be changed in the other.
        val listener =
            AdapterView.OnItemClickListener { parent, view, position, id ->
                try {
                    // Dismisses the popup before running the action. Only IllegalAccessException
                    // and InvocationTargetException are caught; any other exception thrown in this
                    // block propagates.
                    mNormalPopup!!.dismiss()
                    if (list[position] == "修改会议") {
                        val intent = Intent(
                            view.context,
                            EditMeetingActivity::class.java
                        )
                        intent.putExtra("meetingId", "" + meetingId)
                        view.context.startActivity(intent)
                    } else if (list[position] == "结束会议") {
                        ConfirmMeetingForOnlineDialog.showConfirmDialog(
                            view.context,
                            "",
                            "确定提前结束会议 <b>" + mtaskModel!!.name + "</b> 吗?",
                            "同时结束腾讯会议",
                            mtaskModel!!.onlineMeetingType,
                            true
                        ) { dialog, which ->
                            if (dialog) {
                                meetingEnd("" + meetingId, which)
                            }
                        }
                    } else if (list[position] == "取消会议") {
                        // A one-off meeting (circulateType 0) shows the dialog with the extra
                        // online-meeting option; a repeating meeting uses ConfirmMeetingDialog,
                        // which is given this holder through MeetingCancelListener.
                        if (mtaskModel!!.circulateType == 0) {
                            ConfirmMeetingForOnlineDialog.showConfirmDialog(
                                view.context,
                                "",
                                "确定取消会议  <b>" + mtaskModel!!.name + "</b> 吗?",
                                "同时取消腾讯会议",
                                mtaskModel!!.onlineMeetingType,
                                true
                            ) { dialog, which ->
                                if (dialog) {
                                    // The option value from the dialog is passed twice: plus one
                                    // as the status and unchanged as the position, e.g. 0 becomes
                                    // status 1 and position 0.
                                    meetingDel("" + meetingId, which + 1, which)
                                }
                            }
                        } else {
                            ConfirmMeetingDialog.showConfirmDialog(
                                view.context,
                                "",
                                "确定取消会议  <b>" + mtaskModel!!.name + "</b> 吗?",
                                true,
                                MeetingCancelListener(this@DailyTaskVH)
                            )
                        }
                    }
                } catch (e: IllegalAccessException) {
                    e.printStackTrace()
                } catch (e: InvocationTargetException) {
                    e.printStackTrace()
                }
            }
        // The popup is placed 30 dp up and 39 dp left of the anchor, with a 0.5 dim, no arrow, no
        // shadow and no border.
        mNormalPopup = QMUIPopups.popup(view.context)
            .view(createListView(view.context, list, listener))
            .shadow(false)
            .arrow(false)
            .borderWidth(0)
            .offsetYIfTop(QMUIDisplayHelper.dp2px(view.context, -30))
            .offsetYIfBottom(QMUIDisplayHelper.dp2px(view.context, -30))
            .offsetX(-QMUIDisplayHelper.dp2px(view.context, 39))
            .onDismiss(null)
            .dimAmount(0.5f)
            .show(view)


    }

    //会议结束
    private fun meetingEnd(id: String, position: Int = 0) {
        // Builds the service from RetrofitClient1, runs the request on the IO scheduler and
        // delivers the result on the main thread; only success is handled here, by
        // MeetingEndObserver.
        RetrofitClient1.get().retrofit.create(ApiService::class.java)
            .meetingEnd(id, position)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(MeetingEndObserver())
    }

    //会议取消
    fun meetingDel(id: String, staus: Int, position: Int = 0) {
        // Sends the meeting id, the status, the current user's work number and the position; it is
        // public, unlike meetingEnd, and uses MeetingDelObserver on the main thread.
        RetrofitClient1.get().retrofit.create(ApiService::class.java)
            .meetingDel(id, staus, SpUtil.getUserWorkNumber(), position)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(MeetingDelObserver())
    }

    /**
     * Inflates the popup body, binds the labels through PopItemAdapter and attaches the click
     * listener.
     */
    private fun createListView(
        context: Context,
        mDatas: List<String>,
        listener: AdapterView.OnItemClickListener
    ): View {
        val localView: View = LayoutInflater.from(context)
            .inflate(R.layout.pop_conversation_layout1, null, false)
        val listView = localView.findViewById<ListView>(com.vonechain.zhiyun.R.id.listview)
        val mShadowLayout = localView.findViewById<ShadowLayout>(R.id.layout)
        val adapter = PopItemAdapter(mDatas)
        listView.onItemClickListener = listener
        listView.adapter = adapter
        // Resizes the shadow container to the widest row that Utils.getWidestView reports for the
        // adapter; the layout's own width is kept when the result is zero or negative.
        val width = Utils.getWidestView(context, adapter)
        if (width > 0) {
            mShadowLayout.layoutParams.width = width + UIUtils.dip2Px(0)
        }
        return localView
    }

    /**
     * Simple adapter for the text labels. A null list reports zero rows, and every item id is 0.
     */
    class PopItemAdapter(private val mDatas: List<String>?) : BaseAdapter() {
        override fun getCount(): Int {
            return mDatas?.size ?: 0
        }

        override fun getItem(position: Int): Any {
            return mDatas!![position]
        }

        override fun getItemId(position: Int): Long {
            return 0
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var convertView = convertView
            // Reuses the recycled row when one is passed in; only a null convertView triggers
            // inflation.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_conversation_pop_layout, parent, false)
            }
            val view = convertView!!.findViewById<TextView?>(R.id.text)
            view?.text = mDatas!![position]
            return convertView
        }


    }

    /**
     * Handles the three tabs by view id and reads mtaskModel and meetingId like the popup does.
     * Edit opens the edit screen; end and cancel ask for confirmation first.
     */
    internal inner class MenuClickListener : View.OnClickListener {
        override fun onClick(v: View) {

            when (v.id) {
                R.id.ll_tab_1 -> {
                    //修改
                    val intent = Intent(
                        v.context,
                        EditMeetingActivity::class.java
                    )
                    intent.putExtra("meetingId", "" + meetingId)
                    v.context.startActivity(intent)
                }
                R.id.ll_tab_2 ->

                    //结束
                    ConfirmDialog.showConfirmDialog(
                        v.context,
                        "",
                        "确定提前结束会议" + mtaskModel!!.name + "?",
                        true
                    ) { dialog ->
                        if (dialog) {
                            meetingEnd("" + meetingId, 0)
                        }
                    }
                // A one-off meeting confirmed here is cancelled with status 1 and position 0, the
                // same values the popup path sends when its option value is 0. A repeating meeting
                // goes to ConfirmMeetingDialog through ConfirmMeetingMenuListener.
                R.id.ll_tab_3 -> if (mtaskModel!!.circulateType == 0) {
                    ConfirmDialog.showConfirmDialog(
                        v.context,
                        "",
                        "确定取消会议" + mtaskModel!!.name + "?",
                        true
                    ) { dialog ->
                        if (dialog) {
                            meetingDel("" + meetingId, 1, 0)
                        }
                    }
                } else {
                    ConfirmMeetingDialog.showConfirmDialog(
                        v.context,
                        "",
                        "确定取消会议" + mtaskModel!!.name + "?",
                        true,
                        ConfirmMeetingMenuListener(this@DailyTaskVH)
                    )
                }
                else -> {
                }
            }
            // The popup is dismissed after any tab click, including ids not matched above; the
            // null check covers clicks before any popup was shown.
            if (mNormalPopup != null) {
                mNormalPopup!!.dismiss()
            }
        }
    }

    //结束会议回调
    private inner class MeetingEndObserver : BaseObserver<Any>() {
        /**
         * On success posts EventBusBean(847), the same event the cancel observer posts.
         */
        override fun onSuccess(t: Any?) {
            EventBus.getDefault().post(EventBusBean(847))
        }
    }

    //取消会议回调
    private inner class MeetingDelObserver : BaseObserver<Any>() {
        /**
         * Posts the same EventBusBean(847) as the end observer, so subscribers get one event for
         * both end and cancel.
         */
        override fun onSuccess(t: Any?) {
            EventBus.getDefault().post(EventBusBean(847))
        }
    }

}
