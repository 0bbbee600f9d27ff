/*
 * Asks for confirmation before removing an app from the user's list, and runs confirmClick only
 * when the dialog callback reports true.
 */
package com.valsalio.didi.utils

import android.app.Activity
import com.valsalio.didi.view.ConfirmDialog

class DialogTool {
    companion object {
        /**
         * 从我的应用中删除
         */
        fun showAppDeleteConfirmDialog(activity : Activity, appName: String?, confirmClick: () -> Unit){
            ConfirmDialog.showConfirmDialog(activity, "","确定从我的应用移除【$appName】吗？",true){
                if (it){
                    confirmClick.invoke()
                }
            }
        }
    }
}
