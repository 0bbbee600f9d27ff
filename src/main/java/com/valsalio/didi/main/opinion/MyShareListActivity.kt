/*
 * Shows a paged, pull-to-refresh list of share records, filtered by a type picked from a drop-down
 * under the toolbar title. The refresh and load-more callbacks set pageNo and ask the presenter
 * for that page. onMyShare then replaces the adapter data on page 1, or appends it for later
 * pages. Picking a menu entry changes shareType and calls autoRefresh, which runs onRefresh and
 * restarts paging. Tapping a row's avatar, image or name opens the detail screen of either the
 * sharer or the post sender.
 */
package com.valsalio.didi.main.opinion

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.valsalio.didi.R
import com.valsalio.didi.base.mvp.BaseMVPActivity
import com.valsalio.didi.main.opinion.adapter.MyShareListAdapter
import com.valsalio.didi.main.opinion.contract.MyShareContract
import com.valsalio.didi.main.opinion.presenter.MySharePresenter
import com.valsalio.didi.model.ShareList
import com.valsalio.didi.utils.SpUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

/**
 * Desc:分享列表
 */
class MyShareListActivity : BaseMVPActivity<MyShareContract.View, MySharePresenter>(),
    MyShareContract.View,
    BaseQuickAdapter.OnItemClickListener,
    BaseQuickAdapter.OnItemChildClickListener,
    OnRefreshLoadMoreListener, View.OnClickListener {

    /**
     * Built once in initView by showPopupWindow; onClick force-unwraps it, so it must exist before
     * the title can be tapped.
     */
    private var mPopWindow: PopupWindow? = null
    private lateinit var shareListAdapter: MyShareListAdapter
    /**
     * Filter sent to the presenter: 0 for the all-shares entry, and 1 or 2 for the other two
     * entries in MenuClickListener.
     */
    private var shareType = 0
    /**
     * 1-based page index: page 1 replaces the list and any higher page appends to it.
     */
    private var pageNo = 1
    /**
     * Type of the data on screen, compared with shareType so that picking the same entry again
     * does not reload; starts at 0 like shareType.
     */
    private var currentType = shareType

    override fun getLayoutResId(): Int {
        return R.layout.activity_my_comment_list
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_toolbar_title).text = getString(R.string.all_share)
        findViewById<TextView>(R.id.tv_toolbar_title).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.iv_toolbar_title).setOnClickListener(this)
        val refreshLayout = findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        // The activity itself handles both refresh and load-more.
        refreshLayout?.setOnRefreshLoadMoreListener(this)

        shareListAdapter = MyShareListAdapter()
        shareListAdapter.bindToRecyclerView(findViewById(R.id.my_comment_list))
        shareListAdapter.onItemChildClickListener = this
        shareListAdapter.onItemClickListener = this

        // Builds the drop-down now so that later title taps only show or hide it.
        showPopupWindow()

        findViewById<ImageView>(R.id.iv_status_empty_img).setImageResource(R.drawable.ic_base_no_data)
        findViewById<View>(R.id.bt_status_empty_click).visibility = View.GONE
    }

    override fun initData() {
        super.initData()
        val refreshLayout = findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        // autoRefresh leads to onRefresh, which loads page 1 for the initial shareType of 0.
        refreshLayout?.autoRefresh()
    }

    override fun createPresenter(): MySharePresenter {
        return MySharePresenter()
    }

    override fun onMyShare(data: ShareList?) {
        // A null response is treated as an empty page.
        val rows = data?.rows ?: ArrayList()
        // Only the first page decides the empty-state view; an empty later page just appends
        // nothing.
        if (pageNo == 1) {
            if (rows.size > 0) {
                findViewById<RelativeLayout>(R.id.rl_no_data).visibility = View.GONE
            } else {
                findViewById<RelativeLayout>(R.id.rl_no_data).visibility = View.VISIBLE
            }
            shareListAdapter.setNewData(rows)
        } else {
            shareListAdapter.addData(rows)
        }
    }

    /**
     * Uses pageNo to choose the header or footer spinner, so pageNo must already hold the
     * requested page.
     */
    override fun showLoading() {
        if (pageNo == 1) {
            findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoRefresh()
        } else {
            findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoLoadMore()
        }
    }

    /**
     * Stops the header or footer animation that matches the page that was requested.
     */
    override fun dismissLoading() {
        if (pageNo == 1) {
            findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
        } else {
            findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Clicks on positions with no item are ignored.
        val item = shareListAdapter.getItem(position) ?: return
        when (view?.id) {
            // The avatar and name open the profile of the sharing user.
            R.id.iv_comment_head, R.id.tv_comment_name -> {
                val intent =
                    Intent(mContext, NewBlogUserDetailActivity::class.java)
                intent.putExtra("extra_user_id", item.shareUserId)
                intent.putExtra("extra_user_img", item.shareHeadImg)
                intent.putExtra("extra_user_name", item.shareNickname)
                startActivityForResult(intent, 100)
            }
            // The attached image or the reply name open the profile of the post sender, taken from
            // the sendInv fields.
            R.id.iv_comment_image,R.id.tv_reply_name->{
                val intent =
                    Intent(mContext, NewBlogUserDetailActivity::class.java)
                intent.putExtra("extra_user_id",item.sendInvUserId)
                intent.putExtra("extra_user_img",item.sendInvUserHeadImg)
                intent.putExtra("extra_user_name",item.sendInvUserNickname)
                startActivityForResult(intent,100)
            }

        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {

    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Advances before requesting so the later onMyShare and dismissLoading calls see the new
        // page; for example, 1 becomes 2 and the rows are appended.
        pageNo++
        presenter.getMyShare(shareType, SpUtil.getUserId(), pageNo)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Resetting to 1 makes onMyShare replace the list instead of appending to it.
        pageNo = 1
        presenter.getMyShare(shareType, SpUtil.getUserId(), pageNo)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_toolbar_title, R.id.tv_toolbar_title -> {
                // Toggles the popup. Showing it turns the arrow up, and the popup's dismiss
                // listener turns it back down.
                if (mPopWindow!!.isShowing) {
                    mPopWindow?.dismiss()
                } else {
                    mPopWindow?.showAsDropDown(findViewById<TextView>(R.id.tv_toolbar_title))
                    findViewById<AppCompatImageView>(R.id.iv_toolbar_title).setImageResource(R.drawable.ic_arrow_up_blue_24dp)
                }
            }
        }
    }

    private inner class MenuClickListener: View.OnClickListener{
        /**
         * Sets the title text and shareType for the chosen entry before comparing them with
         * currentType.
         */
        override fun onClick(view: View) {
            when (view.id) {
                R.id.ll_tab_1 -> {
                    findViewById<TextView>(R.id.tv_toolbar_title).text = getString(R.string.share_mine)
                    shareType = 1
                }
                R.id.ll_tab_2 -> {
                    findViewById<TextView>(R.id.tv_toolbar_title).text = getString(R.string.my_share)
                    shareType = 2
                }
                R.id.ll_tab_3 -> {
                    findViewById<TextView>(R.id.tv_toolbar_title).text = getString(R.string.all_share)
                    shareType = 0
                }
            }

            // Picking the type already loaded only closes the popup, without a reload.
            if(currentType == shareType){
                mPopWindow?.dismiss()
                return
            }
            // autoRefresh leads to onRefresh, which resets pageNo and requests the new shareType;
            // currentType is updated to match.
            findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoRefresh()
            currentType = shareType
            findViewById<AppCompatImageView>(R.id.iv_toolbar_title).setImageResource(R.drawable.ic_arrow_down_blue_24dp)
            mPopWindow?.dismiss()
        }
    }

    private fun showPopupWindow() {
        val contentView =
            LayoutInflater.from(this).inflate(R.layout.add_popup_share, null)
        mPopWindow = PopupWindow(contentView)
        mPopWindow?.width = ViewGroup.LayoutParams.WRAP_CONTENT
        mPopWindow?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Focusable plus outside-touchable lets a tap outside close the popup, with a transparent
        // background drawable set alongside.
        mPopWindow?.isFocusable = true
        mPopWindow?.isOutsideTouchable = true
        mPopWindow?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Runs on every dismissal, including outside taps, so the title arrow returns to pointing
        // down.
        mPopWindow?.setOnDismissListener {
            findViewById<AppCompatImageView>(R.id.iv_toolbar_title).setImageResource(R.drawable.ic_arrow_down_blue_24dp)
        }

        val tabMine = contentView.findViewById<LinearLayout>(R.id.ll_tab_1)
        val tabMy = contentView.findViewById<LinearLayout>(R.id.ll_tab_2)
        val tabAll = contentView.findViewById<LinearLayout>(R.id.ll_tab_3)

        // Each entry gets its own listener instance; the shared logic switches on the clicked view
        // id.
        tabMine.setOnClickListener(MenuClickListener())
        tabMy.setOnClickListener(MenuClickListener())
        tabAll.setOnClickListener(MenuClickListener())
    }
}
