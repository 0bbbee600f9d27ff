/*
 * Shows a toast for the result of an add-to-favourites request; on error, the base observer's
 * handling runs before the failure toast.
 */
package com.valsalio.didi.main.im.message

import android.content.Context
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.utils.ToastUtil

class CollectAddObserver(private val context: Context) : BaseObserver<Any>() {

    override fun onSuccess(t: Any?) {
        ToastUtil.show(context, "收藏成功")
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        ToastUtil.show(context, "收藏失败")
    }
}
