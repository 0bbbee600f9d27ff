/*
 * Shows and edits who may access one cloud-disk file or folder, which arrives as a SpaceFileInfo
 * under the "spaceDate" intent extra. initView wires the list and then starts the requests:
 * getData or getNodePermissionInfo fill the choosable permission levels in qxs, and
 * getNodePermissionMember loads the node's members into nodeDetailBean, ChatManager.checks and
 * lists. Add, change, delete and reset requests all end by calling getNodePermissionMember again,
 * so the server response rebuilds the list. New members arrive through an EventBus
 * EvenSelectPeople event after SelectPeopleActivity fills ChatManager.targetIdList.
 */
package com.valsalio.didi.main.clouddisk

import android.content.Intent
import android.view.View

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.api.CloudDiskService
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.main.clouddisk.adapter.PermissonItemAdapter
import com.valsalio.didi.main.clouddisk.bean.NodeDetailBean
import com.valsalio.didi.main.clouddisk.bean.SpaceEd1Bean
import com.valsalio.didi.main.clouddisk.bean.SpaceEdBean
import com.valsalio.didi.main.clouddisk.bean.SpaceFileInfo
import com.valsalio.didi.main.clouddisk.bean.SpacePermissionBean
import com.valsalio.didi.main.clouddisk.bean.SpaceUserBean
import com.valsalio.didi.main.clouddisk.view.ChangeQxListDialog
import com.valsalio.didi.main.im.message.ChatManager
import com.valsalio.didi.main.organizational.OrganInfo
import com.valsalio.didi.model.event.EvenSelectPeople
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.utils.ToastUtil
import com.gyf.immersionbar.ImmersionBar

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_permission.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PermissionActivity : BaseActivity() {

    /**
     * Rows shown by the adapter, kept in the same order, so a click position indexes both this
     * list and the adapter.
     */
    internal var lists = ArrayList<SpaceUserBean>()
    /**
     * Permission levels offered by ChangeQxListDialog; the dialog's chosen position indexes this
     * list.
     */
    internal var qxs = ArrayList<SpaceEdBean>()
    var organInfo = SpaceFileInfo()
    /**
     * Last node detail from the server; its id is the fileId for every update, delete, add and
     * reset call, so those need a finished member fetch first.
     */
    var nodeDetailBean = NodeDetailBean()


    /**
     * Registers for EventBus only once, so a second initView cannot register twice.
     */
    override fun initView() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        try {
            // A missing or wrongly typed extra is swallowed here, leaving the default
            // SpaceFileInfo in place.
            organInfo = intent.getSerializableExtra("spaceDate") as SpaceFileInfo
        } catch (e: Exception) {

        }
        if (organInfo == null) {
            return
        }
        // ChatManager.checks is shared state; it is cleared before this node's members replace it.
        ChatManager.Instance().checks.clear()

        // Reads the back icon from the theme attribute, falling back to R.drawable.ic_back when
        // the theme does not define it; the typed array is recycled right after use.
        val backIconAttrs = theme.obtainStyledAttributes(intArrayOf(R.attr.ic_back_white))
        initToolbar(false, "权限管理", backIconAttrs.getResourceId(0, R.drawable.ic_back))
        backIconAttrs.recycle()
        ImmersionBar.with(this).navigationBarColor(R.color.white)
            .transparentStatusBar().init()
        // Must run before the requests below, whose callbacks reach the adapter only through safe
        // calls and would otherwise update nothing.
        initListView()
        getData()

        companyList()
        //刷新成员列表
        getNodePermissionMember()
        // The selected people come back through eventAddOrgan, not through an activity result.
        rl_renyuan.setOnClickListener {

            val intent = Intent(this, SelectPeopleActivity::class.java)
            intent.putExtra("title", "组织架构")
            intent.putExtra("id", 0)
            intent.putExtra("pople", 0)
            intent.putExtra("companyId", organInfo.companyId)
            startActivity(intent)
        }

        tv_permission.setOnClickListener {

            resumeNodePermission()
        }
        // nodeType 2 gets the wording for a file; every other value gets the wording for a folder.
        if (organInfo.nodeType == 2) {
            ssadsa.text = "此文件不再继承父级文件夹的权限"
        } else {
            ssadsa.text = "此文件夹不再继承父级文件夹的权限"
        }


    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_permission
    }


    private var adapter: PermissonItemAdapter? = null
    fun initListView() {
        adapter = PermissonItemAdapter()
        adapter?.bindToRecyclerView(space_recyclerView)

        adapter?.setOnItemClickListener(object : PermissonItemAdapter.onItemClickListener {

            override fun onItemClick(uiMsg: SpaceUserBean?, pos: Int) {

                // The dialog receives the row's current code, id and type, and reports either a
                // removal or the index of a new level in qxs.
                ChangeQxListDialog(this@PermissionActivity, qxs, uiMsg?.permissionCode, uiMsg?.id, uiMsg?.type,
                    object : ChangeQxListDialog.OnItemClick {
                        override fun setOnRemoveClick(sdsd: String) {
                            // Uses nodeDetailBean.id!!, which throws if the member list has not
                            // loaded yet.
                            deleteNodePermission(lists.get(pos).id, nodeDetailBean.id!!, pos)
                        }

                        override fun setOnItemClick(position: Int) {
                            // The row is changed before the request is sent; updateNodePermission
                            // writes the same code again on success.
                            lists.get(pos).permissionCode = qxs.get(position).permissionCode
                            val spacePermissionBean = SpacePermissionBean()
                            // String fields are turned back into Int with toInt, which throws
                            // NumberFormatException for text such as "null" produced by the "" +
                            // value conversion in getNodePermissionMember.
                            spacePermissionBean.memberId = lists.get(pos).memberId.toInt()
                            spacePermissionBean.id = lists.get(pos).id
                            spacePermissionBean.permissionCode = lists.get(pos).permissionCode.toInt()
                            spacePermissionBean.fileId = nodeDetailBean.id!!
                            spacePermissionBean.spaceId = lists.get(pos).spaceId
                            spacePermissionBean.memberType = lists.get(pos).memberType.toInt()
                            spacePermissionBean.type = lists.get(pos).type.toInt()

                            updateNodePermission(spacePermissionBean, pos, qxs.get(position).permissionCode)

                        }
                    }).show()
            }
        })

    }


    /**
     * For a shared space (isPrivate 0) the levels are built locally, and only a holder of code
     * "10" may also grant "20". Example: permissionCode "10" gives 20, 30, 40, 50; "30" gives 30,
     * 40, 50. Private spaces ask the server instead.
     */
    fun getData() {
        if (organInfo.isPrivate == 0) {
            qxs.clear()
            if (organInfo.permissionCode == "10") {
                val bean1 = SpaceEdBean()
                bean1.name = "管理员"
                bean1.permissionCode = "20"
                bean1.img = "可修改成员权限"
                qxs.add(bean1)
            }

            var bean2 = SpaceEdBean()
            bean2.name = "可编辑"
            bean2.permissionCode = "30"
            bean2.img = "可编辑、更新、下载文件"
            qxs.add(bean2)

            var bean = SpaceEdBean()
            bean.name = "可上传下载"
            bean.permissionCode = "40"
            bean.img = "可更新和下载，不可删除文件"
            qxs.add(bean)

            var bean3 = SpaceEdBean()
            bean3.name = "可下载"
            bean3.permissionCode = "50"
            bean3.img = "可下载，不可上传文件"
            qxs.add(bean3)

        } else {
            getNodePermissionInfo()
        }

    }

    /**
     * Builds the same three levels, 30, 40 and 50, that getData offers to a holder without code
     * "10".
     */
    fun getData1() {
        qxs.clear()

        var bean2 = SpaceEdBean()
        bean2.name = "可编辑"
        bean2.permissionCode = "30"
        bean2.img = "可编辑、更新、下载文件"
        qxs.add(bean2)

        var bean = SpaceEdBean()
        bean.name = "可上传下载"
        bean.permissionCode = "40"
        bean.img = "可更新和下载，不可删除文件"
        qxs.add(bean)

        var bean3 = SpaceEdBean()
        bean3.name = "可下载"
        bean3.permissionCode = "50"
        bean3.img = "可下载，不可上传文件"
        qxs.add(bean3)

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventAddOrgan(eventAddOrgan: EvenSelectPeople) {


        // Returns without a request if nothing was picked.
        if (ChatManager.Instance().targetIdList.size == 0) {
            return
        }

        var spacePermissionBeans = ArrayList<SpacePermissionBean>()

        for (info in ChatManager.Instance().targetIdList) {

            val spacePermissionBean = SpacePermissionBean()
            // Selection types 0 and 1 both map to memberType 20, and type 2 maps to 30; any other
            // type keeps the bean's default memberType.
            if (info.getType() == 0) {
                spacePermissionBean.memberType = 20
            }
            if (info.getType() == 1) {
                spacePermissionBean.memberType = 20
            }
            if (info.getType() == 2) {
                spacePermissionBean.memberType = 30
            }
            spacePermissionBean.type = 1
            spacePermissionBean.memberId = info.getId()
            spacePermissionBean.fileId = nodeDetailBean.id
            spacePermissionBean.spaceId = nodeDetailBean.spaceId
            // New members start at code 50, the lowest level in the local lists.
            spacePermissionBean.permissionCode = 50

            spacePermissionBeans.add(spacePermissionBean)
        }

        addNodePermission(spacePermissionBeans)
    }

    //   根据目录id获取成员列表
    fun getNodePermissionMember() {
        // Shows the loading dialog here; only onSuccess and onError dismiss it.
        showLoadingDialog()
        val miniApi = RetrofitClient.get().retrofit.create(CloudDiskService::class.java)
        miniApi.getNodePermissionMember("" + organInfo.id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<NodeDetailBean>() {
                override fun onSuccess(data: NodeDetailBean?) {
                    dismissLoadingDialog()
                    if (data != null) {
                        lists.clear()
                        nodeDetailBean = data
                        // The reset bar is shown only when the node itself is where inheritance
                        // was broken and that node is not the space root.
                        if (data.revertPowerNodeId == data.id && data.revertPowerNodeId != data.spaceId) {
                            ll_permission.visibility = View.VISIBLE
                        } else {
                            ll_permission.visibility = View.GONE
                        }
                        adapter?.numdDS(
                            data.spaceUserCount as Int,
                            data.communityUserCount as Int,
                            organInfo.permissionCode!!
                        )
                        // The member list is stored in the shared ChatManager.checks, cast
                        // straight from data.member.
                        ChatManager.Instance().checks = data.member as List<SpacePermissionBean>
                        // Three stable sorts in a row: the last key wins, and earlier keys break
                        // ties. The result is by type, then memberType, then newest createTime.
                        // Example: two entries with type 1 and memberType 20 stay newest first
                        // after the later sorts.
                        if ((ChatManager.Instance().checks.size > 1)) {
                            ChatManager.Instance().checks.sortByDescending { it.createTime }
                        }
                        if (ChatManager.Instance().checks.size > 1) {
                            ChatManager.Instance().checks.sortBy { it.memberType }
                        }
                        if (ChatManager.Instance().checks.size > 1) {
                            ChatManager.Instance().checks.sortBy { it.type }
                        }

                        for (spacePermissionBean in ChatManager.Instance().checks) {
                            val bean = SpaceUserBean()
                            // "" + value turns a null field into the text "null" instead of
                            // failing.
                            bean.name = "" + spacePermissionBean.memberName
                            bean.img = "" + spacePermissionBean.avatar
                            bean.type = "" + spacePermissionBean.type
                            bean.memberType = "" + spacePermissionBean.memberType
                            bean.id = "" + spacePermissionBean.id
                            bean.memberId = "" + spacePermissionBean.memberId
                            bean.fileId = "" + spacePermissionBean.fileId
                            bean.spaceId = "" + spacePermissionBean.spaceId
                            bean.permissionCode = "" + spacePermissionBean.permissionCode
                            // Inserting at index 0 puts every code "10" member ahead of the rest;
                            // several such members end up in reverse of the sorted order.
                            if (bean.permissionCode == "10") { //权限码为10的成员排在第一个
                                lists.add(0, bean)
                            } else {
                                lists.add(bean)
                            }
                        }
                        adapter?.setNewData(lists)
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    dismissLoadingDialog()
                    // A failed member load closes the screen, because the other actions need
                    // nodeDetailBean.
                    finish()
                }
            })
    }

    //    修改成员权限
    fun updateNodePermission(spacePermissionBean: SpacePermissionBean, pos: Int, permissionCode: String) {


        var map = HashMap<String, String>()
        map.put("memberId", "" + spacePermissionBean.memberId)
        map.put("id", "" + spacePermissionBean.id)
        map.put("permissionCode", "" + spacePermissionBean.permissionCode)
        map.put("fileId", "" + nodeDetailBean.id)
        map.put("spaceId", "" + spacePermissionBean.spaceId)
        map.put("memberType", "" + spacePermissionBean.memberType)

        val miniApi = RetrofitClient.get().retrofit.create(CloudDiskService::class.java)
        miniApi.updateNodePermission(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<Any>() {
                override fun onSuccess(data: Any?) {
                    // Updates the row at once, then getNodePermissionMember replaces the whole
                    // list with the server's version.
                    lists.get(pos).permissionCode = permissionCode
                    adapter?.setNewData(lists)
                    ToastUtil.showToast("修改成功")
                    getNodePermissionMember()

                }
            })
    }

    //    添加成员权限
    fun addNodePermission(spacePermissionBeans: ArrayList<SpacePermissionBean>) {
        val miniApi = RetrofitClient.get().retrofit.create(CloudDiskService::class.java)
        // fastjson turns the bean list into a JSON string and parses it back into a JSONArray,
        // which is what the API method takes.
        miniApi.addNodePermission(JSONArray.parseArray(JSON.toJSONString(spacePermissionBeans)))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<Any>() {
                override fun onSuccess(data: Any?) {
                    // Clears the shared selection so a later EvenSelectPeople event does not send
                    // these members again.
                    ChatManager.Instance().targetIdList.clear()
                    getNodePermissionMember()
                }
            })
    }

    //    删除成员    取消权限
    fun deleteNodePermission(id: String, fileId: String, pos: Int) {
        var map = HashMap<String, String>()
        map.put("id", "" + id)
        map.put("fileId", "" + fileId)
        val miniApi = RetrofitClient.get().retrofit.create(CloudDiskService::class.java)
        miniApi.deleteNodePermission(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<Any>() {
                override fun onSuccess(data: Any?) {
                    // Removes the row at once; the refetch below then rebuilds the list and the
                    // counts.
                    adapter?.remove(pos)

                    getNodePermissionMember()
                }
            })
    }

    //    重置成员权限
    fun resumeNodePermission() {
        val miniApi = RetrofitClient.get().retrofit.create(CloudDiskService::class.java)
        miniApi.resumeNodePermission(nodeDetailBean.id!!)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<Any>() {
                override fun onSuccess(data: Any?) {
                    ToastUtil.showToast("重置成功")
                    getNodePermissionMember()
                }
            })
    }

    /**
     * Fetches the company's organization list and stores it through SpUtil under the company id.
     */
    fun companyList() {
        //请求组织详情
        val apiService = RetrofitClient.get().retrofit.create(ApiService::class.java)
        apiService.companyList("" + organInfo.companyId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<List<OrganInfo>>() {
                override fun onSuccess(data: List<OrganInfo>?) {
                    SpUtil.setOrganByIds(data, "" + organInfo.companyId)

                }
            })
    }


    /**
     * Fetches the grantable levels for a private space from its isPrivate value and the user's
     * code. Each result's msg becomes the name and its code the permissionCode, and a known code
     * (20 to 50) sets the description text. Any other code leaves img unset. A null response
     * leaves qxs empty.
     */
    fun getNodePermissionInfo() {
        val miniApi = RetrofitClient.get().retrofit.create(CloudDiskService::class.java)
        miniApi.getNodePermissionInfo("" + organInfo.isPrivate, "" + organInfo.permissionCode)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<List<SpaceEd1Bean>>() {
                override fun onSuccess(data: List<SpaceEd1Bean>?) {
                    qxs.clear()
                    if (data != null) {
                        for (spacePermissionBean in data) {
                            val bean = SpaceEdBean()
                            bean.name = spacePermissionBean.msg
                            bean.permissionCode = spacePermissionBean.code
                            if (spacePermissionBean.code == "20") {
                                bean.img = "可修改成员权限"
                            } else if (spacePermissionBean.code == "30") {
                                bean.img = "可编辑、更新、下载文件"
                            } else if (spacePermissionBean.code == "40") {
                                bean.img = "可更新和下载，不可删除文件"
                            } else if (spacePermissionBean.code == "50") {
                                bean.img = "可下载"
                            }

                            qxs.add(bean)
                        }
                    }
                }

            })
    }


}
