/*
 * Shows the invite-event ranking screen as two ranking fragments, created with "WEEK" and "DAY",
 * inside a ViewPager2 that cannot be swiped. When the radio group selection changes, the fragment
 * on the pager's current page is told to reload with "DAY" or "WEEK", matching the checked button.
 * This code never changes the pager's page, so whichever fragment is current does the reload.
 */
package com.valsalio.didi.main.inviteEvent

import android.view.View
import android.widget.ImageButton
import android.widget.RadioGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.valsalio.didi.R
import com.valsalio.didi.base.BaseActivity
import com.gyf.immersionbar.ImmersionBar

/**
 * 邀请活动排行榜
 */
class NewInviteEventRankListActivity : BaseActivity() {

    private val fragmentList = mutableListOf<Fragment>()

    override fun initView() {
        ImmersionBar.with(this)
            .statusBarView(findViewById<View>(com.vonechain.zhiyun.R.id.status_bar_view))
            .init()

        // Order sets the page indexes: 0 is WEEK and 1 is DAY.
        fragmentList.add(NewInviteRankListFragment.newInstance("WEEK"))
        fragmentList.add(NewInviteRankListFragment.newInstance("DAY"))

        val myFragmentAdapter: FragmentStateAdapter =
            object : FragmentStateAdapter(this) {
                override fun getItemCount() = fragmentList.size

                // Returns the already built instance, so fragmentList holds the same objects the
                // pager shows.
                override fun createFragment(position: Int): Fragment {
                    return fragmentList[position]
                }
            }
        findViewById<ViewPager2>(R.id.view_pager).adapter = myFragmentAdapter
        findViewById<ViewPager2>(R.id.view_pager)?.offscreenPageLimit = 1
        // With swiping off, only code can change the page.
        findViewById<ViewPager2>(R.id.view_pager).isUserInputEnabled = false
        //切换fragment
        findViewById<RadioGroup>(R.id.radioGroup).setOnCheckedChangeListener { group, checkedId ->
            run {
                // This check guards the cast below.
                if (fragmentList[findViewById<ViewPager2>(R.id.view_pager).currentItem] is NewInviteRankListFragment) {
                    val drawResultFragment =
                        fragmentList[findViewById<ViewPager2>(R.id.view_pager).currentItem] as NewInviteRankListFragment
                    // Reads the id from the group again instead of using checkedId. An id other
                    // than day or week reloads nothing.
                    val id = findViewById<RadioGroup>(R.id.radioGroup).checkedRadioButtonId
                    if (id == R.id.day) {
                        drawResultFragment.loadDatas("DAY")
                    }
                    if (id == R.id.week) {
                        drawResultFragment.loadDatas("WEEK")
                    }

                }

            }

        }
        // The back button closes the screen.
        findViewById<ImageButton>(R.id.img_btn_back).setOnClickListener {
            finish()
        }

    }

    override fun getLayoutResId() = R.layout.activity_new_invite_rank_list
}
