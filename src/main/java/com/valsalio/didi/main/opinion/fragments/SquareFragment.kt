/*
 * Runs the square feed, a paged list of blog posts with a banner header, and handles likes,
 * follows, translation, sharing, reporting and detail navigation. onResume on first load, the
 * pull-to-refresh listener and EventBus refresh events request page 1 and the banner from the
 * presenter. The presenter answers through onSquareList and onShowBanner, or through error
 * callbacks that fall back to copies cached with ListDataSave. Item clicks record the tapped row
 * in _rowsBean and clickItemPosition, change that bean in place, redraw, then call the presenter;
 * asynchronous results act on whatever those fields hold when they arrive. detailRefresh and
 * translateLoading make the next showLoading/dismissLoading pair use a dialog, while isRefreshing
 * blocks touches during a refresh.
 */
package com.valsalio.didi.main.opinion.fragments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.valsalio.didi.R
import com.valsalio.didi.base.BaseLazyFragment
import com.valsalio.didi.main.MyWebViewActivity
import com.valsalio.didi.main.opinion.BlogDetailActivity
import com.valsalio.didi.main.opinion.NewBlogUserDetailActivity
import com.valsalio.didi.main.opinion.PostBlogActivity
import com.valsalio.didi.main.opinion.adapter.SquareListAdapter
import com.valsalio.didi.main.opinion.contract.SquareContract
import com.valsalio.didi.main.opinion.presenter.SquarePresenter
import com.valsalio.didi.model.BannerBean
import com.valsalio.didi.model.ShareModel
import com.valsalio.didi.model.ShareType
import com.valsalio.didi.model.SquareList
import com.valsalio.didi.model.event.EventBlogRefresh
import com.valsalio.didi.model.event.EventDeleteBlog
import com.valsalio.didi.utils.EventBusUtil
import com.valsalio.didi.utils.I18NUtils
import com.valsalio.didi.utils.ListDataSave
import com.valsalio.didi.utils.ShareUtil
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.utils.UIUtils
import com.valsalio.didi.view.likeview.GoodView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.youth.banner.Banner
import com.youth.banner.loader.ImageLoader

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Request codes for startActivityForResult; REQUEST_BLOG_DETAIL is also used by
 * SearchUserFragment.
 */
const val REQUEST_BLOG_DETAIL = 100
const val REQUEST_POST_BLOG = 101
const val REQUEST_BLOG_DETAIL1 = 102


class SquareFragment : BaseLazyFragment<SquareContract.View, SquarePresenter<SquareContract.View>>(),
        SquareContract.View, OnRefreshLoadMoreListener, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {

    //评论图片的点赞效果
    var mGoodView: GoodView? = null

    /**
     * True while the list is dragged or settling; Glide requests are paused for that time and
     * resumed when scrolling goes idle.
     */
    var sIsScrolling = false

    /**
     * Page of the latest feed request. At 1, showLoading and dismissLoading leave the load-more
     * footer alone.
     */
    private var _pageNo = 1

    /**
     * Row last touched via a child view; read later by the like, share and report paths.
     */
    private var _rowsBean: SquareList.RowsBean? = null

    private var detailRefresh = false

    /**
     * Set by the translate click so the presenter's next showLoading/dismissLoading pair uses a
     * dialog; dismissLoading clears it.
     */
    private var translateLoading = false

    /**
     * True from the start of a pull-to-refresh until 500 ms after its result. The touch listeners
     * return it, so touches are consumed during that window.
     */
    private var isRefreshing = false

    /**
     * Index into the adapter data, not counting the header; code that redraws a row adds
     * headerLayoutCount to it.
     */
    private var clickItemPosition = 0

    private lateinit var headerView: View

    private lateinit var banner: Banner

    override fun getLayoutResId(): Int {
        return R.layout.fragment_square
    }

    /**
     * Registers with EventBus here; onDestroy unregisters, so the two must stay paired.
     */
    override fun initView(rootView: View?, savedInstanceState: Bundle?) {

        headerView = layoutInflater.inflate(R.layout.item_banner, null, false)

        banner = headerView.findViewById(R.id.banner)

        EventBusUtil.register(this)

        mGoodView = GoodView(activity)

        initPopupWindow()
    }

    private var squareAdapter: SquareListAdapter? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // With no rows, the empty view offers a button that opens the post screen. A RESULT_OK for
        // REQUEST_POST_BLOG then auto-refreshes the feed.
        val emptyView = layoutInflater.inflate(R.layout.layout_status_layout_manager_empty1, null, false)

        val btStatusEmptyClick = emptyView.findViewById<TextView>(R.id.bt_status_empty_click)

        btStatusEmptyClick.setText(R.string.string_go_post)

        btStatusEmptyClick.setOnClickListener {
            startActivityForResult(PostBlogActivity::class.java, REQUEST_POST_BLOG)
        }

        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.setOnRefreshLoadMoreListener(this@SquareFragment)

        squareAdapter = SquareListAdapter()

        squareAdapter?.setEmptyView(emptyView)

        // The banner header shifts every row's adapter position by headerLayoutCount.
        squareAdapter?.addHeaderView(headerView)

        squareAdapter?.bindToRecyclerView(requireView().findViewById(R.id.square_list))

        squareAdapter?.setOnItemChildClickListener(this@SquareFragment)

        squareAdapter?.onItemClickListener = this@SquareFragment

        banner.setImageLoader(object : ImageLoader() {
            override fun displayImage(context: Context?, path: Any?, imageView: ImageView?) {
                //Glide 加载图片简单用法
                Glide.with(context!!).load(path).placeholder(R.mipmap.ic_def_banner).into(imageView!!)
            }
        })
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setDisableContentWhenRefresh(true)
        requireView().findViewById<RecyclerView>(R.id.square_list).addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Extra non-idle states during a scroll already in progress are ignored. DRAGGING
                // followed by SETTLING calls pauseRequests only once.
                if (newState != RecyclerView.SCROLL_STATE_IDLE && sIsScrolling) {
                    return
                }
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE ->
                        try {
                            if (sIsScrolling) {
                                Glide.with(mContext).resumeRequests()
                            }
                            sIsScrolling = false
                        } catch (e: Exception) {

                        }
                    RecyclerView.SCROLL_STATE_DRAGGING, RecyclerView.SCROLL_STATE_SETTLING ->
                        try {
                            sIsScrolling = true
                            Glide.with(mContext).pauseRequests()
                        } catch (e: Exception) {

                        }
                }
            }
        })
        // Returning isRefreshing from the touch listeners consumes touches on both views while a
        // refresh runs.
        requireView().findViewById<RecyclerView>(R.id.square_list).setOnTouchListener { _, _ -> isRefreshing }
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnTouchListener { _, _ -> isRefreshing }
        // This refresh listener replaces the refresh half of the one set with
        // setOnRefreshLoadMoreListener, which is why onRefresh is empty; load-more still goes to
        // onLoadMore.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshListener {
            // A refresh that arrives while one is still pending is dropped.
            if (isRefreshing)
                return@setOnRefreshListener
            _pageNo = 1
            isRefreshing = true
            presenter.getSquareList(_pageNo)
            presenter.getBanner()
        }


    }

    override fun initData() {
        super.initData()

    }

    /**
     * Only the first resume loads page 1 and the banner; clearing isFirstLoad stops later resumes
     * from reloading. Refresh is disabled around the calls.
     */
    override fun onResume() {
        super.onResume()
        if (isFirstLoad) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.setEnableRefresh(false)
            _pageNo = 1
            presenter.getSquareList(_pageNo)
            presenter.getBanner()
            isFirstLoad = false
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.setEnableRefresh(true)
        }
    }

    override fun loadData() {
    }

    override fun createPresenter(): SquarePresenter<SquareContract.View> {
        return SquarePresenter()
    }

    override fun onPushShare(data: Any?) {

    }

    override fun onPushFollow(data: Any?) {

    }

    /**
     * A null or empty row list becomes an empty list. On page 1 this clears the feed and lets the
     * empty view show; on a later page nothing is appended.
     */
    override fun onSquareList(pageNo: Int, data: SquareList?) {

        // The rows of a received first page are stored under "squareList"; onErrorSquareList reads
        // the same key to show them when a first-page request fails.
        if (pageNo == 1 && data?.rows != null) ListDataSave.setDataList(mContext, "squareList", data.rows)

        requireView().findViewById<RecyclerView>(R.id.square_list).visibility = View.VISIBLE

        var list: List<SquareList.RowsBean>? = data?.rows

        if (list == null || list.isEmpty()) {
            list = ArrayList()
        }

        if (pageNo == 1) {
            squareAdapter?.clear()
            squareAdapter?.replaceData(list)
        } else {
            squareAdapter?.addData(list)
        }

        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()

        // isRefreshing is released 500 ms after the list is updated, so touches stay blocked
        // briefly after the header closes.
        Handler().postDelayed({
            isRefreshing = false
        }, 500)
    }

    /**
     * On a later page, _pageNo steps back so the next load-more asks for the same page again. For
     * example, page 3 fails, _pageNo returns to 2, and the next onLoadMore requests 3. On page 1,
     * the cached first-page rows are shown instead.
     */
    override fun onErrorSquareList() {

        requireView().findViewById<RecyclerView>(R.id.square_list).visibility = View.VISIBLE
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()

        // On a failed first-page load, the list is refilled from the cached rows of the last
        // successful first page. A failed later page keeps the list and steps the page number back.
        if (_pageNo > 1) {
            _pageNo--
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishLoadMore(false)
        } else {
            squareAdapter?.setNewData(ListDataSave.getDataList(mContext, "squareList", SquareList.RowsBean::class.java))
        }
        Handler().postDelayed({
            isRefreshing = false
        }, 500)

    }

    /**
     * A null result flips _rowsBean's like state again, reversing the local change made on click.
     * For example, likeStatus 1 with 5 points becomes 0 with 4.
     */
    override fun onLikeResult(data: Any?) {
        if (data == null && _rowsBean != null) {
            if (_rowsBean!!.likeStatus == 1) {
                _rowsBean!!.likeStatus = 0
                _rowsBean!!.numberOfPoints = _rowsBean!!.numberOfPoints - 1
            } else {
                _rowsBean!!.likeStatus = 1
                _rowsBean!!.numberOfPoints = _rowsBean!!.numberOfPoints + 1
            }
            squareAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * The text goes to the row at clickItemPosition as it is when the response arrives.
     */
    override fun onTranslateText(data: String?) {
        var slsitBean = squareAdapter?.getItem(clickItemPosition)
        slsitBean?.translateText = data
        squareAdapter?.notifyDataSetChanged()
    }

    /**
     * The URL list is rebuilt on every call and cached under "listbanner" for onErrorShowBanner.
     * An empty or null response still leaves one entry.
     */
    override fun onShowBanner(data: ArrayList<BannerBean>?) {
        imgUrl.clear()
        if (data == null || data.isEmpty()) {

            imgUrl.add("")
        } else {
            for (bean in data) {
                imgUrl.add(bean.imgPath.toString())
            }
        }
        ListDataSave.setDataList(mContext, "listbanner", imgUrl)
        banner.setImages(imgUrl)
                .isAutoPlay(true)
                .start()
    }

    /**
     * If nothing is cached, the banner keeps whatever it showed before.
     */
    override fun onErrorShowBanner() {
        val list = ListDataSave.getDataList(mContext, "listbanner", String::class.java)
        if (list != null && !list.isEmpty()) {
            banner.setImages(list)
                    .isAutoPlay(true)
                    .start()
        }

    }


    /**
     * Checks in order: the detail flag, then the translate flag, then the page. Page 1 shows
     * nothing here because the refresh header covers it; later pages show the load-more footer.
     */
    override fun showLoading() {
        if (detailRefresh) {
            showLoadingDialog()
            return

        }
        if (translateLoading) {
            showLoadingDialog()
            return
        }

        if (_pageNo == 1) {
            return
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.autoLoadMore()
    }

    /**
     * Closes the indicator showLoading chose and clears the flag that chose the dialog.
     */
    override fun dismissLoading() {
        if (detailRefresh) {
            dismissLoadingDialog()
            detailRefresh = false
            return
        }
        if (translateLoading) {
            dismissLoadingDialog()
            translateLoading = false
            return
        }

        if (_pageNo == 1) {
            return
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishLoadMore()
    }

    /**
     * The page number is raised before the request; onErrorSquareList lowers it again on failure.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        _pageNo++

        presenter.getSquareList(_pageNo)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {

    }

    private var mPopWindow: PopupWindow? = null

    /**
     * Tapping the popup content closes it and opens the report screen, found by class name, with
     * type "1" and the poster of _rowsBean as othersId. onItemChildClick sets _rowsBean before
     * showing the popup.
     */
    private fun initPopupWindow() {
        val popView = LayoutInflater.from(context).inflate(R.layout.popup_opinion_report, null)
        mPopWindow = PopupWindow(popView)
        mPopWindow?.width = ViewGroup.LayoutParams.WRAP_CONTENT
        mPopWindow?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        mPopWindow?.isFocusable = true
        mPopWindow?.isOutsideTouchable = true
        popView.setOnClickListener {
            mPopWindow?.dismiss()
            val intent = Intent().setClassName(mContext!!, "com.valsalio.didi.main.im.groupchat.GroupChatReportActivity")
            intent.putExtra("type", "1")
            intent.putExtra("othersId", _rowsBean?.poster)
            startActivity(intent)
        }

    }

    /**
     * A tap on the icon itself or on its container both end with the liked icon set; GoodView then
     * plays the like animation on the tapped view. Exceptions are swallowed.
     */
    fun showLike(view: View) {
        try {
            if (view is ImageView) {
                view.setImageResource(R.mipmap.ic_liked)
            } else {
                view.findViewById<ImageView>(R.id.iv_blog_like)?.setImageResource(R.mipmap.ic_liked)
            }
            mGoodView!!.setImage(resources.getDrawable(R.mipmap.ic_liked))
            mGoodView!!.show(view)
        } catch (e: Exception) {
        }
    }


    /**
     * Banner URLs; the same list is reused and cleared by onShowBanner.
     */
    val imgUrl = ArrayList<String>()

    /**
     * clickItemPosition and _rowsBean are set before branching, so the later translate, like,
     * share and report results find this row.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        clickItemPosition = position

        val list = adapter!!.data
        val bean = adapter.getItem(position) as SquareList.RowsBean
        _rowsBean = bean
        when (view?.id) {
            R.id.rl_blog_more ->
                mPopWindow?.showAsDropDown(view, -UIUtils.dip2Px(90), -UIUtils.dip2Px(22))
            R.id.item_article -> {
                var bundle = Bundle()
                // A relative path carrying the post id and a colorMode of "day" when
                // SpUtil.getTheme() is true, otherwise "night".
                bundle.putString("url", "/#/share/viewpoint?id=${bean.id}&colorMode=${if (SpUtil.getTheme()) "day" else "night"}")
                startActivity(MyWebViewActivity::class.java, bundle)
            }

            com.vonechain.zhiyun.R.id.ci_user_header, com.vonechain.zhiyun.R.id.tv_user_name -> {
                var intent = Intent(mContext, NewBlogUserDetailActivity::class.java)
                intent.putExtra("extra_user_id", bean.userId)
                intent.putExtra("extra_user_img", bean.userImg)
                intent.putExtra("extra_user_name", bean.userNickName)
                startActivityForResult(intent, REQUEST_BLOG_DETAIL)
            }
            R.id.blog_translate -> {

                // There are three cases. If the translation is hidden and there is no text, it is
                // marked shown and requested with the dialog. If it is hidden but text is cached,
                // it is only shown. If it is already shown, it is hidden.
                if (!bean.isTranslate && bean.translateText.isNullOrEmpty()) {
                    bean.isTranslate = true
                    adapter.notifyDataSetChanged()
                    translateLoading = true
                    presenter.getTranslateText(bean.content!!, I18NUtils.getLanguageCountry())
                } else {
                    if (!bean.isTranslate && bean.translateText.isNotEmpty()) {
                        bean.isTranslate = true
                        adapter.notifyDataSetChanged()
                        return
                    }
                    bean.isTranslate = false
                    adapter.notifyDataSetChanged()
                }

            }

            // Sends 1 when the author becomes followed and 0 when unfollowed. The loop copies the
            // new state to every row by the same userId, so all of that author's posts agree.
            com.vonechain.zhiyun.R.id.iv_follow -> {
                var userId = bean.userId
                var isFocus = 0
                if (bean.isFocus == 0) {
                    bean.isFocus = 1
                    isFocus = 1
                } else {
                    bean.isFocus = 0
                }

                for (index in 0 until list.size) {
                    val item = adapter.getItem(index) as SquareList.RowsBean
                    if (item.userId == userId) {
                        item.isFocus = bean.isFocus
                    }
                }
                adapter.notifyDataSetChanged()
                presenter.pushFollow(isFocus.toString(), bean.userId!!)

            }
            // After a share, the callback adds one to sharedTimes and redraws the row. For
            // example, position 2 with one header redraws adapter position 3. It then reports the
            // share with the post id.
            R.id.iv_blog_share, R.id.tv_blog_share -> {
                var model = ShareModel()
                model.shareType = ShareType.SHARE_BLOG
                model.blogBean = bean
                ShareUtil.showShareDialog(mContext, model) {
                    if (_rowsBean != null) {
                        _rowsBean!!.sharedTimes = (_rowsBean?.sharedTimes!! + 1)
                    }
                    squareAdapter?.notifyItemChanged((clickItemPosition + (squareAdapter?.headerLayoutCount
                            ?: 0)))
                    presenter.pushShare(_rowsBean?.id ?: "")
                }
            }
            R.id.iv_blog_comment, R.id.tv_blog_comment -> jumpDetail(adapter, position)
            // The like count changes at once and the animation plays only when liking. putLike
            // follows, and onLikeResult reverses the change if its result is null.
            R.id.like_root, R.id.iv_blog_like -> {

                if (bean.likeStatus == 1) {
                    bean.likeStatus = 0
                    bean.numberOfPoints = bean.numberOfPoints - 1
                } else {
                    bean.likeStatus = 1
                    bean.numberOfPoints = bean.numberOfPoints + 1
                    showLike(view)
                }
                adapter.notifyDataSetChanged()
                presenter.putLike(bean.id!!)
            }
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        jumpDetail(adapter, position)
    }

    /**
     * The whole bean is passed as a Parcelable. The edited copy comes back in onActivityResult
     * under REQUEST_BLOG_DETAIL.
     */
    private fun jumpDetail(adapter: BaseQuickAdapter<*, *>?, position: Int) {
        var bean = adapter?.getItem(position) as SquareList.RowsBean
        var intent = Intent(mContext, BlogDetailActivity::class.java)
        intent.putExtra("extra_blog_detail", bean as Parcelable)
        startActivityForResult(intent, REQUEST_BLOG_DETAIL)
    }

    /**
     * A RESULT_OK from the detail screen with a "bean" extra replaces the row with the same id. A
     * RESULT_OK from posting triggers an auto-refresh. The share request code counts a share
     * whatever the result code is.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_BLOG_DETAIL) {  // 评论
            if (data == null)
                return
            if (!data.hasExtra("bean"))
                return

            val bean = data.getParcelableExtra<SquareList.RowsBean>("bean") as SquareList.RowsBean


            // If several rows share the id, the last match is replaced.
            var position = -1
            for (i in 0 until squareAdapter!!.data.size) {
                if (squareAdapter!!.data[i].id == bean.id) {
                    position = i
                }
            }
            if (position > -1) {
                squareAdapter!!.data[position] = bean
                squareAdapter!!.notifyDataSetChanged()
            }

        } else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_POST_BLOG) { // 发布

            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.autoRefresh()
        } else if (requestCode == ShareUtil.REQUEST_SHARE_CODE) {
            if (_rowsBean != null) {
                _rowsBean!!.sharedTimes = (_rowsBean?.sharedTimes!! + 1)
            }
            squareAdapter?.notifyItemChanged((clickItemPosition + (squareAdapter?.headerLayoutCount
                    ?: 0)))
            presenter.pushShare(_rowsBean?.id ?: "")

        }
    }

    /**
     * Reloads page 1 and scrolls to the top but does not request the banner; refresh is disabled
     * while this runs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshBlog(message: EventBlogRefresh) {
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.setEnableRefresh(false)
        _pageNo = 1
        requireView().findViewById<RecyclerView>(R.id.square_list)?.scrollToPosition(0)
        presenter.getSquareList(_pageNo)
        isFirstLoad = false
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.setEnableRefresh(true)
    }


    /**
     * The refresh is posted to the UI thread through the activity; nothing happens if the fragment
     * is detached and activity is null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeleteBlog(event: EventDeleteBlog) {
        activity?.runOnUiThread {
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.autoRefresh()
        }
    }

    /**
     * Pairs with EventBusUtil.register in initView.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

}
