/*
 * Binds each StudyCourseBean to a course row: Glide loads the cover, a progress bar and text
 * fields are filled from the bean, and a status tag is styled from its flags. convert runs on
 * every bind. Each branch below therefore sets the text, background or visibility it owns, so a
 * recycled row does not keep an earlier course's state. A tap on the row hands the bean to the
 * listener stored by setOnItemClickListener.
 */
package com.valsalio.didi.main.workbench.newschool.adapter

import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsalio.didi.R
import com.valsalio.didi.main.workbench.newschool.model.StudyCourseBean
import com.valsalio.didi.utils.StringUtil
import com.valsalio.didi.utils.TimeUtils
import com.valsalio.didi.view.GlideRoundTransform

/**
 *学生课程adapter
 */
class StudyCourseAdapter() : BaseQuickAdapter<StudyCourseBean, BaseViewHolder>(R.layout.item_study_item) {
    private var mListener: onItemClickListener? = null

    override fun convert(helper: BaseViewHolder?, item: StudyCourseBean?) {
        if (helper == null|| item== null) {
            return
        }
        // Covers are center-cropped, cached on disk in both source and transformed form, and
        // rounded by GlideRoundTransform(10). The same placeholder shows while loading and on
        // error.
        val options= RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).transform(GlideRoundTransform(10))
        Glide.with(mContext).load(item.cover).apply (options). placeholder(R.mipmap.icon_class_quesheng).error(R.mipmap.icon_class_quesheng).into(helper.getView<ImageView>(R.id.iv_study_bg))
        val progressBar: ProgressBar =helper.getView(com.vonechain.zhiyun.R.id.progressBar) as ProgressBar
        try {

            // A decimal studyPercent is cut to its whole part. If it is null or not a number, the
            // exception is swallowed and the bar is reset to 0.
            progressBar.setProgress(item.studyPercent?.toDouble()?.toInt()!!)
        }catch (e:Exception){
            progressBar.setProgress(0)
        }
        val tvTime: TextView = helper.getView(R.id.tv_duration_time)

        // Adding 0L makes the duration a Long for time(). The progress text is studyPercent with a
        // % appended, for example "45%".
        helper.setText(R.id.tv_duration_time,"时长："+time((item.duration+0L))+"").setText(R.id.tv_progress,item.studyPercent+"%")
                .setText(R.id.tv_study_tearcher,"主讲老师："+item.mainLecturer)//主讲老师
                .setText(R.id.tv_xuefeng,"学分："+item.credit)//学分
                .setText(R.id.tv_study_name,item.title)

        // In this adapter library setGone(id, true) makes the view visible and false hides it. So
        // the 必修 tag shows only when compulsory is "0".
        if(item.compulsory=="0"){
            helper.setText(R.id.tv_study_type,"必修").setGone(R.id.tv_study_type,true)
        }else{
            helper.setGone(R.id.tv_study_type,false)
        }
        if(StringUtil.isNotEmptyOrNull(item.startTime)&&StringUtil.isNotEmptyOrNull(item.endTime)){

            // Only the first ten characters of each time string are shown, joined by 至.
            helper.setText(R.id.tv_study_time,"课程有效期："+item.startTime?.substring(0,10)+'至'+item.endTime?.substring(0,10))
        }else{
            helper.setText(R.id.tv_study_time,"")
        }

        var btn=helper.getView(R.id.tv_new_tag) as TextView
        // newTag "0" wins over courseStatus. Otherwise courseStatus "1" picks the 进行中 style and
        // any other value picks the 已结束 style.
        if(item.newTag=="0"){// NEW
            btn.setBackgroundResource(R.drawable.new_shape_study1)
            btn.text="NEW"
        }else{
            if(item.courseStatus=="1"){
                helper.setBackgroundRes(R.id.tv_new_tag,R.drawable.new_shape_study2)//进行中
                helper.setText(R.id.tv_new_tag,"进行中")
            }else{
                helper.setBackgroundRes(R.id.tv_new_tag,R.drawable.new_shape_study3)//已结束
                helper.setText(R.id.tv_new_tag,"已结束")
            }
        }
        // mListener is read when the row is tapped, not when it is bound, so a listener set after
        // binding still gets taps.
        helper.itemView.setOnClickListener {
            if (mListener != null) {
                if (mListener != null) mListener?.onItemClick(item)
            }

        }
    }

    fun setOnItemClickListener(listener: onItemClickListener) {
        this.mListener = listener
    }

    interface onItemClickListener {
        fun onItemClick(uiMsg: StudyCourseBean)
    }

    /**
     * Joins TimeUtils.getMins and TimeUtils.getSeconds of the same value into a "<m>分<s>秒" label.
     */
    fun time(millionSeconds:Long):String{

        val sdf = "${TimeUtils.getMins(millionSeconds)}分${TimeUtils.getSeconds(millionSeconds)}秒"
        return sdf.toString()

    }
}
