package com.valsalio.didi.model.event

/**
 * @param isShow true 显示 false 关闭
 */
class EventAppPop(val isShow: Boolean = true) {
}
