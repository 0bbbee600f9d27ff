/*
 * Shows voters as rows of nickname plus avatar, taken straight from each VoteUserInfoBean with no
 * local lookup. Tapping a row first posts an EventBusBean carrying 834 on the default EventBus for
 * any subscriber. If the user has an id, it then passes that id and the adapter's context to
 * GetQRtypeUtils.queryFriendsByLo. The groupId and list setters only store their values; rows are
 * bound from the adapter's own data.
 */
package com.valsalio.didi.main.im.vote

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsalio.didi.R
import com.valsalio.didi.model.EventBusBean
import com.valsalio.didi.model.VoteOptionUserBean
import com.valsalio.didi.utils.GetQRtypeUtils
import com.valsalio.didi.utils.GlideUtils
import org.greenrobot.eventbus.EventBus

class VoteUserMsgAdapter(list: List<VoteUserInfoBean>) : BaseQuickAdapter<VoteUserInfoBean, BaseViewHolder>(R.layout.vote_user_msg_item, list) {
    private var mListener: ItemClickListener? = null
    var groupId = ""
    var lsit = arrayListOf<VoteUserInfoBean>()
   fun setGroupIdssad(groupId:String){
       this.groupId = groupId
   }
    fun setlsita(list: ArrayList<VoteUserInfoBean>) {
         this.lsit = list
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder?, item: VoteUserInfoBean?) {
        if (helper != null && item != null) {
            // These view ids come from com.vonechain.zhiyun.R, not com.valsalio.didi.R, so
            // vote_user_msg_item must define them under that package.
            helper.setText(com.vonechain.zhiyun.R.id.tv_user_name, item.userNickName)
            GlideUtils.load(helper.getView(com.vonechain.zhiyun.R.id.ci_user_header), item.userHeadImg)
            helper.itemView.setOnClickListener(View.OnClickListener {
                // The event is posted before the friend query starts, so it goes out on every tap,
                // whether or not the query runs.
                EventBus.getDefault().post(
                     EventBusBean(
                        834
                     )
                )
                // Users with a null id still trigger the event but skip the query.
                item.id?.let { GetQRtypeUtils.queryFriendsByLo(it, mContext) }
            })
        }
    }

    fun setItemClickListener(listener: ItemClickListener) {
        mListener = listener
    }

    fun interface ItemClickListener {
        fun onItemClick(uiMsg: VoteOptionUserBean?, position: Int)
    }

}
