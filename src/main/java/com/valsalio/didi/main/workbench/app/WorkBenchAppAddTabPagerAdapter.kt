/*
 * Feeds a fixed list of fragments to a ViewPager2. Each fragment object's hash code serves as its
 * item id, so FragmentStateAdapter can tell whether a stored page is still in the list.
 */
package com.valsalio.didi.main.workbench.app

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.valsalio.didi.base.BaseFragment

class WorkBenchAppAddTabPagerAdapter(private val fragmentList: ArrayList<BaseFragment>,fragmentActivity: FragmentActivity):FragmentStateAdapter(fragmentActivity) {
    override fun getItemCount(): Int = fragmentList.size

    /**
     * Returns the existing instance from the list rather than building a new one.
     */
    override fun createFragment(position: Int): Fragment = fragmentList[position]

    override fun getItemId(position: Int): Long {
        return fragmentList[position].hashCode().toLong()
    }

    override fun containsItem(itemId: Long): Boolean {
        return fragmentList.any { it.hashCode().toLong() == itemId }
    }
}
