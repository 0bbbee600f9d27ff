/*
 * Shows four entry rows that each open a list screen, with a dot on a row marking news there.
 * initView wires the rows to onClick, and initData asks the presenter for the dot state, which
 * comes back through onMessageDot. A dot is shown when its flag is false and removed when the flag
 * is true. Tapping a row opens its list and hides that row's dot locally, without a new request.
 */
package com.valsalio.didi.main.opinion

import android.view.View

import com.valsalio.didi.R
import com.valsalio.didi.base.mvp.BaseMVPActivity
import com.valsalio.didi.main.opinion.contract.BlogMessageContract
import com.valsalio.didi.main.opinion.presenter.BlogMessagePresenter
import com.valsalio.didi.model.BlogMessage

import kotlinx.android.synthetic.main.activity_blog_message.*

class BlogMessageActivity : BaseMVPActivity<BlogMessageContract.View, BlogMessagePresenter>()
    , BlogMessageContract.View, View.OnClickListener {

    override fun initView() {
        initToolbar(false, getString(R.string.blog_message),
            backIconRes())

        ll_comment?.setOnClickListener(this)
        ll_share?.setOnClickListener(this)
        ll_like?.setOnClickListener(this)
        ll_my_like?.setOnClickListener(this)
    }

    override fun initData() {
        super.initData()
        presenter.getMessageDot()
    }

    override fun createPresenter(): BlogMessagePresenter = BlogMessagePresenter()

    override fun getLayoutResId() = R.layout.activity_blog_message


    // A null result leaves every dot as the layout set it; iv_my_like_dot is not touched here and
    // only changes on click.
    override fun onMessageDot(data: BlogMessage?) {
        data?.let {
            setGone(iv_comment_dot, !it.isCommentFlag)
            setGone(iv_share_dot, !it.isSharedFlag)
            setGone(iv_like_dot, !it.isPointFlag)
        }
    }

    // True shows the view and false sets GONE, so the row gives up the dot's space instead of
    // leaving a blank gap.
    private fun setGone(view: View, visible: Boolean) {
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }


    override fun showLoading() {
        showLoadingDialog()
    }

    override fun dismissLoading() {
        dismissLoadingDialog()
    }

    // A null view matches no branch and nothing happens.
    override fun onClick(v: View?) {
        when (v?.id) {
            com.vonechain.zhiyun.R.id.ll_comment -> {
                startActivity(MyCommentListActivity::class.java)
                setGone(iv_comment_dot, false)
            }
            com.vonechain.zhiyun.R.id.ll_share -> {
                setGone(iv_share_dot, false)
                startActivity(MyShareListActivity::class.java)
            }
            com.vonechain.zhiyun.R.id.ll_like -> {
                startActivity(LikeMyListActivity::class.java)
                setGone(iv_like_dot, false)
            }
            com.vonechain.zhiyun.R.id.ll_my_like -> {
                startActivity(MyLikeListActivity::class.java)
                setGone(iv_my_like_dot, false)
            }
        }
    }


}
