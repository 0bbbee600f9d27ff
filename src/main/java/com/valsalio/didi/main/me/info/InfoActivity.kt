/*
 * Shows the signed-in user's profile from the cached user bean and lets the user change the
 * avatar, gender and signature. An avatar change runs in this order: a list dialog offers camera
 * or album after a permission check, and the picture selector returns a square cropped image to
 * onActivityResult. setData then picks the final file path, uploadAvatarNew publishes it through
 * the UGC publish client, and the returned URL goes to the presenter before upLoadHeadPhotoSuccess
 * reloads it with Glide. The isUploadImage flag is shared across these steps so the loading dialog
 * stays up and the success toast appears only for a fresh upload. Gender goes straight to the
 * presenter, and setSexSuccess rereads the cached bean.
 */
package com.valsalio.didi.main.me.info

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.signature.ObjectKey
import com.valsalio.didi.R
import com.valsalio.didi.app.MainApp
import com.valsalio.didi.base.mvp.BaseMVPActivity
import com.valsalio.didi.main.contact.SelectAreaAdapter
import com.valsalio.didi.model.EventNickName
import com.valsalio.didi.utils.AppGoSettingUtil
import com.valsalio.didi.utils.MyToast
import com.valsalio.didi.utils.NetUtil
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.utils.ToastUtil
import com.valsalio.didi.view.CircleImageView
import com.valsalio.didi.view.MyListDialog
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.permissions.RxPermissions
import com.wl.vod.UGCPublishFactory
import com.wl.vod.UGCPublishTypeDef
import com.wl.vod.common.ClientException

import java.io.File

import org.greenrobot.eventbus.EventBus

class InfoActivity : BaseMVPActivity<InfoContract.View, InfoPresenter>(), InfoContract.View {

    lateinit var adapter: SelectAreaAdapter

    private lateinit var tvSex: TextView
    private lateinit var ciHead: CircleImageView
    private lateinit var tvMyPersonalPass: TextView
    private lateinit var tvPersonalSignature: TextView
    private var dialogHeadPhoto: MyListDialog? = null
    /**
     * True from the moment setData starts an upload until Glide reports the avatar loaded or
     * failed; while true, dismissLoading leaves the dialog open and onResourceReady shows the
     * success toast.
     */
    private var isUploadImage: Boolean = false
    private var dialogSex: MyListDialog? = null

    /**
     * Order matters because MyListDialog reports the tapped index: initData maps index 0 to camera
     * and 1 to album, and for sexItem adds one to the index to get the gender code.
     */
    private val headPhotoItem = arrayOf(R.string.photograph,R.string.select_from_album)
    private val sexItem = arrayOf(R.string.male,R.string.female)
    private var selectFrontList = listOf<LocalMedia>() //正面list
    private var selectReverseList = listOf<LocalMedia>() //反面list
    /**
     * Holds the cached headImg at first, then the picked local file during an upload, then the
     * uploaded URL; setHeadPhoto always loads whatever it holds.
     */
    private lateinit var tempPath: String

    companion object {
        /**
         * These are compared against the result code, not the request code, in onActivityResult.
         */
        const val CHANGE_NICKNAME_RESULT_CODE = 400
        const val CHANGE_SIGN_RESULT_CODE = 401
    }

    private val mAppServerUrl = "https://upload-server.example/"

    var country :String= ""
    var city :String= ""
    var countryCode :String= ""
    var cityCode :String= ""

    override fun getLayoutResId(): Int = R.layout.activity_my_info
    override fun createPresenter(): InfoPresenter = InfoPresenter()

    override fun initView() {
        initToolbar(false, R.string.my_info, backIconRes())

        ciHead = findViewById(com.vonechain.zhiyun.R.id.ci_head)
        tvMyPersonalPass = findViewById(com.vonechain.zhiyun.R.id.tv_my_personal_pass)
        tvSex = findViewById(com.vonechain.zhiyun.R.id.tv_sex)
        tvPersonalSignature = findViewById(com.vonechain.zhiyun.R.id.tv_personal_signature)

        initEvent()
    }

    /**
     * 点击事件监听
     */
    private fun initEvent() {
        findViewById<LinearLayout>(R.id.ll_change_head_img).setOnClickListener {
            this.showPhotoDialog()
        }
        findViewById<LinearLayout>(R.id.ll_sex).setOnClickListener {
            dialogSex?.show()
        }
        findViewById<TextView>(R.id.tv_click_personal_signature).setOnClickListener {
            val bundle = Bundle()
            bundle.putString("nickNameOrSign", "sign")
            startActivityForResult(ChangeNicknameActivity::class.java, bundle,CHANGE_SIGN_RESULT_CODE)
        }
    }

    override fun initData() {
        super.initData()
        // With no cached user bean this returns before the dialogs are built, so the click
        // handlers' safe calls on them do nothing.
        val userBean = SpUtil.readUserBean() ?: return

        countryCode = userBean!!.areaCountryCode
        cityCode = userBean!!.areaCityCode

        tempPath = userBean?.headImg!!
        //设置头像图片
        setHeadPhoto()
        //设置用户ID
        tvMyPersonalPass.text = userBean?.inviteCode
        // 用户名
        findViewById<TextView>(R.id.tv_login_user_name).text = userBean?.userName
        // 邮箱
        findViewById<TextView>(R.id.tv_login_email).text = userBean?.email
        //设置性别
        setSex(userBean?.gender!!)
        //个性签名
        tvPersonalSignature.text = userBean?.personalSign

        dialogHeadPhoto = MyListDialog(this, headPhotoItem) { position ->
            when (position) {
                0 -> {
                    toCamera()
                }
                1 -> {
                    toAlbum()
                }
            }
        }
        dialogSex = MyListDialog(this, sexItem) { position ->
            val sex = position + 1
            presenter.sendSetSex(sex)
        }
    }

    /**
     * 0 means not chosen yet; any code other than 0, 1 or 2 leaves the text as it was.
     */
    private fun setSex(sex: Int) {
        when (sex) {
            0 -> {
                tvSex.text = resources.getString(R.string.please_choose)
            }
            1 -> {
                tvSex.text = resources.getString(R.string.male)
            }
            2 -> {
                tvSex.text = resources.getString(R.string.female)
            }
        }
    }

    private fun setHeadPhoto() {
        Glide.with(this)
            .load(tempPath)
            .listener(object :RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>?,
                    isFirstResource: Boolean
                ): Boolean {
                    // Clearing the flag lets later presenter dismissLoading calls close the dialog
                    // again.
                    isUploadImage = false
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: Target<Drawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    Log.d("onResourceReady","--------加载成功")
                    // The toast is shown only when this load follows an upload, not when the
                    // screen first opens.
                    if (isUploadImage){
                        MyToast.showToast(R.string.change_success)
                    }
                    isUploadImage = false
                    dismissLoadingDialog()
                    // Returning false lets Glide still place the drawable into ciHead.
                    return false
                }

            })
            .placeholder(ciHead.drawable) // 上一张大图为占位图
            .signature(ObjectKey(SpUtil.getHeadImgTag()))
            .dontAnimate() // 头像不设置渐显动画
            .into(ciHead)
    }

    private fun toCamera() {
        // requestEach emits one result per requested permission, here just one; a denial sends the
        // user to this app's settings page. Camera and album both use request code 188, so
        // onActivityResult handles them alike.
        RxPermissions(this).requestEach(Manifest.permission.CAMERA).subscribe { permission ->
            if (permission.granted) {
                // 0 . 拍照
                PictureSelector.create(this@InfoActivity)
                    .openCamera(PictureMimeType.ofImage())
                    .enableCrop(true)
                    .compress(true)
                    .isZoomAnim(true)
                    .isDragFrame(false)
                    .showCropFrame(true)
                    .showCropGrid(false)
                    .rotateEnabled(false)
                    .withAspectRatio(1, 1)
                    .minimumCompressSize(100)
                    .forResult(188)
            } else {
                AppGoSettingUtil.toSelfSetting(this)
            }
        }
    }

    /**
     * 打开相册
     */
    private fun toAlbum() {
        RxPermissions(this).requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe { permission ->
            if (permission.granted) {
                // 1 . 打开相册
                PictureSelector.create(this@InfoActivity)
                    .openGallery(PictureMimeType.ofImage())
                    .imageSpanCount(4)// 每行显示个数
                    .isCamera(false)
                    .enableCrop(true)//是否裁剪
                    .compress(true)//是否压缩
                    .isZoomAnim(true)//开启图片选择缩放动画
                    .isDragFrame(false)//禁止拖动框
                    .showCropFrame(true)//显示裁剪框
                    .showCropGrid(false)//不显示裁剪网格
                    .rotateEnabled(false)
                    .withAspectRatio(1,1)//裁剪比例
                    .isGif(false)// 是否显示 gif 图片
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .selectionMode(1)// 单选
                    .forResult(188)
            } else {
                AppGoSettingUtil.toSelfSetting(this)
            }
        }
    }

    private fun showPhotoDialog() {
        dialogHeadPhoto?.show()
    }

    override fun upLoadHeadPhotoSuccess(url: String) {
        EventBus.getDefault().post(EventNickName())
        this.tempPath = url
        setHeadPhoto()
    }

    override fun setSexSuccess() {
        MyToast.showToast(R.string.set_success)
        setSex(SpUtil.readUserBean().gender)
    }

    override fun showLoading() {}
    override fun failure(msg: String?) {}
    override fun dismissLoading() {
        if (!isUploadImage){
            dismissLoadingDialog()
        }
    }

    /**
     * 设置上传图片
     * @param type    0:正面  1：反面
     * @param selectFrontList
     */
    private fun setData(type: Int, selectFrontList: List<LocalMedia>, upload_iv: RelativeLayout?){
        // Only the first item is used; the album opens in single-select mode.
        val media = selectFrontList[0]
        val mimeType = media.mimeType
        var path: String

        // The final path follows the last processing step: cut only gives cutPath, any compressed
        // image (cut or not) gives compressPath, and an untouched image gives the original path.
        if (media.isCut && !media.isCompressed) {
            // 裁剪过
            path = media.cutPath
        } else if (media.isCompressed || media.isCut && media.isCompressed) {
            // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
            path = media.compressPath
        } else {
            // 原图
            path = media.path
        }

        if (media.isCompressed){
            // Integer division drops the remainder, so a 153,700-byte file logs as 150k.
            Log.i("compress image result:", "${File(media.compressPath).length() / 1024}k")
            Log.i("压缩地址::", media.compressPath)
        }

        Log.i("原图地址::", media.path)
        Log.i("path image result:", "${File(media.path).length() / 1024}k")

        if (media.isCut){
            Log.i("裁剪地址::",media.cutPath)

        }

        tempPath = path
        // Set before the network check so that dismissLoading ignores the presenter while this
        // upload is in flight.
        isUploadImage = true

        //上传头像
        if (NetUtil.isConnected()) {
            // This dialog is closed by onResourceReady once the new avatar appears, or by a
            // failure branch in uploadAvatarNew.
            showLoadingDialog()
            uploadAvatarNew(tempPath, this)
        } else {
            ToastUtil.showToast(getString(R.string.no_net))
        }
    }

    /**
     * 上传头像（新）
     */
    private fun uploadAvatarNew(path: String, context: Context) {
        // Builds a publish client that stores files in AWS S3 and reports upload progress; the
        // result arrives asynchronously in the listener below.
        val sc= UGCPublishFactory(this, "independence_android")
        sc.setVodRegion("cn-shanghai") // 设置 VOD 端地域
        sc.setVodRecordUploadProgressEnable(true) // 设置上传进度回调
        sc.setBucket("didisit") // 设置 S3 Bucket 名称
        sc.setS3Region("ap-northeast-1") //设置 S3 的 Region
        val publish = sc.create(UGCPublishFactory.CSP.aws)

        publish.setListener(object : UGCPublishTypeDef.IImagePublishListener{
            override fun onImagePublishComplete(imageResult: UGCPublishTypeDef.ImagePublishResult?) {
                Log.d("头像上传图片：","retCode-："+imageResult?.retCode)
                // Success requires retCode 0 and at least one returned image; a missing image
                // throws inside the try and takes the same failure path as a nonzero code.
                if (null != imageResult && imageResult.retCode == 0) {
                    try {
                         tempPath = imageResult.images[0].url
                        Log.d("头像上传图片2：","headerUrl-："+tempPath)
                        // The server gets the new URL. Once it accepts it, the presenter rewrites
                        // the cached user bean, and upLoadHeadPhotoSuccess notifies EventBus
                        // subscribers and reloads Glide.
                        presenter.setHeadImg(tempPath)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        dismissLoadingDialog()
                        ToastUtil.newShow(context, MainApp.context.getString(R.string.upload_avatar_failed))
                    }

                } else {
                    dismissLoadingDialog()
                    ToastUtil.newShow(context, MainApp.context.getString(R.string.upload_avatar_failed))
                }
            }

            override fun onImagePublishProgress(uploadBytes: Long, totalBytes: Long) {}
        })

        //上传鉴权服务的地址
        publish.setAppServerUrl(mAppServerUrl)

        val param = UGCPublishTypeDef.ImagePublishParam()
        param.imagePath = path //设置本地图片路径

        param.resolutions = arrayOf(UGCPublishTypeDef.Resolution("headshot", 95, 200))

        param.usage = UGCPublishTypeDef.ImagePublishParam.USAGE.Headshot
        try {
            // A nonzero return means the publish never started, so it fails at once; zero leaves
            // the outcome to onImagePublishComplete.
            val publishCode = publish.publishImage(param, SpUtil.getAccessToken())
            Log.d("头像上传图片：","publishCode："+publishCode)
            if (publishCode != 0){
                dismissLoadingDialog()
                ToastUtil.newShow(context, MainApp.context.getString(R.string.upload_avatar_failed))
            }
        } catch (e: ClientException) {
            e.printStackTrace()
            isUploadImage = false
            dismissLoadingDialog()
            ToastUtil.newShow(context, MainApp.context.getString(R.string.upload_avatar_failed))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick returns another result code, so no upload starts.
        if (resultCode == Activity.RESULT_OK) {
            // 图片选择结果回调
            when (requestCode){
                188 -> {
                    selectFrontList = PictureSelector.obtainMultipleResult(data)
                    for (media in selectFrontList) {
                        Log.i("图片-----》", media.path)
                    }
                    // The type argument and null layout are passed through; setData's path choice
                    // does not depend on them.
                    setData(0, selectFrontList, null)

                }
                909 -> {
                    Log.i("图片::","------------")
                    selectReverseList = PictureSelector.obtainMultipleResult(data)
                    for (media in selectReverseList) {
                        Log.i("图片-----》", media.path)
                    }
                    setData(1, selectReverseList, null)
                }
            }
        }
        // When the signature screen returns this code, the text is refreshed from the cached bean,
        // which that screen is expected to have updated.
        if (resultCode == CHANGE_NICKNAME_RESULT_CODE){
            // 更改昵称无需刷新
        } else if (resultCode == CHANGE_SIGN_RESULT_CODE){
            // 更改签名
            tvPersonalSignature.text = SpUtil.readUserBean().personalSign
        }
    }
}
