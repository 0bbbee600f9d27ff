/*
 * Lists the entries of one shared-space folder in a RecyclerView, merging the locally stored list
 * from SpUtil with in-progress uploads kept in ChatManager's spaceLoadings. getData filters by the
 * parent id passed as param1 and sorts off the main thread, then posts the result to the UI, where
 * organs is refilled and the empty-state text is chosen. Row taps post EventAddOrgan1 for folder
 * nodes, manage paused uploads, open office files through UploadHelper or fetch a download URL.
 * The adapter's own click pauses uploads or opens the rename/delete dialog. EventBus handlers,
 * registered in initView, insert new entries, track upload progress and re-sort or reload on codes
 * 828 and 830.
 */
package com.valsalio.didi.main.clouddisk

import android.annotation.SuppressLint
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

import com.valsalio.didi.R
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

@Suppress("UNREACHABLE_CODE")
class ShareSpaceFragment : BaseFragment() {

    companion object {
        private const val ARG_PARAM1 = "param1"
        private const val ARG_PARAM2 = "param2"
        private const val ARG_PARAM3 = "param3"
        private const val ARG_PARAM4 = "param4"
        private const val ARG_PARAM5 = "param5"
        /**
         * Arguments go into the fragment's Bundle, so they survive recreation by the system;
         * param1 must be a decimal integer string because every parent-id check calls toInt() on
         * it.
         */
        fun newInstance(param1: String?, param2: String?, param3: Int,companyId: Int,code:String?) =
                ShareSpaceFragment().apply {
                    arguments = Bundle().apply {
                        putString(ARG_PARAM1, param1)
                        putString(ARG_PARAM2, param2)
                        putInt(ARG_PARAM3, param3)
                        putInt(ARG_PARAM4, companyId)
                        putString(ARG_PARAM5, code)
                    }
                }
    }
    /**
     * Parent id as text; getData and both progress/organ handlers compare it with
     * SpaceFileInfo.parentId.
     */
    private var mParam1: String? = null
    private var mParam2: String? = null
    private var mParam3: Int= 0
    private var companyId: Int = 0
    var organAdapter: ShareSpaceAdapter?=null
    var organ_list: RecyclerView?=null
    var tv_peopleNumber: TextView?=null
    var iv_queshen: TextView?=null
    /**
     * Set by getData: 1 when the stored list is empty or the last matching entry has nodeType 0,
     * otherwise 0. It decides whether uploads are merged and sorted, and which empty text is
     * shown.
     */
    var sors=0
    /**
     * "50" selects the empty text without the upload hint; every other value gets the hint.
     */
    var code="40"
    /**
     * Backing list shown by the adapter; getData refills it in place on the main thread, while
     * eventUpdateOrgan swaps in a new list object.
     */
    var organs= arrayListOf<SpaceFileInfo>()
    override fun getLayoutResId(): Int = R.layout.fragment_share_space

    override fun initView(rootView: View, savedInstanceState: Bundle?) {
        // The guard keeps a repeated initView from registering the same subscriber twice, which
        // EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
        arguments?.let {
            mParam1 = requireArguments().getString(ARG_PARAM1)
            mParam2 = requireArguments().getString(ARG_PARAM2)
            mParam3 = requireArguments().getInt(ARG_PARAM3)
            companyId = requireArguments().getInt(ARG_PARAM4)
            // toString() turns a missing code into the text "null", which then takes the non-"50"
            // branch.
            code = requireArguments().getString(ARG_PARAM5).toString()
        }

        rootView?.let {

            organ_list = it.findViewById(com.vonechain.zhiyun.R.id.organ_list)
            tv_peopleNumber = it.findViewById(com.vonechain.zhiyun.R.id.tv_peopleNumber)
            iv_queshen = it.findViewById(com.vonechain.zhiyun.R.id.iv_queshen)
        }
        // Loading starts once the views above are looked up: getData reaches them only through
        // organ_list.post, which a still-null organ_list would skip.
        GlobalScope.launch {
            // getData runs on the IO dispatcher; its own post hands the UI work back to the main
            // thread, and that runnable only runs after initView returns, by which time
            // organAdapter below is assigned.
            withContext(Dispatchers.IO) {
                Log.d("adsasdas11","${ChatManager.Instance().contactFriends.size}")

                getData()

                Log.d("adsasdas11","${ChatManager.Instance().contactFriends.size}")

            }
        }

        organAdapter = ShareSpaceAdapter(organs)
        val manager = WrapContentLinearLayoutManager(context)
        manager.orientation = LinearLayoutManager.VERTICAL
        organ_list?.layoutManager = manager
        organAdapter!!.bindToRecyclerView(organ_list)
        (organ_list?.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        organAdapter!!.setOnItemClickListener { adapter, view, position ->
            if (ViewUtil.fastDoubleClick()){ return@setOnItemClickListener }
            if (organs.size==0){
                return@setOnItemClickListener
            }
            Log.d("dasddsadsa","+" +organs.size)
            // nodeType 0 and 1 rows are handed off through EventAddOrgan1; everything else is
            // treated as a file.
            if (organs[position].nodeType == 1 || organs[position].nodeType == 0) run {
                EventBus.getDefault().post(EventAddOrgan1(organs[position]))
            } else {
                if (organs[position].isUploading){
                    // Only paused uploads react to a tap; a running upload is controlled through
                    // the adapter's item click instead.
                    if (organs[position].isPause>0){
                        /*暂停*/
                        SpaceReUploadDialog(mContext, position,organs[position]){ action, index ->
                            if (action==0){
                                try {
                                   // Resumes from the stored local actualPath; a null path throws
                                   // on !! and ends in the catch with a toast.
                                   UploadHelper.uploadFile(organs[index].actualPath!!,organs[position],index,mContext)
                                }catch (e:Exception){
                                    Log.e("ShareSpaceFragment", "resume upload failed", e)
                                    Toast.makeText(mContext, "上传失败", Toast.LENGTH_SHORT).show()
                                }

                            }else if (action==1){
                                try {
                                    // Drops the matching spaceLoadings entry by targetId; the
                                    // break is needed because removeAt shifts the later indices.
                                    for (loadingIndex in ChatManager.Instance().spaceLoadings.indices){
                                        if (ChatManager.Instance().spaceLoadings[loadingIndex].targetId==organs[index].targetId){
                                            ChatManager.Instance().spaceLoadings.removeAt(loadingIndex)
                                            break
                                        }
                                    }
                                    adapter?.remove(index)
                                }catch (e:Exception){}

                            }
                        }.show()
                    }
                }else{
                    // Extensions listed in UploadHelper.fileType open through officeToken by id
                    // and name; other files go through getDownloadUr.
                    if (UploadHelper.fileType.contains(FileUtils.getExtensionName(organs[position].name))){
                        UploadHelper.officeToken(mContext, "${organs[position].id}",organs[position].name!!)
                    }else {
                        getDownloadUr(organs[position])
                    }

                }

            }
        }

        organAdapter?.setItemClickListener(object : ShareSpaceAdapter.ItemClickListener {
            override fun onItemClick(uiMsg: SpaceFileInfo?, position: Int) {
                if (organs.size==0){
                    return
                }
             if (uiMsg!!.isUploading){
                 // Upload clients are keyed by targetId as a string; when no client is found the
                 // row is still marked paused.
                 val iUgcPublish = ChatManager.Instance().ossClients["${uiMsg.targetId}"]
                 if (iUgcPublish != null) {
                     iUgcPublish.Pause(uiMsg.actualPath)
                 }
                 uiMsg.isPause=1
                 // This fragment receives its own event in eventUpdateProgress; since isUploading
                 // stays true, the spaceLoadings entry is replaced rather than removed.
                 EventBus.getDefault().post(EventUpdateProgress(uiMsg,position))
             }else{
                 SpaceEditMoreDialog(mContext,position,organs[position],
                         object : SpaceEditMoreDialog.OnItemClick {
                     override fun setOnItemDeteleClick(position: Int) {
                         // Removes the row locally only; the empty text is shown once the adapter
                         // has no rows left.
                         organs.removeAt(position)
                         organAdapter?.setNewData(organs)

                         if (organAdapter?.data?.size==0){
                             iv_queshen?.visibility=View.VISIBLE

                             if (code=="50"){
                                 iv_queshen?.text="这里空空如也"

                             }else{
                                 iv_queshen?.text="这里空空如也，点击下方加号上传内容吧！"
                             }
                         }else{
                             iv_queshen?.visibility=View.GONE
                         }

                     }

                     override fun setOnItemNameClick(position: Int, name: String?) {
                         // Renames the local entry and redraws only that row.
                         organs[position].name=name
                         organAdapter?.notifyItemChanged(position)
                     }

                     override fun setOnItemClick(position: Int) {

                     }

                 }).show()
             }
            }

        })
    }

    /**
     * Runs on a background thread: it builds a fresh list, and only the posted block at the end
     * touches organs and the views.
     */
    fun getData(){
        Log.d("getData","111")
        val filter = SpUtil.getShareSpaceList()
        val lsit=ArrayList<SpaceFileInfo>()
        lsit.clear()
        if (SpUtil.getShareSpaceList().size==0){
            sors=1
        }
        // Entries whose parentId equals param1 are kept and marked isPrivate=1, so the uploads
        // merged below must carry that same mark.
        filter.map {
            if (it.parentId==mParam1!!.toInt()){
                 it.isPrivate=1
                 if (it.nodeType==0){
                     sors=1
                 }else{
                     sors=0
                 }
                lsit.add(it)
            }

        }
        // Uploads and sorting are applied only when sors is 0, so a list whose last match is a
        // nodeType 0 entry stays in stored order apart from the type sort.
        if (sors==0){
            ChatManager.Instance().spaceLoadings.forEach {
                   if (it.parentId==mParam1!!.toInt()&&it.isPrivate==1){
                       // An upload is skipped when a stored entry already has the same non-zero
                       // id; uploads with id 0 are always added.
                       val filter = lsit.filter {it1-> it1.id==it.id && it1.id!=0}
                       if (filter.isEmpty()){
                           lsit.add(it)
                       }
               }
           }
            // sortType 0 orders newest createTime first; any other value orders by size, largest
            // first.
            if (ShareSpaceDetailActivity.sortType==0){
                if (lsit.size>1){
                    lsit.sortWith { o1, o2 -> compareValues(o2.createTime, o1.createTime) }
                }
            }else{
                if (lsit.size>1){
                    lsit.sortWith { o1, o2 -> o2.size.compareTo(o1.size) }
                }
            }

        }

        //文件夹在前 文件在后
        if (lsit.size>1){
            // The sort is stable, so the order above holds within each nodeType. Example: files
            // created at 9 and 5 and a nodeType 1 folder created at 3 become folder 3, file 9,
            // file 5.
            lsit.sortWith { o1, o2 -> o1.nodeType.compareTo(o2.nodeType) }
        }
        organ_list?.post {
            organs.clear()
            organs.addAll(lsit)
            if (organs.size==0){
                tv_peopleNumber?.visibility=View.GONE
                iv_queshen?.visibility=View.VISIBLE
                organ_list!!.visibility = View.GONE
                // With sors 1 the empty state shows the "no share" text instead of the upload
                // hint.
                if (sors==1){
                    iv_queshen?.text = "暂无共享"
                }
                else{
                    if (code=="50"){
                        iv_queshen?.text="这里空空如也"
                    }else{
                        iv_queshen?.text="这里空空如也，点击下方加号上传内容吧！"
                    }
                }
            }else{
                tv_peopleNumber?.visibility=View.GONE
                iv_queshen?.visibility=View.GONE
                organ_list!!.visibility = View.VISIBLE
                organAdapter?.setNewData(organs)
            }
        }
    }


    @Suppress("DEPRECATION")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventUpdateOrgan(organ: EventUpdateOrgan) {
        // Events for other parent folders are ignored.
        if (mParam1!=null){
            if (organ.organInfo.parentId==mParam1!!.toInt()){
                //将数据跟目录列表排序
                 if (organs.size>1){
                    organs.sortWith { o1, o2 -> o1.nodeType.compareTo(o2.nodeType) }
                }
                // The list is rebuilt from nodeType 1 and 2 rows only, so entries of any other
                // type drop out here.
                val seMap = organs.filter { it.nodeType == 1   }.toMutableList()
                val moreMap = organs.filter { it.nodeType == 2   }.toMutableList()
                if (organ.organInfo.nodeType==1){
                    // The new entry goes to the front of its group. Example: [folder A, file b]
                    // plus new folder C gives [C, A, b].
                    seMap.add(0,organ.organInfo)
                }else{
                    moreMap.add(0,organ.organInfo)
                }

                // toMutableList yields an ArrayList, so the cast holds; organs now refers to this
                // new list, which is handed to the adapter.
                organs = seMap as ArrayList<SpaceFileInfo>
                organs.addAll(moreMap)
                tv_peopleNumber?.visibility=View.GONE
                iv_queshen?.visibility=View.GONE
                organAdapter?.setNewData(organs)
            }

        }

    }


    @Suppress("DEPRECATION")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventUpdateProgress(progress: EventUpdateProgress) {
        if (mParam1!=null){
            if (progress.organInfo.parentId==mParam1!!.toInt()){

                // Known uploads, matched by targetId, are replaced while uploading or paused and
                // removed once neither holds; unknown ones are added only while uploading.
                if (ChatManager.Instance().spaceLoadings.size>0&&ChatManager.Instance().spaceLoadings.any {
                            it.targetId==progress.organInfo.targetId
                        }){
                    for ( index in 0 until ChatManager.Instance().spaceLoadings.size){
                        if (ChatManager.Instance().spaceLoadings[index].targetId==progress.organInfo.targetId ){
                            if (progress.organInfo.isUploading||progress.organInfo.isPause!=0){
                                ChatManager.Instance().spaceLoadings[index]=progress.organInfo
                            }else{
                                ChatManager.Instance().spaceLoadings.removeAt(index)
                            }
                            break
                        }
                    }

                }else{
                    if (progress.organInfo.isUploading){
                        ChatManager.Instance().spaceLoadings.add(progress.organInfo)
                    }
                }
                // The adapter is updated on every matching event, even when spaceLoadings did not
                // change.
                organAdapter?.updateMessage(progress.organInfo)




            }

        }

    }

    @Suppress("DEPRECATION")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateMembers(message: EventBusBean) {
       // 828 re-sorts the current rows with the same rules as getData, without reloading; 830
       // reloads through getData; other codes do nothing.
       if (message.code==828){
           if (ShareSpaceDetailActivity.sortType==0){
               if (organs.size>1){
                   organs.sortWith { o1, o2 -> compareValues(o2.createTime, o1.createTime) }
               }
           }else{
               if (organs.size>1){
                   organs.sortWith { o1, o2 -> o2.size.compareTo(o1.size) }
               }
           }
           //文件夹在前 文件在后
           if (organs.size>1){
               organs.sortWith { o1, o2 -> o1.nodeType.compareTo(o2.nodeType) }
           }
           organAdapter?.setNewData(organs)
       }else if (message.code==830){

           GlobalScope.launch {
               withContext(Dispatchers.IO) {
                    getData()
               }
           }
       }


    }

    //文件点击查看
    @SuppressLint("CheckResult")
    fun getDownloadUr(spaceFileInfo: SpaceFileInfo){
        // The item id is sent as text; the reply string is used both as the source for the local
        // file name and as the actualPath handed to the download screen.
        RetrofitClient.get().retrofit.create(CloudDiskService::class.java).getDownloadUr(spaceFileInfo.id.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : BaseObserver<String>() {
                    override fun onSuccess(data: String?) {

                        if (data!=null){
                            val actualPath=if(!TextUtils.isEmpty(data)) data else ""
                            val newFilePath = FileUtils.getNewFilePath(actualPath,spaceFileInfo.name);
                            val file = File(newFilePath)
                            // A file already saved at the derived path opens directly; if no
                            // viewer intent is available, nothing happens.
                            if (file.exists()){

                                val intent = FileUtils.getViewIntent(mContext,file)?:return
                                startActivity(intent)

                            }else{
                                val intent = Intent(mContext, SpaceFileDownloadActivity::class.java)
                                spaceFileInfo.actualPath=data
                                // The entry, now carrying the URL in actualPath, is passed whole
                                // as a Serializable extra under "MediaMsgBean".
                                intent.putExtra("MediaMsgBean", spaceFileInfo as Serializable)
                                mContext.startActivity(intent)
                            }
                        }



                    }
                })

    }

    /**
     * Left empty; loading starts from initView and the event handlers.
     */
    override fun initData() {

    }

}
