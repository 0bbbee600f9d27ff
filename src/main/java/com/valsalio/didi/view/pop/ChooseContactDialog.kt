/*
 * Shows a bottom sheet listing AddFriendGroupBean contacts with check marks and returns the ones
 * left checked. onCreate binds the title, confirm button and list, then installs an adapter that
 * draws each row from the bean plus ChatManager's friend cache. Selection lives in each bean's
 * isSelect flag, which a row tap flips in place, while chcekSize tracks the count shown in the
 * title. Confirm gathers the flagged beans, hands them to onChooseItemClick and closes the sheet.
 */
package com.valsalio.didi.view.pop

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import com.valsalio.didi.base.BaseListViewAdapter
import com.valsalio.didi.base.BaseListViewHolder
import com.valsalio.didi.main.im.message.ChatManager
import com.valsalio.didi.model.AddFriendGroupBean
import com.valsalio.didi.utils.GlideUtils
import com.valsalio.didi.utils.UIUtils
import com.valsalio.didi.view.CircleImageView
import com.lxj.xpopup.core.BottomPopupView
import com.vonechain.zhiyun.R

import java.util.ArrayList

/**
 * mList is shown as-is, and its beans' isSelect flags are changed in place, so the caller's list
 * keeps the toggled state after the dialog closes.
 */
class ChooseContactDialog(context: Context, var mList: ArrayList<AddFriendGroupBean>, var onChooseItemClick: OnChooseItemClick?) :
        BottomPopupView(context) {

    private var recyclerView:ListView?=null
    internal var title: TextView?=null
    /**
     * The count shown in the title starts at the list size, is reset to it in onCreate, and then
     * moves by one on each row tap.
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
        // With 8 or more rows the list height is fixed at two thirds of the display. The division
        // runs first in integers, so a display of 2000 gives 666*2 = 1332. The height is set only
        // if the list already has layout params.
        if(chcekSize>=8){
            val height = UIUtils.getDisplayHeight() /3*2;
            recyclerView?.layoutParams?.height = height;
        }
        confirm=findViewById(com.valsalio.didi.R.id.confirm)
        title=findViewById(com.valsalio.didi.R.id.title)
        title?.setText("已选择："+chcekSize)
        confirm?.setOnClickListener {
            // Collects the flagged beans in list order. With none flagged, the callback gets an
            // empty list and the sheet still closes.
            var list=ArrayList<AddFriendGroupBean>()
            mList?.forEach {
                if(it.isSelect){
                    list.add(it)
                }
            }
            onChooseItemClick?.onConfirm(list)
            dismiss()
        }
        // Outside taps do not close the sheet, so it ends through confirm or an explicit dismiss.
        bottomPopupContainer.dismissOnTouchOutside(false)
        bottomPopupContainer.isThreeDrag(false)

        recyclerView?.setAdapter(object :BaseListViewAdapter<AddFriendGroupBean>(context, mList,com.valsalio.didi.R.layout.item_dialog_choose_layout){
            override fun convert(holder: BaseListViewHolder, t: AddFriendGroupBean, position: Int) {
                // Hides the divider view on the last row only.
                holder.getView<View>(com.valsalio.didi.R.id.view).setVisibility(if (position == mDatas.size - 1) View.GONE else View.VISIBLE)
                val name=holder.getView<TextView>(R.id.name)
                val conent=holder.getView<TextView>(com.valsalio.didi.R.id.worker)
                val volume=holder.getView<TextView>(com.valsalio.didi.R.id.groupName)
                val icon=holder.getView<CircleImageView>(com.valsalio.didi.R.id.avatar)
                val isChecked=holder.getView<ImageView>(com.valsalio.didi.R.id.check)
                val compay_department=holder.getView<TextView>(com.valsalio.didi.R.id.tv_compay_department)
                name.setText(t.getName())
                conent.setText(t.getOperatingPost())
                conent.setVisibility(View.VISIBLE)
                GlideUtils.loadHeader(icon, t.getImgUrl())
                volume.setVisibility(View.GONE)
                icon.setVisibility(View.VISIBLE)
                compay_department.setVisibility(View.VISIBLE)
                // Company, department and invite code come from ChatManager's cached entry for the
                // bean's user id, not from the bean itself.
                val fc=ChatManager.Instance().getFriendCache(t.getUserId())
                compay_department.setText(fc.getCompanyName() + "/" + fc.getDepartmentName())
                // For colleagues, the company/department line shows unless the cache's friendId is
                // "1". For everyone else, the second line becomes the invite code and the company
                // line is hidden.
                if (t.getIsColleague() == 1) {
                    conent.setText(t.getOperatingPost())
                    if ("1" != fc.getFriendId()) {
                        compay_department .setVisibility(View.VISIBLE)
                        compay_department.setText(fc.getCompanyName() + "/" + fc.getDepartmentName())
                    } else {
                        compay_department.setVisibility(View.GONE)
                    }

                } else {
                    conent.setText("ID:" + fc.getInviteCode())
                    compay_department .setVisibility(View.GONE)

                }
                isChecked.setImageResource(if(t.isSelect) com.valsalio.didi.R.drawable.ic_item_chekcbox_checked else  com.valsalio.didi.R.drawable.ic_item_chekcbox_un_checked)

                // The listener is set on every bind, so a recycled row view always toggles the
                // bean it currently shows. notifyDataSetChanged redraws the rows so each check
                // icon matches its flag.
                holder.convertView.setOnClickListener {
                    t.isSelect=!t.isSelect
                    if(t.isSelect){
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
     * Called once per confirm tap with a new list holding only the selected beans.
     */
    interface OnChooseItemClick{
        fun onConfirm(mList:ArrayList<AddFriendGroupBean>);
    }
}
