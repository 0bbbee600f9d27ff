/*
 * Carries a server error code and message as a throwable exception.
 */
package com.valsalio.didi.http

data class ApiException(var errCode: String,var errMsg:String) : Exception()
