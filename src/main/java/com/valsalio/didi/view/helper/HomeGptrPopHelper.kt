/*
 * Shows a QMUI list popup of GPT entries anchored to a view. Tapping an entry first requests a
 * common token, and once the token arrives it opens that entry's url, with the token attached, in
 * MyWebViewActivity. showPopupWindow is the only entry point. It records its arguments in the
 * public fields, builds a GptAdapter over a copy of the list, and wires a click handler that
 * dismisses the popup it creates afterwards.
 */
package com.valsalio.didi.view.helper

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.PopupWindow
import com.valsalio.didi.R
import com.valsalio.didi.help.BusinessTokenHelper
import com.valsalio.didi.help.OnCommonToken
import com.valsalio.didi.main.MyWebViewActivity
import com.valsalio.didi.main.im.adapter.GptAdapter
import com.valsalio.didi.main.kefu.GPTBean
import com.valsalio.didi.model.work.WorkItemTokenInfo
import com.valsalio.didi.utils.UIUtils
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.popup.QMUIPopup
import com.qmuiteam.qmui.widget.popup.QMUIPopups

class HomeGptrPopHelper {
    private var mPopWindow: QMUIPopup? = null
    /**
     * These fields are overwritten on every showPopupWindow call, so they hold the arguments of
     * the most recent call.
     */
    var mview: View? = null
    var mContext:Context?=null
    var chatGptBean:ArrayList<GPTBean>?=null


    fun showPopupWindow(
        mContext: Context,
        view: View,
        chatGptBean: ArrayList<GPTBean>
    ) {
        this.mview = view
        this.mContext = mContext
        this.chatGptBean = chatGptBean
        this.mContext = mContext
        // Declared before the listener so the lambda can capture it. It is assigned by the
        // listPopup call below, and clicks can only happen after show, so dismiss sees the real
        // popup.
        var mNormalPopup: QMUIPopup? = null


        // The adapter gets this copy, but the click handler indexes the caller's chatGptBean.
        // Positions match only while the caller leaves that list unchanged after showing.
        val areas: ArrayList<GPTBean> = ArrayList()
        areas.addAll(chatGptBean)

        val adapter: BaseAdapter =
            GptAdapter(areas)
        val onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id ->
                BusinessTokenHelper.getCommonToken(mContext, 0, object : OnCommonToken{
                    override fun onSuccess(token: WorkItemTokenInfo) {
                        val intent = Intent(mContext, MyWebViewActivity::class.java)
                        intent.putExtra("url",
                            chatGptBean[position].url+"?token="+token.token)
                        intent.putExtra("is_go_back", 1)
                        mContext.startActivity(intent)
                        // Dismissal happens only inside onSuccess, so the popup stays open until a
                        // token is delivered.
                        mNormalPopup?.dismiss()
                    }
                }


                )

            }

        val maxWidth: Int = QMUIDisplayHelper.dp2px(mContext, 100)
        // The popup is 170dp wide with a maximum height of 340dp, and the adapter and click
        // listener are handed over here.
        mNormalPopup = QMUIPopups.listPopup(
            mContext,
            QMUIDisplayHelper.dp2px(mContext, 170),
            QMUIDisplayHelper.dp2px(mContext, 340),
            adapter,
            onItemClickListener
        )
            .preferredDirection(0)
            .animStyle(0)
            .shadow(true)
            .borderColor(view.context.resources.getColor(R.color.color_DCDCDC))
            .radius(QMUIDisplayHelper.dp2px(mContext, 6))
            .offsetX(UIUtils.dip2Px(28))
            .dimAmount(0.5f)
            .offsetYIfTop(QMUIDisplayHelper.dp2px(mContext, 18))
            .onDismiss(PopupWindow.OnDismissListener {

            }).show(view)
    }



}
