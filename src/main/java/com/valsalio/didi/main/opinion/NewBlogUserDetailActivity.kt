/*
 * Builds a user's post page from the launch extras, then loads three things through the presenter:
 * follow counts, page 1 of posts and, for anyone other than the signed-in user, friend info. Each
 * answer comes back through a contract callback that updates one part of the screen.
 * Pull-to-refresh reloads the counts and page 1, while load-more asks for pageNo + 1, and
 * onUserDetail records which page actually arrived. Follow, like and share taps call the presenter
 * and then refresh or adjust what is shown.
 */
package com.valsalio.didi.main.opinion

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.valsalio.didi.R
import com.valsalio.didi.base.mvp.BaseMVPActivity
import com.valsalio.didi.main.im.ConversationActivity
import com.valsalio.didi.main.opinion.adapter.UserDetailAdapter
import com.valsalio.didi.main.opinion.contract.BlogUserDetailContract
import com.valsalio.didi.main.opinion.presenter.BlogUserDetailPresenter
import com.valsalio.didi.model.BannerBean
import com.valsalio.didi.model.Conversation
import com.valsalio.didi.model.FollowCount
import com.valsalio.didi.model.FriendInfoBean
import com.valsalio.didi.model.SquareList
import com.valsalio.didi.utils.GlideUtils
import com.valsalio.didi.utils.SpUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

/**
 * 用户的帖子主页: 头像、名字、关注数和粉丝数, 关注/取消关注, 加好友 (已是好友时发消息), 他发的帖子 (点赞、自己的帖子可删除), 点帖子看详情.
 * 启动参数: extra_user_id, extra_user_img, extra_user_name.
 */
class NewBlogUserDetailActivity : BaseMVPActivity<BlogUserDetailContract.View, BlogUserDetailPresenter>(),
    BlogUserDetailContract.View, OnRefreshLoadMoreListener, BaseQuickAdapter.OnItemChildClickListener {

    /** 用户资料 (加好友后存入本地好友表时用, 由 ApplyAddFriendObserver 读取) */
    var mData: FriendInfoBean? = null
    /**
     * These start as empty strings so later code never sees null. They are filled from the launch
     * extras, and name and icon are filled from the friend info when the extras left them empty.
     */
    var friendId: String = ""
    var friendName: String = ""
    var friendIcon: String = ""

    /**
     * The last page actually shown. Load-more requests the next one. onUserDetail advances this
     * only when rows arrive, so after an empty page load-more asks for the same next page again.
     */
    private var pageNo = 1
    /**
     * 1 means the signed-in user follows this one; anything else is shown as not following. It is
     * set only in onFollowCount.
     */
    private var isFocus = 0
    private val adapter = UserDetailAdapter()

    override fun getLayoutResId(): Int = R.layout.activity_new_blog_user_detail

    override fun createPresenter(): BlogUserDetailPresenter = BlogUserDetailPresenter()

    override fun initView() {
        // Missing extras become empty strings, and an empty id is passed to the presenter
        // unchanged.
        friendId = intent.getStringExtra("extra_user_id") ?: ""
        friendName = intent.getStringExtra("extra_user_name") ?: ""
        friendIcon = intent.getStringExtra("extra_user_img") ?: ""
        initToolbar(false, friendName, R.drawable.ic_back)
        findViewById<TextView>(R.id.tv_user_name).text = friendName
        GlideUtils.loadCircle(findViewById(R.id.iv_user_head), friendIcon)
        val list = findViewById<RecyclerView>(R.id.user_blog_list)
        list.layoutManager = CustomLinearLayoutManager(this)
        adapter.bindToRecyclerView(list)
        adapter.onItemChildClickListener = this
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshLoadMoreListener(this)
        // 自己的主页不显示关注按钮
        val follow = findViewById<TextView>(R.id.tv_user_follow)
        follow.visibility = if (friendId == SpUtil.getUserId()) View.GONE else View.VISIBLE
        follow.setOnClickListener {
            // Sends "0" to unfollow when currently following, otherwise "1" to follow. The button
            // label changes only after onPushFollow reloads the counts.
            presenter.pushFollow(if (isFocus == 1) "0" else "1", friendId)
        }
        // 好友资料取到后才显示 (自己的主页不显示)
        findViewById<TextView>(R.id.tv_user_friend).setOnClickListener {
            if (mData?.isFriend == true) {
                // The conversation is keyed by friendId converted to a Long.
                startActivity(ConversationActivity.buildConversationIntent(this, Conversation.ConversationType.Single, friendName, friendId.toLong(), friendIcon))
            } else {
                showLoadingDialog()
                presenter.sendFriendRequest(friendId)
            }
        }
    }

    override fun initData() {
        super.initData()
        presenter.getFollowCount(friendId)
        presenter.getUserDetail(friendId, 1)
        // Friend info is not requested for one's own page, so onFriendInfo never runs there and
        // mData stays null.
        if (friendId != SpUtil.getUserId()) {
            presenter.getFriendInfo(friendId)
        }
    }

    /**
     * Refresh does not reset pageNo itself; onUserDetail sets it to 1 when page 1 arrives. Friend
     * info is not reloaded.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        presenter.getFollowCount(friendId)
        presenter.getUserDetail(friendId, 1)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        presenter.getUserDetail(friendId, pageNo + 1)
    }

    /**
     * Both finish calls run on every answer, because this callback cannot tell a refresh from a
     * load-more.
     */
    override fun onUserDetail(pageNo: Int, data: SquareList?) {
        val refresh = findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        refresh.finishRefresh()
        refresh.finishLoadMore()
        val rows = data?.rows ?: ArrayList()
        if (pageNo == 1) {
            // Page 1 always replaces the list, even when it is empty; later pages are appended
            // only if they have rows.
            adapter.setNewData(rows)
        } else if (rows.isNotEmpty()) {
            adapter.addData(rows)
        }
        // Example: with page 2 shown, load-more asks for 3. If page 3 comes back empty, pageNo
        // stays 2 and the next load-more asks for 3 again.
        if (rows.isNotEmpty() || pageNo == 1) {
            this.pageNo = pageNo
        }
        // The empty view reflects the whole adapter rather than this page, so an empty later page
        // keeps the list visible.
        findViewById<TextView>(R.id.tv_blog_empty).visibility = if (adapter.data.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun onFollowCount(data: FollowCount?) {
        // A null answer leaves the counts, the follow label and isFocus as they were.
        if (data == null) return
        isFocus = data.isFocus
        // Each label is the caption, then the separator string, then the number from the reply.
        findViewById<TextView>(R.id.tv_follow_count).text = getString(R.string.follow) + getString(R.string.double_dot) + data.attention
        findViewById<TextView>(R.id.tv_fans_count).text = getString(R.string.fans) + getString(R.string.double_dot) + data.beAttention
        findViewById<TextView>(R.id.tv_user_follow).setText(if (isFocus == 1) R.string.followed else R.string.focus_on)
    }

    override fun onFriendInfo(data: FriendInfoBean?) {
        if (data == null) return
        mData = data
        // 从名片、二维码进来时没有名字和头像
        if (friendName.isEmpty()) friendName = data.userNickName ?: ""
        if (friendIcon.isEmpty()) friendIcon = data.userHeadImg ?: ""
        val friend = findViewById<TextView>(R.id.tv_user_friend)
        // isFriend chooses between messaging and adding, matching the branch in the friend
        // button's click handler.
        friend.setText(if (data.isFriend) R.string.contact_send_message else R.string.add_friends)
        friend.visibility = View.VISIBLE
    }

    override fun onPushFollow(data: Any?) {
        // 关注状态变了, 重新取关注数 (粉丝数也随之变)
        presenter.getFollowCount(friendId)
    }

    /**
     * Page 1 is reloaded after a delete, and RESULT_OK is set so a caller that started this page
     * for a result sees OK.
     */
    override fun delSuccess() {
        presenter.getUserDetail(friendId, 1)
        setResult(Activity.RESULT_OK)
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // A position with no item ends the handler.
        val item = this.adapter.getItem(position) ?: return
        when (view?.id) {
            // Deletion goes through only for the signed-in user's own posts; this view on anyone
            // else's post does nothing.
            com.vonechain.zhiyun.R.id.iv_follow -> {
                // 自己的帖子: 删除
                if (item.userId == SpUtil.getUserId()) {
                    presenter.delInvitation(item.id)
                }
            }
            R.id.iv_blog_like, R.id.tv_blog_like -> {
                // 先在界面上切换, 服务端的结果不同再改回
                item.likeStatus = if (item.likeStatus == 1) 0 else 1
                // The count follows the new status: becoming 1 adds one, and becoming 0 takes one
                // away. For example, 7 becomes 8 on a like.
                item.numberOfPoints = item.numberOfPoints + if (item.likeStatus == 1) 1 else -1
                // position indexes the adapter data, while notifyItemChanged needs the
                // RecyclerView position, so headerLayoutCount is added.
                this.adapter.notifyItemChanged(position + this.adapter.headerLayoutCount)
                presenter.putLike(item.id)
            }
            // onPushShare reloads page 1 once the share is answered.
            R.id.iv_blog_share, R.id.tv_blog_share -> presenter.pushShare(item.id)
            R.id.blog_translate -> {
                // Translation is only a local flag flip followed by a redraw; no request is made
                // here.
                item.isTranslate = !item.isTranslate
                this.adapter.notifyItemChanged(position + this.adapter.headerLayoutCount)
            }
        }
    }

    override fun onSquareList(pageNo: Int, data: SquareList?) {
    }

    /**
     * Only stops the refresh and load-more indicators; the list and pageNo are left unchanged.
     */
    override fun onErrorSquareList() {
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
    }

    override fun onLikeResult(data: Any?) {
    }

    override fun onPushShare(data: Any?) {
        // Reloading page 1 also brings pageNo back to 1 through onUserDetail.
        presenter.getUserDetail(friendId, 1)
    }

    override fun onTranslateText(data: String?) {
    }

    override fun onShowBanner(data: ArrayList<BannerBean>?) {
    }

    override fun onErrorShowBanner() {
    }

    override fun showLoading() {
    }

    override fun dismissLoading() {
    }
}
