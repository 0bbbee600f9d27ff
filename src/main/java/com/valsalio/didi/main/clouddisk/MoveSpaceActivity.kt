/*
 * Lets the user browse a cloud-disk space to pick a destination folder, then move the node
 * `moveId` there (type 0) or send it to `addMySpace` (any other type). `BreadCrumbsView` drives
 * the navigation: each tab's value map holds `organInfo` (folder id), `pople` and
 * `permissionCode`. Adding a tab pushes a `MoveSpaceFragment` and sets `currentId`, activating a
 * tab resets `currentId`, and removing one pops a fragment. Deeper folders arrive as
 * `EventAddOrgan2` events that add tabs. The button sends `currentId` as `targetId`, and success
 * posts `EventBusBean(832)` and finishes.
 */
package com.valsalio.didi.main.clouddisk

import android.content.Intent
import android.util.Log
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.valsalio.didi.R
import com.valsalio.didi.api.CloudDiskService
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.db.MessageDBDao
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.main.clouddisk.bean.SpaceFileInfo
import com.valsalio.didi.main.im.message.ChatManager
import com.valsalio.didi.main.organizational.BreadCrumbsView
import com.valsalio.didi.main.organizational.BreadCrumbsView.Tab
import com.valsalio.didi.model.EventBusBean
import com.valsalio.didi.model.event.EventAddOrgan2
import com.valsalio.didi.model.event.EventUpdateOrgan
import com.valsalio.didi.utils.ToastUtil
import com.gyf.immersionbar.ImmersionBar
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_move_space_activity.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.HashMap
import java.util.LinkedList

class MoveSpaceActivity : BaseActivity() {
    override fun getLayoutResId(): Int {
        return R.layout.activity_move_space_activity
    }

    /**
     * Folder id of the active breadcrumb tab. It is set by onAdded and onActivated, and read as
     * `targetId` by moveNode and addMySpace and as `parentId` by createFolder.
     */
    var currentId = 0
    var fromType: Int = 0
    var id: Int = 0
    var moveId: Int = 0
    var pople: Int = 0
    /**
     * Set from the intent. 0 makes the button call moveNode and show the move label; any other
     * value calls addMySpace with the save label.
     */
    var type: Int = 0
    /**
     * The -1 default is replaced in initView by the intent extra, which falls back to 0. The
     * result is passed to every fragment and to folder creation.
     */
    var companyId: Int = -1
    var code: String = "50"
    var tilet: String = "共享"
    var code1: String = "10"

    /**
     * Registration is guarded because EventBus rejects registering the same subscriber twice.
     */
    override fun initView() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        val title: String = intent.getStringExtra("title")?:""
        id = intent.getIntExtra("id",0)
        moveId = intent.getIntExtra("moveId",0)
        pople = intent.getIntExtra("pople",0)
        fromType = intent.getIntExtra("fromType",0)
        type  = intent.getIntExtra("type",0)
        companyId = intent.getIntExtra("companyId",0)
        code = intent.getStringExtra("code")?:""

        tilet = intent.getStringExtra("parentTitle")?:""

        initToolbar(
            false,
            title,
            backIconRes()
        )

        ImmersionBar.with(this)
            .navigationBarColor(R.color.white)
            .transparentStatusBar()
            .init()

        iv_title_left.visibility = View.VISIBLE
        iv_title_left.setImageResource(R.mipmap.icon_otc_close_white)
        iv_title_left.setOnClickListener { finish() }

        iv_title_right.setImageResource(R.mipmap.xxhdpi_disk_search)
        iv_title_right.visibility = View.VISIBLE

        // The search screen receives the same space, node, `fromType` and `type` values, so it can
        // run the same move or save flow.
        iv_title_right.setOnClickListener(View.OnClickListener {
            startActivity(
                Intent(
                    this,
                    SearchMoveDiskActivity::class.java
                ).putExtra("spaceId", id).putExtra("moveId", moveId).putExtra("fromType",fromType).putExtra("type",type)



            )
        })
        btn_move.visibility = View.VISIBLE

        if (type==1){
            btn_move.setText("保存到此处")
        }else{
            btn_move.setText("移动到此处")
        }


        iv_sort.visibility = View.GONE
        // Load all contacts into the ChatManager singleton off the main thread
        GlobalScope.launch {
            withContext(Dispatchers.IO) {
                var copyArrayList = MessageDBDao().getAllFriendsDBInfo()
                runOnUiThread {
                    if (!isDestroyed) ChatManager.Instance().contactFriends = copyArrayList
                }
            }
        }
        // The listener must be set before the root `addTab` call below, so that onAdded builds the
        // first fragment and initialises `currentId` for the root tab.
        breadCrumbs.setOnTabListener(object : BreadCrumbsView.OnTabListener {
            override fun onAdded(tab: Tab) {
                Log.e("BreadCrumbsView", "BreadCrumbsView.OnTabListener#onAdded tab:" + tab.index)
                // Values are stored as strings, so the id is parsed here. A non-numeric
                // `organInfo` would throw `NumberFormatException`.
                currentId = (tab.value.get("organInfo") as String).toInt()
                Log.d("dsadasdsad", "1")
                push_xs(tab.value.get("permissionCode") as String)
                code1 = tab.value.get("permissionCode") as String
                addFragment(tab)
                Log.d("dsadasdsad", "2")


            }

            // Runs when an existing tab becomes current. It restores the toolbar title and
            // `currentId`, so a later button press targets this folder.
            override fun onActivated(tab: Tab) {
                Log.d("onActivated", "" + currentId)
                initToolbar(
                    false,
                    tab.content,
                    backIconRes()
                )
                currentId = (tab.value.get("organInfo") as String).toInt()
                push_xs(tab.value.get("permissionCode") as String)
                code1 = tab.value.get("permissionCode") as String
            }

            // Each removed tab pops exactly one fragment, which keeps `fragments` aligned with the
            // tabs.
            override fun onRemoved(removedTab: Tab) {
                Log.e(
                    "BreadCrumbsView",
                    "BreadCrumbsView.OnTabListener#onRemoved tab:" + removedTab.index
                )
                removeLastFragment()
            }
        })
        // The root tab uses the space id, member count and permission code taken from the intent.
        val assets = StringBuilder(title)
        val value = HashMap<String, String>()
        value.put("organInfo", "" + id)
        value.put("pople", "" + pople)
        value.put("permissionCode", "" + code)
        breadCrumbs.addTab(assets.toString(), value)
        btn_move.setOnClickListener {
            if (type==0){
                moveNode()
            }else{
                addMySpace()
            }

        }
    }

    /**
     * With more than two fragments, the second-to-last tab is selected. For example, with 4
     * fragments, selectAt(2) is called. With two or fewer fragments the screen closes directly.
     */
    override fun onBackPressed() {
        if (fragments.size > 2) {
            breadCrumbs.selectAt(fragments.size - 1 - 1)
        } else {
            finish()
        }

    }

    /**
     * The fragment is tagged with the tab index and added to the back stack, so
     * popBackStackImmediate in removeLastFragment undoes exactly this add.
     */
    private fun addFragment(tab: Tab) {
        val fragment = MoveSpaceFragment.newInstance(
            "" + tab.value.get("organInfo"),
            "" + tab.index,
            (tab.value.get("pople") as String).toInt(),
            companyId,
            "" + tab.value.get("permissionCode"),
            fromType
        )
        val transaction: FragmentTransaction = supportFragmentManager.beginTransaction().add(R.id.container, fragment, "" + tab.index).show(fragment).addToBackStack(null)

        transaction.commit()
        fragments.add(fragment)


    }


    /**
     * Holds one fragment per breadcrumb tab in tab order. The last entry is the one on screen.
     */
    var fragments = LinkedList<Fragment>()
    /**
     * With only the root fragment left, the activity finishes. Otherwise the back stack is popped
     * synchronously and the list's last entry dropped. The new last fragment is then shown, and
     * pending transactions run at once so the view updates before the call returns.
     */
    private fun removeLastFragment() {
        if (fragments.size == 1) {
            finish()
            return
        }
        if (fragments.size > 1) {
            val fm = supportFragmentManager
            fm.popBackStackImmediate()
            fragments.removeLast()
            fm.beginTransaction().show(fragments.last).commit()
            fm.executePendingTransactions()
        }
    }

    /**
     * Called when a fragment opens a subfolder. `addTab` triggers onAdded, which pushes the
     * fragment and updates `currentId`. The folder name must be non-null because of the `!!`.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventAddOrgan(eventAddOrgan: EventAddOrgan2) {
        val organ: SpaceFileInfo = eventAddOrgan.organInfo
        val assets = StringBuilder(organ.name!!)
        val value = HashMap<String, String>()
        value.put("organInfo", "" + organ.id)
        value.put("pople", "" + organ.peopleNumber)
        value.put("permissionCode", "" + organ.permissionCode)
        breadCrumbs.addTab(assets.toString(), value)
        (organ.permissionCode as String)?.let { push_xs(it) }
        initToolbar(
            false,
            organ.name!!,
            backIconRes()
        )


    }

    /**
     * Code 832 is also posted by moveNode and addMySpace on success, so any other subscribed
     * instance closes too.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateMembers(message: EventBusBean) {


        if (message.code == 832) {
            finish()
        }


    }

    /**
     * The permission code is ignored, and `push_` is hidden on every call.
     */
    fun push_xs(permissionCode: String) {
        push_.setVisibility(View.GONE)
    }


    /**
     * The current millisecond time fills `targetId`, `createTime` and `rank`. The new folder is
     * placed under `currentId`.
     */
    private fun createFolder(name: String) {

        Log.d("createFolder", "" + currentId)
        val info = SpaceFileInfo()
        info.targetId = System.currentTimeMillis()
        info.parentId = currentId
        info.nodeType = 1//节点类型，0:文件，1:文件夹
        info.companyId = "" + companyId
        info.name = name
        info.createTime = "" + System.currentTimeMillis()
        info.rank = System.currentTimeMillis()
        addSpaceNode(info)
    }

    override fun onDestroy() {
        super.onDestroy()
        ChatManager.Instance().contactFriendsClear()
    }

    private fun urlPathContains(path: String): Boolean {
        return path.contains("://")
    }

    /**
     * 添加
     */
    fun addSpaceNode(spaceFileInfo: SpaceFileInfo) {
        // Builds the request body, with `companyId`, `rank` and `actualPath` sent as strings and
        // an empty `list`.
        val params = java.util.HashMap<String, Any>()
        params["companyId"] = "" + companyId
        params["name"] = "" + spaceFileInfo.name
        params["nodeType"] = spaceFileInfo.nodeType
        params["parentId"] = spaceFileInfo.parentId
        params["isPrivate"] = 0
        params["source"] = 0
        params["rank"] = "" + spaceFileInfo.rank
        params["actualPath"] = "" + spaceFileInfo.actualPath
        params["size"] = spaceFileInfo.size
        params["list"] = arrayListOf<Any>()
        RetrofitClient.get().retrofit
            .create(CloudDiskService::class.java)
            .addSpaceNode(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<SpaceFileInfo>() {
                // The returned node is forced non-null and broadcast as `EventUpdateOrgan`,
                // followed by `EventBusBean(826)`.
                override fun onSuccess(t: SpaceFileInfo?) {

                    EventBus.getDefault().post(EventUpdateOrgan(t!!))
                    EventBus.getDefault().post(EventBusBean(826))
                    ToastUtil.showToast("创建成功")

                }


            })

    }
    /**
     * The loading dialog opened here is dismissed in both onSuccess and onError. The single
     * `moveId` is wrapped in a one-element array under `moveIds`.
     */
    fun moveNode(){
        showLoadingDialog()
        var moveIds: Array<Int> = arrayOf(moveId)
        val params = java.util.HashMap<String, Any>()
        params["targetId"] = currentId
        params["moveIds"] =moveIds

        RetrofitClient
            .get().retrofit
            .create(CloudDiskService::class.java)
            .moveNode(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<Any>() {
                override fun onSuccess(t: Any?) {
                    dismissLoadingDialog()
                    // The event is posted before finish so that subscribers are notified while
                    // this activity is still registered.
                    EventBus.getDefault().post(EventBusBean(832))
                    finish()

                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    dismissLoadingDialog()
                }
            })
    }


    /**
     * Sends the same `targetId`/`moveIds` body as moveNode, but to the `addMySpace` endpoint, with
     * identical dialog and finish handling.
     */
    fun addMySpace(){
        showLoadingDialog()
        var moveIds: Array<Int> = arrayOf(moveId)
        val params = java.util.HashMap<String, Any>()
        params["targetId"] = currentId
        params["moveIds"] =moveIds

        RetrofitClient
            .get().retrofit
            .create(CloudDiskService::class.java)
            .addMySpace(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<Any>() {
                override fun onSuccess(t: Any?) {
                    dismissLoadingDialog()
                    EventBus.getDefault().post(EventBusBean(832))
                    finish()

                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    dismissLoadingDialog()
                }
            })
    }



}
