/*
 * Shows a bottom sheet listing chat targets, either single users or groups, with check marks, and
 * returns the checked ones. onCreate binds the title, confirm button and list. The adapter draws
 * each ChooseUserInfo row, choosing between an avatar image and generated group-name text, and for
 * single users it adds details from ChatManager's friend cache. Tapping a row flips the item's
 * isChecked flag in place and moves the title count by one. Confirm passes the checked items, in
 * list order, to onChooseItemClick and closes the sheet.
 */
package com.valsalio.didi.view.pop

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import com.valsalio.didi.base.BaseListViewAdapter
import com.valsalio.didi.base.BaseListViewHolder
import com.valsalio.didi.main.im.message.ChatManager
import com.valsalio.didi.model.ChooseUserInfo
import com.valsalio.didi.utils.GlideUtils
import com.valsalio.didi.utils.StringUtil
import com.valsalio.didi.utils.UIUtils
import com.valsalio.didi.utils.ViewUtil
import com.valsalio.didi.view.CircleImageView
import com.lxj.xpopup.core.BottomPopupView
import com.vonechain.zhiyun.R

import java.util.ArrayList

/**
 * Items in mList are mutated directly through isChecked, so the caller's list reflects every
 * toggle made in the dialog.
 */
class ChooseConversationDialog(context: Context, var mList: ArrayList<ChooseUserInfo>, var onChooseItemClick: OnChooseItemClick?) :
        BottomPopupView(context) {

    private var recyclerView:ListView?=null
    internal var title: TextView?=null
    /**
     * This is the count shown in the title. It starts at the list size and is reset to it in
     * onCreate, then changes by one on each row tap.
     */
    internal var chcekSize:Int=mList!!.size
    private var confirm:TextView?=null
    override fun getImplLayoutId(): Int {
        return  com.valsalio.didi.R.layout.dialog_choose_conversation_layout
    }

    override fun onCreate() {
        super.onCreate()
        chcekSize = mList!!.size
        recyclerView=findViewById(R.id.recyclerView)
        // With 8 or more rows the list height becomes two thirds of the display height, divided
        // first in integers. For example, 2400/3*2 = 1600, and 2000 gives 666*2 = 1332.
        if(chcekSize>=8){
            val height = UIUtils.getDisplayHeight() /3*2;
            recyclerView?.layoutParams?.height = height;
        }
        confirm=findViewById(com.valsalio.didi.R.id.confirm)
        title=findViewById(com.valsalio.didi.R.id.title)
        title?.setText("已选择："+chcekSize)
        confirm?.setOnClickListener {
            // Builds a new list of the checked items, keeping their order. If nothing is checked,
            // the callback still runs with an empty list before the sheet is dismissed.
            var list=ArrayList<ChooseUserInfo>()
            mList?.forEach {
                if(it.isChecked){
                    list.add(it)
                }
            }
            onChooseItemClick?.onConfirm(list)
            dismiss()
        }

        recyclerView?.setAdapter(object :BaseListViewAdapter<ChooseUserInfo>(context, mList,com.valsalio.didi.R.layout.item_dialog_choose_layout){
            override fun convert(holder: BaseListViewHolder, t: ChooseUserInfo, position: Int) {
                // Hides the divider view only on the last row.
                holder.getView<View>(com.valsalio.didi.R.id.view).setVisibility(if (position == mDatas.size - 1) View.GONE else View.VISIBLE)
                val name=holder.getView<TextView>(R.id.name)
                val group_label=holder.getView<TextView>(R.id.group_label)
                val conent=holder.getView<TextView>(com.valsalio.didi.R.id.worker)
                val volume=holder.getView<TextView>(com.valsalio.didi.R.id.groupName)
                val icon=holder.getView<CircleImageView>(com.valsalio.didi.R.id.avatar)
                val isChecked=holder.getView<ImageView>(com.valsalio.didi.R.id.check)
                val compay_department=holder.getView<TextView>(com.valsalio.didi.R.id.tv_compay_department)
                name.setText(t.name)
                conent.setText(t.operatingPost)
                // The job and company lines show only for single users. Groups hide both, and the
                // single-user branch below may hide them again.
                conent.setVisibility(if(t.isSingle) View.VISIBLE else  View.GONE)
                compay_department .setVisibility(if(t.isSingle) View.VISIBLE else  View.GONE)
                // Single users and groups whose groupType is not 1 hide the group label. Only a
                // group with groupType 1 falls to the final branch, where the label is shown.
                if (t.isSingle||t.groupType != 1) {
                    group_label.setVisibility(View.GONE)
                    if (t.isSingle) {
                        GlideUtils.loadHeader(icon, t.avatar)
                        volume.setVisibility(View.GONE)
                        icon.setVisibility(View.VISIBLE)
                        // For single users, colleague status, friendId and invite code come from
                        // the friend cache looked up by the item's id.
                        val fc = ChatManager.Instance().getFriendCache(t.id)
                        // Colleagues show their post and, unless friendId is "1", the
                        // company/department line. Others show their invite code in place of the
                        // post, and the company line stays hidden.
                        if (fc.getIsColleague() == 1) {
                            conent.setText(t.operatingPost)
                            if ("1" != fc.friendId) {
                                compay_department .setVisibility(View.VISIBLE)
                                compay_department .setText(fc.getCompanyName() + "/" + fc.getDepartmentName())
                            } else {
                                compay_department .setVisibility(View.GONE)
                            }
                        } else {
                            conent.setText("ID:" + fc.inviteCode)
                            compay_department .setVisibility(View.GONE)

                        }
                        // A friendId of "14" hides both secondary lines. This overrides whatever
                        // the colleague check above set.
                        if ("14" == fc.friendId) {
                            compay_department .setVisibility(View.GONE)
                            conent.setVisibility(View.GONE)
                        }

                    } else {
                        group_label.setVisibility(View.GONE)
                        // A group with an avatar URL shows it as a circle. Otherwise the icon is
                        // hidden and a text label is built by ViewUtil.getDisGroupName1.
                        if (!StringUtil.isEmptyOrNull(t.avatar)) {
                            GlideUtils.loadCircle(icon, t.avatar)
                            volume.setVisibility(View.GONE)
                            icon.setVisibility(View.VISIBLE)
                        } else {
                            // An empty name falls back to the group id as the text passed to
                            // getDisGroupName1.
                            if (TextUtils.isEmpty(t.name)) {
                                volume.setText(ViewUtil.getDisGroupName1("" + t.id))
                            } else {
                                volume.setText(ViewUtil.getDisGroupName1("" + t.name))
                            }
                            volume .setVisibility(View.VISIBLE)
                            icon.setVisibility(View.GONE)
                        }
                    }
                } else {
                    // This branch repeats the avatar or text logic above, but with the group label
                    // visible.
                    group_label.setVisibility(View.VISIBLE)
                    if (!StringUtil.isEmptyOrNull(t.avatar)) {
                        GlideUtils.loadCircle(icon, t.avatar)
                        volume.setVisibility(View.GONE)
                        icon.setVisibility(View.VISIBLE)
                    } else {
                        if (TextUtils.isEmpty(t.name)) {
                            volume.setText(ViewUtil.getDisGroupName1("" + t.id))
                        } else {
                            volume.setText(ViewUtil.getDisGroupName1("" + t.name))
                        }
                        volume .setVisibility(View.VISIBLE)
                        icon.setVisibility(View.GONE)
                    }
                }
                // The check icon is redrawn from the item's flag on every bind, so recycled rows
                // never keep a stale mark.
                isChecked.setImageResource(if(t.isChecked) com.valsalio.didi.R.drawable.ic_item_chekcbox_checked else  com.valsalio.didi.R.drawable.ic_item_chekcbox_un_checked)

                // Each tap flips only this item's flag, moves chcekSize by one and refreshes the
                // whole list, then rewrites the title with the new count.
                holder.convertView.setOnClickListener {
                    t.isChecked=!t.isChecked
                    if(t.isChecked){
                        chcekSize = chcekSize.plus(1)
                    }else{
                        chcekSize= chcekSize.minus(1)
                    }
                    notifyDataSetChanged()
                    title?.setText("已选择："+chcekSize)
                }
            }

        })


    }

    /**
     * Receives the newly built list of checked items each time confirm is tapped.
     */
    interface OnChooseItemClick{
        fun onConfirm(mList:ArrayList<ChooseUserInfo>);
    }
}
