/*
 * Lists the user's own apps in settings, showing each icon and name. The delete icon is the only
 * child view registered for clicks. Tapping it passes that row's item to the callback from
 * setOnItemOperationClickListener. Nothing happens when no callback is set or the position is past
 * the end of data.
 */
package com.valsalio.didi.main.workbench.app

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsalio.didi.R
import com.valsalio.didi.main.workbench.WorkInfoUtil
import com.valsalio.didi.model.work.WorkItemInfo

/*
    设置—我的应用
 */
class WorkBenchItemMineAppAdapter(itemList: ArrayList<WorkItemInfo>) :
    BaseQuickAdapter<WorkItemInfo, BaseViewHolder>(
        R.layout.adapter_work_bench_mine_app_item, itemList
    ) {

    private var itemClick: ((WorkItemInfo) -> Unit)? = null

    fun setOnItemOperationClickListener(itemClick: (WorkItemInfo) -> Unit) {
        this.itemClick = itemClick
    }

    init {
        setOnItemChildClickListener { _, _, position ->

            if (itemClick != null && position < data.size) {
                itemClick!!(data[position])
            }
        }
    }

    override fun convert(helper: BaseViewHolder?, item: WorkItemInfo?) {
        item?.let {
            //加载图片
            if (it.src != 0) {
                Glide.with(mContext).load(it.src)
                    .into(helper?.getView<ImageView>(R.id.iv_work_bench_mine_app_item_icon)!!)
            } else {
                Glide.with(mContext).load(
                    if (it.imgs.toString().startsWith("http")) it.imgs.toString() else WorkInfoUtil.getBase64Image(it.imgs.toString())
                )
                    .apply(RequestOptions().transforms(CenterCrop(), RoundedCorners(35)))
                    .into(helper?.getView<ImageView>(R.id.iv_work_bench_mine_app_item_icon)!!)
            }
            helper.setText(R.id.tv_work_bench_mine_app_item_name, it.name)

        }
        helper?.addOnClickListener(R.id.iv_work_bench_mine_app_item_delete)
    }
}
