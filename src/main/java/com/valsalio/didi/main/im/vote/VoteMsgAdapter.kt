/*
 * Shows a vote's options inside a chat message in one of two modes chosen by setOption. Selection
 * mode shows a checked or unchecked icon for each option, based on isChoose. Results mode shows
 * vote counts, a percentage with a progress bar, and a horizontal row of voters built with
 * VoteUserAdapter. setShowOnlyCount can cap the number of rows shown, and setOptionMsgBodyBean
 * supplies the message body that results mode hands to every voter adapter. Each setter calls
 * notifyDataSetChanged, so all rows rebind with the new setting. Row taps go to the listener with
 * the option and its position.
 */
package com.valsalio.didi.main.im.vote

import android.view.View
import android.widget.ProgressBar

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsalio.didi.R
import com.valsalio.didi.model.MessageResponse
import com.valsalio.didi.model.VoteOptionMsgBean
import com.valsalio.didi.model.VoteOptionUserBean

class VoteMsgAdapter(list: List<VoteOptionMsgBean>) :
    BaseQuickAdapter<VoteOptionMsgBean, BaseViewHolder>(R.layout.vote_msg_item, list) {
    private var mListener: ItemClickListener? = null
    private var isTp = false
    private var mIsShowOnlyCount = false
    /**
     * Row cap, used by getItemCount only while mIsShowOnlyCount is true.
     */
    private var mCount = 5
    private var msgBodyBean: MessageResponse.MsgBodyBean? = null

    fun setShowOnlyThree(isShowOnlyThree: Boolean) {
        // Delegates to setShowOnlyCount with a fixed count of 5.
        setShowOnlyCount(isShowOnlyThree, 5)
    }

    fun setOption(option: Boolean) {
        isTp = option
        notifyDataSetChanged()
    }

    fun setOptionMsgBodyBean(msgBodyBean: MessageResponse.MsgBodyBean) {
        this.msgBodyBean = msgBodyBean;
        notifyDataSetChanged()
    }

    fun setShowOnlyCount(isShowOnlyThree: Boolean, count: Int) {
        mIsShowOnlyCount = isShowOnlyThree
        mCount = count
        notifyDataSetChanged()
    }

    // 当只需要显示n条数据，多了不显示的时候可以利用这一点实现，超过count条数据不显示后面的
    override fun getItemCount(): Int {
        // With the cap on and a count of 5, a list of 8 options reports 5 rows and a list of 3
        // reports 3.
        if (mIsShowOnlyCount) {
            if (super.getItemCount() > mCount) {
                return mCount;
            }
        }
        return super.getItemCount()
    }

    override fun convert(helper: BaseViewHolder?, item: VoteOptionMsgBean?) {
        if (helper == null || item == null) return


        helper!!.setText(R.id.tv_vote_add, item!!.optionContent)

        // Results mode hides the selection icon and shows the count and progress block.
        if (isTp) {
            helper!!.setGone(R.id.tv_dosk_wj, false)

            helper!!.setGone(R.id.ll_vote_jd, true)



            helper!!.setText(R.id.msg_vote_ps, item!!.chooseNum.toString() + "票")


            // A null percentage shows 0% with an empty bar. Otherwise the text shows the value and
            // the bar gets its integer value.
            if (item!!.percentage != null){
                helper!!.setText(R.id.msg_vote_jd, "${item!!.percentage}%")
                helper!!.getView<ProgressBar>(com.vonechain.zhiyun.R.id.progressBar).progress = (item!!.percentage?.toInt())!!
            }else{
                helper!!.setText(R.id.msg_vote_jd, "0%")
                helper!!.getView<ProgressBar>(com.vonechain.zhiyun.R.id.progressBar).progress = 0
            }




            val recyclerView = helper!!.getView<RecyclerView>(R.id.user_recyclerView)
            // A null voter list hides the voter row here. An empty list is hidden further down.
            val chooseList = item!!.chooseList
            if (chooseList != null) {

                var baseQuickAdapter: VoteUserAdapter

                var oarrayList = ArrayList<VoteOptionUserBean>()

                // With more than five voters, the first five are followed by a marker entry whose
                // userId is "-1". The first five are copied out of chooseList, so the marker goes
                // only into the copy and chooseList keeps its real voters.
                if (chooseList.size > 5){
                    val subList = ArrayList(chooseList.subList(0,5))
                    val voteOptionUserBean = VoteOptionUserBean()
                    voteOptionUserBean.userId = "-1"
                    subList.add(voteOptionUserBean)
                    oarrayList = ArrayList(subList)
                    baseQuickAdapter = VoteUserAdapter(oarrayList)
                    // msgBodyBean must be set through setOptionMsgBodyBean before results rows
                    // with voters bind, and optionId must be non-null, since both are read with
                    // !!.
                    baseQuickAdapter.setOptionMsgBodyBean(msgBodyBean!!)
                    baseQuickAdapter.setDOptionId(item!!.optionId!!)

                        // The voter adapter also receives the full voter list with marker entries
                        // removed. For example, eight voters display as five plus the marker,
                        // while setOarrayList receives all eight.
                        val oarrayList2 = item!!.chooseList!!.filter {
                            it.userId != "-1"
                        }

                        baseQuickAdapter.setOarrayList(ArrayList(oarrayList2))





                }else{
                    // Five or fewer voters are shown as a copy, with no marker added.
                    baseQuickAdapter = VoteUserAdapter(ArrayList(chooseList))
                    baseQuickAdapter.setOptionMsgBodyBean(msgBodyBean!!)
                    baseQuickAdapter.setDOptionId(item!!.optionId!!)

                    val oarrayList2 = item!!.chooseList!!.filter {
                        it.userId != "-1"
                    }
                    baseQuickAdapter.setOarrayList(ArrayList(oarrayList2))
                }


              if (item!!.chooseList!!.size>0){
                  recyclerView.visibility = View.VISIBLE
              }else{
                  recyclerView.visibility = View.GONE
              }



                // A new VoteUserAdapter is attached on each bind and laid out horizontally.
                recyclerView.layoutManager = LinearLayoutManager(this.mContext, LinearLayoutManager.HORIZONTAL, false)
                baseQuickAdapter.bindToRecyclerView(recyclerView)
            } else {
                recyclerView.visibility = View.GONE
            }



        } else {
            // Selection mode shows the icon, hides the results block, and picks the image from
            // isChoose.
            helper!!.setGone(R.id.tv_dosk_wj, true)

            helper!!.setGone(R.id.ll_vote_jd, false)

            if (item.isChoose) {
                helper!!.setImageResource(R.id.tv_dosk_wj, R.mipmap.msg_vote_xz)
            } else {
                helper!!.setImageResource(R.id.tv_dosk_wj, R.mipmap.msg_vote_wxz)
            }
        }




        // Whole-row taps report the option in both modes, with the position taken from the holder
        // at tap time.
        helper.itemView.setOnClickListener {
            mListener?.onItemClick(item, helper!!.position)
        }
    }

    /**
     * onClick callback
     */
    fun setItemClickListener(listener: ItemClickListener?) {
        this.mListener = listener
    }

    interface ItemClickListener {
        fun onItemClick(uiMsg: VoteOptionMsgBean, position: Int)
    }
}
