/*
 * Lets the user pick one label for a group chat from a fixed list of ten, then saves the choice to
 * the server and the local database. Row positions start at 0, but the stored tab starts at 1. The
 * activity keeps lable_pos in the 1-based form, the adapter compares rows against lable_pos - 1,
 * and sendSetTab adds 1 before sending. A successful request updates lable_pos and redraws the
 * list.
 */
package com.valsalio.didi.main.im.groupchat

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.db.GroupChatDB
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.utils.SpUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_group_chat_tab.*
import org.litepal.LitePal

@SuppressLint("CheckResult")
class GroupChatTabActivity: BaseActivity() {
    override fun getLayoutResId(): Int {
        return R.layout.activity_group_chat_tab
    }

    private var mAdapter: LabelListAdapter? = null
    val parts = arrayListOf<String>()
    /**
     * The group's 1-based tab as stored on the server. A value of 0 means no label, so no row
     * index (0 - 1 = -1) is marked.
     */
    var lable_pos = -1
    var groupId=""
    override fun initView() {
        initToolbar(false, R.string.choose_label, backIconRes())
        // A missing extra defaults to 0, so the list opens with nothing selected.
        lable_pos = intent.getIntExtra("groupTab", 0)
        groupId = intent.getStringExtra("groupId")?:""
        // The order of these entries fixes each label's number: index i is saved as tab i + 1.
        // Reordering them changes what existing groups show.
        parts.add(getString(R.string.mine))
        parts.add(getString(R.string.btc))
        parts.add(getString(R.string.cryptocurrency))
        parts.add(getString(R.string.information_sharing))
        parts.add(getString(R.string.industry_communications))
        parts.add(getString(R.string.project_communications))
        parts.add(getString(R.string.defi))
        parts.add(getString(R.string.trading_sharing))
        parts.add(getString(R.string.contract_trading))
        parts.add(getString(R.string.comprehensive))
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = layoutManager
        mAdapter = LabelListAdapter(this, parts)
        recyclerView.adapter = mAdapter
        // Back from the toolbar returns result 406. The chosen tab is not put into the result.
        toolbar?.setNavigationOnClickListener {
            setResult(406)
            finish()
        }
    }


    class LabelListAdapter(private val context: GroupChatTabActivity, list: ArrayList<String>) : RecyclerView.Adapter<LabelListAdapter.MyViewHolder>() {

        private var mList = list

        class MyViewHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {
            var name: TextView
            var ivSelect1: ImageView

            init {
                name = convertView.findViewById(R.id.name)
                ivSelect1 = convertView.findViewById(R.id.iv_select_1)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
            val view = View.inflate(context, R.layout.item_groupchat_label, null)
            return MyViewHolder(view)
        }

        override fun onBindViewHolder(viewHolder: MyViewHolder, position: Int) {
            val model = mList[position]
            viewHolder.name.text = model
            // Example: lable_pos 3 marks the row at position 2.
            if (context.lable_pos-1 == position) {
                viewHolder.ivSelect1.visibility = View.VISIBLE
            } else {
                viewHolder.ivSelect1.visibility = View.INVISIBLE
            }
            viewHolder.itemView.setOnClickListener {
                // Tapping the selected label clears it, any other label selects it
                if (context.lable_pos-1 != position) {
                    context.sendSetTab(context.groupId,position.toString())
                } else {
                    if (context.lable_pos-1 == position) {
                        context.sendSetTab(context.groupId,"-1")
                    }
                }
                // This redraws at once with the old lable_pos. The new mark only appears after
                // sendSetTab succeeds and redraws again.
                notifyDataSetChanged()
            }
        }

        override fun getItemCount(): Int {
            return mList.size
        }

        fun setData(list: ArrayList<String>?) {
            this.mList = list ?: ArrayList()
            notifyDataSetChanged()
        }

        override fun getItemId(position: Int): Long {
            return 0
        }
    }


    /**
     * pos is a 0-based row index as a string, or "-1" to clear the label. Example: row 2 sends tab
     * "3", and "-1" sends "0". The same value plus 1 is written to the current user's local
     * GroupChatDB row and to lable_pos.
     */
    private fun sendSetTab(id: String,pos: String) {
        showLoadingDialog()
        RetrofitClient.get().retrofit.create(ApiService::class.java)
            .setGroupmemberGroupTab(id,(pos.toInt()+1).toString())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<Any>() {
                override fun onSuccess(data: Any?) {
                    dismissLoadingDialog()
                    // Looks up the cached group row by the current user id and the group id, so
                    // the local copy matches the server.
                    val groupChatDB = LitePal.where("userId=? and ids=?",SpUtil.getUserId(), id).findFirst(GroupChatDB::class.java)
                    groupChatDB.groupTab=pos.toInt()+1
                    groupChatDB.save()
                    lable_pos = pos.toInt()+1
                    mAdapter?.notifyDataSetChanged()

                }

                // Only the dialog is closed here; lable_pos and the database keep their old
                // values.
                override fun onError(e: Throwable) {
                    dismissLoadingDialog()
                    super.onError(e)
                }
            })
    }
}
