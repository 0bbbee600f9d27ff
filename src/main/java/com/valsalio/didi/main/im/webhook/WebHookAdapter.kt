/*
 * Binds BotDetailDB records into web_hook_item rows showing the name, passed through
 * KeyWordUtil.matcherSearchKeyWord with the search text, plus the icon and a "由…添加" attribution.
 * setSearchText rebinds every row via notifyDataSetChanged. Row taps reach onItemClick and
 * img_right taps reach onItemClick1; with no listener set, taps are ignored.
 */
package com.valsalio.didi.main.im.webhook

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsalio.didi.R
import com.valsalio.didi.db.BotDetailDB
import com.valsalio.didi.utils.GlideUtils
import com.valsalio.didi.utils.KeyWordUtil
import com.valsalio.didi.utils.StringUtil

class WebHookAdapter(list: List<BotDetailDB>) :
    BaseQuickAdapter<BotDetailDB, BaseViewHolder>(R.layout.web_hook_item, list) {
    var mSearchText = ""

    fun setSearchText(searchText: String) {
        mSearchText = searchText
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder?, item: BotDetailDB?) {
        if(helper!=null) {
            //昵称搜索
            helper.setText(
                R.id.tv_name,
                KeyWordUtil.matcherSearchKeyWord(
                    item!!.botName,
                    mSearchText
                )
            )
            // Attribution prefers botInviter and falls back to botCreator only when StringUtil
            // reports the inviter as empty or null.
            if(StringUtil.isNotEmptyOrNull(item.botInviter)){
                helper.setText(R.id.tv_zhiwei, "由${item.botInviter}添加")
            }else{
                helper.setText(R.id.tv_zhiwei, "由${item.botCreator}添加")
            }
            // img_right is always visible here, so its tap handler below can be reached on every
            // row.
            helper.setGone(R.id.img_right,true)
            GlideUtils.loadBot(
                helper.getView(R.id.iv_person_img),
                item.botIcon
            )
            // helper.position is read when the tap happens, not when the row is bound.
            helper.itemView.setOnClickListener {
                mListener?.let {
                    mListener?.onItemClick(item, helper.position)
                }
            }
            helper.getView<ImageView>(R.id.img_right).setOnClickListener {
                mListener?.let {
                    mListener?.onItemClick1(item, helper.position)
                }
            }
        }
    }

    private var mListener: ItemClickListener? = null

    interface ItemClickListener {
        fun onItemClick(uiMsg: BotDetailDB, position: Int)
        fun onItemClick1(uiMsg: BotDetailDB, position: Int)
    }

    fun setItemClickListener(listener: ItemClickListener) {
        mListener = listener
    }
}
