/*
 * Binds one post row of the followed-users feed: author avatar, name, time, text,
 * share/comment/like counts, source label, translate button, follow and like icons, an optional
 * picture grid and an optional topic line. Taps on the avatar, name, follow icon, translate button
 * and the share, comment and like icons and counts are registered as child clicks, so the host
 * receives them through the adapter's item-child click listener. The adapter keeps no state of its
 * own. Because rows are recycled, each conditional view is set for both cases on every bind.
 */
package com.valsalio.didi.main.opinion.adapter

import android.annotation.SuppressLint

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsalio.didi.R
import com.valsalio.didi.model.SquareList
import com.valsalio.didi.utils.GlideUtils
import com.valsalio.didi.view.SpaceItemDecoration
import com.qmuiteam.qmui.util.QMUIDisplayHelper

@SuppressLint("ResourceAsColor", "StringFormatInvalid")
class FollowListAdapter : BaseQuickAdapter<SquareList.RowsBean, BaseViewHolder>(R.layout.home_weiboitem_original_pictext){
    override fun convert(helper: BaseViewHolder?, item: SquareList.RowsBean?) {
        helper ?: return
        item ?: return
        //头像/姓名/时间/帖子内容
        GlideUtils.load(helper.getView(com.vonechain.zhiyun.R.id.profile_img), item?.userImg)
        helper.setText(com.vonechain.zhiyun.R.id.profile_name, item?.userNickName)
        helper.setText(R.id.profile_time, item?.postTime)
        helper.setText(R.id.weibo_Content, item?.content)
        helper.setText(R.id.tv_blog_share, item?.sharedTimes.toString() + "")
        helper.setText(R.id.tv_blog_comment, item?.commentTimes.toString() + "")
        helper.setText(R.id.tv_blog_like, item?.numberOfPoints.toString() + "")
        //invitationSource对应来源
        helper.setText(R.id.tv_blog_origin, mContext.getString(R.string.origin) + mContext.getString(R.string.double_dot) + item?.invitationSource)
        // The label flips: when the item already shows a translation (isTranslate true) the button
        // offers the original, and false or null offers a translation.
        helper.setText(R.id.blog_translate, mContext.getString(if (item?.isTranslate == true) R.string.view_original else R.string.view_translation))
        helper.addOnClickListener(com.vonechain.zhiyun.R.id.profile_img)
        helper.addOnClickListener(com.vonechain.zhiyun.R.id.profile_name)
        helper.addOnClickListener(com.vonechain.zhiyun.R.id.iv_follow)
        helper.addOnClickListener(R.id.blog_translate)
        helper.addOnClickListener(R.id.iv_blog_share)
        helper.addOnClickListener(R.id.tv_blog_share)
        helper.addOnClickListener(R.id.iv_blog_comment)
        helper.addOnClickListener(R.id.tv_blog_comment)
        helper.addOnClickListener(R.id.iv_blog_like)
        helper.addOnClickListener(R.id.tv_blog_like)
        // Only isFocus equal to 1 shows the followed icon; any other value, including null, shows
        // the normal icon, and likeStatus works the same way below.
        helper.setImageResource(com.vonechain.zhiyun.R.id.iv_follow, if(item?.isFocus == 1) R.mipmap.ic_followed else R.mipmap.ic_follow_normal)
        val isLiked = item?.likeStatus == 1
        helper.setImageResource(R.id.iv_blog_like, if(isLiked)R.mipmap.ic_liked else R.mipmap.ic_like_normal)
        //图片列表(注意添加间隔)
        val weiboImage = helper.getView<RecyclerView>(R.id.weibo_image)
        val picShortObjs = item?.picShortObjs
        // Null and empty picture lists are treated alike, and setGone with false uses GONE, so the
        // empty grid takes no space.
        if(picShortObjs == null || picShortObjs.isEmpty()){
            helper.setGone(R.id.weibo_image, false)
        }else{
            helper.setGone(R.id.weibo_image, true)
            // Each bind sets a fresh BlogImageAdapter, replacing whatever adapter a recycled row
            // still held.
            weiboImage.adapter = BlogImageAdapter(picShortObjs)
            // 10 dp is converted to pixels for the current screen density before it is used as the
            // grid spacing.
            val dp = QMUIDisplayHelper.dp2px(mContext, 10)
            //复用的条目已经有间隔时不再重复添加
            if (weiboImage.itemDecorationCount == 0) {
                weiboImage.addItemDecoration(SpaceItemDecoration(dp))
            }
        }
        //话题
        val invitationLabelNames = item?.invitationLabelNames ?: ""
        if(invitationLabelNames.isNotEmpty()){
            //显示
            helper.setVisible(R.id.iv_blog_tag, true)
            helper.setVisible(R.id.tv_blog_tag, true)
            // Joins the comma-separated names with two spaces and no trailing separator, e.g.
            // "a,b,c" becomes "a  b  c"; a name without commas is shown as is.
            val split = invitationLabelNames.split(",")
            val sb = StringBuilder()
            for(i in split.indices){
                sb.append(split[i])
                if(i == split.size - 1){
                    //这一个是最后一个
                    break
                }
                sb.append("  ")
            }
            helper.setText(R.id.tv_blog_tag, sb.toString())
        }else{
            //不显示
            helper.setVisible(R.id.iv_blog_tag, false)
            helper.setVisible(R.id.tv_blog_tag, false)
        }
        //来源
        val origin = item?.origin ?: ""
        // The source text is built from invitationSource above, but whether it is visible depends
        // only on origin being non-empty.
        if(origin.isNotEmpty()){
            helper.setVisible(R.id.tv_blog_origin, true)
        }else{
            helper.setVisible(R.id.tv_blog_origin, false)
        }
    }
}
