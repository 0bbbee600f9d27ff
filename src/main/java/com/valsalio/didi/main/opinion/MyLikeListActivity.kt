/*
 * Shows the user's liked posts in a paged list with pull-to-refresh and load-more, and lets the
 * user act on each row. The refresh and load-more callbacks set pageNo and ask the presenter for
 * that page. onMyLikeList then replaces the adapter data on page 1 or appends it on later pages,
 * and shows or hides the empty view. Row taps change the row's fields in place, redraw the row,
 * then send the change through the presenter. pageNo and translateLoading decide whether the
 * loading callbacks drive the refresh header, the load-more footer or a loading dialog, and
 * screens opened with request code 100 can return an edited row that replaces the matching one by
 * id.
 */
package com.valsalio.didi.main.opinion

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.valsalio.didi.R
import com.valsalio.didi.base.mvp.BaseMVPActivity
import com.valsalio.didi.main.MyWebViewActivity
import com.valsalio.didi.main.opinion.adapter.SquareListAdapter
import com.valsalio.didi.main.opinion.contract.MyLikeContract
import com.valsalio.didi.main.opinion.presenter.MyLikePresenter
import com.valsalio.didi.model.BannerBean
import com.valsalio.didi.model.ShareModel
import com.valsalio.didi.model.ShareType
import com.valsalio.didi.model.SquareList
import com.valsalio.didi.utils.I18NUtils
import com.valsalio.didi.utils.ShareUtil
import com.valsalio.didi.utils.SpUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

import java.util.ArrayList

class MyLikeListActivity : BaseMVPActivity<MyLikeContract.View, MyLikePresenter>(), MyLikeContract.View,
    BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener, OnRefreshLoadMoreListener {
    /**
     * Page number starting at 1: onRefresh resets it to 1 and onLoadMore increments it before the
     * request, so showLoading and dismissLoading read the page being fetched.
     */
    private var pageNo = 1
    private var squareAdapter: SquareListAdapter? = null
    override fun getLayoutResId() = R.layout.activity_my_like_list

    /**
     * Registers this activity as the refresh/load-more listener and as the adapter's click
     * listeners before any data loads; the empty view's button is hidden so the empty state offers
     * no action.
     */
    override fun initView() {
        val title = getString(R.string.my_like)
        initToolbar(false, title, backIconRes())
        findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.setOnRefreshLoadMoreListener(this)
        squareAdapter = SquareListAdapter().apply {
            bindToRecyclerView(findViewById<RecyclerView>(R.id.my_comment_list))
            onItemChildClickListener = this@MyLikeListActivity
            onItemClickListener = this@MyLikeListActivity
        }
        findViewById<ImageView>(R.id.iv_status_empty_img).setImageResource(R.drawable.ic_base_no_like)
        findViewById<View>(R.id.bt_status_empty_click).visibility = View.GONE
    }

    override fun initData() {
        super.initData()
        // autoRefresh starts the refresh animation and calls onRefresh through the listener set in
        // initView, which loads page 1.
        findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.autoRefresh()
    }

    override fun createPresenter() = MyLikePresenter()

    /**
     * The banner and square-list callbacks of the contract do nothing here; this screen uses only
     * the liked-list result.
     */
    override fun onShowBanner(data: ArrayList<BannerBean>?) {
    }

    override fun onErrorShowBanner() {
    }

    override fun onSquareList(pageNo: Int, data: SquareList?) {
    }

    override fun onErrorSquareList() {
    }

    /**
     * Writes the translation into the row at clickItemPosition, which onItemChildClick set when
     * translation was requested, so a later child click before the reply would redirect it.
     */
    override fun onTranslateText(data: String?) {
        squareAdapter?.getItem(clickItemPosition)?.apply {
            translateText = data
        }
        squareAdapter?.notifyDataSetChanged()
    }

    /**
     * Null or empty rows become an empty list: page 1 with 0 rows clears the list and shows
     * rl_no_data, while page 3 with 0 rows appends nothing; page 3 with 5 rows appends them after
     * the existing ones.
     */
    override fun onMyLikeList(pageNo: Int, data: SquareList?) {
        var list = data?.rows
        if (list.isNullOrEmpty()) {
            list = arrayListOf()
        }
        if (pageNo == 1) {
            findViewById<RelativeLayout>(R.id.rl_no_data).visibility = if (list.size > 0) View.GONE else View.VISIBLE
            squareAdapter?.setNewData(list)
        } else {
            list?.let { squareAdapter?.addData(it) }
        }
    }

    override fun onLikeResult(data: Any?) {
    }

    override fun onPushFollow(data: Any?) {
    }

    override fun onPushShare(data: Any?) {
    }

    /**
     * Set to true only just before a translate request; while true, the loading callbacks use a
     * dialog instead of the refresh layout, and dismissLoading resets it.
     */
    private var translateLoading = false
    override fun showLoading() {
        if (translateLoading) {
            showLoadingDialog()
        } else {
            // Page 1 shows the refresh header; any later page shows the load-more footer.
            if (pageNo == 1) findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.autoRefresh()
            else findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.autoLoadMore()
        }
    }


    override fun dismissLoading() {
        if (translateLoading) {
            dismissLoadingDialog()
            translateLoading = false
        } else {
            // Finishes the same animation that showLoading started for this page.
            if (pageNo == 1) findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishRefresh()
            else findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishLoadMore()
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        jumpDetail(adapter, position)
    }

    private var bean: SquareList.RowsBean? = null
    private var clickItemPosition = 0
    /**
     * Stores the position and the row so that onTranslateText and the share branch of
     * onActivityResult update the same row later.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        clickItemPosition = position
        (adapter?.getItem(position) as SquareList.RowsBean).let {
            bean = it
            when (view?.id) {
                com.vonechain.zhiyun.R.id.profile_img, com.vonechain.zhiyun.R.id.profile_name -> {
                    val intent = Intent(mContext, NewBlogUserDetailActivity::class.java)
                    intent.putExtra("extra_user_id", bean?.userId)
                    intent.putExtra("extra_user_img", bean?.userImg)
                    intent.putExtra("extra_user_name", bean?.userNickName)
                    startActivityForResult(intent, 100)
                }
                com.vonechain.zhiyun.R.id.iv_follow -> {
                    // Follow state flips between 0 and 1 locally and is redrawn before the
                    // request, which receives the new value as a string.
                    it.isFocus = if (it.isFocus == 0) {
                        1
                    } else {
                        0
                    }
                    adapter?.notifyDataSetChanged()
                    presenter.pushFollow(it.isFocus.toString(), it.userId)
                }
                R.id.iv_blog_share, R.id.tv_blog_share -> {
                    val shareModel = ShareModel().apply {
                        shareType = ShareType.SHARE_BLOG
                        blogBean = bean
                    }
                    ShareUtil.showShareDialog(mContext, shareModel)
                    // The share count is raised as soon as the dialog opens, and only this row is
                    // redrawn.
                    bean?.sharedTimes = bean?.sharedTimes!! + 1
                    squareAdapter?.notifyItemChanged(clickItemPosition)
                    presenter.pushShare(bean?.id ?: "")
                }
                R.id.iv_blog_comment, R.id.tv_blog_comment -> {
                    jumpDetail(adapter, position)
                }
                R.id.iv_blog_like, R.id.tv_blog_like -> {
                    it.apply {
                        // A liked row (likeStatus 1, numberOfPoints 7) becomes 0 and 6; an unliked
                        // one becomes 1 and 8. putLike receives only the id, not the new state.
                        if (likeStatus == 1) {
                            likeStatus = 0
                            numberOfPoints -= 1
                        } else {
                            likeStatus = 1
                            numberOfPoints += 1
                        }
                    }
                    adapter?.notifyDataSetChanged()
                    presenter.putLike(it.id)
                }
                R.id.item_article -> {
                    val bundle = Bundle()
                    // Builds a relative path with the post id and colour mode; for id 42 with
                    // SpUtil.getTheme() true the url is "/#/share/viewpoint?id=42&colorMode=day".
                    bundle.putString("url", "/#/share/viewpoint?id=${it.id}&colorMode=" + if (SpUtil.getTheme()) "day" else "night")
                    startActivity(MyWebViewActivity::class.java, bundle)
                }
                R.id.blog_translate -> {
                    // Three cases: hidden with no cached text sends a request, hidden with cached
                    // text shows it without a request, and shown hides it while keeping the cached
                    // text.
                    if (!it.isTranslate && it.translateText.isNullOrEmpty()) {
                        it.isTranslate = true
                        adapter?.notifyDataSetChanged()
                        translateLoading = true
                        presenter.getTranslateText(it.content, I18NUtils.getLanguageCountry())
                    } else if (!it.isTranslate && it.translateText!!.isNotEmpty()) {
                        it.isTranslate = true
                        adapter?.notifyDataSetChanged()
                    } else {
                        it.isTranslate = false
                        adapter?.notifyDataSetChanged()
                    }
                }
                else -> {
                }
            }
        }
    }

    /**
     * Row taps and comment taps both come here; the row goes as a Parcelable extra under request
     * code 100 so that onActivityResult can apply edits from the detail screen.
     */
    private fun jumpDetail(adapter: BaseQuickAdapter<*, *>?, position: Int) {
        val bean: SquareList.RowsBean = adapter?.getItem(position) as SquareList.RowsBean
        val intent = Intent(mContext, BlogDetailActivity::class.java)
        intent.putExtra("extra_blog_detail", bean as Parcelable)
        startActivityForResult(intent, 100)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            100 -> {
                // replace the matching item with the updated one returned by the detail screen
                if (data == null) return
                if (!data.hasExtra("bean")) return
                val parcelable = data.getParcelableExtra<SquareList.RowsBean>("bean")
                var index = -1
                // Linear scan by id; if ids repeat, the last match wins.
                for (i in 0 until (squareAdapter?.data?.size!!)) {
                    if (squareAdapter?.data!![i].id == parcelable?.id) {
                        index = i
                    }
                }
                if (index > -1) {
                    squareAdapter?.data!![index] = parcelable
                    // Adapter positions count header rows, so the header count is added: data
                    // index 2 with one header redraws position 3.
                    squareAdapter?.notifyItemChanged(index + (squareAdapter?.headerLayoutCount
                        ?: 0))
                }
            }
            // A share result counts one more share on the row last recorded by onItemChildClick.
            ShareUtil.REQUEST_SHARE_CODE -> {
                bean?.sharedTimes = bean?.sharedTimes!! + 1
                squareAdapter?.notifyItemChanged(clickItemPosition)
                presenter.pushShare(bean?.id ?: "")
            }
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Incremented before the request so that the loading callbacks treat this as a load-more
        // rather than a refresh.
        pageNo++
        presenter.getMyLikeList(pageNo)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageNo = 1
        presenter.getMyLikeList(pageNo)
    }
}
