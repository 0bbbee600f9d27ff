/*
 * Shows the child organs of one parent id in a list, reloading them on each resume, and lets the
 * user toggle them in the shared ChatManager target list. newInstance packs a parent id, a second
 * string and a head count into arguments, which initView reads back before wiring the RecyclerView
 * and click handlers. getData runs on an IO coroutine, filters and sorts the cached organs, then
 * posts to the list view so the shared organs list and the adapter change only on the main thread.
 */
package com.valsalio.didi.main.clouddisk

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.valsalio.didi.R
import com.valsalio.didi.base.BaseFragment
import com.valsalio.didi.main.clouddisk.bean.SpaceUserBean
import com.valsalio.didi.main.im.message.ChatManager
import com.valsalio.didi.main.organizational.OrganInfo
import com.valsalio.didi.model.event.EventAddOrgan
import com.valsalio.didi.utils.SpUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SpaceUserFragment : BaseFragment() {
    private var mParam1: String? = null
    private var mParam2: String? = null
    private var mParam3 = 0
    var organAdapter: SpaceUserAdapter? = null
    var organs = ArrayList<OrganInfo>()
    var organ_list: RecyclerView? = null
    var tv_peopleNumber: TextView? = null
    var iv_queshen: TextView? = null

    override fun getLayoutResId(): Int {
        return R.layout.fragment_space_user
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to the fragment rereads the cached organs and picks
        // up selection changes made elsewhere in ChatManager.
        GlobalScope.launch {
            withContext(Dispatchers.IO) {
                getData()
            }
        }
    }

    override fun initView(rootView: View, savedInstanceState: Bundle?) {
        // The check keeps a repeated initView from registering the same subscriber twice, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        if (arguments != null) {
            mParam1 = requireArguments().getString(ARG_PARAM1)
            mParam2 = requireArguments().getString(ARG_PARAM2)
            mParam3 = requireArguments().getInt(ARG_PARAM3, 0)
        }

        rootView?.apply {
            organ_list = rootView.findViewById(com.vonechain.zhiyun.R.id.organ_list)
            tv_peopleNumber = rootView.findViewById(com.vonechain.zhiyun.R.id.tv_peopleNumber)
            iv_queshen = rootView.findViewById(com.vonechain.zhiyun.R.id.iv_queshen)
        }
        organAdapter = SpaceUserAdapter(organs)
        organ_list?.layoutManager = LinearLayoutManager(activity)
        organAdapter!!.bindToRecyclerView(organ_list)
        organ_list?.adapter = organAdapter
        // Only type 2 rows toggle selection here; other rows are posted as EventAddOrgan. Matching
        // is by id, and only the first match is removed.
        organAdapter!!.onItemClickListener =
            BaseQuickAdapter.OnItemClickListener { adapter, view, i ->
                if (organs[i].type == 2) {
                    // Toggle the organ in the shared selection list
                    val selected = ChatManager.Instance().targetIdList.filter { o -> o.id == organs[i].id }
                    if (selected.isNotEmpty()) {
                        ChatManager.Instance().targetIdList.remove(selected[0])
                    } else {
                        ChatManager.Instance().targetIdList.add(organs[i])
                    }
                    organAdapter?.setTargetIdList(ChatManager.Instance().targetIdList as ArrayList<OrganInfo>)
                } else {
                    EventBus.getDefault().post(EventAddOrgan(organs[i]))
                }
            }
        // Unlike the row listener above, this adapter callback toggles any organ regardless of
        // type. After either change the adapter gets the updated list so its checked state
        // redraws.
        organAdapter?.setItemClickListener(object : SpaceUserAdapter.ItemClickListener {
            override fun onItemClick(uiMsg: OrganInfo?, position: Int) {
                val selected = ChatManager.Instance().targetIdList.filter { o -> uiMsg != null && o.id == uiMsg.id }
                if (selected.isNotEmpty()) {
                    ChatManager.Instance().targetIdList.remove(selected[0])
                } else {
                    ChatManager.Instance().targetIdList.add(uiMsg!!)
                }
                organAdapter?.setTargetIdList(ChatManager.Instance().targetIdList as ArrayList<OrganInfo>)
            }
        })
        // Shows the count passed as param3, or 0 when no arguments were given.
        tv_peopleNumber?.text = "共${mParam3}人"
    }

    fun getData() {
        // Built fresh on every load so repeated resumes don't duplicate rows.
        val loaded = ArrayList<OrganInfo>()
        val organByIds = SpUtil.getOrganByIds(SelectPeopleActivity.companyId)
        organByIds.forEach {
            // mParam1 must hold a numeric parent id; a null or non-numeric value throws here and
            // stops the load.
            if (it.parentId == mParam1!!.toInt()) {
                val bean = SpaceUserBean()
                bean.name = it.name
                bean.img = it.logo
                bean.type = "" + it.type
                bean.id = "" + it.id
                bean.permissionCode = "50"
                loaded.add(it)
            }
        }
        // sortByDescending is stable, so the second sort makes type the main key and keeps level
        // order within equal types. Example: (type 1, level 3), (type 2, level 1), (type 2, level
        // 5) becomes t2/L5, t1/L3, t2/L1 after the level sort, then t2/L5, t2/L1, t1/L3 after the
        // type sort.
        if (loaded.size > 1) {
            loaded.sortByDescending { it.level }
        }
        if (loaded.size > 1) {
            loaded.sortByDescending { it.type }
        }
        // The list is built off the main thread, so organs, the adapter and visibility changes are
        // updated on the main thread. An empty result shows iv_queshen instead of the list.
        organ_list?.post {
            organs.clear()
            organs.addAll(loaded)
            // organs was just cleared, so notifyDataSetChanged is needed to remove the old rows
            // from the screen. Both branches hide the head count.
            if (organs.size == 0) {
                organAdapter?.notifyDataSetChanged()
                tv_peopleNumber?.visibility = View.GONE
                iv_queshen?.visibility = View.VISIBLE
            } else {
                tv_peopleNumber?.visibility = View.GONE
                iv_queshen?.visibility = View.GONE
                organAdapter?.setNewData(organs)
                // The selection list is set after setNewData, so organs that are already selected
                // show as checked in the fresh rows.
                organAdapter?.setTargetIdList(ChatManager.Instance().targetIdList as ArrayList<OrganInfo>)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventAddOrgan(eventAddOrgan: EventAddOrgan) {
    }

    override fun initData() {}

    companion object {
        private const val ARG_PARAM1 = "param1"
        private const val ARG_PARAM2 = "param2"
        private const val ARG_PARAM3 = "param3"

        /**
         * Arguments go in a Bundle rather than the constructor, so they are still there when the
         * fragment is recreated and initView runs again.
         */
        fun newInstance(
            param1: String?,
            param2: String?,
            param3: Int
        ): SpaceUserFragment {
            val fragment = SpaceUserFragment()
            val args = Bundle()
            args.putString(ARG_PARAM1, param1)
            args.putString(ARG_PARAM2, param2)
            args.putInt(ARG_PARAM3, param3)
            fragment.arguments = args
            return fragment
        }
    }
}
