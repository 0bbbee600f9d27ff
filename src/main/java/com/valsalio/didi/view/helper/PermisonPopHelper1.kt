/*
 * Shows the same blue permission bubble as PermisonPopHelper, adds a 0.5 dim behind it, and puts
 * the caller's text sd into tv_aad. dis closes the popup most recently stored in mPopWindow.
 */
package com.valsalio.didi.view.helper

import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import com.valsalio.didi.R
import com.valsalio.didi.utils.UIUtils
import com.qmuiteam.qmui.widget.popup.QMUIPopup
import com.qmuiteam.qmui.widget.popup.QMUIPopups

class PermisonPopHelper1 {

    private var mPopWindow: QMUIPopup? = null


    /**
     * Each call replaces mPopWindow, so an earlier popup can no longer be dismissed through dis.
     */
    fun showPopupWindow(view: View, sd: String) {
        val dis = LayoutInflater.from(view.context).inflate(R.layout.layout_permsion_layout, null)
        mPopWindow = QMUIPopups.popup(
            view.context,
        )
            .borderWidth(UIUtils.dip2Px(0))
            .preferredDirection(0)
            .radius(UIUtils.dip2Px(6))
            .view(dis)
            .shadowInset(0).dimAmount(0.5f)
            .onDismiss(PopupWindow.OnDismissListener {

            })
            .bgColorAttr(0)
            .bgColor(view.context.resources.getColor(R.color.color_198BFF))
            .shadow(false)
            .borderColor(view.context.resources.getColor(R.color.color_198BFF))
            .offsetX(-UIUtils.dip2Px(48))
            .offsetYIfTop(90)
            .show(view)
        // Filled after show. This works because the popup hosts this same inflated view, so the
        // text updates in place.
        val textView = dis.findViewById<TextView>(R.id.tv_aad)
        textView.text = sd
    }

    /**
     * Nothing happens if showPopupWindow has not run yet, because mPopWindow is still null.
     */
    fun dis() {
        mPopWindow?.dismiss()
    }
}
