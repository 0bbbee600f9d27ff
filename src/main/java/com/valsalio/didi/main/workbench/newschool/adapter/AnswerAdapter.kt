/*
 * Binds one answer row per Option and keeps typed answers in the Option objects. The mode from
 * setType applies to all rows: "4" shows the field edit_answer, "5" shows edit_answer1, and any
 * other value shows the choice row with its select icon and "o.t" text. Each field's TextWatcher
 * is kept as a view tag, so a recycled row drops the previous row's watcher before new text is
 * set. Typing then writes the trimmed text into item.t and calls onItemTextChanged. Row clicks
 * call onItemClick and then redraw the whole list.
 */
package com.valsalio.didi.main.workbench.newschool.adapter

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsalio.didi.R
import com.valsalio.didi.main.workbench.newschool.model.Option
import java.text.SimpleDateFormat
import java.util.Calendar

class AnswerAdapter() :
    BaseQuickAdapter<Option, BaseViewHolder>(R.layout.item_answer_item) {
    /**
     * Receives clicks and text changes. It must be set through setOnItemClickListener before any
     * text is typed, because the watchers call it with !!.
     */
    private var mListener: AnswerAdapter.onItemClickListener? = null
    public fun setType(type: String) {
        this.questionType = type
//        this type= "4"填空  5问答
        notifyDataSetChanged()
    }

    public  var questionType:String = "0"

    override fun convert(helper: BaseViewHolder?, item: Option?) {
        if (helper != null&&item != null) {

            var iselect = item.select
            if (iselect){
                helper.setImageResource(com.vonechain.zhiyun.R.id.iv_select,R.mipmap.ic_group_check_checked)
            }else{
                helper.setImageResource(com.vonechain.zhiyun.R.id.iv_select,R.mipmap.ic_group_check_normal)
            }
            // Resets visibility to the choice layout first, since a recycled row may still show
            // the fields from a fill-in or essay bind.
            helper.setGone(R.id.ll_answer, true)
            helper.setGone(R.id.edit_answer, false)
            helper.setGone(R.id.edit_answer1, false)
            // The watcher from the last bind is stored under the edit_answer id tag. Removing it
            // before setText keeps the new text from being written into the previous row's Option.
            val editText = helper.getView<EditText>(R.id.edit_answer)
            (editText.getTag(R.id.edit_answer) as? TextWatcher)?.let { editText.removeTextChangedListener(it) }

            if (questionType == "4"){
                editText.hint = "请输入（${helper.position+1}）答案"
                helper.setGone(R.id.ll_answer, false)
                helper.setGone(R.id.edit_answer, true)
                helper.setGone(R.id.edit_answer1, false)
                editText.setText("${item.t}")
            }
            if (questionType == "5"){
                val editText1 = helper.getView<EditText>(R.id.edit_answer1)
                helper.setGone(R.id.ll_answer, false)
                helper.setGone(R.id.edit_answer, false)
                helper.setGone(R.id.edit_answer1, true)
                (editText1.getTag(R.id.edit_answer1) as? TextWatcher)?.let { editText1.removeTextChangedListener(it) }
                // The old watcher was removed just above, so this setText does not fire
                // afterTextChanged; the new watcher is added only afterwards.
                editText1.setText("${item.t}")
                editText1.setTag(R.id.edit_answer1, object : TextWatcher {
                    override fun beforeTextChanged(
                        charSequence: CharSequence?,
                        i: Int,
                        i1: Int,
                        i2: Int
                    ) {
                    }

                    override fun onTextChanged(
                        charSequence: CharSequence?,
                        i: Int,
                        i1: Int,
                        i2: Int
                    ) {
                    }

                    override fun afterTextChanged(editable: Editable?) {
                        // Whitespace is trimmed before storing, so "  abc " is kept as "abc". The
                        // position is read when the text changes, not when the row was bound.
                        item?.t = editable.toString().trim()
                        mListener!!.onItemTextChanged(item, helper.getPosition())
                    }
                })
                editText1.addTextChangedListener(editText1.getTag(R.id.edit_answer1) as TextWatcher)
            }
            // A watcher is attached even when edit_answer is hidden, so the tag always holds the
            // one to remove on the next bind.
            editText.setTag(R.id.edit_answer, object : TextWatcher {
                override fun beforeTextChanged(
                    charSequence: CharSequence?,
                    i: Int,
                    i1: Int,
                    i2: Int
                ) {
                }

                override fun onTextChanged(
                    charSequence: CharSequence?,
                    i: Int,
                    i1: Int,
                    i2: Int
                ) {
                }

                override fun afterTextChanged(editable: Editable?) {
                    item?.t = editable.toString().trim()
                    mListener!!.onItemTextChanged(item, helper.getPosition())
                }
            })
            editText.addTextChangedListener(editText.getTag(R.id.edit_answer) as TextWatcher)
            // Shows the option label and text joined by a dot, for example o "A" and t "Yes" give
            // "A.Yes". It is only visible in the choice layout.
            helper.setText(R.id.tv_answered_content, item.o + "." + item.t)
            helper.itemView.setOnClickListener {
                if (mListener != null) {
                    if (questionType == "5"||questionType == "4") {
                        // For fill-in and essay types, the text of the shown edit field is copied into
                        // item.t before the listener gets the item.
                        item.t = if (questionType == "5") "${helper.getView<EditText>(R.id.edit_answer1).text}" else "${editText.text}"
                    }
                    mListener!!.onItemClick(item, helper.getPosition())
                }
                this.notifyDataSetChanged()
            }
        }
    }


    fun setOnItemClickListener(_mListener: AnswerAdapter.onItemClickListener) {
        this.mListener = _mListener
    }

    /**
     * Takes seconds and keeps only the minutes and seconds of the hour: 75 and 3675 both give
     * "01:15" in a time zone with a whole-hour offset.
     */
    fun time(millionSeconds: Long): String {
        val simpleDateFormat = SimpleDateFormat("mm:ss")
        val calendar = Calendar.getInstance()
        calendar.setTimeInMillis(millionSeconds * 1000)
        val time = simpleDateFormat.format(calendar.getTime())
        return time
    }

    interface onItemClickListener {
        /**
         * item点击回调
         *
         * @param uiMsg       点击的item的模型类
         * @param positon 点击的item在列表中的位置
         */
        fun onItemClick(uiMsg: Option?, positon: Int)
        fun onItemTextChanged(uiMsg: Option?, positon: Int)
    }
}
