/*
 * Lets a user write an announcement for a group chat, attach an image from the camera or the
 * gallery, and upload both in one multipart request. initView wires the title-bar send button and
 * the image slot. Tapping the slot opens a bottom sheet, and the choice passes a permission check
 * before reaching the camera or an image picker. onActivityResult compresses the returned image
 * into choosePics and previews it, and sending does nothing until that list holds a file. A
 * loading dialog built in initView is shown during the upload and dismissed when a result arrives
 * or in onDestroy.
 */
package com.valsalio.didi.main.im.groupchat

import android.app.Activity
import android.content.Intent
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.permission.Permission
import com.valsalio.didi.permission.UsesPermission
import com.valsalio.didi.utils.AppGoSettingUtil
import com.valsalio.didi.utils.FileUtils
import com.valsalio.didi.utils.GlideUtils
import com.valsalio.didi.utils.MyAppUtil
import com.valsalio.didi.utils.MyToast
import com.valsalio.didi.utils.QMUIDialogUtil
import com.valsalio.didi.utils.SpUtil
import com.lqr.imagepicker.ImagePicker
import com.lqr.imagepicker.bean.ImageItem
import com.nanchen.compresshelper.CompressHelper
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.ArrayList

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * @Description: 发送群公告
 */
class SendGroupChatNewsActivity : BaseActivity() {
    private lateinit var et_send_message: EditText
    private lateinit var dialog: QMUITipDialog

    /**
     * Caps the gallery picker at one image per pick.
     */
    val CHOOSE_MAX_COUNT = 1
    /**
     * onActivityResult tells camera and gallery results apart by these codes, so the two must stay
     * different.
     */
    val REQUEST_TAKE_PHOTO = 1
    val REQUEST_CHOOSE_PIC = 2
    /**
     * Set by startCamera before the camera opens, so the result handler knows where the photo was
     * written; after compression it points at the compressed file instead.
     */
    private var takePhotoFile: File? = null
    /**
     * Grows by one file per successful pick and is never cleared, so repeated picks pile up here.
     */
    private val choosePics = mutableListOf<File>()

    override fun getLayoutResId(): Int {
        return R.layout.activity_send_group_chat_news
    }

    override fun initView() {
        // Built here before anything can show it, because sendGroupAnnouce and onDestroy both use
        // this lateinit field.
        this@SendGroupChatNewsActivity.dialog = QMUIDialogUtil.getTipLoading(this, getString(R.string.saveing))
        initToolbar(false, R.string.group_send_announcement, R.drawable.ic_back)
        findViewById<TextView>(R.id.tv_title_right).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_title_right).setText(R.string.send)
        findViewById<TextView>(R.id.tv_title_right).setTextColor(ContextCompat.getColor(this, R.color.btn_login_blue))
        // A missing extra becomes an empty string, which is still sent as the group id.
        val groupId = intent.getStringExtra("groupId") ?: ""
        et_send_message = findViewById(com.vonechain.zhiyun.R.id.et_send_message)
        findViewById<TextView>(R.id.tv_title_right).setOnClickListener {
            // With no image picked yet, the tap is ignored without any message.
            if (choosePics.isEmpty()) return@setOnClickListener
            // Only the last file added, the one the preview shows, is uploaded; earlier picks stay
            // before it.
            sendGroupAnnouce(groupId, et_send_message.text.toString(), choosePics.last())
            MyAppUtil.hideSoftInput(mContext,et_send_message)
        }
        findViewById<ImageView>(R.id.iv_add_photo).setOnClickListener {
            showSimpleBottomSheetList()
        }
    }

    private fun sendGroupAnnouce(groupId: String, content: String, file: File){
        dialog.show()
        // The whole file becomes the request body under the multipart media type.
        val requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file)
        //这里"file"就是标识
        val body = MultipartBody.Part.createFormData("file", file.name, requestFile)
        val builder = RetrofitClient.get().retrofit.create<ApiService>(ApiService::class.java)
        // Reads the nickname of the stored user, and a null nickname is sent as an empty string.
        val nickName = SpUtil.readUserBean().nickName ?: ""
        // The request runs on an io thread, and its callbacks come back on the main thread, where
        // the toasts and dialog calls below must run.
        builder.sendGroupAnnouce(groupId, content, nickName, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : BaseObserver<Any>() {
                    override fun onSuccess(data: Any?) {
                        MyToast.showToast(getString(R.string.add_friend_send_success))
                        QMUIDialogUtil.tipDialogDismiss(dialog)
                        // The screen closes only on success; on error it stays open with the text
                        // and image kept, so the user can send again.
                        finish()
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        QMUIDialogUtil.tipDialogDismiss(dialog)
                        MyToast.showToast(getString(R.string.send_error))
                    }
                })
    }

    private fun showSimpleBottomSheetList(
            gravityCenter: Boolean = true,
            addCancelBtn: Boolean = true,
            withIcon: Boolean = false,
            title: CharSequence? = null,
            allowDragDismiss: Boolean = false,
            withMark: Boolean = false) {
        // The sheet lists the shot item first and the album item second, and choosePic relies on
        // those positions being 0 and 1.
        val builder = QMUIBottomSheet.BottomListSheetBuilder(mContext)
        builder.setGravityCenter(gravityCenter)
                .setTitle(title)
                .setAllowDrag(allowDragDismiss)
                .setNeedRightMark(withMark)
                .setOnSheetItemClickListener { sheet, itemView, position, tag ->
                    sheet.dismiss()
                    // The sheet is dismissed before the chosen flow starts, and the raw position
                    // is passed on.
                    choosePic(position)
                }
        builder.addItem(getString(R.string.shot))
        builder.addItem(getString(R.string.select_from_album))
        builder.build().show()

    }

    private fun choosePic(position: Int){
        // Position 0 opens the camera, and any other position takes the gallery path.
        if (position == 0) {//拍照
            object : UsesPermission(this@SendGroupChatNewsActivity, Permission.CAMERA) {
                /**
                 * The camera starts only from onTrue, once the permission is granted; on refusal
                 * onFalse opens this app's settings page instead.
                 */
                override fun onTrue(lowerPermissions: java.util.ArrayList<String>) {
                    startCamera()
                }

                override fun onFalse(rejectFinalPermissions: java.util.ArrayList<String>, rejectPermissions: java.util.ArrayList<String>, invalidPermissions: java.util.ArrayList<String>) {
                    AppGoSettingUtil.toSelfSetting(this@SendGroupChatNewsActivity)
                }

                override fun onComplete(resolvePermissions: java.util.ArrayList<String>, lowerPermissions: java.util.ArrayList<String>, rejectFinalPermissions: java.util.ArrayList<String>, rejectPermissions: java.util.ArrayList<String>, invalidPermissions: java.util.ArrayList<String>) {

                }

            }
        } else {//选择图片
            object : UsesPermission(this@SendGroupChatNewsActivity, Permission.READ_EXTERNAL_STORAGE, Permission.WRITE_EXTERNAL_STORAGE) {
                override fun onTrue(lowerPermissions: java.util.ArrayList<String>) {
                    // The picker hides its own camera tile, because the camera is offered as a
                    // separate sheet item.
                    val intent = ImagePicker.picker()
                            .showCamera(false)
                            .enableMultiMode(CHOOSE_MAX_COUNT)
                            .buildPickIntent(this@SendGroupChatNewsActivity)
                    startActivityForResult(intent, REQUEST_CHOOSE_PIC)
                }

                override fun onFalse(rejectFinalPermissions: java.util.ArrayList<String>, rejectPermissions: java.util.ArrayList<String>, invalidPermissions: java.util.ArrayList<String>) {
                    AppGoSettingUtil.toSelfSetting(this@SendGroupChatNewsActivity)
                }

                override fun onComplete(resolvePermissions: java.util.ArrayList<String>, lowerPermissions: java.util.ArrayList<String>, rejectFinalPermissions: java.util.ArrayList<String>, rejectPermissions: java.util.ArrayList<String>, invalidPermissions: java.util.ArrayList<String>) {

                }

            }
        }
    }

    /**
     * 启动相机拍照
     */
    internal fun startCamera() {
        // The photo goes into the app's cache directory under a generated name with a .jpg
        // extension.
        val cameraCacheFile = cacheDir.path + File.separator
        val fileName = FileUtils.getPhotoFileName() + ".jpg"

        val file = File(cameraCacheFile + fileName)
        takePhotoFile = file

        // The camera app receives this Uri, not the raw path, and writes the photo to that file.
        val uri = FileUtils.getUriForFile(this, file)

        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION) //对目标应用临时授权该Uri所代表的文件

        startActivityForResult(intent, REQUEST_TAKE_PHOTO)
    }

    /**
     * 处理拍照或相册返回的图片，并压缩
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results that are not RESULT_OK, such as a cancelled camera or picker, are ignored, and
        // choosePics stays as it was.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == REQUEST_CHOOSE_PIC) {//从相册中选择照片，返回
                // The picker returns its selection as a serializable list under this key.
                val imageItems = data.getSerializableExtra("extra_result_items") as ArrayList<ImageItem>

                for (item in imageItems) {
                    val file = File(item.path)
                    // Each chosen image is compressed, and the compressed copy, not the original,
                    // is what gets uploaded.
                    val newFile = CompressHelper.getDefault(this).compressToFile(file)
                    choosePics.add(newFile)
                }

                // The preview shows the original path of the first item; with the one-image cap,
                // that is the image just added.
                GlideUtils.load(findViewById<ImageView>(R.id.iv_add_photo), imageItems[0].path)
            } else if (requestCode == REQUEST_TAKE_PHOTO) {
                if (takePhotoFile != null) {
                    val newFile = CompressHelper.getDefault(this).compressToFile(takePhotoFile)
                    takePhotoFile = newFile

                    choosePics.add(takePhotoFile!!)
                    GlideUtils.load(findViewById<ImageView>(R.id.iv_add_photo), takePhotoFile)
                }
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_TAKE_PHOTO) {
            if (takePhotoFile != null) {
                val newFile = CompressHelper.getDefault(this).compressToFile(takePhotoFile)
                takePhotoFile = newFile

                choosePics.add(takePhotoFile!!)
                GlideUtils.load(findViewById<ImageView>(R.id.iv_add_photo), takePhotoFile)
            }
        }
    }

    override fun onDestroy() {
        // Dismissed before super so that a dialog still showing during an upload is not left on a
        // destroyed activity.
        QMUIDialogUtil.tipDialogDismiss(dialog)
        super.onDestroy()
    }
}
