/*
 * Shows a dimmed customer-service popup menu anchored to a given view and sends taps on its rows
 * to a support chat, a suggestion page reached through a business token, or an in-app help web
 * page. showPopupWindow builds and shows the popup, hides rows based on the stored user id and
 * customerAttr, and gives each row an inner listener. That listener dismisses the shared
 * mPopWindow first and then reads the stored user again, so the URLs used are the ones saved at
 * tap time, not those saved when the menu opened.
 */
package com.valsalio.didi.view.helper

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.valsalio.didi.R
import com.valsalio.didi.help.BusinessTokenHelper
import com.valsalio.didi.main.MyWebViewActivity
import com.valsalio.didi.main.im.ConversationActivity
import com.valsalio.didi.main.im.message.ChatManager
import com.valsalio.didi.model.Conversation
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.utils.UIUtils
import com.qmuiteam.qmui.widget.popup.QMUIPopup
import com.qmuiteam.qmui.widget.popup.QMUIPopups

class HomeCustomerPopHelper {
    private var mPopWindow: QMUIPopup? = null
    var mview: View? = null// 传进来的view


    /**
     * Each call builds a new popup and overwrites mPopWindow. The anchor's context must be an
     * Activity, because the row actions cast it to one.
     */
    fun showPopupWindow(view: View) {
        mview = view
        val rootView = LayoutInflater.from(view.context).inflate(R.layout.customer_popup_main, null)
        // Moved 28 dp to the right of the anchor, unlike the add menu, with the window behind
        // dimmed to half.
        mPopWindow = QMUIPopups.popup(view.context)
            .borderWidth(UIUtils.dip2Px(0))
            .radius(UIUtils.dip2Px(6))
            .view(rootView)
            .shadow(false)
            .borderColor(view.context.resources.getColor(R.color.color_F2F2F2))
            .offsetX(UIUtils.dip2Px(28))
            .dimAmount(0.5f)
            .show(view)
        var llIm = rootView.findViewById<LinearLayout>(R.id.ll_tab_1)
        var llMeet = rootView.findViewById<LinearLayout>(R.id.ll_tab_2)
        var llSan = rootView.findViewById<LinearLayout>(R.id.ll_tab_3)
        var llTab4 = rootView.findViewById<LinearLayout>(R.id.ll_tab_4)
        var llTab5 = rootView.findViewById<LinearLayout>(R.id.ll_tab_5)
        var llTab7 = rootView.findViewById<LinearLayout>(R.id.ll_tab_7)
        var llTab6 = rootView.findViewById<LinearLayout>(R.id.ll_tab_6)
        // A stored user id of exactly "1" hides the ll_tab_4 row along with its separator line.
        if (SpUtil.getUserId() == "1") {
            llTab4.visibility = View.GONE
            rootView.findViewById<TextView>(R.id.ll_tab_4_line).visibility = View.GONE
        }
        llIm.setOnClickListener(MenuClickListener())
        llMeet.setOnClickListener(MenuClickListener())
        llSan.setOnClickListener(MenuClickListener())
        llTab4.setOnClickListener(MenuClickListener())
        llTab5.setOnClickListener(MenuClickListener())
        llTab7.setOnClickListener(MenuClickListener())
        llTab6.setOnClickListener(MenuClickListener())
        val userBean = SpUtil.readUserBean()
        //客服是否显示
        if (userBean.customerAttr != null) {
            val customerAttrBean = userBean.customerAttr!!
            if (customerAttrBean.suggestedShow == 1) {
                llSan.visibility = View.VISIBLE
                rootView.findViewById<View>(R.id.ll_tab_5_line).visibility = View.VISIBLE
            } else {
                llSan.visibility = View.GONE
                rootView.findViewById<View>(R.id.ll_tab_5_line).visibility = View.GONE
            }
        } else {
            llSan.visibility = View.GONE
            rootView.findViewById<View>(R.id.ll_tab_5_line).visibility = View.GONE
        }

    }

    private inner class MenuClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            mPopWindow?.dismiss()
            when (v.id) {
                R.id.ll_tab_3 -> {
                    // The chat target id is read from ChatManager's superAdmin value at tap time.
                    val intent = ConversationActivity.buildConversationIntent(
                        v.context, Conversation.ConversationType.Single, "星桥客服",
                                ChatManager.Instance().superAdmin, ""
                    )
                    (v.context as Activity).startActivity(intent)
                }
                R.id.ll_tab_4 -> {
                    val userBean = SpUtil.readUserBean()
                    // Passes suggestedUrl, or null when customerAttr is missing, to
                    // BusinessTokenHelper along with false and two empty strings.
                    BusinessTokenHelper.getOtherAppToken(
                        v.context,
                            if (userBean.customerAttr == null) null else userBean.customerAttr!!.suggestedUrl,
                        false, "", ""
                    )
                }
                R.id.ll_tab_7 -> {
                    val userBean = SpUtil.readUserBean()
                    // Without customerAttr the tap only closes the popup. With it, helpCenterUrl
                    // is passed as the url extra, and that value may itself be null.
                    if (userBean.customerAttr != null) {
                        val intent = Intent(v.context, MyWebViewActivity::class.java)
                        intent.putExtra(
                                "url",
                                if (userBean.customerAttr == null) null else userBean.customerAttr!!.helpCenterUrl
                        )
                        (v.context as Activity).startActivity(intent)
                    }
                }
            }
        }

    }
}
