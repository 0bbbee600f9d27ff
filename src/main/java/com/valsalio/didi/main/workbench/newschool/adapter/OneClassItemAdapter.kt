/*
 * Binds each Course to a card showing its cover, title, lecturer and a shortened time range.
 * Tapping the card opens a web view with the course's detail page.
 */
package com.valsalio.didi.main.workbench.newschool.adapter

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsalio.didi.R
import com.valsalio.didi.main.MyWebViewActivity
import com.valsalio.didi.main.workbench.newschool.model.Course
import com.valsalio.didi.main.workbench.newschool.model.QuestionBean
import com.valsalio.didi.utils.SpUtil

class OneClassItemAdapter : BaseQuickAdapter<Course, BaseViewHolder>(R.layout.item_one_class_item) {
    private var mListener: onItemClickListener? = null

    override fun convert(helper: BaseViewHolder?, item: Course?) {
        helper?.also {
            // Since also is inline, a null item returns from convert itself, and the recycled row
            // keeps what it showed before.
            item?:return
            try {
                // Caching ALL keeps both the downloaded image and the transformed result on disk.
                val options =
                    RequestOptions().centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .transform(RoundedCorners(8))
                Glide.with(mContext).load(item.cover).apply(options).into(helper.getView<View>(R.id.iv_item_cover) as ImageView)
                helper.setText(R.id.item_class_name,item.title)
                helper.setText(R.id.item_class_mt,item.mainLecturer)
                // Keeps the first ten characters of each time string. A shorter string is kept
                // whole.
                var timearray=item.startTime.take(10)+"至"+item.endTime.take(10)
                helper.setText(R.id.item_class_time,timearray)

                // The listener is replaced on every bind, so a recycled card always opens the
                // course it currently shows.
                helper.itemView.setOnClickListener {
                    // The token is read when the card is tapped, not when it is bound.
                    val urlNewSchool = "https://school.example/h5courseDetail?token=" + SpUtil.getSchoolToken() + "&courseId="+item.id
                    // The adapter's context must be an Activity, because it is cast to one to
                    // start this screen.
                    val intent = Intent(mContext, MyWebViewActivity::class.java)
                    intent.putExtra("url", urlNewSchool)
                    intent.putExtra("webViewTitle", "课程详情")
                    (mContext as Activity).startActivity(intent)
                }

            } catch (e: Exception) {

            }
        }
    }

    fun setOnItemClickListener(listener: onItemClickListener) {
        this.mListener = listener
    }


    interface onItemClickListener {
        fun onItemClick(uiMsg: QuestionBean, positon: Int)
    }

}
