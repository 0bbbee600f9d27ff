/*
 * Binds WorkItemInfo entries to the operation-item layout: the icon, the name with the search key
 * highlighted, an add/remove button, and an optional category label and move handle. Button taps
 * go to the callback from setOnItemOperationClickListener. Row taps open the item through
 * WorkItemHelper.parseOnClick unless isAppSetting is on. updateKeyWord only stores the key, so the
 * caller must refresh the list before the highlight changes.
 */
package com.valsalio.didi.main.workbench.app

import android.text.SpannableStringBuilder
import android.text.Spanned.SPAN_INCLUSIVE_EXCLUSIVE
import android.text.style.ForegroundColorSpan
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsalio.didi.R
import com.valsalio.didi.main.workbench.WorkInfoUtil
import com.valsalio.didi.model.work.WorkItemInfo
import com.valsalio.didi.view.work.WorkItemHelper
import java.util.Locale

/*
    全部应用适配器
 */
class WorkBenchItemAllAppAdapter(
    itemList: java.util.ArrayList<WorkItemInfo>,
    isShowParentType: Boolean = false,
    isAppSetting: Boolean = false
) :
    BaseQuickAdapter<WorkItemInfo, BaseViewHolder>(
        R.layout.adapter_work_bench_operation_item,
        itemList
    ) {

    private var itemClick: ((WorkItemInfo) -> Unit)? = null
    /**
     * Search text to highlight. When empty, the span runs 0..0 and nothing is coloured.
     */
    private var key = ""

    /*
        设置是否显示应用类别（全部应用显示）
     */
    var isShowParentType = false

    /*
        是否是应用设置
     */
    var isAppSetting = false
    fun updateKeyWord(key: String) {
        this.key = key
    }

    fun setOnItemOperationClickListener(itemClick: (WorkItemInfo) -> Unit) {
        this.itemClick = itemClick
    }

    /**
     * The properties have their own defaults, so the constructor flags take effect only because
     * they are copied here.
     */
    init {
        this.isShowParentType = isShowParentType
        this.isAppSetting = isAppSetting
        setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                //添加
                R.id.tv_work_bench_operation_item_solve -> {
                    // The same button means add or remove, depending on isAdd in convert, so this
                    // one callback gets the item for either action.
                    itemClick?.let { it(data[position]) }
                }
                R.id.cl_work_bench_operation_item_move_root -> {
                    // In app-settings mode a row tap is ignored and nothing is opened.
                    if (this.isAppSetting) {
                        return@setOnItemChildClickListener
                    }
                    WorkItemHelper.parseOnClick(mContext, data[position])
                }
            }
        }
    }

    override fun convert(helper: BaseViewHolder?, item: WorkItemInfo?) {
        item?.let {
            //加载图片
            if (it.src != 0) {
                Glide.with(mContext).load(it.src)
                    .into(helper?.getView<ImageView>(R.id.iv_work_bench_operation_item_icon)!!)
            } else {
                Glide.with(mContext).load(
                    if (it.imgs.toString().startsWith("http")) it.imgs.toString() else WorkInfoUtil.getBase64Image(it.imgs.toString())
                )
                    .apply(RequestOptions().transforms(CenterCrop(), RoundedCorners(35)))
                    .into(helper?.getView<ImageView>(R.id.iv_work_bench_operation_item_icon)!!)
            }
            val spanStr = SpannableStringBuilder(it.name)
            val foregroundColorSpan = ForegroundColorSpan(
                mContext.getColor(R.color.color_FF5000)
            )
            // Matching is case-insensitive by upper-casing both strings with Locale.ROOT. With no
            // match, the first key.length characters (at most the whole name) are highlighted
            // anyway. Example: name
            // "Calendar" and key "dar" give index 5, so the span covers 5..8.
            val index = if (it.name?.uppercase(Locale.ROOT)
                    ?.indexOf(key.uppercase(Locale.ROOT), 0, false) == -1
            ) 0
            else it.name?.uppercase(Locale.ROOT)
                ?.indexOf(key.uppercase(Locale.ROOT), 0, false)
            spanStr.setSpan(
                foregroundColorSpan,
                index ?: 0,
                minOf(if (index == null) key.length else index + key.length, spanStr.length),
                SPAN_INCLUSIVE_EXCLUSIVE
            )

            helper.getView<TextView>(R.id.tv_work_bench_operation_item_title)
                .setText(spanStr)
            // Recycled holders keep their old text, colour and background, so both branches set
            // all three.
            if (it.isAdd) {
                helper.setText(R.id.tv_work_bench_operation_item_solve, "移除")
                 helper.setTextColor(
                     R.id.tv_work_bench_operation_item_solve,
                     mContext.getColor(R.color.color_333333)
                 )
                helper.setBackgroundRes(
                    R.id.tv_work_bench_operation_item_solve,
                    R.drawable.shape_work_bench_remove_bg
                )
            } else {
                helper.setText(R.id.tv_work_bench_operation_item_solve, "添加")
                helper.setTextColor(
                    R.id.tv_work_bench_operation_item_solve,
                    mContext.getColor(R.color.color_FF5000)
                )
                helper.setBackgroundRes(
                    R.id.tv_work_bench_operation_item_solve,
                    R.drawable.shape_work_bench_add_bg
                )
            }

            /*
                是否显示全部应用的类别
             */
            if (isShowParentType) {
                helper.setVisible(R.id.tv_work_bench_operation_item_categery, true)
                helper.setText(R.id.tv_work_bench_operation_item_categery, it.typeTitle)
            } else {
                // With false, setGone makes the label GONE so it takes no space. setVisible in the
                // other branch brings it back on recycled rows.
                helper.setGone(R.id.tv_work_bench_operation_item_categery, false)
            }
            /*
                是否显示移动按钮
             */
            if (isAppSetting) {
                helper.setVisible(R.id.iv_work_bench_operation_item_move, true)
            } else {
                helper.setGone(R.id.iv_work_bench_operation_item_move, false)
            }

        }
        // Registers both views with the child-click listener set in init. Without this
        // registration, neither tap reaches it.
        helper?.addOnClickListener(
            R.id.tv_work_bench_operation_item_solve,
            R.id.cl_work_bench_operation_item_move_root
        )
    }
}
