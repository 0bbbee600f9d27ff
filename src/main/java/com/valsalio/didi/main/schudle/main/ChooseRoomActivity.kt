/*
 * Lets the user pick a meeting room, with two pager tabs (bookable rooms on the chosen day, and
 * all rooms) and filter bars for place, headcount, devices and date. Filter choices are written
 * into shared static fields of ScheduleConfig and this class's companion object, and each change
 * posts an EventBus event with code 849. The option lists for the dialogs are loaded
 * asynchronously at start-up, so a dialog shows whatever list ScheduleConfig holds at the moment
 * it opens. The screen also listens on EventBus and closes itself on two codes.
 */
package com.valsalio.didi.main.schudle.main

import android.content.res.ColorStateList
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient1
import com.valsalio.didi.main.schudle.ScheduleConfig
import com.valsalio.didi.main.schudle.model.RoomTypeBean
import com.valsalio.didi.main.schudle.tools.beginOfDay
import com.valsalio.didi.main.schudle.tools.dayOfInt2
import com.valsalio.didi.main.schudle.tools.getHHmm
import com.valsalio.didi.main.schudle.tools.getMd
import com.valsalio.didi.main.schudle.tools.getNowMillis
import com.valsalio.didi.main.schudle.tools.getYyyyMMdd
import com.valsalio.didi.main.schudle.view.ChangeQx1ListDialog
import com.valsalio.didi.main.schudle.view.ChooseTypeDxList2Dialog
import com.valsalio.didi.model.EventBusBean
import com.valsalio.didi.utils.DateTimeUtils
import com.valsalio.didi.view.QMUIAlphaLinearLayout2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.Calendar
import java.util.Date

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChooseRoomActivity : BaseActivity() {
    /**
     * Rebuilt by initEndTime before every show, so the picker's initial date follows the latest
     * selectDate.
     */
    var pvTime1: TimePickerView? = null
    private val fragments = ArrayList<Fragment>()
    /**
     * Index of the selected tab; the date filter only opens when this is not 0.
     */
    var pos = 0

    override fun getLayoutResId(): Int {
        return R.layout.activity_choose_room
    }

    /**
     * Comma-joined labels of the selected devices; it is handed back to the device dialog so that
     * dialog receives the current label text.
     */
    var labe = ""

    override fun initView() {
        // The guard keeps a second initView call from registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // ScheduleConfig fields are static, so they are reset here to keep filters from an earlier
        // visit out of this one.
        ScheduleConfig.roomid1 = ""
        ScheduleConfig.roomPople1 = null
        ScheduleConfig.roomCity1 = null
        initToolbar(false, "选择会议室", backIconRes())
        // Missing extras fall back to 0 and fromType to 0.
        startTime = intent.getLongExtra("startTime", 0L)
        endTime = intent.getLongExtra("endTime", 0L)
        fromType = intent.getIntExtra("fromType", 0)
        // The date label is only replaced when the start day is not today; for today the layout's
        // own text stays.
        if (beginOfDay(getNowMillis()).getTimeInMillis() != beginOfDay(startTime).getTimeInMillis()) {
            findViewById<TextView>(R.id.date_meeting).setText(getMd(startTime))
        }
        // Seeds the picker's initial date; initEndTime reads it.
        selectDate = startTime
        initTabAdapter()

    }


    private fun initTabAdapter() {
        // These three requests finish later and fill ScheduleConfig.qxss, qxss1 and qxss2, which
        // the three filter dialogs read.
        getRoomType("meeting_room_city")
        getRoomType("meeting_room_type")
        getRoomType("meeting_room_device")
        // Preselects a default place, so showDialog passes id 18 as the current selection until
        // the user changes it.
        ScheduleConfig.roomCity1 = RoomTypeBean()
        ScheduleConfig.roomCity1?.value = "1"
        ScheduleConfig.roomCity1?.id = 18
        fragments.clear()
        fragments.add(Room1Fragment())
        fragments.add(Room2Fragment())
        findViewById<ViewPager2>(R.id.contentViewPager).setUserInputEnabled(true)
        // A limit of 2 covers both pages, so neither fragment is torn down when switching tabs.
        findViewById<ViewPager2>(R.id.contentViewPager).setOffscreenPageLimit(2)
        findViewById<ViewPager2>(R.id.contentViewPager).setAdapter(object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int {
                return fragments.size
            }

            public override fun createFragment(position: Int): Fragment {
                return fragments.get(position)
            }
        })

        val s = "" + getYyyyMMdd(startTime)
        var s1=""
        // For example, a start on the current day gives "今天可预订", and any other day gives the
        // month-day text from getMd followed by "可预订".
        s1 = if (beginOfDay(startTime).getTimeInMillis() == beginOfDay(getNowMillis()).getTimeInMillis()) {
            "今天"
        } else {
            ""+getMd(startTime)
        }
        // Indexes match tab positions: ss[0] titles the first page and ss[1] the second; the
        // mediator below reads ss[i].
        val ss: Array<String> = arrayOf(s1 + "可预订", "全部会议室")

        // Restyles every tab on each page change: bold with color_333333 for the selected one,
        // normal with color_999999 for the rest.
        findViewById<ViewPager2>(R.id.contentViewPager).registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                val tabCount = findViewById<TabLayout>(R.id.tab_center_add).tabCount

                for (i in 0 until tabCount) {
                    val tabAt = findViewById<TabLayout>(R.id.tab_center_add).getTabAt(i)
                    val customView = tabAt!!.customView as TextView

                    if (tabAt.position == position) {
                        customView.typeface=Typeface.DEFAULT_BOLD
                    } else {
                        customView.typeface=Typeface.DEFAULT
                    }

                    if (tabAt.position == position) {
                        customView.setTextColor(resources.getColor(R.color.color_333333))
                    } else {
                        customView.setTextColor(resources.getColor(R.color.color_999999))
                    }
                }
            }
        })
        TabLayoutMediator(
            findViewById(R.id.tab_center_add),
            findViewById(R.id.contentViewPager)
        ) { tab, i ->
            val view = TextView(mContext)
            // The empty state array matches any state, so it acts as the fallback after the
            // selected-state entry.
            val states = arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf())
            val colors = intArrayOf(resources.getColor(R.color.color_333333), resources.getColor(R.color.color_999999))
            val list = ColorStateList(states, colors)
            view.text = ss[i]
            view.textSize = 14f
            view.setTextColor(list)
            view.gravity = Gravity.CENTER
            tab.customView = view
        }.attach()
        findViewById<TabLayout>(R.id.tab_center_add).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab != null) {
                    // Scrolls the pager to the tapped tab and records its index for the date
                    // filter's check.
                    findViewById<ViewPager2>(R.id.contentViewPager).setCurrentItem(tab.getPosition(), true)
                    pos = tab.position
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
        findViewById<QMUIAlphaLinearLayout2>(R.id.room_adress).setOnClickListener(View.OnClickListener {
            showDialog()
        })
        findViewById<QMUIAlphaLinearLayout2>(R.id.room_pople).setOnClickListener(View.OnClickListener {
            showDialog1()
        })
        findViewById<QMUIAlphaLinearLayout2>(R.id.room_shebei).setOnClickListener(View.OnClickListener {
            showDialog2()
        })
        findViewById<QMUIAlphaLinearLayout2>(R.id.room_date).setOnClickListener(View.OnClickListener {
            // On the first tab the tap is ignored, so the date can only be changed from the second
            // tab.
            if (pos == 0) {
                return@OnClickListener
            }
            this.initEndTime()
            pvTime1?.show()
        })
        // Builds the picker once up front, so pvTime1 exists before any tap.
        this.initEndTime()
    }

    /**
     * The picker shows only year, month and day, from the day given by dayOfInt2 for now up to 31
     * December 2099. On confirm it updates the label and selectDate, moves startTime and endTime
     * onto the chosen date while keeping their hours and minutes, then posts code 849.
     */
    fun initEndTime() {
        val selectedDate = Calendar.getInstance() //系统当前时间
        val startDate: Calendar = dayOfInt2(selectDate)
        val endDate = Calendar.getInstance()
        val startDate1: Calendar = dayOfInt2(getNowMillis())
        // Calendar months start at 0, so 11 is December; this sets year, month and day in one
        // call.
        endDate[2099, 11] = 31

        pvTime1 = TimePickerBuilder(
            mContext
        ) { date: Date, v: View? ->
            findViewById<TextView>(R.id.date_meeting).setText(getMd(date.getTime()))
            selectDate = dayOfInt2(date.getTime()).getTimeInMillis()
            // The chosen date's getYyyyMMdd text is joined with the old getHHmm text and parsed
            // back by dateToStamp1. A 09:30 start therefore becomes 09:30 on the new day.
            startTime = DateTimeUtils.dateToStamp1(getYyyyMMdd(date.getTime()) + getHHmm(startTime))
            endTime = DateTimeUtils.dateToStamp1(getYyyyMMdd(date.getTime()) + getHHmm(endTime))
            EventBus.getDefault().post(EventBusBean(849))
        }
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .isCenterLabel(false)
            .setRangDate(startDate1, endDate)
            .setDate(startDate)
            .setLineSpacingMultiplier(2.5f)
            .setSubmitColor(mContext.getColor(R.color.color_2d97f8))
            .setCancelColor(mContext.getColor(R.color.color_666666))
            .setMinuteList(intArrayOf(0, 15, 30, 45).toMutableList())
            .build()
    }


    /**
     * Runs the request on an IO thread and delivers it on the main thread. The type string selects
     * which shared list receives the result, and a type matching none of the three is dropped.
     */
    private fun getRoomType(type: String) {
        val service = RetrofitClient1.get().retrofit.create(ApiService::class.java)
        service.getRoomType(type)
            .subscribeOn(Schedulers.io())               // 请求在新的线程中执行
            .observeOn(AndroidSchedulers.mainThread())      // 请求完成后在主线程中执行
            .subscribeWith(object : BaseObserver<ArrayList<RoomTypeBean>?>() {
                override fun onSuccess(data: ArrayList<RoomTypeBean>?) {
                    if (type.equals("meeting_room_city")) {
                        ScheduleConfig.qxss = data!!
                    } else if (type.equals("meeting_room_type")) {
                        ScheduleConfig.qxss1 = data!!
                    } else if (type.equals("meeting_room_device")) {
                        ScheduleConfig.qxss2 = data!!
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                }
            })
    }

    /**
     * Passes the current place id as text, or "-1" when none is set. Picking an item stores it and
     * shows its label, and removing clears it back to the "地点" placeholder; both post code 849.
     */
    fun showDialog() {
        var id = -1
        if (ScheduleConfig.roomCity1 != null) {
            id = ScheduleConfig.roomCity1?.id!!
        }
        var changeQx1ListDialog = ChangeQx1ListDialog(mContext, ScheduleConfig.qxss, "" + id, "地点", object : ChangeQx1ListDialog.OnItemClick {
            override fun setOnItemClick(position: Int) {
                ScheduleConfig.roomCity1 = ScheduleConfig.qxss.get(position)
                findViewById<TextView>(R.id.city_meeting).text = ScheduleConfig.roomCity1?.label!!
                EventBus.getDefault().post(EventBusBean(849))
            }

            override fun setOnRemoveClick(sdsd: String) {
                ScheduleConfig.roomCity1 = null
                findViewById<TextView>(R.id.city_meeting).text = "地点"
                EventBus.getDefault().post(EventBusBean(849))
            }

        })
        changeQx1ListDialog.show()
    }

    /**
     * Works like showDialog, but for the headcount filter, stored in roomPople1 with the "人数"
     * placeholder.
     */
    fun showDialog1() {
        var id = -1
        if (ScheduleConfig.roomPople1 != null) {
            id = ScheduleConfig.roomPople1?.id!!
        }
        val changeQx1ListDialog = ChangeQx1ListDialog(mContext, ScheduleConfig.qxss1, "" + id, "人数", object : ChangeQx1ListDialog.OnItemClick {
            override fun setOnItemClick(position: Int) {
                ScheduleConfig.roomPople1 = ScheduleConfig.qxss1.get(position)
                findViewById<TextView>(R.id.pople_meeting).text = ScheduleConfig.roomPople1?.label!!
                EventBus.getDefault().post(EventBusBean(849))
            }

            override fun setOnRemoveClick(sdsd: String) {
                ScheduleConfig.roomPople1 = null
                findViewById<TextView>(R.id.pople_meeting).text = "人数"
                EventBus.getDefault().post(EventBusBean(849))
            }

        })
        changeQx1ListDialog.show()
    }

    /**
     * Multi-select device filter whose result lives in ScheduleConfig.roomid1 as comma-joined
     * values. A single-item pick stores only that one value.
     */
    fun showDialog2() {
        var chooseTypeDxList2Dialog = ChooseTypeDxList2Dialog(this, ScheduleConfig.qxss2, "" + ScheduleConfig.roomid1, "设备", 2, labe,
            object : ChooseTypeDxList2Dialog.OnItemClick {
                override fun setOnItemClick(position: Int) {
                    ScheduleConfig.roomid1 = "" + ScheduleConfig.qxss2.get(position).value
                    findViewById<TextView>(R.id.shebei_meeting).text = ScheduleConfig.qxss2.get(position)!!.label!!
                    EventBus.getDefault().post(EventBusBean(849))
                }

                // An empty list, or a list with nothing selected, resets the filter to "-1" and
                // the "设备" placeholder. Otherwise, selected items labelled A and B with values 3
                // and 5 give labe "A,B" and roomid1 "3,5".
                override fun setOnRemoveClick(sdsd: String, ss: String, list: ArrayList<RoomTypeBean>) {
                    if (list.isEmpty()) {
                        labe = "设备"
                        ScheduleConfig.roomid1 = "-1"
                        findViewById<TextView>(R.id.shebei_meeting).text = labe
                        EventBus.getDefault().post(EventBusBean(849))
                        return
                    }
                    // Keeps the returned list with its select flags, so the next opening of the
                    // dialog starts from these choices.
                    ScheduleConfig.qxss2 = list
                    labe = ""
                    for (bean: RoomTypeBean in ScheduleConfig.qxss2) {
                        if (bean.select!!) {
                            if (labe == "") {
                                labe = bean.label!!
                                ScheduleConfig.roomid1 = bean.value!!
                            } else {
                                labe += "," + bean.label
                                ScheduleConfig.roomid1 += "," + bean.value
                            }
                        }
                    }
                    if (labe.equals("")) {
                        labe = "设备"
                        ScheduleConfig.roomid1 = "-1"
                    }
                    findViewById<TextView>(R.id.shebei_meeting).text = labe
                    EventBus.getDefault().post(EventBusBean(849))
                }
            })
        chooseTypeDxList2Dialog.show()
    }

    /**
     * These static values are shared by every instance and outlive the activity; initView fills
     * them from the intent, and the date picker overwrites them.
     */
    companion object {
        var startTime: Long = 0
        var endTime: Long = 0
        var selectDate: Long = 0
        var fromType = 0
    }

    /**
     * Runs on an EventBus background thread. Codes 841 and 850 both close the screen, and any
     * other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun onUpdateMembers(message1: EventBusBean) {  //方法名可自定义
        if (message1.code == 841) {
            finish()
        } else if (message1.code == 850) {
            finish()
        }
    }
}
