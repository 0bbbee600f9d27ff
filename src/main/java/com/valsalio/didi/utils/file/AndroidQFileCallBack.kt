package com.valsalio.didi.utils.file

/**
 * The result of copying a picked file into the app's own storage (AndroidQFileUtils): its local path, or a failure.
 */
interface AndroidQFileCallBack {
    fun onSuccess(path: String)

    fun error()
}
