/*
 * Runs the second identity-verification step: the user picks a document type, takes two photos and
 * submits them for review. initData loads the cached user and queries the current verification
 * record. That record's status sets the submit button text, decides whether submission is blocked
 * and styles the step indicator drawn by setLevelImg. Each photo tap records which slot it fills
 * in isZhengImg and opens the camera; onActivityResult then passes the result to setData, which
 * stores the local path and recomputes whether submit is enabled. Submitting uploads the two
 * images one after another, counting successes in upLoadImgSuccessNum, and only once both server
 * paths are back does toSendAuth send them with the chosen type index and close the screen with a
 * result code.
 */
package com.valsalio.didi.main.me.safeSet

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.model.UploadImageBean
import com.valsalio.didi.model.UserBean
import com.valsalio.didi.utils.AppGoSettingUtil
import com.valsalio.didi.utils.AuthLevelUtil
import com.valsalio.didi.utils.GlideUtils
import com.valsalio.didi.utils.MyToast
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.utils.ToastUtil
import com.valsalio.didi.utils.media.GlideEngine
import com.valsalio.didi.view.DividerView
import com.valsalio.didi.view.LoadingDialog
import com.valsalio.didi.view.MyListDialog
import com.valsalio.didi.view.WebViewAlertDialog
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.permissions.RxPermissions

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class AuthActivity2 : BaseActivity() {

    /**
     * Created in initData; upLoad shows it and finishDismiss hides it, so because the property is
     * lateinit, initData must have run before any upload or onDestroy.
     */
    private lateinit var loadingDialog: LoadingDialog

    private var dialogAuthType: MyListDialog? = null
    /**
     * Status from the last getIdAuthInfo response. It stays 0 until that response arrives, so
     * submission is allowed in the meantime. A value of 1 disables and blocks submission, and
     * setLevelImg styles connectors by 0 versus any other value.
     */
    private var status = 0
    /**
     * The index the list dialog callback receives is used both to look up the label here and, via
     * chooseTypePosition, as the certType sent in toSendAuth, so the order of entries matters.
     */
    private val authTypeItem = arrayOf(
            R.string.Id_card, R.string.passport, R.string.driving_license
    )
    /**
     * Starts at 1, so before the user chooses anything the label shows R.string.passport and
     * certType 1 is what gets sent.
     */
    private var chooseTypePosition = 1
    private var selectFrontList: List<LocalMedia> = ArrayList()     // 选择的图片
    /**
     * Set to true by the iv_card1 tap or false by the iv_card2 tap just before the camera opens,
     * and read in setData when the result returns, so it decides which slot the new photo fills.
     */
    private var isZhengImg = true

    /**
     * Counts finished uploads within one submission: 1 means the iv_card1 image is on the server
     * and the second upload starts, 2 means both are done.
     */
    private var upLoadImgSuccessNum = 0
    /**
     * Holds the local file path after picking.
     */
    private var imgPathZheng = ""
    private var imgPathFan = ""           //用于提交的图
    // Server paths returned by the uploads, used for submission.
    private var upPathZheng = ""
    private var upPathFan = ""

    private lateinit var userBean: UserBean

    override fun getLayoutResId(): Int {
        return R.layout.activity_auth_2
    }

    override fun initView() {

        initToolbar(false, R.string.id_authenticated_2, R.drawable.ic_back)

        findViewById<TextView>(R.id.tv_id_type).text = getString(authTypeItem[chooseTypePosition])

        // Choosing an entry rewrites tv_id_type, which fires the TextWatcher added in initEvent
        // and re-evaluates the submit button.
        dialogAuthType = MyListDialog(this, authTypeItem) { index ->
            (findViewById<TextView>(R.id.tv_id_type))?.text = getString(authTypeItem[index])
            chooseTypePosition = index
        }

        initEvent()

    }

    private fun initEvent() {

        (findViewById<LinearLayout>(R.id.ll_choose_id_type))?.setOnClickListener {
            dialogAuthType?.show()
        }

        (findViewById<TextView>(R.id.tv_view_sample))?.setOnClickListener {
            WebViewAlertDialog(this@AuthActivity2, "/#/staticpage/example2").show()
        }

        findViewById<ImageView>(R.id.iv_card1).setOnClickListener {
            isZhengImg = true
            showPhotoDialog()
        }

        findViewById<ImageView>(R.id.iv_card2).setOnClickListener {
            isZhengImg = false
            showPhotoDialog()
        }

        findViewById<Button>(R.id.btn_submit).setOnClickListener {
            // Guards submission while status is 1, independently of the button's enabled state.
            if (status != 1) toSubmit()
        }

        // Recomputes submit enablement when the type label changes: it needs a non-empty label, a
        // status other than 1 and both local image paths.
        findViewById<TextView>(R.id.tv_id_type).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                findViewById<Button>(R.id.btn_submit).isEnabled =
                        s!!.isNotEmpty() && status != 1 && !TextUtils.isEmpty(imgPathZheng) && !TextUtils.isEmpty(imgPathFan)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })


    }

    override fun initData() {
        super.initData()

        userBean = SpUtil.readUserBean()

        // Must exist before toSubmit reaches upLoad, which shows this dialog.
        loadingDialog = LoadingDialog(this)
        loadingDialog.setMessage(getString(R.string.submiting))

        // Shows the cached status first; toMsgQuery overwrites this label once the server's status
        // arrives.
        AuthLevelUtil.getAuthLevelString(this, findViewById(R.id.tv_auth_state), userBean.status)

        findViewById<TextView>(R.id.tv_finish_auth_reward).text = getString(R.string.tip_finish_2_auth_reward)

        // 认证信息界面请求
        toMsgQuery()

    }


    // 查询认证信息
    private fun toMsgQuery() {
        // Fetches the verification record on the io scheduler and handles it on the main thread; a
        // null bean leaves the screen as it was set up from the cached user.
        RetrofitClient.get().retrofit.create(ApiService::class.java)
                .getIdAuthInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : BaseObserver<IdentityAuthBean>() {
                    override fun onSuccess(bean: IdentityAuthBean?) {
                        bean?.let {
                            AuthLevelUtil.getAuthLevelString(this@AuthActivity2, findViewById(R.id.tv_auth_state), it.status)
                            // setLevelImg runs after this assignment, so it sees the status from
                            // this response.
                            status = it.status
                            setLevelImg(it.authLevel)
                            // Status 1 shows R.string.checking and disables the button, 2 or 3
                            // offer resubmission and 0 offers first submission; any other value
                            // leaves the button text as laid out.
                            when (status) {
                                1 -> {
                                    (findViewById<Button>(R.id.btn_submit))?.text = getString(R.string.checking)
                                    findViewById<Button>(R.id.btn_submit).isEnabled = false
                                }
                                2, 3 -> {
                                    (findViewById<Button>(R.id.btn_submit))?.text = getString(R.string.resubmit_audit)
                                }
                                0 -> {
                                    (findViewById<Button>(R.id.btn_submit))?.text = getString(R.string.submit_audit)
                                }
                            }

                            // An empty opinion hides the rejection reason row; otherwise the row
                            // shows the opinion text.
                            if (TextUtils.isEmpty(it.opinion)) {
                                findViewById<TextView>(R.id.tv_reject_reason).visibility = View.GONE
                            } else {
                                (findViewById<TextView>(R.id.tv_reject_reason))?.text = it.opinion
                            }

                            when (status) {
                                1 -> {
                                    (findViewById<Button>(R.id.btn_submit))?.text = getString(R.string.checking)
                                    findViewById<Button>(R.id.btn_submit).isEnabled = false
                                }
                                2, 3 -> {
                                    (findViewById<Button>(R.id.btn_submit))?.text = getString(R.string.resubmit_audit)
                                }
                                0 -> {
                                    (findViewById<Button>(R.id.btn_submit))?.text = getString(R.string.submit_audit)
                                }
                            }

                        }
                    }
                })
    }


    /**
     * Marks completed steps cumulatively: levels above 0, 1 and 2 each replace that step's circle
     * with its pass icon. For the first two steps, status 0 shows the DividerView and a gray next
     * circle, while any other status shows the v_line view and a blue one. Example: authLevel 2
     * with status 1 shows iv_first_pass and iv_second_pass and both v_line views, hides
     * view_circular_second and colours view_circular_third blue. An authLevel of 0 or less changes
     * nothing.
     */
    private fun setLevelImg(authLevel: Int) {
        val defaultCircularId = R.drawable.circular_gray

        if (authLevel > 0) {
            findViewById<View>(R.id.view_circular_first).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_first_pass).visibility = View.VISIBLE
            findViewById<View>(R.id.v_line_first).visibility = if (status == 0) View.GONE else View.VISIBLE
            findViewById<DividerView>(R.id.dv_first).visibility = if (status == 0) View.VISIBLE else View.GONE
            findViewById<View>(R.id.view_circular_second).setBackgroundResource(
                    if (status == 0) defaultCircularId else R.drawable.circular_blue
            )
        }

        if (authLevel > 1) {
            findViewById<View>(R.id.view_circular_second).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_second_pass).visibility = View.VISIBLE
            findViewById<View>(R.id.v_line_second).visibility = if (status == 0) View.GONE else View.VISIBLE
            findViewById<DividerView>(R.id.dv_second).visibility = if (status == 0) View.VISIBLE else View.GONE
            findViewById<View>(R.id.view_circular_third).setBackgroundResource(
                    if (status == 0) defaultCircularId else R.drawable.circular_blue
            )
        }

        if (authLevel > 2) {
            findViewById<ImageView>(R.id.iv_third_pass).visibility = View.VISIBLE
            findViewById<View>(R.id.view_circular_third).visibility = View.GONE
        }
    }


    /**
     * Requests WRITE_EXTERNAL_STORAGE on every tap. If granted, it opens the camera with a 1:1
     * crop and compression, returning under PictureConfig.CHOOSE_REQUEST to onActivityResult; if
     * refused, it hands off to AppGoSettingUtil.toSelfSetting and no photo is taken.
     */
    private fun showPhotoDialog() {
        val rxPermissions = RxPermissions(this)
        rxPermissions.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe {
            if (it.granted) {
                PictureSelector.create(this@AuthActivity2)
                        .openCamera(PictureMimeType.ofImage())
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .enableCrop(true)// 是否裁剪 true or false
                        .compress(true)// 是否压缩 true or false
                        .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                        .isDragFrame(false)// 是否可拖动裁剪框(固定)
                        .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                        .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                        .rotateEnabled(false) // 裁剪是否可旋转图片
                        .withAspectRatio(1, 1)// 裁剪比例
                        .minimumCompressSize(100)// 小于100kb的图片不压缩
                        .forResult(PictureConfig.CHOOSE_REQUEST)
            } else {
                AppGoSettingUtil.toSelfSetting(this)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled capture is ignored, so the slot keeps any image chosen earlier.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                PictureConfig.CHOOSE_REQUEST -> {
                    selectFrontList = PictureSelector.obtainMultipleResult(data)
                    for (localMedia in selectFrontList) {
                        Log.i("图片-----》", localMedia.path)
                    }
                    setData(0, selectFrontList, null)
                }
            }
        }
    }

    /**
     * Only the first picked item is used. Any compressed result wins, a crop without compression
     * gives cutPath, and otherwise the original path is used; for example, a cropped and
     * compressed photo yields compressPath. The chosen path goes to imgPathZheng and iv_card1, or
     * to imgPathFan and iv_card2, according to isZhengImg.
     */
    private fun setData(type: Int, selectFrontList: List<LocalMedia>, relativeLayout: RelativeLayout?) {
        val media = selectFrontList[0]
        media.mimeType
        val path: String
        if (media.isCut && !media.isCompressed) {
            // 裁剪过
            path = media.cutPath
        } else if (media.isCompressed || media.isCut && media.isCompressed) {
            // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
            path = media.compressPath
        } else {
            // 原图地址
            path = media.path
        }
        if (media.isCompressed) {
            Log.i("compress image result:", (File(media.compressPath).length() / 1024).toString() + "k")
            Log.i("压缩地址::", media.compressPath)
        }

        Log.i("原图地址::", media.path)
        Log.i("path image result:", (File(media.path).length() / 1024).toString() + "k")

        if (media.isCut) {
            Log.i("裁剪地址::", media.cutPath)
        }
        if (isZhengImg) {
            imgPathZheng = path
            GlideUtils.loadDontAnimate(path, findViewById<ImageView>(R.id.iv_card1))
        } else {
            imgPathFan = path
            GlideUtils.loadDontAnimate(path, findViewById<ImageView>(R.id.iv_card2))
        }
        // Enablement is recomputed whenever either image is set, and it also needs
        // tv_auth_state to have text.
        findViewById<Button>(R.id.btn_submit).isEnabled =
                status != 1 && !TextUtils.isEmpty(imgPathZheng) && !TextUtils.isEmpty(imgPathFan) && !TextUtils.isEmpty(findViewById<TextView>(R.id.tv_auth_state).text)

    }

    // 点击提交
    private fun toSubmit() {

        // Only the type label is checked here; the two image paths are checked only where the
        // button's enabled state is computed.
        val authTypeStr = findViewById<TextView>(R.id.tv_id_type).text
        if (authTypeStr == null || authTypeStr.isEmpty()) {
            MyToast.showToast(R.string.choose_id_type)
            return
        }

        // Resetting makes each submission start at the first image. Otherwise, after an attempt
        // where only the first upload succeeded, the counter would still be 1, the next
        // first-image success would raise it to 2 and that path would be stored as upPathFan.
        upLoadImgSuccessNum = 0
        upLoad(imgPathZheng)

    }


    // 上传图片
    private fun upLoad(path: String) {

        //弹出加载层
        loadingDialog?.let {
            loadingDialog.setMessage(getString(R.string.submiting))
            loadingDialog.show()
        }

        // Sends the picked local file as a multipart part named "file", carrying its own file
        // name.
        val file = File(path)
        //RequestBody描述体,区别Type是multipart/form-data用于文件,application/josn用于其他数据
        val requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file)
        //对上传的file文件命名,RequestBody包装file
        val photoRequestBody = MultipartBody.Part.createFormData("file", file.name, requestBody)
        RetrofitClient.get().retrofit.create(ApiService::class.java)
                .sendReqUploadFile(photoRequestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : BaseObserver<UploadImageBean>() {
                    override fun onSuccess(pathBean: UploadImageBean?) {
                        var path: String? = pathBean?.path

                        upLoadImgSuccessNum++
                        val index = upLoadImgSuccessNum

                        // The first success stores the iv_card1 server path, hides the dialog and
                        // starts the second upload, which shows the dialog again. The second
                        // success stores the other path and submits. Each upload is started only
                        // from the previous one's success, so the two never overlap.
                        if (upLoadImgSuccessNum == 1) {
                            upPathZheng = path.toString()
                            // 关闭弹窗
                            finishDismiss()
                            // 继续上传
                            upLoad(imgPathFan)
                        } else {
                            upPathFan = path.toString()
                            // 提交数据
                            toSendAuth()
                        }
                    }
                })
    }


    // 提交认证信息
    private fun toSendAuth() {
        //整理参数并上传
        val params = HashMap<String, Any>()
        // certType is the list index (0 to 2), not the label text; holdIdentity and holdDate carry
        // the server paths from the iv_card1 and iv_card2 uploads respectively.
        params["certType"] = chooseTypePosition
        params["holdIdentity"] = upPathZheng
        params["holdDate"] = upPathFan

        RetrofitClient.get().retrofit.create(ApiService::class.java)
                .sendReqAuthStep2(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : BaseObserver<Any>() {
                    // Reports SafeSetActivity.AUTH_ID_LEVEL_RESULT_CODE to the caller and closes;
                    // the loading dialog shown by the second upload is then dismissed through
                    // onDestroy.
                    override fun onSuccess(t: Any?) {
                        ToastUtil.showMToastNew(this@AuthActivity2, getString(R.string.submitted_review))
                        setResult(SafeSetActivity.AUTH_ID_LEVEL_RESULT_CODE)
                        finish()
                    }
                })
    }

    /**
     * Dismisses only when the dialog is showing, so both the upload chain and onDestroy can call
     * it.
     */
    private fun finishDismiss() {
        if (loadingDialog.isShowing) {
            loadingDialog.dismiss()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        finishDismiss()
    }

}
