/*
 * Lets the user search a locally stored organization list by name and toggle entries in a shared
 * selection list. initView reads the intent extras, then getData fills organs from SpUtil for
 * SelectPeopleActivity.companyId, and only after that does searchEDit bind the adapter and text
 * watcher, so every query filters an already loaded list. Each text change runs a case-insensitive
 * name match from organs into searchs, and tapping a result adds or removes that entry in
 * ChatManager's targetIdList, which is handed to the adapter after each toggle.
 */
package com.valsalio.didi.main.clouddisk

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.valsalio.didi.R
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.main.clouddisk.bean.SpaceUserBean
import com.valsalio.didi.main.im.message.ChatManager
import com.valsalio.didi.main.organizational.OrganInfo
import com.valsalio.didi.utils.MyAppUtil
import com.valsalio.didi.utils.SpUtil
import com.gyf.immersionbar.ImmersionBar
import kotlinx.android.synthetic.main.activity_search_disk.*

class SearchPeopleActivity : BaseActivity() {
    var organAdapter: SearchpeopleAdapter? = null
    private var mSearchText = ""
    var organs = ArrayList<OrganInfo>()
    var searchs = ArrayList<OrganInfo>()

    var fromType: Int = 0


    var spaceId: Int = 0



    override fun getLayoutResId(): Int {
        return R.layout.activity_search_disk
    }

    override fun initView() {

        ImmersionBar.with(this).statusBarView(status_bar_view).navigationBarColor(R.color.white).init()
        search_cancel.setOnClickListener {
            finish()
        }
        // The cancel button is relabelled as confirm but still only finishes; selections live in
        // ChatManager's targetIdList rather than in an activity result.
        search_cancel.text = "确定"
        spaceId = intent.getIntExtra("spaceId", -1)
        fromType = intent.getIntExtra("fromType", 0)
        getData()
        searchEDit()
    }

    //搜索组件
    fun searchEDit() {
        organAdapter = SearchpeopleAdapter(ArrayList<OrganInfo>())
        recyclerView?.layoutManager = LinearLayoutManager(this)
        organAdapter!!.bindToRecyclerView(recyclerView)
        recyclerView?.adapter = organAdapter
        search_edit.addTextChangedListener(textWatcher)
        MyAppUtil.showSoftInputFromWindow(this, search_edit)
        organAdapter!!.setOnItemClickListener() { adapter, view, i ->
            // 已选中则取消选中，否则加入选中列表
            val checkedList = ChatManager.Instance().targetIdList.filter { it.id == searchs[i]?.id }
            if (checkedList.isNotEmpty()) {
                ChatManager.Instance().targetIdList.remove(checkedList[0])
            } else {
                ChatManager.Instance().targetIdList.add(searchs[i]!!)
            }
            organAdapter?.setTargetIdList(ChatManager.Instance().targetIdList as ArrayList<OrganInfo>)
        }

        organAdapter?.setItemClickListener(object : SearchpeopleAdapter.ItemClickListener {
            override fun onItemClick(item: OrganInfo?, position: Int) {
                // Same id-based toggle as the row click, but keyed on the item the adapter passes
                // back rather than on an index into searchs.
                val checkedList = ChatManager.Instance().targetIdList.filter { item != null && it.id == item.id }
                if (checkedList.isNotEmpty()) {
                    ChatManager.Instance().targetIdList.remove(checkedList[0])
                } else {
                    ChatManager.Instance().targetIdList.add(item!!)
                }
                organAdapter?.setTargetIdList(ChatManager.Instance().targetIdList as ArrayList<OrganInfo>)
            }

        })

    }

    //搜索部门人员
    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(s: Editable) {
            val text = search_edit.text.toString().trim()
            mSearchText = text
            // Empty or whitespace-only input clears the results and shows the emptied list instead
            // of the no-match hint.
            if (mSearchText.length > 0) {
                querySpace(text)
            } else {
                searchs.clear()
                organAdapter?.setNewData(searchs)
                search_hint.visibility = View.GONE
                recyclerView.visibility = View.VISIBLE
            }
        }
    }

    private fun querySpace(text: String) {
        searchs.clear()
        organs.forEach {

            try {
                // Case-insensitive substring match; a null name gives null, which is not == true,
                // so that entry is skipped. Example: the query "An" matches the name "Daniel".
                if (it.name?.toLowerCase()?.contains(text.toLowerCase()) == true) {
                    searchs.add(it)
                }
            } catch (e: Exception) {
                searchs.add(it)
            }
        }
        organAdapter?.setSearchText(text)
        if (searchs.size > 0) {
            organAdapter?.setNewData(searchs)
            search_hint.visibility = View.GONE
            recyclerView.visibility = View.VISIBLE
        } else {
            search_hint.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE
        }
    }

    //加载待搜索的组织数据
    fun getData() {
        organs.clear()
        val   organByIds= SpUtil.getOrganByIds(SelectPeopleActivity.companyId)
        for (info in organByIds) {
            val item = SpaceUserBean()
            item.name = info.name
            item.img = info.logo
            item.type="${info.type}"
            item.id="${info.id}"
            item.permissionCode = "50"
            // Type 0 is rewritten to 1 on the stored info before it is added, so no entry in
            // organs keeps type 0.
            if (info.type == 0){
                info.type=1
            }
            organs.add(info)
        }
        if (organs.size > 1) {
            organs?.sortByDescending { it.level }
        }
        if (organs.size > 1) {
            // sortByDescending is stable, so this second sort sets the final order: highest type
            // first, with the level order from the previous sort kept among equal types. Example:
            // (type 1, level 3), (type 2, level 1), (type 1, level 5) ends as type 2, then level
            // 5, then level 3.
            organs?.sortByDescending { it.type }
        }
    }


}
