/*
 * Shows the users that match a search keyword as a paged list and lets the user follow or unfollow
 * them or open their detail page. search() stores the keyword, resets to page 1 and asks the
 * presenter for results. onLoadMore and onRefresh request further pages with the stored keyword.
 * The presenter answers through onSearchUserList, which replaces the list for page 1 and appends
 * for later pages. pageNo is shared state: showLoading and dismissLoading read it to choose the
 * refresh or load-more indicator, so they must agree with the page being requested.
 * onActivityCreated has to run before search results arrive or reset() is called, because it
 * creates the adapter.
 */
package com.valsalio.didi.main.opinion.fragments

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.valsalio.didi.R
import com.valsalio.didi.base.BaseLazyFragment
import com.valsalio.didi.main.opinion.NewBlogUserDetailActivity
import com.valsalio.didi.main.opinion.adapter.UserListAdapter
import com.valsalio.didi.main.opinion.contract.SearchUserContract
import com.valsalio.didi.main.opinion.presenter.SearchUserPresenter
import com.valsalio.didi.model.BlogSearchUser
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class SearchUserFragment:
    BaseLazyFragment<SearchUserContract.View, SearchUserPresenter>(),
    SearchUserContract.View,
    OnRefreshLoadMoreListener,
    BaseQuickAdapter.OnItemChildClickListener,
    BaseQuickAdapter.OnItemClickListener {

    override fun getLayoutResId(): Int {
        return R.layout.fragment_square
    }

    override fun initData() {
        super.initData()
    }

    override fun initView(rootView: View?, savedInstanceState: Bundle?) {

    }

    override fun createPresenter(): SearchUserPresenter? {
        return SearchUserPresenter()
    }

    override fun loadData() {

    }

    /**
     * Turns off pull-to-refresh, so only the load-more gesture calls back into this fragment, and
     * builds the adapter that all later callbacks use.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (requireView().findViewById(R.id.refresh_layout) as SmartRefreshLayout?)?.setEnableRefresh(false)
        (requireView().findViewById(R.id.refresh_layout) as SmartRefreshLayout?)?.setOnRefreshLoadMoreListener(this)

        userListAdapter = UserListAdapter()
        // The empty view stays hidden until a result comes back empty, so no "no results" page
        // appears before the first search.
        val emptyView: View = layoutInflater.inflate(R.layout.layout_search_empty, null)
        userListAdapter.emptyView = emptyView
        userListAdapter.emptyView.visibility = View.GONE

        userListAdapter.bindToRecyclerView(requireView().findViewById(R.id.square_list))
        userListAdapter.onItemChildClickListener = this
        userListAdapter.onItemClickListener = this
    }

    /**
     * lateinit: calling reset() or receiving onSearchUserList before onActivityCreated throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var userListAdapter: UserListAdapter
    /**
     * Page of the most recent request; search and onRefresh set it to 1 and onLoadMore increments
     * it.
     */
    private var pageNo = 1
    private var currentKeyword = ""
    fun search(keyword: String) {
        // Repeating the current keyword does nothing; reset() clears currentKeyword so the same
        // keyword searches again afterwards.
        if (currentKeyword == keyword) { //相同关键字，不做处理
            return
        }
        pageNo = 1
        currentKeyword = keyword
        // If the presenter does not exist yet, the keyword is still stored, so later onLoadMore or
        // onRefresh calls search with it.
        if (isPresenterInitialized) {
            presenter.getSearchUserList(pageNo, keyword)
        }
    }
    /**
     * Clears the keyword so that the next search() with the same text is not skipped. pageNo is
     * left alone because search() resets it.
     */
    fun reset() {
        currentKeyword = ""
        userListAdapter.data.clear()
        userListAdapter.notifyDataSetChanged()
    }
    /**
     * The empty view follows only the latest response on any page. A page-2 response with no items
     * shows the empty view even when page-1 rows are still listed.
     */
    override fun onSearchUserList(pageNo: Int, data: List<BlogSearchUser>?) {
        val empty = data == null || data.isEmpty()
        if (empty) {
            userListAdapter.emptyView.visibility = View.VISIBLE
        } else {
            userListAdapter.emptyView.visibility = View.GONE
        }
        if (pageNo == 1) { //第一页数据
            userListAdapter.setNewData(data)
        } else { //其他页数据
            if (data == null) {
                return
            }
            userListAdapter.addData(data)
        }
    }
    /**
     * pageNo 1 drives the refresh header and any higher page drives the load-more footer;
     * dismissLoading below closes the same one.
     */
    override fun showLoading() {
        if (pageNo == 1) {
            (requireView().findViewById(R.id.refresh_layout) as SmartRefreshLayout?)?.autoRefresh()
        } else {
            (requireView().findViewById(R.id.refresh_layout) as SmartRefreshLayout?)?.autoLoadMore()
        }
    }
    override fun dismissLoading() {
        if (pageNo == 1) {
            (requireView().findViewById(R.id.refresh_layout) as SmartRefreshLayout?)?.finishRefresh()
        } else {
            (requireView().findViewById(R.id.refresh_layout) as SmartRefreshLayout?)?.finishLoadMore()
        }
    }
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        pageNo++
        presenter.getSearchUserList(pageNo, currentKeyword)
    }
    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageNo = 1
        presenter.getSearchUserList(pageNo, currentKeyword)
    }
    override fun onPushFollow(data: Any?) {
    }

    /**
     * 关注/取消关注
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // The follow flag is flipped locally before the request is sent ("0" unfollows, "1"
        // follows), and only this row is redrawn.
        val user = adapter?.getItem(position) as BlogSearchUser
        if (user.isAttention()) { //当前已关注
            user.setAttention(false)
            presenter.pushFollow("0", user.userId)
        } else {
            user.setAttention(true)
            presenter.pushFollow("1", user.userId)
        }
        userListAdapter.notifyItemChanged(position)
    }

    /**
     * 跳转
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        jumpDetail(adapter, position)
    }
    /**
     * Opens the user detail screen with the user's id, avatar and nickname, using the request code
     * declared at top level in SquareFragment.kt.
     */
    private fun jumpDetail(adapter: BaseQuickAdapter<*, *>?, position: Int) {
        val blog = adapter?.getItem(position) as BlogSearchUser
        val intent1 = Intent(mContext, NewBlogUserDetailActivity::class.java)
        intent1.putExtra("extra_user_id", blog.userId)
        intent1.putExtra("extra_user_img", blog.headImg)
        intent1.putExtra("extra_user_name", blog.nickName)
        startActivityForResult(intent1, REQUEST_BLOG_DETAIL)
    }
}
