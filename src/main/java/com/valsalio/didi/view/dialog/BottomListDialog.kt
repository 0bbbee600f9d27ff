/*
 * A bottom popup that lists strings and reports which row was tapped. The constructor copies the
 * strings and keeps the caller's listener. onCreate, called by the popup base class, shapes the
 * root, makes cancel dismiss the popup, and gives the list to BottomListView.
 */
package com.valsalio.didi.view.dialog

import android.content.Context
import android.widget.AdapterView

import com.valsalio.didi.R
import com.valsalio.didi.view.item.BottomListView
import com.lxj.xpopup.core.BottomPopupView
import com.qmuiteam.qmui.layout.QMUILayoutHelper
import com.qmuiteam.qmui.layout.QMUILinearLayout
import com.qmuiteam.qmui.util.QMUIDisplayHelper

class BottomListDialog(context: Context, array: ArrayList<String>, itemClick: AdapterView.OnItemClickListener) :
    BottomPopupView(context) {


    private val mArray: ArrayList<String> = ArrayList()

    private var bottomListView: BottomListView? = null

    private var itemClickListener: AdapterView.OnItemClickListener? = null

    init {
        mArray.addAll(array)
        itemClickListener = itemClick
    }


    override fun getImplLayoutId(): Int {
        return R.layout.dialog_bottom_list_layout
    }

    override fun onCreate() {
        super.onCreate()
        // Rounds the root by 6 dp, converted to pixels for this screen, with the bottom side left
        // unrounded.
        findViewById<QMUILinearLayout>(R.id.root).setRadius(QMUIDisplayHelper.dp2px(context,6) ,QMUILayoutHelper.HIDE_RADIUS_SIDE_BOTTOM)
        bottomListView = findViewById(R.id.bottom_listView)
        bottomListView?.setCancelClick {
            dismiss()
        }

        // Each tap closes the popup first and then passes parent, view, position and id unchanged
        // to the caller's listener, if one is set.
        bottomListView?.setData(mArray) { parent, view, position, id ->
            dismiss()
            itemClickListener?.onItemClick(parent, view, position, id)
        }
    }
}
