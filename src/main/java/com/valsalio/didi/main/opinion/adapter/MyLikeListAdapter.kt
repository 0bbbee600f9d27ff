/*
 * Binds one row in the list of likes received, reusing the comment-row layout: the liker's avatar,
 * name and formatted time, a fixed "liked your post" line in a theme-dependent color, and the
 * liked post's author and content. The quoted-comment block and reply button are always hidden,
 * because a like has nothing to answer. Badges for both users are set in the same order as in the
 * comment adapter: UserInfoSetUtil calls first, then visibility set by invite code type. Four
 * child views register clicks.
 */
package com.valsalio.didi.main.opinion.adapter

import android.annotation.SuppressLint

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsalio.didi.R
import com.valsalio.didi.main.opinion.helper.PostTimeHelper
import com.valsalio.didi.model.LikeList
import com.valsalio.didi.utils.GlideUtils
import com.valsalio.didi.utils.UserInfoSetUtil

class MyLikeListAdapter: BaseQuickAdapter<LikeList.RowsBean, BaseViewHolder>(R.layout.item_my_comment){
    override fun convert(helper: BaseViewHolder?, item: LikeList.RowsBean?) {
        helper ?: return
        item ?: return
        GlideUtils.loadCircle(helper.getView(R.id.iv_comment_head), item?.pointHeadImg)
        helper.setText(R.id.tv_comment_name, item?.pointNickname)
        // A null time or time type becomes an empty string before PostTimeHelper formats it.
        helper.setText(R.id.tv_comment_time, PostTimeHelper.getPostTime(item?.pointTime ?: "", item?.pointTimeType ?: ""))
        helper.setText(R.id.tv_comment_comments, mContext.getString(R.string.like_your_blog))
        // Resolves the theme attribute into a color so the fixed text follows the active theme.
        @SuppressLint("ResourceAsColor") val ta = mContext.theme.obtainStyledAttributes(
            intArrayOf(R.attr.custom_999999_576B95)
        )
        // Index 0 is the only attribute in the requested array; if the theme does not define it,
        // color_999999 is used instead.
        val color = ta.getColor(
            0,
            mContext.resources.getColor(R.color.color_999999)
        )
        // The TypedArray is recycled only after the color has been read from it.
        ta.recycle()
        helper.setTextColor(R.id.tv_comment_comments, color)
        helper.addOnClickListener(R.id.iv_comment_head)
        helper.addOnClickListener(R.id.tv_comment_name)
        helper.addOnClickListener(R.id.iv_comment_image)
        helper.addOnClickListener(R.id.tv_reply_name)

        GlideUtils.loadCircle(helper.getView(R.id.iv_comment_image), item?.sendInvUserHeadImg)
        helper.setText(R.id.tv_reply_name, mContext.getString(R.string.at) + item?.sendInvUserNickname)
        helper.setText(R.id.tv_reply_comment, item?.invitationContent)
        // Both views are hidden on every bind, because this layout is shared with comment rows,
        // where they can appear.
        helper.setGone(R.id.ll_answered, false)
        helper.setGone(R.id.tv_comment_reply, false)

        //头像的显示
        UserInfoSetUtil.setPhotoBorder(
            mContext,
            helper.getView(com.vonechain.zhiyun.R.id.touxikuang),
            item?.pointUserRank ?: 0
        )

        //是否是会员
        UserInfoSetUtil.setVip(mContext, helper.getView(com.vonechain.zhiyun.R.id.iv_vip_logo), item?.pointVipType ?: 0)

        //等级的显示
        UserInfoSetUtil.setLevel(mContext, helper.getView(R.id.tv_lv), item?.pointUserRank ?: 0)

        //是否是内部用户，显示内部用户或者个人通证
        UserInfoSetUtil.setId(
            mContext,
            helper.getView(R.id.tv_personal_pass),
            helper.getView(com.vonechain.zhiyun.R.id.lightingview),
            item?.pointInviteCode ?: "",
            item?.pointInviteCodeType ?: 0
        )
        //被回复者的
        //头像的显示
        UserInfoSetUtil.setPhotoBorder(
            mContext,
            helper.getView(R.id.touxikuang1),
            item?.sendInvUserRank ?: 0
        )

        //是否是会员
        UserInfoSetUtil.setVip(mContext, helper.getView(R.id.iv_vip_logo1), item?.sendInvVipType ?: 0)

        //等级的显示
        UserInfoSetUtil.setLevel(mContext, helper.getView(R.id.tv_lv1), item?.sendInvUserRank ?: 0)

        //是否是内部用户，显示内部用户或者个人通证
        UserInfoSetUtil.setId(
            mContext,
            helper.getView(R.id.tv_personal_pass1),
            helper.getView(R.id.lightingview1),
            item?.sendInvInviteCode ?: "",
            item?.sendInvInviteCodeType ?: 0
        )
        // Runs after setId, so it sets the final visibility of the liker's badge views: type 0
        // hides both with GONE, and any other value, including null, shows them.
        if (item?.pointInviteCodeType == 0){
            helper?.setGone(R.id.tv_personal_pass,false)
            helper?.setGone(com.vonechain.zhiyun.R.id.lightingview,false)
        }else{
            helper?.setGone(R.id.tv_personal_pass,true)
            helper?.setGone(com.vonechain.zhiyun.R.id.lightingview,true)
        }
        // Applies the same rule to the post author's badge views, using sendInvInviteCodeType.
        if (item?.sendInvInviteCodeType == 0){
            helper?.setGone(R.id.tv_personal_pass1,false)
            helper?.setGone(R.id.lightingview1,false)
        }else{
            helper?.setGone(R.id.tv_personal_pass1,true)
            helper?.setGone(R.id.lightingview1,true)
        }
        // The deleted hint is shown only when the item is marked deleted.
        helper.setGone(R.id.delete_hint, item!!.isDelete)
    }
}
