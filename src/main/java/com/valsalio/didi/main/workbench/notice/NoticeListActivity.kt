/*
 * Shows notices as tabs, one tab per notice type fetched from the server. onCreate picks a request
 * type from the stored user and starts the fetch. When the response arrives on the main thread it
 * fills mTabList, builds one NoticeTypeFragment per entry, installs them in the ViewPager2 and
 * rebuilds the indicator. The pager adapter and the navigator adapter both read mTabList and
 * mTabFragment by index, so title i and page i describe the same type.
 */
package com.valsalio.didi.main.workbench.notice

import android.content.Context
import android.os.Bundle
import android.text.TextUtils

import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.valsalio.didi.R
import com.valsalio.didi.api.UserApiService
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.databinding.ActivityNoticeListActivityBinding
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.main.workbench.notice.model.NoticeBaseInfo
import com.valsalio.didi.utils.IndicatorHelper
import com.valsalio.didi.utils.SpUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class NoticeListActivity : BaseActivity() {

    private val mTabFragment: MutableList<Fragment> = java.util.ArrayList()
    private val mTabList: MutableList<NoticeBaseInfo> = java.util.ArrayList()
    /**
     * Set in onCreate to 1 for external users, otherwise 0, and passed to getTypeList as the
     * request parameter.
     */
    var type = 0
    private lateinit var helper: FragmentContainerHelper

    private lateinit var mViewBinding: ActivityNoticeListActivityBinding

    override fun initView() {
    }

    override fun openDataBinding(): Boolean {
        return true
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_notice_list_activity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // External users request the type list with type 1
        type = if (SpUtil.readUserBean().external) {
            1
        } else {
            0
        }
        // The request starts before setContentView. This is workable because its result is
        // delivered on the main thread, which is still inside onCreate until mViewBinding is set.
        getTypeList()
        mViewBinding = DataBindingUtil.setContentView(this, R.layout.activity_notice_list_activity)
        initView2()
        initData2()
    }

    private fun initView2() {
        toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        initToolbar(false, "\u516c\u544a\u901a\u77e5",
                backIconRes())
        initStatusBar()
        // At this point mTabList is still empty, so the first indicator shows no titles until the
        // response arrives.
        initIndicator()
    }

    private fun setPagerFragment() {
        mTabFragment.clear()
        for (info in mTabList) {
            // The `!!` throws a NullPointerException if any entry has a null type.
            val type = info.type!!
            mTabFragment.add(NoticeTypeFragment.newInstance(type))
        }
        mViewBinding.viewPager.adapter = HPageAdapter(this)
        // ViewPager2 rejects a limit of 0, so the limit is only set when there is a page. With 3
        // tabs the limit is 3, which keeps every page alive.
        if (mTabFragment.size > 0) {
            mViewBinding.viewPager.offscreenPageLimit = mTabFragment.size
        }
        // Builds a fresh navigator and helper so the titles reflect the filled mTabList.
        initIndicator()
    }

    /**
     * Returns the fragments already built in mTabFragment rather than creating new ones, so the
     * item count follows that list.
     */
    inner class HPageAdapter(fragmentActivity: FragmentActivity) : FragmentStateAdapter(fragmentActivity) {
        override fun getItemCount(): Int {
            return mTabFragment.size
        }

        override fun createFragment(position: Int): Fragment {
            return mTabFragment[position]
        }
    }

    /**
     * Pager swipes reach the indicator through the helper, and title clicks move the pager, so the
     * two stay in step.
     */
    private fun initIndicator() {
        val navigator = getCommonNavigator()
        mViewBinding.indicator.navigator = navigator
        helper = FragmentContainerHelper(mViewBinding.indicator)
        mViewBinding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                helper.handlePageSelected(position)
            }
        })
    }

    /**
     * Requests the notice types for `type` on the io scheduler and parses the body on the main
     * thread. On success the parsed entries are appended to mTabList and the pages are rebuilt. An
     * empty body changes nothing, and both request and parse errors are only logged.
     */
    fun getTypeList() {
        RetrofitClient.get().retrofit
                .create(UserApiService::class.java).getTypeList(type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    val string = it.string()
                    if (!TextUtils.isEmpty(string)) {
                        try {
                            val jsonObject = JSONObject(string)
                            // "data" may be missing or not an array
                            val dataArray: JSONArray? = jsonObject.optJSONArray("data")
                            // getString throws JSONException when "data" is absent, which the
                            // catch below handles. The text is then parsed by fastjson into
                            // NoticeBaseInfo objects.
                            val company = com.alibaba.fastjson.JSONObject.parseArray(jsonObject.getString("data"), NoticeBaseInfo::class.java)
                            if (company != null) {
                                // Entries are appended to whatever mTabList already holds.
                                mTabList.addAll(company)
                            }
                            setPagerFragment()
                        } catch (e: JSONException) {
                            // After a parse failure the tabs stay as they were.
                            e.printStackTrace()
                        }
                    }
                }, { it.printStackTrace() })

    }

    private fun getCommonNavigator(): CommonNavigator {
        val commonNavigator = CommonNavigator(this)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val titleView = IndicatorHelper.getNoticePagerTitleView(context)
                // index is the same position used for mTabFragment, so this title switches to the
                // page built from the same entry.
                titleView.text = mTabList[index].typeName
                titleView.setOnClickListener { mViewBinding.viewPager.setCurrentItem(index) }
                return titleView
            }

            override fun getCount(): Int {
                return mTabList.size
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                return IndicatorHelper.getNoticeIndicator(context)
            }
        }
        return commonNavigator
    }

    private fun initData2() {


    }
}
