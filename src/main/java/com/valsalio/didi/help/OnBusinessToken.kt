/*
 * Single-method callback that signals success without passing any value.
 */
package com.valsalio.didi.help

interface OnBusinessToken {
    fun onSuccess()
}
