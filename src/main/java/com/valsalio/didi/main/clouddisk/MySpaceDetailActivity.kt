/*
 * Hosts a cloud-disk browser in which each breadcrumb tab owns one MySpaceFragment, stacked in the
 * fragment back stack and mirrored in the fragments list. Tabs enter from initView (two starting
 * tabs) and from EventAddOrgan1 events, and each tab sets currentId, which becomes the parent of
 * new folders and uploads. The push button leads to folder creation through addSpaceNode, or to
 * the gallery and system file pickers, whose results go through onActivityResult to per-type
 * builders that post a local entry and start UploadHelper. Sorting and the shared filter are kept
 * in sortType and ChatManager.shareType, and changes are announced with numbered EventBusBean
 * posts.
 */
package com.valsalio.didi.main.clouddisk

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
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedList

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MySpaceDetailActivity : BaseActivity() {

    /**
     * Id parsed from the "organInfo" value of the last added or activated breadcrumb tab;
     * createFolder and the upload builders use it as parentId, so it must hold the folder the user
     * is looking at.
     */
    var currentId: Int = 0

    /**
     * Folder id and member count from the launching intent; they fill the second starting tab,
     * which is the first folder actually browsed.
     */
    var id = 0
    /**
     * Only 0 shows the filter row (ll_shuaixuan); any other value hides it.
     */
    var fromType = 0

    var pople = 0

    /**
     * Read from the stored user bean in initView and sent with every node created or uploaded
     * here.
     */
    var companyId = ""
    /**
     * Label of the first, root breadcrumb tab, whose id is "0"; initView replaces the default with
     * the "parentTitle" extra or an empty string.
     */
    var tilet = "云盘"

    private var dialog: MyListDialog? = null

    private var friendsJob: Job? = null


    private var items = arrayOf("按时间排序", "按大小排序")


    /**
     * Mirrors the fragment back stack in push order, one entry per breadcrumb tab; after initView
     * it holds two entries, and removeLastFragment and onBackPressed treat two as the floor.
     */
    var fragments = LinkedList<Fragment>()

    /**
     * Sends a new node to the server on an IO thread and handles the reply on the main thread.
     * Numbers go as strings where they are concatenated with "" (rank, actualPath, companyId),
     * source is fixed at 0 and list is empty. On success the returned node is posted as
     * EventUpdateOrgan, followed by EventBusBean(827) and a toast.
     */
    fun addSpaceNode(spaceFileInfo: SpaceFileInfo) {
        val param = HashMap<String, Any>()
        param["companyId"] = companyId + ""
        param["name"] = spaceFileInfo.name + ""
        param["nodeType"] = spaceFileInfo.nodeType
        param["parentId"] = spaceFileInfo.parentId
        param["isPrivate"] = spaceFileInfo.isPrivate
        param["source"] = 0
        param["rank"] = spaceFileInfo.rank.toString() + ""
        param["actualPath"] = spaceFileInfo.actualPath.toString() + ""
        param["size"] = spaceFileInfo.size
        param["list"] = ArrayList<String>()
        RetrofitClient.get().retrofit
            .create(CloudDiskService::class.java)
            .addSpaceNode(param)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<SpaceFileInfo>() {
                override fun onSuccess(data: SpaceFileInfo?) {
                    EventBus.getDefault().post(EventUpdateOrgan(data!!))
                    EventBus.getDefault().post(EventBusBean(827))
                    ToastUtil.showToast("创建成功")
                }
            })
    }


    override fun getLayoutResId(): Int {
        return R.layout.activity_space_activity
    }

    companion object {
        /**
         * Companion field, so one value is shared by every instance of this activity and outlives
         * it; it is assigned before the 828 event is posted so subscribers read the new value.
         */
        var sortType = 0
    }

    /**
     * Reads the intent extras, builds the toolbar, and pushes the two starting breadcrumb tabs:
     * the root with id "0" labelled by tilet, then the intent folder. Each addTab reaches onAdded,
     * which creates a fragment, so the listener must be set before the tabs are added.
     * Registration is guarded because registering an already-registered subscriber throws.
     */
    override fun initView() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        var title = intent.getStringExtra("title") ?: ""
        id = intent.getIntExtra("id", 0)
        pople = intent.getIntExtra("pople", 0)

        fromType = intent.getIntExtra("fromType", 0)
        companyId = SpUtil.readUserBean().subCompanyId
        tilet = intent.getStringExtra("parentTitle") ?: ""
        // Resolves the back icon from the theme attribute, falling back to ic_back when the theme
        // does not define it; the TypedArray has to be recycled once read.
        val tvArray = theme.obtainStyledAttributes(intArrayOf(R.attr.ic_back_white))
        val idBack = tvArray.getResourceId(0, R.drawable.ic_back)
        tvArray.recycle()
        initToolbar(false, title, idBack)

        ImmersionBar.with(this).navigationBarColor(R.color.white).transparentStatusBar().init()
        findViewById<ImageView>(R.id.iv_title_left).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_title_left).setImageResource(R.mipmap.icon_otc_close_white)
        findViewById<ImageView>(R.id.iv_title_left).setOnClickListener {
            finish()
        }
        findViewById<ImageView>(R.id.iv_title_right).setImageResource(R.mipmap.xxhdpi_disk_search)
        findViewById<ImageView>(R.id.iv_title_right).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_title_right).setOnClickListener {
            startActivity(SearchDiskActivity::class.java)
        }
        if (fromType == 0) {
            findViewById<LinearLayout>(R.id.ll_shuaixuan).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.ll_shuaixuan).visibility = View.GONE
        }
        // Shows the drawer icon for the current shareType: 0 shows "off" and any other value shows
        // "on".
        if (ChatManager.Instance().shareType == 0) {
            findViewById<ImageView>(R.id.iv_shuaixuan).background = resources.getDrawable(R.drawable.ic_drawer_off_white)
        } else {
            findViewById<ImageView>(R.id.iv_shuaixuan).background = resources.getDrawable(R.drawable.ic_drawer_on)
        }


        // Reads friends from the database off the main thread and stores them in ChatManager on
        // the main thread. onDestroy cancels the load and clears that list again.
        friendsJob = GlobalScope.launch(Dispatchers.Main) {
            Log.d("adsasdas", "" + ChatManager.Instance().contactFriends.size)
            val allFriendsDBInfo = withContext(Dispatchers.IO) {
                MessageDBDao().getAllFriendsDBInfo()
            }
            ChatManager.Instance().setContactFriends(allFriendsDBInfo)
            Log.d("adsasdas", "" + ChatManager.Instance().contactFriends.size)
        }



        findViewById<BreadCrumbsView>(R.id.breadCrumbs).setOnTabListener(object : BreadCrumbsView.OnTabListener {
            override fun onAdded(tab: BreadCrumbsView.Tab) {
                Log.e("BreadCrumbsView", "BreadCrumbsView.OnTabListener#onAdded tab:" + tab.index)
                // Tab values are strings, so the id is parsed here; a non-numeric value throws
                // NumberFormatException. currentId is set before addFragment so the new level is
                // the parent for later creations.
                currentId = Integer.parseInt(tab.getValue().get("organInfo") as String)
                Log.d("dsadasdsad", "1")
                addFragment(tab)
                Log.d("dsadasdsad", "2")


            }

            // Runs when an existing tab is selected: it retitles the toolbar and moves currentId
            // to that tab. It adds no fragment; fragments above it are dropped through onRemoved.
            override fun onActivated(tab: BreadCrumbsView.Tab) {
                initToolbar(
                    false,
                    tab.getContent(),
                    backIconRes()
                )
                currentId = Integer.parseInt(tab.getValue().get("organInfo") as String)
            }

            override fun onRemoved(tab: BreadCrumbsView.Tab) {
                Log.e("BreadCrumbsView", "BreadCrumbsView.OnTabListener#onRemoved tab:" + tab.index);
                removeLastFragment()


            }
        })
        findViewById<BreadCrumbsView>(R.id.breadCrumbs).addTab(
            java.lang.StringBuilder(tilet).toString(),
            hashMapOf("organInfo" to "0", "pople" to "0")
        )
        findViewById<BreadCrumbsView>(R.id.breadCrumbs).addTab(
            java.lang.StringBuilder(title).toString(),
            hashMapOf("organInfo" to id.toString() + "", "pople" to pople.toString() + "")
        )
        findViewById<ImageView>(R.id.push_).setOnClickListener {

            // Choice 0 opens the gallery picker, choice 1 the system picker for any openable
            // content with request code 200 (handled in onActivityResult), and choice 2 asks for a
            // folder name that is created only when the dialog confirms (z true).
            SpacePushDialog(mContext, "2") {
                when (it) {
                    0 -> {
                        toAlbum()
                    }
                    1 -> {
                        val intent = Intent(Intent.ACTION_GET_CONTENT)
                        intent.setType("*/*"); //设置类型，我这里是任意类型，任意后缀的可以这样写。
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        startActivityForResult(intent, 200)
                    }
                    2 -> {
                        ConInputDialog.showConfirmDialog(
                            this,
                            "新建文件夹",
                            "",
                            true,
                            "确定"
                        ) { z, s ->
                            if (z) {
                                createFolder(s)
                            }
                        }

                    }
                }

            }.show()
        }
        findViewById<ImageView>(R.id.iv_sort).setOnClickListener {
            // The dialog opens with the current sortType; index 0 or 1 stores the choice and posts
            // 828, and any other index changes nothing.
            SpaceSortDialog(mContext, sortType) { index, d ->
                when (index) {
                    0 -> {
                        sortType = 0
                        EventBus.getDefault().post(EventBusBean(828))

                    }
                    1 -> {
                        sortType = 1
                        EventBus.getDefault().post(EventBusBean(828))
                    }
                }
            }.show()
        }
        findViewById<ImageView>(R.id.iv_shuaixuan).setOnClickListener {

            // Flips the process-wide ChatManager.shareType between 0 and 1, with any value other
            // than 1 becoming 1, updates the icon to match, then posts 831.
            if (ChatManager.Instance().shareType == 1) {
                ChatManager.Instance().shareType = 0
                findViewById<ImageView>(R.id.iv_shuaixuan).background = resources.getDrawable(R.drawable.ic_drawer_off_white)
            } else {
                ChatManager.Instance().shareType = 1
                findViewById<ImageView>(R.id.iv_shuaixuan).background = resources.getDrawable(R.drawable.ic_drawer_on)
            }

            EventBus.getDefault().post(EventBusBean(831))

        }

    }

    /**
     * Steps back one breadcrumb level while more than the two starting fragments exist; with three
     * fragments it selects index 1, the second starting tab. With two or fewer the activity
     * closes.
     */
    override fun onBackPressed() {
        if (fragments != null && fragments.size > 2) {

            findViewById<BreadCrumbsView>(R.id.breadCrumbs).selectAt(fragments.size - 1 - 1)
        } else {
            finish()
        }
    }

    /**
     * Creates the fragment for a tab from its folder id string, the tab index and its parsed
     * "pople" count, plus a fixed 0. The tab index is also the fragment tag, and addToBackStack
     * lets removeLastFragment undo this exact transaction with a pop.
     */
    private fun addFragment(tab: BreadCrumbsView.Tab) {
        Log.d("dsadasdsad", "" + ChatManager.Instance().contactFriends.size)
        val spaceFragment = MySpaceFragment.newInstance(
            "" + tab.getValue().get("organInfo"),
            tab.index.toString() + "",
            Integer.parseInt(tab.getValue().get("pople") as String),
            0
        )
        Log.d("dsadasdsad", "" + ChatManager.Instance().contactFriends.size)
        supportFragmentManager.beginTransaction()
            .add(R.id.container, spaceFragment, tab.index.toString() + "")
            .show(spaceFragment)
            .addToBackStack(null).commit()
        // Appended only after the commit is queued, so the list order matches the back stack
        // order.
        fragments.add(spaceFragment)
    }

    /**
     * Undoes the newest addFragment. At exactly two entries it closes the activity, because the
     * two starting levels are never popped one by one. popBackStackImmediate removes the top
     * fragment at once, the mirror list drops its entry, and the new last fragment is shown and
     * committed right away with executePendingTransactions.
     */
    private fun removeLastFragment() {
        if (fragments.size == 2) {
            finish()
            return
        }
        if (fragments != null && fragments.size > 2) {
            val fm = supportFragmentManager
            fm.popBackStackImmediate()
            fragments.removeLast()
            fm.beginTransaction().show(fragments.last).commit()
            fm.executePendingTransactions()
        }
    }

    /**
     * Delivered on the main thread; adding the tab runs onAdded, which opens a fragment for the
     * organ and points currentId at it. The toolbar then takes the organ name, and a null name
     * throws.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventAddOrgan(eventAddOrgan: EventAddOrgan1) {
        val organInfo = eventAddOrgan.organInfo
        findViewById<BreadCrumbsView>(R.id.breadCrumbs).addTab(
            java.lang.StringBuilder(organInfo.name!!).toString(),
            hashMapOf(
                "organInfo" to organInfo.id.toString() + "",
                "pople" to organInfo.peopleNumber.toString() + ""
            )
        )
        initToolbar(
            false,
            organInfo.name!!,
            backIconRes()
        )

    }

    /**
     * Opens the gallery for images and videos with 1 to 9 selections and no camera, crop or
     * compression; the result returns to onActivityResult under PictureConfig.CHOOSE_REQUEST.
     */
    private fun toAlbum() {
        PictureSelector.create(this).openGallery(PictureMimeType.ofAll())
            .loadImageEngine(GlideEngine.createGlideEngine())
            .isWeChatStyle(true) // 是否开启微信图片选择风格
            .maxSelectNum(9) // 最大图片选择数量 int
            .minSelectNum(1) // 最小选择数量 int
            .imageSpanCount(4) // 每行显示个数 int
            .isCamera(false) // 是否显示拍照按钮 true or false
            .enableCrop(false) // 是否裁剪 true or false
            .compress(false) // 是否压缩 true or false
            .isZoomAnim(true) // 图片列表点击 缩放效果 默认true
            .circleDimmedLayer(false) // 是否圆形裁剪 true or false
            .showCropFrame(false) // 是否显示裁剪矩形边框 圆形裁剪时建议设为false
            .isDragFrame(false) // 是否可拖动裁剪框(固定)
            .isGif(true) // 是否显示gif图片 true or false
            .showCropGrid(false) // 是否显示裁剪矩形网格 圆形裁剪时建议设为false
            .rotateEnabled(false) // 裁剪是否可旋转图片 true or false
            .synOrAsy(true) //同步true或异步false 压缩 默认同步
            .isGif(true) //是否显示gif图片 true or false
            .selectionMode(PictureConfig.MULTIPLE)
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    /**
     * A folder is nodeType 1 and goes straight to the server through addSpaceNode without a local
     * placeholder; targetId, rank and createTime all come from the current time in milliseconds.
     */
    private fun createFolder(s: String) {

        Log.d("createFolder", "" + currentId)

        val spaceFileInfo = SpaceFileInfo()
        spaceFileInfo.targetId = System.currentTimeMillis()
        spaceFileInfo.parentId = currentId
        spaceFileInfo.nodeType = 1
        spaceFileInfo.name = s
        spaceFileInfo.isPrivate = 1
        spaceFileInfo.createTime = System.currentTimeMillis().toString() + ""
        spaceFileInfo.rank = System.currentTimeMillis()
        addSpaceNode(spaceFileInfo)


    }

    /**
     * Builds a nodeType 2 entry from a resolved local video path and stores the size measured with
     * unit argument 1. It posts the entry with isUploading true and progress 0 so a row can appear
     * first, then hands the same object to UploadHelper.uploadFile.
     */
    private fun createVideo(videoPath: String) {

        val file = File(videoPath)
        Log.d("createFolder", "" + currentId)
        val fileOrFilesSize = FileSizeUtil.getFileOrFilesSize(videoPath, 1)

        val spaceFileInfo = SpaceFileInfo()
        spaceFileInfo.targetId = System.currentTimeMillis()
        spaceFileInfo.parentId = currentId
        spaceFileInfo.nodeType = 2
        spaceFileInfo.name = file.getName()
        spaceFileInfo.rank = System.currentTimeMillis()
        spaceFileInfo.progress = 0
        spaceFileInfo.isPrivate = 1
        spaceFileInfo.companyId = companyId + ""
        spaceFileInfo.isUploading = true
        spaceFileInfo.creatorName = SpUtil.readUserBean().nickName
        spaceFileInfo.createTime = System.currentTimeMillis().toString() + ""
        spaceFileInfo.size = fileOrFilesSize.toLong()
        spaceFileInfo.actualPath = videoPath
        EventBus.getDefault().post(EventUpdateOrgan(spaceFileInfo))
        UploadHelper.uploadFile(videoPath, spaceFileInfo, 0, this)
    }

    /**
     * Same flow as createVideo for files from the system picker, except that the display name
     * comes from the original content URI through uriToFileName rather than from the resolved
     * path.
     */
    private fun createFile(videoPath: String, url: String) {

        val file = File(videoPath)
        Log.d("createFolder", "" + currentId)
        val fileOrFilesSize = FileSizeUtil.getFileOrFilesSize(videoPath, 1)
        val fileNameFromUri = UploadHelper.uriToFileName(Uri.parse(url), MainApp.context)

        val spaceFileInfo = SpaceFileInfo()
        spaceFileInfo.targetId = System.currentTimeMillis()
        spaceFileInfo.parentId = currentId
        spaceFileInfo.nodeType = 2
        spaceFileInfo.name = fileNameFromUri
        spaceFileInfo.isPrivate = 1
        spaceFileInfo.rank = System.currentTimeMillis()
        spaceFileInfo.progress = 0
        spaceFileInfo.isUploading = true
        spaceFileInfo.companyId = companyId + ""
        spaceFileInfo.creatorName = SpUtil.readUserBean().nickName
        spaceFileInfo.createTime = System.currentTimeMillis().toString() + ""
        spaceFileInfo.size = fileOrFilesSize.toLong()
        spaceFileInfo.actualPath = videoPath
        EventBus.getDefault().post(EventUpdateOrgan(spaceFileInfo))
        UploadHelper.uploadFile(videoPath, spaceFileInfo, 0, this)
    }

    /**
     * Image counterpart of createVideo, named after the last segment of the resolved path; the
     * LocalMedia argument is not read.
     */
    private fun createImage(uploadImagePath: String, localMedia: LocalMedia) {

        val file = File(uploadImagePath)
        val fileOrFilesSize =
            FileSizeUtil.getFileOrFilesSize(uploadImagePath, 1)
        Log.d("createFolder", "" + currentId)
        val spaceFileInfo = SpaceFileInfo()
        spaceFileInfo.targetId = System.currentTimeMillis()
        spaceFileInfo.parentId = currentId
        spaceFileInfo.nodeType = 2
        spaceFileInfo.name = file.name
        spaceFileInfo.isUploading = true
        spaceFileInfo.companyId = companyId + ""
        spaceFileInfo.isPrivate = 1
        spaceFileInfo.size = fileOrFilesSize.toLong()
        spaceFileInfo.rank = System.currentTimeMillis()
        spaceFileInfo.creatorName = SpUtil.readUserBean().nickName
        spaceFileInfo.createTime = System.currentTimeMillis().toString() + ""
        spaceFileInfo.actualPath = uploadImagePath
        //先显示到列表
        EventBus.getDefault().post(EventUpdateOrgan(spaceFileInfo))
        UploadHelper.uploadFile(uploadImagePath, spaceFileInfo, 0, this)


    }

    /**
     * Only RESULT_OK results are handled. For request 200 the URI is resolved to a path and
     * measured with unit argument 2; files above Constants.MAX_SIZE_FILE_2G or of size 0.0 get a
     * toast and are not uploaded.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                PictureConfig.CHOOSE_REQUEST -> {
                    if (data != null) {
                        val selectList: List<LocalMedia>? = PictureSelector.obtainMultipleResult(data)
                        if (selectList != null && selectList.isNotEmpty()) {
                            senPicAndVideo(selectList)
                        }
                    }
                }
                200 -> {
                    val uri: Uri? = data!!.data
                    Log.d("uriStr", "-" + uri)
                    val fileAbsolutePath = FileUtils.getPath(this, uri)
                    val fileOrFilesSize =
                        FileSizeUtil.getFileOrFilesSize(fileAbsolutePath, 2)
                    if (fileOrFilesSize > Constants.MAX_SIZE_FILE_2G) {
                        ToastUtil.showToast("单个文件最大2GB")
                        return
                    }
                    if (fileOrFilesSize == 0.0) {
                        ToastUtil.showToast("文件大小为0，不可上传")
                        return
                    }
                    createFile(fileAbsolutePath, uri.toString())

                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling before clearing means a friends load still waiting on IO cannot resume and
        // refill ChatManager after the clear, because withContext checks for cancellation when it
        // returns.
        friendsJob?.cancel()
        ChatManager.Instance().contactFriendsClear()
    }

    /**
     * Each selected item is checked on its own, and return@forEach skips only that item. Items
     * whose MIME type contains "video" use path, resolved through FileUtils.getPath when it looks
     * like a URI, and are dropped silently at size 0.0. Other items prefer androidQToPath, then
     * fall back to path, and are sent only when a non-empty path results. Both kinds show a toast
     * and are skipped above MAX_SIZE_FILE_2G.
     */
    private fun senPicAndVideo(selectList: List<LocalMedia>) {
        selectList.forEach {
            var realPath = ""

            Logger.d("新选择图片--", "" + Gson().toJson(it));
            val mimeType = it.mimeType
            if (mimeType.contains("video")) {
                Logger.d("新选择图片--", "发送视频");
                var realPath = ""
                if (!TextUtils.isEmpty(it.path)) {
                    realPath = it.path
                    if (urlPathContains(realPath)) {
                        var uri = Uri.parse(it.path)
                        Logger.d("新选择图片--", "发送视频uri:" + uri);
                        realPath = FileUtils.getPath(this, uri)
                        Logger.d("新选择图片--", "发送视频path:" + realPath);
                    }
                    val file = File(realPath)
                    val fileOrFilesSize =
                        FileSizeUtil.getFileOrFilesSize(realPath, 2)
                    if (fileOrFilesSize > Constants.MAX_SIZE_FILE_2G) {
                        ToastUtil.showToast("单个文件最大2GB")
                        return@forEach
                    }
                    if (fileOrFilesSize == 0.0) {
                        return@forEach
                    }
                    createVideo(realPath)
                }
            } else {
                if (!TextUtils.isEmpty(it.androidQToPath)) {
                    realPath = it.androidQToPath
                } else if (!TextUtils.isEmpty(it.path)) {
                    realPath = it.path
                    if (urlPathContains(realPath)) {
                        var uri = Uri.parse(it.path)
                        Logger.d("新选择图片--", "发送图片uri:" + uri);
                        realPath = FileUtils.getPath(this, uri)
                    }
                    Logger.d("新选择图片--", "发送图片path:" + realPath);
                }
                if (!TextUtils.isEmpty(realPath)) {
                    val fileOrFilesSize =
                        FileSizeUtil.getFileOrFilesSize(realPath, 2)
                    if (fileOrFilesSize > Constants.MAX_SIZE_FILE_2G) {
                        ToastUtil.showToast("单个文件最大2GB")
                        return@forEach
                    }
                    createImage(realPath, it)
                }
            }
        }
    }

    /**
     * 判断路径中是否包含"://"
     */
    private fun urlPathContains(str: String): Boolean {
        if (!str.contains("://")) {
            return false
        }
        return true
    }
}
