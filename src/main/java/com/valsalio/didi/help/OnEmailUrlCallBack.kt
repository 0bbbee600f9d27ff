/*
 * Single-method callback that passes a URL string on success.
 */
package com.valsalio.didi.help

interface OnEmailUrlCallBack {
    fun onSuccess(url: String)
}
