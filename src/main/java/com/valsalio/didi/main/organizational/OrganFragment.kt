/*
 * Shows the members whose parentId matches the numeric id passed as param1. They are read from
 * SpUtil's organ list on an IO thread and handed to the RecyclerView through a post to the UI
 * thread. newInstance packs three arguments into the Bundle that initView reads. initView then
 * registers with EventBus, binds the views and OrganAdapter, shows the head count from param3 and
 * starts the load. A tap on a type-1 row posts EventAddOrgan, and any other row opens
 * NewBlogUserDetailActivity. The organs list is shared by the adapter and getData, and onDestroy
 * undoes the EventBus registration.
 */
package com.valsalio.didi.main.organizational

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.valsalio.didi.R
import com.valsalio.didi.base.BaseFragment
import com.valsalio.didi.main.opinion.NewBlogUserDetailActivity
import com.valsalio.didi.model.event.EventAddOrgan
import com.valsalio.didi.utils.SpUtil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OrganFragment : BaseFragment(){
    private var mParam1: String? = null
    private var mParam2: String? = null
    private var mParam3: Int = 0
    var organ_list: RecyclerView? = null
    var tv_peopleNumber: TextView? = null
    var organAdapter: OrganAdapter? = null
    var organs: ArrayList<OrganInfo> = ArrayList()
    var iv_queshen: TextView? = null
    override fun getLayoutResId(): Int {
        return R.layout.fragment_organ
    }

    override fun initData() {

    }

    override fun initView(rootView: View, savedInstanceState: Bundle?) {
        // Guarded so that a repeated initView call on the same instance does not register twice,
        // which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        if (arguments != null) {
            mParam1 = requireArguments().getString(ARG_PARAM1)
            mParam2 = requireArguments().getString(ARG_PARAM2)
            // Defaults to 0 when the key is absent, which then shows "共0人".
            mParam3 = requireArguments().getInt(ARG_PARAM3, 0)
        }
        if (rootView != null) {
            organ_list = rootView.findViewById(com.vonechain.zhiyun.R.id.organ_list)
            tv_peopleNumber = rootView.findViewById(com.vonechain.zhiyun.R.id.tv_peopleNumber)
            iv_queshen = rootView.findViewById(com.vonechain.zhiyun.R.id.iv_queshen)
        }
        organAdapter = OrganAdapter(organs)
        organ_list?.layoutManager = LinearLayoutManager(activity)
        organAdapter!!.bindToRecyclerView(organ_list)
        organ_list?.adapter = organAdapter
        organAdapter!!.setOnItemClickListener { adapter, view, position ->
            if(organs[position].type == 1){
                EventBus.getDefault().post(EventAddOrgan(organs[position]))
            }else{
                //跳转到用户详情
                val intent = Intent(mContext, NewBlogUserDetailActivity::class.java)
                // The id is sent as a string, and the image extra is always empty.
                intent.putExtra("extra_user_id", "" + organs[position].id)
                intent.putExtra("extra_user_img", "")
                intent.putExtra("extra_user_name", organs[position].name)
                startActivity(intent)
            }
        }
        // For example, mParam3 = 12 gives "共12人". The number comes from the argument, not from the
        // size of the loaded list.
        tv_peopleNumber?.text = "共"+ mParam3+"人"
        GlobalScope.launch {
            //这一步是子线程
            withContext(Dispatchers.IO) {
                getData()
            }
        }
    }

    fun getData(){
        val organList = SpUtil.getOrganList()
        val found = ArrayList<OrganInfo>()
        for (info in organList){
            // mParam1 must parse as an Int, because a null or non-numeric value throws here on the
            // IO thread.
            if(info.parentId == mParam1!!.toInt() ){
                found.add(info)
            }
        }
        if(found.size > 1){
            found.sortByDescending {
                it.level
            }
        }
        // Kotlin's sort is stable, so rows end up ordered by type descending, and rows with equal
        // type keep the earlier level-descending order. For example, (type 1, level 2), (type 1,
        // level 5), (type 0, level 9) becomes level 5, level 2, then the type-0 row.
        if(found.size > 1){
            found.sortByDescending {
                it.type
            }
        }
        // The swap and visibility changes run on the UI thread. If organ_list is null, nothing is
        // posted and the list stays empty.
        organ_list?.post {
            organs.clear()
            organs.addAll(found)
            // An empty result hides the count and shows iv_queshen, and the adapter is not
            // refreshed in that case.
            if(organs.size == 0){
                tv_peopleNumber?.visibility = View.GONE
                iv_queshen?.visibility = View.VISIBLE
            }else{
                tv_peopleNumber?.visibility = View.VISIBLE
                iv_queshen?.visibility = View.GONE
                organAdapter?.setNewData(organs)
            }
        }
    }

    companion object {
        private const val ARG_PARAM1 = "param1"
        private const val ARG_PARAM2 = "param2"
        private const val ARG_PARAM3 = "param3"
        /**
         * The values travel in the fragment's arguments Bundle, so they survive recreation by the
         * framework.
         */
        fun newInstance(param1: String?, param2: String?, param3: Int): OrganFragment {
            val fragment = OrganFragment()
            val args = Bundle()
            args.putString(ARG_PARAM1, param1)
            args.putString(ARG_PARAM2, param2)
            args.putInt(ARG_PARAM3,param3)
            fragment.arguments = args
            return fragment
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventAddOrgan(eventAddOrgan: EventAddOrgan) {
    }

    /**
     * This pairs with the registration done in initView.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
