/*
 * Shows the organization entries whose parent id equals a number passed in the fragment arguments,
 * and lets the user toggle their members in ChatManager's shared targetOrganInfos list. initView
 * registers with EventBus, reads the arguments and wires two click handlers to the adapter. Each
 * onResume runs getData on an IO coroutine, which filters and sorts the entries and then posts
 * back to the list view to swap the data. Every toggle posts EventBusBean(837), which
 * onUpdateMembers receives on the main thread to refresh the adapter.
 */
package com.valsalio.didi.main.schudle.main

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.valsalio.didi.R
import com.valsalio.didi.base.BaseFragment
import com.valsalio.didi.main.clouddisk.bean.SpaceUserBean
import com.valsalio.didi.main.clouddisk.view.WrapContentLinearLayoutManager
import com.valsalio.didi.main.im.message.ChatManager
import com.valsalio.didi.main.organizational.OrganInfo
import com.valsalio.didi.model.EventBusBean
import com.valsalio.didi.model.event.EventAddOrgan
import com.valsalio.didi.utils.SpUtil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SchudleUserFragment : BaseFragment() {
    /**
     * Head count shown as "共N人"; it stays 0 when the argument is missing.
     */
    private var mParam3: Int=0
    private var mParam2: String?=null
    private var mParam1: String?=null

    override fun getLayoutResId(): Int {
        return R.layout.fragment_space_user
    }

    override fun initView(rootView: View, savedInstanceState: Bundle?) {
        // EventBus throws if the same subscriber registers twice, so a repeated initView on this
        // instance must skip the call.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this)
        }
        if (arguments != null) {
            mParam1 = requireArguments().getString(ARG_PARAM1)
            mParam2 = requireArguments().getString(ARG_PARAM2)
            mParam3 = requireArguments().getInt(ARG_PARAM3,0)
        }
        organ_list = rootView?.findViewById(com.vonechain.zhiyun.R.id.organ_list)
        tv_peopleNumber = rootView?.findViewById(com.vonechain.zhiyun.R.id.tv_peopleNumber)
        iv_queshen = rootView?.findViewById(com.vonechain.zhiyun.R.id.iv_queshen)
        organAdapter = SchudleUserAdapter(organs)
        organ_list?.layoutManager = WrapContentLinearLayoutManager(activity)
        organAdapter!!.bindToRecyclerView(organ_list)
        organ_list?.adapter = organAdapter
        // Entries of type 2 toggle their members in place; any other entry is posted as an
        // EventAddOrgan instead.
        organAdapter!!.setOnItemClickListener { adapter, view, i ->
            var o = organs[i]
            if (organs[i].type == 2) {
                // Presence is tested by the clicked id, but what is added or removed is the
                // sub-list of the checkOrganInfos entry with that id. Example: id 5 is absent and
                // checkOrganInfos holds id 5 with sub-list [a, b], so a and b are added. With no
                // match in checkOrganInfos, nothing changes.
                var list1 = ChatManager.Instance().targetOrganInfos.filter { organInfo -> organInfo.id == o.id }
                if (list1.isNotEmpty()) {
                    var list3 = ChatManager.Instance().checkOrganInfos.filter { d -> d.id == list1.get(0).id }
                    if (list3.isNotEmpty()) {
                        ChatManager.Instance().targetOrganInfos.removeAll(list3.get(0).getSubList())
                    }

                } else {
                    var list3 = ChatManager.Instance().checkOrganInfos.filter { d -> d.id == o.id }
                    if (list3.isNotEmpty()) {
                        ChatManager.Instance().targetOrganInfos.addAll(list3.get(0).getSubList())
                    }
                }
                // Runs after either branch, so anything in xzPeoples stays out of targetOrganInfos
                // whatever the toggle did.
                ChatManager.Instance().targetOrganInfos.removeAll(ChatManager.Instance().xzPeoples)
                organAdapter?.notifyDataSetChanged()
                // This fragment also receives the 837 event, so the adapter is refreshed a second
                // time through onUpdateMembers.
                EventBus.getDefault().post(EventBusBean(837))
            } else {
                EventBus.getDefault().post(EventAddOrgan(organs[i]))
            }
        }
        // Runs the same toggle as the handler above, but for any entry type and with no
        // EventAddOrgan branch.
        organAdapter?.setItemClickListener(object :SchudleUserAdapter.ItemClickListener{
            override fun onItemClick(uiMsg: OrganInfo, position: Int) {
                var list1 = ChatManager.Instance().targetOrganInfos.filter { organInfo -> organInfo.id == uiMsg?.id }
                if (list1.isNotEmpty()) {
                    var list3 = ChatManager.Instance().checkOrganInfos.filter { d -> d.id == list1.get(0).id }
                    if (list3.isNotEmpty()) {
                        ChatManager.Instance().targetOrganInfos.removeAll(list3.get(0).getSubList())
                    }

                } else {
                    var list3 = ChatManager.Instance().checkOrganInfos.filter { d -> d.id == uiMsg?.id }
                    if (list3.isNotEmpty()) {
                        ChatManager.Instance().targetOrganInfos.addAll(list3.get(0).getSubList())
                    }
                }
                ChatManager.Instance().targetOrganInfos.removeAll(ChatManager.Instance().xzPeoples)
                organAdapter?.notifyDataSetChanged()
                EventBus.getDefault().post(EventBusBean(837))
            }

        })
        // For example, 12 gives "共12人".
        tv_peopleNumber?.text="共"+mParam3+"人"

    }

    /**
     * Called off the main thread from onResume. mParam1 must be a non-null numeric string, or the
     * parse throws.
     */
    fun getData() {
        val list = ArrayList<OrganInfo>()
        var id = SpUtil.getSubCompanyId()
        SpUtil.getOrganByIds(id).forEach {
            var parentId = it.parentId
            if (parentId == Integer.parseInt(mParam1!!)){
                var bean = SpaceUserBean()
                bean.setName(it.name)
                bean.setImg(it.logo)
                bean.setType(it.type.toString()+"")
                bean.setId(it.id.toString()+"")
                bean.setPermissionCode("50")
                list.add(it)
            }

        }
        // Both sorts are stable, so entries end up by type descending, then level descending.
        // Example: (type 1, level 3), (2, 1), (2, 4) becomes (2, 4), (2, 1), (1, 3).
        list.sortByDescending { it.level }
        list.sortByDescending { it.type }
        // Posting to the view's thread keeps every change to organs, the adapter's list, on the
        // main thread. If organ_list is null, the new list is dropped.
        organ_list?.post {
            organs.clear()
            organs.addAll(list)
            // An empty result shows the placeholder view. The count text is hidden in both
            // branches.
            if (organs.size==0){
                tv_peopleNumber?.visibility=View.GONE
                iv_queshen?.visibility=View.VISIBLE
            }else{
                tv_peopleNumber?.visibility=View.GONE
                iv_queshen?.visibility=View.GONE
                organAdapter?.setNewData(organs)
                organAdapter?.setTargetIdList(ChatManager.Instance().targetIdList as ArrayList<OrganInfo>)
            }
        }

    }

    override fun initData() {

    }
    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so changes made elsewhere show up when the user returns.
        GlobalScope.launch {
            withContext(Dispatchers.IO){
                getData()
            }
        }

    }

    var organAdapter: SchudleUserAdapter? = null
    var organs: ArrayList<OrganInfo> = ArrayList()
    var organ_list: RecyclerView? = null
    var tv_peopleNumber: TextView? = null
    var iv_queshen: TextView? = null
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateMembers(message1: EventBusBean) {
        // Other event codes are ignored.
        if (message1.code == 837) {
            organAdapter?.notifyDataSetChanged()
        }
    }
    // 这里的事件处理在主线程（UI 线程），因此我们可以更新 UI
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventAddOrgan(eventAddOrgan: EventAddOrgan) {

    }


    companion object {


        private const val ARG_PARAM1 = "param1"
        private const val ARG_PARAM2 = "param2"
        private const val ARG_PARAM3 = "param3"

        /**
         * All three values travel in the arguments Bundle, where initView reads them back.
         */
        fun newInstance(param1: String?, param2: String?, param3: Int): SchudleUserFragment {
            val fragment = SchudleUserFragment()
            val args = Bundle()
            args.putString(ARG_PARAM1, param1)
            args.putString(ARG_PARAM2, param2)
            args.putInt(ARG_PARAM3, param3)
            fragment.arguments = args
            return fragment
        }
    }
}
