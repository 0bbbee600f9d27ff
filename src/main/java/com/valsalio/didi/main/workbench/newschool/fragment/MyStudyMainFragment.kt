/*
 * Hosts MyStudyCourseFragment and MyExaminationFragment as two pages of a ViewPager2 linked to a
 * TabLayout whose tabs are custom TextViews. initTabAdapter runs from onActivityCreated, once the
 * layout views exist, and builds the page list, the adapter, the page-change styling and the
 * mediator that creates one tab per page. The selected tab is drawn bold in color_333333 and the
 * other tab plain in color_999999.
 */
package com.valsalio.didi.main.workbench.newschool.fragment

import android.content.res.ColorStateList
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.valsalio.didi.R
import com.valsalio.didi.base.BaseFragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

import kotlinx.android.synthetic.main.fragment_my_study_main.*

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class MyStudyMainFragment : BaseFragment(),View.OnClickListener {
    private var param1: String? = null
    private var param2: String? = null
    /**
     * Page instances that the adapter hands out by position; the list size sets the number of
     * pages and tabs.
     */
    val fragments = arrayListOf<Fragment>()

    override fun getLayoutResId(): Int {
        return R.layout.fragment_my_study_main
    }

    override fun initData() {

    }

    override fun initView(rootView: View, savedInstanceState: Bundle?) {

        arguments?.apply {
            param1 = getString(ARG_PARAM1)
            param2 = getString(ARG_PARAM2)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initTabAdapter()
    }

    private fun initTabAdapter() {
        // Cleared first so that running again does not append duplicate pages.
        fragments.clear()
        fragments.add(MyStudyCourseFragment.newInstance("", ""))
        fragments.add(MyExaminationFragment.newInstance("", ""))
        contentViewPager.isUserInputEnabled = true

        // With only two pages, this keeps both alive so that switching tabs does not rebuild their
        // lists.
        contentViewPager.offscreenPageLimit = 4
        // FragmentStateAdapter(this) hosts the pages in this fragment's child fragment manager and
        // lifecycle. createFragment returns the prebuilt instances from fragments instead of new
        // ones.
        contentViewPager.adapter = object : FragmentStateAdapter(this) {


            override fun getItemCount(): Int {

                return fragments.size

            }

            override fun createFragment(position: Int): Fragment {
                return fragments[position]

            }

        }

        contentViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Restyles every tab by comparing its position with the selected page. Each tab's
                // customView must be the TextView that the mediator sets below.
                val count = tab_center_add.getTabCount()
                for (i in 0..count - 1) {
                    val tab = tab_center_add.getTabAt(i)
                    val textView = tab!!.customView as TextView?
                    textView!!.setTypeface(
                        if (tab.position == position) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
                    )
                    if (tab.position == position) {
                        // setTextColor with a single colour replaces the tab's ColorStateList from
                        // this point on.
                        textView.setTextColor(resources.getColor(R.color.color_333333))
                    } else {
                        textView.setTextColor(resources.getColor(R.color.color_999999))
                    }
                }
            }
        })
        // Titles indexed by tab position; the array must have at least as many entries as
        // fragments.
        val mTitles = arrayOf("我的课程", "我的考试")

        // attach() creates one tab per adapter item and runs this lambda for each position,
        // keeping tab selection and page selection in step.
        TabLayoutMediator(tab_center_add, contentViewPager) { tab, position ->
            var textView = TextView(mContext)
            // The selected state comes first because ColorStateList uses the first matching state
            // set; the empty set matches every state and serves as the fallback.
            val stateArray = arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf())
            val colorArray = intArrayOf(
                resources.getColor(R.color.color_333333),
                resources.getColor(R.color.color_999999)
            )
            val colorStateList = ColorStateList(stateArray, colorArray)
            textView.setText(mTitles[position])
            textView.setTextSize(14f)
            textView.setTextColor(colorStateList)
            textView.gravity = Gravity.CENTER

            tab.customView = textView
        }.attach()

        tab_center_add.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {

                // Smoothly scrolls the pager to the page of the tapped tab.
                tab?.let { contentViewPager.setCurrentItem(it.position, true) }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }
        })
    }

    override fun onClick(p0: View?) {

    }

    companion object {

        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            MyStudyMainFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
