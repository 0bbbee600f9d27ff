/*
 * Callback pair reporting an uploaded OrganInfo or an error text.
 */
package com.valsalio.didi.utils

import com.valsalio.didi.main.organizational.OrganInfo

interface UploadSpaceListener {
    fun uploadFileSuccess(messageContent: OrganInfo)
    fun uploadFileFailure(error: String?)
}
