/*
 * Shows an orange guide bubble, 202dp wide, anchored to a view, with a fixed layout and no text
 * filled in. The screen behind is dimmed at 0.5. The bubble is shifted 20dp to the left, and its
 * border uses the background colour at zero width, so the border does not show.
 */
package com.valsalio.didi.view.helper

import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import com.valsalio.didi.R
import com.valsalio.didi.utils.UIUtils
import com.qmuiteam.qmui.widget.popup.QMUIPopup
import com.qmuiteam.qmui.widget.popup.QMUIPopups

class HomeGuidePopHelper1 {
    private var mPopWindow: QMUIPopup? = null
    fun showPopupWindow(view: View) {
        val dis =
            LayoutInflater.from(view.context).inflate(R.layout.layout_guide_disk_layout1, null)
        // The width uses UIUtils.dip2Px, where HomeGuidePopHelper uses QMUIDisplayHelper.dp2px for
        // the same conversion.
        mPopWindow = QMUIPopups.popup(view.context, UIUtils.dip2Px(202))
            .borderWidth(UIUtils.dip2Px(0))
            .radius(UIUtils.dip2Px(6))
            .view(dis)
            .shadowInset(0)
            .onDismiss(PopupWindow.OnDismissListener {

            })
            .bgColorAttr(0)
            .bgColor(view.context.resources.getColor(R.color.color_FF7F44))
            .shadow(false).dimAmount(0.5f)
            .borderColor(view.context.resources.getColor(R.color.color_FF7F44))
            .offsetX(-UIUtils.dip2Px(20))
            .offsetYIfTop(90)
            .show(view)
    }



}
