/*
 * Callback interface whose only method receives a String token on success.
 */
package com.valsalio.didi.help

interface OnOtherAppToken {
    fun onSuccess(token: String)
}
