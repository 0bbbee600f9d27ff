/*
 * Lets the user search a stored list of organizations by name and select or deselect their members
 * as targets kept in the shared ChatManager singleton. getData loads the organs list first, and
 * only after that does searchEDit attach the text watcher, so the first search always has data to
 * filter. Each edit copies the matching organs into searchs and hands that list to the adapter. A
 * click adds or removes the clicked organization's subList members in targetOrganInfos, strips
 * xzPeoples, redraws the list and posts EventBusBean(837).
 */
package com.valsalio.didi.main.schudle.main

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.valsalio.didi.R
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.main.clouddisk.bean.SpaceUserBean
import com.valsalio.didi.main.im.message.ChatManager
import com.valsalio.didi.main.organizational.OrganInfo
import com.valsalio.didi.model.EventBusBean
import com.valsalio.didi.utils.MyAppUtil
import com.valsalio.didi.utils.PinYinUtil
import com.valsalio.didi.utils.SpUtil
import com.gyf.immersionbar.ImmersionBar

import org.greenrobot.eventbus.EventBus

class SearchPeople1Activity : BaseActivity() {
    var spaceId = 0
    var fromType = 0
    override fun getLayoutResId(): Int {
        return R.layout.activity_search_disk
    }

    override fun initView() {
        ImmersionBar.with(this)
            .statusBarView(findViewById(R.id.status_bar_view))
            .navigationBarColor(R.color.white)
            .init()
        findViewById<View>(R.id.search_cancel)
            .setOnClickListener(View.OnClickListener { finish() })
        (findViewById<View>(R.id.search_cancel) as TextView).text = "确定"
        // Falls back to -1 when the caller passes no spaceId extra, and fromType falls back to 0.
        spaceId = intent.getIntExtra("spaceId", -1)
        fromType = intent.getIntExtra("fromType", 0)
        getData()
        //搜索
        searchEDit()
    }

    var organAdapter: SchudleUser1Adapter? = null
    fun searchEDit() {
        organAdapter = SchudleUser1Adapter(ArrayList())
        if (findViewById<View>(R.id.recyclerView) != null) {
            val mLayoutManager = LinearLayoutManager(this)
            (findViewById<View>(R.id.recyclerView) as RecyclerView).layoutManager = mLayoutManager
        }
        organAdapter!!.bindToRecyclerView(findViewById<View>(R.id.recyclerView) as RecyclerView)
        if (findViewById<View>(R.id.recyclerView) != null) {
            (findViewById<View>(R.id.recyclerView) as RecyclerView).adapter = organAdapter
        }
        findViewById<EditText>(R.id.search_edit).addTextChangedListener(textWatcher)
        //弹出键盘
        MyAppUtil.showSoftInputFromWindow(this, findViewById(R.id.search_edit))
        // The position indexes searchs, so this lookup is correct only while the adapter is
        // showing the list last passed to setNewData.
        organAdapter!!.setOnItemClickListener { adapter, view, position ->
            //这里使用filtrate办法从xz好友中过滤
            val feDatas  =  ChatManager.Instance().targetOrganInfos.filter { it.id== searchs[position]?.id }
            // If the clicked id is already a target, the members of the checkOrganInfos entry with
            // that id are removed; otherwise they are added. For example, with entry 5 whose
            // subList is [a, b], a first click adds a and b, and a second click removes them.
            if(feDatas.isNotEmpty()){
                val beUnchecks =  ChatManager.Instance().checkOrganInfos.filter { it.id== feDatas[0].id }
                if(beUnchecks.isNotEmpty()){
                    //已选中则移除其下所有成员
                    ChatManager.Instance().targetOrganInfos.removeAll(beUnchecks[0].subList)
                }
            }else{
                val beUnchecks =  ChatManager.Instance().checkOrganInfos.filter { it.id== searchs[position]?.id }
                if (beUnchecks.isNotEmpty()){
                    ChatManager.Instance().targetOrganInfos.addAll(beUnchecks[0].subList)
                }
            }
            // Runs after either branch, so people in xzPeoples never stay in targetOrganInfos,
            // even when a subList brought them in.
            ChatManager.Instance().targetOrganInfos.removeAll(ChatManager.Instance().xzPeoples)
            organAdapter?.notifyDataSetChanged()
            // EventBus subscribers receive code 837 after every click, whether members were added,
            // removed or left unchanged.
            EventBus.getDefault().post(EventBusBean(837))
        }

        // Same logic as the position-based listener above, but keyed by the OrganInfo the adapter
        // hands over, so it does not depend on searchs matching the adapter's rows.
        organAdapter?.itemClickListener = object : SchudleUser1Adapter.ItemClickListener {
            override fun onItemClick(uiMsg: OrganInfo, position: Int) {
                //这里使用filtrate办法从xz好友中过滤
                val feDatas  =  ChatManager.Instance().targetOrganInfos.filter { it.id== uiMsg?.id }
                if(feDatas.isNotEmpty()){
                    val beUnchecks =  ChatManager.Instance().checkOrganInfos.filter { it.id== feDatas[0].id }
                    if(beUnchecks.isNotEmpty()){
                        //已选中则移除其下所有成员
                        ChatManager.Instance().targetOrganInfos.removeAll(beUnchecks[0].subList)
                    }
                }else{
                    val beUnchecks =  ChatManager.Instance().checkOrganInfos.filter { it.id== uiMsg?.id }
                    if (beUnchecks.isNotEmpty()){
                        ChatManager.Instance().targetOrganInfos.addAll(beUnchecks[0].subList)
                    }
                }
                ChatManager.Instance().targetOrganInfos.removeAll(ChatManager.Instance().xzPeoples)
                organAdapter?.notifyDataSetChanged()
                EventBus.getDefault().post(EventBusBean(837))
            }
        }
    }


    private val textWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable) {
            // Reads the EditText itself and trims it, so "  ab " searches "ab" and input of only
            // spaces counts as empty.
            var s = findViewById<EditText>(R.id.search_edit).text.trim()
                .toString()
            mSearchText = s
            if (mSearchText.isNotEmpty()) {
                querySpace(s)
            } else {
                // With empty input the results are cleared, but the list stays visible and the
                // hint is hidden, so the user sees an empty list rather than the no-result image.
                searchs.clear()
                organAdapter?.setNewData(searchs)
                findViewById<ImageView>(R.id.search_hint).visibility = View.GONE
                findViewById<RecyclerView>(R.id.recyclerView)
                    .visibility = View.VISIBLE
            }
        }
    }
    private var mSearchText = ""
    var organs = ArrayList<OrganInfo>()
    var searchs = ArrayList<OrganInfo>()
    /**
     * Rebuilds searchs from scratch with a case-insensitive substring match, so key "Dev" matches
     * the name "dev team". A null name compares as not equal to true and is skipped.
     */
    private fun querySpace(key: String) {
        searchs.clear()
        for (i in organs.indices) {
            try {
                val aBoolean: Boolean = organs[i].name?.toLowerCase()?.contains(key.toLowerCase()) == true
                if (aBoolean) {
                    searchs.add(organs[i])
                }
            } catch (e: Exception) {
                // If the match throws, the organ is kept in the results rather than dropped.
                searchs.add(organs[i])
            }
        }
        // Only a non-empty result replaces the adapter data; with no match the old rows stay in
        // the adapter behind the hidden list.
        if (searchs.size > 0) {
            organAdapter?.setNewData(searchs)
            findViewById<ImageView>(R.id.search_hint).visibility = View.GONE
            findViewById<RecyclerView>(R.id.recyclerView)
                .visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.search_hint).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.recyclerView)
                .visibility = View.GONE
        }
    }


    fun getData() {
        organs.clear()
        val cop =  SpUtil.getOrganByIds(SpUtil.getSubCompanyId())

        for (organ in cop) {
            val spaceUserBean = SpaceUserBean()
            spaceUserBean.name = organ.name
            spaceUserBean.img = organ.logo
            spaceUserBean.type = "" + organ.type
            spaceUserBean.id = "" + organ.id
            spaceUserBean.permissionCode = "50"
            // The type is changed on the loaded OrganInfo itself, so type 0 sorts together with
            // type 1 below.
            if (organ.type== 0){
              organ.type = 1
            }

            organs.add(organ)
        }

        //根据角色排序
        if (organs.size>1){
            // Kotlin's sort is stable, so sorting by level and then by type leaves the list
            // ordered by type descending, with level descending inside each type. For example,
            // (type 1, level 2), (type 2, level 1), (type 1, level 5) ends up as type 2 first,
            // then level 5, then level 2.
            organs.sortByDescending {
                it.level
            }
        }
        if (searchs.size>1){
            // Orders searchs by the pinyin of each name, and only when it holds more than one
            // entry.
            searchs.sortBy { PinYinUtil.getPinYin(it.name) }
        }
        if (organs.size>1){
            organs.sortByDescending {
                it.type
            }
        }
    }

}
