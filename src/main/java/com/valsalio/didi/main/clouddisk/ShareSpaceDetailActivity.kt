/*
 * Displays a shared space as a breadcrumb trail of folders, stacking one ShareSpaceFragment per
 * breadcrumb level in the container. BreadCrumbsView callbacks drive the shared state: onAdded
 * appends a fragment and records currentId and code1, onActivated refreshes the toolbar and
 * permission-dependent buttons, and onRemoved pops the newest fragment. EventAddOrgan1 events add
 * a tab when the user enters a subfolder. The upload button offers the album picker, the system
 * file picker or a new folder. Each choice builds a SpaceFileInfo whose parentId is currentId,
 * then hands it to UploadHelper or addSpaceNode. Sort and filter choices live in the companion
 * object and are announced over EventBus with codes 828 and 831.
 */
package com.valsalio.didi.main.clouddisk

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.valsalio.didi.R
import com.valsalio.didi.api.CloudDiskService
import com.valsalio.didi.app.MainApp
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.config.Constants
import com.valsalio.didi.db.MessageDBDao
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.jpush.Logger
import com.valsalio.didi.main.clouddisk.bean.SpaceFileInfo
import com.valsalio.didi.main.clouddisk.view.ConInputDialog
import com.valsalio.didi.main.clouddisk.view.SpacePushDialog
import com.valsalio.didi.main.clouddisk.view.SpaceSortDialog
import com.valsalio.didi.main.im.message.ChatManager
import com.valsalio.didi.main.organizational.BreadCrumbsView
import com.valsalio.didi.model.EventBusBean
import com.valsalio.didi.model.event.EventAddOrgan1
import com.valsalio.didi.model.event.EventUpdateOrgan
import com.valsalio.didi.utils.FileSizeUtil
import com.valsalio.didi.utils.FileUtils
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.utils.ToastUtil
import com.valsalio.didi.utils.UploadHelper
import com.valsalio.didi.utils.media.GlideEngine
import com.valsalio.didi.view.MyListDialog
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.HashMap
import java.util.LinkedList
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Hosts the folder fragments; each breadcrumb tab's value map must carry "organInfo", "pople" and
 * "permissionCode" as strings, because the listener and addFragment read all three keys with
 * non-null assertions.
 */
class ShareSpaceDetailActivity : BaseActivity() {

    /**
     * Label of the first breadcrumb tab; initView overwrites it with the "parentTitle" extra,
     * falling back to an empty string.
     */
    var tilet = "个人云盘"
    /**
     * Id of the opened space from the "id" extra; it is the organInfo of the second tab, and the
     * sort button is hidden while currentId equals it.
     */
    var id = 0
    /**
     * Folder currently shown; every folder or upload created here uses it as parentId.
     */
    var currentId = 0
    /**
     * Count from the "pople" extra; stored as a string in the second tab and turned back into an
     * Int by addFragment.
     */
    var pople = 0
    /**
     * Permission code of the active level, passed to SpacePushDialog; the tab callbacks replace
     * the initial "10".
     */
    var code1: String = "10"
    /**
     * Read from the stored user bean; attached to every upload and to addSpaceNode requests.
     */
    var companyId = "";
    override fun getLayoutResId(): Int {
        return R.layout.activity_space_activity
    }

    private val items = arrayOf("按时间排序", "按大小排序")

    /**
     * One fragment per breadcrumb tab, in tab order, so a tab's index is also its position here;
     * the last entry is the visible level and mirrors the fragment back stack.
     */
    var fragments = LinkedList<Fragment>()
    private var dialog: MyListDialog? = null
    /**
     * Kept so onDestroy can cancel the contact load if it is still running.
     */
    private var contactsJob: Job? = null
    /**
     * Reads the intent extras, builds the toolbar, wires the listeners and adds the first two
     * breadcrumb levels.
     */
    override fun initView() {

        // The guard matters because EventBus throws when the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        val title = intent.getStringExtra("title") ?: ""
        id = intent.getIntExtra("id", 0)
        pople = intent.getIntExtra("pople", 0)
        companyId = SpUtil.readUserBean().subCompanyId;
        tilet = intent.getStringExtra("parentTitle") ?: ""
        initToolbar(
            false,
            title,
            backIconRes()
        )

        ImmersionBar.with(this)
            .navigationBarColor(R.color.white)
            .transparentStatusBar()
            .init();

        findViewById<ImageView>(R.id.iv_title_left).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_title_left)
            .setImageResource(R.mipmap.icon_otc_close_white)
        findViewById<ImageView>(R.id.iv_title_left).setOnClickListener { finish() }
        findViewById<ImageView>(R.id.iv_title_right).setImageResource(R.mipmap.xxhdpi_disk_search)
        findViewById<ImageView>(R.id.iv_title_right).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_title_right).setOnClickListener {
            startActivity(
                SearchDiskActivity::class.java
            )
        }

        findViewById<LinearLayout>(R.id.ll_shuaixuan).setVisibility(View.GONE)

        // Loads the friend list from the local database on the IO dispatcher and assigns it to
        // ChatManager on the main thread; onDestroy cancels the job and clears that list.
        contactsJob = GlobalScope.launch(Dispatchers.Main) {
            val allFriendsDBInfo = withContext(Dispatchers.IO) {
                MessageDBDao().getAllFriendsDBInfo()
            }
            ChatManager.Instance().contactFriends = allFriendsDBInfo
        }

        // Tab callbacks keep currentId, code1, the toolbar and the button visibility in step with
        // the selected breadcrumb level.
        findViewById<BreadCrumbsView>(R.id.breadCrumbs).setOnTabListener(object :
            BreadCrumbsView.OnTabListener {
            override fun onActivated(tab: BreadCrumbsView.Tab) {
                initToolbar(
                    false,
                    tab.content,
                    backIconRes()
                )
                push_xs(tab.value.get("permissionCode")!!)
                code1 = tab.value.get("permissionCode")!!
                // toInt throws on a non-numeric value; every tab built in this file stores an Int
                // converted to a string.
                currentId = tab.value.get("organInfo")!!.toInt()
                Log.d("createFolder2", "" + code1)
                // The sort button stays hidden at the space's own top level and shows only inside
                // its subfolders.
                if (currentId == id) {
                    findViewById<ImageView>(R.id.iv_sort).setVisibility(View.GONE)
                } else {
                    findViewById<ImageView>(R.id.iv_sort).setVisibility(View.VISIBLE)
                }
            }

            override fun onAdded(tab: BreadCrumbsView.Tab?) {
                Log.e("BreadCrumbsView", "BreadCrumbsView.OnTabListener#onAdded tab:" + tab!!.index)

                // A new level becomes current before its fragment is created, so uploads started
                // right after go to this folder.
                currentId = tab.value.get("organInfo")!!.toInt()
                push_xs(tab.value.get("permissionCode")!!)
                code1 = tab.value.get("permissionCode")!!
                Log.d("createFolder1", "" + code1)
                addFragment(tab)
            }

            // Each removed tab drops exactly one fragment, which keeps the tab indexes and the
            // fragments list aligned.
            override fun onRemoved(tab: BreadCrumbsView.Tab) {
                Log.e("BreadCrumbsView", "BreadCrumbsView.OnTabListener#onRemoved tab:" + tab.index)
                removeLastFragment()
            }
        })


        // Root level with organInfo "0" and permission "50"; push_xs hides the upload button for
        // "50".
        findViewById<BreadCrumbsView>(R.id.breadCrumbs).addTab(
            tilet.toString(),
            mapOf("organInfo" to "0", "pople" to "0", "permissionCode" to "50")
        )
        // Space level, also with permission "50", so uploading stays unavailable until a level
        // with another code becomes active or onUpdateMembers shows the button.
        findViewById<BreadCrumbsView>(R.id.breadCrumbs).addTab(
            title.toString(),
            mapOf("organInfo" to id.toString(), "pople" to pople.toString(), "permissionCode" to "50")
        )

        findViewById<ImageView>(R.id.push_).setOnClickListener {

            // Choice 0 opens the album, choice 1 opens the system picker under request code 200,
            // handled in onActivityResult, and choice 2 asks for a folder name; other values do
            // nothing.
            val pushDialog = SpacePushDialog(mContext, "2", code1) { delete ->
                when (delete) {
                    0 -> {
                        toAlbum()
                    }

                    1 -> {
                        val intent = Intent(Intent.ACTION_GET_CONTENT)
                        intent.setType("*/*")
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        startActivityForResult(intent, 200)
                    }

                    2 -> {
                        ConInputDialog.showConfirmDialog(
                            this@ShareSpaceDetailActivity,
                            "新建文件夹",
                            "",
                            true,
                            "确定"
                        ) { isOk: Boolean, con: String? ->
                            if (isOk) {
                                // The name goes to createFolder only when the dialog is confirmed.
                                createFolder(con!!)
                            }
                        }
                    }

                    else -> {

                    }
                }
            }
            pushDialog.show()
        }

        // Either sort choice is stored in the shared sortType and then broadcast as code 828, so
        // subscribers read the new value when they react.
        findViewById<ImageView>(R.id.iv_sort).setOnClickListener {
            val sortDialog = SpaceSortDialog(mContext, sortType) { isAsc, title ->
                when (isAsc) {
                    0 -> {
                        sortType = 0
                        EventBus.getDefault().post(EventBusBean(828));
                    }

                    1 -> {
                        sortType = 1
                        EventBus.getDefault().post(EventBusBean(828));
                    }

                    else -> {

                    }
                }
            }
            sortDialog.show()
        }

        // Toggles shareType between 0 and 1, swaps the icon to match, and broadcasts code 831.
        findViewById<ImageView>(R.id.iv_shuaixuan).setOnClickListener {
            if (shareType == 1) {
                shareType = 0;
                findViewById<ImageView>(R.id.iv_shuaixuan).setBackground(
                    getResources().getDrawable(
                        R.drawable.ic_drawer_off_white
                    )
                )
            } else {
                shareType = 1;
                findViewById<ImageView>(R.id.iv_shuaixuan).setBackground(
                    getResources().getDrawable(
                        R.drawable.ic_drawer_on
                    )
                );
            }
            EventBus.getDefault().post(EventBusBean(831));
        }
    }


    /**
     * With more than two levels, back selects the previous tab; for fragments [root, space, A, B]
     * the index is 4 - 2 = 2, which is A. At the first two levels back closes the activity.
     */
    override fun onBackPressed() {
        if (fragments != null && fragments.size > 2) {
            findViewById<BreadCrumbsView>(R.id.breadCrumbs).selectAt(
                fragments.size - 1 - 1
            )
        } else {
            finish()
        }
    }

    /**
     * Permission "50" hides the upload button; any other code shows it.
     */
    fun push_xs(permissionCode: String) {
        if (permissionCode != "50") {
            findViewById<ImageView>(R.id.push_).visibility = View.VISIBLE;
        } else {
            findViewById<ImageView>(R.id.push_).visibility = View.GONE;
        }
    }

    /**
     * The sort check runs before the new fragment is appended, so it is hidden while the first two
     * levels are being added (size 0 and 1) and shown from the third level on.
     */
    private fun addFragment(tab: BreadCrumbsView.Tab?) {

        if (fragments.size < 2) {
            findViewById<ImageView>(R.id.iv_sort).setVisibility(View.GONE)
        } else {
            findViewById<ImageView>(R.id.iv_sort).setVisibility(View.VISIBLE)
        }
        // Arguments are the folder id, the tab index, the pople count as an Int, 0, and the
        // permission code; the fragment tag is the tab index.
        val fragment = ShareSpaceFragment.newInstance(
            "" + tab!!.value.get("organInfo"),
            "" + tab.index, tab.value.get("pople")!!.toInt(),
            0, "" + tab.value.get("permissionCode")
        )
        // addToBackStack lets removeLastFragment undo this add with popBackStackImmediate.
        supportFragmentManager
            .beginTransaction()
            .add(R.id.container, fragment, "" + tab.index)
            .show(fragment)
            .addToBackStack(null)
            .commit()
        // Appended only after the commit, keeping list position equal to tab index.
        fragments.add(fragment)
    }

    /**
     * Reaching two fragments means the trail is back to its base levels, so the activity finishes
     * instead of popping; with fewer than two nothing happens.
     */
    private fun removeLastFragment() {
        if (fragments.size == 2) {
            finish()
            return
        }
        if (fragments != null && fragments.size > 2) {
            // Pops synchronously so the list can shrink in the same call, then shows the new last
            // fragment and flushes that transaction at once.
            supportFragmentManager.popBackStackImmediate()
            fragments.removeLast()
            val fragmentManager = supportFragmentManager
            val transaction = fragmentManager.beginTransaction()
            transaction.show(fragments.last).commit()
            fragmentManager.executePendingTransactions()
        }
    }

    /**
     * Entering a subfolder adds its tab from the event's organ info, with the same three keys the
     * tab listener expects, then updates the upload button and the title.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventAddOrgan(eventAddOrgan1: EventAddOrgan1) {
        val organInfo = eventAddOrgan1.organInfo;
        findViewById<BreadCrumbsView>(R.id.breadCrumbs).addTab(
            organInfo.name!!,
            mapOf(
                "organInfo" to organInfo.id.toString(), "pople" to
                        organInfo.peopleNumber.toString(), "permissionCode" to organInfo.permissionCode.toString()
            )
        )
        push_xs(organInfo.permissionCode!!)
        initToolbar(
            false,
            organInfo.name!!,
            backIconRes()
        )
    }

    /**
     * Only code 830 is handled: the cached share-space list is reloaded and, if an entry matches
     * currentId, its permission code refreshes the upload button; without a match the button is
     * left as it is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateMembers(message: EventBusBean) {
        if (message.code == 830) {
            var folderListNew = SpUtil.getShareSpaceList();
            var newone = folderListNew.filter { it.id == currentId }.toList()
            if (newone.size > 0) {
                push_xs(newone.get(0).permissionCode!!)
            }
        }
    }

    /**
     * 进入相册 以下是例子：不需要的api可以不写
     */
    private fun toAlbum() {
        // 进入相册 以下是例子：用不到的api可以不写
        PictureSelector.create(this@ShareSpaceDetailActivity)
            .openGallery(PictureMimeType.ofAll())
            .loadImageEngine(GlideEngine.createGlideEngine())
            .isWeChatStyle(true)
            .maxSelectNum(9)// 最大图片选择数量
            .minSelectNum(1)// 最小选择数量
            .imageSpanCount(4)// 每行显示个数
            .isCamera(false)
            .enableCrop(false)
            .compress(false)
            .isZoomAnim(true)
            .circleDimmedLayer(false)// 是否圆形裁剪
            .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
            .isDragFrame(false)// 是否可拖动裁剪框(固定)
            .isGif(true)// 是否显示gif图片
            .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
            .rotateEnabled(false)
            .synOrAsy(true)//同步true或异步false 压缩 默认同步
            .isGif(true)
            .selectionMode(PictureConfig.MULTIPLE)
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    /**
     * Folders use nodeType 1, while uploads use 2; targetId, rank and createTime all take the
     * current time in milliseconds. Unlike the uploads, no local event is posted first; the list
     * changes only when addSpaceNode succeeds.
     */
    private fun createFolder(name: String) {
        Log.d("createFolder", "" + currentId);
        val spaceFileInfo = SpaceFileInfo();
        spaceFileInfo.targetId = System.currentTimeMillis();
        spaceFileInfo.parentId = currentId!!;
        spaceFileInfo.nodeType = 1;
        spaceFileInfo.name = name!!;
        spaceFileInfo.isPrivate = 1;
        spaceFileInfo.createTime = "" + System.currentTimeMillis();
        spaceFileInfo.rank = System.currentTimeMillis();

        addSpaceNode(spaceFileInfo);
    }

    /**
     * Posts a placeholder node with uploading true and progress 0 so the list can show the video
     * at once, then starts the upload with the same SpaceFileInfo.
     */
    private fun createVideo(path: String) {
        val file = File(path)
        Log.d("createFolder", "" + currentId);
        val fileSize = FileSizeUtil.getFileOrFilesSize(path, 1)
        val spaceFileInfo = SpaceFileInfo();
        spaceFileInfo.targetId = System.currentTimeMillis();
        spaceFileInfo.parentId = currentId!!;
        spaceFileInfo.nodeType = 2;
        spaceFileInfo.name = file.name!!;
        spaceFileInfo.rank = System.currentTimeMillis();
        spaceFileInfo.progress = 0;
        spaceFileInfo.isPrivate = 1;
        spaceFileInfo.companyId = "" + companyId;
        spaceFileInfo.uploading = true;
        spaceFileInfo.creatorName = SpUtil.readUserBean().nickName;
        spaceFileInfo.createTime = "" + System.currentTimeMillis();
        spaceFileInfo.size = fileSize.toLong();
        spaceFileInfo.actualPath = "" + path;

        EventBus.getDefault().post(EventUpdateOrgan(spaceFileInfo));
        UploadHelper.uploadFile(path, spaceFileInfo, 0, this)
    }

    /**
     * The display name comes from the picked content URI, while the size and actualPath come from
     * the resolved path.
     */
    private fun createFile(path: String, videoPath: String) {
        val file = File(path)
        Log.d("createFolder", "" + currentId);
        val videoSize = FileSizeUtil.getFileOrFilesSize(path, 1)
        val url = Uri.parse(videoPath)
        val uploadFileName = UploadHelper.uriToFileName(url, MainApp.getContext())
        val spaceFileInfo = SpaceFileInfo();
        spaceFileInfo.targetId = System.currentTimeMillis();
        spaceFileInfo.parentId = currentId!!;
        spaceFileInfo.nodeType = 2;
        spaceFileInfo.name = uploadFileName!!;
        spaceFileInfo.isPrivate = 1;
        spaceFileInfo.rank = System.currentTimeMillis();
        spaceFileInfo.progress = 0;
        spaceFileInfo.uploading = true;
        spaceFileInfo.companyId = "" + companyId;
        spaceFileInfo.creatorName = SpUtil.readUserBean().nickName;
        spaceFileInfo.createTime = "" + System.currentTimeMillis();
        spaceFileInfo.size = videoSize.toLong();
        spaceFileInfo.actualPath = "" + path;

        EventBus.getDefault().post(EventUpdateOrgan(spaceFileInfo));
        UploadHelper.uploadFile(path, spaceFileInfo, 0, this)
    }

    /**
     * Same placeholder-then-upload sequence as createVideo, but progress is not set here.
     */
    private fun createImage(name: String, localMedia: LocalMedia) {
        val file = File(name)
        val imgSize = FileSizeUtil.getFileOrFilesSize(name, 1)
        Log.d("createFolder", "" + currentId);
        val spaceFileInfo = SpaceFileInfo();
        spaceFileInfo.targetId = System.currentTimeMillis();
        spaceFileInfo.parentId = currentId!!;
        spaceFileInfo.nodeType = 2;
        spaceFileInfo.name = file.name!!;
        spaceFileInfo.uploading = true;
        spaceFileInfo.companyId = "" + companyId
        spaceFileInfo.isPrivate = 1;
        spaceFileInfo.size = imgSize.toLong();
        spaceFileInfo.rank = System.currentTimeMillis();
        spaceFileInfo.creatorName = SpUtil.readUserBean().nickName;
        spaceFileInfo.createTime = "" + System.currentTimeMillis();
        spaceFileInfo.actualPath = "" + name;

        EventBus.getDefault().post(EventUpdateOrgan(spaceFileInfo));
        UploadHelper.uploadFile(name, spaceFileInfo, 0, this)
    }

    /**
     * Results other than RESULT_OK are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (Activity.RESULT_OK == resultCode) {
            when (requestCode) {
                // The selection is uploaded only when the list is non-empty.
                PictureConfig.CHOOSE_REQUEST -> {//图片选择结果回调
                    data?.let {
                        val selectList =
                            PictureSelector.obtainMultipleResult(data)
                        if (selectList != null && selectList.size > 0) {
                            senPicAndVideo(selectList)
                        }
                    }
                }

                // The content URI is resolved to a path, and the file is rejected with a toast
                // when it exceeds MAX_SIZE_FILE_2G or has a size of exactly 0.
                200 -> {
                    val uriStr = data!!.data
                    Log.d("uriStr", "-" + uriStr)
                    val path = FileUtils.getPath(this, uriStr)
                    val fileOrFileSize =
                        FileSizeUtil.getFileOrFilesSize(path, 2)
                    if (fileOrFileSize > Constants.MAX_SIZE_FILE_2G) {
                        ToastUtil.showToast("单个文件最大2GB")
                        return
                    }
                    if (fileOrFileSize == 0.0) {
                        ToastUtil.showToast("文件大小为0，不可上传")
                        return
                    }
                    createFile(path, "" + uriStr)
                }
            }
        }

    }

    /**
     * Stops a pending contact load and clears the friend list loaded in initView.
     */
    override fun onDestroy() {
        super.onDestroy()
        contactsJob?.cancel()
        ChatManager.Instance().contactFriendsClear()
    }

    /**
     * Handles every picked item on its own, so an oversized item is skipped with `continue` and
     * the rest still upload. Videos with an empty path are skipped. Zero-size videos are dropped
     * without a toast, while images get no zero-size check.
     */
    private fun senPicAndVideo(selectList: MutableList<LocalMedia>) {
        for (localMedia in selectList) {
            var path = "";
            Logger.d("新选择图片--", "${Gson().toJson(localMedia)}");
            var mimeType = localMedia.mimeType
            if (mimeType.contains("video")) {
                Logger.d("新选择图片--", "发送视频");
                if (!TextUtils.isEmpty(localMedia.path)) {
                    path = localMedia.path
                    if (urlPathContains(path)) {
                        val url = Uri.parse(localMedia.path);
                        Logger.d("新选择图片--", "发送视频uri:${url}");
                        path = FileUtils.getPath(this, url);
                        Logger.d("新选择图片--", "发送视频path:${path}");
                    }
                    val file = File(path)
                    val fileOrFileSize =
                        FileSizeUtil.getFileOrFilesSize(path, 2)
                    if (fileOrFileSize > Constants.MAX_SIZE_FILE_2G) {
                        ToastUtil.showToast("单个文件最大2GB")
                        continue;
                    }
                    if (fileOrFileSize == 0.0) {
                        continue;
                    }
                    createVideo(path)
                }
            } else {
                // For images, androidQToPath is preferred; otherwise the plain path is used,
                // resolved through FileUtils when it is a URI.
                if (!TextUtils.isEmpty(localMedia.androidQToPath)) {
                    path = localMedia.androidQToPath
                } else if (!TextUtils.isEmpty(localMedia.path)) {
                    path = localMedia.path
                    if (urlPathContains(path)) {
                        val url = Uri.parse(localMedia.path);
                        Logger.d("新选择图片--", "发送图片uri:${url}");
                        path = FileUtils.getPath(this, url);
                    }
                    Logger.d("新选择图片--", "发送图片path:${path}");
                }
                // An image whose path is still empty is skipped without a message.
                if (TextUtils.isEmpty(path)) {

                } else {
                    val fileOrFileSize =
                        FileSizeUtil.getFileOrFilesSize(path, 2)
                    if (fileOrFileSize > Constants.MAX_SIZE_FILE_2G) {
                        ToastUtil.showToast("单个文件最大2GB")
                        continue;
                    }
                    createImage(path, localMedia)
                }
            }
        }
    }

    private fun urlPathContains(path: String?): Boolean {
        return (path != null
                && path.contains("://"))
    }

    /**
     * Sends the node to the server. On success, the node the server returns is posted as
     * EventUpdateOrgan, code 827 is broadcast, and a success toast is shown. rank is sent as a
     * string, and "list" is always an empty list.
     */
    @SuppressLint("CheckResult")
    fun addSpaceNode(par: SpaceFileInfo) {
        val params: MutableMap<String, Any> = HashMap()
        params["companyId"] = "" + companyId
        params["name"] = "" + par.name
        params["nodeType"] = par.nodeType
        params["parentId"] = par.parentId
        params["isPrivate"] = par.isPrivate
        params["source"] = 0
        params["rank"] = "" + par.rank
        params["actualPath"] = "" + par.actualPath
        params["size"] = par.size
        params["list"] = java.util.ArrayList<Any>()

        val api = RetrofitClient.get().retrofit.create(CloudDiskService::class.java)
        val call = api.addSpaceNode(params)
        call.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<SpaceFileInfo>() {
                override fun onSuccess(response: SpaceFileInfo?) {
                    EventBus.getDefault().post(EventUpdateOrgan(response!!));
                    EventBus.getDefault().post(EventBusBean(827));
                    ToastUtil.showToast("创建成功")
                }
            })
    }

    /**
     * Static, so the sort and filter choices outlive this activity instance and can be read
     * wherever the class is visible; both start at 0.
     */
    companion object {
        var sortType = 0;
        var shareType = 0;
    }
}
