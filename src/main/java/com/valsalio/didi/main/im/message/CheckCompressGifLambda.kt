/*
 * Receives the outcome of a GIF compression check and closes the loading dialog when the activity
 * is a BaseActivity. It passes on the returned path when flag is true, or the original upload path
 * otherwise.
 */
package com.valsalio.didi.main.im.message

import android.app.Activity
import com.valsalio.didi.base.BaseActivity

internal class CheckCompressGifLambda(
        private val iView: Activity,
        private val checkResult: (result: String) -> Unit,
        private val uploadImagePath: String
) : Function2<Boolean, String, Unit> {


    override fun invoke(flag: Boolean, filePath: String) {
        if (iView is BaseActivity) {
            iView.dismissLoadingDialog()
        }
        if (flag) {
            checkResult(filePath)
        } else {
            checkResult(uploadImagePath)
        }

    }



}
