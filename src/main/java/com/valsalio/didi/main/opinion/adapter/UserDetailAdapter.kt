/*
 * Binds a user's own post list: the header, the text with optional translation, share/comment/like
 * counters, a permission label, a nine-grid of images and label tags. Tappable parts register
 * child clicks, so the hosting screen gets them through the item-child-click listener by view id.
 * Each bind builds a fresh image adapter for the grid. That adapter's child click opens an image
 * preview, and its item click is forwarded as a click on the whole post row.
 */
package com.valsalio.didi.main.opinion.adapter

import android.app.Activity
import android.text.TextUtils

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsalio.didi.R
import com.valsalio.didi.main.opinion.helper.PostTimeHelper
import com.valsalio.didi.model.SquareList
import com.valsalio.didi.utils.GlideUtils
import com.valsalio.didi.utils.SpUtil
import com.previewlibrary.GPreviewBuilder

class UserDetailAdapter : BaseQuickAdapter<SquareList.RowsBean, BaseViewHolder>(R.layout.layout_user_blog_content) {

    override fun convert(helper: BaseViewHolder?, item: SquareList.RowsBean?) {
        if (helper == null || item == null) return
        GlideUtils.loadCircle(helper.getView(com.vonechain.zhiyun.R.id.profile_img), item.userImg)
        helper.setText(com.vonechain.zhiyun.R.id.profile_name, item.userNickName)
        helper.setText(R.id.profile_time, PostTimeHelper.getPostTime(item.postTime, item.postTimeDecribe))
        // Translated text is used only when isTranslate is set and translateText is non-empty;
        // otherwise the original content is shown. Visibility still follows content, so a post
        // with empty content hides the text even when a translation exists.
        val weiboContent = if(item.isTranslate && !TextUtils.isEmpty(item.translateText)) item.translateText else item.content
        helper.setText(R.id.weibo_Content, weiboContent)
        helper.setGone(R.id.weibo_Content, !TextUtils.isEmpty(item.content))
        helper.setText(R.id.tv_blog_share, item.sharedTimes.toString())
        helper.setText(R.id.tv_blog_comment, item.commentTimes.toString())
        helper.setText(R.id.tv_blog_like, item.numberOfPoints.toString())
        // Only the authority value "6009-002" maps to the subscription label. Every other value,
        // including null, shows the public label.
        val limit = if(item.limitsOfAuthority == "6009-002") mContext.getString(R.string.subscription) else mContext.getString(R.string.type_public)
        helper.setText(R.id.tv_blog_permission, limit)
        // setVisible switches between VISIBLE and INVISIBLE, so on other users' posts the
        // permission label and the icon keep their space. Both show only when the post's userId
        // equals the id from SpUtil.
        helper.setVisible(R.id.tv_blog_permission, item.userId == SpUtil.getUserId())
        helper.setVisible(com.vonechain.zhiyun.R.id.iv_follow, item.userId == SpUtil.getUserId())
        // In this list the follow slot always carries the delete icon.
        helper.setImageResource(com.vonechain.zhiyun.R.id.iv_follow, R.mipmap.ic_del)
        val translate = if(item.isTranslate) mContext.getString(R.string.view_original) else mContext.getString(R.string.view_translation)
        helper.setText(R.id.blog_translate, translate)

        helper.addOnClickListener(com.vonechain.zhiyun.R.id.profile_img)
        helper.addOnClickListener(com.vonechain.zhiyun.R.id.profile_name)
        helper.addOnClickListener(R.id.blog_translate)
        helper.addOnClickListener(com.vonechain.zhiyun.R.id.iv_follow)
        helper.addOnClickListener(R.id.iv_blog_share)
        helper.addOnClickListener(R.id.tv_blog_share)
        helper.addOnClickListener(R.id.iv_blog_comment)
        helper.addOnClickListener(R.id.tv_blog_comment)
        helper.addOnClickListener(R.id.iv_blog_like)
        helper.addOnClickListener(R.id.tv_blog_like)


        // Only a likeStatus of 1 counts as liked; any other value shows the normal icon.
        helper.setImageResource(R.id.iv_blog_like, if (item.likeStatus == 1) R.mipmap.ic_liked else R.mipmap.ic_like_normal)

        //处理图片九宫格
        val weiboImage = helper.getView<RecyclerView>(R.id.weibo_image)
        if (item.picShortObjs.isNullOrEmpty()) {
            //没有图片 隐藏Recyclerview
            helper.setGone(R.id.weibo_image, false)
        } else {
            helper.setGone(R.id.weibo_image, true)
            val imageAdapter = BlogImageAdapter(item.picShortObjs)
            imageAdapter.bindToRecyclerView(weiboImage)
            // The preview receives picObjs while the grid shows picShortObjs, and the clicked
            // position indexes both, so the two lists must line up. mContext must be an Activity,
            // or the cast throws.
            imageAdapter.setOnItemChildClickListener { adapter, view, position ->
                GPreviewBuilder.from(mContext as Activity)
                        .setData(item.picObjs)
                        .setCurrentIndex(position)
                        .setSingleFling(false)
                        .setFullscreen(false)
                        .setDrag(false)
                        .setType(GPreviewBuilder.IndicatorType.Dot)//indicator类型
                        .start();//启动
            }
            // Passes this outer adapter, the row view and the row's current position, so the host
            // handles a tap on an image like a tap on the post itself.
            imageAdapter.setOnItemClickListener { adapter, view, position ->
                onItemClickListener?.onItemClick(this, helper.itemView, helper.adapterPosition)
            }
        }

        //处理标签内容
        var builder = StringBuilder()
        // Comma-separated names are joined with two spaces, so "a,b,c" becomes "a  b  c".
        var info = item.invitationLabelNames
        if (!TextUtils.isEmpty(info)) {
            helper.setGone(R.id.iv_blog_tag, true)
            helper.setGone(R.id.tv_blog_tag, true)
            val infoArray = info.split(",")
            infoArray.forEachIndexed { index, s ->
                builder.append(s)
                // The early return on the last index keeps a separator from trailing the final
                // name.
                if (index == infoArray.size - 1) return@forEachIndexed
                builder.append("  ")
            }
            helper.setText(R.id.tv_blog_tag, builder.toString())
        } else {
            helper.setGone(R.id.iv_blog_tag, false)
            helper.setGone(R.id.tv_blog_tag, false)
        }
        // Only visibility is set for the origin view; no text is set for it here.
        if (!TextUtils.isEmpty(item.origin)) {
            helper.setGone(R.id.tv_blog_origin, true)
        } else {
            helper.setGone(R.id.tv_blog_origin, false)
        }

    }

}
