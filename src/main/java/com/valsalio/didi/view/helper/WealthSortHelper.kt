/*
 * Shows a popup anchored to the given view, using the wealth-disk layout with a blue background
 * and border, no shadow, a 48 dp left offset and half-strength dimming. Its close image dismisses
 * the popup stored from the same call.
 */
package com.valsalio.didi.view.helper

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import com.valsalio.didi.R
import com.valsalio.didi.utils.UIUtils
import com.qmuiteam.qmui.widget.popup.QMUIPopup
import com.qmuiteam.qmui.widget.popup.QMUIPopups

class WealthSortHelper {
    /**
     * Replaced on each showPopupWindow call, so the close button only dismisses the latest popup.
     */
    private var mPopWindow: QMUIPopup? = null

    fun showPopupWindow(view: View) {
        val contentView = LayoutInflater.from(view.getContext())
            .inflate(R.layout.layout_wealth_disk_layout, null)
        mPopWindow = QMUIPopups.popup(view.getContext())
            .borderWidth(UIUtils.dip2Px(0))
            .radius(UIUtils.dip2Px(6)).view(contentView)
            .shadowInset(0)
            .bgColorAttr(0)
            .bgColor(view.context.resources.getColor(R.color.color_198BFF))
            .shadow(false)
            .borderColor(view.context.resources.getColor(R.color.color_198BFF))
            .offsetX(-UIUtils.dip2Px(48))
            .dimAmount(0.5f)
            .offsetYIfTop(90)
            .show(view)
        var button = contentView.findViewById<ImageView>(R.id.iv_close_disk_gudie)
        button.setOnClickListener {
            mPopWindow?.dismiss()
        }
    }
}
