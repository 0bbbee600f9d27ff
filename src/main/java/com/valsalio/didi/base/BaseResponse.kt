/*
 * Wraps a server payload; unset fields default to code "-1" and error true.
 */
package com.valsalio.didi.base

data class BaseResponse<T>(
    var data: T?,
    var results: T?,
    val msg: String?=null,
    var code: String? = "-1",
    val message: String = "",
    var error: Boolean? = true
)
