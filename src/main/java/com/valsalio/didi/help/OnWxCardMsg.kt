/*
 * Callback interface whose one method receives a WxResBean on success.
 */
package com.valsalio.didi.help

import com.valsalio.didi.model.wxbean.WxResBean

interface OnWxCardMsg {
    fun onSuccess(token: WxResBean)
}
