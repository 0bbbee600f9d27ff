/*
 * Bottom sheet listing the given people, each with a tick mark. Ticks are kept in a local
 * BooleanArray seeded from isSelect. Taps flip an entry and refresh that row and the count title.
 * Only the confirm button writes the ticks back into the people list and calls onConfirm with the
 * ticked ones; cancel just dismisses.
 */
package com.valsalio.didi.view.pop

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lxj.xpopup.core.BottomPopupView
import com.valsalio.didi.R
import com.valsalio.didi.main.organizational.OrganInfo

/**
 * The people picked so far, in a bottom sheet: tapping one unticks or ticks them again; 确定 hands back the ticked
 * ones (OnChooseItemClick.onConfirm), 取消 closes without a change.
 */
class ChoosePopleDialog(context: Context, private val people: ArrayList<OrganInfo>, private val listener: OnChooseItemClick) :
        BottomPopupView(context) {

    interface OnChooseItemClick {
        fun onConfirm(list: ArrayList<OrganInfo>)
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_choose_pople

    override fun onCreate() {
        super.onCreate()
        val title = findViewById<TextView>(R.id.tv_choose_count)
        val list = findViewById<RecyclerView>(R.id.rv_choose_pople)
        // Working copy of the ticks. people stays untouched until confirm, so cancelling leaves
        // every isSelect as it was.
        val picked = BooleanArray(people.size) { people[it].isSelect }
        fun count() {
            // Counts the true entries, for example 3 of 5 ticked gives the number 3 in the title.
            title.text = "已选择" + picked.count { it } + "人"
        }
        // Sets the title once on open, before any tap.
        count()
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
                    object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context)
                            .inflate(R.layout.item_choose_pople, parent, false)) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val p = people[position]
                holder.itemView.findViewById<TextView>(R.id.tv_choose_name).text = p.name
                holder.itemView.findViewById<ImageView>(R.id.iv_choose_select).setImageResource(
                        if (picked[position]) R.drawable.ic_item_chekcbox_checked else R.drawable.ic_item_chekcbox_un_checked)
                holder.itemView.setOnClickListener {
                    // Flips the tick, rebinds only this row so its icon changes, and recounts the
                    // title.
                    picked[position] = !picked[position]
                    notifyItemChanged(position)
                    count()
                }
            }

            override fun getItemCount(): Int = people.size
        }
        findViewById<View>(R.id.tv_choose_cancel).setOnClickListener { dismiss() }
        findViewById<View>(R.id.tv_choose_confirm).setOnClickListener {
            // Writes every tick back by index, then passes a new list holding only the ticked
            // people, in their original order.
            people.forEachIndexed { i, it -> it.isSelect = picked[i] }
            listener.onConfirm(ArrayList(people.filter { it.isSelect }))
            dismiss()
        }
    }
}
