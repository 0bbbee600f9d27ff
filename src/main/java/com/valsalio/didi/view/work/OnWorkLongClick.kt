/*
 * Callback WorkItemView invokes on a long press when set.
 */
package com.valsalio.didi.view.work

import android.view.View
import com.valsalio.didi.model.work.WorkItemInfo

/** 长按一个应用 */
interface OnWorkLongClick {
    fun onLongClick(info: WorkItemInfo, view: View)
}
