package com.valsalio.didi.main.opinion.fragments

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.valsalio.didi.main.opinion.helper.PostTimeHelper
import com.valsalio.didi.model.SquareList

/**
 * 帖子分享图: 作者、时间、标题和正文画在白底上, 由 ShareUtil 存成图片分享出去.
 */
class ShareView(context: Context) : LinearLayout(context) {

    private val density = context.resources.displayMetrics.density
    private val tvName = text(17f, Color.parseColor("#1B2559"))
    private val tvTime = text(12f, Color.parseColor("#999999"))
    private val tvTitle = text(16f, Color.parseColor("#333333"))
    private val tvContent = text(15f, Color.parseColor("#333333"))

    init {
        orientation = VERTICAL
        setBackgroundColor(Color.WHITE)
        val pad = (20 * density).toInt()
        setPadding(pad, pad, pad, pad)
        addView(tvName)
        addView(tvTime)
        addView(tvTitle)
        addView(tvContent)
    }

    private fun text(sp: Float, color: Int): TextView {
        val tv = TextView(context)
        tv.textSize = sp
        tv.setTextColor(color)
        tv.gravity = Gravity.START
        tv.setPadding(0, (6 * density).toInt(), 0, 0)
        return tv
    }

    /** 填入要分享的帖子 */
    fun setInfo(bean: SquareList.RowsBean) {
        tvName.text = bean.userNickName ?: ""
        tvTime.text = PostTimeHelper.getPostTime(bean.postTime, bean.postTimeDecribe)
        tvTitle.text = bean.title ?: ""
        tvTitle.visibility = if (bean.title.isNullOrEmpty()) View.GONE else View.VISIBLE
        tvContent.text = bean.content ?: ""
    }

    /** 按屏幕宽度排版后画成位图 */
    fun createImage(): Bitmap {
        val width = context.resources.displayMetrics.widthPixels.takeIf { it > 0 } ?: (360 * density).toInt()
        measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        layout(0, 0, measuredWidth, measuredHeight)
        val bitmap = Bitmap.createBitmap(measuredWidth, measuredHeight.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        draw(Canvas(bitmap))
        return bitmap
    }
}
