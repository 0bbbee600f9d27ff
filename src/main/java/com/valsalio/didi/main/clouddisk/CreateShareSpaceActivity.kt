/*
 * Builds a new shared space from a typed name, an optional rank number and a list of departments
 * and members, each with a permission code. Rows come back from SelectPeopleActivity through the
 * singleton ChatManager.targetIdList: the row click copies the current rows into that list before
 * opening the picker, and eventAddOrgan rebuilds the rows from it when an EvenSelectPeople event
 * arrives. Tapping a row's permission opens ChangeQxListDialog over the options built by getData.
 * The confirm button checks the inputs and calls addSpaceNode, which turns each row into a
 * SpacePermissionBean and posts everything through CloudDiskService.
 */
package com.valsalio.didi.main.clouddisk

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.api.CloudDiskService
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.main.clouddisk.bean.SpaceEdBean
import com.valsalio.didi.main.clouddisk.bean.SpaceFileInfo
import com.valsalio.didi.main.clouddisk.bean.SpacePermissionBean
import com.valsalio.didi.main.clouddisk.bean.SpaceUserBean
import com.valsalio.didi.main.clouddisk.view.ChangeQxListDialog
import com.valsalio.didi.main.im.message.ChatManager
import com.valsalio.didi.main.organizational.OrganInfo
import com.valsalio.didi.model.event.EvenSelectPeople
import com.valsalio.didi.utils.GlideUtils
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.utils.StringUtil
import com.valsalio.didi.utils.ToastUtil
import com.valsalio.didi.view.CircleImageView
import com.luck.picture.lib.tools.DoubleUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CreateShareSpaceActivity : BaseActivity() {
    var adapter: CreateSpaceItemAdapter? = null
    private val mContactList = ArrayList<OrganInfo>()
    /**
     * Rows shown by the adapter and sent on submit; eventAddOrgan sets type to "1" for a
     * department or "2" for a member.
     */
    val lists = arrayListOf<SpaceUserBean>()
    /**
     * Permission options filled once by getData; the dialog's position indexes into this list.
     */
    val qxs = arrayListOf<SpaceEdBean>()
    /**
     * Stays -1 when the starting intent carries no "companyId" extra, and -1 is then sent as is.
     */
    var companyId = -1
    override fun getLayoutResId(): Int {
        return R.layout.activity_create_share_space
    }

    override fun initView() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // ChatManager is shared across screens, so a selection left by an earlier picker would
        // otherwise show up as rows here.
        ChatManager.Instance().targetIdList.clear()
        ChatManager.Instance().checks.clear()
        companyId = intent.getIntExtra("companyId", -1)

        initToolbar(false, "创建共享空间",
                backIconRes()
        )

        findViewById<TextView>(R.id.confirm_text).visibility = View.VISIBLE
        findViewById<TextView>(R.id.confirm_text).setOnClickListener {

            var name = findViewById<EditText>(R.id.tv_create_name).text.toString()
            if (StringUtil.isEmptyOrNull(name)) {
                ToastUtil.showToast("请输入空间名称")
                return@setOnClickListener
            }

            // The rank is optional; a blank field is sent as "0".
            var ce = findViewById<EditText>(R.id.tv_trade_zzdx).text.toString()
            if (StringUtil.isEmptyOrNull(ce)) {
                ce = "0"
            }
            addSpaceNode(name, ce)
        }

        val readUserBean = SpUtil.readUserBean()
        findViewById<TextView>(R.id.tv_name).text = readUserBean.nickName
        GlideUtils.loadCircle(findViewById<CircleImageView>(R.id.iv_person_img), readUserBean.headImg, R.mipmap.icon_image_placeholder)
        initListView()
        getData()
        companyList()
        findViewById<RelativeLayout>(R.id.rl_renyuan).setOnClickListener {
            // Seeds the picker with the current rows, so their permission codes come back through
            // eventAddOrgan. type "1" becomes 1 and "2" becomes 2, which eventAddOrgan maps back
            // to "1" and "2". A non-numeric type or id would throw here.
            ChatManager.Instance().targetIdList.clear()
            for (lis in lists) {
                var iii = OrganInfo()
                iii.name = lis.name
                iii.type = lis.type.toInt()
                iii.logo = lis.img
                iii.id = lis.id.toInt()
                iii.permissionCode = lis.permissionCode
                ChatManager.Instance().targetIdList.add(iii)
            }

            val intent = Intent(this@CreateShareSpaceActivity, SelectPeopleActivity::class.java)
            intent.putExtra("title", "组织架构")
            intent.putExtra("id", 0)
            intent.putExtra("pople", 0)

            // companyId is passed as a String, while "id" and "pople" are passed as Ints.
            intent.putExtra("companyId", "" + companyId)

            startActivity(intent)
        }
    }

    fun initListView() {
        adapter = CreateSpaceItemAdapter()
        adapter?.bindToRecyclerView(findViewById<RecyclerView>(R.id.space_recyclerView))
        adapter?.setOnItemClickListener(object : CreateSpaceItemAdapter.onItemClickListener {
            override fun onItemClick(uiMsg: SpaceUserBean?, pos: Int) {
                ChangeQxListDialog(this@CreateShareSpaceActivity, qxs, uiMsg?.permissionCode, uiMsg?.id,
                        object : ChangeQxListDialog.OnItemClick {
                            override fun setOnItemClick(position: Int) {
                                // The dialog position picks from qxs, so position 1 stores "30"
                                // (可编辑) on the row and redraws the list.
                                lists.get(pos).permissionCode = qxs.get(position).permissionCode
                                adapter?.setNewData(lists)
                            }

                            override fun setOnRemoveClick(sdsd: String) {
                                adapter?.remove(pos)
                            }
                        }).show()
            }

        })
    }

    private fun loadLocalData(organs: List<OrganInfo>) {
        mContactList.clear()
        val mData = ArrayList<OrganInfo>()
        for (info in organs) {
            // Keeps only entries whose parentId is 0.
            if (info.parentId == 0) mData.add(info)
        }
        mContactList.addAll(mData)
    }

    fun addSpaceNode(name: String, number: String) {
        // A second tap within the guard's window returns before the loading dialog is shown, so
        // only one request goes out.
        if (DoubleUtils.isFastDoubleClick()) {
            // 防抖处理
            return
        }
        showLoadingDialog()
        val map = mutableMapOf<String, Any>()
        map.put("companyId", companyId)

        map.put("name", name)
        map.put("nodeType", 0)
        // parentId is 0 here, the same value loadLocalData keeps as a root.
        map.put("parentId", 0)
        map.put("isPrivate", 0)
        map.put("source", 0)
        map.put("rank", number)
        map.put("actualPath", "")
        map.put("size", 0)

        val list = arrayListOf<SpacePermissionBean>()
        for (lis in lists) {
            var beana = SpacePermissionBean()
            beana.memberId = lis.id.toInt()
            // Types "0" and "1" both map to memberType 20 and "2" maps to 30; any other type
            // leaves the bean's default. The code string is parsed, so "50" becomes 50.
            if (lis.type == "0") {
                beana.memberType = 20
            }
            if (lis.type == "1") {
                beana.memberType = 20
            }
            if (lis.type == "2") {
                beana.memberType = 30
            }
            beana.permissionCode = lis.permissionCode.toInt()
            beana.type = 0
            list.add(beana)
        }

        map.put("list", list)

        RetrofitClient.get().retrofit.create(CloudDiskService::class.java).addSpaceNode(map)
                .subscribeOn(Schedulers.io()) //请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread()) //请求完成后在主线程更显UI
                .subscribeWith(object : BaseObserver<SpaceFileInfo>() {
                    override fun onSuccess(data: SpaceFileInfo?) {
                        dismissLoadingDialog()
                        ToastUtil.showToast("创建成功")
                        // The shared selection is cleared on success so the next screen that uses
                        // ChatManager starts empty.
                        ChatManager.Instance().targetIdList.clear()
                        finish()
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        dismissLoadingDialog()
                    }
                })
    }

    fun getData() {
        // Adds four options in the order 20, 30, 40, 50. The img field holds a description shown
        // to the user, not an image.
        var aa = SpaceEdBean()
        aa.name = "管理员"
        aa.permissionCode = "20"
        aa.img = "可修改成员权限"
        qxs.add(aa)

        var ab = SpaceEdBean()
        ab.name = "可编辑"
        ab.permissionCode = "30"
        ab.img = "可编辑、更新、下载文件"
        qxs.add(ab)

        var ac = SpaceEdBean()
        ac.name = "可上传下载"
        ac.permissionCode = "40"
        ac.img = "可更新和下载，不可删除文件"
        qxs.add(ac)

        var ad = SpaceEdBean()
        ad.name = "可下载"
        ad.permissionCode = "50"
        ad.img = "可下载，不可上传文件"
        qxs.add(ad)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventAddOrgan(people: EvenSelectPeople) {
        // Replaces all rows with the picker's result. An info.type above 1 becomes a member ("2").
        // Anything else becomes a department ("1"). A newly picked one starts at 可下载 ("50").
        lists.clear()
        for (info in ChatManager.Instance().targetIdList) {
            var bean = SpaceUserBean()
            bean.name = info.name
            bean.img = info.logo
            // For example, info.type 3 gives "2" and info.type 0 gives "1".
            if (info.type > 1) {
                bean.type = "2"
            } else {
                bean.type = "1"
            }

            bean.id = "" + info.id
            bean.permissionCode = info.permissionCode ?: "50"
            lists.add(bean)
        }
        // sortBy is stable, so departments ("1") move ahead of members ("2") and keep their picked
        // order: types [2,1,2] become [1,2,2]. The adapter relies on this grouping for its section
        // labels.
        if (lists.size > 1) {
            lists.sortBy {
                it.type.toInt()
            }
        }
        adapter?.setNewData(lists)
    }


    fun companyList() {
        RetrofitClient.get().retrofit.create(ApiService::class.java).companyList("" + companyId)
                .subscribeOn(Schedulers.io()) //请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread()) //请求完成后在主线程更显UI
                .subscribeWith(object : BaseObserver<List<OrganInfo>>() {
                    override fun onSuccess(data: List<OrganInfo>?) {
                        // The fetched list is cached under the company id and then read back from
                        // that cache before loadLocalData filters it.
                        SpUtil.setOrganByIds(data, "" + companyId)
                        loadLocalData(SpUtil.getOrganByIds("" + companyId))
                    }
                })
    }

}
