package com.valsalio.didi.view.work

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.valsalio.didi.model.event.EventAppItemClick
import com.valsalio.didi.model.work.WorkItemInfo
import org.greenrobot.eventbus.EventBus

/**
 * 工作台的一组应用: 四列的图标和名称, 右上角是未读数 (OA待办 baseId 1003, 邮件 baseId 1002)。
 * 点击发出 EventAppItemClick, 长按交给 OnWorkLongClick。
 */
class AppItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val items = ArrayList<WorkItemInfo>()
    private var onWorkLongClick: OnWorkLongClick? = null
    private var onWorkEditClick: OnWorkEditClick? = null
    private val recyclerView = RecyclerView(context)
    private val adapter = ItemAdapter()

    init {
        orientation = VERTICAL
        recyclerView.layoutManager = GridLayoutManager(context, 4)
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.adapter = adapter
        addView(recyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setOnWorkLongClick(listener: OnWorkLongClick?) {
        onWorkLongClick = listener
    }

    fun setOnWorkEditClick(listener: OnWorkEditClick?) {
        onWorkEditClick = listener
    }

    /** 显示的应用; null 为空 */
    fun update(list: List<WorkItemInfo>?) {
        items.clear()
        list?.let { items.addAll(it) }
        adapter.notifyDataSetChanged()
    }

    fun getItems(): List<WorkItemInfo> = items

    fun updateOAMsgCount(count: Int) {
        updateCount(1003, count)
    }

    fun updateEmailMsgCount(count: Int) {
        updateCount(1002, count)
    }

    private fun updateCount(baseId: Int, count: Int) {
        items.forEachIndexed { i, info ->
            if (info.baseId == baseId) {
                info.unReadCount = count
                adapter.notifyItemChanged(i)
            }
        }
    }

    private fun dp(v: Int) = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v.toFloat(), resources.displayMetrics).toInt()

    private inner class Holder(root: View, val icon: ImageView, val name: TextView, val badge: TextView) : RecyclerView.ViewHolder(root)

    private inner class ItemAdapter : RecyclerView.Adapter<Holder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val root = LinearLayout(parent.context)
            root.orientation = VERTICAL
            root.gravity = Gravity.CENTER_HORIZONTAL
            root.setPadding(0, dp(8), 0, dp(8))
            val frame = FrameLayout(parent.context)
            val icon = ImageView(parent.context)
            frame.addView(icon, FrameLayout.LayoutParams(dp(40), dp(40)))
            val badge = TextView(parent.context)
            badge.setTextColor(Color.WHITE)
            badge.setBackgroundColor(Color.RED)
            badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9f)
            frame.addView(badge, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END or Gravity.TOP))
            root.addView(frame, LayoutParams(dp(48), dp(44)))
            val name = TextView(parent.context)
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            name.gravity = Gravity.CENTER
            name.maxLines = 1
            root.addView(name, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
            root.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            return Holder(root, icon, name, badge)
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val info = items[position]
            holder.name.text = info.name
            if (!info.imgs.isNullOrEmpty()) {
                Glide.with(holder.icon).load(info.imgs).into(holder.icon)
            } else {
                holder.icon.setImageDrawable(null)
            }
            holder.badge.visibility = if (info.unReadCount > 0) View.VISIBLE else View.GONE
            holder.badge.text = if (info.unReadCount > 99) "99+" else info.unReadCount.toString()
            holder.itemView.setOnClickListener {
                EventBus.getDefault().post(EventAppItemClick(info))
            }
            holder.itemView.setOnLongClickListener { v ->
                onWorkLongClick?.onLongClick(info, v)
                onWorkLongClick != null
            }
        }

        override fun getItemCount() = items.size
    }
}
