/*
 * Gives ViewPager2 one tab page per FWorkItemInfo. Each page is built by
 * WorkBenchAppTabFragment.getInstance from the item's title and workItemInfoList, then cached by
 * item id so later lookups return the same instance. Page ids hash the id and title together.
 * insertNotify and removeNotify keep the cache in step with changes the caller makes to items.
 */
package com.valsalio.didi.main.workbench.app

import android.util.ArrayMap
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.valsalio.didi.base.BaseFragment
import com.valsalio.didi.model.work.FWorkItemInfo

class WorkBenchAppTabPagerAdapter(

    private val items: ArrayList<FWorkItemInfo>,
    fm: Fragment
) : FragmentStateAdapter(fm) {

    /**
     * Keyed by item id. createFragment stores a null id under the empty string, while lookups pass
     * the id unchanged.
     */
    private val mFragmentList = ArrayMap<String, BaseFragment>()
    override fun getItemCount(): Int {
        return items.size
    }

    override fun createFragment(position: Int): Fragment {
        var fragment = mFragmentList[items[position].id]
        if (fragment == null) {
            fragment = WorkBenchAppTabFragment.getInstance(
                items[position].title!!,
                items[position].workItemInfoList
            )
            mFragmentList[items[position].id ?: ""] = fragment
        }
        return fragment
    }

    fun getFragmentByPosition(position: Int): BaseFragment? {
        return if (position < mFragmentList.size) {
            mFragmentList[items[position].id]
        } else {
            null
        }
    }

    /**
     * Renaming a tab changes its id, so ViewPager2 sees a new page. containsItem must use this
     * same formula.
     */
    override fun getItemId(position: Int): Long {
        return (items[position].id + items[position].title).hashCode().toLong()
    }

    /** With its own item ids the adapter says which ids it still holds, or ViewPager2 drops their pages. */
    override fun containsItem(itemId: Long): Boolean {
        return items.any { (it.id + it.title).hashCode().toLong() == itemId }
    }

    /**
     * Call after the item is already in items at position. The new fragment replaces any cached
     * one with that id.
     */
    fun insertNotify(position: Int) {
        val id: String = items[position].id!!
        val title: String = items[position].title!!
        mFragmentList[id] =
            WorkBenchAppTabFragment.getInstance(title, items[position].workItemInfoList)
        notifyItemInserted(position)
    }

    /**
     * Call before removing the item from items, because the id is read from items[position].
     */
    fun removeNotify(position: Int) {
        val id: String = items[position].id!!
        mFragmentList.remove(id)
        notifyItemRemoved(position)
    }
}
