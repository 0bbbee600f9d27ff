/*
 * Hosts a cloud-disk space browser, where a breadcrumb bar drives a stack of SpaceFragment pages,
 * one per added tab. Each tab's value map stores organInfo (node id), pople and permissionCode as
 * Strings. Adding a tab pushes a fragment, and activating a tab updates currentId and code1, which
 * later folder creations and uploads use. The upload button picks from the album or the system
 * file picker, and oversized or empty files are rejected. Files go to UploadHelper after an
 * EventUpdateOrgan post, while new folders are created on the server through addSpaceNode.
 */
package com.valsalio.didi.main.clouddisk

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView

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

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SpaceDetailActivity : BaseActivity() {
    /**
     * Parent node id for new folders and uploads; set from the organInfo of whichever tab was last
     * added or activated.
     */
    var currentId: Int = 0
    var id = 0
    var pople = 0
    var companyId = -1
    /**
     * Permission code for both seeded tabs; stays "50" (upload button hidden by push_xs) when the
     * intent has no "code" extra.
     */
    var code = "50"
    /**
     * Title of the root breadcrumb tab; initView always overwrites it with "parentTitle", or ""
     * when that extra is absent.
     */
    var tilet = "共享"
    /**
     * Permission code of the current tab, handed to SpacePushDialog each time the upload button is
     * tapped.
     */
    var code1 = "10"
    /**
     * Labels for sorting by time and by size.
     */
    private var items: Array<String> = arrayOf("按时间排序", "按大小排序")
    private var dialog: MyListDialog? = null
    /**
     * One SpaceFragment per added tab, kept in the order the tabs were added; the first two come
     * from the tabs seeded in initView.
     */
    var fragments: LinkedList<Fragment> = LinkedList()
    override fun getLayoutResId(): Int {
        return R.layout.activity_space_activity
    }


    override fun initView() {
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
        val name = intent.getStringExtra("title") ?: ""
        id = intent.getIntExtra("id", 0)
        pople = intent.getIntExtra("pople", 0)
        // Replaces the field's -1 start value, so companyId is 0 when the extra is missing.
        companyId = intent.getIntExtra("companyId", 0)
        // The hasExtra check keeps the "50" default when no code is passed; a code extra holding
        // null becomes "".
        if (intent.hasExtra("code")) {
            code = intent.getStringExtra("code") ?: ""
        }
        tilet = intent.getStringExtra("parentTitle") ?: ""
        initToolbar(false, name, backIconRes())

        ImmersionBar.with(this)
                .navigationBarColor(R.color.white)
                .transparentStatusBar()
                .init()
        findViewById<ImageView>(R.id.iv_title_left).visibility = (View.VISIBLE)
        findViewById<ImageView>(R.id.iv_title_left).setImageResource(R.mipmap.icon_otc_close_white)
        findViewById<ImageView>(R.id.iv_title_left).setOnClickListener { finish() }
        findViewById<ImageView>(R.id.iv_title_right).setImageResource(R.mipmap.xxhdpi_disk_search)
        findViewById<ImageView>(R.id.iv_title_right).visibility = (View.VISIBLE)

        findViewById<ImageView>(R.id.iv_title_right).setOnClickListener { startActivity(SearchDiskActivity::class.java) }

        // 后台加载联系人缓存
        GlobalScope.launch {
            withContext(Dispatchers.IO) {
                Log.d("adsasdas", "" + ChatManager.Instance().contactFriends.size)

                val getFriendDBInfoBy = MessageDBDao().getAllFriendsDBInfo()
                runOnUiThread {
                    if (!isDestroyed) ChatManager.Instance().setContactFriends(getFriendDBInfoBy)
                }

                // runOnUiThread only posts the update from this background thread, so this log can
                // run before the new list is set.
                Log.d("adsasdas", "" + ChatManager.Instance().contactFriends.size)

            }

        }


        // The listener is registered before the two addTab calls below, so the seeded tabs can
        // reach onAdded and get their fragments.
        findViewById<BreadCrumbsView>(R.id.breadCrumbs).setOnTabListener(object : BreadCrumbsView.OnTabListener {
            override fun onAdded(tab: BreadCrumbsView.Tab) {
                Log.e("BreadCrumbsView", "BreadCrumbsView.OnTabListener#onAdded tab:${tab.index}")

                // Tab values must be Strings; parseInt and the String reads here throw if an Int or null
                // is stored under "organInfo" or "permissionCode".
                currentId = Integer.parseInt(tab.value["organInfo"]!!)
                Log.d("dsadasdsad", "1")
                push_xs(tab.value["permissionCode"]!!)
                code1 = tab.value["permissionCode"]!!
                addFragment(tab)
                Log.d("dsadasdsad", "2")
            }

            // Activation only updates the title, currentId, upload button and code1; it adds no
            // fragment.
            override fun onActivated(tab: BreadCrumbsView.Tab) {
                Log.d("onActivated", "" + currentId)

                initToolbar(false, tab.content, backIconRes())
                currentId = Integer.parseInt(tab.value["organInfo"]!!)
                push_xs(tab.value["permissionCode"]!!)
                code1 = tab.value["permissionCode"]!!
            }

            override fun onRemoved(tab: BreadCrumbsView.Tab) {
                Log.e("BreadCrumbsView", "BreadCrumbsView.OnTabListener#onRemoved tab:${tab.index}")
                removeLastFragment()
            }
        })
        // Root tab: organInfo "0" and pople "0", titled with parentTitle.
        var sb = StringBuilder(tilet)
        var mapEntity: MutableMap<String, Any> = HashMap()
        mapEntity["organInfo"] = "0"
        mapEntity["pople"] = "0"
        mapEntity["permissionCode"] = "" + code
        findViewById<BreadCrumbsView>(R.id.breadCrumbs).addTab(sb.toString(), mapEntity)

        // Second tab for the space opened by the intent; onBackPressed and removeLastFragment
        // treat these two as the base that is never popped.
        var sb1 = StringBuilder(name)
        var mapEntity1: MutableMap<String, Any> = HashMap()
        mapEntity1["organInfo"] = "" + id
        mapEntity1["pople"] = "" + pople
        mapEntity1["permissionCode"] = "" + code
        findViewById<BreadCrumbsView>(R.id.breadCrumbs).addTab(sb1.toString(), mapEntity1)


        findViewById<ImageView>(R.id.push_).setOnClickListener {
            // The dialog returns 0 for album, 1 for the system file picker (result code 200) and 2
            // for a new folder.
            SpacePushDialog(mContext, "2",code1) { type ->
                when (type) {
                    0 -> {
                        toAlbum()
                    }
                    1 -> {
                        var intent = Intent(Intent.ACTION_GET_CONTENT) //无论何种文件类型都调用
                        intent.type = "*/*" //获取所有内容
                        intent.addCategory(Intent.CATEGORY_OPENABLE) //可以打开的文件
                        startActivityForResult(intent, 200)
                    }
                    2 -> {
                        // The callback gets whether the user confirmed (b) and the typed name (s);
                        // only a confirmed name creates a folder.
                        ConInputDialog.showConfirmDialog(this, "新建文件夹", "", true, "确定") { b, s ->
                            if (b) {
                                createFolder(s)
                            }
                        }
                    }
                }
            }.show()
        }
        findViewById<ImageView>(R.id.iv_sort).setOnClickListener {
            // The dialog opens at the stored sortType; both choices store the picked index in the
            // shared companion field and post the same EventBusBean(828).
            SpaceSortDialog(mContext, sortType) { any, any2 ->
                when (any) {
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
        Log.d("sdasdad", "dsada")
    }

    /**
     * With more than the two seeded fragments, selects the tab one level up, so with 4 fragments
     * it selects index 2; otherwise it closes the activity.
     */
    override fun onBackPressed() {
        if (fragments != null && fragments.size > 2) {
            findViewById<BreadCrumbsView>(R.id.breadCrumbs).selectAt(fragments.size - 1 - 1)
        } else {
            finish()
        }

    }

    /**
     * Each tab gets its own fragment, added on top with add() rather than replace(), so lower
     * pages stay in the container.
     */
    private fun addFragment(tab: BreadCrumbsView.Tab) {
        GlobalScope.launch {
            withContext(Dispatchers.IO) {


            }

        }

        Log.d("dsadasdsad", "" + ChatManager.Instance().contactFriends.size)

        // pople must hold a numeric String, or parseInt throws; the tab index is passed as a
        // String and also serves as the fragment tag.
        val instance = SpaceFragment.newInstance(
                "" + tab.value["organInfo"],
                "" + tab.index,
                Integer.parseInt(tab.value["pople"]!!),
                companyId,
                "" + tab.value["permissionCode"]
        )
        Log.d("dsadasdsad", "" + ChatManager.Instance().contactFriends.size)

        supportFragmentManager
                .beginTransaction()
                .add(R.id.container, instance, "" + tab.index)
                .show(instance)
                .addToBackStack(null)
                .commit()
        fragments?.add(instance)
    }

    /**
     * Mirrors the tab removal. At 2 fragments the activity finishes. Above 2, for example at 4, it
     * pops the top transaction, drops the last list entry and shows the new last one,
     * fragments[2].
     */
    private fun removeLastFragment() {
        if (fragments.size == 2) {
            finish()
        } else if (fragments != null && fragments.size > 2) {
            supportFragmentManager.popBackStackImmediate()
            fragments.removeLast()
            // Shows the new top page explicitly, and executePendingTransactions runs that commit
            // at once rather than at some later pass.
            supportFragmentManager.beginTransaction().show(fragments.last).commit()
            supportFragmentManager.executePendingTransactions()
        }
    }

    /**
     * Runs on the main thread; builds a breadcrumb tab for the posted organ, which goes through
     * onAdded like the seeded tabs. name and permissionCode must be non-null, or the !! throws.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventAddOrgan(eventAddOrgan: EventAddOrgan1) {
        val organInfo = eventAddOrgan.organInfo

        var sb1 = StringBuilder(organInfo.name!!)
        var mapEntity1: MutableMap<String, Any> = HashMap()
        mapEntity1["organInfo"] = "" + organInfo.id
        mapEntity1["pople"] = "" + organInfo.peopleNumber
        mapEntity1["permissionCode"] = "" + organInfo.permissionCode
        findViewById<BreadCrumbsView>(R.id.breadCrumbs).addTab(sb1.toString(), mapEntity1)
        push_xs(organInfo.permissionCode!!)


        initToolbar(false, organInfo.name!!, backIconRes())
    }


    /**
     * Only the exact code "50" hides the upload button; any other value, "" included, shows it.
     */
    fun push_xs(permissionCode: String) {
        if (permissionCode == "50") {
            findViewById<ImageView>(R.id.push_).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.push_).visibility = View.VISIBLE
        }
    }

    /**
     * Multi-select of up to 9 images or videos, without camera, crop or compression; the result
     * returns under request code 188.
     */
    private fun toAlbum() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofAll())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .isWeChatStyle(true) // 是否使用微信图片选择风格
                .maxSelectNum(9) // 最大图片选择数量
                .minSelectNum(1) // 最小选择数量
                .imageSpanCount(4) // 每行显示个数
                .isCamera(false)
                .enableCrop(false)
                .compress(false) // 是否压缩
                .isZoomAnim(true) // 图片列表点击 缩放效果
                .circleDimmedLayer(false) // 是否圆形裁剪
                .showCropFrame(false) // 是否显示裁剪矩形边框
                .isDragFrame(false) // 是否可拖动裁剪框(固定)
                .isGif(true) // 是否显示gif图片
                .showCropGrid(false) // 是否显示裁剪矩形网格
                .rotateEnabled(false) // 裁剪是否可旋转图片
                .synOrAsy(true) //同步true或异步true
                .isGif(true)
                .selectionMode(PictureConfig.MULTIPLE)
                .forResult(188)
    }

    /**
     * nodeType 1 marks a folder. targetId, rank and createTime all come from the current time in
     * milliseconds, and the folder is created on the server rather than through UploadHelper.
     */
    private fun createFolder(name: String) {
        Log.d("createFolder", "" + currentId)

        var fileInfo = SpaceFileInfo()
        fileInfo.targetId = System.currentTimeMillis()
        fileInfo.parentId = currentId
        fileInfo.nodeType = 1
        fileInfo.companyId = "" + companyId
        fileInfo.name = name
        fileInfo.createTime = "" + System.currentTimeMillis()
        fileInfo.rank = System.currentTimeMillis()

        addSpaceNode(fileInfo)
    }

    /**
     * Builds a nodeType 2 entry with uploading true and progress 0, posts it on EventBus, then
     * passes the same object to UploadHelper.
     */
    private fun createVideo(videoPath: String) {
        val file = File(videoPath)
        Log.d("createFolder", "" + currentId)
        val decimal = FileSizeUtil.getFileOrFilesSize(videoPath, 1)
        var fileInfo = SpaceFileInfo()
        fileInfo.targetId = System.currentTimeMillis()
        fileInfo.parentId = currentId
        fileInfo.nodeType = 2
        fileInfo.name = file.name
        fileInfo.rank = System.currentTimeMillis()
        fileInfo.progress = 0
        fileInfo.uploading = true
        fileInfo.companyId = "" + companyId
        fileInfo.creatorName = SpUtil.readUserBean().nickName
        fileInfo.createTime = "" + System.currentTimeMillis()
        fileInfo.size = decimal.toLong()
        fileInfo.actualPath = videoPath
        EventBus.getDefault().post(EventUpdateOrgan(fileInfo))
        UploadHelper.uploadFile(videoPath, fileInfo, 0, this)
    }

    private fun createFile(videoPath: String, url: String) {
        val file = File(videoPath)
        Log.d("createFolder", "" + currentId)
        val decimal = FileSizeUtil.getFileOrFilesSize(videoPath, 1)

        // The display name comes from the original content Uri, not from the resolved path that is
        // uploaded.
        var fileName = UploadHelper.uriToFileName(Uri.parse(url), MainApp.getContext())

        var fileInfo = SpaceFileInfo()
        fileInfo.targetId = System.currentTimeMillis()
        fileInfo.parentId = currentId
        fileInfo.nodeType = 2
        fileInfo.name = fileName
        fileInfo.rank = System.currentTimeMillis()
        fileInfo.progress = 0
        fileInfo.uploading = true
        fileInfo.companyId = "" + companyId
        fileInfo.creatorName = SpUtil.readUserBean().nickName
        fileInfo.createTime = "" + System.currentTimeMillis()
        fileInfo.size = decimal.toLong()
        fileInfo.actualPath = videoPath
        EventBus.getDefault().post(EventUpdateOrgan(fileInfo))
        UploadHelper.uploadFile(videoPath, fileInfo, 0, this)
    }

    /**
     * Same flow as createVideo, but progress is left at the SpaceFileInfo default.
     */
    private fun createImage(uploadImagePath: String, media: LocalMedia) {
        val file = File(uploadImagePath)
        val decimal = FileSizeUtil.getFileOrFilesSize(uploadImagePath, 1)
        Log.d("createFolder", "" + currentId)
        var fileInfo = SpaceFileInfo()
        fileInfo.targetId = System.currentTimeMillis()
        fileInfo.parentId = currentId
        fileInfo.nodeType = 2
        fileInfo.name = file.name
        fileInfo.companyId = "" + companyId
        fileInfo.uploading = true
        fileInfo.size = decimal.toLong()
        fileInfo.rank = System.currentTimeMillis()
        fileInfo.creatorName = SpUtil.readUserBean().nickName
        fileInfo.createTime = "" + System.currentTimeMillis()
        fileInfo.actualPath = uploadImagePath
        EventBus.getDefault().post(EventUpdateOrgan(fileInfo))
        UploadHelper.uploadFile(uploadImagePath, fileInfo, 0, this)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK results are handled; cancelled picks do nothing.
        if (resultCode == Activity.RESULT_OK) {

            var selectList: List<LocalMedia>
            when (requestCode) {
                188 -> {
                    data?.let {
                        selectList = PictureSelector.obtainMultipleResult(it)
                        if (selectList != null && selectList.isNotEmpty()) {

                            senPicAndVideo(selectList)
                        }

                    }
                }
                200 -> {
                    // The !! throws if the picker returned no Intent, and path!! below throws if
                    // FileUtils cannot resolve a path.
                    val uriStr: Uri? = data!!.data
                    Log.d("uriStr", "-" + uriStr)
                    val path = FileUtils.getPath(this, uriStr)
                    val decimal = FileSizeUtil.getFileOrFilesSize(path, 2)

                    //限制文件最大2G
                    if (decimal > Constants.MAX_SIZE_FILE_2G) {
                        ToastUtil.showToast("单个文件最大2GB")
                        return
                    }

                    //大小为0 提示不可上传
                    if (decimal == 0.0) {
                        ToastUtil.showToast("文件大小为0，不可上传")
                        return
                    }

                    createFile(path!!,"" + uriStr)
                }
            }

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the contacts loaded in initView when the screen is destroyed.
        ChatManager.Instance().contactFriendsClear()

    }

    /**
     * 发送选择好的图片
     */
    private fun senPicAndVideo(picAndVideoList: List<LocalMedia>) {
        // Handles each picked item on its own: a video or image that is too large shows a toast
        // and is skipped, and the loop goes on with the rest.
        for (img in picAndVideoList) {
            var imgPath = ""
            Logger.d("新选择图片--", "" + Gson().toJson(img))
            var type = img.mimeType
            // Any MIME type containing "video" takes the video branch; everything else is handled
            // as an image.
            if (type.contains("video")) {
                Logger.d("新选择图片--", "发送视频")
                if (!TextUtils.isEmpty(img.path)) {
                    var videoPath = ""
                    if (urlPathContains(img.path)) {
                        val uri = Uri.parse(img.path)
                        Logger.d("新选择图片--", "发送视频uri:$uri")
                        videoPath = FileUtils.getPath(this@SpaceDetailActivity, uri)
                        Logger.d("新选择图片--", "发送视频path:$videoPath")
                    } else {
                        videoPath = img.path
                    }
                    val file = File(videoPath)
                    val decimal = FileSizeUtil.getFileOrFilesSize(videoPath, 2)
                    //限制文件最大2G
                    if (decimal > Constants.MAX_SIZE_FILE_2G) {
                        ToastUtil.showToast("单个文件最大2GB")
                        continue
                    }
                    //大小为0 不上传
                    if (decimal != 0.0) {
                        createVideo(videoPath)
                    }
                }
            } else {

                // Prefers androidQToPath, then falls back to path; an item with neither ends with
                // an empty imgPath and is skipped.
                if (!TextUtils.isEmpty(img.androidQToPath)) {
                    imgPath = img.androidQToPath
                } else if (!TextUtils.isEmpty(img.path)) {
                    if (urlPathContains(img.path)) {
                        val uri = Uri.parse(img.path)
                        Logger.d("新选择图片--", "发送图片uri:$uri")
                        imgPath = FileUtils.getPath(this@SpaceDetailActivity, uri)
                    } else {
                        imgPath = img.path
                    }
                    Logger.d("新选择图片--", "发送图片path:" + imgPath)
                }
                if (!TextUtils.isEmpty(imgPath)) {
                    val decimal = FileSizeUtil.getFileOrFilesSize(imgPath, 2)
                    //限制文件最大2G
                    if (decimal > Constants.MAX_SIZE_FILE_2G) {
                        ToastUtil.showToast("单个文件最大2GB")
                        continue
                    }
                    createImage(imgPath, img)
                }

            }


        }
    }


    private fun urlPathContains(imgPath: String): Boolean {
        return imgPath.contains("://")
    }

    /**
     * Sends a create-node request with the activity's companyId. nodeType and parentId must be
     * set, or the !! throws. On success it posts the returned node as EventUpdateOrgan, then
     * EventBusBean(826), and shows a toast.
     */
    fun addSpaceNode(spaceFileInfo: SpaceFileInfo) {

        var mapEntity: MutableMap<String, Any> = HashMap()
        mapEntity["companyId"] = "" + companyId
        mapEntity["name"] = "" + spaceFileInfo.name
        mapEntity["nodeType"] = spaceFileInfo.nodeType!!
        mapEntity["parentId"] = spaceFileInfo.parentId!!
        mapEntity["isPrivate"] = 0
        mapEntity["source"] = 0
        mapEntity["rank"] = "" + spaceFileInfo.rank
        mapEntity["actualPath"] = "" + spaceFileInfo.actualPath
        mapEntity["size"] = spaceFileInfo.size
        mapEntity["list"] = arrayListOf<String>()
        RetrofitClient.get().retrofit.create(CloudDiskService::class.java).addSpaceNode(mapEntity).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(object : BaseObserver<SpaceFileInfo>() {
                    override fun onSuccess(data: SpaceFileInfo?) {
                        EventBus.getDefault().post(EventUpdateOrgan(data!!))
                        EventBus.getDefault().post(EventBusBean(826))
                        ToastUtil.showToast("创建成功")
                    }

                })

    }

    companion object {
        /**
         * Sort choice shared by every instance of this activity; set by the sort dialog and read
         * back each time it opens.
         */
        var sortType = 0

    }
}
