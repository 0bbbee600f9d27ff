/*
 * Implements TUICallback with empty error and success handlers, so both outcomes are ignored.
 */
package com.valsalio.didi.main

import com.tencent.qcloud.tuicore.interfaces.TUICallback

class UpdateMembersCallback : TUICallback() {

    override fun onError(errorCode: Int, errorMessage: String) {
        
    }

    override fun onSuccess() {
        
    }
}
