/*
 * Binds one row in the user's comment list: the replier's avatar, name, formatted time and
 * comment, the post it sits under (author avatar, @name, content) and an optional quoted comment
 * being answered. For both the replier and the post author, UserInfoSetUtil sets the avatar
 * border, VIP badge, level and ID badge. Invite-code-type checks then decide which badge views
 * stay visible. Seven child views register clicks for the host's item-child click listener.
 */
package com.valsalio.didi.main.opinion.adapter

import android.annotation.SuppressLint
import android.text.TextUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsalio.didi.R
import com.valsalio.didi.main.opinion.helper.PostTimeHelper
import com.valsalio.didi.model.CommentList
import com.valsalio.didi.utils.GlideUtils
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.utils.UserInfoSetUtil

@SuppressLint("ResourceAsColor")
class MyCommentListAdapter: BaseQuickAdapter<CommentList.RowsBean, BaseViewHolder>(R.layout.item_my_comment){
    override fun convert(helper: BaseViewHolder?, item: CommentList.RowsBean?) {
        helper ?: return
        item ?: return
        //评论的人头像
        GlideUtils.loadCircle(helper.getView(R.id.iv_comment_head), item?.replyImg)
        helper.setText(R.id.tv_comment_name, item?.replyName)
        // A null time or time type becomes an empty string before PostTimeHelper formats it.
        helper.setText(R.id.tv_comment_time, PostTimeHelper.getPostTime(item?.replyTime ?: "", item?.replyTimeType ?: ""))
        helper.setText(R.id.tv_comment_comments, item?.replyComment)
        helper.addOnClickListener(R.id.iv_comment_head)
        helper.addOnClickListener(R.id.tv_comment_name)
        helper.addOnClickListener(R.id.ll_comment_content)
        helper.addOnClickListener(R.id.tv_comment_reply)
        helper.addOnClickListener(R.id.tv_answered_name)
        helper.addOnClickListener(R.id.iv_comment_image)
        helper.addOnClickListener(R.id.tv_reply_name)
        //整个帖子的头像和昵称
        GlideUtils.loadCircle(helper.getView(R.id.iv_comment_image), item?.invitationUserImg)
        helper.setText(R.id.tv_reply_name, mContext.getString(R.string.at) + item?.invitationUserName)
        helper.setText(R.id.tv_reply_comment, item?.invitationContent)
        helper.setText(R.id.tv_answered_name, item?.beReplyName + mContext.getString(R.string.double_dot))
        helper.setText(R.id.tv_answered_content, item?.beReplyContent)
        //设置被评论的内容处
        val beReplyContent = item?.beReplyContent
        // The quoted block is shown only when beReplyContent has text; TextUtils.isEmpty treats
        // null and "" alike.
        helper.setGone(R.id.ll_answered, !TextUtils.isEmpty(beReplyContent))
        //设置是否可以点击
        val replyUserId = item?.replyUserId
        // The reply button is hidden when the comment is the current user's own (replyUserId
        // matches the stored user id) or has been deleted.
        val notClickable = replyUserId == SpUtil.getUserId() || (item?.isDelete ?: false)
        helper.setGone(R.id.tv_comment_reply, !notClickable)
        //头像的显示
        UserInfoSetUtil.setPhotoBorder(
            mContext,
            helper.getView(com.vonechain.zhiyun.R.id.touxikuang),
            item?.replyUserRank ?: 0
        )

        //是否是会员
        UserInfoSetUtil.setVip(mContext, helper.getView(com.vonechain.zhiyun.R.id.iv_vip_logo), item?.replyVipType ?: 0)

        //等级的显示
        UserInfoSetUtil.setLevel(mContext, helper.getView(R.id.tv_lv), item?.replyUserRank ?: 0)

        //是否是内部用户，显示内部用户或者个人通证
        UserInfoSetUtil.setId(
            mContext,
            helper.getView(R.id.tv_personal_pass),
            helper.getView(com.vonechain.zhiyun.R.id.lightingview),
            item?.replyInviteCode ?: "",
            item?.replyInviteCodeType ?: 0
        )
        //被回复者的
        //头像的显示
        UserInfoSetUtil.setPhotoBorder(
            mContext,
            helper.getView(R.id.touxikuang1),
            item?.invitationUserRank ?: 0
        )

        //是否是会员
        UserInfoSetUtil.setVip(mContext, helper.getView(R.id.iv_vip_logo1), item?.invitationVipType ?: 0)

        //等级的显示
        UserInfoSetUtil.setLevel(mContext, helper.getView(R.id.tv_lv1), item?.invitationUserRank ?: 0)

        //是否是内部用户，显示内部用户或者个人通证
        UserInfoSetUtil.setId(
            mContext,
            helper.getView(R.id.tv_personal_pass1),
            helper.getView(R.id.lightingview1),
            item?.invitationInviteCode ?: "",
            item?.invitationInviteCodeType ?: 0
        )
        // Because this runs after setId, these checks set the final visibility of the replier's
        // badge views: type 0 hides both with GONE, and any other value, including null, shows
        // them.
        if (item?.replyInviteCodeType == 0){
            helper?.setGone(R.id.tv_personal_pass,false)
            helper?.setGone(com.vonechain.zhiyun.R.id.lightingview,false)
        }else{
            helper?.setGone(R.id.tv_personal_pass,true)
            helper?.setGone(com.vonechain.zhiyun.R.id.lightingview,true)
        }
        // Applies the same rule to the post author's badge views, using invitationInviteCodeType.
        if (item?.invitationInviteCodeType == 0){
            helper?.setGone(R.id.tv_personal_pass1,false)
            helper?.setGone(R.id.lightingview1,false)
        }else{
            helper?.setGone(R.id.tv_personal_pass1,true)
            helper?.setGone(R.id.lightingview1,true)
        }
        // The deleted hint appears only for deleted comments and is hidden again when a recycled
        // row is rebound with a live one.
        helper.setGone(R.id.delete_hint, item!!.isDelete)
    }
}
