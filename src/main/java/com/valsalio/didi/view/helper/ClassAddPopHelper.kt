/*
 * Shows a three-row selection popup whose labels come from the caller's list, marks the row that
 * equals the current value, and reports the chosen label to a registered listener. showPopupWindow
 * keeps the list in popsName and the rows in fields. MenuClickListener reads those fields at click
 * time to pick a label by row index and recolour the rows. The listener is read only when a row is
 * clicked, so setOnItemClickListener can be called before or after the popup is shown. A
 * highlighted row has a color_f4f4f4 background and color_2F3CED text; the other rows are white
 * with color_e6000000 text.
 */
package com.valsalio.didi.view.helper

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.valsalio.didi.R
import com.valsalio.didi.utils.StringUtil
import com.valsalio.didi.utils.UIUtils
import com.qmuiteam.qmui.widget.popup.QMUIPopup
import com.qmuiteam.qmui.widget.popup.QMUIPopups

class ClassAddPopHelper{
    private var mPopWindow: QMUIPopup? = null
    private var  ll_tab_1: LinearLayout? = null
    private var  ll_tab_2: LinearLayout? = null
    private var  ll_tab_3: LinearLayout? = null
    private var  tab_1: TextView? = null
    private var  tab_2: TextView? = null
    private var  tab_3: TextView? = null
    private var mListener: onClickListener? = null

    /**
     * Holds the list passed to the last showPopupWindow call, not a copy. Clicks read indexes 0 to
     * 2 from it.
     */
    private var  popsName=ArrayList<String>()

    /**
     * pops needs at least three entries, because indexes 0 to 2 are read directly and a shorter
     * list throws IndexOutOfBoundsException. conet is the current value to highlight; if it is
     * empty or null, no row is highlighted.
     */
    fun showPopupWindow(
        view: View,
        conet:String,
        pops: ArrayList<String>
    ) {
        popsName=pops
        val contentView = LayoutInflater.from(view.context).inflate(
            R.layout.add_popup_class,
            null
        )
        // The second argument sets the popup width to 80dp. There is no arrow or shadow, and the
        // popup is nudged 10dp to the left.
        mPopWindow = QMUIPopups.popup(view.context,UIUtils.dip2Px(80))
            .borderWidth(UIUtils.dip2Px(0))
            .radius(UIUtils.dip2Px(6))
            .view(contentView)
            .arrow(false)
            .shadow(false)
            .offsetX(-UIUtils.dip2Px(10))
            .dimAmount(0.5f)
            .show(view)


        ll_tab_1=contentView.findViewById(R.id.ll_tab_1)
        ll_tab_2=contentView.findViewById(R.id.ll_tab_2)
        ll_tab_3=contentView.findViewById(R.id.ll_tab_3)

        // Each row is null-checked, so a layout missing a row id still works for the other rows.
        if (ll_tab_1 != null){
            ll_tab_1!!.setOnClickListener(MenuClickListener())
        }
        if (ll_tab_2 != null){
            ll_tab_2!!.setOnClickListener(MenuClickListener())
        }
        if (ll_tab_3 != null){
            ll_tab_3!!.setOnClickListener(MenuClickListener())
        }

        tab_1=contentView.findViewById(R.id.tv_tab1)
        tab_2=contentView.findViewById(R.id.tv_tab2)
        tab_3=contentView.findViewById(R.id.tv_tab3)

        // Labels are assigned by position, so row order follows list order.
        if (tab_1 != null){
            tab_1!!.text = pops[0]
        }
        if (tab_2 != null){
            tab_2!!.text = pops[1]
        }
        if (tab_3 != null){
            tab_3!!.text = pops[2]
        }



        // Highlight the tab matching the current selection
        if (StringUtil.isNotEmptyOrNull(conet)){
            // The three checks are independent and match exactly, with case counted. If conet
            // matches no label, the rows keep the colours from the layout. If labels repeat, the
            // later check wins: pops ["A","A","B"] with conet "A" runs both of the first two
            // branches, and row 2 ends up highlighted.
            if (conet.equals(pops[0])){
                if (ll_tab_1 != null){
                    ll_tab_1!!.setBackgroundColor(view.context.getColor(R.color.color_f4f4f4))
                }
                if (ll_tab_2 != null){
                    ll_tab_2!!.setBackgroundColor(view.context.getColor(R.color.white))
                }
                if (ll_tab_3 != null){
                    ll_tab_3!!.setBackgroundColor(view.context.getColor(R.color.white))
                }

                if (tab_1 != null){
                    tab_1!!.setTextColor(view.context.getColor(R.color.color_2F3CED))
                }
                if (tab_2 != null){
                    tab_2!!.setTextColor(view.context.getColor(R.color.color_e6000000))
                }
                if (tab_3 != null){
                    tab_3!!.setTextColor(view.context.getColor(R.color.color_e6000000))
                }
            }

            if (conet.equals(pops[1])){
                if (ll_tab_1 != null){
                    ll_tab_1!!.setBackgroundColor(view.context.getColor(R.color.white))
                }
                if (ll_tab_2 != null){
                    ll_tab_2!!.setBackgroundColor(view.context.getColor(R.color.color_f4f4f4))
                }
                if (ll_tab_3 != null){
                    ll_tab_3!!.setBackgroundColor(view.context.getColor(R.color.white))
                }

                if (tab_2 != null){
                    tab_2!!.setTextColor(view.context.getColor(R.color.color_2F3CED))
                }
                if (tab_1 != null){
                    tab_1!!.setTextColor(view.context.getColor(R.color.color_e6000000))
                }
                if (tab_3 != null){
                    tab_3!!.setTextColor(view.context.getColor(R.color.color_e6000000))
                }
            }
            if (conet.equals(pops[2])){
                if (ll_tab_1 != null){
                    ll_tab_1!!.setBackgroundColor(view.context.getColor(R.color.white))
                }
                if (ll_tab_2 != null){
                    ll_tab_2!!.setBackgroundColor(view.context.getColor(R.color.white))
                }
                if (ll_tab_3 != null){
                    ll_tab_3!!.setBackgroundColor(view.context.getColor(R.color.color_f4f4f4))
                }

                if (tab_3 != null){
                    tab_3!!.setTextColor(view.context.getColor(R.color.color_2F3CED))
                }
                if (tab_2 != null){
                    tab_2!!.setTextColor(view.context.getColor(R.color.color_e6000000))
                }
                if (tab_1 != null){
                    tab_1!!.setTextColor(view.context.getColor(R.color.color_e6000000))
                }
            }

        }



    }

    /**
     * Passing null clears the listener, and clicks then only dismiss the popup and recolour the
     * rows.
     */
    fun setOnItemClickListener(listener: onClickListener?) {
        mListener = listener
    }


    private inner class MenuClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            // The popup is dismissed before the listener runs, so a listener that opens another
            // popup is not covered by this one.
            if(null != mPopWindow) {
                mPopWindow!!.dismiss()
            }
            when (v.id) {
                // Sends the label at the clicked row's index, which is the text shown in that row.
                // Only background colours are changed here; text colours keep the values set when
                // the popup was shown.
                R.id.ll_tab_1-> {
                    if (mListener != null) {
                        mListener!!.onItemClick(popsName[0])
                    }
                    if (ll_tab_1!= null){
                        ll_tab_1!!.setBackgroundColor(v.context.getColor(R.color.color_f4f4f4))
                    }
                    if (ll_tab_2!= null){
                        ll_tab_2!!.setBackgroundColor(v.context.getColor(R.color.white))
                    }
                    if (ll_tab_3!= null){
                        ll_tab_3!!.setBackgroundColor(v.context.getColor(R.color.white))
                    }
                }
                R.id.ll_tab_2->{
                    if (mListener != null) {
                        mListener!!.onItemClick(popsName[1])
                    }
                    if (ll_tab_1!= null){
                        ll_tab_1!!.setBackgroundColor(v.context.getColor(R.color.white))
                    }
                    if (ll_tab_2!= null){
                        ll_tab_2!!.setBackgroundColor(v.context.getColor(R.color.color_f4f4f4))
                    }
                    if (ll_tab_3!= null){
                        ll_tab_3!!.setBackgroundColor(v.context.getColor(R.color.white))
                    }
                }
                R.id.ll_tab_3->{
                    if (mListener != null) {
                        mListener!!.onItemClick(popsName[2])
                    }
                    if (ll_tab_1!= null){
                        ll_tab_1!!.setBackgroundColor(v.context.getColor(R.color.white))
                    }
                    if (ll_tab_2!= null){
                        ll_tab_2!!.setBackgroundColor(v.context.getColor(R.color.white))
                    }
                    if (ll_tab_3!= null){
                        ll_tab_3!!.setBackgroundColor(v.context.getColor(R.color.color_f4f4f4))
                    }
                }

            }

        }
    }

    /**
     * Receives the label of the clicked row exactly as it appears in the list passed to
     * showPopupWindow.
     */
    interface onClickListener {
        fun onItemClick(uiMsg: String)
    }

}
