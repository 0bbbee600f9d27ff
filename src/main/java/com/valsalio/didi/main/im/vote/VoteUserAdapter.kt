/*
 * Binds the users who chose one vote option into circular avatar cells, and draws an entry whose
 * userId is "-1" as a "more" icon instead. Callers feed in the option id, the vote message body
 * and the full user list through the three setters, and each setter triggers a full rebind. The
 * message body supplies the group id for the avatar fallback lookup. All three values are handed
 * to VoteUserSheetDialog when any cell is tapped.
 */
package com.valsalio.didi.main.im.vote

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsalio.didi.R
import com.valsalio.didi.db.GroupMemberDB
import com.valsalio.didi.db.MessageDBDao
import com.valsalio.didi.main.im.message.ChatManager
import com.valsalio.didi.model.MessageResponse
import com.valsalio.didi.model.VoteOptionUserBean
import com.valsalio.didi.utils.GlideUtils

class VoteUserAdapter(list: List<VoteOptionUserBean>) : BaseQuickAdapter<VoteOptionUserBean, BaseViewHolder>(R.layout.vote_user_item, list) {
    private var mIsShowOnlyCount = false
    private var mListener: ItemClickListener? = null
    private val mCount = 5
    private var isTp = false
    var optionId: String? = null
    private var msgBodyBean: MessageResponse.MsgBodyBean? = null
    var arrayList = arrayListOf<VoteOptionUserBean>()


    fun setDOptionId(optionId: String) {
        this.optionId = optionId
        notifyDataSetChanged()
    }

    fun setOptionMsgBodyBean(msgBodyBean: MessageResponse.MsgBodyBean) {
        this.msgBodyBean = msgBodyBean
        notifyDataSetChanged()
    }

    fun setOarrayList(arrayList: ArrayList<VoteOptionUserBean>) {
        this.arrayList = arrayList
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // When count-only mode is on, at most mCount rows are reported. With 8 users and mCount 5,
        // five cells are drawn; otherwise every item is shown.
        if (mIsShowOnlyCount && super.getItemCount() > mCount) {
            return mCount
        }
        return super.getItemCount()
    }

    override fun convert(helper: BaseViewHolder?, item: VoteOptionUserBean?) {
        if (helper != null && item != null) {
            if (item.userId == "-1") {
                helper.setImageResource(R.id.tv_dosk_wj, R.mipmap.xxhdpi_more)
            } else {
                // Prefer the friend's avatar, then the group member's avatar
                val list = ChatManager.Instance().contactFriends.filter { it.friendId == item.userId }
                if (list.isNotEmpty()) {
                    GlideUtils.loadCircle(helper.getView(R.id.tv_dosk_wj), list[0].friendHeadImg, R.mipmap.icon_image_placeholder)
                } else {
                    // This is the fallback when no friend matches: the member is looked up in the
                    // local group-member table under the message's group id. The !! requires every
                    // item other than "-1" to carry a non-null userId.
                    val loadGroupMemberById: GroupMemberDB? = MessageDBDao().loadGroupMemberById("" + msgBodyBean?.groupId, item.userId!!)
                    // With no friend and no member row, an empty URL is passed, so only the
                    // placeholder image shows.
                    if (loadGroupMemberById != null) GlideUtils.loadCircle(helper.getView(R.id.tv_dosk_wj), loadGroupMemberById.userHeadImg, R.mipmap.icon_image_placeholder) else
                        GlideUtils.loadCircle(helper.getView(R.id.tv_dosk_wj), "", R.mipmap.icon_image_placeholder)
                }
            }

            helper.itemView.setOnClickListener(View.OnClickListener {
                // The sheet receives arrayList, the list given to setOarrayList, not the adapter's
                // own rows, together with the current msgBodyBean and optionId.
                VoteUserSheetDialog(mContext, arrayList, msgBodyBean, optionId, object : VoteUserSheetDialog.ChangeText {
                    override fun onTextChange(optionName: String) {
                    }
                }).apply {
                    // Outside taps do not close the sheet, so it has to be dismissed from within.
                    setCanceledOnTouchOutside(false)
                    show()
                }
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
