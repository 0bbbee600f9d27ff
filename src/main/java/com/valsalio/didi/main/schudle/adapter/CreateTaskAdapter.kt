/*
 * Renders an editable list of CreateTaskBean entries, each with a numbered header, a name input,
 * and rows for choosing an owner, a deadline and a reminder. The adapter only reflects bean state
 * and forwards user actions through ItemClickListener, passing the bean and the holder's position.
 * The host is expected to do the choosing, write the result into the bean and refresh the list.
 * Name edits are written straight back into the bean by a TextWatcher before the listener is told.
 */
package com.valsalio.didi.main.schudle.adapter

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsalio.didi.R
import com.valsalio.didi.main.schudle.model.CreateTaskBean
import com.valsalio.didi.utils.GlideUtils
import com.valsalio.didi.utils.StringUtil

class CreateTaskAdapter(list: List<CreateTaskBean>):BaseQuickAdapter<CreateTaskBean, BaseViewHolder>(R.layout.create_task_item,list) {

    /**
     * Marks each holder as non-recyclable after binding, so the RecyclerView does not return it to
     * the pool for reuse with another item, and the TextWatcher added in convert stays attached to
     * the bean it was created for.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        holder.setIsRecyclable(false)
    }
    override fun convert(helper: BaseViewHolder?, item: CreateTaskBean?) {
        if (helper!=null&&item!=null){
            // setGone with true makes a view visible and with false makes it gone, so the add view
            // is hidden and the content title is shown.
            helper.setGone(R.id.tv_vote_add,false)
            helper.setGone(R.id.tv_vote_content,true)

            helper.setTag(R.id.tv_vote_content,item.postion)
            // The icon image depends on list size: more than one entry shows icon_vote_xz and a
            // single entry shows icon_vote_bkxz. The click handler below is attached in both
            // cases.
            if (data.size>1) {
                helper.setImageResource(R.id.tv_dosk_wj, R.mipmap.icon_vote_xz)
            }else{
                helper.setImageResource(R.id.tv_dosk_wj, R.mipmap.icon_vote_bkxz)
            }
            // Titles are numbered from 1, so the row at position 0 reads "任务1".
            helper.setText(R.id.tv_vote_content,"任务"+(helper.position+1).toString())

            // Each picker row shows the bean's value in dark text when it is set, and otherwise
            // shows the placeholder "请选择" in light grey. For the owner row, the avatar loaded from
            // item.img and the hyms_add view are shown only while a name exists.
            if (StringUtil.isNotEmptyOrNull(item.dutyName)){
                helper.setText(com.vonechain.zhiyun.R.id.q_tv_num,item.dutyName)
                helper.setTextColor(com.vonechain.zhiyun.R.id.q_tv_num,mContext.getColor(R.color.color_333333))
                GlideUtils.load(helper.getView<ImageView>(com.vonechain.zhiyun.R.id.iv_avater_hyms),item.img)
                helper.setGone(com.vonechain.zhiyun.R.id.iv_avater_hyms,true)
                helper.setGone(com.vonechain.zhiyun.R.id.hyms_add,true)
            }else{
                helper.setGone(com.vonechain.zhiyun.R.id.iv_avater_hyms,false)
                helper.setGone(com.vonechain.zhiyun.R.id.hyms_add,false)
                helper.setText(com.vonechain.zhiyun.R.id.q_tv_num,"请选择")
                helper.setTextColor(com.vonechain.zhiyun.R.id.q_tv_num,mContext.getColor(R.color.color_CCCCCC))
            }
            // The deadline value is endTime, even though it is shown in the view with id
            // tv_start_time.
            if (StringUtil.isNotEmptyOrNull(item.endTime)){
                helper.setText(com.vonechain.zhiyun.R.id.tv_start_time,item.endTime)
                helper.setTextColor(com.vonechain.zhiyun.R.id.tv_start_time,mContext.getColor(R.color.color_333333))
            }else{
                helper.setText(com.vonechain.zhiyun.R.id.tv_start_time,"请选择")
                helper.setTextColor(com.vonechain.zhiyun.R.id.tv_start_time,mContext.getColor(R.color.color_CCCCCC))
            }
            // An unset reminder falls back to a fixed label; only the text changes, not the color.
            if (StringUtil.isNotEmptyOrNull(item.remindTypeLabe)){
                helper.setText(com.vonechain.zhiyun.R.id.tv_tix,item.remindTypeLabe)
            }else{
                helper.setText(com.vonechain.zhiyun.R.id.tv_tix,"5分钟前")
            }

            // setSelection with the name's length puts the cursor at the end of the text; the
            // non-null assertion relies on the isNotEmptyOrNull check just above.
            if (StringUtil.isNotEmptyOrNull(item.name)){
                helper.setText(com.vonechain.zhiyun.R.id.input_adress,item.name)
                helper.getView<EditText>(com.vonechain.zhiyun.R.id.input_adress).setSelection(item.name!!.length)
            }else{
                // The field is cleared explicitly rather than left untouched, so a rebind never
                // shows a previous value.
                helper.setText(com.vonechain.zhiyun.R.id.input_adress,"")
            }

            // helper.position is read inside the lambda, so the position reported is the one at
            // click time, not at bind time.
            helper.getView<ImageView>(R.id.tv_dosk_wj).setOnClickListener {
                if (mListener!=null){
                    mListener!!.onItemClick(item,helper.position)
                }
            }

            // Stores the trimmed text into item.name, then notifies the listener. Unlike the click
            // handlers, this calls mListener without a null check, so a listener must be set
            // before any text change reaches this watcher.
            helper.getView<TextView>(com.vonechain.zhiyun.R.id.input_adress).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    item.name = s.toString().trim()
                    mListener!!.onItemTextChanged(item,helper.position)
                }
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }
            })

            // The three picker rows only report taps; choosing the value and writing it into the
            // bean is left to the listener.
            helper.getView<LinearLayout>(com.vonechain.zhiyun.R.id.ll_hymsr).setOnClickListener {
                if (mListener!=null){
                    mListener!!.onItemChooseFzr(item,helper.position)
                }
            }

            helper.getView<LinearLayout>(com.vonechain.zhiyun.R.id.ll_start_time).setOnClickListener {
                if (mListener!=null){
                    mListener!!.onItemChooseJzsj(item,helper.position)
                }
            }

            helper.getView<LinearLayout>(com.vonechain.zhiyun.R.id.ll_tx).setOnClickListener {
                if (mListener!=null){
                    mListener!!.onItemChooseTx(item,helper.position)
                }
            }

        }
    }

    /**
     * onItemClick comes from the icon, onItemTextChanged fires after each name edit, and the three
     * choose callbacks map to the owner, deadline and reminder rows in that order.
     */
    interface ItemClickListener{
        fun onItemClick(uiMsg: CreateTaskBean, position: Int)
        fun onItemTextChanged(uiMsg: CreateTaskBean, positon: Int)
        fun onItemChooseFzr(uiMsg: CreateTaskBean, positon: Int)
        fun onItemChooseJzsj(uiMsg: CreateTaskBean, positon: Int)
        fun onItemChooseTx(uiMsg: CreateTaskBean, positon: Int)
    }

    /**
     * While this is null, taps are ignored, but text edits still go through the watcher's non-null
     * assertion.
     */
    var mListener: ItemClickListener? = null

    fun setItemClickListener(listener:ItemClickListener) {
        mListener = listener
    }
}
