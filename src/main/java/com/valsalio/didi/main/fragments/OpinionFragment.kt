/*
 * Hosts the opinion tab: a pager with two pages, square and follow, and a top bar whose buttons
 * switch pages, post, search, open messages or open the user's own page. The pages are built once,
 * through buildPages and the isLazyLoad flag, the first time the fragment is both resumed and not
 * hidden. Posts start from the square page fragment when it exists, so the result goes back to
 * that page. The binding is taken from the root view in initView and read null-safely afterward.
 */
package com.valsalio.didi.main.fragments

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.valsalio.didi.base.BaseFragment
import com.valsalio.didi.databinding.FragmentOpinionBinding
import com.valsalio.didi.main.opinion.BlogMessageActivity
import com.valsalio.didi.main.opinion.BlogSearchActivity
import com.valsalio.didi.main.opinion.NewBlogUserDetailActivity
import com.valsalio.didi.main.opinion.PostArticleActivity
import com.valsalio.didi.main.opinion.PostBlogActivity
import com.valsalio.didi.main.opinion.fragments.FollowFragment
import com.valsalio.didi.main.opinion.fragments.REQUEST_POST_BLOG
import com.valsalio.didi.main.opinion.fragments.SquareFragment
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.view.item.OpinionTopView
import com.gyf.immersionbar.ImmersionBar
import com.vonechain.zhiyun.R

/**
 * 观点 (朋友圈) 标签页: 广场和关注两页, 顶部可发帖、搜索、看消息和进入自己的主页.
 * 也是商圈页 (BusinessCircleActivity) 的内容.
 */
class OpinionFragment : BaseFragment() {

    /**
     * Index 0 is square and 1 is follow. onSquare, onFollow and the top bar's setCheck all rely on
     * this order.
     */
    private val mFragments = ArrayList<Fragment>()
    private var mBinding: FragmentOpinionBinding? = null

    override fun getLayoutResId(): Int {
        return com.valsalio.didi.R.layout.fragment_opinion
    }

    override fun initView(rootView: View, savedInstanceState: Bundle?) {
        //绑定沉浸式状态栏视图
        val statusBarView = rootView.findViewById<View>(R.id.status_bar_view)
        // The status bar placeholder view gets dark status bar text.
        ImmersionBar.with(this).statusBarView(statusBarView).statusBarDarkFont(true).init()
        mBinding = DataBindingUtil.bind<FragmentOpinionBinding>(rootView)
    }

    override fun initData() {
        mBinding?.ivBlogAdd?.setOnClickListener { mIButtonClick.onAdd() }
        mBinding?.ivBlogSearch?.setOnClickListener { startActivity(Intent(mContext, BlogSearchActivity::class.java)) }
        mBinding?.ivBlogMessage?.setOnClickListener { startActivity(Intent(mContext, BlogMessageActivity::class.java)) }
        // 发布文章: like the plus, the square page refreshes when the article comes back (REQUEST_POST_BLOG)
        mBinding?.push?.setOnClickListener {
            (mFragments.firstOrNull() ?: this).startActivityForResult(Intent(mContext, PostArticleActivity::class.java), REQUEST_POST_BLOG)
        }
    }

    override fun onResume() {
        super.onResume()
        // The pages are built once, on the first resume while shown: 0 square, 1 follow. (The
        // window is not attached yet on an activity's first resume, so isVisible would still be
        // false when the fragment is the activity's content, as in the business circle.)
        if (!isHidden) buildPages()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Handles a fragment that was resumed while hidden and is shown later by hide and show.
        if (!hidden && isResumed) buildPages()
    }

    private fun buildPages() {
        // isLazyLoad comes from BaseFragment. It makes the build run once, although onResume and
        // onHiddenChanged both call here.
        if (isLazyLoad) {
            isLazyLoad = false
            mFragments.clear()
            mFragments.add(SquareFragment())
            mFragments.add(FollowFragment())
            initViewPager()
            mBinding?.topView?.setIButtonClick(mIButtonClick)
            mBinding?.topView?.setCheck(0)
        }
    }

    private fun initViewPager() {
        mBinding?.contentViewPager?.apply {
            // Only the page in view is resumed. The empty destroyItem and an offscreenPageLimit
            // equal to the page count keep both page fragments alive.
            adapter = object : FragmentPagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                    //不销毁页面
                }

                override fun getItem(position: Int): Fragment = mFragments[position]

                override fun getCount(): Int = mFragments.size
            }
            // With the two pages this is 2.
            offscreenPageLimit = mFragments.size
            addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    // Keeps the top bar highlight in step when the user swipes.
                    mBinding?.topView?.setCheck(position)
                }
            })
        }
    }

    /**
     * 顶部tab bar 点击: 广场、关注翻页; 我的打开自己的帖子主页; 加号发帖
     */
    private val mIButtonClick: OpinionTopView.IButtonClick = object : OpinionTopView.IButtonClick {
        override fun onAdd() {
            // The square page refreshes when the post comes back (REQUEST_POST_BLOG).
            val square = mFragments.firstOrNull() ?: this@OpinionFragment
            square.startActivityForResult(Intent(mContext, PostBlogActivity::class.java), REQUEST_POST_BLOG)
        }

        override fun onSquare() {
            mBinding?.contentViewPager?.currentItem = 0
        }

        override fun onFollow() {
            mBinding?.contentViewPager?.currentItem = 1
        }

        override fun onMine() {
            val intent = Intent(mContext, NewBlogUserDetailActivity::class.java)
            // The user id, head image and nickname come from stored data; a missing user bean
            // gives empty image and name extras.
            intent.putExtra("extra_user_id", SpUtil.getUserId())
            intent.putExtra("extra_user_img", SpUtil.readUserBean()?.headImg ?: "")
            intent.putExtra("extra_user_name", SpUtil.readUserBean()?.nickName ?: "")
            startActivity(intent)
            // "mine" opens a screen; the highlight stays on the page being shown
            mBinding?.topView?.setCheck(mBinding?.contentViewPager?.currentItem ?: 0)
        }
    }
}
