/*
 * A contact list header with three tab buttons and an add button. One shared listener highlights
 * the tapped tab through setCheck and then calls the matching IButtonClick method. setCheck picks
 * unselected colors from the stored theme flag. The width of the group container follows the app
 * language and is recomputed when an EventBus event with code 700 arrives. The view registers with
 * EventBus only while it is attached to a window.
 */
package com.valsalio.didi.view.item

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.databinding.DataBindingUtil

import com.valsalio.didi.R
import com.valsalio.didi.databinding.WidgetContactTopLayoutBinding
import com.valsalio.didi.model.EventBusBean
import com.valsalio.didi.utils.SpUtil
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 聯係人列表頭部
 */
class ContactTopView : LinearLayout {

    /**
     * Every constructor runs initView once. Constructor bodies run after all property
     * initializers, so mButtonList and onClicklistener already exist when initView runs.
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

    private lateinit var binding: WidgetContactTopLayoutBinding

    private var mIButtonClick: IButtonClick? = null
    /**
     * The insertion order in initListener fixes the indexes that setCheck uses: 0 is friends, 1 is
     * group chat and 2 is discussion group.
     */
    private val mButtonList: ArrayList<QMUIRoundButton> = ArrayList()

    private fun initView() {
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.widget_contact_top_layout,
            this,
            true
        )
        initListener()
        updateGroupParams()
    }

    /**
     * Each tab branch highlights first and then calls back. The add branch leaves the selection
     * unchanged.
     */
    private val onClicklistener = OnClickListener { v ->
        when (v.id) {
            R.id.friends -> {
                setCheck(0)
                // If no IButtonClick is set, a tap only changes the highlight.
                mIButtonClick?.onFriend()
            }
            R.id.group_chat -> {
                setCheck(1)
                mIButtonClick?.onGroup()
            }
            R.id.discussion_group -> {
                setCheck(2)
                mIButtonClick?.onDiscussion()
            }
            R.id.add -> mIButtonClick?.onAdd()
            else -> {}
        }
    }

    private fun initListener() {
        mButtonList.add(binding.friends)
        mButtonList.add(binding.groupChat)
        mButtonList.add(binding.discussionGroup)
        mButtonList.forEach {
            it.setOnClickListener(onClicklistener)
        }
        binding.add.setOnClickListener(onClicklistener)
    }

    /**
     * 设置按钮选择
     */
    fun setCheck(index: Int) {
        // All buttons are reset to the unselected colors, then the button at index gets the
        // selected colors. An index outside 0 to 2 throws IndexOutOfBoundsException.
        val theme: Boolean = SpUtil.getTheme()
        val white: Int = resources.getColor(R.color.white)
        val color_2f54eb: Int = resources.getColor(R.color.color_2f54eb)
        var color_b3b3b3: Int = resources.getColor(R.color.color_B3B3B3)
        var color_222a3d: Int = resources.getColor(R.color.color_222a3d)

        // When the theme flag is true, only the unselected text and background colors change. The
        // selected colors stay the same.
        if (theme) {
            color_b3b3b3 = resources.getColor(R.color.color_80000000)
            color_222a3d = resources.getColor(R.color.color_0d222a3d)
        }

        mButtonList.forEach {
            it.setBackgroundColor(color_222a3d)
            it.setTextColor(color_b3b3b3)
        }

        mButtonList[index].setBackgroundColor(color_2f54eb)
        mButtonList[index].setTextColor(white)
    }

    /**
     * 适配多语言
     */
    private fun updateGroupParams() {
        val appLanguage = SpUtil.getAppLanguage()
        val linearParams: LinearLayout.LayoutParams =
            binding.groupLl.layoutParams as LayoutParams
        // This is a substring test, so any language value containing "zh" gets a wrap-content
        // width with weight 0. Every other language gets width 0 with weight 1, so the container
        // shares the leftover space.
        if (appLanguage.contains("zh")) {
            linearParams.weight = 0.0f
            linearParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            linearParams.weight = 1.0f
            linearParams.width = 0
        }

        // Assigning the params back makes the view use the changed values.
        binding.groupLl.layoutParams = linearParams
    }

    fun setIButtonClick(click: IButtonClick) {
        mIButtonClick = click
    }

    interface IButtonClick {
        fun onFriend()
        fun onDiscussion()
        fun onGroup()
        fun onAdd()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registering here and unregistering in onDetachedFromWindow keeps the subscription
        // limited to the attached period.
        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun update(event: EventBusBean) {
        when (event.code) {
            // Only code 700 triggers a new layout pass for the language. All other codes are
            // ignored.
            700 -> updateGroupParams()
            else -> {}
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }

}
