/*
 * Shows a paged list of posts from followed users with pull-to-refresh and load-more, and handles
 * likes, follows, translation, sharing, reporting and navigation for each row. Pages are requested
 * from FollowPresenter and come back through the FollowContract.View callbacks; _pageNo records
 * which page is in flight and decides whether the list is replaced or extended. Row taps change
 * the clicked row in place, redraw the adapter and then report the change to the presenter.
 * showLoading and dismissLoading use a dialog for translations and the refresh header or load-more
 * footer for page loads. Detail screens opened with request code 100 can hand back an edited row,
 * and a delete event received through EventBus reloads the list.
 */
package com.valsalio.didi.main.opinion.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.valsalio.didi.R
import com.valsalio.didi.base.BaseLazyFragment
import com.valsalio.didi.main.MyWebViewActivity
import com.valsalio.didi.main.opinion.BlogDetailActivity
import com.valsalio.didi.main.opinion.BlogSearchActivity
import com.valsalio.didi.main.opinion.NewBlogUserDetailActivity
import com.valsalio.didi.main.opinion.adapter.SquareListAdapter
import com.valsalio.didi.main.opinion.contract.FollowContract
import com.valsalio.didi.main.opinion.presenter.FollowPresenter
import com.valsalio.didi.model.BannerBean
import com.valsalio.didi.model.ShareModel
import com.valsalio.didi.model.ShareType
import com.valsalio.didi.model.SquareList
import com.valsalio.didi.model.event.EventDeleteBlog
import com.valsalio.didi.utils.I18NUtils
import com.valsalio.didi.utils.ListDataSave
import com.valsalio.didi.utils.ShareUtil
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.utils.UIUtils
import com.valsalio.didi.view.likeview.GoodView
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

import kotlinx.android.synthetic.main.fragment_follow.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * des：观点-关注页面
 */
class FollowFragment : BaseLazyFragment<FollowContract.View, FollowPresenter>(), FollowContract.View,
    OnRefreshLoadMoreListener, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {

    /**
     * Created in onActivityCreated, so it is null before then and every use goes through a safe
     * call.
     */
    private var squareAdapter: SquareListAdapter? = null
    /**
     * Current page number, starting at 1. onLoadMore raises it before requesting, and
     * onErrorSquareList lowers it again on failure so the next load-more asks for the same page.
     * It also chooses which indicator showLoading and dismissLoading drive.
     */
    private var _pageNo = 1
    /**
     * Adapter position of the last child click; onTranslateText and the share paths update the row
     * at this position.
     */
    private var clickItemPosition = 0
    private var isFollow = false
    /**
     * Row of the last child click; the report popup reads its poster, and the share paths raise
     * its sharedTimes.
     */
    private var bean: SquareList.RowsBean? = null

    var mGoodView: GoodView? = null
    private var mPopWindow: PopupWindow? = null

    override fun getLayoutResId(): Int {
        return R.layout.fragment_follow
    }

    /**
     * The report popup is built once here and reused for every "more" tap; this EventBus
     * registration is paired with the unregister in onDestroy.
     */
    override fun initView(rootView: View?, savedInstanceState: Bundle?) {
        mGoodView = GoodView(activity)
        initPopupWindow()
        EventBus.getDefault().register(this)
    }

    override fun initData() {
        super.initData()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        refresh_layout.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        follow_list.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        refresh_layout?.setOnRefreshLoadMoreListener(this)

        // The adapter shows this view when it has no rows; its button opens the search screen so
        // the user can find people to follow.
        val emptyView = layoutInflater.inflate(R.layout.layout_status_layout_manager_empty1, null, false)
        emptyView.findViewById<ImageView>(R.id.iv_status_empty_img).setImageResource(R.drawable.ic_base_no_attention)
        val button = emptyView.findViewById<TextView>(R.id.bt_status_empty_click)
        button.setText(R.string.focus_on)
        button.setOnClickListener {
            startActivity(Intent(mContext, BlogSearchActivity::class.java))
        }

        refresh_layout?.setOnRefreshLoadMoreListener(this)
        // Content touches are disabled while a refresh runs, so rows cannot be tapped during a
        // reload.
        refresh_layout?.setDisableContentWhenRefresh(true)

        squareAdapter = SquareListAdapter()
        squareAdapter?.setEmptyView(emptyView)
        squareAdapter?.bindToRecyclerView(follow_list)
        squareAdapter?.onItemChildClickListener = this
        squareAdapter?.onItemClickListener = this
    }

    override fun onResume() {
        super.onResume()
        // Page 1 is fetched only while isFirstLoad is set; clearing it here means later resumes
        // keep the list already shown.
        if (isFirstLoad) {
            refresh_layout?.setEnableRefresh(false)

            _pageNo = 1
            presenter.getFollowList(_pageNo)
            isFirstLoad = false

            refresh_layout?.setEnableRefresh(true)
        }
    }

    override fun createPresenter(): FollowPresenter {
        return FollowPresenter()
    }

    override fun loadData() {}

    override fun onFollowList(pageNo: Int, data: SquareList?) {
        // The rows of a received first page are stored under "followList"; onErrorSquareList reads
        // the same key to show them when a request fails.
        if (pageNo == 1 && data?.rows != null) ListDataSave.setDataList(mContext,"followList",data.rows)
        val dataLists = if (data == null) null else data.rows
        // A null response or empty rows become an empty list, so page 1 clears the list and shows
        // the empty view, while a later page appends nothing.
        val dataList = if (dataLists == null || dataLists.isEmpty()) ArrayList() else dataLists
        // Page 1 replaces the contents and scrolls back to the top; any other page is appended
        // after the existing rows.
        if (pageNo == 1) {
            follow_list?.smoothScrollToPosition(0)
            squareAdapter?.setNewData(dataList)
        } else {
            squareAdapter?.addData(dataList)
        }
    }

    /**
     * On a failed load, a page above 1 steps back (3 becomes 2) and stops the footer. A failed
     * page 1 shows the rows last saved under "followList" by onFollowList.
     */
    override fun onErrorSquareList() {
        if (_pageNo > 1) {
            _pageNo--
            refresh_layout?.finishLoadMore()
        } else {
            val dataList = ListDataSave.getDataList(mContext,"followList", SquareList.RowsBean::class.java)
            squareAdapter?.setNewData(dataList)
        }
        refresh_layout?.setEnableRefresh(true)
    }

    override fun onShowBanner(data: ArrayList<BannerBean>?) {}

    override fun onErrorShowBanner() {}

    override fun onPushShare(data: Any?) {}

    override fun onPushFollow(data: Any?) {}

    override fun onLikeResult(data: Any?) {}

    override fun onTranslateText(data: String?) {
        // The translation goes into the row at clickItemPosition, and the whole list is redrawn to
        // show it.
        squareAdapter?.getItem(clickItemPosition)?.translateText = data
        squareAdapter?.notifyDataSetChanged()
    }

    /**
     * Set just before a translation request so that the next showLoading and dismissLoading use
     * the dialog; dismissLoading clears it again.
     */
    private var translateLoading = false

    /**
     * Example: after onLoadMore moves _pageNo to 3, a page request shows the load-more footer;
     * after onRefresh sets it to 1, the refresh header is shown instead.
     */
    override fun showLoading() {
        if (translateLoading) {
            showLoadingDialog()
        } else {
            if (_pageNo == 1) {
                refresh_layout?.autoRefresh()
            } else {
                refresh_layout?.autoLoadMore()
            }
        }
    }

    override fun dismissLoading() {
        if (translateLoading) {
            dismissLoadingDialog()
            translateLoading = false
        } else {
            if (_pageNo == 1) {
                refresh_layout?.finishRefresh()
            } else {
                refresh_layout?.finishLoadMore()
            }
        }

    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Pre-increment: with _pageNo at 2, it is stored as 3 and page 3 is requested.
        presenter.getFollowList(++_pageNo)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Sets _pageNo to 1 and passes that same 1 to the request.
        presenter.getFollowList(1.also { _pageNo = it })
    }


    /**
     * Tapping anywhere on the popup view dismisses it and opens the report screen by class name,
     * with type "1" and the poster of bean. bean is assigned in onItemChildClick before the popup
     * is shown.
     */
    private fun initPopupWindow() {
        val popupView = LayoutInflater.from(context).inflate(R.layout.popup_opinion_report, null)
        mPopWindow = PopupWindow(popupView)
        mPopWindow?.width = ViewGroup.LayoutParams.WRAP_CONTENT
        mPopWindow?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        mPopWindow?.isFocusable = true
        mPopWindow?.isOutsideTouchable = true
        popupView.setOnClickListener {
            mPopWindow?.dismiss()
            var intent = Intent().setClassName(mContext!!, "com.valsalio.didi.main.im.groupchat.GroupChatReportActivity")
            intent.putExtra("type", "1")
            intent.putExtra("othersId", bean?.poster)
            startActivity(intent)
        }
    }

    /**
     * Sets the liked icon on the view itself if it is an ImageView, or else on its iv_blog_like
     * child, then shows GoodView anchored at that view. Any exception is caught so that the like
     * toggle continues.
     */
    fun showLike(view: View) {
        try {
            if (view is ImageView) {
                view.setImageResource(R.mipmap.ic_liked)
            } else {
                val ivLike = view.findViewById<ImageView>(R.id.iv_blog_like)
                ivLike?.setImageResource(R.mipmap.ic_liked)
            }
            mGoodView!!.setImage(resources.getDrawable(R.mipmap.ic_liked))
            mGoodView!!.show(view)
        } catch (e: Exception) {
        }
    }

    /**
     * Position and row are recorded first because the popup, translation and share callbacks read
     * them later. Each branch changes the row in place and redraws the list before calling the
     * presenter.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        clickItemPosition = position
        val data = adapter?.data as List<SquareList.RowsBean>
        val item = adapter?.getItem(position) as SquareList.RowsBean
        bean = item
        when (view?.id) {
            com.valsalio.didi.R.id.rl_blog_more -> {
                // Negative offsets move the popup 90dp left and 22dp up from its drop-down spot
                // under the anchor.
                mPopWindow?.showAsDropDown(
                    view,
                    -UIUtils.dip2Px(90),
                    -UIUtils.dip2Px(22)
                )
            }
            com.vonechain.zhiyun.R.id.ci_user_header,
            com.vonechain.zhiyun.R.id.tv_user_name -> {
                var intent = Intent(mContext, NewBlogUserDetailActivity::class.java)
                intent.putExtra("extra_user_id", item.userId)
                intent.putExtra("extra_user_img", item.userImg)
                intent.putExtra("extra_user_name", item.userNickName)
                // Request code 100 is shared with jumpDetail, so onActivityResult can replace this
                // row with the returned "bean".
                startActivityForResult(intent, 100)
            }

            com.valsalio.didi.R.id.blog_translate -> {
                // A shown translation is hidden, and cached text is shown again without a new
                // request. Only a row with no text sends a request: isTranslate is set at once,
                // and onTranslateText fills in the text later.
                if (item.isTranslate || (item.translateText != null && !item.translateText.isNullOrEmpty())) {
                    if (!item.isTranslate && !item.translateText.isNullOrEmpty()) {
                        item.isTranslate = true
                        adapter?.notifyDataSetChanged()
                    } else {//隐藏
                        item.isTranslate = false
                        adapter?.notifyDataSetChanged()
                    }
                } else {
                    item.isTranslate = true
                    adapter?.notifyDataSetChanged()
                    translateLoading = true
                    presenter.getTranslateText(item.content, I18NUtils.getLanguageCountry())
                }
            }

            com.vonechain.zhiyun.R.id.iv_follow -> {
                var focusType: Int
                // Follow state toggles between 0 and 1. Every loaded row by the same userId gets
                // the same value, so all of that user's posts agree, and the value is then sent as
                // "1" or "0".
                if (item.isFocus == 0) {
                    item.isFocus = 1
                    focusType = 1
                } else {
                    item.isFocus = 0
                    focusType = 0
                }
                val userId = item.userId
                for (index in 0 until data.size) {
                    val other = adapter?.getItem(index) as SquareList.RowsBean
                    if (other.userId == userId) {
                        other.isFocus = item.isFocus
                    }
                }
                isFollow = focusType == 1
                adapter?.notifyDataSetChanged()
                presenter.pushFollow(focusType.toString(), item.userId)
            }

            com.valsalio.didi.R.id.iv_blog_share,
            com.valsalio.didi.R.id.tv_blog_share -> {
                var shareModel = ShareModel()
                shareModel.shareType = ShareType.SHARE_BLOG
                shareModel.blogBean = bean
                // The callback given to the dialog raises bean's share count, redraws the clicked
                // row and reports the post id, or an empty string when bean is null.
                ShareUtil.showShareDialog(mContext, shareModel) {
                    bean?.let {
                        bean!!.sharedTimes += 1
                    }
                    squareAdapter?.notifyItemChanged(clickItemPosition)
                    presenter.pushShare(bean?.id ?: "")
                }
            }

            com.valsalio.didi.R.id.iv_blog_comment,
            com.valsalio.didi.R.id.tv_blog_comment -> {
                jumpDetail(adapter, position)
            }

            com.valsalio.didi.R.id.like_root,
            com.valsalio.didi.R.id.iv_blog_like -> {
                // Toggle example: an unliked row with 5 points becomes liked with 6 and plays the
                // animation; tapping again returns it to 0 and 5.
                if (item.likeStatus == 1) {
                    item.likeStatus = 0
                    item.numberOfPoints -= 1
                } else {
                    item.likeStatus = 1
                    item.numberOfPoints += 1
                    showLike(view!!)
                }
                adapter?.notifyDataSetChanged()
                presenter.putLike(item.id)
            }

            com.valsalio.didi.R.id.item_article -> {
                val bundle = Bundle()
                // Relative page address built from the post id, with colorMode "day" when
                // SpUtil.getTheme() is true and "night" otherwise.
                var url = "/#/share/viewpoint?id=" + item.id + "&colorMode=" + (if (SpUtil.getTheme()) "day" else "night")
                bundle.putString("url", url)
                startActivity(MyWebViewActivity::class.java, bundle)
            }

        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        jumpDetail(adapter, position)
    }

    /**
     * Hands the row to the detail screen as a Parcelable under request code 100.
     */
    private fun jumpDetail(adapter: BaseQuickAdapter<*, *>?, position: Int) {
        val bean = adapter?.getItem(position) as SquareList.RowsBean
        val intent = Intent(mContext, BlogDetailActivity::class.java)
        intent.putExtra("extra_blog_detail", bean as Parcelable)
        startActivityForResult(
            intent, 100
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The returned row replaces the loaded row with the same id; if several rows match, the
        // last one wins. If none match, nothing changes. The notify call adds the header count
        // because adapter positions include headers.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            if (data == null) return
            if (!data.hasExtra("bean")) return
            val blog: SquareList.RowsBean? = data.getParcelableExtra<SquareList.RowsBean>("bean")
            var index = -1
            for (i in 0 until squareAdapter!!.data.size) {
                if (squareAdapter!!.data[i].id == blog?.id) index = i
            }
            if (index > -1) {
                squareAdapter!!.data[index] = blog
                squareAdapter!!.notifyItemChanged(index + squareAdapter!!.headerLayoutCount)
            }
        } else if (requestCode == ShareUtil.REQUEST_SHARE_CODE) {
            bean?.let {
                bean!!.sharedTimes += 1
            }
            squareAdapter?.notifyItemChanged(clickItemPosition)
            presenter.pushShare(bean?.id ?: "")
        }
    }

    /**
     * Delivered on the main thread; autoRefresh starts the refresh, which calls onRefresh and
     * reloads page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeleteBlog(event: EventDeleteBlog) {
        refresh_layout?.autoRefresh()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
