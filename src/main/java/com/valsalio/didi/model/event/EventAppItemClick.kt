package com.valsalio.didi.model.event

import com.valsalio.didi.model.work.WorkItemInfo

/**
 *  选择应用/编辑应用/移除应用/保存应用
 */
class EventAppItemClick(var item: WorkItemInfo?, val isSave: Boolean = true) {
}
