/*
 * Shows the entries of one cloud-disk folder so the user can pick a target folder for a move.
 * newInstance packs six arguments that initView reads back, then initView starts getData on the IO
 * dispatcher and sets up the adapter. getData takes one of three cached lists from SpUtil, chosen
 * by fromType, and keeps the entries whose parentId equals mParam1. It then sorts them and posts
 * the swap of organs and the empty-state toggle to the UI thread. Tapping a folder posts
 * EventAddOrgan2, and an EventBusBean with code 829 reloads the list.
 */
package com.valsalio.didi.main.clouddisk

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.valsalio.didi.utils.ViewUtil
import com.valsalio.didi.base.BaseFragment
import com.valsalio.didi.main.clouddisk.bean.SpaceFileInfo
import com.valsalio.didi.main.clouddisk.view.SpaceEditMoreDialog
import com.valsalio.didi.main.clouddisk.view.WrapContentLinearLayoutManager
import com.valsalio.didi.model.EventBusBean
import com.valsalio.didi.model.event.EventAddOrgan2
import com.valsalio.didi.model.event.EventUpdateOrgan
import com.valsalio.didi.model.event.EventUpdateProgress
import com.valsalio.didi.utils.SpUtil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * A simple [Fragment] subclass.
 *
 */
class MoveSpaceFragment : BaseFragment() {

    private var mParam1: String? = null
    private var mParam2: String? = null
    private var mParam3: Int = 0
    var iv_queshen: TextView? = null  //缺省图
    /**
     * Used only when fromType is 1, where it is compared as a string against each disk's
     * companyId.
     */
    private var companyId: Int = 0 //在我的企业里代表企业id
    var fromType: Int = 0
    var spaceEditMoreDialog: SpaceEditMoreDialog? = null

    var organAdapter: MoveSpaceAdapter? = null

    var tv_peopleNumber: TextView? = null

    /**
     * The argument read in initView overwrites this default.
     */
    private var code: String = "40"

    var organ_list: RecyclerView? = null

    /**
     * Backs the adapter, so it is cleared and refilled only inside the posted block in getData, on
     * the UI thread.
     */
    var organs: ArrayList<SpaceFileInfo> = ArrayList()

    override fun getLayoutResId(): Int {
        return com.valsalio.didi.R.layout.fragment_space
    }

    override fun initData() {


    }

    override fun initView(rootView: View, savedInstanceState: Bundle?) {
        // EventBus throws if the same subscriber registers twice, so the check keeps a repeated
        // initView from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        arguments?.let {
            mParam1 = requireArguments().getString(ARG_PARAM1)
            mParam2 = requireArguments().getString(ARG_PARAM2)
            mParam3 = requireArguments().getInt(ARG_PARAM3, 0)
            companyId = requireArguments().getInt(ARG_PARAM4, 0)
            // A missing key still yields a non-null value here, because calling toString on a null
            // String? returns "null".
            code = requireArguments().getString(ARG_PARAM5).toString()
            fromType = requireArguments().getInt(ARG_PARAM6, 0)
        }



        rootView?.also {
            organ_list = it.findViewById(com.vonechain.zhiyun.R.id.organ_list)
            tv_peopleNumber = it.findViewById(com.vonechain.zhiyun.R.id.tv_peopleNumber)
            iv_queshen = it.findViewById(com.vonechain.zhiyun.R.id.iv_queshen)

        }

        // getData may start before the adapter exists, but its UI update goes through
        // organ_list.post. That runs on the main looper after initView returns, so by then
        // organAdapter is bound.
        GlobalScope.launch {
            withContext(Dispatchers.IO) {
                getData()
            }
        }


        organAdapter = MoveSpaceAdapter(organs)
        var manager = WrapContentLinearLayoutManager(context)
        manager.orientation = RecyclerView.VERTICAL
        organ_list?.layoutManager = manager
        organAdapter!!.bindToRecyclerView(organ_list)
        (organ_list?.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false;

        // The try block swallows any failure of the lookup, for example an index that is out of
        // range after the list was replaced.
        organAdapter!!.setOnItemClickListener { adapter, view, i ->
            if (ViewUtil.fastDoubleClick()) return@setOnItemClickListener
            // Folders (nodeType 1) are announced to the parent screen
            try {

                if(organs[i].nodeType==1){
                    EventBus.getDefault().post(EventAddOrgan2(organs[i]))

                }
            }catch (e:Exception){

            }

        }

        organAdapter?.setItemClickListener(object : MoveSpaceAdapter.ItemClickListener{
            override fun onItemClick(uiMsg: SpaceFileInfo?, position: Int) {
                if(ViewUtil.fastDoubleClick())
                return
            }
        })


    }

    /**
     * Must run off the UI thread; it only touches views through the post at the end. Every branch
     * parses mParam1 as an Int, so mParam1 must hold a decimal parent id, or the coroutine throws.
     */
    fun getData() {
        val listdata = ArrayList<SpaceFileInfo>()
        listdata.clear()

        when (fromType) {
            1 -> {
                // Company branch: only disks whose companyId matches are scanned, and each disk's
                // nodes are filtered by parent.
                val diskList = SpUtil.getDiskList()
                for (spaceInfo in diskList) {
                    if (spaceInfo.companyId == (companyId).toString()) {
                        spaceInfo.nodes?.let {
                            for (spaceFileInfo in it) {
                                if (spaceFileInfo.parentId == mParam1!!.toInt()) {
                                    // Clears the shared flag on each accepted entry before it is
                                    // shown.
                                    spaceFileInfo.shared = 0
                                    listdata.add(spaceFileInfo)
                                }
                            }
                        }
                    }
                }
            }
            2 -> {
                val disks = SpUtil.getMySpaceList()
                for (spaceFileInfo in disks) {
                    if (spaceFileInfo.parentId == mParam1!!.toInt())
                        listdata.add(spaceFileInfo)
                }

            }
            else -> {
                val disks = SpUtil.getShareSpaceList()

                for (spaceFileInfo in disks) {
                    if (spaceFileInfo.parentId == mParam1!!.toInt()) {
                        spaceFileInfo.shared = 0
                        listdata.add(spaceFileInfo)
                    }

                }
            }
        }

        // The two sorts give folders and files in nodeType order, newest first within each type,
        // because sortBy is stable. For A(type 2, time 5), B(type 1, time 3) and C(type 1, time
        // 9), the time sort gives C, A, B, and the type sort then gives C, B, A.
        if (listdata.size > 1) {
            listdata.sortByDescending { it.createTime }
        }
        if (listdata.size > 1) {
            listdata.sortBy { it.nodeType }
        }
        // Nothing is shown if organ_list is null, because the post never runs.
        organ_list?.post {
            organs.clear()
            organs.addAll(listdata)

            // An empty result hides the list and shows the placeholder text in iv_queshen instead.
            if (organs.size == 0) {
                tv_peopleNumber?.visibility = View.GONE
                organAdapter?.setNewData(organs)
                iv_queshen?.visibility = View.VISIBLE
                iv_queshen?.text = "这里空空如也"
                organ_list!!.visibility = View.GONE
            } else {
                tv_peopleNumber?.visibility = View.GONE
                iv_queshen?.visibility = View.GONE
                organAdapter?.setNewData(organs)
                organ_list!!.visibility = View.VISIBLE
            }
        }

    }



    companion object {
        private const val ARG_PARAM1 = "param1"
        private const val ARG_PARAM2 = "param2"
        private const val ARG_PARAM3 = "param3"
        private const val ARG_PARAM4 = "param4"
        private const val ARG_PARAM5 = "param5"
        private const val ARG_PARAM6 = "param6"

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment MoveSpaceFragment.
         */
        fun newInstance(
            param1: String?,
            param2: String?,
            param3: Int,
            companyId: Int,
            code: String?,
            fromType: Int
        ): MoveSpaceFragment {
            // The arguments bundle is kept by the fragment framework across recreation, which is
            // why initView reads its values from there rather than from fields.
            val fragment = MoveSpaceFragment()
            val args = Bundle()
            args.putString(ARG_PARAM1, param1)
            args.putString(ARG_PARAM2, param2)
            args.putInt(ARG_PARAM3, param3)
            args.putInt(ARG_PARAM4, companyId)
            args.putString(ARG_PARAM5, code)
            args.putInt(ARG_PARAM6, fromType)
            fragment.arguments = args

            return fragment
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventUpdateOrgan(eventUpdateOrgan: EventUpdateOrgan) {

        mParam1?.let { parentParam ->
            eventUpdateOrgan.organInfo.parentId.let { it1 ->
                if (parentParam.toInt() == it1) {


                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventUpdateProgress(eventUpdateProgress: EventUpdateProgress) {

    }

    /**
     * Runs on the main thread, but code 829 sends the reload back to the IO dispatcher, the same
     * way initView does.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateMembers(message: EventBusBean) {

        when (message.code) {
            829 -> {
                GlobalScope.launch {
                    withContext(Dispatchers.IO) {
                        getData()
                    }
                }
            }

            else -> {
            }
        }

    }
}
