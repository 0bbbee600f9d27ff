/*
 * Lets the user pick people by drilling down an organization tree, then hands the picks on in a
 * way chosen by the forType extra. Each breadcrumb tab carries an organization id and headcount as
 * strings. Adding a tab pushes a SchudleUserFragment onto both the back stack and the fragments
 * list, and removing a tab pops both; an EventAddOrgan event adds a tab for a deeper level. The
 * picks live in ChatManager's shared targetOrganInfos, where type 2 entries are people; the bottom
 * sheet edits them and EventBusBean 837 refreshes the shown count.
 */
package com.valsalio.didi.main.schudle.main

import android.annotation.SuppressLint
import android.content.Intent
import android.util.Log
import android.view.View

import androidx.fragment.app.Fragment

import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.db.ContactFriendsDB
import com.valsalio.didi.db.MessageDBDao
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient1
import com.valsalio.didi.main.im.message.ChatManager
import com.valsalio.didi.main.organizational.BreadCrumbsView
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

import java.io.Serializable
import java.util.LinkedList

import kotlinx.android.synthetic.main.activity_select_pople_sc.*

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SelectPeopleForSchudelActivity : BaseActivity() {

    var id: Int = 0
    var pople: Int = 0

    /**
     * Fragments in tab order, one per breadcrumb tab; the last one is the level on screen, and the
     * first is the root that is never removed.
     */
    var fragments = LinkedList<Fragment>()

    companion object {
        // Held in the companion, so the value is shared by every instance and outlives this
        // activity; initView overwrites it from the intent each time, defaulting to 0.
        var forType = 0
        var companyId = ""
    }

    override fun initView() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Resets shared selection state in the ChatManager singleton at the start of each session.
        ChatManager.Instance().checks.clear()
        val title: String? = intent.getStringExtra("title")
        id = intent.getIntExtra("id", 0)
        pople = intent.getIntExtra("pople", 0)
        if (intent.hasExtra("companyId")) {
            companyId = intent.getStringExtra("companyId") ?: ""
        }
        companyId = SpUtil.getSubCompanyId()
        forType = intent.getIntExtra("forType", 0)
        iv_title_left.visibility = View.VISIBLE
        iv_title_left.setImageResource(R.mipmap.icon_otc_close_white)
        iv_title_left.setOnClickListener { finish() }
        iv_title_right.setImageResource(R.mipmap.xxhdpi_disk_search)
        iv_title_right.visibility = View.VISIBLE
        iv_title_right.setOnClickListener {
            startActivity(SearchPeople1Activity::class.java)
        }
        initToolbar(false, "添加成员",
            backIconRes())
        ImmersionBar.with(this)
            .navigationBarColor(R.color.white)
            .transparentStatusBar()
            .init()
        confirm_text.visibility = View.GONE
        // Reads saved friends off the main thread, then hands them to ChatManager on the UI
        // thread. The hand-off is skipped if the activity is already destroyed, because onDestroy
        // clears that list and a late set would leave it filled.
        GlobalScope.launch {
            withContext(Dispatchers.IO) {
                Log.d("adsasdas", "" + ChatManager.Instance().contactFriends.size)
                val allFriendsDBInfo: MutableList<ContactFriendsDB> = MessageDBDao().getAllFriendsDBInfo()?.toMutableList() ?: ArrayList()
                runOnUiThread {
                    if (!isDestroyed) ChatManager.Instance().setContactFriends(allFriendsDBInfo)
                }
                Log.d("adsasdas", "" + ChatManager.Instance().contactFriends.size)
            }
        }
        // Ties fragments to the breadcrumb: each added tab creates a level, and each removed tab
        // drops the newest one.
        breadCrumbs.setOnTabListener(object : BreadCrumbsView.OnTabListener {
            override fun onAdded(tab: BreadCrumbsView.Tab) {
                Log.e("BreadCrumbsView", "BreadCrumbsView.OnTabListener#onAdded tab:" + tab.index)
                addFragment(tab)
            }

            override fun onRemoved(tab: BreadCrumbsView.Tab) {
                Log.e("BreadCrumbsView", "BreadCrumbsView.OnTabListener#onRemoved tab:" + tab.index)
                removeLastFragment()
            }

            override fun onActivated(tab: BreadCrumbsView.Tab) {}
        })
        // Values go in as strings because addFragment casts "pople" back to String before parsing;
        // any other type would throw ClassCastException there.
        val params = java.util.HashMap<String, Any>()
        params["organInfo"] = "$id"
        params["pople"] = "$pople"
        breadCrumbs.addTab(StringBuilder(title).toString(), params)

        ll_xuanz.setOnClickListener {
            showChooseBottomSheet()
        }

        tv_yichu.setOnClickListener {
            // forType 1 and 2 only post an event code and close; 11 and 12 return the picked
            // people to the caller; any other value, including the default 0, saves subscriptions
            // on the server.
            when (forType) {
                1 -> {
                    EventBus.getDefault().post(EventBusBean(840))
                    finish()
                    return@setOnClickListener
                }
                2 -> {
                    EventBus.getDefault().post(EventBusBean(845))
                    finish()
                    return@setOnClickListener
                }
                11, 12 -> {
                    // Return the selected people to the caller instead of saving subscriptions
                    var hashSetOf = mutableListOf<OrganInfo>()
                    // Only type 2 entries, the people, are returned; other entry types are
                    // dropped.
                    val queue =
                        ChatManager.Instance().targetOrganInfos.filter { it.type == 2 }
                    hashSetOf.addAll(queue)
                    val intentt = Intent()
                    var userLists = mutableListOf<UserList>()
                    if (hashSetOf.isNotEmpty()) {
                        hashSetOf.forEach {
                            val element = UserList()
                            element.userId = "${it.id}"
                            element.name = (it.name)
                            userLists.add(element)
                        }
                        // isorganInfo is true only when at least one person was picked, while
                        // organInfos is always attached, possibly as an empty list.
                        intentt.putExtra("isorganInfo", true)
                    } else {
                        intentt.putExtra("isorganInfo", false)
                    }
                    intentt.putExtra("organInfos", userLists as Serializable)
                    // The caller tells the two modes apart by result code: 5001 for forType 11 and
                    // 5004 for forType 12.
                    if (forType == 11) {
                        setResult(5001, intentt)
                    } else {
                        setResult(5004, intentt)
                    }
                    finish()
                    return@setOnClickListener
                }
                else -> {
                    subscribeList()
                    return@setOnClickListener
                }
            }
        }
        // Sets the initial count; onUpdateMembers keeps it current after that.
        tv_selectnum.text = "" + ToolsUtils.getOrganInfos2().size
    }


    override fun getLayoutResId(): Int {
        return R.layout.activity_select_pople_sc
    }

    override fun onBackPressed() {
        // With three fragments this selects index 1, the tab before the current one. With one
        // fragment or none, the activity closes instead.
        if (!fragments.isNullOrEmpty() && fragments.size > 1) {
            breadCrumbs.selectAt(fragments.size - 1 - 1)
        } else {
            finish()
        }
    }

    private fun addFragment(tab: BreadCrumbsView.Tab) {
        val organId: String = tab.value["organInfo"].toString()
        val index: String = tab.index.toString() + ""
        // Relies on every tab storing "pople" as a String, as both addTab callers do.
        val pople: Int = (tab.value["pople"] as String).toInt()
        var fragment: Fragment = SchudleUserFragment.newInstance(organId, index, pople)
        // Tagged with the tab index and added to the back stack, so removeLastFragment's
        // popBackStackImmediate undoes exactly this transaction.
        supportFragmentManager.beginTransaction()
            .add(R.id.container, fragment, tab.index.toString())
            .show(fragment).addToBackStack(null).commit()
        fragments.add(fragment)
    }

    private fun removeLastFragment() {
        // Guards the root level: with a single fragment nothing is popped.
        if (!fragments.isNullOrEmpty() && fragments.size > 1) {
            supportFragmentManager.popBackStackImmediate()
            fragments.removeLast()
            // After the pop, the new last fragment is shown and the transaction is run at once, so
            // the previous level is visible before the method returns.
            supportFragmentManager.beginTransaction().show(fragments.last).commit()
            supportFragmentManager.executePendingTransactions()
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    fun eventAddOrgan(eventAddOrgan: EventAddOrgan) {
        val organInfo: OrganInfo = eventAddOrgan.organInfo
        // Throws if the organization has no name.
        val title: String = organInfo.name!!
        val params = java.util.HashMap<String, Any>()
        params["organInfo"] = "${organInfo.id}"
        params["pople"] = "${organInfo.peopleNumber}"
        // Adding the tab fires onAdded, which pushes the fragment for this organization.
        breadCrumbs.addTab(StringBuilder(title).toString(), params)
        initToolbar(false, "添加成员",
            backIconRes())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateMembers(message1: EventBusBean) {
        // Only code 837, posted after the bottom sheet edits the picks, updates the count.
        if (message1.code == 837) {
            tv_selectnum.text = "" + ToolsUtils.getOrganInfos2().size
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Empties the friend list that initView loaded into the shared ChatManager.
        ChatManager.Instance().contactFriendsClear()

    }

    @SuppressLint("CheckResult")
    private fun subscribeList() {
        showLoadingDialog()
        val params = java.util.LinkedHashMap<String, Any>()
        // Sends only people and leaves out the current user; ids are compared as strings against
        // the stored user id.
        val queue = ChatManager.Instance().targetOrganInfos.filter {
            it.type == 2 && "" + it.id != SpUtil.getUserId()
        }
        var mutableListOf = hashSetOf<SubscribeList1>()
        queue.forEach {
            var subscribeList1 = SubscribeList1()
            subscribeList1.subscribeHeadImg = it.logo
            subscribeList1.subscribeName = it.name
            subscribeList1.subscribeUserId = "${it.id}"
            mutableListOf.add(subscribeList1)
        }
        params["subscribeListRequestList"] = mutableListOf
        RetrofitClient1.get().retrofit.create(ApiService::class.java)
            .saveSubscribes(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<Any>() {
                override fun onSuccess(data: Any?) {
                    // The screen closes only after the server accepts the list.
                    dismissLoadingDialog()
                    finish()
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // On failure the loading dialog is removed but the activity stays open, so the
                    // user can confirm again.
                    dismissLoadingDialog()
                }
            })
    }

    private fun showChooseBottomSheet() {
        // Nothing picked yet means there is nothing to show or edit.
        if (ChatManager.Instance().targetOrganInfos.isEmpty()) return

        var mutableListOf = arrayListOf<OrganInfo>()

        var targetOrganInfos = ChatManager.Instance().targetOrganInfos.filter {
            it.type == 2
        }
        // Non-person entries are kept aside and re-added after the dialog edits the people
        var organInfoOtherList =
            ChatManager.Instance().targetOrganInfos.filter { it.type != 2 }

        mutableListOf.addAll(targetOrganInfos)

        // These are the same objects held in targetOrganInfos, so the select flag is set on the
        // shared entries, not on copies.
        mutableListOf.forEach {
            it.isSelect = true
        }

        XPopup.Builder(this)
            .enableDrag(false)
            .asCustom(ChoosePopleDialog(this, mutableListOf, object : ChoosePopleDialog.OnChooseItemClick {
                override fun onConfirm(list: ArrayList<OrganInfo>) {
                    // Rebuilds the shared list as the people kept in the dialog plus the saved
                    // non-person entries, which changes the order of entries in the list.
                    ChatManager.Instance().targetOrganInfos.clear()
                    ChatManager.Instance().targetOrganInfos.addAll(list)
                    ChatManager.Instance().targetOrganInfos.addAll(organInfoOtherList)
                    // Notifies listeners such as onUpdateMembers to recount the selection.
                    EventBus.getDefault().post(EventBusBean(837))
                }
            })).show()

    }
}
