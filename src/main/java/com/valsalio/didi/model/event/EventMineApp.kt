package com.valsalio.didi.model.event

/**
 *  我的app 编辑事件
 */
class EventMineApp(val isFreshOnInternet: Boolean = false)
