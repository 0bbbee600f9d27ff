/*
 * Builds the tab title views and underline indicators for MagicIndicator navigators in three
 * styles: a default pair, a notice pair and a company pair. Each call creates a new view from the
 * given Context, with dp sizes turned into pixels by QMUIDisplayHelper, so callers never share an
 * instance.
 */
package com.valsalio.didi.utils

import android.content.Context
import androidx.core.content.ContextCompat
import com.valsalio.didi.R
import com.valsalio.didi.view.SizeTransitionPagerTitleView
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

object IndicatorHelper {
    /**
     * Uses 15dp side padding and 2dp bottom padding, and sets normal and selected colors to the
     * same color_333333. No text sizes are set here, so they stay at whatever
     * SizeTransitionPagerTitleView starts with.
     */
    fun getPagerTitleView(context: Context): SizeTransitionPagerTitleView {
        val titleView = SizeTransitionPagerTitleView(context)
        titleView.setPadding(QMUIDisplayHelper.dp2px(context, 15), 0, QMUIDisplayHelper.dp2px(context, 15), QMUIDisplayHelper.dp2px(context, 2))
        titleView.normalColor = context.resources.getColor(R.color.color_333333)
        titleView.selectedColor = context.resources.getColor(R.color.color_333333)
        return titleView
    }

    /**
     * MODE_EXACTLY draws the line at the fixed lineWidth of 15dp rather than at the title's width.
     * The line is 3dp high with 2dp rounded corners.
     */
    fun getIndicator(context: Context): LinePagerIndicator {
        val indicator = LinePagerIndicator(context)
        indicator.mode = LinePagerIndicator.MODE_EXACTLY
        indicator.setColors(ContextCompat.getColor(context, R.color.color_333333))
        indicator.lineHeight = QMUIDisplayHelper.dp2px(context, 3).toFloat()
        indicator.lineWidth = QMUIDisplayHelper.dp2px(context, 15).toFloat()
        indicator.roundRadius = QMUIDisplayHelper.dp2px(context, 2).toFloat()
        return indicator
    }


    /**
     * Calls the two-argument overload with a text size of 15.
     */
    fun getNoticePagerTitleView(context: Context): SizeTransitionPagerTitleView {
        return getNoticePagerTitleView(context,15)
    }
    /**
     * Normal and selected sizes are both textSize, so selecting a title changes only its color,
     * from color_666666 to color_3296F9. Side padding is 8dp.
     */
    fun getNoticePagerTitleView(context: Context,textSize:Int): SizeTransitionPagerTitleView {
        val titleView = SizeTransitionPagerTitleView(context)
        titleView.setPadding(QMUIDisplayHelper.dp2px(context, 8), 0, QMUIDisplayHelper.dp2px(context, 8), QMUIDisplayHelper.dp2px(context, 2))
        titleView.normalColor = context.resources.getColor(R.color.color_666666)
        titleView.normalTextSize = textSize.toFloat()
        titleView.selectedColor = context.resources.getColor(R.color.color_3296F9)
        titleView.selectedTextSize = textSize.toFloat()
        return titleView
    }

    /**
     * Works like the notice title, but with 16dp side padding and color_000 as the selected color.
     */
    fun getCompanyPagerTitleView(context: Context,textSize:Int): SizeTransitionPagerTitleView {
        val titleView = SizeTransitionPagerTitleView(context)
        titleView.setPadding(QMUIDisplayHelper.dp2px(context, 16), 0, QMUIDisplayHelper.dp2px(context, 16), QMUIDisplayHelper.dp2px(context, 2))
        titleView.normalColor = context.resources.getColor(R.color.color_666666)
        titleView.normalTextSize = textSize.toFloat()
        titleView.selectedColor = context.resources.getColor(R.color.color_000)
        titleView.selectedTextSize = textSize.toFloat()
        return titleView
    }


    /**
     * MODE_WRAP_CONTENT sizes the line to the title's content width. Both color entries are the
     * same, so the line keeps one color while pages scroll. The line is 2dp high.
     */
    fun getNoticeIndicator(context: Context): LinePagerIndicator {
        val indicator = LinePagerIndicator(context)
        indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
        indicator.setColors(ContextCompat.getColor(context,R.color.color_3296F9),ContextCompat.getColor(context,R.color.color_3296F9))
        indicator.lineHeight = QMUIDisplayHelper.dp2px(context, 2).toFloat()
        return indicator
    }

    /**
     * Matches getNoticeIndicator except that the line is 4dp high.
     */
    fun getCompanyIndicator(context: Context): LinePagerIndicator {
        val indicator = LinePagerIndicator(context)
        indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
        indicator.setColors(ContextCompat.getColor(context,R.color.color_3296F9),ContextCompat.getColor(context,R.color.color_3296F9))
        indicator.lineHeight = QMUIDisplayHelper.dp2px(context, 4).toFloat()
        return indicator
    }


}
