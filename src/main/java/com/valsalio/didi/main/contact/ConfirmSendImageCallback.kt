/*
 * Handles the result of preparing a shared image: on success the file path is uploaded through the
 * activity's message view model, and on failure the loading dialog is closed.
 */
package com.valsalio.didi.main.contact

import com.valsalio.didi.main.im.message.uploadImg2
import com.valsalio.didi.jpush.Logger
import com.valsalio.didi.utils.file.AndroidQFileCallBack

class ConfirmSendImageCallback (private val activity:RelayRecentlyChatActivity) : AndroidQFileCallBack {
    override fun onSuccess(path: String) {
        Logger.d("外部分享图片-", "imagePath->$path")
        // Nothing is uploaded when messageViewModel is null.
        activity.messageViewModel?.uploadImg2(null, path, activity)
    }

    override fun error() {
        activity.dismissLoadingDialog()
    }
}
