/*
 * Shows a paged, filterable list of comments for the stored user id, with MyCommentPresenter
 * fetching the data. A refresh sets pageNo to 1 and a load-more raises it. onMyComment,
 * showLoading and dismissLoading all read that same pageNo to choose between replacing and
 * appending data, or between the refresh and load-more indicators. A dropdown popup under the
 * toolbar title changes commentType and reloads only when the choice differs from the last one
 * loaded. Tapping an avatar or name opens a user detail screen with request code 100, and a
 * successful result or a posted reply reloads the first page.
 */
package com.valsalio.didi.main.opinion

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter.OnItemChildClickListener
import com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener
import com.valsalio.didi.R
import com.valsalio.didi.base.mvp.BaseMVPActivity
import com.valsalio.didi.main.opinion.adapter.MyCommentListAdapter
import com.valsalio.didi.main.opinion.contract.MyCommentContract
import com.valsalio.didi.main.opinion.fragments.CommentDialog
import com.valsalio.didi.main.opinion.presenter.MyCommentPresenter
import com.valsalio.didi.model.CommentList
import com.valsalio.didi.utils.SpUtil
import com.qmuiteam.qmui.widget.popup.QMUIPopup
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_my_comment_list.*

class MyCommentListActivity : BaseMVPActivity<MyCommentContract.View, MyCommentPresenter>()
    , MyCommentContract.View, OnItemClickListener, OnItemChildClickListener, OnRefreshLoadMoreListener, View.OnClickListener {

    /**
     * 1 comment_mine
     * 2 my_comment
     * 0 all_comment
     */
    private var commentType = 0

    private lateinit var commentListAdapter: MyCommentListAdapter

    // One-based page index; it also tells onMyComment, showLoading and dismissLoading whether the
    // current request is a refresh (1) or a load-more (above 1).
    private var pageNo = 1

    private var mNormalPopup: QMUIPopup? = null
    private var mPopWindow: PopupWindow? = null
    // The type last requested, so picking the same entry in the popup again skips a reload; it
    // starts equal to commentType, which is 0.
    private var currentType = commentType

    override fun getLayoutResId(): Int = R.layout.activity_my_comment_list

    override fun initView() {
        //显示返回键
        toolbar?.setNavigationIcon(R.drawable.ic_back_white)
        // The title starts on all_comment, which matches the initial commentType of 0.
        tv_toolbar_title.text = getString(R.string.all_comment)
        setClick()

        refresh_layout?.setOnRefreshLoadMoreListener(this)
        commentListAdapter = MyCommentListAdapter()
        commentListAdapter.bindToRecyclerView(my_comment_list)
        commentListAdapter.onItemChildClickListener = this
        commentListAdapter.onItemClickListener = this

        // The popup is built once here; onClick only shows or hides it, so it must exist before
        // the title can be tapped.
        showPopupWindow()

        iv_status_empty_img.setImageResource(R.drawable.ic_base_no_comment)
        bt_status_empty_click.visibility = View.GONE

    }

    override fun initData() {
        super.initData()
      // autoRefresh calls back into onRefresh through the listener set in initView, which loads
      // page 1.
      refresh_layout?.autoRefresh()
    }

    override fun createPresenter() = MyCommentPresenter()

    override fun onMyComment(data: CommentList?) {
        // A null response or null rows becomes an empty list, so page 1 shows the empty view and a
        // later page appends nothing.
        val list = data?.rows ?: mutableListOf()
        if (pageNo == 1) {
            if (list.isNotEmpty()) {
                rl_no_data.visibility = View.GONE
            } else {
                rl_no_data.visibility = View.VISIBLE
            }
            commentListAdapter.setNewData(list)
        } else {
            commentListAdapter.addData(list)
        }
    }

    // After a reply is posted, the first page is reloaded so the new comment can appear; content
    // and data are not used here.
    override fun onPushComment(content: String, data: Any?) {
        onRefresh(refresh_layout)
    }

    override fun showLoading() {
        // Chooses the indicator by page, so page 1 shows the refresh header and pages above 1 show
        // the load-more footer.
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

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // A null item at this position makes the click do nothing.
        val commentListBean = commentListAdapter.getItem(position) ?: return
        when (view?.id) {
            // Avatar and commenter name open the replying user; the other branches open the
            // invitation's user or the user being replied to, each with its own id, image and name
            // fields.
            R.id.iv_comment_head, R.id.tv_comment_name ->{
                startActivityForResult(Intent(mContext, NewBlogUserDetailActivity::class.java).apply {
                    putExtra("extra_user_id", commentListBean.replyUserId)
                    putExtra("extra_user_img", commentListBean.replyImg)
                    putExtra("extra_user_name", commentListBean.replyName)
                }, 100)
            }
            R.id.iv_comment_image, R.id.tv_reply_name -> {
                startActivityForResult(Intent(mContext, NewBlogUserDetailActivity::class.java).apply {
                    putExtra("extra_user_id", commentListBean.userId)
                    putExtra("extra_user_img", commentListBean.invitationUserImg)
                    putExtra("extra_user_name", commentListBean.invitationUserName)
                }, 100)

            }
            R.id.tv_answered_name -> {
                startActivityForResult(Intent(mContext, NewBlogUserDetailActivity::class.java).apply {
                    putExtra("extra_user_id", commentListBean.beReplyUserId)
                    putExtra("extra_user_img", commentListBean.beReplyImg)
                    putExtra("extra_user_name", commentListBean.beReplyName)
                }, 100)
            }
            R.id.tv_comment_reply -> {
                val replyUserName = commentListBean.replyName
                // Opens a reply dialog that shows the replying user's name; on confirm the
                // presenter posts the reply, and its result comes back through onPushComment.
                CommentDialog(reply = true, replyName = replyUserName).apply {
                    show(supportFragmentManager, CommentDialog::class.java.simpleName)
                    setOnDialogClickListener(object : CommentDialog.OnDialogClickListener {
                        override fun onConfirm(value: String) {
                            presenter.pushComment(commentListBean.invitationId, value, commentListBean.id, commentListBean.replyUserId, commentListBean.replyName, commentListBean.replyImg, commentListBean.replyComment)
                        }

                        override fun onCancel(value: String) {
                        }
                    })
                }
            }
            else -> {
            }
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // pageNo is raised before the request, so onMyComment sees a value above 1 and appends the
        // rows; for example, a second page sends pageNo 2.
        pageNo++
        presenter.getMyComment(commentType, SpUtil.getUserId(), pageNo)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageNo = 1
        // Jumps to the top so the replaced page-1 data starts in view.
        my_comment_list?.scrollToPosition(0)
        presenter.getMyComment(commentType, SpUtil.getUserId(), pageNo)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            // Only a RESULT_OK from a user detail screen opened with code 100 reloads the list;
            // any other result leaves it unchanged.
            resultCode == Activity.RESULT_OK && requestCode == 100 -> {
                /**
                 * 刷新列表
                 */
                refresh_layout?.autoRefresh()
            }
        }
    }

    /**
     * 添加点击事件
     */
    private fun setClick() {
        tv_toolbar_title.setOnClickListener(this)
        iv_toolbar_title.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.vonechain.zhiyun.R.id.iv_toolbar_title, com.vonechain.zhiyun.R.id.tv_toolbar_title -> {
                // Toggles the popup and flips the arrow icon to match its new state.
                if (mPopWindow?.isShowing!!) {
                    mPopWindow?.dismiss()
                    iv_toolbar_title.setImageResource(R.drawable.ic_arrow_down_blue_24dp)
                } else {
                    mPopWindow?.showAsDropDown(tv_toolbar_title)
                    iv_toolbar_title.setImageResource(R.drawable.ic_arrow_up_blue_24dp)
                }
            }
        }
    }


    private fun showPopupWindow() {
        val contentView = LayoutInflater.from(this).inflate(R.layout.add_popup_comment, null)
        mPopWindow = PopupWindow(contentView)
        // 设置弹框的宽度为布局文件的宽
        mPopWindow?.width = ViewGroup.LayoutParams.WRAP_CONTENT
        // 设置弹框的高度为布局文件的高
        mPopWindow?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        //设置外部是否可以触摸,设置为true就会消失
        mPopWindow?.isFocusable = true
        // Focusable and outside-touchable together let a tap outside the popup, or the back key,
        // dismiss it; the dismiss listener below then resets the arrow.
        mPopWindow?.isOutsideTouchable = true

        // A fully transparent background is set so the popup can be dismissed by outside touches
        // without drawing a visible frame.
        val dw = ColorDrawable(0x00000000)// 全透明
        mPopWindow?.setBackgroundDrawable(dw)
        mPopWindow?.setOnDismissListener { iv_toolbar_title.setImageResource(R.drawable.ic_arrow_down_blue_24dp) }

        val type1 = contentView.findViewById(R.id.ll_tab_1) as LinearLayout
        val type2 = contentView.findViewById(R.id.ll_tab_2) as LinearLayout
        val type3 = contentView.findViewById(R.id.ll_tab_3) as LinearLayout
        type1.setOnClickListener(MenuClickListener())
        type2.setOnClickListener(MenuClickListener())
        type3.setOnClickListener(MenuClickListener())

    }

    private inner class MenuClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            when (v.id) {
                R.id.ll_tab_1 -> {
                    tv_toolbar_title.text = getString(R.string.comment_mine)
                    commentType = 1
                }
                R.id.ll_tab_2 -> {
                    tv_toolbar_title.text = getString(R.string.my_comment)
                    commentType = 2
                }
                R.id.ll_tab_3 -> {
                    tv_toolbar_title.text = getString(R.string.all_comment)
                    commentType = 0
                }
            }

            // For example, with currentType 0, tapping ll_tab_1 sets commentType to 1, which
            // triggers a reload and stores 1; tapping ll_tab_1 again matches, so the popup just
            // closes.
            if (currentType == commentType) {
                iv_toolbar_title.setImageResource(R.drawable.ic_arrow_down_blue_24dp)
                mPopWindow?.dismiss()
                return
            } else {
                // autoRefresh leads to onRefresh, which resets pageNo and requests using the new
                // commentType.
                refresh_layout.autoRefresh()
                currentType = commentType
            }

            iv_toolbar_title.setImageResource(R.drawable.ic_arrow_down_blue_24dp)
            mPopWindow?.dismiss()
        }
    }
}
