/*
 * Single-method callback that receives a WorkItemTokenInfo when the operation succeeds.
 */
package com.valsalio.didi.help

import com.valsalio.didi.model.work.WorkItemTokenInfo

interface OnCommonToken {
    fun onSuccess(token: WorkItemTokenInfo)
}
