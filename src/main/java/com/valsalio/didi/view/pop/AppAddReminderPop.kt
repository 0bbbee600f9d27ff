/*
 * Inflates a reminder layout into a QMUI popup shown above a given anchor view, and lets the
 * popup's close icon dismiss it. showPopupWindow stores the popup in mPopWindow, which dismiss()
 * then closes; calling dismiss() before any show does nothing.
 */
package com.valsalio.didi.view.pop

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import com.valsalio.didi.R
import com.valsalio.didi.utils.UIUtils
import com.qmuiteam.qmui.widget.popup.QMUIPopup
import com.qmuiteam.qmui.widget.popup.QMUIPopups

class AppAddReminderPop {

    /**
     * Replaced on each showPopupWindow call, so dismiss() closes only the most recent popup.
     */
    private var mPopWindow: QMUIPopup? = null
    private var ivClose: ImageView? = null

    fun showPopupWindow(view: View) {
        val contentView = LayoutInflater.from(view.context).inflate(R.layout.pop_work_bench_app_add_reminder, null)
        // The popup is shifted dip2Px(20) to the right and, when placed above the anchor,
        // dip2Px(110) upward; the transparent background with no border, arrow or shadow inset
        // leaves only the inflated layout visible.
        mPopWindow = QMUIPopups.popup(view.context)
                .borderWidth(UIUtils.dip2Px(0))
                .preferredDirection(QMUIPopup.DIRECTION_TOP)
                .arrow(false)
                .view(contentView)
                .shadowInset(0)
                .onDismiss {

                }
                .bgColor(view.context.resources.getColor(R.color.transparent))
                .offsetX(UIUtils.dip2Px(20))
                .offsetYIfTop(-UIUtils.dip2Px(110))
                .show(view)
        ivClose = contentView.findViewById(R.id.iv_pop_work_bench_app_add_reminder_close)
        ivClose?.setOnClickListener {
            dismiss()
        }
    }

    fun dismiss() {
        mPopWindow?.dismiss()
    }
}
