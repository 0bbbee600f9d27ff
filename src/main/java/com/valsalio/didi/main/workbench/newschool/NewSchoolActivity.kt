/*
 * Hosts a two-page screen: a pager that cannot be swiped holds MyStudyMainFragment and
 * NewMyClassFragment, and a custom bottom bar of icons and labels selects between them. The
 * fragment list and the three tab view lists share indices, so index 0 is the first tab in every
 * list. A tap on a tab's icon or area updates the selected state and jumps the pager without
 * animation, and a pager page change updates the selected state again. A toolbar link opens
 * SchoolActivity.
 */
package com.valsalio.didi.main.workbench.newschool

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.valsalio.didi.R
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.main.workbench.school.SchoolActivity
import com.valsalio.didi.main.workbench.newschool.fragment.MyStudyMainFragment
import com.valsalio.didi.main.workbench.newschool.fragment.NewMyClassFragment
import com.qmuiteam.qmui.widget.QMUIViewPager

class NewSchoolActivity : BaseActivity(), View.OnClickListener {
    /**
     * Pages of the pager; index n matches index n in tabs, tabsTv and tabAreas.
     */
    private val fragments = ArrayList<Fragment>()
    private val tabs = ArrayList<ImageView>()
    private val tabsTv = ArrayList<TextView>()
    private val tabAreas = ArrayList<View>()


    override fun getLayoutResId(): Int {
        return R.layout.activity_new_school
    }

    override fun initView() {
        initToolbar(
            false, "碎学堂",
            backIconRes()
        );
        initTabAdapter()
        initListener()
    }

    private fun initTabAdapter() {
        fragments.clear()
        fragments.add(MyStudyMainFragment.newInstance("", ""))
        fragments.add(NewMyClassFragment.newInstance("", ""))

        tabAreas.add(findViewById(R.id.rl_tab_opinion))
        tabAreas.add(findViewById(R.id.rl_tab_mine))

        tabs.add(findViewById(R.id.iv_tab_opinion))
        tabs.add(findViewById(R.id.iv_tab_mine))

        tabsTv.add(findViewById(R.id.iv_tab_opinion_tv))
        tabsTv.add(findViewById(R.id.iv_tab_mine_tv))

        // The pager opens on page 0, so the first icon and its label start selected.
        findViewById<ImageView>(R.id.iv_tab_opinion).setSelected(true)
        tabsTv[0].setSelected(true)

        // Swiping is off, so pages change only through the tab clicks.
        findViewById<QMUIViewPager>(R.id.pager).setSwipeable(false)
        // The limit of 4 is above the page count, so both fragments keep their views alive.
        findViewById<QMUIViewPager>(R.id.pager).setOffscreenPageLimit(4)
        // With this behavior only the visible fragment reaches RESUMED, and the other is held at
        // STARTED.
        findViewById<QMUIViewPager>(R.id.pager).adapter = object : FragmentPagerAdapter(supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

            override fun getItem(position: Int): Fragment {
                // Returns the prebuilt instances; FragmentPagerAdapter calls this only when no
                // fragment for the position is already attached.
                return fragments[position]
            }

            override fun getCount(): Int {
                return fragments.size
            }

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                return super.instantiateItem(container, position)
            }
        }
        findViewById<QMUIViewPager>(R.id.pager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // This also fires after the setCurrentItem calls in onClick, which reapplies the
                // same selection.
                changeTabState(position);
            }

        })
    }

    /**
     * position must be a valid index (0 or 1); that tab's icon and label are selected, and every
     * other one is cleared.
     */
    fun changeTabState(position: Int) {
        tabs[position].setSelected(true)
        tabsTv[position].setSelected(true)

        // Counter tracks each element's index, because forEach does not provide one.
        var i = 0
        tabs.forEach {
            if (i != position) {
                it.setSelected(false)
            }
            i++
        }

        i = 0
        tabsTv.forEach {
            if (i != position) {
                it.setSelected(false)
            }
            i++
        }
    }

    private fun initListener() {
        // Icons and their surrounding areas share one click handler, so a tap on either one
        // switches the tab.
        tabs.forEach {
            it.setOnClickListener(this)
        }
        tabAreas.forEach {
            it.setOnClickListener(this)
        }
        // 标题栏右侧: 旧版网络学堂 (我的课程、我的考试)
        findViewById<View>(R.id.tv_old_school).setOnClickListener { startActivity(SchoolActivity::class.java) }
    }

    override fun onClick(v: View?) {
        // Each tab is matched by both its area id and its icon id, so both map to the same page
        // index.
        when (v?.id) {
            com.vonechain.zhiyun.R.id.rl_tab_opinion,
            com.vonechain.zhiyun.R.id.iv_tab_opinion -> {
                changeTabState(0)
                findViewById<QMUIViewPager>(R.id.pager).setCurrentItem(0, false)
            }
            com.vonechain.zhiyun.R.id.rl_tab_mine,
            com.vonechain.zhiyun.R.id.iv_tab_mine -> {
                changeTabState(1)
                findViewById<QMUIViewPager>(R.id.pager).setCurrentItem(1, false)
            }
        }
    }
}
