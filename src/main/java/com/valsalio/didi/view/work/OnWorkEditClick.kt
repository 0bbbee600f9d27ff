/*
 * Callbacks that WorkItemView invokes while the apps are being edited.
 */
package com.valsalio.didi.view.work

import com.valsalio.didi.model.work.WorkItemInfo

/** 编辑应用时的点击: 删除、添加、添加收藏 */
interface OnWorkEditClick {
    fun onDelete(info: WorkItemInfo)
    fun onAdd(info: WorkItemInfo)
    fun onCollectAdd()
}
