/*
 * Shows the cloud-disk entries stored under one parent node and keeps that list in step with
 * uploads in progress. initView reads the arguments, registers with EventBus, starts getData on an
 * IO coroutine and wires the adapter's two click handlers. getData builds the list off the main
 * thread and posts the result back to the RecyclerView. Upload state is shared with other code
 * through ChatManager.Instance().spaceLoadings, which eventUpdateProgress writes and getData and
 * the cancel dialog read. The add and progress events are ignored unless they belong to this
 * fragment's parent node, while onUpdateMembers re-sorts or reloads on its codes.
 */
package com.valsalio.didi.main.clouddisk

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.TextView
import android.widget.Toast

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

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MySpaceFragment : BaseFragment() {
    /**
     * Parsed with toInt() in getData and both parent-checking event handlers, so it must hold an
     * integer string; it is compared against each entry's parentId.
     */
    private var mParam1: String? = null  //当前的nodeid
    private var mParam2: String? = null
    private var mParam3: Int = 0
    private var companyId: Int = 0
    var organAdapter: MySpaceAdapter? = null
    /**
     * Backing list handed to the adapter; rows are looked up here by click position, so it must
     * stay in the same order as the adapter's data.
     */
    var organs = arrayListOf<SpaceFileInfo>()
    var organ_list: RecyclerView? = null
    /**
     * Empty-state view, made visible whenever the list ends up with no rows.
     */
    var iv_queshen: TextView? = null
    override fun getLayoutResId(): Int {
        return com.valsalio.didi.R.layout.fragment_my_space
    }

    override fun initView(rootView: View, savedInstanceState: Bundle?) {
        // EventBus throws if the same subscriber registers twice, so registration is skipped when
        // initView runs again on an already registered fragment.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        arguments?.let {
            // A missing ARG_PARAM1 leaves mParam1 null, which makes getData fail at mParam1!! and
            // makes both event handlers return early.
            mParam1 = requireArguments().getString(ARG_PARAM1)
            mParam2 = requireArguments().getString(ARG_PARAM2)
            mParam3 = requireArguments().getInt(ARG_PARAM3,0)
            companyId = requireArguments().getInt(ARG_PARAM4,0)
        }
        rootView?.apply {
            organ_list = findViewById(com.vonechain.zhiyun.R.id.organ_list)
            iv_queshen = findViewById(com.vonechain.zhiyun.R.id.iv_queshen)
        }

        // getData reads the stored list off the main thread; its UI changes go through
        // organ_list.post, so they land on the main thread after the adapter below has been set.
        GlobalScope.launch {
            withContext(Dispatchers.IO) {
                // 执行异步操作
              getData()
            }
        }

        organAdapter = MySpaceAdapter(organs)
        val manager = WrapContentLinearLayoutManager(context)
        manager.orientation = RecyclerView.VERTICAL
        organ_list?.layoutManager = manager
        organAdapter!!.bindToRecyclerView(organ_list)
        (organ_list?.itemAnimator as SimpleItemAnimator).supportsChangeAnimations=false
        organAdapter!!.setOnItemClickListener { adapter, view, i ->
                if (ViewUtil.fastDoubleClick()) return@setOnItemClickListener
            // A click can arrive after the list was cleared, and organs[i] would then be out of
            // range.
            if (organs.size == 0) return@setOnItemClickListener
                // nodeType 1 is a folder: posting EventAddOrgan1 hands navigation to whatever
                // subscribes to it. Uploading rows react only when paused (isPause > 0); anything
                // else is treated as a file to open.
                if (organs[i].nodeType==1) {
                    EventBus.getDefault().post(EventAddOrgan1(organs[i]))
                }else  if (organs[i].isUploading){
                    if (organs[i].isPause>0){
                        SpaceReUploadDialog(
                            mContext, i, organs[i],
                            object : SpaceReUploadDialog.OnItemClick {
                                override fun setOnItemDeteleClick(type: Int, position: Int) {
                                    // type 0 restarts the upload from the saved local path. type 1
                                    // cancels it by dropping it from spaceLoadings and from the
                                    // list. A failed restart is logged and shown to the user; an
                                    // exception while cancelling is swallowed.
                                    if (type == 0){
                                        try {
                                            UploadHelper.uploadFile(organs[position].actualPath!!, organs[i], position,mContext);
                                        }catch (e:Exception){
                                            Log.e("MySpaceFragment", "restart upload failed", e)
                                            Toast.makeText(mContext, "上传失败", Toast.LENGTH_SHORT).show()
                                        }

                                    }else   if (type == 1){
                                        try {
                                            val size = ChatManager.Instance().spaceLoadings.size
                                            // Removes only the first entry with the same targetId.
                                            // The break is needed because size was read before the
                                            // loop, and after a removal the indexes shift and j
                                            // could run past the end.
                                            for (j in 0 until size){
                                                if(ChatManager.Instance().spaceLoadings[j].targetId==organs[position].targetId){
                                                    ChatManager.Instance().spaceLoadings.removeAt(j)
                                                    break
                                                }
                                            }

                                            adapter?.remove(position)
                                        }catch (e:Exception){

                                        }
                                    }
                                    }
                                    }
                        ).show()
                    }
                }else{
                    // Extensions listed in UploadHelper.fileType get an office token for online
                    // viewing and never reach the download request.
                    val ext = FileUtils.getExtensionName(organs[i].name)
                    val  fileType = UploadHelper.fileType
                    val fileName = organs[i].name
                    if (fileType.contains(ext)){
                        UploadHelper.officeToken(mContext,"${organs[i].id}",fileName!!)
                        return@setOnItemClickListener
                    }
                    getDownloadUr(organs[i])
                }
        }
        organAdapter?.setItemClickListener(object : MySpaceAdapter.ItemClickListener {
            override fun onItemClick(uiMsg: SpaceFileInfo?, position: Int) {
                if(organs.size == 0) return
                // A tap on an uploading row pauses it instead of opening the edit dialog. The OSS
                // client is looked up by targetId as a string, and the posted EventUpdateProgress
                // sends the paused state through eventUpdateProgress, which replaces the
                // spaceLoadings entry because isUploading is still true.
                if (uiMsg!!.isUploading){
                    val  ossClients = ChatManager.Instance().ossClients.get("" + uiMsg.targetId)
                ossClients?.Pause(uiMsg.actualPath)
                    uiMsg.setPause(1)
                    EventBus.getDefault().post(EventUpdateProgress(uiMsg,position))
                    return
                }

                SpaceEditMoreDialog(
                    this@MySpaceFragment.mContext, position,
                    organs[position], 2,
                    object : SpaceEditMoreDialog.OnItemClick {
                        override fun setOnItemClick(position: Int) {

                        }

                        override fun setOnItemDeteleClick(position: Int) {
                            // After removing the row, the empty view is shown again if nothing is
                            // left.
                            organs.removeAt(position)
                                organAdapter?.setNewData(organs)
                            val adapterData = organAdapter?.data
                            if(null != adapterData && adapterData.size==0){
                                iv_queshen?.visibility = View.VISIBLE
                            }else{
                                iv_queshen?.visibility = View.GONE
                            }

                        }

                        override fun setOnItemNameClick(position: Int, name: String?) {
                            // Only the local copy and its row are renamed here.
                            organs[position].name = name
                            organAdapter?.notifyItemChanged(position)
                        }

                    }).show()
            }
        })
    }

    override fun initData() {

    }

     /**
      * Runs on an IO thread. It keeps stored entries whose parentId equals the current node. When
      * shareType is 1, only shared == 1 entries are kept, otherwise all of them; each kept entry
      * is marked private. Uploads from spaceLoadings with the same parent and isPrivate 1 are
      * appended only when shareType is 0 and no kept entry has the same non-zero id. An upload
      * whose id is 0 never matches, so it is always appended under those conditions.
      */
     fun getData(){
                    Log.d("getData","111")
                    val result= arrayListOf<SpaceFileInfo>()
                    result.clear()
                    val mySpaceList = SpUtil.getMySpaceList()
                    mySpaceList.forEach {
                        if (it.parentId==mParam1!!.toInt()){
                            if (ChatManager.Instance().shareType==1){
                                if (it.shared==1){
                                    it.setPrivate(1)
                                    result.add(it)
                                }
                            }else{
                                it.setPrivate(1)
                                result.add(it)
                            }
                        }

                    }


                    //过滤正在加载的数据
                    ChatManager.Instance().spaceLoadings.forEach { uiMsg ->
                        if (uiMsg.parentId==mParam1!!.toInt()&&uiMsg.isPrivate==1){
                            val collection2 =
                                result.filter { it.id == uiMsg.id&&it.id.toInt()!=0 }
                            if (collection2.isEmpty()){
                                if (ChatManager.Instance().shareType==0){
                                    result.add(uiMsg)
                                }
                            }
                        }
                    }

                    if (MySpaceDetailActivity.sortType == 0) {
                        result.sortByDescending { it.createTime }
                    }else{
                        result.sortByDescending { it.size }
                    }
                    // sortBy is stable, so the date or size order from the line above survives
                    // inside each nodeType group. Example: folders A (type 1) and files X (newer)
                    // and Y (type 2) by createTime give [A, X, Y].
                    result.sortBy { it.nodeType }
                    // organs and the views are touched only inside this posted block, keeping all
                    // list mutation on the main thread.
                    organ_list?.post {
                        organs.clear()
                        organs.addAll(result)
                        if(organs.size==0){
                            iv_queshen?.visibility = View.VISIBLE
                            organ_list!!.visibility = View.GONE
                        }else{
                            iv_queshen?.visibility = View.GONE
                            organ_list!!.visibility = View.VISIBLE
                            organAdapter?.setNewData(organs)
                        }

                    }
    }

    companion object {
        private const val ARG_PARAM1 = "param1"
        private const val ARG_PARAM2 = "param2"
        private const val ARG_PARAM3 = "param3"
        private const val ARG_PARAM4 = "param4"
        /**
         * param1 is the node id string parsed by getData, so it must be an integer; param2, param3
         * and companyId are copied into the fields in initView.
         */
        fun newInstance(param1: String?, param2: String?, param3: Int,companyId:Int) =
            MySpaceFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                    putInt(ARG_PARAM3, param3)
                    putInt(ARG_PARAM4, companyId)
                }
            }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventUpdateOrgan(ev: EventUpdateOrgan) {
        if (mParam1 ==null||ev.organInfo.getParentId() != mParam1!!.toInt()) return
        organs.sortBy {it.nodeType }
        val textList: MutableList<SpaceFileInfo> = organs.filter { it.nodeType == 1 }.toMutableList()
        val imageList: MutableList<SpaceFileInfo> = organs.filter { it.nodeType == 2 }.toMutableList()

        if (ev.organInfo.nodeType ==1) {
            textList.add(0, ev.organInfo)
        }else{
            imageList.add(0, ev.organInfo)
        }
        organs = textList as ArrayList<SpaceFileInfo>
        organs.addAll(imageList)
        iv_queshen?.visibility = View.GONE
        organ_list?.visibility = View.VISIBLE
        organAdapter?.setNewData(organs)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventUpdateProgress(ev: EventUpdateProgress) {
        if (mParam1 ==null||ev.organInfo.getParentId() != mParam1!!.toInt()) return
        if (ChatManager.Instance().spaceLoadings.size>0){
            val collection1 =
                ChatManager.Instance().spaceLoadings.filter { it.targetId==ev.organInfo.targetId }
            if (collection1.isNotEmpty()){
                val size = ChatManager.Instance().spaceLoadings.size
                for (i in 0 until size){
                    if(ChatManager.Instance().spaceLoadings[i].targetId==ev.organInfo.targetId){
                        if (!ev.organInfo.isUploading&&ev.organInfo.isPause==0){
                            ChatManager.Instance().spaceLoadings.removeAt(i)
                        }else{
                            ChatManager.Instance().spaceLoadings.set(i,ev.organInfo)
                        }
                        break
                    }
                }
            }else{
                if (ev.organInfo.isUploading){
                    ChatManager.Instance().spaceLoadings.add(ev.organInfo)
                }
            }
        }else{
            if (ev.organInfo.isUploading){
                ChatManager.Instance().spaceLoadings.add(ev.organInfo)
            }
        }
        organAdapter?.updateMessage(ev.organInfo)
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateMembers(message: EventBusBean) { //刷新我的文件
        if (message.code == 828) {
            if (MySpaceDetailActivity.sortType == 0) {
                organs.sortByDescending { it.createTime }
            }else{
                organs.sortByDescending { it.size }
            }
            organs.sortBy { it.nodeType }
            organAdapter?.setNewData(organs)

        }else  if (message.code == 831) {
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    // 执行异步操作
                    getData()

                }
            }

        }else  if (message.code == 830) {
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    // 执行异步操作
                    getData()
                }
            }
        }
    }
    /**
     * Requests a download URL for the entry's id and works on the main thread with the result. If
     * a file already exists at the local path built from the URL and name, it is opened with a
     * view intent, and nothing happens when no intent can be built. Otherwise the URL is stored as
     * actualPath and the entry is passed under "MediaMsgBean" to SpaceFileDownloadActivity.
     */
    fun getDownloadUr(spaceFileInfo: SpaceFileInfo){

        RetrofitClient.Companion.get().retrofit.create(CloudDiskService::class.java)
            .getDownloadUr("${spaceFileInfo.id}")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<String>() {
                override fun onSuccess(data: String?) {
                    if (data==null){
                        return
                    }
                    var downloadUrl:String  = if (!TextUtils.isEmpty(data)){
                        data
                    }else{
                        ""

                    }

                    var newFilePath:String = FileUtils.getNewFilePath(downloadUrl, spaceFileInfo.name)
                    val file =  File(newFilePath)
                    if(file.exists()){
                        val  viewIntent = FileUtils.getViewIntent(mContext, file)
                        if (viewIntent==null)
                            return
                        startActivity(viewIntent)
                    }else{
                        val intent =  Intent(mContext,SpaceFileDownloadActivity::class.java)
                        spaceFileInfo.setActualPath(data)
                        intent.putExtra("MediaMsgBean", spaceFileInfo)
                        mContext.startActivity(intent)
                    }

                }
            })
    }
}
