/*
 * A bottom sheet style list view: it inflates a layout holding a list and a cancel button and
 * attaches it as its own child. setData fills the list with strings through an adapter that hides
 * the divider on the last row, and it passes item taps on. setCancelClick wires the cancel button.
 */
package com.valsalio.didi.view.item

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.databinding.DataBindingUtil

import com.valsalio.didi.R
import com.valsalio.didi.base.BaseListViewAdapter
import com.valsalio.didi.base.BaseListViewHolder
import com.valsalio.didi.databinding.WidgetBottomListLayoutBinding

/**
 * 底部列表
 */
class BottomListView : LinearLayout {

    /**
     * Every constructor runs initView exactly once. The two-argument form delegates to the
     * three-argument form with style 0.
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

    private lateinit var binding: WidgetBottomListLayoutBinding

    private fun initView() {
        // attachToRoot is true, so the layout becomes a child of this view. The lateinit binding
        // is set here before any public method can run.
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.widget_bottom_list_layout,
            this,
            true
        )
    }

    fun setCancelClick(click: OnClickListener) {
        binding.cancel.setOnClickListener(click)
    }

    /**
     * 设置数据
     */
    fun setData(arrayList: ArrayList<String>, itemClick: AdapterView.OnItemClickListener?) {
        // Each call replaces the previous adapter. The divider check reads arrayList.size when a
        // row is bound. With three items, position 2 hides the divider and positions 0 and 1 show
        // it. An empty list binds no rows.
        binding.listView.adapter =
            object : BaseListViewAdapter<String>(context, arrayList, R.layout.item_bottom_list_layout) {
                override fun convert(holder: BaseListViewHolder, t: String, position: Int) {
                    val content: TextView = holder.getView(R.id.content)
                    val view: View = holder.getView(R.id.view)
                    content.text = t
                    // 最后一项不显示分隔线
                    view.visibility = if (position == arrayList.size - 1) View.GONE else View.VISIBLE
                }
            }

        // Passing null removes any earlier item listener.
        binding.listView.onItemClickListener = itemClick
    }

}
