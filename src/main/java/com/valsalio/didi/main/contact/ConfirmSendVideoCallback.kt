/*
 * Handles the result of preparing a shared video: on success the file is uploaded under fileName
 * through UpLoadFileHelper, and on failure the activity's loading dialog is closed so the screen
 * is not left blocked.
 */
package com.valsalio.didi.main.contact

import com.valsalio.didi.jpush.Logger
import com.valsalio.didi.utils.UpLoadFileHelper
import com.valsalio.didi.utils.file.AndroidQFileCallBack

import java.io.File

class ConfirmSendVideoCallback (private val fileName: String, private val activity: RelayRecentlyChatActivity)  : AndroidQFileCallBack {
    override fun onSuccess(path: String) {
        Logger.d("外部分享-", "videoFilePath->$path")
        Logger.d("外部分享-", "videoFilePath->$path")
        UpLoadFileHelper.uploadAllFile(1, File(path), fileName, activity)
    }

    override fun error() {
        activity.dismissLoadingDialog()
    }
}
