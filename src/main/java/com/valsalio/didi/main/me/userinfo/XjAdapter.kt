/*
 * Lists Administration contacts, one row each, showing avatar, name, post and
 * "company/department". Tapping a row calls GetQRtypeUtils.queryFriendsByLo with that contact's
 * userId as a string. Rows are bound only when both the holder and the item are non-null.
 */
package com.valsalio.didi.main.me.userinfo

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsalio.didi.R
import com.valsalio.didi.utils.GetQRtypeUtils
import com.valsalio.didi.utils.GlideUtils

class XjAdapter(list: List<Administration>) : BaseQuickAdapter<Administration, BaseViewHolder>(R.layout.item_xj_friends, list) {
    private var mListener: ItemClickListener? = null
    override fun convert(helper: BaseViewHolder?, item: Administration?) {
        if (helper != null && item != null) {
            // These ids come from com.vonechain.zhiyun.R while tv_compay_department comes from
            // com.valsalio.didi.R. All of them must exist in item_xj_friends.
            helper.setText(com.vonechain.zhiyun.R.id.tv_user_name, item.nickName)
            helper.setText(com.vonechain.zhiyun.R.id.tv_zhiwei, item.operatingPost)
            helper.setText(R.id.tv_compay_department, item.companyName + "/" + item.departmentName)
            GlideUtils.loadCircle(helper.getView(com.vonechain.zhiyun.R.id.ci_user_header), item.headImg)
            // The tap goes straight to queryFriendsByLo; mListener is not consulted here.
            helper.itemView.setOnClickListener { v ->
                //添加好友
                GetQRtypeUtils.queryFriendsByLo("${item.userId}", mContext)
            }
        }
    }


    /**
     * 设置监听事件
     */
    fun setItemClickListener(listener: ItemClickListener) {
        mListener = listener
    }

    /**
     * 定义一个监听回调接口
     */
    interface ItemClickListener {
        fun onItemClick(uiMsg: Administration, position: Int)
    }
}
