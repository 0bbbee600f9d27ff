/*
 * Fills an exam row from a MyExamBean: source, name, date range, time limit, result badge, score,
 * attempt count and action buttons. Most fields are coded strings or ints that pick a label, a
 * background or a visibility. status decides both whether the score block shows and which of three
 * buttons appear. btn_study2 reports to onItemClick and btn_study1 to onItemClick1 on the listener
 * given to setOnItemClickListener; btn_study3 only carries a message and gets no click handler.
 */
package com.valsalio.didi.main.workbench.newschool.adapter

import android.text.Html

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsalio.didi.R
import com.valsalio.didi.main.workbench.newschool.model.MyExamBean
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton

import java.text.SimpleDateFormat
import java.util.Calendar

/**
 *我的考试
 */
class StudyExamAdapter() : BaseQuickAdapter<MyExamBean, BaseViewHolder>(R.layout.item_exam_item) {
    private var mListener: onItemClickListener? = null

    override fun convert(helper: BaseViewHolder?, item: MyExamBean?) {
        if (helper == null|| item== null) {
            return
        }

        // examSource "1" gives 单独安排, and any other value, null included, gives 课程安排.
        helper.setText(R.id.tv_study_from_1,""+if(item.examSource=="1")"单独安排" else "课程安排")
                .setText(R.id.tv_study_name,"${item.examName}")
        if(item!!.startTime!=null && item.endTime!=null)
            // When both times are present it shows the first 10 characters of each,
            // joined by 至. Otherwise the text is cleared.
            helper.setText(R.id.tv_study_tearcher_1,"${item.startTime.substring(0,10)}至${item.endTime.substring(0,10)}")
        else
            helper.setText(R.id.tv_study_tearcher_1,"")
        // Only "2" and "3" are handled here. Each sets both the tag background and its text.
        if(item.examExecStatus=="2"){
            helper.setBackgroundRes(R.id.tv_isalready,R.drawable.new_shape_study2)//约考状态
            helper.setText(R.id.tv_isalready,"考试中")
        } else  if(item.examExecStatus=="3"){
            helper.setBackgroundRes(R.id.tv_isalready,R.drawable.new_shape_study3)//约考状态
            helper.setText(R.id.tv_isalready,"已结束")
        }
        // setGone(id, false) hides and true shows. Status 2 hides the badge, 1 shows the fail
        // icon, and any other value, 0 included, shows the pass icon.
        if(item.examResultStatus==2){//2,正在被批改
            helper.setGone(R.id.iv_tongguo,false)             //1,未通过 0,通过
        } else if(item.examResultStatus==1){// 不通过
            helper.setGone(R.id.iv_tongguo,true)
            helper.setBackgroundRes(R.id.iv_tongguo,R.mipmap.icon_exam_wtg)
        }else{//  通过标签
            helper.setGone(R.id.iv_tongguo,true)
            helper.setBackgroundRes(R.id.iv_tongguo,R.mipmap.icon_exam_tg)

        }
        //是否限时   1 限时 2 不限时
        if(item.examSetUp=="1"){
            // A time-limited exam shows its limit in minutes, for example examSetTime 60 gives
            // "60分钟".
            helper.setText(R.id.tv_study_time_1,"${item.examSetTime}分钟")
        }else{
            helper.setText(R.id.tv_study_time_1,"不限")
        }
        // Statuses 9, 1 and 2 hide the score and attempt rows. Every other status shows them and
        // fills both values below.
        if(item.status==9||item.status==1||item.status==2){
            helper.setGone(R.id.tv_study_cj,false)//成绩
            helper.setGone(R.id.tv_study_cj_1,false)
            helper.setGone(R.id.tv_study_cs,false)
            helper.setGone(R.id.tv_study_cs_1,false)//考试次数
        }else{
            helper.setGone(R.id.tv_study_cj,true)//成绩
            helper.setGone(R.id.tv_study_cj_1,true)
            helper.setGone(R.id.tv_study_cs,true)
            helper.setGone(R.id.tv_study_cs_1,true)
            if(item.examIsShowExam=="1"){ //'0-隐藏分数  1-显示成绩''
                //用户考试成绩最大分数/试卷总分
                helper.setText(R.id.tv_study_cj_1,"${item.examResultExaminationSocreMax}/${item.examSumScore}")
                // The colored text replaces the plain text set just above. Only the max score sits
                // inside the font tag: 85 of 100 shows a green or red "85" followed by "/100".
                // Green is used only for examResultStatus 0; any other value gives red.
                if(item.examResultStatus==0){//1,未通过  //2,正在被批改 0,通过
                    helper.setText(R.id.tv_study_cj_1,Html.fromHtml("<font color='#51C98E'>"+item.examResultExaminationSocreMax+"</font>/"+item.examSumScore))

                }else{
                    helper.setText(R.id.tv_study_cj_1,Html.fromHtml("<font color='#E34D59'>"+item.examResultExaminationSocreMax+"</font>/"+item.examSumScore))

                }
            }else{
                // With scores hidden only the total stays, for example "--/100".
                helper.setText(R.id.tv_study_cj_1,"--/${item.examSumScore}")
            }

            //设置再考次数
            //'考试次数设置 0-不设置 1-有限重考 2-无限重考',
            if(item.examRepeatSetUp=="1"&&item.examRepeatSetCheck=="1"){//有限重考次数
                // Limited retakes show used over allowed, for example 2 of 3 gives "2/3". Check
                // "2" gives "2/不限", and every other setting gives "/1".
                helper.setText(R.id.tv_study_cs_1,"${item.alreadyCount}/${item.examRepeatSetUpFrequency}")
            }else if(item.examRepeatSetUp=="1"&&item.examRepeatSetCheck=="2"){//无限重考次数
                helper.setText(R.id.tv_study_cs_1,"${item.alreadyCount}/不限")
            }else{//不允许重考
                helper.setText(R.id.tv_study_cs_1,"${item.alreadyCount}/1")
            }
        }
        // btn_study3 is hidden first on every bind. Only statuses 4, 8 and 9 show it again with a
        // message.
        helper.setGone(R.id.btn_study3,false)
        // The status checks below are separate ifs, but status holds one value, so at most one of
        // them runs. Statuses 1 to 3 show only btn_study2 with their label. Statuses 5 and 6 show
        // both buttons. Statuses 7 and 10 show only btn_study1.
        if(item.status==1){//立即考试
            helper.setGone(com.vonechain.zhiyun.R.id.btn_study1,false)
            helper.setGone(com.vonechain.zhiyun.R.id.btn_study2,true)
            helper.setText(com.vonechain.zhiyun.R.id.btn_study2,"立即考试")

        }
        if(item.status==2){//继续考试
            helper.setGone(com.vonechain.zhiyun.R.id.btn_study1,false)
            helper.setGone(com.vonechain.zhiyun.R.id.btn_study2,true)
            helper.setText(com.vonechain.zhiyun.R.id.btn_study2,"继续考试")
        }
        if(item.status==3){//再考一次
            helper.setGone(com.vonechain.zhiyun.R.id.btn_study1,false)
            helper.setGone(com.vonechain.zhiyun.R.id.btn_study2,true)
            helper.setText(com.vonechain.zhiyun.R.id.btn_study2,"再考一次")
        }
        if(item.status==4){//开考 完成考试  不能重考
            helper.setGone(com.vonechain.zhiyun.R.id.btn_study1,false)
            helper.setGone(com.vonechain.zhiyun.R.id.btn_study2,false)
            helper.setText(R.id.btn_study3,"您已完成考试")
            helper.setGone(R.id.btn_study3,true)
        }
        if(item.status==5){//开考 允许重考 查看答卷
            helper.setGone(com.vonechain.zhiyun.R.id.btn_study1,true)
            helper.setGone(com.vonechain.zhiyun.R.id.btn_study2,true)
            helper.setText(com.vonechain.zhiyun.R.id.btn_study2,"继续考试")
            helper.setText(com.vonechain.zhiyun.R.id.btn_study1,"查看答卷")
        }
        if(item.status==6){//开考 允许重考 查看答卷
            helper.setGone(com.vonechain.zhiyun.R.id.btn_study1,true)
            helper.setGone(com.vonechain.zhiyun.R.id.btn_study2,true)
            helper.setText(com.vonechain.zhiyun.R.id.btn_study2,"再考一次")
            helper.setText(com.vonechain.zhiyun.R.id.btn_study1,"查看答卷")
        }
        if(item.status==7){//开考 完成考试  可查看答卷，不允许重考
            helper.setGone(com.vonechain.zhiyun.R.id.btn_study1,true)
            helper.setGone(com.vonechain.zhiyun.R.id.btn_study2,false)
            helper.setText(com.vonechain.zhiyun.R.id.btn_study1,"您已完成考试，查看答卷")
        }
        if(item.status==8){//不能考试 不能查看答卷
            helper.setGone(com.vonechain.zhiyun.R.id.btn_study1,false)
            helper.setGone(com.vonechain.zhiyun.R.id.btn_study2,false)
            helper.setText(R.id.btn_study3,"不允许查看答卷")
            helper.setGone(R.id.btn_study3,true)
        }
        if(item.status==9){//未考试
            helper.setGone(com.vonechain.zhiyun.R.id.btn_study1,false)
            helper.setGone(com.vonechain.zhiyun.R.id.btn_study2,false)
            helper.setText(R.id.btn_study3,"您未考试")
            helper.setGone(R.id.btn_study3,true)
        }
        if(item.status==10){//允许查看答卷
            helper.setGone(com.vonechain.zhiyun.R.id.btn_study1,true)
            helper.setGone(com.vonechain.zhiyun.R.id.btn_study2,false)
            helper.setText(com.vonechain.zhiyun.R.id.btn_study1,"您已完成考试，查看答卷")
        }
        // examIsMajor "2" hides the importance mark, and any other value shows it.
        if(item.examIsMajor=="2"){//是否重要
            helper.setGone(R.id.exam_zhognyao,false)
        }else{
            helper.setGone(R.id.exam_zhognyao,true)

        }
        val btn2 : QMUIRoundButton=helper.getView(com.vonechain.zhiyun.R.id.btn_study2)
        val btn1 : QMUIRoundButton=helper.getView(com.vonechain.zhiyun.R.id.btn_study1)
        // Both listeners are set again on each bind, so they capture the current item. mListener
        // is read at click time.
        btn2.setOnClickListener {
            if(mListener!=null){
                mListener?.onItemClick(item)
            }
        }
        btn1.setOnClickListener {
            if(mListener!=null){
                mListener?.onItemClick1(item)
            }
        }
    }

    fun setOnItemClickListener(listener: onItemClickListener) {
        this.mListener = listener

    }


    interface onItemClickListener {
        fun onItemClick(uiMsg: MyExamBean)
        fun onItemClick1(uiMsg: MyExamBean)
    }

    /**
     * Multiplies by 1000, so the argument is taken as seconds. Only the minute and second fields
     * of the resulting instant are formatted, and any hours are dropped.
     */
    fun time(millionSeconds:Long):String{
        val sdf = SimpleDateFormat("mm:ss")
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = millionSeconds*1000
        return sdf.format(calendar.time).toString()
    }
}
