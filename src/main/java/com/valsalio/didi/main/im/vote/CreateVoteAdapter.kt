/*
 * Binds each vote-form row to an editable text field and a delete icon. It reports icon taps and
 * every text change to the listener set through setItemClickListener. The activity uses these
 * callbacks to delete rows and to store typed text back into its own list.
 */
package com.valsalio.didi.main.im.vote

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsalio.didi.R
import com.valsalio.didi.utils.StringUtil

class CreateVoteAdapter(list: List<VoteItemBean>) :
    BaseQuickAdapter<VoteItemBean, BaseViewHolder>(R.layout.create_vote_item, list) {
    private var mListener: ItemClickListener? = null
    var size = 0

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        holder.setIsRecyclable(false) //不回收此ViewHolder
    }

    override fun convert(helper: BaseViewHolder?, item: VoteItemBean?) {
        if (helper == null||item==null) return
        helper!!.setGone(R.id.tv_vote_add, false)
        helper!!.setGone(R.id.tv_vote_content, true)
        // Tags the text field with the row's creation timestamp.
        helper.setTag(R.id.tv_vote_content,item.postion.toLong())

        // The delete icon shows its active image only when more than two rows exist, which matches
        // the activity's rule for allowing deletion.
        if (data.size-1>1){
            helper.setImageResource(R.id.tv_dosk_wj,R.mipmap.icon_vote_xz)
        }else{
            helper.setImageResource(R.id.tv_dosk_wj,R.mipmap.icon_vote_bkxz)
        }


        if (StringUtil.isNotEmptyOrNull(item!!.voteContent)){
            helper!!.setText(R.id.tv_vote_content, item!!.voteContent)
        }else{
            helper!!.setText(R.id.tv_vote_content, "")
        }




        // Reports the tap with the holder's position at tap time, not the position at bind time.
        helper.getView<ImageView>(R.id.tv_dosk_wj).setOnClickListener {
            mListener?.onItemClick(item, helper!!.position)
        }


        // Watchers are added, not replaced, on each bind. Holders kept out of recycling in
        // onBindViewHolder are not handed to other items with this watcher still attached.
        helper.getView<EditText>(R.id.tv_vote_content).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Stores the trimmed text on the bean, then passes the bean with the holder's
                // current position so the activity can write it into its list.
                item!!.voteContent = s.toString().trim()
                mListener!!.onItemTextChanged(item, helper!!.position)
            }
        })




    }


    fun setItemClickListener(listener: ItemClickListener?) {
        this.mListener = listener
    }


    fun updateItem(size: Int){

    }

    interface ItemClickListener {
        fun onItemClick(uiMsg: VoteItemBean?, position: Int)
        fun onItemTextChanged(uiMsg: VoteItemBean?, positon: Int)
    }
}
