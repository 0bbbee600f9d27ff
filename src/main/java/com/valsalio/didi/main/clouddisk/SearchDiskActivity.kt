/*
 * Searches the cloud-disk entries cached by SpUtil without a network call. getData flattens disk
 * nodes, personal spaces and shared spaces into organs and tags each with viewType 1, 2 or 3. On
 * every text change the watcher filters organs by name into searchs and hands that list to the
 * adapter. Row clicks open files, either by office preview or through a download-URL lookup, or
 * open the detail screen that matches the entry's viewType. The adapter's own item listener either
 * edits a nodeType 0 entry or shows a dialog whose delete and rename callbacks change searchs and
 * organs.
 */
package com.valsalio.didi.main.clouddisk

import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.valsalio.didi.R
import com.valsalio.didi.api.CloudDiskService
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.main.clouddisk.bean.SpaceFileInfo
import com.valsalio.didi.main.clouddisk.view.SpaceEditMoreDialog
import com.valsalio.didi.utils.FileUtils
import com.valsalio.didi.utils.MyAppUtil
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.utils.UploadHelper
import com.gyf.immersionbar.ImmersionBar

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File

class SearchDiskActivity : BaseActivity() {

    /**
     * Trimmed query text, written and read only inside the text watcher.
     */
    private var mSearchText: String = ""
    /**
     * Every searchable entry, rebuilt by getData; searchs holds the same objects, filtered.
     */
    var organs: ArrayList<SpaceFileInfo> = arrayListOf()
    /**
     * Click handlers index this list by adapter position, so it must match what the adapter
     * currently shows.
     */
    var searchs: ArrayList<SpaceFileInfo> = arrayListOf()

    var organAdapter: SearchSpaceAdapter? = null


    override fun getLayoutResId(): Int {
        return R.layout.activity_search_disk
    }


    override fun initView() {
        // Pads the status bar view and makes the navigation bar white.
        ImmersionBar.with(this).statusBarView(findViewById<View>(R.id.status_bar_view)).navigationBarColor(R.color.white).init()
        findViewById<TextView>(R.id.search_cancel).setOnClickListener {
            finish()
        }

        // Fills organs before the text watcher is attached, so the first keystroke already has
        // data to filter.
        getData()

        searchEDit()


    }

    fun searchEDit() {
        organAdapter = SearchSpaceAdapter(arrayListOf())
        findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = LinearLayoutManager(this)
        // Binds the adapter to the RecyclerView; the adapter is also assigned directly below.
        organAdapter!!.bindToRecyclerView(findViewById<RecyclerView>(R.id.recyclerView))

        findViewById<RecyclerView>(R.id.recyclerView)?.adapter = organAdapter

        findViewById<EditText>(R.id.search_edit).addTextChangedListener(textWatcher)


        // 弹出软键盘
        MyAppUtil.showSoftInputFromWindow(
            this@SearchDiskActivity,
            findViewById<EditText>(R.id.search_edit)
        )



        // Entries with nodeType 0 open the edit screen with the whole entry as the "spaceDate"
        // extra. Any other entry, or a null one, opens the more-actions dialog for searchs[pos].
        organAdapter?.setItemClickListener(object : SearchSpaceAdapter.ItemClickListener {
            override fun onItemClick(uiMsg: SpaceFileInfo?, pos: Int) {
                if (uiMsg != null && uiMsg.getNodeType() == 0) {
                    Intent(
                        this@SearchDiskActivity,
                        EditShareSpaceActivity::class.java
                    ).also {
                        it.putExtra("spaceDate", uiMsg)
                        startActivity(it)
                    }
                } else {
                    SpaceEditMoreDialog(
                        mContext,
                        pos,
                        searchs.get(pos),
                        object : SpaceEditMoreDialog.OnItemClick {

                            override fun setOnItemDeteleClick(pos: Int) {
                                // Drops the entry from organs by id so a later query cannot bring
                                // back the deleted row. It then removes the row from the adapter.
                                organs =
                                    organs.filter { it.getId() != searchs.get(pos).getId() } as ArrayList<SpaceFileInfo>
                                organAdapter?.remove(pos)
                            }

                            override fun setOnItemNameClick(pos: Int, inputText: String?) {
                                // Renames the shared object, so organs sees the new name too and
                                // later queries match on it.
                                searchs.get(pos).name = inputText
                                organAdapter?.notifyItemChanged(pos)
                            }

                            // Plain item clicks from the dialog are ignored.
                            override fun setOnItemClick(pos: Int) {

                            }

                        })
                        .show()
                }

            }
        })

        // nodeType 2 is treated as a file. Every other node type opens a space or folder detail
        // screen.
        organAdapter!!.setOnItemClickListener { adapter, view, position ->
            // 文件直接打开，其余进入相应的空间目录查看详情
            if (searchs[position].getNodeType() == 2) {
                // Extensions listed in UploadHelper.fileType open through officeToken using the id
                // as a string. Other files need a download URL first.
                if (UploadHelper.fileType.contains(FileUtils.getExtensionName(searchs[position].name))) {
                    UploadHelper.officeToken(
                        mContext,
                        searchs[position].id.toString() + "",
                        searchs[position].getName()!!
                    )
                } else
                    getDownloadUr(searchs[position])
            } else {
                // viewType picks the screen: 2 opens MySpaceDetailActivity (with fromType 1), 1
                // opens SpaceDetailActivity, and anything else opens ShareSpaceDetailActivity. The
                // entry id is passed as both id and parentId, and companyId becomes null when
                // absent.
                if (searchs[position].viewType == 2) {
                    startActivity(
                        Intent(
                            mContext,
                            MySpaceDetailActivity::class.java
                        )
                            .putExtra("title", searchs[position].getName())
                            .putExtra("id", searchs[position].getId())
                            .putExtra("parentId", searchs[position].getId())
                            .putExtra("fromType", 1)
                            .putExtra("parentTitle", "搜索结果")
                            .putExtra("companyId", searchs[position].getCompanyId()?.toInt())
                            .putExtra("code", searchs[position].getPermissionCode())
                    )
                } else if (searchs[position].viewType == 1) {
                    startActivity(
                        Intent(
                            mContext,
                            SpaceDetailActivity::class.java
                        )
                            .putExtra("title", searchs[position].getName())
                            .putExtra("id", searchs[position].getId())
                            .putExtra("parentId", searchs[position].getId())
                            .putExtra("parentTitle", "搜索结果")
                            .putExtra("companyId", searchs[position].getCompanyId()?.toInt())
                            .putExtra("code", searchs[position].getPermissionCode())
                    )
                } else {
                    startActivity(
                        Intent(
                            mContext,
                            ShareSpaceDetailActivity::class.java
                        )
                            .putExtra("title", searchs[position].getName())
                            .putExtra("id", searchs[position].getId())
                            .putExtra("parentId", searchs[position].getId())
                            .putExtra("parentTitle", "搜索结果")
                            .putExtra("companyId", searchs[position].getCompanyId()?.toInt())
                            .putExtra("code", searchs[position].getPermissionCode())
                    )
                }

            }


        }
    }

    /**
     * Rebuilds searchs from organs for the given key, sorts it, and toggles between the list and
     * the no-result image.
     */
    private fun querySpace(key: String) {
        searchs.clear();
        for (organ in organs) {
            try {
                // Case-insensitive substring match: key "rep" matches "Q3 Report.pdf". A null name
                // makes the comparison false, so that entry is skipped.
                if (organ.getName()?.toLowerCase()?.contains(key.toLowerCase()) == true) {
                    if (organ.getNodeType() == 0) {
                        // Groups entries for sorting: nodeType 0 goes first as group 0, and every
                        // other type becomes group 1.
                        organ.nodeTypeNew = 0
                    } else {
                        organ.nodeTypeNew = 1
                    }

                    searchs.add(organ)
                }
            } catch (e: Exception) {

                // If matching throws, the entry is kept rather than dropped.
                searchs.add(organ)
            }
        }

        // 先按创建时间倒序，再按类型排序
        searchs.sortByDescending { it.createTime }

        // This sort is stable, so each group stays newest-first. For example, A(group 0, t=5),
        // B(group 1, t=9), C(group 0, t=7) sorts by time to B, C, A, then by group to C, A, B.
        searchs.sortBy { it.nodeTypeNew }


        // Zero matches hide the list and show the search_hint image.
        if (searchs.size > 0) {
            organAdapter?.setNewData(searchs)
            findViewById<ImageView>(R.id.search_hint).visibility = View.GONE
            findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.search_hint).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
        }
    }

    /**
     * Clears organs first, so repeated calls do not duplicate entries.
     */
    fun getData() {
        organs.clear();
        for (disk in SpUtil.getDiskList()) {
            if (disk.nodes != null) {
                for (node in disk.nodes!!) {
                    // Marks disk nodes with viewType 1 so a click routes them to
                    // SpaceDetailActivity. Each node also takes its disk's company name.
                    node.viewType = 1
                    // The row prints the company before the creator (SearchSpaceAdapter).
                    node.companyName = disk.companyName
                    organs.add(node)
                }
            }
        }
        for (myspace in SpUtil.getMySpaceList()) {
            // viewType 2 routes personal spaces to MySpaceDetailActivity.
            myspace.viewType = 2
            organs.add(myspace)
        }
        for (shareSpace in SpUtil.getShareSpaceList()) {
            // viewType 3 sends shared spaces to the default ShareSpaceDetailActivity branch.
            shareSpace.viewType = 3
            organs.add(shareSpace)
        }


    }

    /**
     * Requests the file's download URL on the io scheduler and handles the result on the main
     * thread.
     */
    fun getDownloadUr(spaceFileInfo: SpaceFileInfo) {
        RetrofitClient.get()
            .retrofit
            .create(CloudDiskService::class.java)
            .getDownloadUr(spaceFileInfo.id.toString() + "")
            .subscribeOn(Schedulers.io())  // 被观察者所在线程
            .observeOn(AndroidSchedulers.mainThread()) // 被观察者发送的事件在哪个线程被接收
            .subscribeWith(object : BaseObserver<String>() {
                override fun onSuccess(data: String?) {
                    // A null result does nothing, and an empty one becomes the path "".
                    data?.let {
                        val path = if (!TextUtils.isEmpty(it)) it else ""
                        val newPath =
                            FileUtils.getNewFilePath(path, spaceFileInfo.name)
                        val outFile = File(newPath)
                        // If a local copy already exists at the path built from the URL and file
                        // name, it opens directly. When no viewer intent is available, nothing
                        // happens.
                        if (outFile.exists()) {
                            val intent = FileUtils.getViewIntent(mContext, outFile) ?: return

                            startActivity(intent)
                        } else {
                            Intent(
                                mContext,
                                SpaceFileDownloadActivity::class.java
                            ).also {
                                // Otherwise the URL is stored in actualPath and the whole entry
                                // goes to the download screen.
                                spaceFileInfo.actualPath = data
                                it.putExtra("MediaMsgBean", spaceFileInfo)
                                mContext.startActivity(it)
                            }
                        }
                    }

                }
            })
    }


    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(p0: Editable?) {

            // Reads the EditText itself rather than the Editable argument.
            val s = findViewById<EditText>(R.id.search_edit).text
            mSearchText = s.trim().toString();
            if (mSearchText.length > 0) {
                querySpace(mSearchText);
            } else {
                // An empty query clears the results but leaves the list visible and the hint
                // hidden. The no-result image therefore appears only for a non-empty query with no
                // matches.
                searchs.clear();
                if (null != organAdapter)
                    organAdapter!!.setNewData(searchs)
                findViewById<ImageView>(R.id.search_hint).visibility = View.GONE
                findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
            }
        }

        // Only afterTextChanged drives the search.
        override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

        }

        override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

        }

    }
}
