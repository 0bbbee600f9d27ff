/*
 * Shows a dark, borderless tooltip popup next to a view, with the given text placed in the tv_sst
 * field of the inflated layout. Each call creates a new popup and stores it in mPopWindow.
 */
package com.valsalio.didi.view.helper

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.valsalio.didi.R
import com.valsalio.didi.utils.UIUtils
import com.qmuiteam.qmui.widget.popup.QMUIPopup
import com.qmuiteam.qmui.widget.popup.QMUIPopups

class DiskTipsPopHelper{
    private var mPopWindow: QMUIPopup? = null

    fun showPopupWindow(
        view: View,
        tip: String
    ) {



        // The horizontal offset is converted from 48dp, but offsetYIfTop receives 90 as a raw
        // pixel value. The onDismiss callback is empty, so dismissing the popup triggers nothing.
        val contentView = LayoutInflater.from(view.context).inflate(
            R.layout.layout_tips_disk_layout,
            null
        )
        // Background and border both use color_333333, so the border does not show
        // against the fill.
        mPopWindow = QMUIPopups.popup(view.context)
            .borderWidth(UIUtils.dip2Px(0))
            .radius(UIUtils.dip2Px(6))
            .view(contentView)
            .shadowInset(0)
            .onDismiss {

            }
            .bgColorAttr(0)
            .bgColor(view.context.resources.getColor(R.color.color_333333))
            .shadow(false)
            .borderColor(view.context.resources.getColor(R.color.color_333333))
            .offsetX(UIUtils.dip2Px(48))
            .offsetYIfTop(90)
            .show(view)
        // The text is set after show, and the view is looked up in the same inflated layout that
        // the popup displays.
        val textView=contentView.findViewById<TextView>(R.id.tv_sst)
        textView.setText(tip)

    }



}
