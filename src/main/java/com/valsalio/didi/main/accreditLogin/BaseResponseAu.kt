/*
 * Authorize response shape; a missing code keeps the "-1" default.
 */
package com.valsalio.didi.main.accreditLogin

data class BaseResponseAu(
    var data: AuthorizeBean?,
    var results: AuthorizeBean?,
    val msg: String? = null,
    var code: String? = "-1",
    var error: Boolean? = true
)
