/*
 * Stateless helpers that build and show QMUI message dialogs for payment flows. One tells the user
 * the balance is too low; the other asks them to set a payment password.
 */
package com.valsalio.didi.main.im.popup

import android.content.Context
import android.content.Intent
import com.valsalio.didi.R
import com.valsalio.didi.main.me.transactionPwd.FirstSetTransactionPwdActivity
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

object DialogUtils {

    /**
     * Shows a cancel action and a positive recharge action, and each one dismisses the dialog.
     */
    fun showInsufficientBalanceDialog(context: Context, currency: String) {
        QMUIDialog.MessageDialogBuilder(context)
                .setMessage(context.getString(R.string.account_blance_not_enough))
                .addAction(R.string.cancel) { dialog, _ ->
                    dialog?.run { dismiss() }
                }
                .addAction(0, R.string.recharge, QMUIDialogAction.ACTION_PROP_POSITIVE) { dialog, _ ->
                    dialog?.run { dismiss() }
                }
                .create()
                .show()
    }

    fun setPayPasswordDialog(context: Context) {
        QMUIDialog.MessageDialogBuilder(context)
                .setMessage(context.getString(R.string.please_set_pay_password))
                .addAction(0, R.string.set_now, QMUIDialogAction.ACTION_PROP_POSITIVE) { dialog, _ ->
                    dialog?.dismiss()
                    // The dialog is dismissed first, then the passed context starts
                    // FirstSetTransactionPwdActivity, so that context should be one that can start
                    // activities, such as an Activity.
                    context.startActivity(Intent(context, FirstSetTransactionPwdActivity::class.java))
                }
                .addAction(R.string.cancel) { dialog, _ ->
                    dialog?.dismiss()
                }
                .create()
                .show()
    }
}
