/*
 * Shows a bot's profile screen, reloads the bot's details from the server on every resume and lets
 * the bot's creator change its name, intro and avatar, view the groups it is in, or log it out.
 * botDetail stores the server result in mWebHookBean and fills the views from it; the name and
 * intro rows pass that bean to UpdateWebHookInfoActivity, and the group row passes it to
 * BootUseListActivity. The avatar path runs from the photo dialog to the camera or album picker,
 * then onActivityResult, setData, uploadAvatarNew and finally archivalUpdate, which writes the new
 * icon back through botEdit. mWebHookBean is the shared state for all of these handlers; this
 * class never assigns it null.
 */
package com.valsalio.didi.main.im.webhook

import android.Manifest
import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.http.RetrofitClientTask
import com.valsalio.didi.utils.ActivityUtil
import com.valsalio.didi.utils.AppGoSettingUtil
import com.valsalio.didi.utils.GlideUtils
import com.valsalio.didi.utils.NetUtil
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.utils.StringUtil
import com.valsalio.didi.utils.ToastUtil
import com.valsalio.didi.utils.media.GlideEngine
import com.valsalio.didi.view.CircleImageView
import com.valsalio.didi.view.ConfirmDialog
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
import java.io.Serializable

class BotSettingActivity : BaseActivity() {

    /**
     * Built in initView with the two photo options; null until initView runs.
     */
    private var dialogHeadPhoto: MyListDialog? = null
    var groupId = ""
    var groupType = 1
    /**
     * Bot id sent to botDetail; an empty string when the intent has no "botId" extra.
     */
    var botId = ""
    var authStatus = 1
    /**
     * String resource ids in dialog order, so position 0 maps to the camera and position 1 maps to
     * the album in initView's callback.
     */
    private var headPhotoItem: Array<Int> = arrayOf(R.string.photograph, R.string.select_from_album)
    /**
     * Latest bot details; replaced by each successful botDetail, and its botIcon is overwritten
     * after an avatar upload before archivalUpdate sends it.
     */
    var mWebHookBean: WebHookBean? = WebHookBean()
    /**
     * URL of the uploaded avatar picked from the publish result in uploadAvatarNew.
     */
    private var tempPath = ""
    private val mAppServerUrl = "https://appserver.example/"
    /**
     * Picker results for request code PictureConfig.CHOOSE_REQUEST and for request code 909; both
     * lists end up in setData.
     */
    private var selectFrontList: MutableList<LocalMedia> = ArrayList()
    private var selectReverseList: MutableList<LocalMedia> = ArrayList()

    /**
     * Reloading here means changes saved in UpdateWebHookInfoActivity appear as soon as the user
     * comes back to this screen.
     */
    override fun onResume() {
        super.onResume()
        botDetail()
    }

    override fun getLayoutResId(): Int = R.layout.activity_bot_setting

    override fun initView() {
        initToolbar(false, "机器人信息", backIconRes())
        // Missing extras fall back to an empty string for ids and to 1 for the integer values.
        groupId = intent.getStringExtra("groupId") ?: ""
        groupType = intent.getIntExtra("groupType", 1)
        botId = intent.getStringExtra("botId") ?: ""
        authStatus = intent.getIntExtra("authStatus", 1)

        //显示选择照片的dialog
        dialogHeadPhoto = MyListDialog(this, headPhotoItem) { position ->
            when (position) {
                0 -> toCamera() // 拍照
                1 -> toAlbum()// 相册
            }
        }

        findViewById<LinearLayout>(R.id.ll_toux).setOnClickListener {
            dialogHeadPhoto?.show()
        }
        findViewById<LinearLayout>(R.id.web_hook_jj).setOnClickListener {

            // Only the bot's creator, whose botSourceId equals the stored user id, may edit; for
            // anyone else the tap does nothing.
            if (mWebHookBean!!.botSourceId != SpUtil.getUserId()) {
                return@setOnClickListener
            }
            val intent = Intent(this, UpdateWebHookInfoActivity::class.java)
            intent.putExtra("id", mWebHookBean!!.id)
            // The receiving screen reads "type" to know which field to edit: 1 for the name, 2 for
            // the intro.
            intent.putExtra("type", 2)//1名字，2简介
            intent.putExtra("mWebHookBean", mWebHookBean!! as Serializable)
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.ll_bot_name).setOnClickListener {
            if (mWebHookBean!!.botSourceId != SpUtil.getUserId()) {
                return@setOnClickListener
            }
            val intent = Intent(this, UpdateWebHookInfoActivity::class.java)
            intent.putExtra("id", mWebHookBean!!.id)
            intent.putExtra("type", 1)//1名字，2简介
            intent.putExtra("mWebHookBean", mWebHookBean!! as Serializable)
            startActivity(intent)
        }

        // The prompt shows how many groups use the bot; for example, a list of 3 groups gives
        // "当前机器人已被添加到3个群聊，确定注销吗?". The logout request is sent only after the user confirms.
        findViewById<QMUIButton>(R.id.btn_bot_logout).setOnClickListener {
            ConfirmDialog.showConfirmDialog(
                this,
                "提示",
                "当前机器人已被添加到${mWebHookBean!!.addGroupList.size}个群聊，确定注销吗?",
                true
            ) { isConfirm ->
                if (isConfirm) {
                    botLogout()
                }
            }
        }

        // Opens the usage list only when the bot is in at least one group; botDetail also hides
        // this row for users who did not create the bot.
        findViewById<LinearLayout>(R.id.hook_using).setOnClickListener {
            if (mWebHookBean == null) return@setOnClickListener
            if (mWebHookBean!!.addGroupList.size==0) return@setOnClickListener
            val intent = Intent(this, BootUseListActivity::class.java)
            intent.putExtra("mWebHookBean", mWebHookBean!! as Serializable)
            startActivity(intent)
        }

    }

    //去拍照
    private fun toCamera() {
        // Only one permission is requested, so this callback runs once. If the user denies it,
        // they are sent to the app's system settings page instead of the camera.
        RxPermissions(this).requestEach(Manifest.permission.CAMERA).subscribe { permission ->
            if (permission.granted) {
                // Both picker flows crop to a 1:1 square, compress images, and report back with
                // CHOOSE_REQUEST, so onActivityResult handles them the same way.
                PictureSelector.create(this).openCamera(PictureMimeType.ofImage())
                    .loadImageEngine(GlideEngine.createGlideEngine())
                    .enableCrop(true) // 是否裁剪
                    .compress(true) // 是否压缩
                    .isZoomAnim(true)
                    .isDragFrame(false)
                    .showCropFrame(true)
                    .showCropGrid(false)
                    .rotateEnabled(false) // 裁剪是否可旋转图片
                    .withAspectRatio(1, 1) // 裁剪比例
                    .minimumCompressSize(100) // 小于100kb的图片不压缩
                    .forResult(PictureConfig.CHOOSE_REQUEST)
            } else {
                AppGoSettingUtil.toSelfSetting(this)
            }
        }
    }

    //打开手机相册
    private fun toAlbum() {
        // The album flow asks for storage write access rather than camera access; a denial also
        // leads to the app settings page.
        RxPermissions(this).requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe { permission ->
            if (permission.granted) {
                PictureSelector.create(this).openGallery(PictureMimeType.ofImage())
                    .loadImageEngine(GlideEngine.createGlideEngine())
                    .imageSpanCount(4) // 每行显示个数
                    .isCamera(false)
                    .enableCrop(true) // 是否裁剪
                    .compress(true) // 是否压缩
                    .isZoomAnim(true)
                    .isDragFrame(false)
                    .showCropFrame(true)
                    .showCropGrid(false)
                    .rotateEnabled(false)
                    .withAspectRatio(1, 1)
                    .isGif(false)
                    .minimumCompressSize(100) // 小于100kb的图片不压缩
                    .selectionMode(PictureConfig.SINGLE)/*单选*/
                    .forResult(PictureConfig.CHOOSE_REQUEST)
            } else {
                AppGoSettingUtil.toSelfSetting(this)
            }
        }
    }


    //获取机器人信息
    fun botDetail() {
        // The loading dialog is dismissed in onSuccess when data is non-null, or in onError.
        showLoadingDialog()
        RetrofitClientTask.get().retrofit.create(ApiService::class.java)
            .botDetail(botId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<WebHookBean>() {
                override fun onSuccess(data: WebHookBean?) {

                    if (data != null) {
                        mWebHookBean = data
                        dismissLoadingDialog()
                        // The avatar, name and intro are filled from the fresh data; an empty or
                        // null intro shows the placeholder text instead.
                        GlideUtils.loadBot(findViewById<CircleImageView>(R.id.iv_person_img), data.botIcon)
                        findViewById<TextView>(R.id.tv_bot_create).text = data.botName
                        if (StringUtil.isEmptyOrNull(data.botIntro)) {
                            findViewById<TextView>(R.id.tv_bot_intro).text = "暂无简介"
                        } else {
                            findViewById<TextView>(R.id.tv_bot_intro).text = data.botIntro
                        }
                        // Shows the group count as text; for example, 2 groups shows "2".
                        findViewById<TextView>(R.id.tv_bot_das).text = "" + data.addGroupList?.size
                        // The arrow is hidden only when the list exists and is empty; a null list
                        // or a non-empty list shows it.
                        if (data.addGroupList != null && data.addGroupList!!.size == 0) {
                            findViewById<ImageView>(R.id.das_iv_rigt).visibility = View.GONE
                        } else {
                            findViewById<ImageView>(R.id.das_iv_rigt).visibility = View.VISIBLE
                        }

                        // The logout button is hidden only when the current user did not create
                        // the bot and botPublish is non-zero. The creator always sees it, and
                        // other users see it when botPublish is 0.
                        if (data.botSourceId != SpUtil.getUserId() && data.botPublish != 0) {
                            findViewById<QMUIButton>(R.id.btn_bot_logout).visibility = View.GONE
                        } else {
                            findViewById<QMUIButton>(R.id.btn_bot_logout).visibility = View.VISIBLE
                        }

                        // These three views are the creator-only edit markers and the group list
                        // row, matching the checks in the click listeners.
                        if (data.botSourceId == SpUtil.getUserId()) {
                            //自己创建的机器人才能修改名字  简介
                            findViewById<ImageView>(R.id.iv_name).visibility = View.VISIBLE
                            findViewById<ImageView>(R.id.iv_jj).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.hook_using).visibility = View.VISIBLE
                        } else {
                            findViewById<ImageView>(R.id.iv_name).visibility = View.GONE
                            findViewById<ImageView>(R.id.iv_jj).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.hook_using).visibility = View.GONE
                        }
                    }

                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    dismissLoadingDialog()
                }
            })
    }

    //机器人注销
    fun botLogout() {
        showLoadingDialog()
        val map = HashMap<String, String>()
        // The bot id is sent as a string built from the loaded bean, not from the botId intent
        // extra.
        map["botId"] = "" + mWebHookBean!!.id
        RetrofitClientTask.get().retrofit.create(ApiService::class.java)
            .botLogout(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<Any>() {
                override fun onSuccess(data: Any?) {
                    // Both this screen and WebHookDetailActivity are closed, whether or not the
                    // response has a body.
                    dismissLoadingDialog()
                    ToastUtil.showToast("注销成功")
                    finish()
                    (ActivityUtil.getInstance().getActivity(WebHookDetailActivity::class.java)).finish()
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    dismissLoadingDialog()
                }
            })
    }

    private fun setData(selectFrontList: MutableList<LocalMedia>) {
        // Reads only the first selected item; the caller passes the picker result straight in.
        val media = selectFrontList[0]
        val mimeType = media.mimeType
        var path = ""
        // Picks the file to upload. A cropped and compressed image uses cutPath, a compressed-only
        // image uses compressPath, and anything else uses the original path. For example,
        // isCut=true with isCompressed=false falls through to media.path.
        path = if (media.isCut && media.isCompressed) {
            // 裁剪过
            media.cutPath
        } else if (media.isCompressed || (media.isCut && media.isCompressed)) {
            // 压缩过
            media.compressPath
        } else {
            // 原图
            media.path
        }
        // The local file is shown right away as a preview, before any upload.
        GlideUtils.loadBot(findViewById<CircleImageView>(R.id.iv_person_img), path)

        //upload 图片
        if (NetUtil.isConnected()) {
            showLoadingDialog()
            // The loading dialog shown here is dismissed by uploadAvatarNew's failure paths or by
            // archivalUpdate's callbacks.
            uploadAvatarNew(path)
        } else {
            ToastUtil.showToast(getString(R.string.no_net))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks and results without an intent are ignored.
        if (resultCode == RESULT_OK && data != null) {
            when (requestCode) {
                PictureConfig.CHOOSE_REQUEST -> {
                    // 图片、视频、音频选择结果回调
                    selectFrontList = PictureSelector.obtainMultipleResult(data)
                    for (selectItem in selectFrontList) {
                        Log.i("图片-----》", selectItem.path)
                    }
                    setData(selectFrontList)
                }

                // Request code 909 is handled the same way as CHOOSE_REQUEST, just stored in the
                // other list.
                909 -> {  // 图片、视频、音频选择结果回调
                    selectReverseList = PictureSelector.obtainMultipleResult(data)
                    selectReverseList.forEach {
                        Log.i("图片-----》", it.path)
                    }
                    setData(selectReverseList)
                }
            }

        }
    }

    /**
     * Uploads the chosen image through the UGC publisher and reports the outcome through the
     * listener. Every failure path dismisses the loading dialog and shows the same failure toast,
     * and only success continues on to archivalUpdate.
     */
    private fun uploadAvatarNew(filePath: String) {
        val factory = UGCPublishFactory(this, "independence_android");
        factory.setVodRegion("cn-shanghai")
        factory.setVodRecordUploadProgressEnable(true)
        factory.setBucket("didisit")
        factory.setS3Region("ap-northeast-1")
        // The factory settings above (region, bucket, progress reporting) must be applied before
        // create, because create builds the publisher from them.
        val ugcPublish = factory.create(UGCPublishFactory.CSP.aws)
        ugcPublish.setListener(object : UGCPublishTypeDef.IImagePublishListener {
            // Upload progress is reported here but not shown anywhere.
            override fun onImagePublishProgress(uploadBytes: Long, totalBytes: Long) {

            }

            override fun onImagePublishComplete(imageResult: UGCPublishTypeDef.ImagePublishResult?) {
                Log.d("群头像上传图片：", "retCode-：${imageResult?.retCode}")
                if (imageResult != null) {
                    if (imageResult.retCode == 0) {
                        try {
                            // Chooses which returned image URL to keep: with more than 2 images it
                            // takes index 1, otherwise index 0. For example, 3 images gives the
                            // second URL and 1 image gives the first. An index error, such as an
                            // empty list, is caught below and reported as a failed upload.
                            if (imageResult.images.size > 2) {
                                tempPath = imageResult.images[1].url
                            } else {
                                tempPath = imageResult.images[0].url
                            }
                            mWebHookBean?.botIcon = tempPath
                            // View updates and the edit request are posted with runOnUiThread. The
                            // preview is reloaded from the local file path, not the uploaded URL.
                            runOnUiThread {
                                GlideUtils.loadBot(
                                    findViewById<CircleImageView>(R.id.iv_person_img),
                                    filePath
                                )
                                archivalUpdate()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            dismissLoadingDialog()
                            ToastUtil.showToast(getString(R.string.upload_avatar_failed))
                        }
                    } else {
                        dismissLoadingDialog()
                        ToastUtil.showToast(getString(R.string.upload_avatar_failed))
                    }
                } else {
                    dismissLoadingDialog()
                    ToastUtil.showToast(getString(R.string.upload_avatar_failed))
                }
            }
        })

        ugcPublish.setAppServerUrl(mAppServerUrl);
        val param = UGCPublishTypeDef.ImagePublishParam();             // 图片直传任务
        param.imagePath = filePath
        // Only one output resolution is requested, labelled "headshot".
        param.resolutions = arrayOf(UGCPublishTypeDef.Resolution("headshot", 95, 200))
        param.usage = UGCPublishTypeDef.ImagePublishParam.USAGE.Headshot
        try {
            // A non-zero return code is treated as a failure to start the upload; the final result
            // of a started upload arrives through onImagePublishComplete.
            val ret = ugcPublish.publishImage(param, SpUtil.getAccessToken())   // 启动任务执行图片直传
            if (ret != 0) {
                dismissLoadingDialog()
                ToastUtil.showToast(getString(R.string.upload_avatar_failed))
            }
        } catch (e: ClientException) {
            e.printStackTrace()
            dismissLoadingDialog()
            ToastUtil.showToast(getString(R.string.upload_avatar_failed))
        }

    }

    /**
     * Sends every editable field, not just the icon, taken from the current bean, so the name,
     * intro and IP whitelist are re-sent with their current values. Unlike botDetail and
     * botLogout, this uses RetrofitClient instead of RetrofitClientTask.
     */
    private fun archivalUpdate() {
        showLoadingDialog()

        val map = LinkedHashMap<String, String>()
        map["botIcon"] = "" + mWebHookBean!!.botIcon
        map["botId"] = "" + mWebHookBean!!.id
        map["botIntro"] = "" + mWebHookBean!!.botIntro
        map["botIpWhite"] = "" + mWebHookBean!!.botIpWhite
        map["botName"] = "" + mWebHookBean!!.botName
        RetrofitClient.get().retrofit.create(ApiService::class.java)
            .botEdit(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<Any>() {
                override fun onSuccess(data: Any?) {
                    // The bean already holds the new icon, and the next onResume reloads
                    // everything from the server anyway.
                    ToastUtil.showToast("修改成功")
                    dismissLoadingDialog()
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    dismissLoadingDialog()
                }
            })
    }
}
