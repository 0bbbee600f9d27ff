/*
 * Builds a talent ranking screen with five region tabs, one NewTalentListFragment per page, and a
 * header showing the stored user's profile and a total of asset values. In initView, fragments are
 * added to fragmentList before the adapter is set, and TabLayoutMediator then labels each tab from
 * mTitle by the same position. A radio group picks the ranking period and reloads only the page
 * being shown. The asset total is fetched over the network and summed by parseData into sumMoney.
 * startTime and stopTime drive the countdown view; stopTime runs when history is chosen and when
 * the activity is destroyed.
 */
package com.valsalio.didi.main.list

import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.config.Constants
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.main.me.assets.AssetsBean
import com.valsalio.didi.utils.GlideUtils
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.view.CircleImageView
import com.valsalio.didi.view.TimerTextView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class NewTalentActivity : BaseActivity() {

    /**
     * Pages in tab order. The adapter reads its size and items, so index i here must match
     * mTitle[i].
     */
    val fragmentList: MutableList<Fragment> = mutableListOf()

    override fun getLayoutResId() = R.layout.new_activity_talent

    override fun initView() {

        initToolbar(
            displayShowActionBarTitle = false,
            title = getString(R.string.text_talent),
            icResId = backIconRes()
        )
        val tabLayout: TabLayout = findViewById(R.id.tab_layout)

        // Indexed by page position in the mediator below. Its order must stay aligned with the
        // fragmentList entries (GLOBAL first, NORTH_AMERICA last).
        val mTitle = arrayOf(
            getString(R.string.all_word),
            getString(R.string.text_asia),
            getString(R.string.text_europe),
            getString(R.string.text_africa),
            getString(R.string.text_north_america)
        );

        fragmentList.add(NewTalentListFragment.newInstance("GLOBAL"))
        fragmentList.add(NewTalentListFragment.newInstance("ASIA"))
        fragmentList.add(NewTalentListFragment.newInstance("EUROPE"))
        fragmentList.add(NewTalentListFragment.newInstance("AFRICA"))
        fragmentList.add(NewTalentListFragment.newInstance("NORTH_AMERICA"))

        val adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int {
                return fragmentList.size
            }

            // Returns the instance already built in initView rather than creating a new fragment
            // for each call.
            override fun createFragment(position: Int): Fragment {
                return fragmentList[position]
            }
        }
        findViewById<ViewPager2>(R.id.view_pager).adapter = adapter
        // Keeps one page on each side of the current one alive beside it.
        findViewById<ViewPager2>(R.id.view_pager)?.offscreenPageLimit = 1

        val mLayoutMediator = TabLayoutMediator(
            tabLayout, findViewById<ViewPager2>(R.id.view_pager)
        ) { tab, position ->
            tab.text = mTitle[position]
        }
        mLayoutMediator.attach()

        // Swiping is off, so the page changes only when a tab is tapped through the mediator.
        findViewById<ViewPager2>(R.id.view_pager).isUserInputEnabled = false

        findViewById<RadioGroup>(R.id.radioGroup).setOnCheckedChangeListener(object :
            RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
                // Only the page now showing reloads for the chosen period. Other pages keep their
                // last data. The page is looked up by the tag the pager's adapter gives it ("f" and
                // its position), as after the activity is recreated the pager shows the restored
                // fragments, not those in fragmentList.
                if (supportFragmentManager.findFragmentByTag("f" + findViewById<ViewPager2>(R.id.view_pager).currentItem) is NewTalentListFragment) {
                    val newFragment: NewTalentListFragment =
                        supportFragmentManager.findFragmentByTag("f" + findViewById<ViewPager2>(R.id.view_pager).currentItem) as NewTalentListFragment
                    val radioButtonId: Int =
                        findViewById<RadioGroup>(R.id.radioGroup).getCheckedRadioButtonId()
                    // The four checks are separate ifs, but a RadioGroup has at most one checked
                    // id, so at most one branch runs. With nothing checked (-1), no page is
                    // reloaded. DAY, WEEK and MONTH show the countdown views.
                    if (radioButtonId == R.id.day) {
                        newFragment.loadDatas("DAY")
                        findViewById<TextView>(R.id.time_be).setVisibility(View.VISIBLE)
                        findViewById<TimerTextView>(R.id.timerTextView).setVisibility(View.VISIBLE)

                    }
                    if (radioButtonId == R.id.week) {
                        newFragment.loadDatas("WEEK")
                        findViewById<TextView>(R.id.time_be).setVisibility(View.VISIBLE)
                        findViewById<TimerTextView>(R.id.timerTextView).setVisibility(View.VISIBLE)

                    }
                    if (radioButtonId == R.id.month) {
                        newFragment.loadDatas("MONTH")
                        findViewById<TextView>(R.id.time_be).setVisibility(View.VISIBLE)
                        findViewById<TimerTextView>(R.id.timerTextView).setVisibility(View.VISIBLE)

                    }
                    if (radioButtonId == R.id.history) {
                        newFragment.loadDatas("HISTORY")
                        // Runs before the views are hidden. stopTime resets the text to "---" only
                        // if the timer was running.
                        stopTime()
                        findViewById<TextView>(R.id.time_be).setVisibility(View.INVISIBLE)
                        findViewById<TimerTextView>(R.id.timerTextView).setVisibility(View.INVISIBLE)

                    }
                }

            }
        })
        setTopUserData()
        getMiningAccountCapitalList()
    }

    private fun setTopUserData() {
        // With no stored user, the header keeps whatever the layout holds.
        val userBean = SpUtil.readUserBean() ?: return
        GlideUtils.loadMyHeadImg(userBean.headImg, findViewById<CircleImageView>(R.id.header_icon))
        findViewById<TextView>(R.id.name).text = userBean.nickName
        findViewById<TextView>(R.id.tv_level).visibility = View.VISIBLE
        // A rank above 30 shows the ll_lv block and the icon_me_touxiangkuang border. For example,
        // rank 45 takes this branch. A rank of 30 or below shows the number itself, so rank 30
        // sets tv_level to "30".
        if (userBean.userRank > 30) {
            findViewById<TextView>(R.id.tv_level).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_lv).visibility = View.VISIBLE
            val i = userBean.userRank / 10
            val y = userBean.userRank % 10
            findViewById<ImageView>(R.id.iv_border).background =
                resources.getDrawable(R.mipmap.icon_me_touxiangkuang)
        } else {
            findViewById<TextView>(R.id.tv_level).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_lv).visibility = View.GONE
            findViewById<TextView>(R.id.tv_level).text = "" + userBean.userRank
            findViewById<ImageView>(R.id.iv_border).background =
                resources.getDrawable(R.mipmap.touxiangk1)

        }
        if (userBean.vipType == 1) {
            findViewById<ImageView>(R.id.iv_vip).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.iv_vip).visibility = View.GONE
        }

    }


    /**
     * Running total that parseData adds to. The shown code sets it to zero only here, so a second
     * successful response adds onto the first total.
     */
    private var sumMoney = 0.0

    private fun parseData(data: ArrayList<AssetsBean>) {
        Log.d("sumMoney", "$sumMoney--")

        repeat(data.size) {
            val bean = data[it]

            // An asset is counted only if prices exist for both BTC and its own currency. Any
            // other asset adds nothing to the total.
            if (Constants.currencyPriceMap.isNotEmpty() && Constants.currencyPriceMap.containsKey("BTC") && Constants.currencyPriceMap.containsKey(
                    bean.currency
                )
            ) {
                val currencyITemBean = Constants.currencyPriceMap.get(bean.currency)
                // Converts the balance to BTC: balance × rate ÷ BTC rate. For example, balance 2
                // at rate 3 with BTC rate 6 gives 1.
                val btcMoney =
                    (bean.balance.toDouble() * currencyITemBean!!.rate.toDouble()) / Constants.currencyPriceMap.get(
                        "BTC"
                    )!!.rate.toDouble()
                // Multiplying by the BTC rate undoes the division above. The amount added is
                // balance × rate, so the example adds 6.
                sumMoney += btcMoney * Constants.currencyPriceMap.get("BTC")!!.rate.toDouble()
            }

        }
    }

    /**
     * 请求矿池账户资产数据
     */
    fun getMiningAccountCapitalList() {
        // The request runs on the io scheduler and is observed on the main thread, because
        // onSuccess touches views.
        RetrofitClient.get()
            .retrofit
            .create(ApiService::class.java)
            .getMiningAccountCapitalList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<ArrayList<AssetsBean>>() {
                override fun onSuccess(data: ArrayList<AssetsBean>?) {
                    // A null body leaves the money text unchanged.
                    if (data != null) {
                        parseData(data)
                        // Locale.ENGLISH makes the decimal separator a dot, so a sum of 6.0 is
                        // shown as "6.00".
                        findViewById<TextView>(R.id.money).setText(
                            java.lang.String.format(
                                Locale.ENGLISH,
                                "%.2f",
                                sumMoney
                            )
                        )

                    }
                }
            })
    }

    fun startTime(tar: String) {

        DateFormat.getInstance()
        // tar must match "yyyy/MM/dd HH:mm:ss" and is read in the device's default time zone.
        val df = SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
        val curDate = Date()
        var endDate: Date? = null

        try {
            endDate = df.parse(tar)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        // Milliseconds left from now until the target time.
        val diff = endDate!!.time - curDate.time
        findViewById<TimerTextView>(R.id.timerTextView)?.setTimes(diff)
        // Only starts the timer if it is not already running. A repeat call replaces the remaining
        // time via setTimes without a second start.
        if (!findViewById<TimerTextView>(R.id.timerTextView).isRun) {
            findViewById<TimerTextView>(R.id.timerTextView).start()
        }
    }

    fun stopTime() {
        // Both the stop and the "---" reset happen only while the timer is running; an idle timer
        // keeps its current text.
        if (findViewById<TimerTextView>(R.id.timerTextView).isRun) {
            findViewById<TimerTextView>(R.id.timerTextView).stop()
            findViewById<TimerTextView>(R.id.timerTextView).text = "---"
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops a running countdown when the screen is destroyed.
        stopTime()

    }
}
