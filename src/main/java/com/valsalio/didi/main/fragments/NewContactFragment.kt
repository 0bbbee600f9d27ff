/*
 * Hosts a ViewPager of ContactListFragment, GroupChatListFragment, DiscussionGroupFragment and
 * MessageListFragment under a top tab bar and a contact list bar. initView binds the layout into
 * mBinding, and the pager is built on the first visible resume. Before that, an RxBus tab event
 * only records the wanted index in mCurrentIndex, which initViewPager applies at its end. Tab
 * clicks move the pager, swipes move the tab check back, and the bar's message entry jumps to page
 * 3.
 */
package com.valsalio.didi.main.fragments

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.coorchice.library.utils.LogUtils
import com.valsalio.didi.base.BaseFragment
import com.valsalio.didi.databinding.FragmentNewContactListLayoutBinding
import com.valsalio.didi.model.EventBusBean
import com.valsalio.didi.view.item.ContactTopView
import com.gyf.immersionbar.ImmersionBar
import com.luck.picture.lib.rxbus2.RxBus
import com.luck.picture.lib.rxbus2.Subscribe
import com.luck.picture.lib.rxbus2.ThreadMode
import com.vonechain.zhiyun.R

class NewContactFragment : BaseFragment() {


    override fun getLayoutResId(): Int {
        return com.valsalio.didi.R.layout.fragment_new_contact_list_layout
    }

    override fun initView(
        rootView: View,
        savedInstanceState: Bundle?
    ) {
        //绑定沉浸式状态栏视图
        val statusBarView = rootView?.findViewById<View>(R.id.status_bar_view)
        ImmersionBar.with(this).statusBarView(statusBarView).statusBarDarkFont(true).init()
        // Every later access goes through mBinding?, so if binding has not happened those calls do
        // nothing rather than throw.
        mBinding = DataBindingUtil.bind<FragmentNewContactListLayoutBinding>(rootView!!)
    }

    override fun initData() {
        // Registers the @Subscribe methods (codes 1 and 107) with the default bus; paired with the
        // unregister in onDestroyView.
        RxBus.getDefault().register(this)
    }


    private val mFragments = ArrayList<Fragment>()
    private var mCurrentIndex = 0   //当前所选的tab index
    private var mBinding: FragmentNewContactListLayoutBinding? = null

    override fun onResume() {
        super.onResume()
        // isLazyLoad comes from BaseFragment; clearing it makes later resumes skip this block
        // while it stays false.
        if (isVisible && isLazyLoad) {
            //只加载一次
            isLazyLoad = false
            // The order of adds fixes page indices 0 to 3, which the tab callbacks and setTab rely
            // on.
            mFragments.clear()
            mFragments.add(ContactListFragment())
            mFragments.add(GroupChatListFragment())
            mFragments.add(DiscussionGroupFragment())
            // 3: the message list, opened by the tab bar's message entry (it has no top button)
            mFragments.add(MessageListFragment())
            initViewPager()
            mBinding?.topView?.setIButtonClick(mIButtonClick)
            mBinding?.contactListBar?.findViewById<android.widget.ImageView>(com.valsalio.didi.R.id.message)?.setImageResource(com.valsalio.didi.R.mipmap.user_message)
            mBinding?.contactListBar?.findViewById<View>(com.valsalio.didi.R.id.message_rl)?.setOnClickListener { mBinding?.contactViewpager?.currentItem = 3 }
        }
    }


    private fun initViewPager() {
        mBinding?.contactViewpager?.apply {
            adapter = object : FragmentPagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                // Left empty so pages are not removed when they scroll off; with
                // offscreenPageLimit equal to the page count, all four stay attached.
                override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                    //不销毁页面
                }

                // Returns the instances kept in mFragments, so a page is the same fragment object
                // each time it is requested.
                override fun getItem(position: Int): Fragment {
                    return mFragments[position]
                }

                override fun getCount(): Int {
                    return mFragments.size
                }
            }
        }
        mBinding?.contactViewpager?.offscreenPageLimit = mFragments.size
        mBinding?.contactViewpager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Only positions 0 to 2 map to tab buttons; selecting page 3 leaves the last
                // checked tab unchanged.
                if (position < 3) mBinding?.topView?.setCheck(position)
            }
        })

        // Applies a tab chosen by setTab before the pager existed; otherwise mCurrentIndex is 0
        // and the first page shows.
        mBinding?.contactViewpager?.currentItem = mCurrentIndex //设置当前所选的tab index

    }



    /**
     * 顶部tab bar 点击
     */
    private val mIButtonClick: ContactTopView.IButtonClick = object : ContactTopView.IButtonClick {
        override fun onFriend() {
            mBinding?.contactViewpager?.currentItem = 0

        }

        override fun onGroup() {
            mBinding?.contactViewpager?.currentItem = 1
        }

        override fun onAdd() {
            // 顶部栏的添加代替本页隐藏的 ContactListFragment 头部 (ll_cifu) 的添加: 同一个添加菜单
            mBinding?.topView?.findViewById<View>(com.valsalio.didi.R.id.add)?.let { com.valsalio.didi.view.helper.HomeAddPopHelper().showPopupWindow(it) }
        }

        override fun onDiscussion() {
            mBinding?.contactViewpager?.currentItem = 2
        }
    }

    private var unread = 0

    @Subscribe(code = 107)
    fun newFriendsTipsEvent(event: EventBusBean) {
        // This subscription names no threadMode, so the update is posted to the UI thread; with no
        // attached activity it is dropped.
        activity?.runOnUiThread {
            unread = event.code
            mBinding?.contactListBar?.setMessageUnread(unread)
        }
    }


    // rxBus 方式传递
    @Subscribe(code = 1, threadMode = ThreadMode.MAIN)
    fun setTab(eventBusBean: EventBusBean) {
        // Checks tab 1 directly so the bar is right even when the pager cannot report a page
        // change yet.
        mBinding?.topView?.setCheck( 1)

        LogUtils.d("===CONTACT=====222222===" + mFragments.size)
        // With no pages there is no adapter yet, so the index is saved for initViewPager; false
        // switches without animation.
        if (mFragments.size == 0) { //页面未初始化时先记录所选的tab index
            mCurrentIndex = 1
        } else {
            mBinding?.contactViewpager?.setCurrentItem(1, false) //设置当前所选的tab index
        }

        LogUtils.d("===CONTACT=====222222===")
        mBinding?.contactViewpager?.setCurrentItem(1, false)

    }


    override fun onDestroyView() {
        super.onDestroyView()
        RxBus.getDefault().unregister(this);
    }

}
