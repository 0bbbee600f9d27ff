/*
 * Shows a centred confirm dialog built from dialog_confirm_layout, with the car-notify title and
 * text, and reports the choice to the callback. Each button dismisses the dialog first and then
 * calls back once.
 */
package com.valsalio.didi.main.car

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.luck.picture.lib.tools.ScreenUtils
import com.valsalio.didi.R

/**
 * Asks before the car owner is notified; the callback gets true on confirm, false on cancel.
 */
object ConfirmSendMsgDialog {
    @JvmStatic
    fun showConfirmDialog(context: Context, callback: (Boolean) -> Unit) {
        val dialog = Dialog(context, R.style.DialogTheme)
        val view = View.inflate(context, R.layout.dialog_confirm_layout, null)
        view.findViewById<TextView>(R.id.tv_title).text = context.getString(R.string.small_car_notify_title)
        view.findViewById<TextView>(R.id.tv_content).text = context.getString(R.string.small_car_notify_content)
        view.findViewById<TextView>(R.id.tv_content1).visibility = View.GONE
        view.findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            dialog.dismiss()
            callback(true)
        }
        view.findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dialog.dismiss()
            callback(false)
        }
        dialog.setContentView(view)
        // Touching outside does not close the dialog. The Back key still can, and then the
        // callback is never called.
        dialog.setCanceledOnTouchOutside(false)
        dialog.window?.setGravity(Gravity.CENTER)
        // The width is four fifths of the screen, multiplied before dividing: a 1080 px screen
        // gives 1080 * 4 / 5 = 864 px.
        dialog.window?.setLayout(ScreenUtils.getScreenWidth(context) * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.show()
    }
}
