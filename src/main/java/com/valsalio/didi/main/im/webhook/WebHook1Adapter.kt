/*
 * Binds WebHookBean rows into web_hook_item1 items: the bot name, passed through
 * KeyWordUtil.matcherSearchKeyWord with the current search text, plus the icon, the source line
 * and two buttons whose visibility depends on group state and ownership. setSearchText and setsfd
 * store display state and then call notifyDataSetChanged, so every row is rebound through convert
 * with the new values. Row taps and btn_jxz taps go to the ItemClickListener from
 * setItemClickListener; with no listener set, taps do nothing.
 */
package com.valsalio.didi.main.im.webhook

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsalio.didi.R
import com.valsalio.didi.utils.GlideUtils
import com.valsalio.didi.utils.KeyWordUtil
import com.valsalio.didi.utils.SpUtil
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton

class WebHook1Adapter(list: MutableList<WebHookBean>) :
    BaseQuickAdapter<WebHookBean, BaseViewHolder>(R.layout.web_hook_item1, list) {
    var mSearchText = ""
    var authStatus = 1
    var forbiddenWordsStatus = 1
    var groupType = 1

    fun setSearchText(searchText: String) {
        mSearchText = searchText
        notifyDataSetChanged()
    }
     /**
      * Sets all three status values together and rebinds once, so rows never mix old and new
      * values.
      */
     fun setsfd(authStatus :Int,forbiddenWordsStatus:Int,groupType:Int){
      this.forbiddenWordsStatus = forbiddenWordsStatus
      this.authStatus = authStatus
      this.groupType = groupType
         notifyDataSetChanged()
     }
    override fun convert(helper: BaseViewHolder?, item: WebHookBean?) {
        if(helper!=null) {
            //昵称搜索
            helper.setText(
                R.id.tv_name,
                KeyWordUtil.matcherSearchKeyWord(
                    item!!.botName,
                    mSearchText
                )
            )
            helper.setGone(R.id.img_right,false)
            // btn_jxz is shown by default and hidden only when groupType is 1 and either
            // authStatus is 3 or forbiddenWordsStatus is 1. For example, groupType 1, authStatus 2
            // and forbiddenWordsStatus 0 leave it shown, while groupType 2 always shows it.
            helper.setGone(R.id.btn_jxz,true)
            if(groupType == 1){
                if(authStatus == 3 || forbiddenWordsStatus == 1){
                    helper.setGone(R.id.btn_jxz,false)
                }
            }
            GlideUtils.loadBot(
                helper.getView(R.id.iv_person_img),
                item.botIcon
            )
            helper.setText(R.id.tv_zhiwei, "由${item.botSource}制作")
            helper.setGone(R.id.btn_wtjd,false)
            // btn_wtjd is shown only on bots whose botSourceId matches the stored user id.
            if(item.botSourceId == SpUtil.getUserId()){
                helper.setGone(R.id.btn_wtjd,true)
            }
            helper.itemView.setOnClickListener {
                mListener?.let {
                    mListener?.onItemClick(item, helper.position)
                }
            }
            helper.getView<QMUIRoundButton>(R.id.btn_jxz).setOnClickListener {
                mListener?.let {
                    mListener?.onItemClick1(item, helper.position)
                }
            }
        }
    }

    private var mListener: ItemClickListener? = null

    interface ItemClickListener {
        fun onItemClick(uiMsg: WebHookBean, position: Int)
        fun onItemClick1(uiMsg: WebHookBean, position: Int)
    }

    fun setItemClickListener(listener: ItemClickListener) {
        mListener = listener
    }
}
