/*
 * Shows a dark guide bubble, 200dp wide, anchored to a view, whose text is the tip passed in. It
 * inflates the guide layout, hands it to a QMUI popup whose background and border share one
 * colour, shows the popup, and then writes the tip into tv_sst.
 */
package com.valsalio.didi.view.helper

import android.view.LayoutInflater
import android.widget.PopupWindow
import android.widget.TextView
import com.valsalio.didi.R
import com.valsalio.didi.utils.UIUtils
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.popup.QMUIPopup
import com.qmuiteam.qmui.widget.popup.QMUIPopups
import android.view.View

class HomeGuidePopHelper {
    private var mPopWindow: QMUIPopup? = null
    fun showPopupWindow(view: View, tip: String) {
        // The layout is inflated with no parent, so the popup becomes its host.
        val dis = LayoutInflater.from(view.context).inflate(R.layout.layout_guide_disk_layout, null)
        // The popup is kept in mPopWindow, but this class exposes no way to dismiss it.
        mPopWindow = QMUIPopups.popup(
            view.context,
            QMUIDisplayHelper.dp2px(view.context, 200)
        )
            .borderWidth(UIUtils.dip2Px(0))
            .radius(UIUtils.dip2Px(6))
            .view(dis)
            .shadowInset(0)
            .onDismiss(PopupWindow.OnDismissListener {

            })
            .bgColorAttr(0)
            .bgColor(view.context.resources.getColor(R.color.color_333333))
            .shadow(false)
            .borderColor(view.context.resources.getColor(R.color.color_333333))
            .offsetX(UIUtils.dip2Px(30))
            .offsetYIfTop(90)
            .show(view)
        // Setting the text after show works because the popup hosts this same view instance, so
        // the change appears in place.
        val textView = dis.findViewById<TextView>(R.id.tv_sst)
        textView.text = tip
    }



}
