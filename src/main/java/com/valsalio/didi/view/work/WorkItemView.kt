/*
 * One app tile. update binds a WorkItemInfo into the logo, name, edit marks and unread badge.
 * Clicks act on the bound info: delete, add, or opening the app, in that order of precedence. A
 * long press goes to OnWorkLongClick. The badge is created lazily and cached on the row's view
 * holder, so recycled rows reuse it.
 */
package com.valsalio.didi.view.work

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.databinding.DataBindingUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.valsalio.didi.R
import com.valsalio.didi.databinding.ItemAppItemLayoutBinding
import com.valsalio.didi.main.workbench.EditWorkItemActivity
import com.valsalio.didi.main.workbench.WorkInfoUtil
import com.valsalio.didi.model.work.WorkItemInfo
import q.rorbin.badgeview.QBadgeView

/**
 * 一组应用 (AppItemView) 中的一个应用: 图标、名称、未读数角标, 编辑时右上角的添加/删除。
 * 不在编辑时点击按应用打开 (WorkItemHelper), 长按交给 OnWorkLongClick。
 */
class WorkItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private val binding: ItemAppItemLayoutBinding =
        DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_app_item_layout, this, true)
    /**
     * Stays null until update gets a non-null info; until then clicks and long presses do nothing.
     */
    private var mInfo: WorkItemInfo? = null
    private var onWorkEditClick: OnWorkEditClick? = null
    private var onWorkLongClick: OnWorkLongClick? = null

    init {
        // The corner marks call the edit listener directly, whatever state the tile is in.
        binding.deleteWork.setOnClickListener { mInfo?.let { onWorkEditClick?.onDelete(it) } }
        binding.addWork.setOnClickListener { mInfo?.let { onWorkEditClick?.onAdd(it) } }
        setOnClickListener {
            val info = mInfo ?: return@setOnClickListener
            // 编辑状态: 点击即添加或删除; 否则打开应用
            when {
                info.showDelete -> onWorkEditClick?.onDelete(info)
                info.showAdd -> onWorkEditClick?.onAdd(info)
                // Opening the app happens only in an Activity context other than
                // EditWorkItemActivity. There, a tile with neither flag set does nothing on tap.
                context !is EditWorkItemActivity && context is Activity -> WorkItemHelper.parseOnClick(context, info)
            }
        }
        setOnLongClickListener { v ->
            val info = mInfo
            // Returns false without a listener, leaving the long press unconsumed.
            if (info != null && onWorkLongClick != null) {
                onWorkLongClick?.onLongClick(info, v)
                true
            } else {
                false
            }
        }
    }

    fun setOnWorkEditClick(onWorkEditClick: OnWorkEditClick?): WorkItemView {
        this.onWorkEditClick = onWorkEditClick
        return this
    }

    fun setOnWorkLongClick(onWorkLongClick: OnWorkLongClick?): WorkItemView {
        this.onWorkLongClick = onWorkLongClick
        return this
    }

    /** A null info leaves the view as it was. */
    fun update(info: WorkItemInfo?, holder: WorkItemAdapter.WorkViewHolder?): WorkItemView {
        if (info == null) {
            return this
        }
        mInfo = info
        // Image source order: a nonzero resource id first. Then imgs, loaded as a URL when it
        // starts with http and otherwise passed through WorkInfoUtil.getBase64Image.
        if (info.src != 0) {
            Glide.with(context).load(info.src).into(binding.logo)
        } else if (!info.imgs.isNullOrEmpty()) {
            Glide.with(context)
                .load(if (info.imgs.toString().startsWith("http")) info.imgs.toString() else WorkInfoUtil.getBase64Image(info.imgs.toString()))
                .apply(RequestOptions().transforms(CenterCrop(), RoundedCorners(35)))
                .into(binding.logo)
        } else {
            // Clears the logo so a recycled tile does not keep the previous app's icon.
            binding.logo.setImageDrawable(null)
        }
        binding.content.text = info.name
        binding.addWork.visibility = if (info.showAdd) View.VISIBLE else View.GONE
        binding.deleteWork.visibility = if (info.showDelete) View.VISIBLE else View.GONE
        // The holder may be null; then no badge is cached, and a new one is made on each update
        // with a positive count.
        showUnReadCount(info.unReadCount, holder)
        return this
    }

    /** 未读数: 大于99显示99+, 0不显示 */
    private fun showUnReadCount(count: Int, holder: WorkItemAdapter.WorkViewHolder?) {
        // A badge cached on the holder is reused, so rebinding a row does not bind a second badge.
        var badge = holder?.mBadge
        if (count <= 0) {
            // A zero or negative count hides an existing badge. When none exists there is nothing
            // to hide.
            badge?.hide(false)
            return
        }
        if (badge == null) {
            badge = QBadgeView(context).bindTarget(binding.flagCountView)
            badge.setBadgeGravity(Gravity.TOP or Gravity.START)
            badge.setGravityOffset(0f, 0f, true)
            badge.setBadgeTextSize(11f, true)
            badge.setBadgeTextColor(Color.WHITE)
            badge.setShowShadow(false)
            badge.setBadgePadding(4.5f, true)
            badge.setBadgeBackgroundColor(resources.getColor(R.color.color_F5222D))
            holder?.mBadge = badge
        }
        // Example: 150 shows 99+, 7 shows 7.
        badge?.setBadgeText(if (count > 99) "99+" else count.toString())
    }
}
