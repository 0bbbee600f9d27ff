package com.valsalio.didi.model

/**
 * EventBus 事件: 事件码和可选的值
 */
class MessageEvent<T> @JvmOverloads constructor(val code: Int, val value: T? = null)
