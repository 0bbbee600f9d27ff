/*
 * Lets the user create a group bot by choosing an avatar from the camera or album, uploading it,
 * and then submitting a name to the server. A picked image comes back through onActivityResult to
 * setData, which shows it and passes its local path to uploadAvatarNew. The upload listener stores
 * the returned remote URL in tempPath. The build button reads tempPath when it is pressed, so a
 * bot built before the upload finishes is sent without an icon. groupId, groupType and authStatus
 * come from the launching intent and are passed on to the detail screen.
 */
package com.valsalio.didi.main.im.webhook

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.util.Log
import android.widget.EditText
import android.widget.RelativeLayout
import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClientTask
import com.valsalio.didi.utils.AppGoSettingUtil
import com.valsalio.didi.utils.GlideUtils
import com.valsalio.didi.utils.NetUtil
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.utils.StringUtil
import com.valsalio.didi.utils.ToastUtil
import com.valsalio.didi.utils.media.GlideEngine
import com.valsalio.didi.view.CircleImageView
import com.valsalio.didi.view.MyListDialog
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.permissions.RxPermissions
import com.qmuiteam.qmui.layout.QMUIButton
import com.wl.vod.UGCPublishFactory
import com.wl.vod.UGCPublishTypeDef
import com.wl.vod.common.ClientException
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CreateWebHookActivity : BaseActivity() {
    var groupId = ""
    /**
     * Defaults to 1 when the extra is absent; this screen only forwards it to
     * WebHookDetailActivity, as it does authStatus.
     */
    var groupType = 1
    var authStatus = 1
    /**
     * Order matters: the dialog callback maps position 0 to the camera and position 1 to the
     * album.
     */
    private val headPhotoItem = arrayOf(R.string.photograph, R.string.select_from_album)
    private var dialogHeadPhoto: MyListDialog? = null

    /**
     * Holds the remote avatar URL from the last successful upload. It is empty until then and is
     * overwritten by each later upload.
     */
    private var tempPath = ""

    override fun initView() {
        initToolbar(false, "创建机器人", backIconRes())
        // A missing extra leaves groupId empty, and it is still sent as groupId in the build
        // request.
        groupId = intent.getStringExtra("groupId") ?: ""
        groupType = intent.getIntExtra("groupType", 1)
        authStatus = intent.getIntExtra("authStatus", 1)
        dialogHeadPhoto = MyListDialog(
            this,
            headPhotoItem
        ) { viewPosition ->
            when (viewPosition) {
                0 -> {
                    toCamera()
                }
                1 -> {
                    toAlbum()
                }
            }
        }
        // Tapping the avatar area is the only way to open the camera/album chooser.
        findViewById<RelativeLayout>(R.id.LL_111).setOnClickListener {
            dialogHeadPhoto?.show()
        }
        findViewById<QMUIButton>(R.id.btn_bot_build).setOnClickListener {
            var botName = findViewById<EditText>(R.id.bot_edit).text.toString()
            // Name checks run in order: an empty name is rejected first, then a name outside 2 to
            // 20 UTF-16 chars, so "a" fails the second check and "ab" passes.
            if (StringUtil.isEmptyOrNull(botName)) {
                ToastUtil.showToast("请输入机器人名称")
                return@setOnClickListener
            }
            if (botName.length < 2 || botName.length > 20) {
                ToastUtil.showToast("机器人名称2-20个字符")
                return@setOnClickListener
            }
            // Passes tempPath as it is at click time; an upload still in progress is not awaited.
            botBuild(tempPath, botName, groupId)
        }
    }

    private fun toCamera() {
        // requestEach emits one result per permission. A denial opens the app's settings screen
        // instead of asking again.
        RxPermissions(this).requestEach(
            Manifest.permission.CAMERA
        ).subscribe { permission ->
            if (permission.granted) {
                // Camera and album both crop to 1:1, compress, and return under CHOOSE_REQUEST, so
                // onActivityResult handles them the same way.
                PictureSelector.create(this)
                    .openCamera(PictureMimeType.ofImage())
                    .loadImageEngine(GlideEngine.createGlideEngine())
                    .enableCrop(true)
                    .compress(true)
                    .isZoomAnim(true)
                    .isDragFrame(false)
                    .showCropFrame(true)
                    .showCropGrid(false)
                    .rotateEnabled(false)
                    .withAspectRatio(1, 1)
                    .minimumCompressSize(100)
                    .forResult(PictureConfig.CHOOSE_REQUEST)
            } else {
                AppGoSettingUtil.toSelfSetting(this)
            }
        }
    }


    @SuppressLint("CheckResult")
    private fun toAlbum() {
        // The album path asks for write-storage permission rather than camera permission.
        RxPermissions(this).requestEach(
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ).subscribe { permission ->
            if (permission.granted) {
                // Single selection with GIFs excluded, so setData only needs the first result.
                PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())
                    .loadImageEngine(GlideEngine.createGlideEngine())
                    .imageSpanCount(4)
                    .isCamera(false)
                    .enableCrop(true)
                    .compress(true)
                    .isZoomAnim(true)
                    .isDragFrame(false)
                    .showCropFrame(true)
                    .showCropGrid(false)
                    .rotateEnabled(false)
                    .withAspectRatio(1, 1)
                    .isGif(false)
                    .minimumCompressSize(100)
                    .selectionMode(PictureConfig.SINGLE)
                    .forResult(PictureConfig.CHOOSE_REQUEST)
            } else {
                AppGoSettingUtil.toSelfSetting(this)
            }
        }
    }

    /**
     * Replaced with the picker's list on each result rather than appended to.
     */
    private var selectFrontList: MutableList<LocalMedia> = java.util.ArrayList() //正面
    private var selectReverseList: MutableList<LocalMedia> = java.util.ArrayList() //反面


    /**
     * 显示选择的照片
     */
    private fun setData(selectList: MutableList<LocalMedia>) {
        // Only the first item is used; an empty list would throw here.
        val localMedia = selectList[0]
        val mimeType = localMedia.mimeType
        var path = ""
        // The path depends on the two flags. Cut and compressed gives cutPath. Not compressed
        // gives path, whatever isCut is. Compressed but not cut gives compressPath.
        path = if (localMedia.isCut && localMedia.isCompressed) {
            localMedia.cutPath
        } else if (!localMedia.isCompressed && (!localMedia.isCut || !localMedia.isCompressed)) {
            localMedia.path
        } else {
            localMedia.compressPath
        }
        // Shows the local image at once, before the upload has succeeded.
        GlideUtils.load(findViewById<CircleImageView>(R.id.iv_group_chat_setting_avater), path)
        //机器人头像
        findViewById<RelativeLayout>(R.id.LL_111).setBackgroundResource(R.drawable.bg_border_grary_radius_511)
        // The loading dialog opened here stays up until the upload listener or a publish failure
        // dismisses it.
        if (NetUtil.isConnected()) {
            showLoadingDialog()
            uploadAvatarNew(path)
        } else {
            ToastUtil.showToast(getString(R.string.no_net))
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks and null data are ignored, so tempPath keeps its earlier value.
        if (resultCode == Activity.RESULT_OK && data != null) {
            when (requestCode) {
                PictureConfig.CHOOSE_REQUEST -> {
                    selectFrontList = PictureSelector.obtainMultipleResult(data)
                    for (media in selectFrontList) {
                        Log.i("图片-----》", media.path)
                    }
                    setData(selectFrontList)
                }
                // Request code 909 takes the same display-and-upload path but fills
                // selectReverseList.
                909 -> {
                    selectReverseList = PictureSelector.obtainMultipleResult(data)
                    for (media in selectReverseList) {
                        Log.i("图片-----》", media.path)
                    }
                    setData(selectReverseList)
                }
            }

        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_create_web_hook
    }


    /**
     * Sends the bot's name, group and optional icon URL to the server, then replaces this screen
     * with the new bot's detail screen.
     */
    fun botBuild(url: String, botName: String, groupId: String) {
        showLoadingDialog()
        val map = HashMap<String, String>()
        // botIcon is added only when StringUtil.isNotEmptyOrNull accepts url, so a missing upload
        // leaves the key out.
        if (StringUtil.isNotEmptyOrNull(url))
            map["botIcon"] = url
        map["botName"] = botName
        map["groupId"] = groupId
        RetrofitClientTask.get().retrofit.create(ApiService::class.java)
            .botBuild(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<WebHookBean>() {
                override fun onSuccess(data: WebHookBean?) {
                    // Navigation and dismissing the dialog happen only for non-null data.
                    if (data != null) {
                        dismissLoadingDialog()
                        ToastUtil.showToast("创建成功")
                        val intent =
                            Intent(mContext, WebHookDetailActivity::class.java)
                        intent.putExtra("groupType", groupType)
                        intent.putExtra("groupId", groupId)
                        // The server-assigned id is what the detail screen receives as botId.
                        intent.putExtra("botId", data.id)
                        intent.putExtra("authStatus", authStatus)
                        startActivity(intent)
                        // Finishing means Back from the detail screen skips this form.
                        finish()
                    }
                }

                // Keeps the base error handling and also clears the loading dialog opened in
                // botBuild.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    dismissLoadingDialog()
                }
            })
    }

    private val mAppServerUrl = "https://upload-server.example/"
    /**
    上传头像，保存上传返回的图片地址
     */
    private fun uploadAvatarNew(path: String) {
        // The factory is configured first and then creates a publisher for the aws provider, so
        // these settings must come before create.
        val factory = UGCPublishFactory(this, "independence_android")
        factory.setVodRegion("cn-shanghai")
        factory.setVodRecordUploadProgressEnable(true)
        factory.setBucket("didisit")
        factory.setS3Region("ap-northeast-1")
        //根据CSP来选择相应的云服务商进行上传
        val publisher = factory.create(UGCPublishFactory.CSP.aws)
        // The listener is registered before publishImage, so completion callbacks are not missed.
        publisher.setListener(object : UGCPublishTypeDef.IImagePublishListener {
            override fun onImagePublishComplete(result: UGCPublishTypeDef.ImagePublishResult?) {
                Log.d("群头像上传图片：", "retCode-：" + (result?.retCode))
                // retCode 0 is treated as success; a null result or any other code shows the
                // failure toast.
                if (result != null && result.retCode == 0) {
                    try {
                        val headUrl =
                            if (result.images.size > 2) result.images[1].url else result.images[0].url
                        tempPath = headUrl
                        dismissLoadingDialog()
                        // Reloads the local path, not the uploaded URL.
                        GlideUtils.load(findViewById<CircleImageView>(R.id.iv_group_chat_setting_avater), path)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        dismissLoadingDialog()
                        ToastUtil.showToast(getString(R.string.upload_avatar_failed))
                    }
                } else {
                    dismissLoadingDialog()
                    ToastUtil.showToast(getString(R.string.upload_avatar_failed))
                }
            }

            override fun onImagePublishProgress(uploadBytes: Long, totalBytes: Long) {}
        })
        //设置应用服务器地址
        publisher.setAppServerUrl(mAppServerUrl)
        // 上传图片
        val param = UGCPublishTypeDef.ImagePublishParam()
        param.imagePath = path
        // Requests a single resolution entry named headshot for this upload.
        val resolution = UGCPublishTypeDef.Resolution("headshot", 95, 200)
        param.resolutions = listOf(resolution).toTypedArray()
        //上传用途：头像
        param.usage = UGCPublishTypeDef.ImagePublishParam.USAGE.Headshot
        try {
            // A non-zero return from publishImage counts as an immediate failure. A
            // ClientException is handled the same way, and both close the dialog opened in
            // setData.
            if (publisher.publishImage(param, SpUtil.getAccessToken()) != 0) {
                dismissLoadingDialog()
                ToastUtil.showToast(getString(R.string.upload_avatar_failed))
            }
        } catch (e: ClientException) {
            e.printStackTrace()
            dismissLoadingDialog()
            ToastUtil.showToast(getString(R.string.upload_avatar_failed))
        }
    }

}
