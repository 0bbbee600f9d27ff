/*
 * Searches, entirely in memory, the folder nodes of one space that SpUtil has cached, and lets the
 * user open a match as the next step of a move. initView reads the intent extras first, because
 * getData uses spaceId and fromType to choose which cached list to copy into organs. searchEDit
 * then wires up the adapter and the text watcher. Each edit runs querySpace, which refilters
 * organs into searchs and gives searchs to the adapter, so a row position in the click handler
 * indexes searchs directly. An EventBus event with code 832 closes the screen.
 */
package com.valsalio.didi.main.clouddisk

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.valsalio.didi.R
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.main.clouddisk.bean.SpaceFileInfo
import com.valsalio.didi.model.EventBusBean
import com.valsalio.didi.utils.MyAppUtil
import com.valsalio.didi.utils.SpUtil
import com.gyf.immersionbar.ImmersionBar

import java.io.Serializable

import kotlinx.android.synthetic.main.activity_search_disk.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 空间文件夹 搜索界面
 */
class SearchMoveDiskActivity : BaseActivity() {
    override fun getLayoutResId() = R.layout.activity_search_disk

    /**
     * If the extra is missing, spaceId is -1, so getData then matches only nodes whose spaceId is
     * -1.
     */
    var spaceId: Int = 0
    var organAdapter: SearchMoveSpaceAdapter? = null
    private var mSearchText = ""
    /**
     * organs holds every candidate of the space and is filled once by getData; searchs is the
     * filtered, sorted subset that is currently shown.
     */
    var organs = arrayListOf<SpaceFileInfo>()
    var searchs = arrayListOf<SpaceFileInfo>()
    var fromType = 0 //1 企业空间 2 我的空间 其他 共享空间
    var moveId = 0
    var type = 0

    override fun initView() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        ImmersionBar.with(this).statusBarView(findViewById(R.id.status_bar_view)).navigationBarColor(R.color.white).init()
        search_cancel.setOnClickListener { finish() }
        spaceId = intent.getIntExtra("spaceId",-1)
        fromType = intent.getIntExtra("fromType",0)
        moveId = intent.getIntExtra("moveId",0)
        type = intent.getIntExtra("type",0)
        getData()
        searchEDit()

    }

    fun searchEDit() {
        organAdapter = SearchMoveSpaceAdapter(arrayListOf())
        recyclerView?.layoutManager = LinearLayoutManager(this)
        organAdapter!!.bindToRecyclerView(recyclerView)
        recyclerView?.adapter = organAdapter
        search_edit.addTextChangedListener(textWatcher)

        MyAppUtil.showSoftInputFromWindow(this, search_edit)
        organAdapter?.setItemClickListener(object :SearchMoveSpaceAdapter.ItemClickListener{
            override fun onItemClick(uiMsg: SpaceFileInfo, position: Int) {

            }
        })
        // Index i is the adapter position, which matches searchs because searchs itself is passed
        // to setNewData. Only nodeType 1 rows open MoveSpaceActivity, and they pass on moveId,
        // type and fromType so the same move continues there.
        organAdapter!!.setOnItemClickListener { adapter, view, i ->
            if(searchs[i].nodeType == 1){
                val intent = Intent(mContext, MoveSpaceActivity::class.java)
                intent.putExtra("title", searchs[i].name)
                intent.putExtra("id",searchs[i].id)
                intent.putExtra("moveId",moveId)
                intent.putExtra("type",type)
                intent.putExtra("fromType",fromType)
                intent.putExtra("parentId",searchs[i].id)
                intent.putExtra("parentTitle","搜索结果")
                // A null companyId stays null through the safe call and the cast, so a null
                // Serializable is put.
                intent.putExtra("companyId",searchs[i].companyId?.toInt() as Serializable?)
                intent.putExtra("code",searchs[i].permissionCode)
                startActivity( intent)
            }
        }
    }

    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(editable: Editable) {
            // Text is trimmed, so a query made only of spaces counts as empty.
            mSearchText = search_edit.text.toString().trim()
            if (mSearchText.isNotEmpty()) {
                querySpace(mSearchText)
            } else {
                // An empty query clears the results and shows the empty list instead of the
                // no-result hint.
                searchs.clear()
                organAdapter?.setNewData(searchs)
                search_hint.visibility = View.GONE
                recyclerView.visibility = View.VISIBLE
            }
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        }

    }

    /**
     * Matches the name as a case-insensitive substring against all of organs on every edit. A null
     * name makes the test false, and any exception during a test still adds that node.
     */
    private fun querySpace(key: String) {
        searchs.clear()
        organs.forEach {
            try {
                if (it.name?.toLowerCase()?.contains(key.toLowerCase()) == true) {
                    if (it.nodeType == 0){
                        it.nodeTypeNew = 0  //空间
                    } else{
                        it.nodeTypeNew = 1  //文件
                    }
                    searchs.add(it)
                }
            }catch (e:Exception){
                searchs.add(it)
            }

        }

        // The list is sorted newest first by createTime, then regrouped by nodeTypeNew with a
        // stable sort. For example (type 1, t=5), (type 0, t=3), (type 1, t=9) ends as type 0 t=3,
        // type 1 t=9, type 1 t=5.
        if (searchs.size>1){
            searchs.sortByDescending{
                it.createTime
            }
        }
        if (searchs.size>1) {
            searchs.sortBy {
                it.nodeTypeNew
            }
        }

        // When nothing matches, the adapter keeps its previous rows and the hint covers the list.
        if (searchs.size > 0) {
            organAdapter?.setNewData(searchs)
            search_hint.visibility = View.GONE
            recyclerView.visibility = View.VISIBLE
        } else {
            search_hint.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE
        }
    }
    fun getData() {
        organs.clear()
        // Every branch keeps only nodes of this space with nodeType 1. Enterprise nodes are nested
        // per company and get that company's name copied onto them for the adapter's label.
        if (fromType == 1) {  //企业空间
            var list = SpUtil.getDiskList()
            for (bean in list) {
                if (bean.nodes != null) {
                    for (bean1 in bean.nodes!!) {
                        if ((spaceId == bean1.spaceId) && (bean1.nodeType == 1)){
                            bean1.companyName = bean.companyName
                            organs.add(bean1)
                        }
                    }
                }
            }
        } else if(fromType == 2) { //我的空间
            var list = SpUtil.getMySpaceList()
            for (bean in list) {
                if ((spaceId == bean.spaceId) && (bean.nodeType ==1) ) {
                    organs.add(bean)
                }
            }

        } else{ //共享空间
            var list = SpUtil.getShareSpaceList()
            for (bean in list) {
                if ((spaceId == bean.spaceId) && (bean.nodeType ==1)) {
                    // Shared-space nodes are forced to shared 0, so the adapter draws them with
                    // the plain folder icon.
                    bean.shared = 0
                    organs.add(bean)
                }
            }

        }

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
     fun onUpdateMembers(message: EventBusBean){
        when(message.code){
            832 ->{
                finish()
            }
        }
     }


}
