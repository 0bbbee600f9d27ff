/*
 * Hosts four pages (SchudleFragment, MeetingsFragment, MeetingRoomFragment, TaskFragment) in a
 * ViewPager2 that cannot be swiped and is driven by a TabLayout, and switches the header button
 * and floating button by the selected tab. The selected index lives in the companion's pos, which
 * the click handlers and the date listener read when they fire to pick an activity or a request. A
 * date picked through ScheduleConfig updates the month header and the shared selected time, then
 * fetches day markers for the schedule or meeting tab. Both fetches store results in
 * ScheduleConfig and post EventBus code 851; code 836 resets the header to the current month.
 */
package com.valsalio.didi.main.schudle.main

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.utils.ViewUtil
import com.valsalio.didi.base.BaseFragment
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient1
import com.valsalio.didi.main.organizational.ScreenUtil
import com.valsalio.didi.main.schudle.ScheduleConfig
import com.valsalio.didi.main.schudle.model.ScheduleDotBean
import com.valsalio.didi.main.schudle.tools.*
import com.valsalio.didi.model.EventBusBean
import com.valsalio.didi.utils.SpUtil
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.gyf.immersionbar.ImmersionBar
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import java.util.Date
import java.util.HashSet
import java.util.LinkedHashMap
import kotlinx.android.synthetic.main.fragment_schudle_main.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SchudelMainFragment : BaseFragment() {
    override fun getLayoutResId(): Int {
        return R.layout.fragment_schudle_main
    }

    override fun initView(rootView: View, savedInstanceState: Bundle?) {
        // EventBus throws when one subscriber registers twice, so this check keeps a repeated
        // initView call from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        ImmersionBar.with(this).statusBarView(rootView?.findViewById<View>(com.vonechain.zhiyun.R.id.status_bar_view))
                .statusBarDarkFont(true).navigationBarColor(R.color.white).init()

    }

    override fun initData() {




    }

    /**
     * Page instances served to the adapter by index; their order must match the ss labels and the
     * icon branches (0 schedule, 1 meetings, 2 meeting rooms, 3 tasks).
     */
    val fragments = ArrayList<Fragment>()
    /**
     * Builds the tabs, installs the date listener and sets the header, then binds the two buttons;
     * both handlers read pos at click time, so they follow whichever tab is current.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initTabAdapter()
        initializeScheduleConfig()
        // The header starts on the month of beginOfDay(), before any date has been picked.
        company_name_.text = getYyyyM(beginOfDay())
        iv_sort.setOnClickListener {
            // iv_sort is hidden on tabs 1 and 3, so in practice the else branch opens
            // MyMeetingActivity from the meeting-room tab.
            if (pos == 0) {
                startActivity(SchudleSettingActivity::class.java)
            } else {
                startActivity(MyMeetingActivity::class.java)

            }

        }
        fab.setOnClickListener {
            // Clicks that fastDoubleClick reports as too quick are dropped, so one tap cannot open
            // two create screens.
            if (ViewUtil.fastDoubleClick()) {
                return@setOnClickListener
            }

            if (pos == 3) {
                startActivity(CreateTaskActivity::class.java)
            } else {
                var intent = Intent(mContext, CreateSchudelActivity::class.java)
                // A selected time later than now opens the form at beginOfDayFor9 of that day; a
                // selected time at or before now (for example today's earlier value) uses the
                // current time instead.
                if (ScheduleConfig.getSelectedDayTime() > getNowMillis()) {
                    val schedule =
                            beginOfDayFor9(ScheduleConfig.getSelectedDayTime())
                    intent.putExtra("startTime", schedule.timeInMillis)
                } else {
                    intent.putExtra("startTime", getNowMillis())
                }
                // Both extras are fixed for this entry point; only startTime varies.
                intent.putExtra("fromType", 0)
                intent.putExtra("postion", 1)
                startActivity(intent)
            }


        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


    }

    //初始化头部时间
    private fun initializeScheduleConfig() {
        // Each pick updates header and stored time first, so scheduleDot and myMeetingsDayOfMonth
        // read the new selection; tabs 2 and 3 fetch nothing.
        ScheduleConfig.setOnDateSelectedListener {
            company_name_.text = getYyyyM(it)
            ScheduleConfig.setSelectedDayTime(it.timeInMillis)
            if (pos == 0) {
                scheduleDot()
            }
            if (pos == 1) {
                myMeetingsDayOfMonth()

            }
        }
        // The provider returns a new empty list whatever arguments it receives.
        ScheduleConfig.setScheduleModelsProvider { _, _ ->
            ArrayList()
        }
    }


    override fun onResume() {
        super.onResume()

    }

    private fun initTabAdapter() {
        fragments.clear()
        fragments.add(SchudleFragment())
        fragments.add(MeetingsFragment())
        fragments.add(MeetingRoomFragment())
        fragments.add(TaskFragment())



        var ss =
            arrayOf("日程 ", "会议 ", " " + "会议室", "任务 ")
        // Swiping is off, so pages change only through tab selection or setCurrentItem.
        contentViewPager.setUserInputEnabled(false)
        // A limit of 4 equals the page count, so every page stays created once loaded.
        contentViewPager.setOffscreenPageLimit(4)
        contentViewPager.setAdapter(object : FragmentStateAdapter(this@SchudelMainFragment) {
            override fun getItemCount(): Int {
                return fragments.size
            }

            // Returns the prebuilt instance at that index instead of constructing a new one.
            override fun createFragment(position: Int): Fragment {

                return fragments.get(position)
            }
        })
        contentViewPager.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            // Restyles every tab: the selected one bold in color_333333, the rest regular in
            // color_999999; the !! casts rely on the mediator having set a TextView as each
            // customView.
            override fun onPageSelected(position: Int) {
                val count = tab_center_add.getTabCount()
                for (i in 0 until count) {
                    val tab: TabLayout.Tab = tab_center_add.getTabAt(i)!!
                    val textView = tab.customView as TextView?
                    textView!!.setTypeface(if (tab.getPosition() == position) Typeface.DEFAULT_BOLD else Typeface.DEFAULT)

                    if (tab.getPosition() == position) {
                        val color = resources.getColor(R.color.color_333333)
                        textView?.setTextColor(color)
                    } else {
                        val color = resources.getColor(R.color.color_999999)
                        textView?.setTextColor(color)
                    }
                }

            }
        })
        // Each tab gets a TextView whose ColorStateList shows color_333333 when selected and
        // color_999999 otherwise, plus a position-specific icon on its left.
        TabLayoutMediator(tab_center_add,contentViewPager) { // 这里是以Fragment为ViewPager页的
                tab, position ->
            val view = TextView(mContext)
            val colors = arrayOf(
                intArrayOf(android.R.attr.state_selected),
                intArrayOf()
            )
            val colorList = ColorStateList(
                colors,
                intArrayOf(
                    resources.getColor(R.color.color_333333),
                    resources.getColor(R.color.color_999999)
                )
            )
            // ss holds exactly four labels; a fifth page without a fifth label would throw here.
            view.setText(ss[position])
            view.setTextSize(14f)
            view.setTextColor(colorList)
            view.setGravity(Gravity.CENTER)
            if (position == 0) {
                val drawable = mContext.resources.getDrawable(R.mipmap.xxhdpi_richeng)
                // Compound drawables need explicit bounds; this uses the drawable's minimum size.
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                view.compoundDrawablePadding = ScreenUtil.dip2px(mContext, 3.0f)
                view.setCompoundDrawables(drawable, null, null, null)
            }
            if (position == 1) {

                val drawable = mContext.resources.getDrawable(R.mipmap.xxhdpi_huiyi)
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                view.compoundDrawablePadding = ScreenUtil.dip2px(mContext, 3.0f)
                view.setCompoundDrawables(drawable, null, null, null)
            }
            if (position == 2) {
                val drawable = mContext.resources.getDrawable(R.mipmap.xxhdpi_huiyishi)
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                view.compoundDrawablePadding = ScreenUtil.dip2px(mContext, 3.0f)
                view.setCompoundDrawables(drawable, null, null, null)
            }
            if (position == 3) {
                val drawable = mContext.resources.getDrawable(R.mipmap.xxlj_rewu)
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                view.compoundDrawablePadding = ScreenUtil.dip2px(mContext, 3.0f)
                view.setCompoundDrawables(drawable, null, null, null)
            }
            tab.customView = view
        }.attach()

        // Besides switching the page, records pos and configures iv_sort: hidden on tabs 1 and 3,
        // one icon on tab 2 and another on tab 0.
        tab_center_add.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.let {
                    contentViewPager.setCurrentItem(it.position, true);
                    pos = it.position
                    if (it.position == 1) {
                        iv_sort.visibility = View.GONE
                    } else {
                        iv_sort.visibility = View.VISIBLE
                        if(it.position==2){
                            iv_sort.setImageResource( R.mipmap.xxhdpi_icon_wdyy)
                        }else{
                            iv_sort.setImageResource(R.mipmap.xxhdpi_rc_icon_sz)
                        }

                        if (it.position == 3) {
                            iv_sort.visibility = View.GONE
                        }
                    }

                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        })

        // pos lives in the companion object, so a recreated fragment reopens on the last selected
        // tab without animation.
        contentViewPager.setCurrentItem(pos, false)

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateMembers(message1: EventBusBean) {
        // Only code 836 is handled; the header returns to the current month while the stored
        // selected time is left as it was.
        if (message1.code == 836) {
            company_name_.text = getYyyyM(getNowMillis())

        }

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

    }

    /**
     * 获取所选月份前后各5天范围内的日程点
     */
    private fun scheduleDot() {
        //        startTime: 开始时间
//        endTime: 结束时间
//        userIds: 用户ID
        var map = LinkedHashMap<String, Any>()

        // The query window runs from 5 days before the first day to 5 days after the last day of
        // the selected month; a 30-day month therefore spans 40 days.
        var calendars = Calendar.getInstance()
        calendars.time = Date(
            getFirstDayOfMonthTime(
                getCalendar(
                    ScheduleConfig.getSelectedDayTime()
                )
            )
        )
        calendars.add(Calendar.DATE, -5)
        map["startTime"] = "" + getYyyyMMdd(calendars.timeInMillis)

        var calendars1 = Calendar.getInstance()
        calendars1.time = Date(
            getLastDayOfMonthTime(
                getCalendar(
                    ScheduleConfig.getSelectedDayTime()
                )
            )
        )
        calendars1.add(Calendar.DATE, 5)
        map["endTime"] = "" + getYyyyMMdd(calendars1.timeInMillis)

        // A set, so an id listed more than once is sent only once.
        var list: MutableSet<Any?> = HashSet()

        // Keeps ids from getSubscribeLists that have no match in getSubscribes; with lists holding
        // 7 and 8 and getSubscribes holding 8, only 7 is kept.
        ScheduleConfig.getSubscribeLists().forEach { it ->

            if (ScheduleConfig.getSubscribes()
                    .filter { s -> s.subscribeUserId == it.subscribeUserId }.isEmpty()
            ) {
                list.add(it.subscribeUserId)
            }


        }

        // The current user is added unless they appear in getSubscribes; when they do and nothing
        // else is left, the dots are cleared and 851 is posted without a request.
        if (ScheduleConfig.getSubscribes()
                .filter { s -> s.subscribeUserId == SpUtil.getUserId() }.isEmpty()
        ) {
            list.add(SpUtil.getUserId())
        } else if (list.size == 0) {
            ScheduleConfig.getDots().clear()
            EventBus.getDefault().post(EventBusBean(851))
            return
        }

        map["userIds"] = list

        // The request runs on the IO scheduler and its result is handled on the main thread, where
        // the view-facing ScheduleConfig and EventBus post are touched.
        RetrofitClient1.get().retrofit.create(
            ApiService::class.java
        ).scheduleDot(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<ArrayList<ScheduleDotBean>>() {
                override fun onSuccess(data: ArrayList<ScheduleDotBean>?) {
                    // A null body leaves the previous dots in place and posts nothing.
                    if (data != null) {
                        ScheduleConfig.setDots(data)
                        EventBus.getDefault().post(EventBusBean(851))
                    }
                }

                // A failure only runs the base handler; stored dots stay as they were.
                override fun onError(e: Throwable) {
                    super.onError(e)

                }
            } 
            )


    }

    /**
     * 会议 一页 进行月标注
     */
    private fun myMeetingsDayOfMonth() {
        // Sends the first day of the selected month formatted by getYyyyM1 and stores the returned
        // strings with setDots1, posting 851 on a non-null result.
        RetrofitClient1.get().retrofit.create(
            ApiService::class.java
        ).myMeetingsDayOfMonth(
            getYyyyM1(
                getFirstDayOfMonthTime(
                    getCalendar(
                        ScheduleConfig.getSelectedDayTime()
                    )
                )
            )
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<ArrayList<String>>() {
                override fun onSuccess(data: ArrayList<String>?) {
                    if (data != null) {
                        ScheduleConfig.setDots1(data)

                        EventBus.getDefault().post(EventBusBean(851))
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)

                }
            }
            )


    }

    companion object {
        /**
         * Shared by every instance of the fragment and kept for the life of the process; 0 is the
         * schedule tab.
         */
        var pos = 0
    }
}
