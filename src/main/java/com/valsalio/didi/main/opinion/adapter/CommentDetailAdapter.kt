/*
 * Binds comment reply rows: the time via PostTimeHelper, the text, click targets for reply and
 * avatar, and user details through UserInfoSetUtil. When the comment answers someone, the text
 * becomes the at string, the name, the double_dot string, then the comment.
 */
package com.valsalio.didi.main.opinion.adapter

import android.text.TextUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsalio.didi.R
import com.valsalio.didi.main.opinion.helper.PostTimeHelper
import com.valsalio.didi.model.CommentList
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.utils.UserInfoSetUtil

class CommentDetailAdapter : BaseQuickAdapter<CommentList.RowsBean, BaseViewHolder>(R
.layout.mainfragment_weiboitem_detail_commentbar_comment_item) {


    override fun convert(helper: BaseViewHolder?, item: CommentList.RowsBean?) {

        if (helper == null || item == null) return
        helper.setText(R.id.comment_profile_time, PostTimeHelper.getPostTime(item.replyTime,
                item.replyTimeType))

        //评论内容
        helper.setText(R.id.comment_content, if (TextUtils.isEmpty(item.beReplyName)) item.replyComment else "${mContext.getString(
                R
                        .string.at)}" +
                "${item.beReplyName}${mContext.getString(R.string.double_dot)}${item.replyComment}")
        //回复评论的点击事件
        helper.addOnClickListener(R.id.tv_replay)
        //用户头像的点击事件
        helper.addOnClickListener(R.id.ci_user_header)
        // With this BaseViewHolder, true means visible, so the reply button shows only on comments
        // written by someone other than the stored user.
        helper.setGone(R.id.tv_replay, item.replyUserId != SpUtil.getUserId())
        // replyImg, replyInviteCode and replyName must be non-null, or the row throws while
        // binding.
        UserInfoSetUtil.setInfo(
                mContext,
                helper.getView(R.id.ci_user_header),
                helper.getView(R.id.touxikuang),
                helper.getView(R.id.iv_vip_logo),
                helper.getView(R.id.tv_level),
                helper.getView(R.id.tv_user_id),
                helper.getView(R.id.lightingview),
                item.replyVipType,
                item.replyImg!!,
                item.replyUserRank,
                item.replyInviteCode!!,
                item.replyInviteCodeType,
                helper.getView(R.id.tv_user_name),
                item.replyName!!,
                2
        )

        // The pass label shows only when replyInviteCodeType is 1 and is hidden for any other
        // value.
        if (item.replyInviteCodeType == 1){
            helper.setGone(R.id.tv_personal_pass_l,true)
        }else{
            helper.setGone(R.id.tv_personal_pass_l,false)
        }

    }

}
