/*
 * Runs the first identity check step: the user picks a country and a document type, enters a name
 * and a document number, and photographs the front and back of the document. On start it loads any
 * earlier submission, and that record's status picks the submit button label and whether the text
 * watchers that gate the button are attached. Each camera result fills whichever card slot was
 * tapped last, as tracked by isZhengImg. Submitting uploads the front image, then the back image
 * once the front succeeds. Only after both succeed does it send the form with both server paths,
 * set a result code and close.
 */
package com.valsalio.didi.main.me.safeSet

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.RelativeLayout

import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.main.forgetPwd.phoneNumArea.PhoneNumAreaActivity
import com.valsalio.didi.model.UploadImageBean
import com.valsalio.didi.model.UserBean
import com.valsalio.didi.utils.AppGoSettingUtil
import com.valsalio.didi.utils.AuthLevelUtil
import com.valsalio.didi.utils.GlideUtils
import com.valsalio.didi.utils.MyToast
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.utils.ToastUtil
import com.valsalio.didi.utils.media.GlideEngine
import com.valsalio.didi.view.LoadingDialog
import com.valsalio.didi.view.MyListDialog
import com.valsalio.didi.view.WebViewAlertDialog
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.permissions.RxPermissions

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File

import kotlinx.android.synthetic.main.activity_auth_1.*

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class AuthActivity1 : BaseActivity() {
    private var dialogAuthType: MyListDialog? = null
    private lateinit var loadingDialog: LoadingDialog
    /**
     * Review status from the server. A value of 1 means under review: it disables the submit
     * button and makes clicks do nothing, while 0, 2 and 3 leave the form editable.
     */
    private var status: Int = 0
    /**
     * Counts finished uploads within one submit. A count of 1 means the front is done, and any
     * later success is treated as the back.
     */
    private var upLoadImgSuccessNum: Int = 0
    private lateinit var userBean: UserBean
    private var authTypeItem = arrayOf(R.string.Id_card, R.string.passport, R.string.driving_license)
    /**
     * Index into authTypeItem, sent as certType. It starts at 1, so the second label shows until
     * the user picks another type.
     */
    private var chooseTypePosition: Int = 1
    private var selectFrontList: List<LocalMedia> = ArrayList()
    private var isZhengImg = true
    /**
     * Local paths of the captured images, which the submit button rules require to be non-empty.
     * upPathZheng and upPathFan hold the paths returned by the upload responses instead.
     */
    private var imgPathZheng = ""
    private var imgPathFan = ""
    private var upPathZheng = ""
    private var upPathFan = ""
    /**
     * Starts as the def_country_code string and is replaced by the country picker's result.
     */
    private var countryCode = ""
    override fun initView() {
        initToolbar(false, R.string.id_authenticated_1, R.drawable.ic_back)
        countryCode = this.getString(R.string.def_country_code)
        tv_id_type.setText(authTypeItem[chooseTypePosition])
        userBean = SpUtil.readUserBean()
        // The dialog hands back the tapped row, which updates both the label and the certType
        // index sent later.
        dialogAuthType = MyListDialog(this, authTypeItem) { position ->
            tv_id_type?.setText(authTypeItem[position])
            chooseTypePosition = position
        }
        initEvent()
    }

    private fun initEvent() {
        ll_country.setOnClickListener {
            var bundle: Bundle =Bundle()
            bundle.putBoolean("isGetNumArea",false)
            bundle.putString("country",tv_country.text.toString())
            // The picker's answer is matched in onActivityResult by its result code, not by this
            // request code 1.
            startActivityForResult(PhoneNumAreaActivity::class.java, bundle, 1)
        }
        ll_id_type.setOnClickListener {
            dialogAuthType?.show()
        }
        tv_view_sample.setOnClickListener {
            WebViewAlertDialog(this, "/#/staticpage/example").show()
        }
        iv_card1.setOnClickListener {
            isZhengImg = true
            showPhotoDialog()
        }
        iv_card2.setOnClickListener {
            isZhengImg = false
            showPhotoDialog()
        }
        btn_submit.setOnClickListener {
            // Under review nothing is sent, even if the button was enabled by a path that ignores
            // status.
            if (status != 1) {
                toSubmit()
            }
        }
    }

    /**
     * Called only once the server status is known and is not 1. Each watcher checks all conditions
     * again, because any field may be the last one filled. The ID number watcher needs more than 5
     * characters, so "12345" keeps the button off, while the name watcher and setData need only
     * non-empty text.
     */
    private fun setTextChangedListener() {
        et_real_name.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                btn_submit.isEnabled = s!!.length > 0 && status != 1
                        && !TextUtils.isEmpty(et_id_number.text)
                        && !TextUtils.isEmpty(imgPathZheng)
                        && !TextUtils.isEmpty(imgPathFan)
                        && !TextUtils.isEmpty(tv_auth_state.text)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        et_id_number.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                btn_submit.isEnabled = s!!.length > 5 && status != 1
                        && !TextUtils.isEmpty(et_real_name.text)
                        && !TextUtils.isEmpty(imgPathZheng)
                        && !TextUtils.isEmpty(imgPathFan)
                        && !TextUtils.isEmpty(tv_auth_state.text)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
    }

    override fun initData() {
        super.initData()
        // The loading dialog is created here, which is why upLoad checks that it exists before
        // showing it.
        loadingDialog = LoadingDialog(this)
        // Shows the cached user's status label until the server response replaces it.
        AuthLevelUtil.getAuthLevelString(this, tv_auth_state, userBean.status)
        tv_finish_auth_reward.text = getString(R.string.tip_finish_1_auth_reward)
        toMsgQuery()
    }

    private fun toMsgQuery() {
        RetrofitClient.get().retrofit.create(ApiService::class.java)
                .getIdAuthInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : BaseObserver<IdentityAuthBean>() {
                    override fun onSuccess(data: IdentityAuthBean?) {
                        data?.let {
                            AuthLevelUtil.getAuthLevelString(this@AuthActivity1, tv_auth_state, data.status)
                            status = data.status
                            // Runs after status is updated, so setLevelImg reads the status from
                            // this response.
                            setLevelImg(data.authLevel)
                            // Status 0 or 2/3 gets watchers and an editable form; status 1 only
                            // gets the checking label and a disabled button.
                            when (status) {
                                0 -> {
                                    btn_submit.text = getString(R.string.submit_audit)
                                    setTextChangedListener()
                                }
                                1 -> {
                                    btn_submit.text = getString(R.string.checking)
                                    btn_submit.isEnabled = false
                                }
                                2, 3 -> {
                                    btn_submit.text = getString(R.string.resubmit_audit)
                                    setTextChangedListener()
                                }
                            }

                            // When there is an opinion the reason view keeps its layout visibility
                            // and shows the text.
                            if (TextUtils.isEmpty(data.opinion)) {
                                tv_reject_reason.visibility = View.GONE
                            } else {
                                tv_reject_reason.text = data.opinion
                            }
                            // These setText calls come after the watchers are attached, so filling
                            // in the saved name and number also works out the button state. For
                            // status 1 no watchers exist, so the button stays off.
                            et_real_name.setText(data.certName)
                            et_id_number.setText(data.certNo)

                        }
                    }
                })
    }

    /**
     * 等级实名认证等级
     */
    private fun setLevelImg(authLevel: Int) {
        // Levels are cumulative. For example, authLevel 2 with status 0 marks the first two steps
        // passed, hides their connector lines, shows their dv views and grays the next circles,
        // while a non-zero status shows the lines and blue circles instead.
        if (authLevel > 0) {
            view_circular_first.visibility = View.GONE
            iv_first_pass.visibility = View.VISIBLE
            v_line_first.visibility = if (status == 0) View.GONE else View.VISIBLE
            dv_first.visibility = if (status == 0) View.VISIBLE else View.GONE
            view_circular_second.setBackgroundResource(if (status == 0) R.drawable.circular_gray else R.drawable.circular_blue)
        }
        if (authLevel > 1) {
            view_circular_second.visibility = View.GONE
            iv_second_pass.visibility = View.VISIBLE
            v_line_second.visibility = if (status == 0) View.GONE else View.VISIBLE
            dv_second.visibility = if (status == 0) View.VISIBLE else View.GONE
            view_circular_third.setBackgroundResource(if (status == 0) R.drawable.circular_gray else R.drawable.circular_blue)
        }
        if (authLevel > 2) {
            iv_third_pass.visibility = View.VISIBLE
            view_circular_third.visibility = View.GONE
        }
    }

    private fun showPhotoDialog() {
        // If storage permission is refused the app's settings page opens. If it is granted the
        // camera opens with a square crop and compression, and the result comes back under request
        // code 188.
        RxPermissions(this).requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe { permission ->
            if (permission.granted) {
                PictureSelector.create(this).openCamera(PictureMimeType.ofImage())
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
                        .forResult(188)
            } else {
                AppGoSettingUtil.toSelfSetting(this)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Camera results arrive with RESULT_OK. The country picker is recognised by its own result
        // code, whatever the request code was.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                188 -> {
                    selectFrontList = PictureSelector.obtainMultipleResult(data)
                    for (media in selectFrontList)
                        Log.i("图片-----》", media.path)
                    setData(0, selectFrontList, null)
                }
            }
        }else if (resultCode == PhoneNumAreaActivity.NUM_AREA_NAME_RESULT_CODE){
            tv_country.text = data?.getStringExtra("country")
            countryCode = data?.getStringExtra("countryCode").toString()
        }
    }

    private fun setData(type: Int, selectFrontList: List<LocalMedia>, e_result_RelativeLayout: RelativeLayout?) {
        // Only the first item is used; the camera capture yields one image.
        val media = selectFrontList[0]
        media.mimeType
        val path: String
        // Picks the newest file. A crop that is not compressed uses cutPath, any compressed result
        // uses compressPath, and an untouched capture uses the original path.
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
        if (media.isCompressed) {
            // Logs the size in whole kilobytes by integer division, so 153600 bytes logs "150k".
            Log.i("compress image result:", (File(media.compressPath).length() / 1024).toString() + "k")
            Log.i("压缩地址::", media.compressPath)
        }
        Log.i("原图地址::", media.path)

        val originalPath = media.path
        Log.i("path image result:", (File(originalPath).length() / 1024).toString() + "k")
        if (media.isCut) {
            Log.i("裁剪地址::", media.cutPath)
        }
        // isZhengImg is set by the iv_card1 or iv_card2 click before the camera opens, and it
        // picks which slot gets the result. Either new image works out the button state
        // again.
        if (isZhengImg) {
            imgPathZheng = path
            GlideUtils.loadDontAnimate(path, iv_card1)
        } else {
            imgPathFan = path
            GlideUtils.loadDontAnimate(path, iv_card2)
        }
        // Recomputed here because picking an image does not fire the text watchers. Unlike the ID
        // watcher, this check needs no minimum number length.
        btn_submit.isEnabled = status != 1
                && !TextUtils.isEmpty(et_id_number.text)
                && !TextUtils.isEmpty(et_real_name.text)
                && !TextUtils.isEmpty(imgPathZheng)
                && !TextUtils.isEmpty(imgPathFan)
                && !TextUtils.isEmpty(tv_auth_state.text)
    }

    /**
     * 提交申请
     */
    private fun toSubmit() {
        // Stops before any upload if no country code is held.
        if (TextUtils.isEmpty(countryCode)){
            MyToast.showToast(R.string.please_choose_country)
            return
        }
        // Reset so that a repeated submit starts again with the front image.
        upLoadImgSuccessNum = 0
        upLoad(imgPathZheng)
    }

    private fun upLoad(path: String) {
        if (::loadingDialog.isInitialized) loadingDialog.show()
        val file = File(path)
        // Sends the whole file as a multipart part named "file", keeping its local file name.
        val requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file)
        val body = MultipartBody.Part.createFormData("file", file.name, requestFile)

        val service = RetrofitClient.get().retrofit.create(ApiService::class.java)
        service.sendReqUploadFile(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : BaseObserver<UploadImageBean>() {
                    override fun onSuccess(data: UploadImageBean?) {
                        val path = data?.path
                        upLoadImgSuccessNum++
                        if (upLoadImgSuccessNum == 1) {
                            upPathZheng = path.toString()
                            // The dialog is closed between uploads, and the next upLoad call shows
                            // it again.
                            finishDismiss()
                            upLoad(imgPathFan)
                        } else {
                            upPathFan = path.toString()
                            toSendAuth()
                        }
                    }
                })

    }

    private fun toSendAuth() {
        val map = HashMap<String, Any>()
        // The index of the chosen document type is sent, not its label text.
        map["certType"] = chooseTypePosition
        map["certName"] = et_real_name.text.toString().trim()
        map["certNo"] = et_id_number.text.toString().trim()
        map["front"] = upPathZheng
        map["back"] = upPathFan
        map["countryCode"] = countryCode
        RetrofitClient.get().retrofit.create(ApiService::class.java)
                .sendReqAuthStep1(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : BaseObserver<Any>() {
                    override fun onSuccess(data: Any?) {
                        ToastUtil.showMToastNew(this@AuthActivity1, getString(R.string.submitted_review))
                        // Tells the calling screen that step 1 was submitted, then closes;
                        // onDestroy then closes the loading dialog left open by the second upload.
                        setResult(SafeSetActivity.AUTH_ID_LEVEL_RESULT_CODE)
                        finish()
                    }
                })
    }

    private fun finishDismiss() {
        // Closes the dialog only if it is showing, so calling this from onDestroy after a
        // dismissal does nothing more.
        if (loadingDialog.isShowing)
            loadingDialog.dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        finishDismiss()
    }
    override fun getLayoutResId(): Int = R.layout.activity_auth_1
}
