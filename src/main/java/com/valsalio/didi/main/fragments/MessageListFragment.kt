/*
 * Shows a message list in a RecyclerView: once the host activity exists it builds a one-element
 * list of strings, binds a MessageListAdapter to the layout's recyclerView and wires three
 * handlers. A tap opens ConversationActivity. A long press opens a small popup list of two labels,
 * and picking one shows a toast with that label. Child-view clicks reach onItemChildClick, whose
 * when block has no branches.
 */
package com.valsalio.didi.main.fragments

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.valsalio.didi.R
import com.valsalio.didi.base.BaseFragment
import com.valsalio.didi.main.im.ConversationActivity
import com.valsalio.didi.utils.ToastUtil
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.popup.QMUIPopup
import com.qmuiteam.qmui.widget.popup.QMUIPopups

class MessageListFragment : BaseFragment(), BaseQuickAdapter.OnItemChildClickListener {

    override fun initData() {

    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_message_list
    }

    override fun initView(rootView: View, savedInstanceState: Bundle?) {
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val data = ArrayList<String>()
        for (i in 0 until 1) {
            data.add("it")
        }
        MessageListAdapter(data).apply {
            // view!! throws if the fragment has no view; onActivityCreated runs after
            // onCreateView, so the view exists here.
            bindToRecyclerView(view!!.findViewById<RecyclerView?>(R.id.recyclerView))
            setOnItemChildClickListener(this@MessageListFragment)
            setOnItemClickListener { _, _, _ ->
                startActivity(Intent(mContext, ConversationActivity::class.java))
            }
            setOnItemLongClickListener(object :BaseQuickAdapter.OnItemLongClickListener{
                override fun onItemLongClick(
                    adapter: BaseQuickAdapter<*, *>,
                    view: View,
                    position: Int
                ): Boolean {
                    // Declared before the popup so the item listener can capture it; it stays null
                    // until show returns, so the listener can dismiss only a popup that is already
                    // showing.
                    var ref:QMUIPopup? = null
                    val items = arrayListOf(getString(R.string.mark_as_unread),getString(R.string.delete))
                    // The popup rows come from items, so the tapped position indexes straight into
                    // items for the toast text: position 1 gives the delete label.
                    val adapter = ArrayAdapter(mContext,R.layout.simple_list_item,items)
                    val popup = QMUIPopups.listPopup(context,
                        QMUIDisplayHelper.dp2px(context, 150),
                        QMUIDisplayHelper.dp2px(context, 200),
                        adapter,
                        AdapterView.OnItemClickListener { parent, view, position, id ->
                            ToastUtil.showMToastNew(mContext,items[position])
                            ref?.dismiss()
                        }).animStyle(3)
                        .preferredDirection(1)
                        .shadow(true)
                        .arrow(false)
                        .offsetYIfTop(QMUIDisplayHelper.dp2px(context, 5))

                    ref = popup.onDismiss { }.show(view)
                    // Returning true consumes the long press.
                    return true
                }
            })
        }

    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        when (view?.id) {
        }
    }

}
