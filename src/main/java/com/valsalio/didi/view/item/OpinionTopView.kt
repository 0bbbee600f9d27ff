/*
 * An opinion list header with square, follow and mine tab buttons and an add button. One shared
 * listener highlights the tapped tab through setCheck and then calls the matching IButtonClick
 * method. setCheck chooses unselected colors from the stored theme flag.
 */
package com.valsalio.didi.view.item

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.databinding.DataBindingUtil

import com.valsalio.didi.R
import com.valsalio.didi.databinding.WidgetOpinionTopLayoutBinding
import com.valsalio.didi.utils.SpUtil
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton

/**
 * 觀點列表頭部
 */
class OpinionTopView : LinearLayout {

    /**
     * Every constructor runs initView once, after property initializers, so onClicklistener and
     * mButtonList are ready.
     */
    constructor(context: Context) : super(context, null) {
        initView()
    }
    constructor(context: Context, attrs: AttributeSet) : this(context!!, attrs, 0)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView()
    }

    private lateinit var binding: WidgetOpinionTopLayoutBinding

    private var mIButtonClick: IButtonClick? = null
    /**
     * The order in initListener sets the indexes used by setCheck: 0 is square, 1 is follow and 2
     * is mine.
     */
    private val mButtonList: ArrayList<QMUIRoundButton> = ArrayList()

    private fun initView() {
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.widget_opinion_top_layout,
            this,
            true
        )
        initListener()
    }

    /**
     * The add branch only forwards the tap and keeps the current highlight.
     */
    private val onClicklistener = OnClickListener { v ->
        when (v.id) {
            R.id.opinion_square -> {
                setCheck(0)
                mIButtonClick?.onSquare()
            }
            R.id.opinion_follow -> {
                setCheck(1)
                mIButtonClick?.onFollow()
            }
            R.id.opinion_mine -> {
                setCheck(2)
                mIButtonClick?.onMine()
            }
            R.id.add -> mIButtonClick?.onAdd()
            else -> {}
        }
    }

    private fun initListener() {
        mButtonList.add(binding.opinionSquare)
        mButtonList.add(binding.opinionFollow)
        mButtonList.add(binding.opinionMine)
        mButtonList.forEach {
            it.setOnClickListener(onClicklistener)
        }
        binding.add.setOnClickListener(onClicklistener)
    }

    /**
     * 设置按钮选择
     */
    fun setCheck(index: Int) {
        // All buttons are repainted as unselected first, then the button at index is highlighted.
        // An index outside 0 to 2 throws IndexOutOfBoundsException.
        val theme: Boolean = SpUtil.getTheme()
        val white: Int = resources.getColor(R.color.white)
        val color_3296f9: Int = resources.getColor(R.color.color_3296F9)
        var color_b3b3b3: Int = resources.getColor(R.color.color_B3B3B3)
        var color_222a3d: Int = resources.getColor(R.color.color_222a3d)

        // When the theme flag is true, only the unselected colors change.
        if (theme) {
            color_b3b3b3 = resources.getColor(R.color.color_80000000)
            color_222a3d = resources.getColor(R.color.color_0d222a3d)
        }

        mButtonList.forEach {
            it.setBackgroundColor(color_222a3d)
            it.setTextColor(color_b3b3b3)
        }

        mButtonList[index].setBackgroundColor(color_3296f9)
        mButtonList[index].setTextColor(white)
    }

    /**
     * Only one callback is held, so a later call replaces the earlier one.
     */
    fun setIButtonClick(click: IButtonClick) {
        mIButtonClick = click
    }

    interface IButtonClick {
        fun onAdd()
        fun onSquare()
        fun onFollow()
        fun onMine()
    }

}
