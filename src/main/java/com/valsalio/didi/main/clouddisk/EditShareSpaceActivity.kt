/*
 * Lets a user view and edit a shared cloud-disk space: its name and sort rank, its members with
 * each member's permission code, and deletion of the whole space. initView reads the SpaceFileInfo
 * passed in the intent and starts several independent requests. Each RxJava call runs on the io
 * scheduler and delivers its result on the main thread, where it writes the activity's fields
 * (spaceInfo, lists, qxs, adminInfo) and the views. Name, rank, member removal and member addition
 * reload from the server on success, while a permission change only patches the local row. Members
 * are added through SelectPeopleActivity: the picks land in ChatManager's targetIdList, and an
 * EvenSelectPeople EventBus event triggers eventAddOrgan.
 */
package com.valsalio.didi.main.clouddisk

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.api.CloudDiskService
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.main.clouddisk.bean.NodeDetailBean
import com.valsalio.didi.main.clouddisk.bean.SpaceDetailBean
import com.valsalio.didi.main.clouddisk.bean.SpaceEd1Bean
import com.valsalio.didi.main.clouddisk.bean.SpaceEdBean
import com.valsalio.didi.main.clouddisk.bean.SpaceFileInfo
import com.valsalio.didi.main.clouddisk.bean.SpacePermissionBean
import com.valsalio.didi.main.clouddisk.bean.SpaceUserBean
import com.valsalio.didi.main.clouddisk.view.ChangeQxListDialog
import com.valsalio.didi.main.clouddisk.view.ConInputDialog
import com.valsalio.didi.main.im.message.ChatManager
import com.valsalio.didi.main.organizational.OrganInfo
import com.valsalio.didi.model.event.EvenSelectPeople
import com.valsalio.didi.utils.GlideUtils
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.utils.StringUtil
import com.valsalio.didi.utils.ToastUtil
import com.valsalio.didi.view.CircleImageView
import com.valsalio.didi.view.ConfirmDialog
import com.valsalio.didi.view.QMUIAlphaLinearLayout2
import com.gyf.immersionbar.ImmersionBar
import com.qmuiteam.qmui.util.QMUIDisplayHelper

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class EditShareSpaceActivity : BaseActivity() {

    /**
     * Created in initListView; every use goes through ?., so a call made while it is still null
     * does nothing.
     */
    private var adapter : CreateSpaceItemAdapter?=null

    /**
     * Mode read from the intent extra "type"; 1 hides the name row and the delete button whatever
     * the viewer's permission.
     */
    var type = 0
    /**
     * Member rows shown in the list, without the permission-code-10 member. The click handlers
     * index this list with the adapter position, so it must keep the order passed to setNewData.
     */
    val lists = ArrayList<SpaceUserBean>()
    /**
     * Permission choices offered by ChangeQxListDialog; built locally for non-private spaces and
     * fetched by getNodePermissionInfo for private ones.
     */
    val qxs = ArrayList<SpaceEdBean>()
    /**
     * Space summary from the launching intent; its id, companyId, permissionCode and isPrivate
     * drive every request and visibility choice here.
     */
    var organInfo = SpaceFileInfo()
    /**
     * Full space record from findSpaceDetail; updateSpaceNode sends its fields back, so name and
     * rank edits are written into it before the request.
     */
    var spaceInfo = SpaceDetailBean()
    /**
     * The member whose permissionCode is 10, shown in the separate header row rather than in the
     * list.
     */
    var adminInfo = SpacePermissionBean()
    /**
     * Top-level organisation entries (parentId 0) filled by loadLocalData; left empty when
     * SpUtil.isNeedShowOrgan() is false.
     */
    private val mContactList = ArrayList<OrganInfo>()

    override fun initView() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // The cast throws if the extra is missing or of another type, so callers must put a
        // SpaceFileInfo under "spaceDate".
        organInfo = intent.getSerializableExtra("spaceDate") as SpaceFileInfo
        type = intent.getIntExtra("type", 0)
        // Clears leftover picks so eventAddOrgan only sees members chosen from this screen.
        ChatManager.Instance().targetIdList.clear()
        // The back icon comes from the theme attribute ic_back_white, falling back to
        // R.drawable.ic_back; the TypedArray is recycled before its id is returned.
        initToolbar(false,"空间设置",
            theme.obtainStyledAttributes(intArrayOf(R.attr.ic_back_white)).let {
                val resId = it.getResourceId(0,
                    R.drawable.ic_back)
                it.recycle()
                resId
            }
        )

        ImmersionBar.with(this)
            .navigationBarColor(R.color.white)
            .transparentStatusBar()
            .init()

        // These requests run concurrently and their results are posted to the main thread, so they
        // run after initView returns and the adapter from initListView already exists when the
        // member list arrives.
        companyList()
        initListView()
        findSpaceDetail()
        getNodePermissionMember()
        getData()
        // Fills mContactList from the general cached organ list at once; companyList replaces it
        // with the company-specific cache when its request returns.
        loadLocalData(SpUtil.getOrganList())
        // Opens the people picker for this space's company; the picks come back through
        // eventAddOrgan.
        findViewById<RelativeLayout>(R.id.rl_renyuan).setOnClickListener {
            startActivity(Intent(this,SelectPeopleActivity::class.java).let {
                it.putExtra("title","组织架构")
                it.putExtra("id",0)
                it.putExtra("pople",0)
                it.putExtra("companyId",organInfo.companyId)
            })
        }

        findViewById<TextView>(R.id.tv_kjmc).text = organInfo.name
        // Starts from the intent's level and is overwritten by spaceInfo.rank once findSpaceDetail
        // returns.
        findViewById<TextView>(R.id.tv_grjj1).text = ""+organInfo.level
        findViewById<QMUIAlphaLinearLayout2>(R.id.qmu_kjmc).setOnClickListener {
            ConInputDialog.showConfirmDialog(this
                , "空间名称", findViewById<TextView>(R.id.tv_kjmc).text.toString(), true, "确定", object : ConInputDialog.ConInputListener {
                    override fun onClick(isConfirm: Boolean, data: String) {
                        if (isConfirm) {
                            spaceInfo.name = data
                            updateSpaceNode()
                        }
                    }
                })
        }
        findViewById<QMUIAlphaLinearLayout2>(R.id.qmu_grjj1).setOnClickListener{
            // An empty label prefills the dialog with 0.
            val number = if(StringUtil.isNotEmptyOrNull(findViewById<TextView>(R.id.tv_grjj1).text.toString())){
                findViewById<TextView>(R.id.tv_grjj1).text.toString()
            }else{
                "0"
            }
            ConInputDialog.showConfirmDialog(this
                , "空间顺序", ""+number, true, "确定", object : ConInputDialog.ConInputListener {
                    override fun onClick(isConfirm: Boolean, data: String) {
                        if (isConfirm) {
                            // The input must parse as a Long; otherwise it is ignored.
                            spaceInfo.rank = data.toLongOrNull() ?: return
                            updateSpaceNode()
                        }
                    }
                })
        }
        // Only permission code "10" sees the delete button, and the list gets 72dp of bottom
        // padding only while that button is visible.
        if(organInfo.permissionCode.equals("10")){
            findViewById<Button>(R.id.btn_detel).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.space_recyclerView).setPadding(0,0,0,QMUIDisplayHelper.dpToPx(72))
        }else{
            findViewById<Button>(R.id.btn_detel).visibility = View.GONE
            findViewById<RecyclerView>(R.id.space_recyclerView).setPadding(0,0,0,0)
        }

        findViewById<Button>(R.id.btn_detel).setOnClickListener{
            // Deletion runs only after the user confirms.
            ConfirmDialog.showConfirmDialog(this
                , ""
                , "删除空间将清除空间内所有文件。"
                ,true
                , object : ConfirmDialog.OnClickListener {
                    override fun onClick(eventCode: Boolean) {
                        if(eventCode){
                            deleteSpaceNode()
                        }
                    }

                })
        }
        // Checked last so it overrides the visibility set above.
        if(type == 1){
            findViewById<LinearLayout>(R.id.ll_mc).visibility = View.GONE
            findViewById<Button>(R.id.btn_detel).visibility = View.GONE
        }
    }

    /**
     * Wires row taps to the permission dialog. Choosing an entry copies its code into the row,
     * converts the row's string fields into a SpacePermissionBean and sends it; Remove deletes the
     * row's permission by its id and fileId.
     */
    fun initListView(){
        adapter = CreateSpaceItemAdapter()
        adapter?.bindToRecyclerView(findViewById(R.id.space_recyclerView))
        val context = this
        adapter?.setOnItemClickListener(object : CreateSpaceItemAdapter.onItemClickListener{

            override fun onItemClick(uiMsg: SpaceUserBean?, pos: Int) {
                ChangeQxListDialog(context,qxs,uiMsg?.permissionCode,uiMsg?.id, object : ChangeQxListDialog.OnItemClick{
                    override fun setOnItemClick(position: Int) {
                        // The local row changes before the request is sent; updateNodePermission's
                        // success callback sets it again and redraws.
                        lists.get(pos).permissionCode = qxs.get(position).permissionCode
                        val spacePermissionBean = SpacePermissionBean()
                        // toInt throws NumberFormatException if memberId or permissionCode is not
                        // numeric.
                        spacePermissionBean.memberId = lists.get(pos).memberId.toInt()
                        spacePermissionBean.id = lists.get(pos).id
                        spacePermissionBean.permissionCode = lists.get(pos).permissionCode.toInt()
                        spacePermissionBean.fileId = lists.get(pos).fileId
                        spacePermissionBean.spaceId = lists.get(pos).spaceId
                        // Row types "0" and "1" both map to memberType 20 and "2" to 30; any other
                        // type leaves memberType as the bean sets it.
                        if(lists.get(pos).type.equals("0")){
                            spacePermissionBean.memberType = 20
                        }else if(lists.get(pos).type.equals("1")){
                            spacePermissionBean.memberType = 20
                        }else if(lists.get(pos).type.equals("2")){
                            spacePermissionBean.memberType = 30
                        }
                        updateNodePermission(spacePermissionBean,pos,qxs.get(position).permissionCode)
                    }

                    override fun setOnRemoveClick(sdsd: String) {
                        deleteNodePermission(lists.get(pos).id,lists.get(pos).fileId,pos)
                    }

                }).show()
            }
        })
    }


    override fun getLayoutResId(): Int {
        return R.layout.activity_edit_share_space
    }

    /**
     * Keeps only entries with parentId 0; for example entries with parentId 0, 3, 0 leave two.
     */
    private fun loadLocalData(organs: List<OrganInfo>) {
        mContactList.clear()
        if (!SpUtil.isNeedShowOrgan()) {
            return
        }
        val contacts = ArrayList<OrganInfo>()
        for (item in organs){
            if(item.parentId == 0){
                contacts.add(item)
            }
        }
        mContactList.addAll(contacts)
    }

    /**
     * For a non-private space (isPrivate 0) the choices are built locally, highest first: 20 only
     * when the viewer holds code 10, then 30, 40 and 50, so a viewer with code 20 gets three
     * choices. Private spaces ask the server, and qxs keeps its old contents until that reply
     * arrives.
     */
    fun getData(){
        if(organInfo.isPrivate == 0){
            qxs.clear()
            if(organInfo.permissionCode=="10"){
                val spaceEdBen= SpaceEdBean()
                spaceEdBen.name = "管理员"
                spaceEdBen.permissionCode = "20"
                spaceEdBen.img = "可修改成员权限"
                qxs.add(spaceEdBen)
            }
            val spaceEdBen= SpaceEdBean()
            spaceEdBen.name = "可编辑"
            spaceEdBen.permissionCode = "30"
            spaceEdBen.img = "可编辑、更新、下载文件"
            qxs.add(spaceEdBen)
            val spaceEdBen1= SpaceEdBean()
            spaceEdBen1.name = "可上传下载"
            spaceEdBen1.permissionCode = "40"
            spaceEdBen1.img = "可更新和下载，不可删除文件"
            qxs.add(spaceEdBen1)
            val spaceEdBen2= SpaceEdBean()
            spaceEdBen2.name = "可下载"
            spaceEdBen2.permissionCode = "50"
            spaceEdBen2.img = "可下载，不可上传文件"
            qxs.add(spaceEdBen2)
        }else{
            getNodePermissionInfo()
        }
    }

    /**
     * Same as getData but never offers code 20, whatever the viewer's code.
     */
    fun getData1(){
        if(organInfo.isPrivate == 0){
            qxs.clear()
            val spaceEdBen= SpaceEdBean()
            spaceEdBen.name = "可编辑"
            spaceEdBen.permissionCode = "30"
            spaceEdBen.img = "可编辑、更新、下载文件"
            qxs.add(spaceEdBen)
            val spaceEdBen1= SpaceEdBean()
            spaceEdBen1.name = "可上传下载"
            spaceEdBen1.permissionCode = "40"
            spaceEdBen1.img = "可更新和下载，不可删除文件"
            qxs.add(spaceEdBen1)
            val spaceEdBen2= SpaceEdBean()
            spaceEdBen2.name = "可下载"
            spaceEdBen2.permissionCode = "50"
            spaceEdBen2.img = "可下载，不可上传文件"
            qxs.add(spaceEdBen2)
        }else{
            getNodePermissionInfo()
        }
    }

    //注册event
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventAddOrgan(eventAddOrgan: EvenSelectPeople) {
        // Returns without a request when nothing was picked.
        if(ChatManager.Instance().targetIdList.size == 0){
            return
        }
        // Every pick joins with permission code 50 and both fileId and spaceId set to
        // spaceInfo.id, which holds a fresh SpaceDetailBean's value until findSpaceDetail
        // succeeds.
        val list = ArrayList<SpacePermissionBean>()
        for (item in ChatManager.Instance().targetIdList){
            val spacePermissionBean = SpacePermissionBean()
            // Types 0 and 1 give memberType 20, type 2 gives 30.
            if(item.type == 0){
                spacePermissionBean.memberType = 20
            }
            if(item.type == 1){
                spacePermissionBean.memberType = 20
            }
            if(item.type == 2){
                spacePermissionBean.memberType = 30
            }

            spacePermissionBean.type = 0
            spacePermissionBean.memberId = item.id
            spacePermissionBean.fileId = spaceInfo.id
            spacePermissionBean.spaceId = spaceInfo.id
            spacePermissionBean.permissionCode = 50
            list.add(spacePermissionBean)
        }
        addNodePermission(list)
        // Cleared as soon as the request starts, not on its reply, so a later event cannot resend
        // these picks.
        ChatManager.Instance().targetIdList.clear()

    }

    //修改空间
    fun updateSpaceNode(){
        // Every scalar field is sent as a string taken from spaceInfo, so the rest of the record
        // goes back unchanged beside the edited name or rank.
        val params = HashMap<String,Any>()
        params.put("companyId",""+spaceInfo.companyId)
        params.put("name",""+spaceInfo.name)
        params.put("nodeType",""+spaceInfo.nodeType)
        params.put("parentId",""+spaceInfo.parentId)
        params.put("isPrivate",""+spaceInfo.isPrivate)
        params.put("source",""+spaceInfo.source)
        params.put("rank",""+spaceInfo.rank)
        params.put("actualPath",""+spaceInfo.actualPath)
        params.put("size",""+spaceInfo.size)
        params.put("id",""+spaceInfo.id)
        val liss = ArrayList<SpacePermissionBean>()
        for(item in lists){
            val spacePermissionBean = SpacePermissionBean()
            spacePermissionBean.memberId = item.id.toInt()
            if(item.type.equals("0")){
                spacePermissionBean.memberType = 20
            }
            if(item.type.equals("1")){
                spacePermissionBean.memberType = 20
            }
            if(item.type.equals("2")){
                spacePermissionBean.memberType = 30
            }
            spacePermissionBean.permissionCode = 50
            spacePermissionBean.type = 0
            liss.add(spacePermissionBean)
        }
        // The member list sent is spaceInfo.list as last loaded from the server.
        params.put("list",spaceInfo.list)
        val mApi = RetrofitClient.get().retrofit.create(CloudDiskService::class.java)
        mApi.updateSpaceNode(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<Any>(){
                // Shows the new values at once, then reloads the record so spaceInfo matches the
                // server.
                override fun onSuccess(data: Any?) {
                    findViewById<TextView>(R.id.tv_kjmc).text = spaceInfo.name
                    findViewById<TextView>(R.id.tv_grjj1).text = ""+spaceInfo.rank

                    ToastUtil.showToast("修改成功")
                    findSpaceDetail()
                }

            })
    }

    /**
     * Replaces spaceInfo wholesale; a null reply keeps the previous record and labels.
     */
    fun findSpaceDetail(){
        val mApi = RetrofitClient.get().retrofit.create(CloudDiskService::class.java)
        mApi.findSpaceNode(""+organInfo.id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<SpaceDetailBean>(){
                override fun onSuccess(data: SpaceDetailBean?) {
                    if(data!=null){
                        spaceInfo = data
                        findViewById<TextView>(R.id.tv_kjmc).text = spaceInfo.name
                        findViewById<TextView>(R.id.tv_grjj1).text = ""+spaceInfo.rank
                    }
                }

            })
    }


    fun getNodePermissionMember(){
        // The loading dialog is dismissed in both onSuccess and onError.
        showLoadingDialog()
        val mApi = RetrofitClient.get().retrofit.create(CloudDiskService::class.java)
        mApi.getNodePermissionMember(""+organInfo.id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object :BaseObserver<NodeDetailBean>(){
                override fun onSuccess(data: NodeDetailBean?) {
                    dismissLoadingDialog()
                    if(data!=null){
                        // ChatManager.checks is replaced with the full member list, the code-10
                        // member included.
                        ChatManager.Instance().checks.clear()
                        lists.clear()
                        findViewById<TextView>(R.id.tv_index_num).text = "共"+data.spaceUserCount+"人"
                        // The !! throws if the intent's permissionCode is null.
                        adapter?.numdDS(organInfo.permissionCode!!)
                        ChatManager.Instance().checks = data.member
                        for (item in data.member){
                            // The code-10 member goes to the header instead of the list; if
                            // several carry code 10 the last one wins, and if none does the
                            // header's visibility is left as it was.
                            if(item.permissionCode == 10){
                                findViewById<RelativeLayout>(R.id.rl_gly).visibility = View.VISIBLE
                                adminInfo = item
                                findViewById<TextView>(R.id.tv_name).setText(adminInfo.memberName)
                                GlideUtils.loadCircle(findViewById<CircleImageView>(R.id.iv_person_img)
                                    ,adminInfo.avatar,R.mipmap.icon_image_placeholder)
                            }else{
                                val spaceUserBean = SpaceUserBean()
                                spaceUserBean.name = ""+ item.memberName
                                spaceUserBean.img = ""+ item.avatar
                                // memberType 30 becomes row type "2" and every other value "1",
                                // the reverse of the mapping used when sending.
                                if(item.memberType == 30){
                                    spaceUserBean.type = "2"
                                }else{
                                    spaceUserBean.type = "1"
                                }
                                spaceUserBean.id = ""+item.id
                                spaceUserBean.memberId = ""+item.memberId
                                spaceUserBean.fileId = ""+item.fileId
                                spaceUserBean.spaceId = ""+item.spaceId
                                spaceUserBean.creatTime = item.createTime
                                spaceUserBean.permissionCode = ""+item.permissionCode + ""
                                lists.add(spaceUserBean)
                            }

                        }
                        // Two passes: newest first by creatTime, then a stable sort by type, so
                        // type 1 rows precede type 2 and each group stays newest first. Example:
                        // (1,t5),(2,t9),(1,t7) becomes (2,t9),(1,t7),(1,t5), then
                        // (1,t7),(1,t5),(2,t9).
                        if(lists.size>1){
                            lists.sortByDescending {
                                it.creatTime
                            }
                        }
                        if(lists.size>1){
                            lists.sortBy {
                                it.type.toInt()
                            }
                        }
                        adapter?.setNewData(lists)
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    dismissLoadingDialog()
                }
            })

    }


    /**
     * On success the activity closes, since the space no longer exists.
     */
    fun deleteSpaceNode(){
        val mApi = RetrofitClient.get().retrofit.create(CloudDiskService::class.java)
        mApi.deleteSpaceNode(""+organInfo.id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<Any>(){
                override fun onSuccess(data: Any?) {
                    ToastUtil.showToast("删除成功")
                    finish()
                }

            })
    }

    /**
     * permissionCode is the chosen code as a string; it is written to lists[pos] only on success,
     * and then the whole list is redrawn.
     */
    fun updateNodePermission(spacePermissionBean: SpacePermissionBean,pos : Int,permissionCode : String){
        val params = HashMap<String,Any>()
        params.put("memberId",""+spacePermissionBean.memberId)
        params.put("id",""+spacePermissionBean.id)
        params.put("permissionCode",""+spacePermissionBean.permissionCode)
        params.put("fileId",""+spacePermissionBean.fileId)
        params.put("spaceId",""+spacePermissionBean.spaceId)
        params.put("memberType",""+spacePermissionBean.memberType)
        val mApi = RetrofitClient.get().retrofit.create(CloudDiskService::class.java)
        mApi.updateNodePermission(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<Any>(){
                override fun onSuccess(data: Any?) {
                    lists.get(pos).permissionCode = permissionCode
                    adapter?.setNewData(lists)
                    ToastUtil.showToast("修改成功")
                }

            })

    }

    /**
     * s is the permission record id. The row is removed from the adapter at once, then the full
     * member list is fetched again, which also refreshes the member count label.
     */
    fun deleteNodePermission(s : String,fileId : String,pos : Int){
        val params = HashMap<String,Any>()
        params.put("id",""+s)
        params.put("fileId",""+fileId)
        val mApi = RetrofitClient.get().retrofit.create(CloudDiskService::class.java)
        mApi.deleteNodePermission(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<Any>(){
                override fun onSuccess(data: Any?) {
                    adapter?.remove(pos)
                    getNodePermissionMember()
                }

            })
    }

    fun addNodePermission(spacePermissionBeans : ArrayList<SpacePermissionBean>){
        val mApi = RetrofitClient.get().retrofit.create(CloudDiskService::class.java)
        // The beans go through a JSON string and are parsed back into a fastjson JSONArray, the
        // type this endpoint takes.
        mApi.addNodePermission(JSONArray.parseArray(JSON.toJSONString(spacePermissionBeans)))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<Any>(){
                override fun onSuccess(data: Any?) {
                    getNodePermissionMember()
                }

            })
    }
    /**
     * Caches the company's organ list under its companyId, then rebuilds mContactList from that
     * cache.
     */
    fun companyList(){
        val mApi = RetrofitClient.get().retrofit.create(ApiService::class.java)
        mApi.companyList(""+organInfo.companyId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<List<OrganInfo>>(){
                override fun onSuccess(data: List<OrganInfo>?) {
                    SpUtil.setOrganByIds(data,""+organInfo.companyId)
                    loadLocalData(SpUtil.getOrganByIds(""+organInfo.companyId))
                }
            })
    }

    /**
     * Sends isPrivate and the viewer's permissionCode, then rebuilds qxs from the reply in the
     * server's order. Each reply's msg becomes the label; codes 20 to 50 get a fixed description
     * and any other code gets none. A null reply leaves qxs empty.
     */
    fun getNodePermissionInfo(){
        val mApi = RetrofitClient.get().retrofit.create(CloudDiskService::class.java)
        mApi.getNodePermissionInfo(""+organInfo.isPrivate,""+organInfo.permissionCode)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<List<SpaceEd1Bean>>(){
                override fun onSuccess(data: List<SpaceEd1Bean>?) {
                    qxs.clear()
                    if(data!=null){
                        for (item in data){
                            val spaceEdBen= SpaceEdBean()
                            spaceEdBen.name = item.msg
                            spaceEdBen.permissionCode = item.code
                            if(item.code == "20"){
                                spaceEdBen.img = "可修改成员权限"
                            }else if(item.code == "30"){
                                spaceEdBen.img = "可编辑、更新、下载文件"
                            }else if(item.code == "40"){
                                spaceEdBen.img = "可更新和下载，不可删除文件"
                            }else if(item.code == "50"){
                                spaceEdBen.img = "可下载"
                            }
                            qxs.add(spaceEdBen)
                        }
                    }
                }

            })
    }

}
