/*
 * Shows a QMUI list popup of Menus anchored to a view. Tapping an item opens that item's menuValue
 * in MyWebViewActivity and closes the popup, with no token request. showPopupWindow copies the
 * list into a Menu1Adapter and chooses the popup width from the menu name lengths before showing.
 */
package com.valsalio.didi.view.helper

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.PopupWindow
import com.valsalio.didi.R
import com.valsalio.didi.main.MyWebViewActivity
import com.valsalio.didi.main.im.adapter.Menu1Adapter
import com.valsalio.didi.main.kefu.Menus
import com.valsalio.didi.view.dialog.ShowBottomListDialog
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.popup.QMUIPopup
import com.qmuiteam.qmui.widget.popup.QMUIPopups

class  HomeGroupMenPopHelper {
    private var mPopWindow: QMUIPopup? = null
    var mview: View? = null
    var mContext: Context? = null
     var popItem: ArrayList<Menus>? = null
    val onItemClick: ShowBottomListDialog.OnItemClick? = null

    /**
     * Each call builds and shows a new popup and stores view and context in the fields. The click
     * handler reads the caller's popItem by position while the adapter holds a copy, so the caller
     * must not change popItem while the popup is open.
     */
    fun showPopupWindow(
        mContext: Context,
        view: View,
        popItem: ArrayList<Menus>
    ) {
        this.mview = view
        this.mContext = mContext
        // Kept nullable and assigned after the listener so the click lambda can dismiss the popup
        // created further down.
        var mNormalPopup: QMUIPopup? = null
        val menus: ArrayList<Menus> = ArrayList()
        menus.addAll(popItem)

        val adapter: BaseAdapter =
            Menu1Adapter(
                menus
            )
        val onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id ->
                val intent = Intent(mContext, MyWebViewActivity::class.java)
                // menuValue is passed through unchanged as the url, and no token or other extra is
                // added.
                intent.putExtra("url", popItem.get(position).menuValue)
                mContext.startActivity(intent)
                mNormalPopup?.dismiss()
            }

        val maxWidth: Int = QMUIDisplayHelper.dp2px(mContext, 100)
        // widen the popup when any menu name is longer than two characters
        var widthFlag = 0
        // Length counts UTF-16 chars. Names ["A","Bc"] leave the flag at 0, giving 68dp, while
        // ["Abc"] sets it to 2, giving 100dp. An empty list also gives 68dp.
        for (menu in popItem){
            if (menu.menuName.length>2){
                widthFlag = 2
            }
        }
        // The height is capped at 340dp. Unlike the GPT popup this one sets no offsetX or
        // dimAmount.
        mNormalPopup = QMUIPopups.listPopup(
            mContext,
            if (widthFlag==2)QMUIDisplayHelper.dp2px(mContext, 100)else QMUIDisplayHelper.dp2px(mContext, 68),
            QMUIDisplayHelper.dp2px(mContext, 340),
            adapter,
            onItemClickListener
        )
            .preferredDirection(0)
            .animStyle(0)
            .shadow(true)
            .borderColor(view.context.resources.getColor(R.color.color_DCDCDC))
            .radius(QMUIDisplayHelper.dp2px(mContext, 6))
            .offsetYIfTop(QMUIDisplayHelper.dp2px(mContext, 18))
            .onDismiss(PopupWindow.OnDismissListener {

            }).show(view)
    }


    private fun MenuClick(position: Int) {
    }

}
