/*
 * Single-method callback that receives a String token on success.
 */
package com.valsalio.didi.help

interface OnCommonSuccess {
    fun onSuccess(token: String)
}
