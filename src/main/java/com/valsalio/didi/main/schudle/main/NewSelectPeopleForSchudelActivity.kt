/*
 * Lets the user pick members for a schedule, keeping the current choice in the shared ChatManager
 * targetOrganInfos list rather than in the activity. initView reads the launch extras, wires the
 * title bar and buttons, loads the invitee rows through getData, and installs two adapter click
 * paths that both toggle a department's subList in or out of that shared list. Each change posts
 * event code 837, which onUpdateMembers handles by refreshing the selected count and the rows. The
 * confirm button's action depends on forType: it posts an event, returns a result list to the
 * caller, or saves subscriptions on the server.
 */
package com.valsalio.didi.main.schudle.main

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient1
import com.valsalio.didi.main.im.message.ChatManager
import com.valsalio.didi.main.organizational.OrganInfo
import com.valsalio.didi.main.schudle.model.SubscribeList1
import com.valsalio.didi.main.schudle.model.UserList
import com.valsalio.didi.model.EventBusBean
import com.valsalio.didi.model.event.EventAddOrgan
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.utils.ToolsUtils
import com.valsalio.didi.view.pop.ChoosePopleDialog
import com.gyf.immersionbar.ImmersionBar
import com.lxj.xpopup.XPopup

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NewSelectPeopleForSchudelActivity : BaseActivity() {

    var id: Int = 0;
    var pople: Int = 0;
    var organAdapter: SchudleUser2Adapter? = null
    var organs: ArrayList<OrganInfo> = ArrayList()

    /**
     * These fields live on the class, not the instance, so a later launch of this screen or other
     * code in the same process sees the last values written here.
     */
    companion object {
        var companyId: String = ""
        var forType: Int = 0
    }

    override fun initView() {

        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)

        // Clears the shared check state each time the screen opens, so a previous session's checks
        // are not carried over.
        ChatManager.Instance().checks.clear()
        intent.getStringExtra("title")
        id = intent.getIntExtra("id", 0)
        pople = intent.getIntExtra("pople", 0)
        if (intent.hasExtra("companyId")) {
            companyId = intent.getStringExtra("companyId") ?: ""
        }
        // Whatever the companyId extra held, this line overwrites companyId with the stored
        // sub-company id.
        companyId = SpUtil.getSubCompanyId()
        forType = intent.getIntExtra("forType", 0)

        findViewById<ImageView>(R.id.iv_title_left).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_title_left).setImageResource(R.mipmap.icon_otc_close_white)
        findViewById<ImageView>(R.id.iv_title_left).setOnClickListener {
            finish()
        }
        findViewById<ImageView>(R.id.iv_title_right).setImageResource(R.mipmap.xxhdpi_disk_search)
        findViewById<ImageView>(R.id.iv_title_right).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_title_right).setOnClickListener {
            startActivity(SearchPeople1Activity::class.java)
        }
        // Opens the organization tree at the root, with id and pople set to zero, and forwards the
        // current forType.
        findViewById<LinearLayout>(R.id.ll_start_zxhy).setOnClickListener {
            val intent = Intent(mContext, SelectPeopleForSchudelActivity::class.java)
            intent.putExtra("title", "组织架构")
            intent.putExtra("id", 0)
            intent.putExtra("pople", 0)
            intent.putExtra("forType", forType)
            startActivity(intent)
        }

        initToolbar(
            false, "添加成员", backIconRes()
        )

        ImmersionBar.with(this)
            .navigationBarColor(R.color.white)
            .transparentStatusBar()
            .init()

        findViewById<TextView>(R.id.confirm_text).visibility = View.GONE

        findViewById<LinearLayout>(R.id.ll_xuanz).setOnClickListener {
            showChooseBottomSheet()
        }

        // The action depends on forType. With 1 or 2 it posts 840 or 845 and closes. With 11 or 12
        // it returns the chosen people to the caller. Any other value saves subscriptions through
        // subscribeList.
        findViewById<TextView>(R.id.tv_yichu).setOnClickListener {
            if (forType == 1) {
                EventBus.getDefault().post(EventBusBean(840))
                finish()
            } else if (forType == 2) {
                EventBus.getDefault().post(EventBusBean(845))
                finish()
            }else if (forType == 11 || forType == 12) {
                // Only entries of type 2 are returned. For example, targets [A(type 2, id 7),
                // D(type 1, id 3)] give one UserList with userId "7", isorganInfo true and result
                // code 5001 when forType is 11.
                val organInfos = ArrayList<OrganInfo>().apply {
                    addAll(ChatManager.Instance().targetOrganInfos.filter { it.type==2 })
                }
                val intent = Intent()
                val userlists = ArrayList<UserList>()
                if (!organInfos.isNullOrEmpty()) {
                    for (organInfo in organInfos) {
                        val userList = UserList()
                        userList.userId = "${organInfo.id}"
                        userList.name = organInfo.name
                        userlists.add(userList)
                    }
                    intent.putExtra("isorganInfo", true)

                } else {
                    intent.putExtra("isorganInfo", false)
                }
                intent.putExtra("organInfos", userlists)
                // 5001 marks forType 11 and 5004 marks forType 12, so the caller can tell which
                // flow sent the result.
                if (forType == 11) {
                    this.setResult(5001, intent)
                } else {
                    this.setResult(5004, intent)
                }
                finish()
            } else {
                subscribeList()
            }

        }

        // Sets the count shown when the screen opens; onUpdateMembers refreshes it after each 837
        // event.
        findViewById<TextView>(R.id.tv_selectnum).text = "" +ToolsUtils.getOrganInfos2().size

        organAdapter = SchudleUser2Adapter(ArrayList<OrganInfo>())
        findViewById<RecyclerView>(R.id.organ_list)?.layoutManager = LinearLayoutManager(this)
        organAdapter!!.bindToRecyclerView(findViewById<RecyclerView>(R.id.organ_list))
        findViewById<RecyclerView>(R.id.organ_list)?.adapter = organAdapter

        getData()

        // Finds the clicked row through organs[position], which works because getData passes this
        // same organs list to the adapter, so positions match.
        organAdapter!!.setOnItemClickListener { adapter, view, position ->
            val organInfo = ChatManager.Instance().targetOrganInfos.filter {
                organs[position]?.let { organInfo ->
                    it.id == organInfo.id
                } ?: false
            }
            // Toggles the department. If its id is already in targetOrganInfos, the subList of the
            // checkOrganInfos entry with that id is removed. Otherwise that subList is added. If
            // checkOrganInfos has no entry with that id, nothing changes.
            if (!organInfo.isNullOrEmpty()) {
                val organInfo2 = ChatManager.Instance().checkOrganInfos.filter {
                    it.id == organInfo[0].id
                }
                if (!organInfo2.isNullOrEmpty()) {
                    ChatManager.Instance().targetOrganInfos.removeAll(organInfo2[0].subList)
                }
            } else {
                val organInfo2 = ChatManager.Instance().checkOrganInfos.filter {
                    organs[position]?.let { organInfo ->
                        it.id == organInfo.id
                    } ?: false
                }
                if (!organInfo2.isNullOrEmpty()) {
                    ChatManager.Instance().targetOrganInfos.addAll(organInfo2[0].subList)
                }
            }
            // Runs after either branch, so no member of xzPeoples can stay in the selection
            // through a department toggle.
            ChatManager.Instance().targetOrganInfos.removeAll(ChatManager.Instance().xzPeoples)

            organAdapter?.notifyDataSetChanged()
            // Code 837 makes onUpdateMembers recount the selection and redraw the rows.
            EventBus.getDefault().post(EventBusBean(837))
        }

        // Applies the same toggle as the row click, but takes the OrganInfo from the adapter
        // directly instead of looking it up by position.
        organAdapter?.setItemClickListener(object : SchudleUser2Adapter.ItemClickListener {
            override fun onItemClick(uiMsg: OrganInfo, position: Int) {


                val organInfo = ChatManager.Instance().targetOrganInfos.filter {
                    uiMsg?.let { organInfo ->
                        it.id == organInfo.id
                    } ?: false
                }

                if (!organInfo.isNullOrEmpty()) {
                    val organInfo2 = ChatManager.Instance().checkOrganInfos.filter {
                        it.id == organInfo[0].id
                    }
                    if (!organInfo2.isNullOrEmpty()) {
                        ChatManager.Instance().targetOrganInfos.removeAll(organInfo2[0].subList)
                    }


                } else {
                    val organInfo2 = ChatManager.Instance().checkOrganInfos.filter {
                        uiMsg?.let { organInfo ->
                            it.id == organInfo.id
                        } ?: false
                    }
                    if (!organInfo2.isNullOrEmpty()) {
                        ChatManager.Instance().targetOrganInfos.addAll(organInfo2[0].subList)
                    }
                }

                ChatManager.Instance().targetOrganInfos.removeAll(ChatManager.Instance().xzPeoples)
                organAdapter?.notifyDataSetChanged()
                EventBus.getDefault().post(EventBusBean(837))
            }
        })
    }

    /**
     * Handles events on the main thread. Code 837 refreshes the view; 840 and 845 close this
     * screen, including when the confirm button posts them. Other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateMembers(message1: EventBusBean) {

        if (message1.code == 837) {

            findViewById<TextView>(R.id.tv_selectnum).text = "" +ToolsUtils.getOrganInfos2().size
            organAdapter?.notifyDataSetChanged()

            return
        }
        if (message1.code == 840 || message1.code == 845) {
            finish()
            return
        }
    }


    //日程订阅
    private fun subscribeList() {
        // Sends the current selection as the user's schedule subscriptions. The dialog stays up
        // until the request succeeds or fails.
        showLoadingDialog()
        val mMap = LinkedHashMap<String, Any>()
        val subscribeSet = HashSet<SubscribeList1>()
        val userId = SpUtil.getUserId()
        if (ChatManager.Instance().targetOrganInfos.isNotEmpty()) {
            // Keeps only type 2 entries whose id, as text, differs from the logged-in user's id,
            // so the user never subscribes to themselves. An empty selection sends an empty set.
            val userSets = ChatManager.Instance().targetOrganInfos.filter {
                it.type == 2 && "${it.id}" != userId
            }
            for (user in userSets) {
                val userBean = SubscribeList1()
                userBean.subscribeHeadImg = user.logo
                userBean.subscribeName = user.name
                userBean.subscribeUserId = "${user.id}"
                subscribeSet.add(userBean)
            }
        }

        // The server receives the set under this single key.
        mMap["subscribeListRequestList"] = subscribeSet
        RetrofitClient1.get().retrofit.create(ApiService::class.java)
            .saveSubscribes(mMap)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<Any>() {

                // Only a successful save closes the screen.
                override fun onSuccess(data: Any?) {
                    dismissLoadingDialog()
                    finish()
                }

                // On failure the screen stays open with the selection unchanged, so the user can
                // press confirm again.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    dismissLoadingDialog()
                }
            })
    }

    override fun getLayoutResId(): Int {

        return R.layout.activity_select_pople_sc_new
    }

    /**
     * Clears ChatManager's contact state when the screen is destroyed, so the shared selection
     * does not carry over to the next screen that uses it.
     */
    override fun onDestroy() {
        super.onDestroy()
        ChatManager.Instance().contactFriendsClear()
    }

    private fun showChooseBottomSheet() {
        // With nothing selected the sheet is not shown.
        if (ChatManager.Instance().targetOrganInfos.isNullOrEmpty()) {
            return
        }
        val organInfoType2 = ChatManager.Instance().targetOrganInfos.filter {
            it.type == 2
        }
        val organInfoTypeOther = ChatManager.Instance().targetOrganInfos.filter {
            it.type != 2
        }
        val peoples = ArrayList<OrganInfo>().apply {
            addAll(organInfoType2)
        }
        // peoples holds the same objects as targetOrganInfos, so this also sets isSelect on the
        // entries in the shared list.
        for (i in peoples) {
            i.isSelect = true
        }
        val xPopup = XPopup.Builder(this)
            .enableDrag(false).asCustom(ChoosePopleDialog(this, peoples,
                object : ChoosePopleDialog.OnChooseItemClick {
                    // Rebuilds the shared list from the dialog's people first, then the non-person
                    // entries kept from before. The dialog only edits people, so departments
                    // survive the edit.
                    override fun onConfirm(newList: ArrayList<OrganInfo>) {
                        ChatManager.Instance().targetOrganInfos.clear()
                        ChatManager.Instance().targetOrganInfos.addAll(newList)
                        ChatManager.Instance().targetOrganInfos.addAll(organInfoTypeOther)
                        EventBus.getDefault().post(EventBusBean(837))
                    }
                }
            ))
        xPopup.show()
    }

    /**
     * Rebuilds organs from the saved list of active invitee ids and gives it to the adapter.
     */
    fun getData() {
        organs.clear()
        val list: List<String> = SpUtil.getActiveInviteeList()
        // map is used only for its side effect. For each id it searches the sub-company's organs
        // by id text. Ids with no match are skipped, and the rows keep the order of the invitee
        // list.
        list.map<String, Unit> {
            val organInfo = SpUtil.getOrganByIds(SpUtil.getSubCompanyId()).find { item ->
                it == "${item.id}"
            }
            if (organInfo != null) {
                organs.add(organInfo)
            }
        }
        // Passes the organs list itself rather than a copy, which the position lookup in the row
        // click depends on.
        organAdapter?.setNewData(organs)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventAddOrgan(eventAddOrgan: EventAddOrgan) {

    }
}
