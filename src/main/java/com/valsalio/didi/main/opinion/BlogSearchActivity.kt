/*
 * Hosts a search screen with three result pages (all, square, user) in a ViewPager tied to a QMUI
 * tab bar. The text in et_search_content goes to whichever page is current, both when the
 * keyboard's search action fires and when another tab is selected, so switching tabs reruns the
 * same text on the new page. initView must fill the fragment list before the adapter reads it, and
 * must add the tabs before setupWithViewPager links them to the pages.
 */
package com.valsalio.didi.main.opinion

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter

import com.valsalio.didi.R
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.main.opinion.fragments.SearchAllFragment
import com.valsalio.didi.main.opinion.fragments.SearchSquareFragment
import com.valsalio.didi.main.opinion.fragments.SearchUserFragment
import com.valsalio.didi.utils.MyAppUtil
import com.gyf.immersionbar.ImmersionBar
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.tab.QMUITabIndicator
import com.qmuiteam.qmui.widget.tab.QMUITabSegment

import kotlinx.android.synthetic.main.activity_blog_search.*

class BlogSearchActivity : BaseActivity(), View.OnClickListener {
    // Created in initView; touching these before it runs throws
    // UninitializedPropertyAccessException.
    private lateinit var searchAllFragment: SearchAllFragment
    lateinit var searchSquareFragment: SearchSquareFragment
    lateinit var searchUserFragment: SearchUserFragment

    // The list index is the page index that search() switches on: 0 is all, 1 is square and 2 is
    // user.
    private val fragments: ArrayList<Fragment> = ArrayList()
    override fun getLayoutResId(): Int = R.layout.activity_blog_search

    override fun initView() {
        searchAllFragment = SearchAllFragment()
        searchSquareFragment = SearchSquareFragment()
        searchUserFragment = SearchUserFragment()
        fragments.add(searchAllFragment)
        fragments.add(searchSquareFragment)
        fragments.add(searchUserFragment)
        // With three pages, a limit of 3 keeps every page alive, so results survive tab switches.
        contentViewPager.offscreenPageLimit = 3
        // getItem hands back the stored instances, so the fragment a page shows is the same object
        // that search() calls.
        contentViewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getItem(position: Int): Fragment {
                return fragments[position]
            }

            override fun getCount(): Int = fragments.size
        }
        // One builder makes all three tabs; only the text changes between builds, and the colors
        // stay the same.
        val builder = tabSegment.tabBuilder()
        builder.setColor(Color.parseColor("#999999"), Color.parseColor("#000000"))
        val firstTab = builder.setText(getString(R.string.search_all)).build(mContext)
        firstTab.setSpaceWeight(0.5f, 0.5f)
        tabSegment.addTab(firstTab)
        val secondTab = builder.setText(getString(R.string.search_square)).build(mContext)
        tabSegment.addTab(secondTab)
        val thirdTab = builder.setText(getString(R.string.search_user)).build(mContext)
        thirdTab.setSpaceWeight(0.5f, 0.5f)
        tabSegment.addTab(thirdTab)

        val space = QMUIDisplayHelper.dp2px(mContext, 16)
        val ins = QMUITabIndicator(QMUIDisplayHelper.dp2px(mContext, 2), false, true)
        tabSegment.setIndicator(ins)
        tabSegment.mode = QMUITabSegment.MODE_SCROLLABLE
        tabSegment.setItemSpaceInScrollMode(space)
        // false keeps the tabs added above instead of building them from adapter titles, which
        // this adapter does not supply.
        tabSegment.setupWithViewPager(contentViewPager, false)
        tabSegment.setPadding(space, 0, space, 0)
        tabSegment.addOnTabSelectedListener(object : QMUITabSegment.OnTabSelectedListener {
            override fun onTabReselected(index: Int) {
            }

            override fun onTabUnselected(index: Int) {
            }

            override fun onDoubleTap(index: Int) {
            }

            // An empty field only hides the keyboard; otherwise the current text is searched on
            // the newly selected page.
            override fun onTabSelected(index: Int) {
                val searchContent = et_search_content.text.toString()
                if (TextUtils.isEmpty(searchContent)) {
                    hideInputMethod()
                } else {
                    search(searchContent)
                }
            }
        })
        tv_search_cancel.setOnClickListener(this)
        et_search_content.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val searchContent = et_search_content.text.toString()
                if (TextUtils.isEmpty(searchContent)) {
                    hideInputMethod()
                } else {
                    search(searchContent)
                    hideInputMethod()
                }
                // Stores the last submitted text, even when it is empty.
                mOldQueryText = searchContent
            }
            // Returning false lets the editor's default handling of the action run as well.
            return@setOnEditorActionListener false
        }

        ImmersionBar.with(this)
            .titleBar(status_bar_view)
            .keyboardEnable(true, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
            .init()
        MyAppUtil.showSoftInputFromWindow(this, et_search_content)
    }


    fun getTab(): QMUITabSegment {
        return tabSegment
    }

    private var mOldQueryText: String? = null
    // Maps the current page to its fragment, and any index other than 1 or 2 falls to the all
    // page; for example, page 2 with "cat" calls searchUserFragment.search("cat").
    private fun search(searchContent: String) {
        val current = contentViewPager.currentItem
        when (current) {
            1 -> {
                searchSquareFragment.search(searchContent)
            }
            2 -> {
                searchUserFragment.search(searchContent)
            }
            else -> {
                searchAllFragment.search(searchContent)
            }
        }

    }

    // Only the cancel text reacts, and it closes the screen; a null view matches nothing.
    override fun onClick(v: View?) {
        when (v?.id) {
            com.vonechain.zhiyun.R.id.tv_search_cancel -> {
                finish()
            }
        }
    }

}
