/*
 * Lists the entries of one cloud-disk directory, identified by the parent id passed as param1, for
 * the company id passed as param4. getData merges cached nodes from SpUtil with unfinished uploads
 * held in ChatManager's spaceLoadings and sorts them off the main thread. It then posts the result
 * to the RecyclerView on the main thread. EventBus subscribers keep that list current by inserting
 * new nodes, mirroring upload progress into spaceLoadings and the adapter, and re-sorting or
 * reloading on codes 828 and 829. Row taps post EventAddOrgan1, offer re-upload or delete for
 * paused uploads, hand listed extensions to officeToken, or fetch a download address; a second
 * adapter listener pauses uploads or opens the edit dialog.
 */
package com.valsalio.didi.main.clouddisk

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.valsalio.didi.api.CloudDiskService
import com.valsalio.didi.utils.ViewUtil
import com.valsalio.didi.base.BaseFragment
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.main.clouddisk.bean.SpaceFileInfo
import com.valsalio.didi.main.clouddisk.view.SpaceEditMoreDialog
import com.valsalio.didi.main.clouddisk.view.SpaceReUploadDialog
import com.valsalio.didi.main.clouddisk.view.WrapContentLinearLayoutManager
import com.valsalio.didi.main.im.message.ChatManager
import com.valsalio.didi.model.EventBusBean
import com.valsalio.didi.model.event.EventAddOrgan1
import com.valsalio.didi.model.event.EventUpdateOrgan
import com.valsalio.didi.model.event.EventUpdateProgress
import com.valsalio.didi.utils.FileUtils
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.utils.UploadHelper

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.Serializable

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 云盘空间中某一目录下的文件列表
 */
class SpaceFragment : BaseFragment() {

    /**
     * Parent id of the listed directory, kept as a string; getData and the event handlers compare
     * it to each node's parentId through toInt(), so it must hold a decimal integer or those calls
     * throw NumberFormatException.
     */
    private var mParam1: String? = null
    private var mParam2: String? = null
    private var mParam3 = 0
    var iv_queshen: TextView? = null
    /**
     * Only cached disk entries whose companyId string equals this number are listed.
     */
    private var companyId=0
    /**
     * Backing list shared by the adapter and both click listeners. It is changed only on the main
     * thread, and eventUpdateOrgan swaps it for a new ArrayList, so the listeners read it through
     * the field rather than through a captured reference.
     */
    var organs: ArrayList<SpaceFileInfo> = ArrayList()
    var organAdapter: SpaceAdapter? = null
    var organ_list: RecyclerView? = null
    var tv_peopleNumber: TextView? = null
    /**
     * Chooses the empty-state text. "50" gets the short message; any other value gets the longer
     * one, including the "null" string that toString() produces when param5 is missing.
     */
    var code="40"
    override fun initView(rootView: View, savedInstanceState: Bundle?) {
        // Guarded so that a repeated initView on the same instance does not register twice, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // These keys match the ones newInstance writes.
        if (arguments != null) {
            mParam1 = arguments!!.getString("param1")
            mParam2 = arguments!!.getString("param2")
            mParam3 = arguments!!.getInt("param3", 0)
            companyId = arguments!!.getInt("param4", 0)
            code = arguments!!.getString("param5").toString()
        }

        rootView?.let { view ->
            organ_list=view.findViewById(com.vonechain.zhiyun.R.id.organ_list)
            tv_peopleNumber=view.findViewById(com.vonechain.zhiyun.R.id.tv_peopleNumber)
            iv_queshen=view.findViewById(com.vonechain.zhiyun.R.id.iv_queshen)
        }

        // getData reads the SpUtil cache off the main thread. Its UI work is posted to organ_list
        // and runs after initView returns, so the adapter created below already exists when the
        // list is filled.
        GlobalScope.launch {
            withContext(Dispatchers.IO) {
                Log.d("adsasdas11", "" + ChatManager.Instance().contactFriends.size)
                getData()
                Log.d("adsasdas11", "" + ChatManager.Instance().contactFriends.size)
            }
        }

        organAdapter = SpaceAdapter(organs)

        val manager1 = WrapContentLinearLayoutManager(context)
        manager1.orientation = LinearLayoutManager.VERTICAL
        organ_list?.layoutManager = manager1
        organAdapter!!.bindToRecyclerView(organ_list)
        (organ_list?.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        // Row tap dispatch: nodeType 1 posts EventAddOrgan1, and an uploading entry reacts only
        // when paused (isPause > 0) by offering re-upload or delete. Every other entry is
        // previewed or downloaded. Any exception is logged and shown as a toast.
        organAdapter!!.setOnItemClickListener { adapter, view, i ->
            if (ViewUtil.fastDoubleClick()) {
                return@setOnItemClickListener
            }

            // Taps that arrive after the list was emptied are ignored, since organs[i] would be
            // out of range.
            if (organs.size == 0) {
                return@setOnItemClickListener
            }
            try {
                if (organs[i].nodeType == 1) {
                    EventBus.getDefault().post(EventAddOrgan1(organs[i]))

                } else {
                    //判断是否是文档等类型  文本类型则跳转预览
                    if(organs[i].isUploading){
                        if(organs[i].isPause>0){
                            //弹框
                            SpaceReUploadDialog(
                                mContext, i, organs[i]
                            ) { itemType: Int, position: Int ->
                                if (itemType == 0) {//重新上传
                                    try {
                                        // Restarts the upload from the stored actualPath. A null
                                        // actualPath throws here and ends in the catch, which
                                        // shows a toast.
                                        UploadHelper.uploadFile(organs[position].actualPath!!, organs[i], position,mContext)
                                    }catch (e:Exception){
                                        Log.e("SpaceFragment", "uploadFile", e)
                                        Toast.makeText(mContext, "上传失败", Toast.LENGTH_SHORT).show()
                                    }

                                } else if (itemType == 1) {//删除
                                    try {
                                        // Removes only the first spaceLoadings entry with the same
                                        // targetId, so a later getData no longer re-adds this
                                        // upload; the adapter row is removed afterwards, and
                                        // exceptions are discarded.
                                        for (j in ChatManager.Instance().spaceLoadings.indices) {
                                            if (ChatManager.Instance().spaceLoadings[j].targetId == organs[position].targetId) {
                                                ChatManager.Instance().spaceLoadings.removeAt(j)
                                                break
                                            }
                                        }
                                        if (adapter != null) {
                                            adapter.remove(position)
                                        }
                                    }catch (e:Exception){}


                                }
                            }.show()
                        }
                    }else{
                        // The file extension decides the path. Extensions listed in
                        // UploadHelper.fileType go to officeToken with the node id, and everything
                        // else goes through getDownloadUr.
                        if (UploadHelper.fileType.contains(FileUtils.getExtensionName(organs[i].name))) {
                            UploadHelper.officeToken(mContext,"" + organs[i].id, organs[i].name!!)
                        } else {
                            getDownloadUr(organs[i])
                        }
                    }

                }
            }catch (e:Exception){
                Log.e("SpaceFragment", "onItemClick", e)
                Toast.makeText(mContext, "打开失败", Toast.LENGTH_SHORT).show()
            }

        }


        // Separate listener exposed by SpaceAdapter. For an uploading entry it pauses the client
        // stored in ossClients under the targetId string, sets isPause to 1 and posts
        // EventUpdateProgress. This fragment's own eventUpdateProgress receives that event, stores
        // the paused state in spaceLoadings and refreshes the row.
        organAdapter?.setItemClickListener(object :SpaceAdapter.ItemClickListener{
            override fun onItemClick(uiMsg: SpaceFileInfo, position: Int) {
                if (ViewUtil.fastDoubleClick()) {
                    return
                }

                if (organs.size == 0) {
                    return
                }
                try {
                    if (uiMsg.isUploading) {
                        val uGCPublish = ChatManager.Instance().ossClients["" + uiMsg.targetId]
                        if (uGCPublish != null) {
                            uGCPublish.Pause(uiMsg.actualPath)
                        }
                        uiMsg.isPause=1
                        EventBus.getDefault().post(EventUpdateProgress(uiMsg,position))

                    } else {
                        // For entries that are not uploading, it opens the edit dialog for that
                        // row; the dialog's callbacks patch organs in place rather than reloading.
                        spaceEditMoreDialog=SpaceEditMoreDialog(
                            mContext, position, organs[position],
                            object : SpaceEditMoreDialog.OnItemClick {
                                override fun setOnItemClick(position: Int) {
                                    // item点击
                                }

                                // Only the local name and that one row are updated; position is
                                // the dialog's index into organs.
                                override fun setOnItemNameClick(position: Int, name: String) {//修改名称
                                    organs[position].name = name
                                    if (organAdapter != null) {
                                        organAdapter!!.notifyItemChanged(position)
                                    }
                                }

                                // Runs after the dialog removed an entry. The empty hint is shown
                                // only when the adapter data is empty, using the same text choice
                                // as getData, and is hidden otherwise.
                                override fun setOnItemDeteleClick(position: Int) {//删除后刷新空状态提示
                                    if (organAdapter != null && organAdapter!!.data != null && organAdapter!!.data.size == 0) {
                                        if (iv_queshen != null) {
                                            iv_queshen!!.visibility=View.VISIBLE
                                        }
                                        if(code=="50"){
                                            if (iv_queshen!=null) {
                                                iv_queshen!!.text = "这里空空如也"
                                            }
                                        }else{
                                            if (iv_queshen!=null) {
                                                iv_queshen!!.text =
                                                    "这里空空如也，点击下方加号上传内容吧！"
                                            }
                                        }
                                    } else {
                                        if (iv_queshen != null) {
                                            iv_queshen!!.visibility=View.GONE
                                        }
                                    }
                                }
                            })
                        spaceEditMoreDialog?.show()

                    }
                }catch (e:Exception){}
            }
        })
    }


    override fun getLayoutResId(): Int {
        return com.valsalio.didi.R.layout.fragment_space
    }

    override fun initData() {

    }

    /**
     * Builds the list for this directory from two sources and is called on a background
     * dispatcher. Only the final post touches views and organs.
     */
    fun getData() {
        // The list is collected in a local variable so that organs is never changed off the main
        // thread.
        var lsit: ArrayList<SpaceFileInfo> = ArrayList()
        lsit.clear()
        Log.d("getData","111")
        //拿到本地的缓存数据
        val diskList = SpUtil.getDiskList()
        for (diskInfo in diskList) {
            //过滤出对应的企驿组下面的数据 同样的过滤出mParam辅助筛选
            if (diskInfo.companyId == "" + companyId) {
                val nodes = diskInfo.nodes
                if (nodes != null) {
                    for (spaceFileInfo in nodes) {
                        // A cached node belongs here when its parentId equals the numeric mParam1.
                        if (spaceFileInfo.parentId == mParam1!!.toInt()) {
                            lsit.add(spaceFileInfo)
                        }
                    }
                }
            }
        }
        //获取没有上传完成的数据
        for (spaceFileInfo in ChatManager.Instance().spaceLoadings) {
            // Unfinished uploads for this directory with isPrivate 0 are appended unless the cache
            // already has the same id. An id of 0 never counts as a match, so such an upload is
            // always added. Example: with cached ids {5,7} and loading ids {7,0}, only the id-0
            // entry is added.
            if (spaceFileInfo.parentId == mParam1!!.toInt() && spaceFileInfo.isPrivate==0) {
                var isHas=false
                for (spaceFileInfo1 in lsit) {
                    if(spaceFileInfo1.id==spaceFileInfo.id&&spaceFileInfo1.id!=0){
                        isHas=true
                        break
                    }
                }
                if(!isHas){
                    lsit.add(spaceFileInfo)
                }
            }
        }
        // SpaceDetailActivity.sortType 0 puts the newest createTime first; any other value puts
        // the largest size first.
        if (SpaceDetailActivity.sortType == 0) {
            if (lsit.size > 1) {
                lsit.sortByDescending { it.createTime }
            }
        } else {
            if (lsit.size > 1) {
                lsit.sortByDescending { it.size }
            }
        }
            // sortBy is stable, so this groups entries by ascending nodeType and keeps the earlier
            // order inside each group. Example: C(type 2, time 9), A(type 2, time 5), B(type 1,
            // time 3) becomes B, C, A.
            if (lsit.size > 1) {
                lsit.sortBy { it.nodeType }
            }
            Log.d("getData", "" + lsit.size)
        // Posting hands the finished list to the main thread, where organs is cleared and refilled
        // so the adapter never sees a half-built list. If organ_list is null, the result is
        // dropped.
        organ_list?.post {
            organs.clear()
            organs.addAll(lsit)
            // With no entries, the list view is hidden and the empty hint is shown; a non-empty
            // result reverses both. tv_peopleNumber is hidden in either case.
            if (organs.size==0) {
                if (tv_peopleNumber != null) {
                    tv_peopleNumber!!.visibility = View.GONE
                }

                organAdapter?.setNewData(organs)

                    if (iv_queshen != null) {
                        iv_queshen!!.visibility=View.VISIBLE
                    }
                if (code == "50") {
                    if (iv_queshen != null) {
                        iv_queshen!!.text = "这里空空如也"
                    }
                } else {
                    if (iv_queshen != null) {
                        iv_queshen!!.text = "这里空空如也，点击下方加号上传内容吧！"
                    }
                }
                organ_list!!.visibility = View.GONE
            }else{
                if (tv_peopleNumber != null) {
                    tv_peopleNumber!!.visibility = View.GONE
                }
                if (iv_queshen != null) {
                    iv_queshen!!.visibility=View.GONE
                }
                organAdapter?.setNewData(organs)
                organ_list!!.visibility = View.VISIBLE
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventUpdateOrgan(ev: EventUpdateOrgan) {
        // Ignores nodes that belong to other directories. Existing entries are regrouped by
        // nodeType, and the new node goes to the front of its group: type 1 at the very top, and
        // any other type ahead of the type-2 entries. Existing entries whose nodeType is neither 1
        // nor 2 are not copied into the new list.
        if (mParam1 != null && ev.organInfo.parentId == mParam1!!.toInt()) {
            if (organs.size > 1) {
                organs.sortBy { it.nodeType }
            }
            val fileNode = organs.filter { it.nodeType == 1 }.toMutableList()
            val fileLeafs = organs.filter { it.nodeType == 2 }.toMutableList()
            if (ev.organInfo.nodeType == 1) {
                fileNode.add(0, ev.organInfo)
            } else {
                fileLeafs.add(0, ev.organInfo)
            }
            // A fresh list replaces organs, and setNewData then passes that same instance to the
            // adapter, so the field and the adapter keep referring to one object.
            organs = ArrayList()
            organs.addAll(fileNode)
            organs.addAll(fileLeafs)
            if (tv_peopleNumber != null) {
                tv_peopleNumber!!.visibility = View.GONE
            }
            if (iv_queshen != null) {
                iv_queshen!!.visibility=View.GONE
            }
            organAdapter?.setNewData(organs)
            organ_list?.visibility = View.VISIBLE
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventUpdateProgress(ev: EventUpdateProgress) {
        // Mirrors upload state into the shared spaceLoadings list. An entry with a matching
        // targetId is removed once its upload is neither running nor paused; otherwise it is
        // replaced with the new object. An unknown targetId is added only while uploading or
        // paused. The row is then refreshed through updateMessage.
        if (mParam1 != null && ev.organInfo.parentId == mParam1!!.toInt()) {
            if (ChatManager.Instance().spaceLoadings.size > 0) {
                val filter = ChatManager.Instance().spaceLoadings.filter { it.targetId == ev.organInfo.targetId }
                if (filter.isNotEmpty()) {

                    // Only the first matching entry is changed, and the break keeps removeAt from
                    // shifting indices under the loop.
                    for (j in ChatManager.Instance().spaceLoadings.indices) {
                        if (ChatManager.Instance().spaceLoadings[j].targetId == ev.organInfo.targetId) {
                            if (!ev.organInfo.isUploading&&ev.organInfo.isPause==0) {
                                ChatManager.Instance().spaceLoadings.removeAt(j)
                            }else{
                                ChatManager.Instance().spaceLoadings[j] = ev.organInfo
                            }
                            break
                        }
                    }
                }else{
                    if(ev.organInfo.isUploading||ev.organInfo.isPause!=0){
                        ChatManager.Instance().spaceLoadings.add(ev.organInfo)
                    }

                }

            } else {
                if(ev.organInfo.isUploading||ev.organInfo.isPause!=0){
                    ChatManager.Instance().spaceLoadings.add(ev.organInfo)
                }

            }
            organAdapter?.updateMessage(ev.organInfo)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)

    fun onUpdateMembers(message: EventBusBean){
        // Code 828 re-sorts the current list in place using the same rule as getData. Code 829
        // reloads everything through getData on the IO dispatcher.
        if (message.code==828){
            if (SpaceDetailActivity.sortType == 0) {
                if (organs.size > 1) {
                    organs.sortByDescending { it.createTime }
                }
            } else {
                if (organs.size > 1) {
                    organs.sortByDescending { it.size }
                }
            }
            if (organs.size > 1) {
                organs.sortBy { it.nodeType }
            }
            organAdapter?.setNewData(organs)
        }else if(message.code==829){

            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                Log.d("adsasdas11", "" + ChatManager.Instance().contactFriends.size)
                getData()
                Log.d("adsasdas11", "" + ChatManager.Instance().contactFriends.size)
            }
        }
        }
    }


    /**
     * Asks CloudDiskService for the node's download address and shows a loading dialog until the
     * request succeeds or fails.
     */
    fun getDownloadUr(spaceFileInfo: SpaceFileInfo){
        showLoadingDialog()
        Log.d("dsadasda","1")
        RetrofitClient.get().retrofit.create(CloudDiskService::class.java).getDownloadUr(""+spaceFileInfo.id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<String>() {
                override fun onSuccess(fileName: String?) {
                    dismissLoadingDialog()
                    // A null result only closes the dialog.
                    if (fileName!=null){
                        Log.d("dsadasda","2")
                        var downloadUrl = fileName
                        if (!TextUtils.isEmpty(downloadUrl)) {
                        } else {
                            downloadUrl = ""
                        }
                        // The local target path comes from the returned address and the node name;
                        // an empty address is still passed along as empty.
                        val path=FileUtils.getNewFilePath(downloadUrl,spaceFileInfo?.name)
                        val loadFile =
                            File(path)
                        // If the file is already on disk, it is opened directly, and nothing
                        // happens when FileUtils finds no viewing intent. Otherwise, the node is
                        // serialized under "MediaMsgBean" for SpaceFileDownloadActivity, with
                        // actualPath set to the returned address.
                        if (loadFile.exists()) {
                            val intent = FileUtils.getViewIntent(mContext, loadFile)?:return
                            startActivity(intent)
                        } else {
                            val intent = Intent(mContext,SpaceFileDownloadActivity::class.java)
                            spaceFileInfo.actualPath=fileName
                            intent.putExtra("MediaMsgBean", spaceFileInfo as Serializable)
                            mContext.startActivity(intent)
                            Log.d("dsadasda","3")
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    // super.onError runs first, and then the loading dialog is closed.
                    super.onError(e)
                    dismissLoadingDialog()
                }
            })
    }

    /**
     * Holds the most recent edit dialog; each tap through the second listener on a non-uploading
     * entry replaces it.
     */
    var spaceEditMoreDialog: SpaceEditMoreDialog? = null

    companion object {
        private const val ARG_PARAM1 = "param1"
        private const val ARG_PARAM2 = "param2"
        private const val ARG_PARAM3 = "param3"
        private const val ARG_PARAM4 = "param4"
        private const val ARG_PARAM5 = "param5"

        /**
         * Stores each argument under param1 to param5, the keys initView reads back; companyId and
         * code end up in the fields used for filtering and for choosing the empty-state text.
         */
        fun newInstance(param1: String?, param2: String?, param3: Int,companyId: Int, code: String?): SpaceFragment {
            val fragment = SpaceFragment()
            val args = Bundle()
            args.putString(ARG_PARAM1, param1)
            args.putString(ARG_PARAM2, param2)
            args.putInt(ARG_PARAM3, param3)
            args.putInt(ARG_PARAM4, companyId)
            args.putString(ARG_PARAM5, code)
            fragment.arguments = args
            return fragment
        }
    }
}
