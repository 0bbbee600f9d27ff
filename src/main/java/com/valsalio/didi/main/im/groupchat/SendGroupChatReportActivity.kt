/*
 * Lets the user write a group-chat report, attach up to five pictures, and send it. Pictures come
 * from the camera (request 1) or the album picker (request 2) through onActivityResult. Each one
 * is compressed, appended to choosePics, shown by the PostPicAdapter and uploaded at once through
 * uploadImage, whose listener stores the returned URL in imgs, keyed by that file. Dragging a
 * picture onto the delete area runs through the three drag callbacks, which resync choosePics from
 * the adapter and prune imgs to match. The title's right button checks the text and calls
 * reportGroup, which sends the content with the URLs of the uploads that have finished and closes
 * the screen on a non-null response.
 */
package com.valsalio.didi.main.im.groupchat

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.main.opinion.adapter.PostPicAdapter
import com.valsalio.didi.main.opinion.helper.PicDragHelperCallback
import com.valsalio.didi.model.GroupChatReportBean
import com.valsalio.didi.permission.Permission
import com.valsalio.didi.permission.UsesPermission
import com.valsalio.didi.utils.AppGoSettingUtil
import com.valsalio.didi.utils.FileUtils
import com.valsalio.didi.utils.MyAppUtil
import com.valsalio.didi.utils.MyToast
import com.valsalio.didi.utils.NetUtil
import com.valsalio.didi.utils.QMUIDialogUtil
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.utils.ToastUtil
import com.valsalio.didi.view.SpaceItemDecoration
import com.lqr.imagepicker.ImagePicker
import com.lqr.imagepicker.bean.ImageItem
import com.nanchen.compresshelper.CompressHelper
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import com.wl.vod.UGCPublishFactory
import com.wl.vod.UGCPublishTypeDef
import com.wl.vod.common.ClientException

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.concurrent.ConcurrentHashMap

import okhttp3.MultipartBody

class SendGroupChatReportActivity : BaseActivity(),
    PicDragHelperCallback.DragListener {
    /**
     * Shows choosePics; while a picture is dragged over the delete area, its list is read back as
     * the current selection.
     */
    private var adapter: PostPicAdapter? = null
    private var helper: ItemTouchHelper? = null
    private var picDragHelperCallback: PicDragHelperCallback? = null
    /**
     * Target file handed to the camera by startCamera and replaced by its compressed copy when the
     * result arrives; null until the camera is first started.
     */
    private var takePhotoFile: File? = null
    /**
     * Selected pictures in display order; the add button refuses at five, and the album picker is
     * limited to the slots left.
     */
    var choosePics: MutableList<File> = ArrayList()
    // The uploaded URL of each picture, by the picture in choosePics that it was uploaded for.
    var imgs = ConcurrentHashMap<File, String>()
    /**
     * Passed to the upload factory in uploadImage, together with region.
     */
    private val bucket: String = "example-prd"
    private  val region: String =  "cn-shanghai"
    private val mAppServerUrl = "https://appserver.example/"
    /**
     * Loading tip created in initView, shown when a report is sent and dismissed on a response, an
     * error, no network or onDestroy; being lateinit, it must exist before onDestroy runs.
     */
    private lateinit var dialog: QMUITipDialog
    override fun getLayoutResId(): Int {
        return R.layout.activity_send_group_chat_report
    }

    override fun initView() {
        dialog = QMUIDialogUtil.getTipLoading(this, "")
        initToolbar(
            false,
            R.string.group_chat_report_content,
            theme.obtainStyledAttributes(intArrayOf(R.attr.ic_back_white)).let { val id = it.getResourceId(0, R.drawable.ic_back); it.recycle(); id }
        )
        findViewById<TextView>(R.id.tv_title_right).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_title_right).setText(R.string.finish)
        findViewById<TextView>(R.id.tv_title_right).setTextColor(ContextCompat.getColor(this, R.color.btn_login_blue))
        // Missing extras become empty strings; the three values are sent by reportGroup as
        // othersId, impeachType and impeachOpinionId.
        val reportId = intent.getStringExtra("reportId") ?: ""
        val othersId = intent.getStringExtra("othersId") ?: ""
        val type = intent.getStringExtra("type") ?: ""
        findViewById<TextView>(R.id.tv_title_right).setOnClickListener {
            // Trimmed text is checked in order: empty text gives one toast, text under five
            // characters (for example "abcd") gives another, and only five or more sends the
            // report.
            val content = findViewById<EditText>(R.id.post_content).text.toString().trim()
            when {
                TextUtils.isEmpty(content) -> {
                    ToastUtil.showToast(mContext.resources.getString(R.string.report_group_tips))
                }
                content.length < 5 -> {
                    ToastUtil.showToast(mContext.resources.getString(R.string.report_group_tips_num))
                }
                else -> {
                    val postImages = ArrayList<MultipartBody.Part?>()
                    // Shown before the request; reportGroup dismisses it on the offline path, on
                    // success and on error.
                    dialog.show()
                    reportGroup(othersId, type, reportId, content,postImages)
                    MyAppUtil.hideSoftInput(mContext, findViewById<EditText>(R.id.post_content))
                }
            }
        }
        findViewById<ImageView>(R.id.iv_post_photo).setOnClickListener {
            // At exactly five pictures only a toast appears; below five the bottom sheet opens.
            if (choosePics.size == 5) {
                val addWord = String.format(mContext.resources.getString(R.string.select_max_pic, "5"))
                MyToast.showToast(addWord)
            } else {
                showSimpleBottomSheetList()
            }
        }
        // Ten dp, converted to pixels, as the gap between thumbnails.
        val spacingPx = QMUIDisplayHelper.dpToPx(10)
        adapter = PostPicAdapter(this, 0)
        findViewById<RecyclerView>(R.id.ImgList).addItemDecoration(SpaceItemDecoration(spacingPx))
        findViewById<RecyclerView>(R.id.ImgList).adapter = adapter
        // The delete area view is handed to the drag callback as the place a dragged picture can
        // be dropped.
        picDragHelperCallback =  PicDragHelperCallback(adapter!!, findViewById<LinearLayout>(R.id.delete_area) as View)
        picDragHelperCallback!!.setScale(1.3f)
        picDragHelperCallback!!.setAlpha(0.9f)
        helper = ItemTouchHelper(picDragHelperCallback!!)
        helper!!.attachToRecyclerView(findViewById<RecyclerView>(R.id.ImgList))
        // Registers this activity so the callback's drag events reach onDragStart,
        // onDragAreaChange and onDragFinish.
        picDragHelperCallback!!.setDragListener(this)
    }

    private fun showSimpleBottomSheetList() {
        val builder = QMUIBottomSheet.BottomListSheetBuilder(mContext)
        builder.setGravityCenter(true)
            .setTitle(null).setAllowDrag(false).setNeedRightMark(false)
            .setOnSheetItemClickListener(QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener { dialog, itemView, position, tag ->
                dialog.dismiss()
                // Position follows the order of addItem below: 0 is the photograph item, 1 the
                // album item.
                choosePic(position)
            })
        builder.addItem(mContext.resources.getString(R.string.photograph))
        builder.addItem(mContext.resources.getString(R.string.select_from_album))
        builder.build().show()
    }

    private fun choosePic(position: Int) {
        // Camera needs the CAMERA permission; if it is refused, the app's settings page is opened
        // instead.
        if (position == 0) {      //拍照
            object : UsesPermission(this, arrayOf(Permission.CAMERA)) {
                override fun onTrue(lowerPermissions: ArrayList<String>) {
                    startCamera()
                }
                override fun onFalse(
                    rejectFinalPermissions: ArrayList<String>,
                    rejectPermissions: ArrayList<String>,
                    invalidPermissions: ArrayList<String>
                ) {
                    AppGoSettingUtil.toSelfSetting(this@SendGroupChatReportActivity)
                }

                override fun onComplete(
                    resolvePermissions: ArrayList<String>,
                    lowerPermissions: ArrayList<String>,
                    rejectFinalPermissions: ArrayList<String>,
                    rejectPermissions: ArrayList<String>,
                    invalidPermissions: ArrayList<String>
                ) {
                }
            }
        } else {                    //相册
            object : UsesPermission(
                this,
                arrayOf(Permission.READ_EXTERNAL_STORAGE, Permission.WRITE_EXTERNAL_STORAGE)
            ) {
                override fun onTrue(lowerPermissions: ArrayList<String>) {
                    // Only the free slots may be picked: with two pictures chosen, the picker
                    // allows three.
                    val num = 5 - choosePics.size
                    val intent = ImagePicker.picker()
                        .showCamera(false)
                        .enableMultiMode(num)
                        .buildPickIntent(this@SendGroupChatReportActivity)

                    // Request code 2 is handled as the album result in onActivityResult.
                    startActivityForResult(intent, 2)
                }

                override fun onFalse(
                    rejectFinalPermissions: ArrayList<String>,
                    rejectPermissions: ArrayList<String>,
                    invalidPermissions: ArrayList<String>
                ) {
                    AppGoSettingUtil.toSelfSetting(this@SendGroupChatReportActivity)
                }

                override fun onComplete(
                    resolvePermissions: ArrayList<String>,
                    lowerPermissions: ArrayList<String>,
                    rejectFinalPermissions: ArrayList<String>,
                    rejectPermissions: ArrayList<String>,
                    invalidPermissions: ArrayList<String>
                ) {
                }
            }
        }
    }

    /**
     * 开启拍照
     */
    fun startCamera() {
        // A fresh .jpg in the app's cache directory, named by FileUtils, receives the photo.
        takePhotoFile = File(cacheDir.path + File.separator + FileUtils.getPhotoFileName() + ".jpg")
        // The camera writes the photo to this Uri given as EXTRA_OUTPUT, so the result is read
        // from takePhotoFile and not from the returned intent.
        val uri: Uri = FileUtils.getUriForFile(this, takePhotoFile!!)
        val it = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        it.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        it.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // Request code 1 is handled as the camera result in onActivityResult.
        startActivityForResult(it, 1)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Camera results may arrive with or without data, so request 1 is handled both here and in
        // the else-if branch below, the same way in each.
        if (resultCode == RESULT_OK && null != data) {
            when (requestCode) {
                1 -> {   //拍照
                    if(takePhotoFile != null) {
                        // The reference is replaced by the compressed copy, so that copy is both
                        // the upload key in imgs and the entry in choosePics.
                        takePhotoFile =
                            CompressHelper.getDefault(this).compressToFile(takePhotoFile)
                        val path = takePhotoFile!!.path
                        // The upload runs before the file is listed; its URL lands in imgs later,
                        // keyed by this same File object.
                        uploadImage(path,this, takePhotoFile!!)
                        choosePics.add(takePhotoFile!!)
                        adapter?.setList(choosePics as ArrayList<File>?)
                    }
                }

                2 -> {  //相册
                    // The picker returns the chosen pictures as ImageItems under this extra key.
                    val images =
                        data.getSerializableExtra("extra_result_items") as ArrayList<ImageItem>
                    for (imageItem in images) {
                        // The compressed file becomes the list entry and the imgs key, while
                        // uploadImage is given the picker's original path.
                        val compressedImageFile = CompressHelper.getDefault(this).compressToFile(File(imageItem.path))
                        choosePics.add(compressedImageFile)
                        uploadImage(imageItem.path,this, compressedImageFile)
                    }
                    // The adapter is refreshed once after all picked pictures are added.
                    adapter?.setList(choosePics as ArrayList<File>?)
                }
            }
        } else if (resultCode == RESULT_OK && requestCode == 1){
            if(takePhotoFile != null) {
                takePhotoFile = CompressHelper.getDefault(this).compressToFile(takePhotoFile)
                val path = takePhotoFile!!.path
                uploadImage(path,this, takePhotoFile!!)
                choosePics.add(takePhotoFile!!)
                adapter?.setList(choosePics as ArrayList<File>?)
            }
        }
    }

    override fun onDestroy() {
        // Dismisses the loading tip before the activity goes away.
        QMUIDialogUtil.tipDialogDismiss(dialog)
        super.onDestroy()
    }


    override fun onDragFinish(isInside: Boolean, selected: Int) {
        // The hide animation sets delete_area to GONE when it ends.
        findViewById<LinearLayout>(R.id.delete_area).startAnimation(getHideAnimation())
        findViewById<AppCompatImageView>(R.id.delete_icon).setImageResource(R.drawable.ic_edit_delete)
        // Drops the uploaded URL of the picture dragged out, which is no longer in choosePics.
        imgs.keys.retainAll(choosePics)
    }

    override fun onDragAreaChange(isInside: Boolean, isIdle: Boolean) {
        // Idle changes leave the delete area as it is.
        if (isIdle) {
            return
        } else {
            if (isInside) {
                // Resyncs the selection from the adapter while the picture is over the delete
                // area, so a drop there is reflected in choosePics.
                choosePics = adapter!!.list
                findViewById<AppCompatImageView>(R.id.delete_icon).setImageResource(R.drawable.ic_edit_deleted)
                findViewById<AppCompatTextView>(R.id.delete_txt).text =
                    mContext.resources.getString(R.string.select_pic_tips1)
                // Grows the area to 1.3 times its size and keeps it there (fillAfter) while the
                // picture stays inside; leaving runs the 1.3-to-1 animation.
                findViewById<LinearLayout>(R.id.delete_area).startAnimation(getDelShowAnimation())
            } else {
                findViewById<AppCompatImageView>(R.id.delete_icon).setImageResource(R.drawable.ic_edit_delete)
                findViewById<LinearLayout>(R.id.delete_area).startAnimation(getDelHideAnimation())
                findViewById<AppCompatTextView>(R.id.delete_txt).text =
                    mContext.resources.getString(R.string.select_pic_tips2)
            }
        }
    }

    override fun onDragStart() {
        // Stops any animation still running on the area before it is made visible and shown again.
        findViewById<LinearLayout>(R.id.delete_area).clearAnimation()
        findViewById<LinearLayout>(R.id.delete_area).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.delete_area).startAnimation(getShowAnimation())
    }

    private fun getShowAnimation(): AnimationSet {
        // Scales from 0.8 to full size about the centre while fading in, both over 150 ms.
        val scaleAnimation =
            ScaleAnimation(0.8f, 1f, 0.8f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        val alphaAnimation = AlphaAnimation(0f, 1f)
        val animationSet = AnimationSet(true)
        animationSet.addAnimation(scaleAnimation)
        animationSet.addAnimation(alphaAnimation)
        animationSet.duration = 150
        return animationSet
    }

    /**
     * Reverse of the show animation, from full size to 0.8 and fully visible to transparent; its
     * listener hides the area at the end.
     */
    private fun getHideAnimation(): AnimationSet {
        val scaleAnimation = ScaleAnimation(
            1F,
            0.8f,
            1F,
            0.8f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        )
        val alphaAnimation = AlphaAnimation(1f, 0f)
        val animationSet = AnimationSet(true)
        animationSet.addAnimation(scaleAnimation)
        animationSet.addAnimation(alphaAnimation)
        animationSet.duration = 150
        animationSet.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation) {

            }

            override fun onAnimationEnd(animation: Animation) {
                findViewById<LinearLayout>(R.id.delete_area).visibility = View.GONE
            }
            override fun onAnimationStart(animation: Animation) {

            }
        })
        return animationSet
    }

    /**
     * fillAfter keeps the enlarged state after the 150 ms run instead of snapping back.
     */
    private fun getDelShowAnimation(): ScaleAnimation {
        val scaleAnimation =
            ScaleAnimation(
                1F,
                1.3F,
                1F,
                1.3F,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f
            )
        scaleAnimation.fillAfter = true
        scaleAnimation.duration = 150
        return scaleAnimation
    }

    private fun getDelHideAnimation(): ScaleAnimation {

        // Without fillAfter, the area ends at its normal size.
        val scaleAnimation = ScaleAnimation(1.3f, 1f, 1.3f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        scaleAnimation.duration = 150
        return scaleAnimation
    }

    //群聊投诉
    private fun reportGroup(
        othersId: String,
        type: String,
        reportId: String,
        content: String,
        list: List<MultipartBody.Part?>
    ) {
        // With no network: a toast, the dialog dismissed and the screen finished, and nothing is
        // sent.
        if (!NetUtil.isConnected()) ToastUtil.showToast("网络错误").also { QMUIDialogUtil.tipDialogDismiss(dialog); finish(); return }
        // A LinkedHashMap keeps the fields in the order they are put.
        val map: MutableMap<String, Any> = LinkedHashMap()
        map["othersId"] = othersId
        map["impeachType"] = type
        map["impeachOpinionId"] = reportId
        map["content"] = content
        // Only the URLs of the pictures still shown whose uploads have already completed when the
        // report is sent, in the order shown.
        map["imgs"] = choosePics.mapNotNull { imgs[it] }

        // The request runs on an IO thread and its result is delivered on the main thread, where
        // the dialog and toasts are touched.
        RetrofitClient.get().retrofit.create(ApiService::class.java)
            .report(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<GroupChatReportBean>() {
                // The dialog is closed on any response; the screen is finished only for a non-null one.
                override fun onSuccess(bean: GroupChatReportBean?) {
                    QMUIDialogUtil.tipDialogDismiss(dialog)
                    if (bean != null) {
                        ToastUtil.showToast(mContext.resources.getString(R.string.report_group_send_tips))
                        finish()
                    }
                }

                // After the base observer's handling the dialog is dismissed, but the screen stays
                // open so the user can send again.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    QMUIDialogUtil.tipDialogDismiss(dialog)
                }
            })
    }


    fun uploadImage(picBean:String, context: Context, pic: File) {
        // Only a lowercase ".gif" ending matches.
        val this_is_gif = picBean.endsWith(".gif")

        Log.d("UGCPublishBroker：", "" + picBean)

        //创建上传工厂并设置bucket
        val uGCPublishFactory = UGCPublishFactory(context, "independence_android")
        uGCPublishFactory.setVodRegion("cn-shanghai")
        uGCPublishFactory.setVodRecordUploadProgressEnable(true)
        uGCPublishFactory.setBucket(bucket);
        uGCPublishFactory.setS3Region(region)
        val publish = uGCPublishFactory.create(UGCPublishFactory.CSP.aws)
        //上传监听
        publish.setListener(object : UGCPublishTypeDef.IImagePublishListener {
            override fun onImagePublishProgress(uploadBytes: Long, totalBytes: Long) {
            }

            // Only a non-null result with retCode 0 records a URL, the first image's; if reading
            // it throws, the trace is printed and no URL is stored, so the picture is left out of
            // the report.
            override fun onImagePublishComplete(result: UGCPublishTypeDef.ImagePublishResult?) {
                if(result != null && result.retCode == 0){
                try{
                    imgs[pic] = result.images.get(0).url
                }catch (e: Exception){
                    e.printStackTrace()
                }
                }
            }
        })
        publish.setAppServerUrl(mAppServerUrl)
        val param = UGCPublishTypeDef.ImagePublishParam()
        param.imagePath = picBean

        //设置图片使用场景
        param.usage = UGCPublishTypeDef.ImagePublishParam.USAGE.Meme

        //gif图只使用原始分辨率
        if (this_is_gif) {
            // GIFs are published only at their original resolution; other pictures keep the
            // param's default resolutions.
            param.resolutions = arrayOf(UGCPublishTypeDef.Resolution.ORIGINAL_RESOLUTION)
        }

        try {
            // A non-zero code or a ClientException shows a failure toast; the picture stays in
            // choosePics but gets no URL in imgs.
            val publishCode = publish.publishImage(param, SpUtil.getAccessToken(), 1)

            Log.d("uploadImage：", "publishCode：$publishCode")
            if (publishCode != 0) {
                ToastUtil.newShow(context, "上传失败，请重新尝试")
            }
        } catch (e: ClientException) {
            e.printStackTrace()
            ToastUtil.newShow(context, "上传失败，请重新尝试")
        }

    }




}
