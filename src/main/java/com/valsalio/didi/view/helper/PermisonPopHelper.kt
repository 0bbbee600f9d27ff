/*
 * Shows a blue permission bubble anchored to a view, shifted 48dp to the left, with a fixed
 * layout. Call dis afterwards to close it. No width is passed to QMUIPopups.popup, and the border
 * matches the background at zero width.
 */
package com.valsalio.didi.view.helper

import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import com.valsalio.didi.R
import com.valsalio.didi.utils.UIUtils
import com.qmuiteam.qmui.widget.popup.QMUIPopup
import com.qmuiteam.qmui.widget.popup.QMUIPopups

class PermisonPopHelper {

    private var mPopWindow: QMUIPopup? = null


    /**
     * Each call replaces mPopWindow, so after two calls dis can only close the second popup.
     */
    fun showPopupWindow(view: View) {
        val dis = LayoutInflater.from(view.context).inflate(R.layout.layout_permsion_layout, null)
        mPopWindow = QMUIPopups.popup(
            view.context,
        )
            .borderWidth(UIUtils.dip2Px(0))
            .preferredDirection(0)
            .radius(UIUtils.dip2Px(6))
            .view(dis)
            .shadowInset(0)
            .onDismiss(PopupWindow.OnDismissListener {

            })
            .bgColorAttr(0)
            .bgColor(view.context.resources.getColor(R.color.color_198BFF))
            .shadow(false)
            .borderColor(view.context.resources.getColor(R.color.color_198BFF))
            .offsetX(-UIUtils.dip2Px(48))
            .offsetYIfTop(90)
            .show(view)
    }

    /**
     * The safe call makes this do nothing when showPopupWindow has never run.
     */
    fun dis() {
        mPopWindow?.dismiss()
    }
}
