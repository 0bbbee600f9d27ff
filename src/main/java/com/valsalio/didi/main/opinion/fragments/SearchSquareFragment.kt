/*
 * Lists posts that match a search keyword and lets each row be opened, liked, followed, shared or
 * translated. search() stores the keyword and asks the presenter for page 1. The presenter answers
 * through onSearchSquareList, where page 1 replaces the list and later pages append to it. _pageNo
 * decides that choice and whether showLoading and dismissLoading drive the refresh or the
 * load-more indicator. Row clicks change the bean in place and redraw before the presenter is
 * told, and activity results either rerun the search or count a share.
 */
package com.valsalio.didi.main.opinion.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.valsalio.didi.R
import com.valsalio.didi.base.BaseLazyFragment
import com.valsalio.didi.main.MyWebViewActivity
import com.valsalio.didi.main.opinion.BlogDetailActivity
import com.valsalio.didi.main.opinion.NewBlogUserDetailActivity
import com.valsalio.didi.main.opinion.adapter.SquareListAdapter
import com.valsalio.didi.main.opinion.contract.SearchSquareContract
import com.valsalio.didi.main.opinion.presenter.SearchSquarePresenter
import com.valsalio.didi.model.BannerBean
import com.valsalio.didi.model.ShareModel
import com.valsalio.didi.model.ShareType
import com.valsalio.didi.model.SquareList
import com.valsalio.didi.utils.I18NUtils
import com.valsalio.didi.utils.ShareUtil
import com.valsalio.didi.utils.SpUtil
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.fragment_square.*

class SearchSquareFragment : BaseLazyFragment<SearchSquareContract.View, SearchSquarePresenter<SearchSquareContract.View>>(), SearchSquareContract.View,
        OnRefreshLoadMoreListener, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {


    override fun getLayoutResId(): Int = R.layout.fragment_square

    override fun initView(rootView: View, savedInstanceState: Bundle?) {

    }

    override fun initData() {
        super.initData()
    }

    override fun createPresenter(): SearchSquarePresenter<SearchSquareContract.View> = SearchSquarePresenter()


    // Before the presenter exists, only the keyword and page are stored; loadData is empty, so
    // nothing here sends that request later by itself.
    fun search(keyword: String) {
        currentKeyword = keyword
        _pageNo = 1;
        if (isPresenterInitialized()) presenter.getSearchSquareList(_pageNo,keyword)
    }

    // Only the shown rows are cleared; the keyword and page number stay as they were.
    fun reset() {
        squareAdapter?.data?.clear()
        squareAdapter?.notifyDataSetChanged()
    }

    override fun loadData() {
    }

    // Pull-to-refresh is turned off, so page-1 requests come from search() or an activity result.
    // The empty view starts hidden, and only onSearchSquareList shows it.
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        refresh_layout?.setEnableRefresh(false)

        refresh_layout?.setOnRefreshLoadMoreListener(this)

        squareAdapter = SquareListAdapter(true)
        val emptyView = layoutInflater.inflate(R.layout.layout_search_empty, null)
        squareAdapter?.setEmptyView(emptyView)
        squareAdapter?.emptyView?.visibility = View.GONE
        squareAdapter?.bindToRecyclerView(square_list)
        squareAdapter?.onItemChildClickListener = this
        squareAdapter?.onItemClickListener = this
    }


    private var squareAdapter: SquareListAdapter? = null

    private var currentKeyword: String = ""

    private var _pageNo = 1

    override fun onSquareList(pageNo: Int, data: SquareList?) {

    }

    // An empty or null result shows the empty view and becomes an empty list. On page 1 that
    // clears the rows; on page 3 nothing is added and the earlier rows stay.
    override fun onSearchSquareList(pageNo: Int, data: SquareList?) {
        var rows = data?.rows
        if (rows.isNullOrEmpty()) {
            squareAdapter?.emptyView?.visibility = View.VISIBLE
            rows = ArrayList()
        } else {
            squareAdapter?.emptyView?.visibility = View.GONE
        }
        if (pageNo == 1) {
            squareAdapter?.setNewData(rows)
        } else {
            squareAdapter?.addData(rows)
        }
    }


    // Position of the last child click. The 666 share result is written back to this item.
    private var clickItemPosition: Int = 0

    // Post whose translation was last requested. Translation results are written back to it.
    private var translateItem: SquareList.RowsBean? = null

    // The result is stored on the post remembered when the request was made, not on a list
    // position, and the whole list is redrawn.
    override fun onTranslateText(data: String?) {
        translateItem?.translateText = data
        squareAdapter?.notifyDataSetChanged()
    }

    override fun onPushFollow(data: Any?) {

    }

    override fun onPushShare(data: Any?) {

    }

    override fun onLikeResult(data: Any?) {

    }

    override fun onShowBanner(data: ArrayList<BannerBean>?) {
    }

    override fun onErrorShowBanner() {
    }

    override fun onErrorSquareList() {
    }

    override fun showLoading() {
        if (_pageNo == 1) {
            refresh_layout?.autoRefresh()
        } else {
            refresh_layout?.autoLoadMore()
        }
    }

    override fun dismissLoading() {
        if (_pageNo == 1) {
            refresh_layout?.finishRefresh()
        } else {
            refresh_layout?.finishLoadMore()
        }
    }

    // The page is raised before the request, so after page 1 the next load asks for page 2 with
    // the stored keyword.
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        _pageNo++
        presenter.getSearchSquareList(_pageNo, currentKeyword)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        _pageNo = 1
        presenter.getSearchSquareList(_pageNo, currentKeyword)
    }

    // This holds the post of the last child click. The share branch and the share activity result
    // both add to its sharedTimes and report its id, or an empty id if no post was clicked.
    private var _rowsBean: SquareList.RowsBean? = null

    // Each branch updates the bean and redraws without waiting for the presenter, so the row
    // changes at once.
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        clickItemPosition = position
        val bean = adapter?.getItem(position) as SquareList.RowsBean
        _rowsBean = bean

        val resId: Int? = view?.id
        // The profile image and name ids come from com.vonechain.zhiyun.R. Request code 100 lets a
        // RESULT_OK from the profile screen rerun the search.
        if (resId == com.vonechain.zhiyun.R.id.profile_img || resId == com.vonechain.zhiyun.R.id.profile_name) {
            val intent = Intent(mContext, NewBlogUserDetailActivity::class.java)
            intent.putExtra("extra_user_id", bean.userId)
            intent.putExtra("extra_user_img", bean.userImg)
            intent.putExtra("extra_user_name", bean.userNickName)
            startActivityForResult(intent, 100)
        } else if (resId == R.id.blog_translate) {
            // There are three cases. If the translation is not shown and no text exists yet, a
            // translation is requested. If it is not shown but text is cached, it is shown again
            // with no request. If it is shown, it is hidden. For example, a second tap on a
            // translated post hides it, and a third shows the cached text.
            if (!bean.isTranslate && bean.translateText.isNullOrEmpty()) {
                bean.isTranslate = true
                translateItem = bean
                adapter?.notifyDataSetChanged()
                presenter.getTranslateText(bean.content, I18NUtils.getLanguageCountry())
                return
            }
            if (!bean.isTranslate && bean.translateText.isNotEmpty()) {
                bean.isTranslate = true
                adapter?.notifyDataSetChanged()
                return
            }
            bean.isTranslate = false
            adapter?.notifyDataSetChanged()
        } else if (resId == com.vonechain.zhiyun.R.id.iv_follow) {//关注
            // focus is sent as "1" when the post becomes followed and "0" when it is unfollowed,
            // matching the new isFocus.
            var focus = 0
            if (bean.isFocus == 0) {
                bean.isFocus = 1
                focus = 1
            } else {
                bean.isFocus = 0
            }
            adapter?.notifyDataSetChanged()
            presenter.pushFollow(focus.toString(), bean.userId)
        } else if (resId == R.id.iv_blog_share || resId == R.id.tv_blog_share) {//分享
            val shareModel = ShareModel()
            shareModel.shareType = ShareType.SHARE_BLOG
            shareModel.blogBean = bean
            ShareUtil.showShareDialog(mContext, shareModel)

            _rowsBean?.sharedTimes = (_rowsBean?.sharedTimes ?: 0) + 1
            squareAdapter?.notifyDataSetChanged()

            presenter.pushShare(_rowsBean?.id ?: "")
        } else if (resId == R.id.iv_blog_comment || resId == R.id.tv_blog_comment) {//评论
            jumpDetail(adapter, position)
        } else if (resId == R.id.iv_blog_like || resId == R.id.tv_blog_like) {//点赞
            // For example, a liked post with 5 points becomes unliked with 4; putLike sends only
            // the id, not the new state.
            if (bean.likeStatus == 1) {
                bean.likeStatus = 0
                bean.numberOfPoints--
            } else {
                bean.likeStatus = 1
                bean.numberOfPoints++
            }
            adapter?.notifyDataSetChanged()
            presenter.putLike(bean.id)
        } else if (resId == R.id.item_article) {//长文跳网页详情
            val bundle = Bundle()
            // The relative URL carries the post id, plus colorMode day when SpUtil.getTheme() is
            // true and night otherwise.
            bundle.putString("url", "/#/share/viewpoint?id=" + bean.id + "&colorMode=" + if (SpUtil.getTheme()) "day" else "night")
            startActivity(MyWebViewActivity::class.java, bundle)
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        jumpDetail(adapter, position)
    }

    // The row is passed whole as a Parcelable under extra_blog_detail; request code 100 makes a
    // RESULT_OK return rerun the search from page 1.
    private fun jumpDetail(adapter: BaseQuickAdapter<*, *>?, position: Int) {
        val bean = adapter?.getItem(position) as SquareList.RowsBean
        val intent = Intent(mContext, BlogDetailActivity::class.java)
        intent.putExtra("extra_blog_detail", bean as Parcelable)
        startActivityForResult(intent, 100)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A RESULT_OK for 100 or 101 reloads page 1 of the current keyword and replaces the list.
        // The share request code is matched whatever the result code, and only the item at
        // clickItemPosition is redrawn.
        if (resultCode == Activity.RESULT_OK && (requestCode == 100 || requestCode == 101)) {
            search(currentKeyword)
        } else if (requestCode == ShareUtil.REQUEST_SHARE_CODE) {
            _rowsBean?.sharedTimes = (_rowsBean?.sharedTimes ?: 0) + 1
            squareAdapter?.notifyItemChanged(clickItemPosition)
            presenter.pushShare(_rowsBean?.id ?: "")
        }
    }


}
