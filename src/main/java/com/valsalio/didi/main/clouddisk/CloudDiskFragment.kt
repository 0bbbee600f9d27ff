/*
 * Runs the cloud disk home screen. On each resume it fetches the shared space tree and the
 * personal file tree, and caches both through SpUtil. It turns the shared tree into one group per
 * company, with that company's top-level nodes as the group's children. With one company the
 * children go into a flat RecyclerView, with several into an expandable list that keeps one group
 * open, and with none an empty-state text shows. EventBus codes 826 and 827 trigger re-fetches;
 * after 826 the cached tree is refreshed and code 829 is posted for other subscribers.
 */
package com.valsalio.didi.main.clouddisk

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.api.CloudDiskService
import com.valsalio.didi.base.BaseFragment
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.main.clouddisk.adapter.DiskSpaceAdapter
import com.valsalio.didi.main.clouddisk.bean.DataEntity1
import com.valsalio.didi.main.clouddisk.bean.DiskInfo
import com.valsalio.didi.main.clouddisk.bean.PersonFileTreeBean
import com.valsalio.didi.main.clouddisk.bean.SpaceFileInfo
import com.valsalio.didi.main.clouddisk.view.SpaceEditMoreDialog
import com.valsalio.didi.main.im.message.ChatManager
import com.valsalio.didi.model.EventBusBean
import com.valsalio.didi.model.UserBean
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.view.QMUIAlphaLinearLayout2
import com.valsalio.didi.view.helper.DiskTipsPopHelper
import com.gyf.immersionbar.ImmersionBar
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Describe: 个人云盘
 */
class CloudDiskFragment : BaseFragment(){

    /**
     * Flat adapter, shown only when exactly one company group exists; its data is the recs field.
     */
    var organAdapter: DiskSpaceAdapter? = null
    /**
     * Groups rebuilt by initDatalist2 on every successful fetch. The same instance is handed to
     * the expandable adapter, and the flat-list click handler indexes its first group.
     */
    private val dataEntityList: ArrayList<DataEntity1> = ArrayList()
    var organExpandableAdapter: DiskExpandableAdapter? = null
    /**
     * Children of the single company for the flat list. It is cleared on each rebuild. The loop in
     * initDatalist2 declares a local recs that shadows this field, so only the single-company
     * branch fills it.
     */
    var recs:ArrayList<SpaceFileInfo> = ArrayList()

    override fun initData() {

    }

    override fun initView(rootView: View, savedInstanceState: Bundle?) {
        // Stores the current user through SpUtil; the click handlers below read subCompanyId from
        // that saved bean.
        getUserInfo()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The guard stops a repeated onActivityCreated from registering twice, which EventBus
        // rejects with an exception.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this)
        }
        ImmersionBar.with(this)
            .statusBarView(requireView().findViewById(R.id.status_bar_view))
            .statusBarDarkFont(true) //是否黑色字体
            .statusBarColor(R.color.white)
            .navigationBarColor(R.color.white)
            .init()
        // Must run before the fetches started in onResume deliver, because initDatalist2
        // dereferences organExpandableAdapter with !!.
        initAdapter()
    }

    override fun onResume() {
        super.onResume()
        // Both trees are re-fetched on every resume, so changes made in the screens opened from
        // here show on return.
        getAllSpaceTree()
        myPrivateTree()
    }

    private fun initAdapter() {
        organExpandableAdapter = DiskExpandableAdapter(mContext, dataEntityList)
        requireView().findViewById<ExpandableListView>(R.id.expandableListView).setAdapter(organExpandableAdapter)
        requireView().findViewById<ImageView>(R.id.iv_title_right).setOnClickListener {
            startActivity(SearchDiskActivity::class.java)
        }
        //二级列表
        organAdapter = DiskSpaceAdapter(ArrayList())
        organAdapter?.bindToRecyclerView(requireView().findViewById<RecyclerView>(R.id.recyclerView))
        organAdapter?.setItemClickListener(object : DiskSpaceAdapter.ItemClickListener {
            override fun onItemClick(uiMsg: SpaceFileInfo?, position: Int) {
                // nodeType 1 opens the edit dialog with the child at the same position in the
                // first group. This lines up because the flat list is shown only when there is a
                // single group. Any other type, including the -1 create entry, opens
                // EditShareSpaceActivity with the node as extra "spaceDate".
                if (uiMsg?.nodeType == 1){
                    SpaceEditMoreDialog(mContext, position,dataEntityList[0].childrenDataList?.get(position),
                        object : SpaceEditMoreDialog.OnItemClick {
                            override fun onItemClick(type: Int) {
                                // The action type is ignored; any dialog action reloads the whole
                                // tree.
                                getAllSpaceTree()
                            }
                        }).show()
                }else{
                    val intent = Intent(getActivity(), EditShareSpaceActivity::class.java)
                    intent.putExtra("spaceDate", uiMsg)
                    getActivity()!!.startActivity(intent)
                }
            }
        })
        requireView().findViewById<QMUIAlphaLinearLayout2>(R.id.disk_wdkj).setOnClickListener {
            //我的空间
            val spaceList = SpUtil.getMySpaceList().filter {
                it.parentId == 0
            }
            val userBean = SpUtil.readUserBean()
            val intent = Intent(mContext, MySpaceDetailActivity::class.java)
            intent.putExtra("title","我的空间")
            if(spaceList.isNotEmpty()){
                intent.putExtra("id",spaceList[0].id)
            }
            intent.putExtra("parentId",0)
            intent.putExtra("parentTitle","个人云盘")
            intent.putExtra("companyId",userBean.subCompanyId)
            mContext.startActivity(intent)
        }
        requireView().findViewById<ImageView>(R.id.iv_zuijin).setOnClickListener {
            //最近下载
            val intent2 = Intent(mContext, DownloadHistoryActivity::class.java)
            mContext.startActivity(intent2)
        }
        requireView().findViewById<ImageView>(R.id.wdkj_tip).setOnClickListener {
            DiskTipsPopHelper().showPopupWindow(it, "我创建和共享的文档",)
        }

        requireView().findViewById<ImageView>(R.id.gxgwd_tip).setOnClickListener {
            DiskTipsPopHelper().showPopupWindow(it, "他人共享给我的文档",)
        }
        requireView().findViewById<ImageView>(R.id.gxgwd_tip1).setOnClickListener {
            DiskTipsPopHelper().showPopupWindow(it, "公司或事业部文档",)
        }

        requireView().findViewById<ImageView>(R.id.iv_my_space).setOnClickListener {
            // Same root lookup as the my-space entry; the click does nothing until the private
            // tree cache holds a root node.
            val spaceList = SpUtil.getMySpaceList().filter {
                it.parentId == 0
            }
            if (spaceList.isEmpty()) return@setOnClickListener
            val intent = Intent(getActivity(), EditShareSpaceActivity::class.java)
            if(spaceList.isNotEmpty()){
                intent.putExtra("spaceDate", spaceList[0])
            }
            intent.putExtra("type", 1)
            startActivity(intent)
        }

        requireView().findViewById<QMUIAlphaLinearLayout2>(R.id.disk_zjck).setOnClickListener {
            //共享给我的
            val userBean = SpUtil.readUserBean()
            val intent = Intent(mContext, ShareSpaceDetailActivity::class.java)
            intent.putExtra("title","共享给我的")
            // Unlike my space, the id is a fixed 0 rather than a cached root id.
            intent.putExtra("id",0)
            intent.putExtra("parentId",0)
            intent.putExtra("parentTitle","个人云盘")
            intent.putExtra("companyId",userBean.subCompanyId)
            mContext.startActivity(intent)
        }

    }

    /**
     * 获取全部共享文档
     */
    fun getAllSpaceTree(){
        // The error callback is empty, so a failed request leaves the current list as it is.
        RetrofitClient.get().retrofit.create(CloudDiskService::class.java).getAllSpaceTree().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The response can arrive after the view is destroyed, when requireView would
                // throw.
                if (view == null) return@subscribe
                // Missing fields surface as exceptions caught here. For example, null data makes
                // data?.size!! throw, and the catch shows the empty state. A code other than "200"
                // changes nothing. The tree is cached before the size check, even when it is null.
                try {
                    if (it.code=="200"){
                        SpUtil.setDiskList(it.data)
                        if (it.data?.size!! >0){
                            initDatalist2(it.data!!)
                        }else{
                            requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                            requireView().findViewById<ExpandableListView>(R.id.expandableListView).visibility = View.GONE
                            requireView().findViewById<TextView>(R.id.iv_qsy).visibility = View.VISIBLE
                        }
                    }
                } catch (e: Exception) {
                    requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                    requireView().findViewById<ExpandableListView>(R.id.expandableListView).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.iv_qsy).visibility = View.VISIBLE
                }
            }, { })
    }

    /**
     * Same request with no UI work: it only refreshes the cache and posts 829, so it needs no view
     * check.
     */
    fun getAllSpaceTree1(){
        RetrofitClient.get().retrofit.create(CloudDiskService::class.java).getAllSpaceTree().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (it.code=="200"){
                    SpUtil.setDiskList(it.data)
                    EventBus.getDefault().post(
                        EventBusBean(
                            829
                        )
                    )
                }
            }, { })
    }

    /**
     * Only fills the caches; a null bean or null list is stored as an empty list. The my-space
     * click handlers read these caches.
     */
    fun myPrivateTree(){
        RetrofitClient.get().retrofit.create(CloudDiskService::class.java).personFileTree().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<PersonFileTreeBean>(){
                override fun onSuccess(personFileInfo: PersonFileTreeBean?) {
                    SpUtil.setMySpaceList(personFileInfo?.privateFileTree ?: ArrayList())
                    SpUtil.setShareSpaceList(personFileInfo?.sharedFileTree ?: ArrayList())
                }
            })
    }

    /**
     * Rebuilds both adapters' data from the fetched tree; assumes initAdapter has run.
     */
    private fun initDatalist2(disks: List<DiskInfo>) {
        dataEntityList.clear()
        recs.clear()
        if (disks.isEmpty()){
            requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
            requireView().findViewById<ExpandableListView>(R.id.expandableListView).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.iv_qsy).visibility = View.VISIBLE
            return
        }
        requireView().findViewById<TextView>(R.id.iv_qsy).visibility = View.GONE
        if (disks.isNotEmpty()){
            // For each company, the children are its nodes with parentId 0, each stamped with the
            // company's companyId; null nodes throw.
            disks.forEach { diskInfo ->
                val recs = ArrayList<SpaceFileInfo>()
                recs.addAll(diskInfo.nodes!!.filter {
                    it.parentId ==0
                })
                recs.forEach {
                    it.companyId = diskInfo.companyId
                }
                // The three sorts run in sequence and sortBy is stable, so the final order is by
                // nodeType, then rank, then newest createTime. For example, (type 2, rank 1),
                // (type 1, rank 5), (type 1, rank 2) ends as type 1 rank 2, type 1 rank 5, type 2
                // rank 1.
                if (recs.size>1){
                    recs.sortByDescending {
                        it.createTime
                    }
                }
                if (recs.size>1){
                    recs.sortBy {
                        it.rank
                    }
                }
                if (recs.size>1){
                    recs.sortBy {
                        it.nodeType
                    }
                }
                // Added after sorting, so for company admins the -1 create entry is always last;
                // its id reuses the company id.
                if (diskInfo.companyAdmin){
                    val recSpace = SpaceFileInfo()
                    recSpace.name = "创建共享空间"
                    recSpace.nodeType = -1
                    recSpace.id = diskInfo.companyId!!.toInt()
                    recSpace.companyId = diskInfo.companyId
                    recs.add(recSpace)
                }
                val dataEntity = DataEntity1()
                dataEntity.id = diskInfo.companyId!!.toInt()
                dataEntity.name = diskInfo.companyName+"的空间"
                dataEntity.subCompanyId = diskInfo.companyId!!
                dataEntity.type = 1
                dataEntity.companyAdmin = diskInfo.companyAdmin
                dataEntity.childrenDataList = recs
                dataEntityList.add(dataEntity)
            }
        }
        // The expandable adapter is refreshed in every case, even when only the flat list becomes
        // visible.
        organExpandableAdapter!!.reFreshData(dataEntityList)
        // Exactly one company: the flat list shows, and recs was cleared above so it now holds
        // just this company's children.
        if (dataEntityList.size == 1) {
            organAdapter?.companyAdmin(dataEntityList[0].companyAdmin)
            requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
            requireView().findViewById<ExpandableListView>(R.id.expandableListView).visibility = View.GONE
            dataEntityList[0].childrenDataList?.let { recs.addAll(it) }
            organAdapter?.setNewData(recs)
        } else if (dataEntityList.size > 1) {
            requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
            requireView().findViewById<ExpandableListView>(R.id.expandableListView).setOnGroupExpandListener { groupPosition ->
                val groupCount: Int = requireView().findViewById<ExpandableListView>(R.id.expandableListView).expandableListAdapter.groupCount
                for (i in 0 until groupCount) {
                    if (groupPosition != i) {
                        requireView().findViewById<ExpandableListView>(R.id.expandableListView).collapseGroup(i)
                    }
                }
            }
            requireView().findViewById<ExpandableListView>(R.id.expandableListView).visibility = View.VISIBLE
        }
    }

    /**
     * Delivered on the main thread; codes other than 826 and 827 are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateMembers(message: EventBusBean) {
        if (message.code == 826){
            // getAllSpaceTree1 is posted with a 100 ms delay on ChatManager's handler instead of
            // being called directly.
            ChatManager.Instance().getWorkHandler6().postDelayed(
                { getAllSpaceTree1() },
                100
            )
        }else if (message.code == 827){
            myPrivateTree()
        }
    }

    private fun getUserInfo() {
         val service = RetrofitClient.get().retrofit.create(ApiService::class.java)
         service.getMyUserInfo(1).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<UserBean>() {
                override fun onSuccess(userBean: UserBean?) {
                // The saved bean is what readUserBean returns in the click handlers.
                SpUtil.saveUserInfo(userBean)
            }
         })
    }


    override fun getLayoutResId(): Int {
       return R.layout.fragment_cloud_disk
    }

}
