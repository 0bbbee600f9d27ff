/*
 * Callback contract through which uploadAllFile reports a built message or an error text.
 */
package com.valsalio.didi.utils

import com.valsalio.didi.model.MessageContent

interface UploadFileListener {
    fun uploadFileSuccess(messageContent: MessageContent,noteText:String)
    fun uploadFileFailure(error: String?)
}
