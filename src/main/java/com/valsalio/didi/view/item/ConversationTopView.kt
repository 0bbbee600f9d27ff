/*
 * A conversation list header that inflates a layout with add-friend, join-group and create-group
 * buttons as its own child. All three buttons share one listener that branches on the tapped
 * view's id.
 */
package com.valsalio.didi.view.item

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.databinding.DataBindingUtil

import com.valsalio.didi.R
import com.valsalio.didi.databinding.WidgetConversationAddLayoutBinding

/**
 * 會話列表頭部view
 */
class ConversationTopView : LinearLayout {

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

    /**
     * The binding is nullable, so the safe calls below skip wiring instead of throwing if it were
     * null.
     */
    private var binding: WidgetConversationAddLayoutBinding? = null

    private fun initView() {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.widget_conversation_add_layout, this, true)
        initListsner()
    }

    /**
     * This runs from a constructor body, after property initializers, so onClickListener is
     * already set even though it is declared below.
     */
    private fun initListsner() {
        binding?.addFriend?.setOnClickListener(onClickListener)
        binding?.intoGroup?.setOnClickListener(onClickListener)
        binding?.createGroup?.setOnClickListener(onClickListener)
    }

    private val onClickListener =
        OnClickListener { v ->
            when (v.id) {
                R.id.add_friend -> {
                    // 添加好友
                }

                R.id.into_group -> {
                    // 進群
                }

                R.id.create_group -> {
                    // 創建群
                }
            }
        }

}
