/*
 * Shows a vertical list of day entries for schedules, meetings or meeting rooms, filled from
 * server requests made through Retrofit and RxJava. Changing the selected day, or receiving
 * EventBus code 847, starts two kinds of request: one for the chosen day's entries, which go to
 * flowAdapter, and one for month-wide dot markers, which are stored in ScheduleConfig and
 * announced with EventBus code 851. scType is read each time a request is dispatched, so it should
 * be set before days are selected. Several results are written into ScheduleConfig globals that
 * other screens share.
 */
package com.valsalio.didi.main.schudle.list

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient1
import com.valsalio.didi.main.schudle.ScheduleConfig
import com.valsalio.didi.main.schudle.base.DailyTaskModel
import com.valsalio.didi.main.schudle.base.ICalendarRender
import com.valsalio.didi.main.schudle.base.IScheduleModel
import com.valsalio.didi.main.schudle.model.MeetingBean
import com.valsalio.didi.main.schudle.model.MyMeetingBean
import com.valsalio.didi.main.schudle.model.ScheduleDotBean
import com.valsalio.didi.main.schudle.model.SchudleJsonRootBean
import com.valsalio.didi.main.schudle.tools.beginOfDay
import com.valsalio.didi.main.schudle.tools.getCalendar
import com.valsalio.didi.main.schudle.tools.getDDays
import com.valsalio.didi.main.schudle.tools.getDayOfMonth
import com.valsalio.didi.main.schudle.tools.getFirstDayOfMonthTime
import com.valsalio.didi.main.schudle.tools.getLastDayOfMonthTime
import com.valsalio.didi.main.schudle.tools.getMonthOfYear
import com.valsalio.didi.main.schudle.tools.getYears
import com.valsalio.didi.main.schudle.tools.getYyyyM1
import com.valsalio.didi.main.schudle.tools.getYyyyMMdd
import com.valsalio.didi.main.schudle.tools.getYyyyMMddHHmmss
import com.valsalio.didi.main.schudle.tools.getYyyyMd
import com.valsalio.didi.main.schudle.tools.nowMillis
import com.valsalio.didi.model.EventBusBean
import com.valsalio.didi.utils.DateTimeUtils
import com.valsalio.didi.utils.PinYinUtil
import com.valsalio.didi.utils.SpUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import java.util.HashSet
import java.util.LinkedHashMap
import kotlin.comparisons.compareValues
import kotlin.properties.Delegates
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Vertical list of day entries. scType selects schedules (1), meetings (2) or meeting rooms (any
 * other value). It subscribes to EventBus when created and again on attach, and unsubscribes on
 * detach.
 */
class ScheduleFlowView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        RecyclerView(context, attrs), ICalendarRender {

    /**
     * Created lazily on first access, which happens in init when it becomes the adapter. Every
     * result handler below replaces its whole list through submitList.
     */
    internal val flowAdapter: ScheduleFlowAdapter by lazy { ScheduleFlowAdapter() }

    /**
     * True from the start of a user drag until scrolling goes idle. While it is true, a change to
     * selectedDayTime does not fetch data.
     */
    internal var byDrag = false
    /**
     * Returns the parent only when it implements ICalendarRender; any other parent gives null.
     */
    override fun getParentRender(): ICalendarRender? {
        return parent as? ICalendarRender
    }

    /**
     * 1 selects schedules, 2 selects meetings, and any other value selects meeting rooms. It is
     * read at dispatch time, so lists already on screen keep the type they were built with.
     */
    var scType: Int = 1

    lateinit var  sad: ArrayList<DailyTaskModel>

    private var loadingMore = false

    /**
     * Registers only when not already registered. onAttachedToWindow repeats the check, which
     * covers a view that was detached and then attached again.
     */
    init {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Vertical and not reversed, so position 0 is the top entry, and the scroll calls below
        // rely on that.
        layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        adapter = flowAdapter
        scType = scType

        // Only the scroll state matters here. Scroll offsets are passed to the superclass and
        // otherwise ignored.
        addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // SCROLL_STATE_SETTLING changes nothing, so a fling that follows a drag keeps
                // byDrag true until the list comes to rest.
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        byDrag = false
                    }
                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        byDrag = true
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }
        })
        sad= ArrayList()
    }

    private fun adjustCurrentDateText(firstVisible: Int, lastVisible: Int, llm: LinearLayoutManager) {
        for (i in firstVisible..lastVisible) {
            val viewVisible = llm.findViewByPosition(i)
            val itemView = viewVisible as? ConstraintLayout
            itemView?.run {
                val dateText = findViewById<View>(R.id.dateContainer)
                val itemContainer = findViewById<View>(R.id.scheduleList)
                if (firstVisible == i) {
                    val parentHeight = itemView.top
                    val maxAnchorHeight = itemContainer.height - dateText.height
                    dateText.translationY = (-parentHeight).toFloat().coerceAtMost(maxAnchorHeight.toFloat()).coerceAtLeast(0f)
                } else {
                    dateText.translationY = 0f
                }
            }

            if (i == lastVisible) {
                break
            }
        }
    }

    private fun checkLoadMore(firstVisible: Int, lastVisible: Int) {
        if (firstVisible < 10) {
            beginTime = beginTime.getCalendar().run {
                add(Calendar.YEAR, -1)
                timeInMillis
            }
            if (!loadingMore) {
                loadingMore = true
            }
        } else if (lastVisible > ((adapter?.itemCount ?: 0) - 10).coerceAtLeast(0)) {
            endTime = endTime.getCalendar().run {
                add(Calendar.YEAR, 1)
                timeInMillis
            }
            if (!loadingMore) {
                loadingMore = true
            }
        }
    }


    /**
     * 当前聚焦的日期
     */
    override val calendar = beginOfDay()
    /**
     * The setter only logs. generateViewModels reads this value to keep an entry for the focused
     * day even when that day has no models. It starts at -1.
     */
    override var focusedDayTime by Delegates.observable(-1L) { _, _, newValue ->
        Log.i(TAG, "update endTime111: ${newValue.getYyyyMMddHHmmss()}")
    }
    /**
     * Delegates.observable runs on every assignment, even one with an unchanged value, so each set
     * calls getData1 unless a drag is in progress. The initial -1 never triggers a fetch, because
     * the callback runs only on assignment.
     */
    override var selectedDayTime by Delegates.observable(-1L) { _, _, newValue ->
        Log.i(TAG, "update endTime111: ${newValue.getYyyyMMddHHmmss()}")
        if (!byDrag) {
            getData1(newValue)
        }
    }

    /**
     * Each assignment rebuilds the list through generateViewModels. An empty list still yields the
     * placeholder days.
     */
    override var scheduleModels: List<IScheduleModel> by Delegates.observable(emptyList()) { _, _, newValue ->
        generateViewModels(newValue)
    }
    /**
     * Taken when the view is constructed. Together with endTime it bounds the day walk in
     * generateViewModels.
     */
    override var beginTime: Long by Delegates.observable(nowMillis) { _, _, newValue ->
        Log.i(TAG, "update beginTime: ${newValue.getYyyyMMddHHmmss()}")
    }
    /**
     * A value earlier than beginTime makes the day walk in generateViewModels run zero times, so
     * no placeholders are added.
     */
    override var endTime: Long by Delegates.observable(nowMillis) { _, _, newValue ->
        Log.i(TAG, "update endTime: ${newValue.getYyyyMMddHHmmss()}")
    }

    /**
     * Replaced by the latest schedules response in schedules and schedules1. Only those two paths
     * write it.
     */
    var mData = ArrayList<SchudleJsonRootBean>()

    /**
     * Groups the models by day, turns each group into a FlowDailySchedules that starts at 00:00 of
     * that day with its models in ascending beginTime, and adds an empty entry for today and for
     * the focused day when they have no models. It then submits the result and starts
     * getData(nowMillis). That request's callback later replaces the submitted list with its own
     * single entry.
     */
    internal fun generateViewModels(scheduleModels: List<IScheduleModel>) {
        scheduleModels.toMutableList().clear()
        // For example, models at 09:00 and 14:00 on the same day give equal getDDays keys and
        // share one group. A model at 09:00 on the next day starts a second group.
        val scheduleGroups = scheduleModels.groupBy { it.beginTime.getDDays() }
        val flows = scheduleGroups.values.map {
            FlowDailySchedules(it[0].beginTime.beginOfDay().timeInMillis,
                    it.sortedWith(object : Comparator<IScheduleModel> {
                        override fun compare(o1: IScheduleModel, o2: IScheduleModel): Int {
                            return compareValues(o1.beginTime, o2.beginTime)
                        }
                    }))
        }.toMutableList<IFlowModel>()

        val flowDays = flows.map { it.beginTime.getDDays() }
        // 视口范围内需要展示没有的日期
        for (day in beginTime..endTime step 24 * 60 * 60 * 1000L) {
            // The loop steps one day (86,400,000 ms) at a time from beginTime and keeps its time
            // of day, so matching is done on getDDays and not on the raw millis. An empty entry is
            // added only for today or the focused day, and only when no group already covers that
            // day.
            if ((day.getDDays() == nowMillis.getDDays() || day.getDDays() == focusedDayTime.getDDays()) && !flowDays.contains(day.getDDays())) {
                // The placeholder's type follows scType, with the same mapping that getData uses.
                when (scType) {
                    1 -> {
                        flows.add(FlowDailySchedules(day, ArrayList()))
                    }
                    2 -> {
                        flows.add(FlowDailyMeetings(day, ArrayList()))
                    }
                    else -> {

                        flows.add(FlowDailyMeetingRoom(day, meetingRoomList = ArrayList()))
                    }
                }
            }
        }
        // Placeholders are added after the grouped days, so this sort by getSortValue puts them
        // into order among the real days.
        val flowsOrdered = flows.sortedBy { it.getSortValue() }
        flowAdapter.submitList(flowsOrdered)
        // Cleared once a list has been submitted, so the next load-more request can set it again.
        if (loadingMore) {
            loadingMore = false
        }

        // Always requests today, whatever the focused or selected day is.
        getData(nowMillis)


    }

    //scType  1 日程列表   2  会议列表   其他 会议室
    fun getData(time: Long){
        // Each branch starts independent requests, so the order in which their callbacks arrive is
        // not fixed. Schedules and meetings also refresh the month dots. Rooms post code 851 right
        // away, before their room request has returned.
        when(scType){
            1->{
                //结合数据获取
                Log.d("测试时间11112",""+time.getYyyyMMddHHmmss())
                scheduleDot()
                schedules(time)
            }
            2->{
                Log.d("测试时间11113",""+time.getYyyyMMddHHmmss())
                myMeetingsDayOfMonth()
                myMeetingsForDay(time)
            }
            else->{
                Log.d("测试时间11114",""+time.getYyyyMMddHHmmss())
                getMeeting(time)
                // Posted synchronously just after getMeeting starts its request, so subscribers
                // receive it before ScheduleConfig.meets holds the new data.
                EventBus.getDefault().post(EventBusBean(851))
            }
        }
    }

    /**
     * Used by the selectedDayTime observer. Its schedule and meeting paths differ from getData
     * only in that schedules1 and myMeetingsForDay1 skip the full data-change notification. The
     * rooms path calls getMeeting1, whose body matches getMeeting.
     */
    fun getData1(time: Long){
        Log.d("测试时间111122222",""+time.getYyyyMMddHHmmss())
        when(scType){
            1->{
                scheduleDot()
                schedules1(time)
            }
            2->{
                myMeetingsDayOfMonth()
                myMeetingsForDay1(time)
            }
            else->{
                getMeeting1(time)
                EventBus.getDefault().post(EventBusBean(851))
            }
        }
    }


    /**
     * 获取日程列表数据
     */

    private fun schedules(time: Long) {
        // Both bounds use the same date part, one with 00:00:00 and one with 23:59:59, so the
        // query covers exactly one calendar day.
        val startTime = "" + time.getYears().toString() + "" + "-" + "" + time.getMonthOfYear().toString() + "" + "-" + "" + time.getDayOfMonth().toString() + " 00:00:00"
        val endTime = "" + time.getYears().toString() + "" + "-" + "" + time.getMonthOfYear().toString() + "" + "-" + "" + time.getDayOfMonth().toString() + " 23:59:59"
        // The request runs on the io scheduler and its callback on the main thread, which is what
        // makes touching the adapter and the view inside onSuccess allowed.
        RetrofitClient1.get().retrofit.create(ApiService::class.java).schedules(startTime, endTime).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(object : BaseObserver<ArrayList<SchudleJsonRootBean>>() {
                    override fun onSuccess(bean: ArrayList<SchudleJsonRootBean>?) {
                        mData = bean!!
                        val listSc = java.util.ArrayList<DailyTaskModel>()
                        for (i in bean.indices) {
                            // Skips every response user whose username appears in
                            // ScheduleConfig.subscribes. Each data item of the remaining users
                            // becomes one DailyTaskModel.
                            if (ScheduleConfig.subscribes.filter { it.subscribeUserName == bean[i].getUsername() }.isEmpty()) {
                                for (j in bean[i].getDatas().indices) {
                                    val sad = DailyTaskModel()
                                    sad.bizType = bean[i].getDatas().get(j).getBizType()
                                    sad.name = bean[i].getName()
                                    sad.sortName = bean[i].getName()
                                    sad.title = bean[i].getDatas().get(j).getName()
                                    sad.id = bean[i].getDatas().get(j).getId().toLong()
                                    sad.username = bean[i].getUsername()
                                    sad.startTime = bean[i].getDatas().get(j).getStartTime()
                                    sad.endTimes = bean[i].getDatas().get(j).getEndTime()
                                    // Items with bizType 3 are ordered by their end time, and all
                                    // others by their start time. For example, a type-3 item from
                                    // 09:00 to 17:00 sorts at 17:00.
                                    if (bean[i].getDatas().get(j).getBizType().toInt() == 3) {
                                        sad.sortTime = DateTimeUtils.dateToStamp1(bean[i].getDatas().get(j).getEndTime())
                                    } else {
                                        sad.sortTime = DateTimeUtils.dateToStamp1(bean[i].getDatas().get(j).getStartTime())
                                    }
                                    listSc.add(sad)
                                }
                            }
                        }

                        // The pinyin sort runs first. The sortTime sort that follows is stable, so
                        // items with equal sortTime stay in pinyin order of their names.
                        if (listSc.size > 1) {
                            listSc.sortWith { o1, o2 -> compareValues(PinYinUtil.getPinYin(o1.name), PinYinUtil.getPinYin(o2.name)) }
                        }
                        if (listSc.size > 1) {
                            listSc.sortWith { o1, o2 -> o1.sortTime.compareTo(o2.sortTime) }
                        }
                        val meetings = ArrayList<IFlowModel>()
                        // The submitted list holds just this one entry for the requested day, with
                        // its tasks.
                        meetings.add(FlowDailySchedules(time, listSc))

                        var index =    0
                        flowAdapter.submitList(meetings)
                        // Follows submitList with a full change notification, so every visible row
                        // is bound again.
                        flowAdapter.notifyDataSetChanged()
                        // 每月1号时下标减一
                        if(time.getDayOfMonth()==1){
                            // On day 1 this gives -1, and coerceAtLeast(0) below turns it back
                            // into 0. The scroll target is therefore 0 on every day.
                            index--
                        }

                        // Posted so that the scroll runs after the new list has been laid out.
                        post {
                            val focusedPosition =   index.coerceAtLeast(0)
                            Log.i(TAG, "focused: $time index: $focusedPosition")
                            (layoutManager as LinearLayoutManager).scrollToPositionWithOffset(focusedPosition, 0)
                        }

                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                    }
                })


    }

    /**
     * Same mapping, filtering and sorting as schedules, but without the full data-change
     * notification. getData1 calls this one.
     */
    private fun schedules1(time: Long) {
        val startTime = "" + time.getYears().toString() + "" + "-" + "" + time.getMonthOfYear().toString() + "" + "-" + "" + time.getDayOfMonth().toString() + " 00:00:00"
        val endTime = "" + time.getYears().toString() + "" + "-" + "" + time.getMonthOfYear().toString() + "" + "-" + "" + time.getDayOfMonth().toString() + " 23:59:59"
        RetrofitClient1.get().retrofit.create(ApiService::class.java).schedules(startTime, endTime).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(object : BaseObserver<ArrayList<SchudleJsonRootBean>>() {
                    override fun onSuccess(bean: ArrayList<SchudleJsonRootBean>?) {
                        mData = bean!!
                        val listSc = java.util.ArrayList<DailyTaskModel>()
                        for (i in bean.indices) {
                            if (ScheduleConfig.subscribes.filter { it.subscribeUserName == bean[i].getUsername() }.isEmpty()) {
                                for (j in bean[i].getDatas().indices) {
                                    val sad = DailyTaskModel()
                                    sad.bizType = bean[i].getDatas().get(j).getBizType()
                                    sad.name = bean[i].getName()
                                    sad.sortName = bean[i].getName()
                                    sad.title = bean[i].getDatas().get(j).getName()
                                    sad.id = bean[i].getDatas().get(j).getId().toLong()
                                    sad.username = bean[i].getUsername()
                                    sad.startTime = bean[i].getDatas().get(j).getStartTime()
                                    sad.endTimes = bean[i].getDatas().get(j).getEndTime()
                                    if (bean[i].getDatas().get(j).getBizType().toInt() == 3) {
                                        sad.sortTime = DateTimeUtils.dateToStamp1(bean[i].getDatas().get(j).getEndTime())
                                    } else {
                                        sad.sortTime = DateTimeUtils.dateToStamp1(bean[i].getDatas().get(j).getStartTime())
                                    }
                                    listSc.add(sad)
                                }
                            }
                        }

                        if (listSc.size > 1) {
                            listSc.sortWith { o1, o2 -> compareValues(PinYinUtil.getPinYin(o1.name), PinYinUtil.getPinYin(o2.name)) }
                        }
                        if (listSc.size > 1) {
                            listSc.sortWith { o1, o2 -> o1.sortTime.compareTo(o2.sortTime) }
                        }
                        val meetings = ArrayList<IFlowModel>()
                        meetings.add(FlowDailySchedules(time, listSc))

                        var index =    0
                        flowAdapter.submitList(meetings)
                        // 每月1号时下标减一
                        if(time.getDayOfMonth()==1){
                            index--
                        }
                        post {
                            val focusedPosition =   index.coerceAtLeast(0)
                            Log.i(TAG, "focused: $time index: $focusedPosition")
                            (layoutManager as LinearLayoutManager).scrollToPositionWithOffset(focusedPosition, 0)
                        }

                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                    }
                })

    }



    /**
     * 获取会议列表数据
     */

    private fun myMeetingsForDay(time: Long) {
        // The meeting list is looked up by the stored user work number and the day formatted by
        // getYyyyMMdd.
        val userWorkNumber = SpUtil.getUserWorkNumber()
        RetrofitClient1.get().retrofit.create(ApiService::class.java).myMeetingsForDay(userWorkNumber, time.getYyyyMMdd()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(object : BaseObserver<ArrayList<MyMeetingBean>>() {
                    override fun onSuccess(bean: ArrayList<MyMeetingBean>?) {

                        val meetings = ArrayList<FlowDailyMeetings>()
                        // The list has a single element, so sorting it changes nothing and indexOf
                        // returns 0. On day 1 the decrement gives -1, which is clamped back to 0.
                        meetings.add(FlowDailyMeetings(time, bean!!))
                        var index = meetings.sortedBy { it.getSortValue() }.indexOf(meetings[0])
                        flowAdapter.submitList(meetings.sortedBy { it.getSortValue() })
                        // Forces a full rebind after submitList. myMeetingsForDay1 leaves this
                        // step out.
                        flowAdapter.notifyDataSetChanged()
                        // 每月1号时下标减一
                        if(time.getDayOfMonth()==1){
                            index--
                        }

                        post {
                            val focusedPosition =   index.coerceAtLeast(0)
                            Log.i(TAG, "focused: $time index: $focusedPosition")
                            (layoutManager as LinearLayoutManager).scrollToPositionWithOffset(focusedPosition, 0)
                        }


                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                    }
                })
    }

    /**
     * Same request and handling as myMeetingsForDay, without the full data-change notification.
     * getData1 calls this one.
     */
    private fun myMeetingsForDay1(time: Long) {
        val userWorkNumber = SpUtil.getUserWorkNumber()
        RetrofitClient1.get().retrofit.create(ApiService::class.java).myMeetingsForDay(userWorkNumber, time.getYyyyMMdd()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(object : BaseObserver<ArrayList<MyMeetingBean>>() {
                    override fun onSuccess(bean: ArrayList<MyMeetingBean>?) {

                        val meetings = ArrayList<FlowDailyMeetings>()
                        meetings.add(FlowDailyMeetings(time, bean!!))
                        var index = meetings.sortedBy { it.getSortValue() }.indexOf(meetings[0])
                        flowAdapter.submitList(meetings.sortedBy { it.getSortValue() })
                        // 每月1号时下标减一
                        if(time.getDayOfMonth()==1){
                            index--
                        }

                        post {
                            val focusedPosition =   index.coerceAtLeast(0)
                            Log.i(TAG, "focused: $time index: $focusedPosition")
                            (layoutManager as LinearLayoutManager).scrollToPositionWithOffset(focusedPosition, 0)
                        }


                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                    }
                })
    }




    /**
     * 获取会议室数据
     */
    private fun getMeeting(time: Long) {
        // Insertion order is kept, so the parameters always appear as time, then the optional
        // city, type and devices. Each optional filter is added only when ScheduleConfig holds a
        // value for it.
        val params = LinkedHashMap<String, Any>()
        params["time"] = time.getYyyyMd()
        if (ScheduleConfig.roomCity != null) {
            params["city"] = ScheduleConfig.roomCity!!.getValue()
        }
        if (ScheduleConfig.roomPople != null) {
            params["type"] = ScheduleConfig.roomPople!!.getValue()
        }
        // roomid is sent as devices unless it equals either of the two values excluded here.
        if ("" != ScheduleConfig.roomid && "-1" != ScheduleConfig.roomid) {
            params["devices"] = ScheduleConfig.roomid
        }
        RetrofitClient1.get().retrofit.create(ApiService::class.java).getMeeting(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(object : BaseObserver<MeetingBean>() {
                    override fun onSuccess(bean: MeetingBean?) {
                        // Stores the meeting list in the shared ScheduleConfig.meets before
                        // building the single room entry for the day. Rooms and their meetings are
                        // passed in together.
                        ScheduleConfig.meets = bean!!.getMeetingQueryRespList()
                        val meeting = ArrayList<IFlowModel>()
                        meeting.add(FlowDailyMeetingRoom(time, bean.getMeetingQueryRespList(),bean.getMeetingRoomList()))

                        flowAdapter.submitList(meeting)
                        flowAdapter.notifyDataSetChanged()

                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                    }
                })
    }

    /**
     * Same parameters and result handling as getMeeting. getData1 calls this one.
     */
    private fun getMeeting1(time: Long) {
        val params = LinkedHashMap<String, Any>()
        params["time"] = time.getYyyyMd()
        if (ScheduleConfig.roomCity != null) {
            params["city"] = ScheduleConfig.roomCity!!.getValue()
        }
        if (ScheduleConfig.roomPople != null) {
            params["type"] = ScheduleConfig.roomPople!!.getValue()
        }
        if ("" != ScheduleConfig.roomid && "-1" != ScheduleConfig.roomid) {
            params["devices"] = ScheduleConfig.roomid
        }
        RetrofitClient1.get().retrofit.create(ApiService::class.java).getMeeting(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(object : BaseObserver<MeetingBean>() {
                    override fun onSuccess(bean: MeetingBean?) {
                        ScheduleConfig.meets = bean!!.getMeetingQueryRespList()
                        val meeting = ArrayList<IFlowModel>()
                        meeting.add(FlowDailyMeetingRoom(time, bean.getMeetingQueryRespList(),bean.getMeetingRoomList()))

                        flowAdapter.submitList(meeting)
                        flowAdapter.notifyDataSetChanged()

                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                    }
                })
    }

    /**
     * 获取有日程提醒的数据（日程）
     */
    private fun scheduleDot() {
        // Covers the month of ScheduleConfig.selectedDayTime, the shared global and not this
        // view's property, padded by five days on each side. For example, a day in March of a
        // non-leap year runs from 24 Feb to 5 Apr.
        val params = java.util.LinkedHashMap<String, Any>()
        val lastMonth = java.util.Calendar.getInstance()
        lastMonth.time = java.util.Date(ScheduleConfig.selectedDayTime.getCalendar().getFirstDayOfMonthTime())
        lastMonth.add(java.util.Calendar.DATE, -5) //加一个天数

        params["startTime"] = "" + lastMonth.getTimeInMillis().getYyyyMMdd()
        val nextMonth = java.util.Calendar.getInstance()
        nextMonth.time = java.util.Date(ScheduleConfig.selectedDayTime.getCalendar().getLastDayOfMonthTime())
        nextMonth.add(java.util.Calendar.DATE, 5) //加一个天数
        params["endTime"] = "" + nextMonth.getTimeInMillis().getYyyyMMdd()
        // A HashSet, so a user listed twice is sent once. Only subscribeLists users whose id is
        // absent from subscribes are included.
        val listPeople = HashSet<String>()
        for (i in ScheduleConfig.subscribeLists.indices) {
            if (ScheduleConfig.subscribes.filter { it.subscribeUserId == ScheduleConfig.subscribeLists.get(i).subscribeUserId }.isEmpty()) {
                listPeople.add(ScheduleConfig.subscribeLists.get(i).subscribeUserId)
            }
        }

        // The current user is added unless listed in subscribes. When they are listed and nobody
        // else is left, the dots are cleared, 851 is posted, and no request is sent.
        if (ScheduleConfig.subscribes.filter { it.subscribeUserId == SpUtil.getUserId() }.isEmpty()) {
            listPeople.add(SpUtil.getUserId())
        } else {
            if (listPeople.size == 0) {
                ScheduleConfig.dots.clear()
                EventBus.getDefault().post(EventBusBean(851));
                return
            }
        }

        params["userIds"] = listPeople

        RetrofitClient1.get().retrofit.create(ApiService::class.java).scheduleDot(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(object : BaseObserver<ArrayList<ScheduleDotBean>>() {
                    override fun onSuccess(bean: ArrayList<ScheduleDotBean>?) {
                        if (bean != null) {
                            // Dots are replaced only when the response body is non-null, and 851
                            // tells listeners to redraw. When the body is null, the old dots stay.
                            ScheduleConfig.dots = bean
                            EventBus.getDefault().post(EventBusBean(851));
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                    }
                })

    }


    /**
     * 获取有日程提醒的数据（会议）
     */
    private fun myMeetingsDayOfMonth() {
        // Asks for the month that contains the first day of ScheduleConfig.selectedDayTime's
        // month, formatted by getYyyyM1. The returned strings are stored in ScheduleConfig.dots1.
        RetrofitClient1.get().retrofit.create(ApiService::class.java).myMeetingsDayOfMonth(ScheduleConfig.selectedDayTime.getCalendar().getFirstDayOfMonthTime().getYyyyM1()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(object : BaseObserver<ArrayList<String>>() {
                    override fun onSuccess(bean: ArrayList<String>?) {
                        if (bean != null) {
                            ScheduleConfig.dots1 = bean
                            EventBus.getDefault().post(EventBusBean(851));
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                    }
                })

    }

    /**
     * Delivered on the main thread. getData only starts requests, and their results are
     * observed on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onUpdateMembers(message: EventBusBean) {
        // Refreshes only for code 847 and only when selectedDayTime is above this threshold, which
        // the initial -1 never passes. The refresh uses getData, not getData1.
        if(message.code== 847&&selectedDayTime>948376349){
            //结合数据获取
            getData(selectedDayTime)

        }
    }

    /**
     * EventBus throws if an object registers twice, so the isRegistered check is needed after init
     * has already registered the view.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Unregistered before the superclass detaches, so no event is delivered to the view once it
     * has left the window.
     */
    override fun onDetachedFromWindow() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDetachedFromWindow()
    }

    companion object {
        /**
         * Log tag for the day and time values logged from the observers and the scroll handlers.
         */
        private const val TAG = "ScheduleFlowView"
    }
}
