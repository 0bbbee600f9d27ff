/*
 * Binds reply rows as one-line entries of the form name: text, or replier reply target: text. A
 * total-count footer shows under the last row only, using commentsize, which the caller must set
 * before the list binds (it defaults to 0).
 */
package com.valsalio.didi.main.opinion.adapter

import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsalio.didi.R
import com.valsalio.didi.app.MainApp
import com.valsalio.didi.model.CommentList

class SimpleCommentListAdapter:BaseQuickAdapter<CommentList.RowsBean, BaseViewHolder>(R.layout.item_simple_comment) {
    var commentsize = 0
    override fun convert(helper: BaseViewHolder?, item: CommentList.RowsBean?) {
        if (helper == null || item == null) return

        // The reply word gets a space on each side and is greyed over its whole length. With
        // replier A and target B, the label reads A, the grey reply word, then B followed by the
        // double_dot string.
        val builder = SpannableString(" " + MainApp.context.getString(R.string.reply) + " ")
        builder.setSpan(ForegroundColorSpan(ContextCompat.getColor(MainApp.context,R.color.color_999999)),0,builder.length,Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        if(TextUtils.isEmpty(item.getBeReplyName())){
            helper.setText(R.id.tv_answered_name, item.getReplyName() + mContext.getString(R.string.double_dot))
        }else{
            val text = helper.getView<TextView>(R.id.tv_answered_name)
            text.text=item.getReplyName()
            text.append(builder)
            text.append(item.getBeReplyName() + mContext.getString(R.string.double_dot))
        }


        helper.setText(R.id.tv_answered_content,item.getReplyComment())

        // The footer is visible only when this holder's position equals the last index of mData.
        helper.setGone(R.id.comment_size,helper.adapterPosition == (mData.size-1))
        helper.setText(R.id.comment_size,"共" + commentsize + "条评论")
    }
}
