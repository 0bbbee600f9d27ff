/*
 * Binds user search results with an avatar, a name, follow and fan counts, and a follow toggle
 * icon. The icon registers a child click, so the host can follow or unfollow the user at that row
 * position.
 */
package com.valsalio.didi.main.opinion.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsalio.didi.R
import com.valsalio.didi.model.BlogSearchUser
import com.valsalio.didi.utils.GlideUtils
import com.valsalio.didi.utils.SpUtil

class UserListAdapter : BaseQuickAdapter<BlogSearchUser, BaseViewHolder>(R.layout.item_search_user) {

    override fun convert(helper: BaseViewHolder?, item: BlogSearchUser?) {
        if (helper == null || item == null) return
        GlideUtils.loadCircle(helper.getView(com.vonechain.zhiyun.R.id.profile_img), item.headImg)
        helper.setText(com.vonechain.zhiyun.R.id.profile_name, item.nickName)
        // Each count renders as its label, the double_dot string, then the number, for example the
        // follow label, the separator, then 12.
        helper.setText(com.vonechain.zhiyun.R.id.follow_count, mContext.getString(R.string.follow) + mContext.getString(R.string.double_dot) + item.focusCount)
        helper.setText(com.vonechain.zhiyun.R.id.fans_count, mContext.getString(R.string.fans) + mContext.getString(R.string.double_dot) + item.focusedCount)

        helper.addOnClickListener(com.vonechain.zhiyun.R.id.iv_follow)

        // The icon reflects isAttention. It is then hidden when the row's userId matches the id
        // stored in SpUtil, so the current user's own row has no follow button.
        helper.setImageResource(com.vonechain.zhiyun.R.id.iv_follow, if (item.isAttention) R.mipmap.ic_followed else R.mipmap.ic_follow_normal)
        if (item.userId == SpUtil.getUserId()) {
            helper.setGone(com.vonechain.zhiyun.R.id.iv_follow, false)
        } else {
            helper.setGone(com.vonechain.zhiyun.R.id.iv_follow, true)
        }
    }
}
