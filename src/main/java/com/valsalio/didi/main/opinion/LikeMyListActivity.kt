/*
 * Lists the likes the user has received, page by page, through the refresh layout. Pull-to-refresh
 * sets pageNo to 1 and load-more raises it, and each asks the presenter for that page. The answer
 * arrives in onLikeMyList, which replaces the list for page 1 and appends to it otherwise.
 * showLoading and dismissLoading also read pageNo to pick the header or footer animation, so
 * pageNo is the state that every callback shares.
 */
package com.valsalio.didi.main.opinion

import android.content.Intent
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.valsalio.didi.R
import com.valsalio.didi.base.mvp.BaseMVPActivity
import com.valsalio.didi.main.opinion.adapter.MyLikeListAdapter
import com.valsalio.didi.main.opinion.contract.LikeMyContract
import com.valsalio.didi.main.opinion.presenter.LikeMyPresenter
import com.valsalio.didi.model.LikeList
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

import kotlinx.android.synthetic.main.activity_my_like_list.*

class LikeMyListActivity : BaseMVPActivity<LikeMyContract.View, LikeMyPresenter>()
        , LikeMyContract.View, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener
        , OnRefreshLoadMoreListener {

    private lateinit var likeListAdapter: MyLikeListAdapter
    // The 1-based page of the request in flight; 1 means the list is being rebuilt.
    private var pageNo = 1

    override fun initView() {
        initToolbar(false, getString(R.string.receive_like), backIconRes())

        refresh_layout?.setOnRefreshLoadMoreListener(this)
        likeListAdapter = MyLikeListAdapter()
        likeListAdapter.bindToRecyclerView(my_comment_list)
        likeListAdapter.onItemChildClickListener = this
        likeListAdapter.onItemClickListener = this
        iv_status_empty_img.setImageResource(R.drawable.ic_base_no_like)
        bt_status_empty_click.visibility = View.GONE
    }

    override fun initData() {
        super.initData()
        // Starts the first load: the refresh triggers onRefresh, which requests page 1.
        refresh_layout?.autoRefresh()
    }

    override fun createPresenter(): LikeMyPresenter = LikeMyPresenter()

    override fun getLayoutResId() = R.layout.activity_my_like_list


    // Null data or null rows count as an empty page. On page 1 the empty view shows only when no
    // rows came, so 0 rows gives VISIBLE and 5 rows gives GONE. On later pages the rows are
    // appended and the empty view keeps its state.
    override fun onLikeMyList(data: LikeList?) {
        val list = data?.rows ?: mutableListOf()
        if (pageNo == 1) {
            rl_no_data.visibility = if (list.size > 0) View.GONE else View.VISIBLE
            likeListAdapter.setNewData(list)
        } else {
            likeListAdapter.addData(list)
        }
    }


    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {

    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {

        // A position with no item ends the handler.
        val item = likeListAdapter.getItem(position) ?: return

        when (view?.id) {
            // The avatar and name open the profile from the point* fields; the image and reply
            // name below use the sendInvUser* fields instead.
            R.id.iv_comment_head, R.id.tv_comment_name -> {
                val intent = Intent(mContext, NewBlogUserDetailActivity::class.java)
                intent.putExtra("extra_user_id", item.pointUserId)
                intent.putExtra("extra_user_img", item.pointHeadImg)
                intent.putExtra("extra_user_name", item.pointNickname)
                startActivityForResult(intent, 100)
            }
            R.id.iv_comment_image, R.id.tv_reply_name -> {
                val intent = Intent(mContext, NewBlogUserDetailActivity::class.java)
                intent.putExtra("extra_user_id", item.sendInvUserId)
                intent.putExtra("extra_user_img", item.sendInvUserHeadImg)
                intent.putExtra("extra_user_name", item.sendInvUserNickname)
                startActivityForResult(intent, 100)
            }
        }

    }

    // Page 1 uses the header animation and later pages use the footer. dismissLoading ends the
    // same one, so pageNo must not change between the two calls.
    override fun showLoading() {
        if (pageNo == 1) {
            refresh_layout.autoRefresh()
        } else {
            refresh_layout.autoLoadMore()
        }
    }

    override fun dismissLoading() {
        if (pageNo == 1) {
            refresh_layout.finishRefresh()
        } else {
            refresh_layout.finishLoadMore()
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // pageNo is raised before the request, so after page 1 this asks for page 2, whose rows
        // are then appended.
        pageNo++
        presenter.getLikeMyList(pageNo)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageNo = 1
        presenter.getLikeMyList(pageNo)
    }


}
