/*
 * Feeds a RecyclerView with a looping strip of scroll messages. When data is non-empty,
 * getItemCount reports Integer.MAX_VALUE, and onBindViewHolder maps each position back onto data
 * with a modulo, so the items repeat without end. Each row shows the user photo with a border for
 * the user level, plus the message text with its amount styled. A tap opens group chat detail for
 * three group types and otherwise defers to TaskUtil.jumpActivity.
 */
package com.valsalio.didi.main.personal

import android.content.Intent
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.valsalio.didi.R
import com.valsalio.didi.main.im.groupchat.GroupChatDetailActivity
import com.valsalio.didi.model.NewScrollMsgBean
import com.valsalio.didi.utils.DeviceUtil
import com.valsalio.didi.utils.TaskUtil
import com.valsalio.didi.view.CircleImageView

/**
 * 滚动消息
 **/
class ScrollMsgAdapter(private val activity: FragmentActivity) :
    RecyclerView.Adapter<ScrollMsgAdapter.ViewHolder>() {
    private var data: MutableList<NewScrollMsgBean> = ArrayList()

    companion object {
        const val list_data_save_key = "ScrollMsg"
    }

    fun setData(scrollMsgBeanList: List<NewScrollMsgBean>) {
        // The cast keeps the caller's list object itself rather than a copy.
        data = scrollMsgBeanList as MutableList<NewScrollMsgBean>
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_center_add_msg, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // With 3 items, position 7 binds 7 % 3 = 1. data is never empty here, since getItemCount
        // returns 0 in that case.
        val itemData = data[position % data.size]
        // A null or empty level counts as 0.
        val userLevel = if (!itemData.userLevel.isNullOrEmpty()) itemData.userLevel.toInt() else 0
        UserImageIDSetUtil.setUserPhoto(activity, holder.ciUserPhoto, holder.ivUserPhotoBorder, itemData.headImg, userLevel)
        val scrollMsgItem = itemData.currencyAmount + itemData.currency
        // Styling applies only when amount followed by currency appears in the content; otherwise
        // the plain text is shown.
        if (itemData.content.contains(scrollMsgItem)) {
            val indexMsg = itemData.content.indexOf(scrollMsgItem)
            // The span covers the amount only, at its first occurrence. For content "got 12ABC"
            // with amount "12" and currency "ABC", indexMsg is 4 and indexMsg2 is 6, which marks
            // "12".
            val indexMsg2 = indexMsg + itemData.currencyAmount.length
            val stringPreference = SpannableString(itemData.content)
            val colorPrimary = ContextCompat.getColor(activity, R.color.white)
            // The color comes from the theme attribute, with white as the fallback when the theme
            // does not define it.
            stringPreference.setSpan(
                ForegroundColorSpan(
                    activity.theme.obtainStyledAttributes(intArrayOf(R.attr.app_new_center_text_user_name_color)).getColor(0,colorPrimary)
                ),
                indexMsg,
                indexMsg2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // 17sp is turned into pixels, so the amount scales with the user's font setting.
            stringPreference.setSpan(
                AbsoluteSizeSpan(DeviceUtil.sp2px(activity, 17f)
                ),
                indexMsg,
                indexMsg2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            stringPreference.setSpan(
                StyleSpan(Typeface.BOLD),
                indexMsg,
                indexMsg2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            holder.tvName.text = stringPreference
        } else {
            holder.tvName.text = itemData.content
        }
        holder.itemView.setOnClickListener {
            // Types "8001", "102" and "105" open group chat detail with groupId and groupCode. Any
            // other type, including null, goes to TaskUtil.jumpActivity.
            if (TextUtils.equals(itemData.type, "8001") || TextUtils.equals(
                    itemData.type, "102"
                )||TextUtils.equals(
                    itemData.type, "105"
                ) ) {
                //群
                val intent = Intent(activity, GroupChatDetailActivity::class.java)
                intent.putExtra("groupId", itemData.groupId)
                intent.putExtra("groupCode", itemData.groupCode)
                activity.startActivity(intent)
            } else {
                TaskUtil.jumpActivity(activity, itemData.type)
            }
        }
    }

    override fun getItemCount(): Int {
        // Reporting the maximum count makes scrolling effectively endless. The real item is picked
        // by the modulo in onBindViewHolder.
        return if (data.isEmpty()) 0 else Integer.MAX_VALUE
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ciUserPhoto = itemView.findViewById<CircleImageView>(R.id.ci_user_photo)
        val tvName: TextView = itemView.findViewById<TextView>(R.id.tv_name)
        val ivUserPhotoBorder: ImageView = itemView.findViewById(com.vonechain.zhiyun.R.id.iv_user_photo_border)
        val tvNumber: TextView = itemView.findViewById<TextView>(R.id.tv_number)
        val tvCurrency: TextView = itemView.findViewById<TextView>(com.vonechain.zhiyun.R.id.tv_currency)
    }
}
