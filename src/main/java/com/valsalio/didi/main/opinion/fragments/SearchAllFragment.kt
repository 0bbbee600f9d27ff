/*
 * Shows combined search results for one keyword: a list of matching users above a list of matching
 * posts. A search starts from search or a pull-to-refresh, which asks the presenter for users.
 * When that page arrives, onSearchUserList fills the user list and then asks for posts with the
 * same page and keyword, so the post list is loaded only after a user response. Each list has a
 * footer that appears at ten or more results and switches BlogSearchActivity to the matching tab,
 * passing the current keyword along. Clicks on follow, like, share and translate change the row
 * locally, redraw it and then call the presenter; coming back from a detail screen with RESULT_OK
 * runs the search again.
 */
package com.valsalio.didi.main.opinion.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.valsalio.didi.R
import com.valsalio.didi.base.BaseLazyFragment
import com.valsalio.didi.main.MyWebViewActivity
import com.valsalio.didi.main.opinion.BlogDetailActivity
import com.valsalio.didi.main.opinion.BlogSearchActivity
import com.valsalio.didi.main.opinion.NewBlogUserDetailActivity
import com.valsalio.didi.main.opinion.adapter.SquareListAdapter
import com.valsalio.didi.main.opinion.adapter.UserListAdapter
import com.valsalio.didi.main.opinion.contract.SearchAllContract
import com.valsalio.didi.main.opinion.presenter.SearchAllPresenter
import com.valsalio.didi.model.BannerBean
import com.valsalio.didi.model.BlogSearchUser
import com.valsalio.didi.model.ShareModel
import com.valsalio.didi.model.ShareType
import com.valsalio.didi.model.SquareList
import com.valsalio.didi.utils.I18NUtils
import com.valsalio.didi.utils.ShareUtil
import com.valsalio.didi.utils.SpUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

class SearchAllFragment : BaseLazyFragment<SearchAllContract.View, SearchAllPresenter>(), SearchAllContract.View,
        OnRefreshListener, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {
    /**
     * Created in onActivityCreated, so search, reset and the result callbacks must not run before
     * then, or Kotlin throws UninitializedPropertyAccessException.
     */
    private lateinit var userListAdapter: UserListAdapter
    private var squareAdapter: SquareListAdapter? = null

    /**
     * Page being requested. search and onRefresh set it back to 1, and showLoading and
     * dismissLoading read it to choose between the refresh and load-more indicators.
     */
    private var _pageNo: Int = 1
    /**
     * Keyword of the last search. It is reused by pull-to-refresh, by the chained post request and
     * by both footers.
     */
    private var currentKeyword: String = ""

    private var clickItemPosition: Int = 0

    /**
     * Last post row that got a child click. Share counting reads it both at click time and when
     * the share screen returns in onActivityResult.
     */
    private var _rowsBean: SquareList.RowsBean? = null

    /**
     * Row waiting for a translation. onTranslateText writes the result into this row, not into
     * whichever row was clicked last.
     */
    private var translateRow: SquareList.RowsBean? = null

    /**
     * Footers stay hidden until a page comes back with at least ten results.
     */
    private var userFooterView: View? = null
    private var squareFooterView: View? = null


    override fun getLayoutResId(): Int {
        return R.layout.fragment_search_all
    }

    override fun initView(rootView: View?, savedInstanceState: Bundle?) {
    }

    override fun loadData() {

    }

    /**
     * Adapters are built here rather than in initView. All view lookups use safe calls, so a
     * missing view leaves that list unbound instead of throwing.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val refreshLayout = view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        refreshLayout?.setOnRefreshListener(this)

        userListAdapter = UserListAdapter()

        userFooterView = layoutInflater.inflate(
                R.layout.item_click_more,
                null
        )
        val emptyView = layoutInflater.inflate(
                R.layout.layout_search_empty,
                null
        )
        userListAdapter.emptyView = emptyView
        // Hidden until the first search so no empty message shows on an idle screen.
        // onSearchSquareList turns it on only when both lists come back empty.
        userListAdapter.emptyView.visibility = View.GONE
        userFooterView?.visibility = View.GONE
        // Assumes the host is BlogSearchActivity; any other host makes the cast throw. It selects
        // tab 2 and repeats the search there with the current keyword.
        userFooterView?.setOnClickListener {
            val mActivity = activity as BlogSearchActivity
            val tab = mActivity.getTab()
            tab?.selectTab(2)
            mActivity.searchUserFragment.search(currentKeyword)
        }

        userListAdapter.addFooterView(userFooterView)

        userListAdapter.run {
            bindToRecyclerView(view?.findViewById(R.id.user_list))
            onItemChildClickListener = this@SearchAllFragment
            onItemClickListener = this@SearchAllFragment
        }


        squareAdapter = SquareListAdapter(true)
        squareFooterView = layoutInflater.inflate(
                R.layout.item_click_more,
                null
        )
        squareFooterView?.visibility = View.GONE
        // Same as the user footer, but it selects tab 1 and hands the keyword to the post search
        // fragment.
        squareFooterView?.setOnClickListener {
            val mActivity = activity as BlogSearchActivity
            val tab = mActivity.getTab()
            tab?.selectTab(1)
            mActivity.searchSquareFragment.search(currentKeyword)
        }
        squareAdapter?.addFooterView(squareFooterView)
        squareAdapter?.run {
            bindToRecyclerView(view?.findViewById(R.id.square_list))
            onItemChildClickListener = this@SearchAllFragment
            onItemClickListener = this@SearchAllFragment
        }

    }

    override fun initData() {
        super.initData()
    }

    override fun createPresenter(): SearchAllPresenter {
        return SearchAllPresenter()
    }

    override fun onShowBanner(data: java.util.ArrayList<BannerBean>?) {
    }

    /**
     * Null rows count as an empty page. A single empty message lives in the user list: when there
     * are no posts and no users, the user list is made visible just to show its empty view. When
     * posts exist but no users, the user list area is hidden.
     */
    override fun onSearchSquareList(pageNo: Int, data: SquareList?) {
        var list = data?.rows
        if (list == null) {
            list = arrayListOf()
        }
        if (list.isEmpty()) {
            if (userListAdapter.data.isNullOrEmpty()) {
                view?.findViewById<RecyclerView>(R.id.user_list)?.visibility = View.VISIBLE
                userListAdapter.emptyView?.visibility = View.VISIBLE
            } else {
                userListAdapter.emptyView?.visibility = View.GONE
            }
            list = arrayListOf()
        } else {
            if (userListAdapter.data.isNullOrEmpty()) {
                view?.findViewById<RecyclerView>(R.id.user_list)?.visibility = View.GONE
            }
        }

        // For example, 10 rows show the footer that opens the full post tab and 9 rows hide it.
        if (list.isNotEmpty() && list.size >= 10) {
            squareFooterView?.visibility = View.VISIBLE
        } else {
            squareFooterView?.visibility = View.GONE
        }

        // Page 1 replaces the post list; any other page appends to it.
        if (pageNo == 1) {
            squareAdapter?.setNewData(list)
        } else {
            squareAdapter?.addData(list)
        }
    }

    override fun onSquareList(pageNo: Int, data: SquareList?) {
    }

    /**
     * The translation is written to the row whose translate button requested it.
     */
    override fun onTranslateText(data: String?) {
        translateRow?.translateText = data
        // Redraws every row so the row in translateRow picks up its new text.
        squareAdapter?.notifyDataSetChanged()
    }

    override fun showLoading() {
        val refreshLayout = view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        // If _pageNo is 1, this shows the pull-to-refresh header; otherwise it shows the load-more
        // footer. dismissLoading closes whichever one matches.
        if (_pageNo == 1) {
            refreshLayout?.autoRefresh()
        } else {
            refreshLayout?.autoLoadMore()
        }
    }

    override fun dismissLoading() {
        val refreshLayout = view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        if (_pageNo == 1) {
            refreshLayout?.finishRefresh()
        } else {
            refreshLayout?.finishLoadMore()
        }
    }

    override fun onPushShare(data: Any?) {
    }

    override fun onErrorShowBanner() {
    }

    override fun onErrorSquareList() {
    }

    override fun onSearchUserList(pageNo: Int, data: List<BlogSearchUser>?) {
        // Starts the post request before handling the users, using the fragment's own _pageNo and
        // keyword rather than the pageNo argument.
        presenter.getSearchSquareList(_pageNo, currentKeyword)

        // On page 1 the user list is only made visible, never hidden, and the footer needs ten or
        // more users. On later pages a null list leaves the current rows untouched.
        if (pageNo == 1) {
            if (data != null && data.isNotEmpty()) {
                view?.findViewById<RecyclerView>(R.id.user_list)?.visibility = View.VISIBLE
            }
            if (data != null && data.isNotEmpty() && data.size >= 10) {
                userFooterView?.visibility = View.VISIBLE
            } else {
                userFooterView?.visibility = View.GONE
            }
            userListAdapter.setNewData(data)
        } else {
            if (data == null) {
                return
            }
            userListAdapter.addData(data)
        }
    }

    /**
     * Starts a new search at page 1. The user response then triggers the post request.
     */
    fun search(keyword: String) {
        currentKeyword = keyword
        _pageNo = 1
        presenter.getSearchUserList(_pageNo, keyword)
    }

    /**
     * Empties both adapters in place and redraws them. The keyword and page number stay the same.
     */
    fun reset() {
        userListAdapter.data.clear()
        userListAdapter.notifyDataSetChanged()

        squareAdapter?.data?.clear()
        squareAdapter?.notifyDataSetChanged()
    }

    override fun onLikeResult(data: Any?) {
    }

    override fun onPushFollow(data: Any?) {
    }

    /**
     * Reruns the user-then-post chain from page 1 with the last keyword.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        _pageNo = 1
        presenter.getSearchUserList(_pageNo, currentKeyword)
    }

    /**
     * Post rows and user rows share this handler, and the adapter type decides which branch runs.
     * Post-row actions update the row object first so the UI changes before the server replies.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        clickItemPosition = position
        if (adapter is SquareListAdapter) {
            val data = adapter.getItem(position)
            _rowsBean = data!!
            when (view?.id) {
                com.vonechain.zhiyun.R.id.profile_img, com.vonechain.zhiyun.R.id.profile_name -> {
                    val intent = Intent(mContext, NewBlogUserDetailActivity::class.java)
                    intent.putExtra("extra_user_id", data.userId)
                    intent.putExtra("extra_user_img", data.userImg)
                    intent.putExtra("extra_user_name", data.userNickName)
                    startActivityForResult(
                            intent,
                            100
                    )
                }
                // isFocus 0 becomes 1 and sends "1"; any other value becomes 0 and sends "0".
                com.vonechain.zhiyun.R.id.iv_follow -> {
                    var isFollow = 0
                    if (data.isFocus == 0) {
                        data.isFocus = 1
                        isFollow = 1
                    } else {
                        data.isFocus = 0
                    }
                    adapter.notifyDataSetChanged()
                    presenter.pushFollow(isFollow.toString(), data.userId)
                }
                R.id.iv_blog_like, R.id.tv_blog_like -> {

                    // For example, likeStatus 1 with 5 points becomes 0 with 4 points; otherwise
                    // the row becomes 1 with 6 points. putLike receives only the post id.
                    if (data.likeStatus == 1) {
                        data.likeStatus = 0
                        data.numberOfPoints = data.numberOfPoints - 1
                    } else {
                        data.likeStatus = 1
                        data.numberOfPoints = data.numberOfPoints + 1
                    }
                    adapter.notifyDataSetChanged()
                    presenter.putLike(data.id)
                }
                R.id.iv_blog_comment, R.id.tv_blog_comment -> {
                    jumpDetail(adapter, position)
                }
                // The share count goes up and pushShare is sent right after the dialog opens.
                // onActivityResult does the same again when a result arrives with
                // ShareUtil.REQUEST_SHARE_CODE.
                R.id.iv_blog_share, R.id.tv_blog_share -> {
                    val model = ShareModel()
                    model.setShareType(ShareType.SHARE_BLOG)
                    model.blogBean = data
                    ShareUtil.showShareDialog(
                            mContext,
                            model
                    )

                    _rowsBean?.let {
                        it.sharedTimes++
                    }
                    squareAdapter?.notifyDataSetChanged()
                    presenter.pushShare(_rowsBean?.id ?: "")
                }
                // There are three cases. If the translation is not shown and none is cached, the
                // row is flagged, remembered in translateRow, and a translation into the device
                // language is requested. If it is not shown but text is cached, the cached text is
                // shown without a request. If it is already shown, it is hidden.
                R.id.blog_translate -> {
                    if (!data.isTranslate && data.translateText.isNullOrEmpty()) {
                        data.isTranslate = true
                        adapter.notifyDataSetChanged()

                        translateRow = data
                        presenter.getTranslateText(data.content, I18NUtils.getLanguageCountry())
                    } else {
                        if (!data.isTranslate && data.translateText.isNotEmpty()) {
                            data.isTranslate = true
                            adapter.notifyDataSetChanged()
                        } else {
                            data.isTranslate = false
                            adapter.notifyDataSetChanged()
                        }
                    }
                }
                R.id.item_article -> {
                    val bundle = Bundle()
                    // The path uses colorMode=day when SpUtil.getTheme() is true and night
                    // otherwise.
                    bundle.putString(
                            "url",
                            "/#/share/viewpoint?id=" + data.id + "&colorMode=" + if (SpUtil.getTheme()) "day" else "night"
                    )
                    startActivity(MyWebViewActivity::class.java, bundle)
                }
            }
        } else {
            // Any adapter that is not a SquareListAdapter is treated as the user list, so a tap
            // anywhere here toggles follow. It sends "1" when the user becomes followed and "0"
            // when unfollowed.
            val data = adapter.getItem(position) as BlogSearchUser
            var isFollow = 0
            if (data.isAttention) {
                data.isAttention = false
            } else {
                isFollow = 1
                data.isAttention = true
            }
            adapter.notifyDataSetChanged()
            presenter.pushFollow(isFollow.toString(), data.userId)
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        // Tapping a row opens the same screen as the comment button.
        jumpDetail(adapter, position)
    }

    /**
     * Post rows open BlogDetailActivity with the row as a Parcelable and a search flag; user rows
     * open the profile screen. Both use request code 100, so a RESULT_OK return triggers a
     * refresh.
     */
    private fun jumpDetail(adapter: BaseQuickAdapter<*, *>, position: Int) {
        if (adapter is SquareListAdapter) {
            val data = adapter.getItem(position)
            val intent = Intent(mContext, BlogDetailActivity::class.java)
            intent.putExtra(
                    "extra_blog_detail",
                    data as Parcelable?
            )
            intent.putExtra(
                    "extra_is_search",
                    true
            )
            startActivityForResult(
                    intent,
                    100
            )
        } else {
            val data = adapter.getItem(position) as BlogSearchUser
            val intent = Intent(mContext, NewBlogUserDetailActivity::class.java)
            intent.putExtra("extra_user_id", data.userId)
            intent.putExtra("extra_user_img", data.headImg)
            intent.putExtra("extra_user_name", data.nickName)
            startActivityForResult(
                    intent,
                    100
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Returning with RESULT_OK from request 100 or 101 reruns the search from page 1. A result
        // with the share request code is handled whatever its resultCode is.
        if (resultCode == Activity.RESULT_OK &&
                (requestCode == 100 ||
                        requestCode == 101)
        ) {
            val refreshLayout = view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
            onRefresh(refreshLayout!!)
        } else if (requestCode == ShareUtil.REQUEST_SHARE_CODE) {
            _rowsBean?.let {
                it.sharedTimes++
            }
            squareAdapter?.notifyDataSetChanged()
            presenter.pushShare(_rowsBean?.id ?: "")
        }
    }

}
