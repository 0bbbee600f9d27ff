/*
 * Shows an organization chart as an expandable list whose groups are top-level units (parentId 0),
 * each holding its direct children. initView builds the adapter and fills it at once from the list
 * cached by SpUtil. It then requests fresh departments from ApiService, and a "200" reply
 * overwrites that cache and rebuilds the list. In parallel it loads friends from MessageDBDao on
 * the IO dispatcher and hands them to ChatManager on the UI thread, and onDestroy clears them
 * again. dataEntityList is the one list shared with the adapter and is rebuilt in place.
 */
package com.valsalio.didi.main.organizational

import android.util.Log
import android.widget.ExpandableListView
import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.db.MessageDBDao
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.main.im.message.ChatManager
import com.valsalio.didi.utils.SpUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class OrganizationalListActivity : BaseActivity() {
    var organExpandableAdapter: OrganExpandableAdapter? = null
    override fun getLayoutResId(): Int {
        return R.layout.activity_organ_list_activity
    }

    public override fun initView() {
        initToolbar(false, "组织架构", backIconRes())
        // Must run before getDate, because initDatalist dereferences organExpandableAdapter with
        // !! and would throw if it were still null.
        initAdapter()
        getDate()
        GlobalScope.launch {
            withContext(Dispatchers.IO) {
                Log.d("adsasdas", "" + ChatManager.Instance().contactFriends.size)
                val friendList = MessageDBDao().getAllFriendsDBInfo()
                // The hand-off is skipped once the activity is destroyed, so a late database
                // result cannot refill the contacts that onDestroy has already cleared.
                runOnUiThread {
                    if (!isDestroyed) ChatManager.Instance().setContactFriends(friendList)
                }
                Log.d("adsasdas", "" + ChatManager.Instance().contactFriends.size)
            }
        }
    }

    private fun initAdapter() {
        // The adapter gets the same dataEntityList instance that initDatalist clears and refills,
        // then refreshes with.
        organExpandableAdapter = OrganExpandableAdapter(this@OrganizationalListActivity, dataEntityList)
        findViewById<ExpandableListView>(R.id.expandableListView).setAdapter(organExpandableAdapter)
        // Drawing the cached list first keeps the screen filled until the network reply arrives,
        // or for good if it fails.
        val organizationalList = SpUtil.getOrganList()
        initDatalist(organizationalList)
    }

    fun getDate() {
        val apiService = RetrofitClient.get().retrofit.create(ApiService::class.java)
        apiService.getDept("")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ bean ->
                Log.d("getDate", bean.data?.size.toString() + "")
                // Only code "200" is handled; any other code or an error leaves the cached list on
                // screen.
                when (bean.code) {
                    "200" -> {
                        SpUtil.setOrganList(bean.data!!)
                        initDatalist(bean.data!!)
                    }
                }
            }, { e ->
                Log.e("getDate", e.toString())
            })
    }

    /**
     * Builds just two levels. For example, given ids 1 (parent 0), 2 (parent 1) and 3 (parent 2),
     * this makes one group 1 with child 2, and 3 is not shown. An input with no parentId 0 entries
     * yields an empty list.
     */
    private fun initDatalist(organizationalList: List<OrganInfo>) {
        dataEntityList.clear()
        val firstList = organizationalList.filter {
            it.parentId == 0
        }
        if (firstList.isNotEmpty()) {
            for (item in firstList) {
                val chirdList: ArrayList<OrganInfo> = ArrayList()
                organizationalList.forEach { it ->
                    if (item.id == it.parentId) {
                        chirdList.add(it)
                    }
                }
                val dataEntity = DataEntity()
                dataEntity.id = item.id
                dataEntity.level = item.level
                dataEntity.logo = item.logo
                dataEntity.name = item.name
                dataEntity.parentId = item.parentId
                dataEntity.subCompanyId = item.subCompanyId
                dataEntity.type = item.type
                dataEntity.operatingPost = item.operatingPost
                dataEntity.childrenDataList = chirdList
                dataEntityList.add(dataEntity)
            }
        }

        // 刷新列表
        organExpandableAdapter!!.reFreshData(dataEntityList)
        // A single top-level group is opened automatically, so its children show without a tap.
        if (dataEntityList.size == 1) {
            findViewById<ExpandableListView>(R.id.expandableListView).expandGroup(0)
        }
    }

    /**
     * Though declared below initAdapter, this is set up at construction, before initView uses it.
     */
    private val dataEntityList = ArrayList<DataEntity?>()

    override fun onDestroy() {
        super.onDestroy()
        ChatManager.Instance().contactFriendsClear()
    }
}
