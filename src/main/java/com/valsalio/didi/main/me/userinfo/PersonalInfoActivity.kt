/*
 * Builds a six-page personal information screen in which a ViewPager2 of fragments is kept in step
 * with a TabLayout. initView sets the toolbar and then calls initTabAdapter. That method fills the
 * fragment list, gives it to the pager adapter, and only then attaches the tab mediator, which
 * creates one custom TextView tab per page. When the page changes, a pager callback restyles every
 * tab. A tab listener scrolls the pager when the user taps a tab.
 */
package com.valsalio.didi.main.me.userinfo

import android.content.res.ColorStateList
import android.graphics.Typeface
import android.view.Gravity
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.valsalio.didi.R
import com.valsalio.didi.base.BaseActivity
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import kotlinx.android.synthetic.main.activity_personal_info.*

class PersonalInfoActivity : BaseActivity() {
    // The adapter hands out these exact instances by position. The list's size sets the page
    // count, and each position also indexes pageTitle, so both must keep the same six entries in
    // the same order.
    private val fragments = ArrayList<Fragment>()
    override fun initView() {
        initToolbar(false, "个人信息", backIconRes())
        initTabAdapter()
    }

    private fun initTabAdapter() {
        // Clearing first means a repeated call rebuilds the six pages instead of appending six
        // more.
        fragments.clear()
        fragments.add(
            BaseInfoFragment.newInstance(
                "",
                ""
            )
        )//基本信息
        fragments.add(
            WorkMatrixFragment.newInstance(
                "",
                ""
            )
        )//工作矩阵
        fragments.add(
            SalaryFragment.newInstance(
                "",
                ""
            )
        )//薪资信息
        fragments.add(
            WorkZcFragment.newInstance(
                "",
                ""
            )
        )//资产信息
        fragments.add(
            WorkZcFragment.newInstance(
                "",
                ""
            )
        )//奖惩考核
        fragments.add(
            DangAnInfoFragment.newInstance(
                "",
                ""
            )
        )//档案信息
        contentViewPager.isUserInputEnabled = true
        // With six pages, a limit of 5 on each side keeps every page created once the pager has
        // been shown.
        contentViewPager.offscreenPageLimit = 5
        // Passing the activity ties the fragments' lifecycle to this activity.
        contentViewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int {
                return fragments.size
            }

            override fun createFragment(position: Int): Fragment {
                return fragments[position]
            }
        }
        // On each page change it walks every tab. The tab at the selected position gets a bold
        // typeface and color_333333, and every other tab gets the default typeface and
        // color_999999. These fixed colors take the place of the state list set when the tab was
        // built.
        contentViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                val tabCount = tab_center_add.tabCount
                for (i in 0 until tabCount) {
                    // The index always lies within tabCount, so the non-null assertion holds.
                    val tab = tab_center_add.getTabAt(i)!!
                    // The cast depends on the mediator having given every tab a TextView as its
                    // custom view.
                    val textView = tab.customView as TextView
                    textView.typeface =
                        if (tab.position == position) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
                    if (tab.position == position) {
                        textView.setTextColor(resources.getColor(R.color.color_333333))
                    } else {
                        textView.setTextColor(resources.getColor(R.color.color_999999))
                    }
                }
            }
        })
        val pageTitle = arrayOf(
            "基本信息",
            "工作矩阵",
            "薪资信息",
            "资产信息",
            "奖惩考核",
            "档案信息"
        )
        // attach needs the pager's adapter to be set already, which is why it runs after the
        // adapter is assigned. The lambda runs once for each adapter position.
        TabLayoutMediator(
            tab_center_add, contentViewPager
        ) { tab, position ->
            val textView = TextView(mContext)
            // ColorStateList uses the first entry that matches, and the empty state set matches
            // anything, so it must come after state_selected.
            val states = arrayOf(
                intArrayOf(android.R.attr.state_selected), // select
                intArrayOf() // default
            )
            val colorList = ColorStateList(
                states, intArrayOf(
                    resources.getColor(R.color.color_333333),  // select
                    resources.getColor(R.color.color_999999)
                )
            )
            textView.text = pageTitle[position]
            textView.textSize = 14F
            textView.setTextColor(colorList)
            textView.gravity = Gravity.CENTER
            tab.customView = textView
        }.attach()
        // Selecting a tab scrolls to its page with animation. Unselecting or reselecting a tab
        // does nothing.
        tab_center_add.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab != null) {
                    contentViewPager.setCurrentItem(tab.position, true)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
    }

    // This layout must contain contentViewPager and tab_center_add, which are reached through the
    // synthetic import.
    override fun getLayoutResId(): Int {
        return R.layout.activity_personal_info
    }
}
