/*
 * Binds each share record into the comment-item layout. The sharer's avatar, name, share time and
 * a fixed share caption sit on top, and the author of the shared post and its text sit below. Both
 * users' avatars and names register child clicks, so taps reach the adapter's item-child-click
 * listener along with the row position. Rank, VIP and invite-code badges are filled for each of
 * the two users through UserInfoSetUtil. The answered block and reply button of the reused layout
 * are hidden.
 */
package com.valsalio.didi.main.opinion.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsalio.didi.R
import com.valsalio.didi.main.opinion.helper.PostTimeHelper
import com.valsalio.didi.model.ShareList
import com.valsalio.didi.utils.GlideUtils
import com.valsalio.didi.utils.UserInfoSetUtil

class MyShareListAdapter:BaseQuickAdapter<ShareList.RowsBean, BaseViewHolder>(R.layout.item_my_comment){

    override fun convert(helper: BaseViewHolder?, item: ShareList.RowsBean?) {
        // The base adapter passes nullable arguments; a null holder or item returns early and
        // leaves the row's views as they were.
        if (helper == null || item == null) return

        //分享人
        GlideUtils.loadCircle(helper.getView(R.id.iv_comment_head),item.getShareHeadImg())
        helper.setText(R.id.tv_comment_name,item.getShareNickname())
        helper.setText(R.id.tv_comment_time,PostTimeHelper.getPostTime(item.getShareTime(),item.getShareTimeType()))
        // The caption comes from a fixed string resource; the item supplies no share text for it.
        helper.setText(R.id.tv_comment_comments,mContext.getString(R.string.share_content))

        helper.addOnClickListener(R.id.iv_comment_head)
        helper.addOnClickListener(R.id.tv_comment_name)

        //帖子发布人
        helper.addOnClickListener(R.id.iv_comment_image)
        helper.addOnClickListener(R.id.tv_reply_name)


        GlideUtils.loadCircle(helper.getView(R.id.iv_comment_image ),item.getSendInvUserHeadImg())
        helper.setText(R.id.tv_reply_name,mContext.getString(R.string.at)+ item.getSendInvUserNickname())
        helper.setText(R.id.tv_reply_comment,item.getInvitationContent())

        // setGone(id, false) hides the view with GONE and true shows it; these two parts of the
        // shared layout have no use for a share row.
        helper.setGone(R.id.ll_answered,false)
        helper.setGone(R.id.tv_comment_reply,false)

        UserInfoSetUtil.setPhotoBorder(mContext,helper.getView<ImageView>(com.vonechain.zhiyun.R.id.touxikuang),item.getShareUserRank())
        UserInfoSetUtil.setVip(mContext,helper.getView<ImageView>(com.vonechain.zhiyun.R.id.iv_vip_logo),item.getShareVipType())
        UserInfoSetUtil.setLevel(mContext,helper.getView(R.id.tv_lv),item.getShareUserRank())
        UserInfoSetUtil.setId(mContext,helper.getView(R.id.tv_personal_pass),helper.getView(com.vonechain.zhiyun.R.id.lightingview),item.getShareInviteCode(),item.getShareInviteCodeType())

        UserInfoSetUtil.setPhotoBorder(mContext,helper.getView<ImageView>(R.id.touxikuang1),item.getSendInvUserRank())
        UserInfoSetUtil.setVip(mContext,helper.getView<ImageView>(R.id.iv_vip_logo1),item.getSendInvVipType())
        UserInfoSetUtil.setLevel(mContext,helper.getView(R.id.tv_lv1),item.getSendInvUserRank())
        UserInfoSetUtil.setId(mContext,helper.getView(R.id.tv_personal_pass1),helper.getView(R.id.lightingview1),item.getSendInvInviteCode(),item.getSendInvInviteCodeType())

        // This runs after setId, so it decides the final visibility. An invite-code type of 0
        // hides the code text and its lighting view, and any other type shows them.
        if (0 == item.getShareInviteCodeType()){
            helper.setGone(R.id.tv_personal_pass,false)
            helper.setGone(com.vonechain.zhiyun.R.id.lightingview,false)
        }else{
            helper.setGone(R.id.tv_personal_pass,true)
            helper.setGone(com.vonechain.zhiyun.R.id.lightingview,true)
        }

        // The same rule applies to the post author's badge views, keyed on that user's own
        // invite-code type.
        if (0 == item.getSendInvInviteCodeType()){
            helper.setGone(R.id.tv_personal_pass1,false)
            helper.setGone(R.id.lightingview1,false)
        }else{
            helper.setGone(R.id.tv_personal_pass1,true)
            helper.setGone(R.id.lightingview1,true)
        }
    }

}
