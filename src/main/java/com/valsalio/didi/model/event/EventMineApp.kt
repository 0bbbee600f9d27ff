package com.valsalio.didi.model.event

import com.valsalio.didi.model.work.WorkItemInfo

/**
 *  我的app 编辑事件 (type: 发出的页面, 1 搜索页; item: 变动的应用, 可空)
 */
class EventMineApp(val isFreshOnInternet: Boolean = false, val type: Int = 0, val item: WorkItemInfo? = null)
