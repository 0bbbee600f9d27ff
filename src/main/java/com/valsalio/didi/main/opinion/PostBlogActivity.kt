/*
 * Drives the screen for composing and publishing a post with text, up to nine images, up to three
 * hot tags and a visibility code. Images from the gallery picker, the in-app camera screen or a
 * post_file extra become BlogPostPicBean entries in picList, which the adapter shows. Each entry
 * is uploaded right away through a UGC publish client, whose callback marks it uploaded or failed.
 * postBlog validates the form, joins the selected tags into comma lists, wraps every field as a
 * multipart part and hands them to the presenter. A draft stored under the "blog" key is saved on
 * back navigation and offered for restore at start.
 */
package com.valsalio.didi.main.opinion

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.Menu
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation

import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.base.mvp.BaseMVPActivity
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.jpush.Logger
import com.valsalio.didi.main.im.PhotoViewActivity
import com.valsalio.didi.main.im.media.TakePhotoActivity
import com.valsalio.didi.main.opinion.adapter.HotTagAdapter
import com.valsalio.didi.main.opinion.adapter.PostBlogPicAdapter
import com.valsalio.didi.main.opinion.adapter.PostBlogPicDragHelperCallback
import com.valsalio.didi.main.opinion.contract.PostBlogContract
import com.valsalio.didi.main.opinion.presenter.PostBlogPresenter
import com.valsalio.didi.model.AddOrUpdateInvitation
import com.valsalio.didi.model.BlogPostPicBean
import com.valsalio.didi.model.BlogPostPicUrlBean
import com.valsalio.didi.model.HotTag
import com.valsalio.didi.model.event.EventBlogRefresh
import com.valsalio.didi.permission.UsesPermission
import com.valsalio.didi.utils.AppGoSettingUtil
import com.valsalio.didi.utils.DialogUtil
import com.valsalio.didi.utils.FileUtils
import com.valsalio.didi.utils.ListDataSave
import com.valsalio.didi.utils.MyAppUtil
import com.valsalio.didi.utils.MyToast
import com.valsalio.didi.utils.NetUtil
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.utils.ToastUtil
import com.valsalio.didi.utils.UIUtils
import com.valsalio.didi.utils.media.GlideEngine
import com.valsalio.didi.view.ConfirmDialog1
import com.valsalio.didi.view.MyListDialog
import com.valsalio.didi.view.SpaceItemDecoration
import com.google.gson.Gson
import com.lqr.imagepicker.ImagePicker
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.permissions.RxPermissions
import com.luck.picture.lib.tools.DoubleUtils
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
import java.io.Serializable

import kotlinx.android.synthetic.main.activity_post_blog.*

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.greenrobot.eventbus.EventBus

/**
 * 拍照请求码
 */
const val REQUEST_TAKE_PHOTO = 1

/**
 * 选择照片请求码
 */
const val REQUEST_CHOOSE_PIC = 2

/**
 * 贴标签请求码
 */
const val REQUEST_POST_TAG = 3


/**
 * 发布权限请求码
 */
const val REQUEST_POST_PERMISSION = 4

/**
 *
 * 删除已选图片的请求码
 */
const val REQUEST_DELETE_CHOOSE_PIC = 5

/**
 * 照片可选的最大数量
 */
const val CHOOSE_MAX_COUNT = 9

/**
 * 动态来源代码
 */
const val BLOG_ORIGIN = "6013-0001"


/**
 * 发帖界面
 */
class PostBlogActivity : BaseMVPActivity<PostBlogContract.View, PostBlogPresenter>(),
    PostBlogContract.View,
    View.OnClickListener,
    PostBlogPicDragHelperCallback.DragListener,
    PostBlogPicAdapter.PicClickListener {

    override fun afterMenus(menu: Menu?) {
        super.afterMenus(menu)
    }


    /**
     * Wraps the text in a builder and colours its whole length; a colour of 0 returns the text
     * uncoloured.
     */
    private fun addColor(value: CharSequence, color: Int): SpannableStringBuilder {
        val spannableStringBuilder = SpannableStringBuilder(value)
        if (color != 0) {
            spannableStringBuilder.setSpan(
                ForegroundColorSpan(color),
                0,
                value.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return spannableStringBuilder
    }


    /**
     * 加载热门标签
     */
    private lateinit var hotTagAdapter: HotTagAdapter

    /**
     * 选择图片
     */
    lateinit var adapter: PostBlogPicAdapter
    /**
     * Camera-or-album list dialog created in initData; showPhotoDialog does nothing until it
     * exists.
     */
    private var dialogHeadPhoto: MyListDialog? = null
    /**
     * Target file for the system camera intent from startCamera; onActivityResult replaces it with
     * a compressed copy.
     */
    private var takePhotoFile: File? = null
    /**
     * Raw files for picked or captured images; the code reads this list only for its size.
     */
    private val choosePics = ArrayList<File>()
    /**
     * Pictures in display order. The adapter is given this list, and its size limits how many more
     * the pickers may return, for example 9 - 4 = 5.
     */
    private var picList: MutableList<BlogPostPicBean> = ArrayList()

    /**
     * 标签数据生成字符串
     */
    private var labelBuilder = StringBuilder()
    /**
     * Comma-joined tag names built alongside labelBuilder; saveLastBlog and postBlog rebuild both
     * from selectTags.
     */
    private var nameBuilder = StringBuilder()
    /**
     * Tags currently chosen; the hot-tag click handler refuses a fourth.
     */
    private var selectTags = ArrayList<HotTag>()

    /**
     * Whether the visibility options are expanded; the ll_post_permission click toggles it.
     */
    var postPermissionViewOpen = false
    /**
     * Whether the hot tag list is shown; the ll_article_tag click toggles it.
     */
    var selectTagOpen = false


    /**
     * Sets up the toolbar, the picture grid with drag support, the post button and the text
     * watcher. It then offers the saved draft, and every path loads the hot tags once.
     */
    override fun initView() {
        initToolbar(false, R.string.post_content, backIconRes())
        iv_title_right.visibility = View.VISIBLE
        iv_title_right.setImageResource(R.mipmap.icon_post)
        MyAppUtil.hideSoftInput(mContext, post_content)
        iv_post_emoji.setOnClickListener(this)
        iv_post_photo.setOnClickListener(this)

        val spacingHor = QMUIDisplayHelper.dpToPx(10)
        adapter = PostBlogPicAdapter(this, 0)
        val itemDecoration: RecyclerView.ItemDecoration =
            SpaceItemDecoration(
                spacingHor
            )
        ImgList.addItemDecoration(itemDecoration)
        ImgList.adapter = adapter

        //长按拖动
        adapter.setPicClickListener(this)
        // The callback gets delete_area as its drop target, and this activity receives its drag
        // start, area-change and finish events through setDragListener.
        picDragHelperCallback =
            PostBlogPicDragHelperCallback(
                adapter,
                delete_area
            )
        picDragHelperCallback?.setScale(1.3f)
        picDragHelperCallback?.setAlpha(0.9f)
        // picDragHelperCallback was assigned just above, so the force unwrap holds.
        helper = ItemTouchHelper(picDragHelperCallback!!)
        helper?.attachToRecyclerView(ImgList)
        picDragHelperCallback?.setDragListener(this)

        iv_title_right.setOnClickListener {

            // If any picture failed to upload, the user must confirm before posting. postBlog
            // includes only pictures that have an upload URL.
            if (adapter.isSendErrorPic()) {
                DialogUtil.showDialog(
                    this,
                    this.getString(R.string.warm_prompt),
                    getString(R.string.update_errorpic_hite),
                    true,
                    this.getString(R.string.cancel),
                    this.getString(R.string.sure),
                    false,
                    object : DialogUtil.OnBtnListener {
                        override fun onBtnCancel(value: Any?) {

                        }

                        override fun onBtnConfirm(value: Any?) {
                            if (!DoubleUtils.isFastDoubleClick()) {
                                postBlog()
                            }

                        }
                    })

            } else {

                if (!DoubleUtils.isFastDoubleClick()) {
                    postBlog()
                }

            }


        }
        post_content.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // The post icon is disabled only when the text becomes empty; a null sequence
                // leaves it enabled.
                iv_title_right.isEnabled = !(s != null && s.isEmpty())
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun afterTextChanged(s: Editable?) {

            }

        })

        //恢复上次未发送的内容
        val blog = ListDataSave.getObject(
            this,
            "blog"
        ) as AddOrUpdateInvitation?
        if (blog != null) {
            // A draft is worth offering if it has text, tag ids or names, pictures, or a non-empty
            // visibility code other than the initial 6009-001; && binds before ||.
            if (!TextUtils.isEmpty(blog.content)
                || !TextUtils.isEmpty(blog.invitationLabelIds)
                || "6009-001" != blog.limitsOfAuthority
                    && !TextUtils.isEmpty(blog.limitsOfAuthority)
                || !TextUtils.isEmpty(blog.invitationLabelNames)
                || blog.picList != null && blog.picList.size > 0
            ) {
                DialogUtil.showDialog(
                    this,
                    this.getString(R.string.warm_prompt),
                    this.getString(R.string.set_last_time_opinion),
                    true,
                    this.getString(R.string.make_contact_delete),
                    this.getString(R.string.sure),
                    false,
                    object : DialogUtil.OnBtnListener {
                        // Declining replaces the draft with an empty invitation, so the tag loader
                        // that follows preselects nothing.
                        override fun onBtnCancel(value: Any?) {
                            ListDataSave.setObject(
                                mContext,
                                "blog",
                                AddOrUpdateInvitation()
                            )
                            getPostTag()
                        }

                        // setLastBlog must run before getPostTag: it fills selectTags from the
                        // draft, and the tag loader, which reads the same draft, then swaps those
                        // entries for the server's objects.
                        override fun onBtnConfirm(value: Any?) {
                            setLastBlog()
                            getPostTag()
                        }
                    })
            } else {
                getPostTag()
            }
        } else {
            getPostTag()
        }
        // Toolbar back saves the draft before closing, as onBackPressed does.
        toolbar?.setNavigationOnClickListener {
            saveLastBlog()
            finish()
        }
        ll_post_permission.setOnClickListener(this)
        ll_post_permission_01.setOnClickListener(this)
        ll_post_permission_02.setOnClickListener(this)
        ll_article_tag.setOnClickListener(this)
    }


    /**
     * Opens the in-app camera screen; its result comes back under request code 909 with a path
     * extra.
     */
    fun toCamera1() {
        val intent = Intent(this, TakePhotoActivity::class.java)
        intent.putExtra("mode", 257);
        startActivityForResult(intent, 909);
    }

    /**
     * Requests the storage and camera permissions and opens the camera screen only when they are
     * granted; a denial only runs the base onFalse.
     */
    private fun toCamera() {
        val permissions = arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
        )
        object : UsesPermission(this, permissions) {
            override fun onTrue(lowerPermissions: ArrayList<String>) {
                super.onTrue(lowerPermissions)
                toCamera1()
            }

            override fun onFalse(
                rejectFinalPermissions: ArrayList<String>,
                rejectPermissions: ArrayList<String>,
                invalidPermissions: ArrayList<String>
            ) {
                super.onFalse(rejectFinalPermissions, rejectPermissions, invalidPermissions)
            }
        }
    }

    /**
     * Multi-select picker limited to the remaining slots; a denied storage permission sends the
     * user to the app settings page.
     */
    private fun toAlbum() {
        val rxPermissions = RxPermissions(this)
        rxPermissions.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .subscribe { permission ->
                if (permission.granted) {
                    // 用户已经同意该权限
                    val queryTotal = CHOOSE_MAX_COUNT - picList.size
                    val pickIntent = ImagePicker.picker()
                        .showCamera(false)
                        .enableMultiMode(queryTotal)
                        .buildPickIntent(this)
                    startActivityForResult(pickIntent, REQUEST_CHOOSE_PIC)
                } else {
                    AppGoSettingUtil.toSelfSetting(this)
                }
            }
    }

    /**
     * Gallery picker used by the photo dialog: images only, with no camera, crop, compression or
     * GIFs. It allows at least one pick and at most 9 minus the current pictures, and its results
     * arrive under request code 188.
     */
    private fun toAlbum1() {
        val multiMode = CHOOSE_MAX_COUNT - picList.size
        val engine = GlideEngine.createGlideEngine()
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .loadImageEngine(engine)
            .isWeChatStyle(true) // 是否使用微信样式
            .maxSelectNum(multiMode)// 最大图片选择数量
            .minSelectNum(1)// 最小选择数量
            .imageSpanCount(4)// 每行显示个数
            .isCamera(false)// 是否显示拍照按钮
            .enableCrop(false)// 是否裁剪
            .compress(false)// 是否压缩
            .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
            .circleDimmedLayer(false)// 是否圆形裁剪
            .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
            .isDragFrame(false)// 是否可拖动裁剪框(固定)
            .isGif(false) // 是否显示gif图片
            .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
            .rotateEnabled(false) // 裁剪是否可旋转图片
            .synOrAsy(true)//同步true或异步false 压缩 默认同步
            .selectionMode(PictureConfig.MULTIPLE)// 多选
            .forResult(188)
    }


    //获取热门标签
    private fun getPostTag() {
        // Fetches the hot tags on the io scheduler and delivers them on the main thread, where the
        // tag list and its clicks are set up.
        RetrofitClient.get().retrofit.create(ApiService::class.java)
            .getPostTags()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<List<HotTag>>() {
                override fun onSuccess(result: List<HotTag>?) {
                    // The result is cast to a mutable list so selection flags can be set on its
                    // items in place.
                    onTags(result as MutableList<HotTag>?)
                }

                fun onTags(data: MutableList<HotTag>?) {
                    // An empty or null result leaves the tag list without an adapter, so no tags
                    // can be picked.
                    if (data != null && data.isNotEmpty()) {
                        //选中已选择的话题
                        val blog = ListDataSave.getObject(
                            mContext,
                            "blog"
                        ) as AddOrUpdateInvitation?
                        if (blog != null) {
                            // Preselects the tags whose ids appear in the saved draft; the ids are
                            // comma-separated, so "a,b" marks both entries.
                            if (!TextUtils.isEmpty(
                                    blog.invitationLabelIds
                                )
                            ) {
                                val topicIds = blog.invitationLabelIds
                                if (topicIds.contains(",")) {
                                    val ids =
                                        topicIds.split(",")
                                            .toTypedArray()
                                    for (i in data.indices) {
                                        for (id in ids) {
                                            if (data[i].id == id) {
                                                data[i].isSelected = true
                                                // Removing by id first drops any placeholder tag
                                                // that setLastBlog added, so selectTags holds the
                                                // same object the adapter shows and no tag appears
                                                // twice.
                                                selectTags.removeAll { it.id == data[i].id }
                                                selectTags.add(
                                                    data[i]
                                                )
                                            }
                                        }
                                    }
                                } else {
                                    for (i in data.indices) {
                                        if (data[i].id == topicIds) {
                                            data[i].isSelected = true
                                            selectTags.removeAll { it.id == data[i].id }
                                            selectTags.add(
                                                data[i]
                                            )
                                        }
                                    }
                                }
                            }
                        }
                        hotTagAdapter =
                            HotTagAdapter(
                                data
                            )
                        tag_list.addItemDecoration(
                            SpaceItemDecoration(
                                QMUIDisplayHelper.dp2px(
                                    mContext,
                                    10
                                )
                            )
                        )
                        tag_list.adapter = hotTagAdapter
                        // A tap toggles a tag, using the clicked view's selected state. A selected
                        // tag is removed; otherwise the tag is added unless three are already
                        // chosen, in which case nothing happens. The item flag is kept in step for
                        // rebinding.
                        hotTagAdapter.setOnItemChildClickListener { _, view, position ->
                            val hotTag = hotTagAdapter.getItem(position) as HotTag
                            if (view != null && view.isSelected) {
                                view.isSelected = false
                                // remove relies on selectTags holding this same HotTag object,
                                // which the preselection above ensures for restored tags.
                                selectTags.remove(hotTag)
                                hotTag.isSelected = false
                                hotTagAdapter.notifyDataSetChanged()
                            } else if (selectTags.size == 3) {
                                //最多选3个热门标签
                            } else {
                                view?.isSelected = true
                                hotTag.isSelected = true
                                selectTags.add(hotTag)
                                hotTagAdapter.notifyDataSetChanged()
                            }
                        }
                    }
                }
            })
    }


    /**
     * Labels for the photo dialog: index 0 leads to the camera path and index 1 to the album in
     * initData.
     */
    private val headPhotoItem: Array<Int> = arrayOf(
        R.string.photograph,
        R.string.select_from_album
    )


    private fun showPhotoDialog() {
        dialogHeadPhoto?.show()
    }

    /**
     * Restores the saved draft into the form: text, visibility code and label, tags and pictures.
     * It is called only from the restore prompt's confirm, after the draft was found non-null, so
     * the cast holds.
     */
    private fun setLastBlog() {
        val blog = ListDataSave.getObject(
            this,
            "blog"
        ) as AddOrUpdateInvitation
        post_content.setText(blog.content)
        permissionCode = blog.limitsOfAuthority
        // Only 6009-001 maps to the all-see label; every other code, including null, shows the
        // only-see label.
        if ("6009-001" == permissionCode) {
            tv_post_permission.text = getResourcesString(R.string.post_blog_all_see)
        } else {
            tv_post_permission.text = getResourcesString(R.string.post_blog_only_see)
        }
        // The builders are appended to here, but saveLastBlog and postBlog rebuild both from
        // selectTags before use.
        if (!TextUtils.isEmpty(blog.invitationLabelNames)) {
            labelBuilder.append(blog.invitationLabelIds)
            nameBuilder.append(blog.invitationLabelNames)

            // Pairs ids with names by index. A missing name becomes an empty string, so ids "a,b"
            // with names "x" give tags a/x and b with no name.
            if (blog.invitationLabelNames.contains(",")) {
                val ids = blog.invitationLabelIds
                    .split(",").toTypedArray()
                val names = blog.invitationLabelNames
                    .split(",").toTypedArray()
                for (i in ids.indices) {
                    val tag = HotTag()
                    tag.isSelected = true
                    tag.id = ids[i]
                    tag.labelContent = names.getOrElse(i) { "" }
                    selectTags.add(tag)
                }
            } else {
                val tag = HotTag()
                tag.isSelected = true
                tag.id = blog.invitationLabelIds
                tag.labelContent = blog.invitationLabelNames
                selectTags.add(tag)
            }
        }

        // Draft pictures replace the current list; saveLastBlog stores only pictures whose
        // uploadType is 1.
        if (blog.picList != null && blog.picList.size != 0) {
            picList.clear()
            picList.addAll(blog.picList)
            adapter.list = picList as ArrayList<BlogPostPicBean>
        }
    }

    /**
     * 保存上次内容
     */
    val saveBean = AddOrUpdateInvitation()
    /**
     * Writes the current form into saveBean under the "blog" key; tag ids and names are joined
     * with commas, so tags a and b give "a,b".
     */
    private fun saveLastBlog() {
        val content = post_content?.text.toString().trim { it <= ' ' }
        labelBuilder = StringBuilder()
        nameBuilder = StringBuilder()
        for (i in selectTags.indices) {
            val tag = selectTags[i]
            labelBuilder.append(tag.id)
            nameBuilder.append(tag.labelContent)
            if (i == selectTags.size - 1) {
                break
            }
            labelBuilder.append(",")
            nameBuilder.append(",")
        }
        saveBean.content = content
        saveBean.limitsOfAuthority = permissionCode
        saveBean.invitationLabelIds = labelBuilder.toString()
        saveBean.invitationLabelNames = nameBuilder.toString()
        if (picList.size > 0) {
            saveBean.picList.clear()
            for (blogPostPicBean in picList) {
                // Only pictures with uploadType 1 are kept in the draft.
                if (blogPostPicBean.uploadType == 1) {
                    saveBean.picList.add(blogPostPicBean)
                }
            }
        }
        ListDataSave.setObject(this, "blog", saveBean)
    }

    /**
     * System back saves the draft, the same as the toolbar navigation.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        saveLastBlog()
    }

    override fun initData() {
        super.initData()
        // onParseIntent uses adapter from initView, so it relies on initView having run first.
        onParseIntent()
        // For both items, a missing permission first shows an explanation dialog, and only a
        // confirm goes on to toCamera or toAlbum1; with the permission already granted, they
        // proceed directly.
        dialogHeadPhoto = MyListDialog(
            this,
            headPhotoItem
        ) { itemIndex ->
            when (itemIndex) {
                0 -> {
                    if (ActivityCompat.checkSelfPermission(
                            this,
                            Manifest.permission.CAMERA
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        ConfirmDialog1.showConfirmDialog(
                            this,
                            "权限使用说明",
                            "示例应用需要访问您的相机权限，用于拍摄照片",
                            true
                        ) { confirm ->
                            if (confirm) {
                                toCamera()
                            }
                        }
                    } else {
                        toCamera()
                    }
                }
                1 -> {
                    if (ActivityCompat.checkSelfPermission(
                            this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        ConfirmDialog1.showConfirmDialog(
                            this,
                            "权限使用说明",
                            "示例应用需要访问您的媒体和文件权限，用于保存或获取照片、媒体内容和文件",
                            true
                        ) { confirm ->
                            if (confirm) {
                                toAlbum1()
                            }
                        }
                    } else {
                        toAlbum1()
                    }
                }
                else -> {
                }
            }
        }
    }


    /**
     * 解析意图
     */
    private fun onParseIntent() {
        // An optional post_file URI is resolved to a path and queued as a picture; getPath is
        // force-unwrapped, so a URI it cannot resolve throws.
        var postUri: Uri? = null
        if (intent.hasExtra("post_file")) {
            postUri = intent.getParcelableExtra<Uri>("post_file")
        }
        if (postUri != null) {
            val path: String = FileUtils.getPath(this, postUri)!!
            val f = File(path)
            choosePics.add(f)
            val pictureBean = BlogPostPicBean()
            pictureBean.name = path
            pictureBean.path = path
            pictureBean.uploadType = 0
            pictureBean.isUpload = false
            picList.add(pictureBean)
        }
        // Uploads every picture currently in picList.
        if (picList.size > 0) {
            adapter.list = picList as ArrayList<BlogPostPicBean>
            for (picture in picList) {
                uploadImage(picture, 0, this)
            }
        }
    }

    /**
     * 发送动态
     */
    private var permissionCode: String? = "6009-001"
    /**
     * Validates and then builds the multipart request. Empty text or a picture still uploading
     * stops it with a toast. Only pictures with an upload URL are sent, and the short URLs go in a
     * separate JSON list.
     */
    fun postBlog() {
        // Every early return below dismisses this dialog again.
        showLoadingDialog()
        val str = post_content?.text.toString().trim()
        if (TextUtils.isEmpty(str)) {
            dismissLoading()
            MyToast.showToast(R.string.please_enter_your_opinion)
            return
        }

        if (adapter.isSendPic()) {
            MyToast.showToast(R.string.pic_send_await_hint)
            dismissLoading()
            return
        }

        // The full-URL and short-URL lists are built separately, each skipping pictures without a
        // URL of that kind. Every entry uses the picture name as its id and a fixed size of
        // 110x82.
        val imgList = ArrayList<BlogPostPicUrlBean>()
        val imgListShort = ArrayList<BlogPostPicUrlBean>()
        imgList.clear()
        if (adapter.list != null) {
            if (adapter.list.size > 0) {
                for (picBean in adapter.list) {
                    if (!TextUtils.isEmpty(picBean.uploadUrl)) {
                        val urlBean = BlogPostPicUrlBean()
                        urlBean.picId = picBean.name
                        urlBean.url = picBean.uploadUrl
                        urlBean.width = 110
                        urlBean.height = 82
                        imgList.add(urlBean)
                    }
                }
                for (picBean in adapter.list) {
                    if (!TextUtils.isEmpty(picBean.uploadShortUrl)) {
                        val urlBean = BlogPostPicUrlBean()
                        urlBean.picId = picBean.name
                        urlBean.url = picBean.uploadShortUrl
                        urlBean.width = 110
                        urlBean.height = 82
                        imgListShort.add(urlBean)
                    }
                }
            }
        }


        // Checked after the URL lists but before any request body; a rapid repeat only closes the
        // loading dialog.
        if (MyAppUtil.isDoubleClick()) {
            dismissLoading()
            return
        }
        // Rebuilt from selectTags so the request matches the current selection; tags with ids 3
        // and 7 give groupId "3,7".
        labelBuilder = StringBuilder()
        nameBuilder = StringBuilder()
        for (i in selectTags.indices) {
            val tag = selectTags[i]
            labelBuilder.append(tag.id)
            nameBuilder.append(tag.labelContent)
            if (i == selectTags.size - 1) {
                break
            }
            labelBuilder.append(",")
            nameBuilder.append(",")
        }

        // Each field goes as a plain multipart text part; the type part carries the same value as
        // BLOG_ORIGIN.
        val content = RequestBody.create(
            MediaType.parse("multipart/form-data"),
            str
        )
        val type = RequestBody.create(
            MediaType.parse("multipart/form-data"),
            "6013-0001"
        )
        val userId = RequestBody.create(
            MediaType.parse("multipart/form-data"),
            SpUtil.getUserId()
        )
        // A null permissionCode falls back to 6009-001.
        val modelId = RequestBody.create(
            MediaType.parse("multipart/form-data"),
            permissionCode ?: "6009-001"
        )
        val groupId = RequestBody.create(
            MediaType.parse("multipart/form-data"),
            labelBuilder.toString()
        )
        val groupName = RequestBody.create(
            MediaType.parse("multipart/form-data"),
            nameBuilder.toString()
        )
        // The image count is always sent as "0"; the images travel in the JSON lists below.
        val imgCount = RequestBody.create(
            MediaType.parse("multipart/form-data"),
            "0"
        )
        val fileList: MutableList<MultipartBody.Part> = ArrayList()
        val fileListShort: MutableList<MultipartBody.Part> =
            ArrayList()

        // Gson turns each URL list into a JSON array string; an empty list becomes "[]".
        var imgListStr = Gson().toJson(imgList)
        var imgListBody = RequestBody.create(
            MediaType.parse("multipart/form-data"),
            imgListStr
        )
        imgListStr = Gson().toJson(imgListShort)
        val imgListShortBody = RequestBody.create(
            MediaType.parse("multipart/form-data"),
            imgListStr
        )
        val subCompanyId = RequestBody.create(
            MediaType.parse("multipart/form-data"),
            SpUtil.getSubCompanyId()
        )
        val superiorCompanyId = RequestBody.create(
            MediaType.parse("multipart/form-data"),
            SpUtil.getSuperiorCompanyId()
        )

        // sendSuccess is set in onPostBlog, so once a post has succeeded no further request is
        // sent.
        if (!sendSuccess)
            presenter.postBlog(
                content,
                type, userId, modelId,
                groupId, groupName, imgCount, imgListBody, imgListShortBody, subCompanyId, superiorCompanyId
            )
    }

    override fun onClick(v: View?) {
        // true selects the white arrow icons used by the two toggles below.
        val typedArrayTheme = SpUtil.getTheme()
        when (v?.id) {
            R.id.iv_post_emoji -> {
            }
            R.id.iv_post_photo -> {
                // At nine pictures, the photo dialog is withheld and a limit toast is shown.
                if (picList.size == CHOOSE_MAX_COUNT) {
                    val string1 = mContext.resources.getString(R.string.select_max_pic, "9")
                    val result = String.format(string1)
                    MyToast.showToast(result)
                } else {
                    showPhotoDialog()
                }
            }

            R.id.ll_post_permission -> {
                val rightImage: Int
                rightImage = if (!typedArrayTheme) {
                    R.mipmap.ic_arrow_right
                } else {
                    R.mipmap.ic_arrow_right_white
                }


                val rightImage1: Int
                rightImage1 = if (!typedArrayTheme) {
                    R.mipmap.ic_arrow_down
                } else {
                    R.mipmap.ic_arrow_down_white
                }

                // Expands or collapses the two visibility options and swaps the arrow between
                // right and down.
                if (postPermissionViewOpen) {
                    ll_post_permission_01.visibility = View.GONE
                    ll_post_permission_02.visibility = View.GONE
                    rl_post_permission.visibility = View.GONE
                    iv_post_permission.setImageResource(rightImage)
                    postPermissionViewOpen = false
                } else {
                    ll_post_permission_01.visibility = View.VISIBLE
                    ll_post_permission_02.visibility = View.VISIBLE
                    rl_post_permission.visibility = View.VISIBLE
                    iv_post_permission.setImageResource(rightImage1)
                    postPermissionViewOpen = true
                }
            }

            // Each option sets permissionCode, which postBlog and the draft use, and moves the
            // check mark to itself.
            R.id.ll_post_permission_01 -> {
                iv_post_permission_01.visibility = View.VISIBLE
                iv_post_permission_02.visibility = View.INVISIBLE
                permissionCode = "6009-001"
                tv_post_permission.text = getResourcesString(R.string.type_public)
            }

            R.id.ll_post_permission_02 -> {
                iv_post_permission_01.visibility = View.INVISIBLE
                iv_post_permission_02.visibility = View.VISIBLE
                permissionCode = "6009-002"
                tv_post_permission.text = getResourcesString(R.string.subscription)
            }

            R.id.ll_article_tag -> {
                val rightImage: Int
                rightImage = if (!typedArrayTheme) {
                    R.mipmap.ic_arrow_right
                } else {
                    R.mipmap.ic_arrow_right_white
                }
                val rightImage1: Int
                rightImage1 = if (!typedArrayTheme) {
                    R.mipmap.ic_arrow_down
                } else {
                    R.mipmap.ic_arrow_down_white
                }
                // Shows or hides the hot tag list; selectTagOpen flips after every tap.
                if (selectTagOpen) {
                    tag_list.visibility = View.GONE
                    iv_article_tag.setImageResource(rightImage)
                } else {
                    tag_list.visibility = View.VISIBLE
                    iv_article_tag.setImageResource(rightImage1)
                }
                selectTagOpen = !selectTagOpen
            }
            else -> {
            }
        }
    }


    /**
     * Builds a bottom sheet with camera and album entries whose clicks only dismiss it.
     */
    private fun showSimpleBottomSheetList(
        gravityCenter: Boolean = true,
        addCancelBtn: Boolean = true,
        withIcon: Boolean = false,
        title: CharSequence? = null,
        allowDragDismiss: Boolean = false,
        withMark: Boolean = false
    ) {
        val builder = QMUIBottomSheet.BottomListSheetBuilder(mContext)

        builder.setGravityCenter(gravityCenter)
            .setTitle(title)
            .setAllowDrag(allowDragDismiss)
            .setNeedRightMark(withMark)
            .setOnSheetItemClickListener { dialog, itemView, position, tag ->
                dialog.dismiss()
            }
        builder.addItem(mContext.resources.getString(R.string.camera))
        builder.addItem(mContext.resources.getString(R.string.select_from_album))
        builder.build().show()
    }


    /**
     * Launches the system camera writing to a new jpg in cacheDir through a URI from FileUtils,
     * with read permission granted; the result returns as REQUEST_TAKE_PHOTO.
     */
    private fun startCamera() {
        val path: String = cacheDir.path + File.separator
        val fileName: String = FileUtils.getPhotoFileName() + ".jpg"
        takePhotoFile = File(path + fileName)
        val uri = FileUtils.getUriForFile(this, takePhotoFile!!)
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivityForResult(intent, REQUEST_TAKE_PHOTO)
    }

    override fun onAddClick(v: View?) {
    }

    /**
     * Re-reads picList from the adapter so later counts, uploads and saves reflect the deletion.
     */
    override fun onDelClick(picUrl: String?) {
        picList = adapter.list
        if (picList.size == 0) {
            tv_delete_pic_tips.visibility = View.GONE
        } else {
            tv_delete_pic_tips.visibility = View.GONE
        }
    }

    /**
     * Retry: sets the picture's status back to 0, the value it had before any result, then uploads
     * it again.
     */
    override fun onAgainClick(picBean: BlogPostPicBean) {

        adapter.updateStutas(picBean, 0)
        //uploadImage
        uploadImage(picBean, 0, this)

    }

    /**
     * activity 返回数据
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The take-photo branch at the end runs only when data is null; a take-photo result that
        // carries data reaches this branch, where no case matches it.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == REQUEST_POST_TAG) {
                // The selection is replaced wholesale by the tags returned from the tag screen.
                selectTags = data.getSerializableExtra("post_tag_ids") as ArrayList<HotTag>
                labelBuilder = StringBuilder()
                nameBuilder = StringBuilder()
                for ((i, tag) in selectTags.withIndex()) {
                    labelBuilder.append(tag.id)
                    nameBuilder.append(tag.labelContent)
                    if (i == selectTags.size - 1) {
                        break
                    }
                    labelBuilder.append(",")
                    nameBuilder.append(",")
                }
            } else if (requestCode == REQUEST_POST_PERMISSION) {
                // Reads the label and code that PostPermissionActivity.goBack puts in its result.
                val postPermission = data.getStringExtra("post_permission")
                permissionCode = data.getStringExtra("post_permission_code")
                tv_post_permission.text = postPermission
            } else if (requestCode == REQUEST_DELETE_CHOOSE_PIC) {
                val list = data.getSerializableExtra("imgList") as ArrayList<BlogPostPicBean>
                // Equal sizes are taken to mean nothing was deleted in the photo viewer, so the
                // list is left unchanged.
                if (list.size == picList.size) {
                    return
                }
                picList.clear()
                picList.addAll(list)
                adapter.list = picList as ArrayList<BlogPostPicBean>
                if (picList.size > 0) {
                    tv_delete_pic_tips.visibility = View.GONE
                } else {
                    tv_delete_pic_tips.visibility = View.GONE
                }
            } else if (requestCode == 909) {
                // Result of the in-app camera screen from toCamera1; an empty path ends the
                // handling.
                val picPath = data.getStringExtra("path")
                if (TextUtils.isEmpty(picPath)) return
                val f = File(picPath!!)
                // A missing take_photo extra counts as a photo.
                val isTakePhoto: Boolean = data.getBooleanExtra("take_photo", true)
                if (isTakePhoto) {
                    // Name suffix: 0 for the first picture, otherwise size + 1, so with 2 pictures
                    // the new name is the path plus "3".
                    val position: Int = if (picList.size > 0) {
                        picList.size + 1
                    } else {
                        0
                    }
                    val picture = BlogPostPicBean()
                    picture.name = picPath + position
                    picture.path = picPath
                    picture.uploadType = 0
                    picture.isUpload = false
                    picList.add(picture)
                    adapter.list = picList as ArrayList<BlogPostPicBean>

                    //uploadImage
                    uploadImage(picture, 0, this)
                    if (picList.size > 0) {
                        tv_delete_pic_tips.visibility = View.GONE
                    } else {
                        tv_delete_pic_tips.visibility = View.GONE
                    }
                }
            } else if (requestCode == 188) {
                // 图片选择结果回调
                val selectList: MutableList<LocalMedia> =
                    PictureSelector.obtainMultipleResult(data)
                // Name suffixes continue from the current count, so with 2 pictures the next two
                // picks get 3 and 4.
                var position: Int =
                    if (picList.isNotEmpty()) {
                        picList.size
                    } else {
                        0
                    }
                val pictures: MutableList<BlogPostPicBean> = ArrayList()
                for (bean in selectList) {
                    position += 1
                    val picture = BlogPostPicBean()
                    picture.name = bean.path + position
                    // Prefers androidQToPath; a plain path containing "://" is a URI and is
                    // resolved to a file path through FileUtils.
                    if (!TextUtils.isEmpty(bean.androidQToPath)) {
                        picture.path = bean.androidQToPath
                    } else if (!TextUtils.isEmpty(bean.path)) {
                        picture.path = bean.path
                        if (picture.path.contains("://")) {
                            val uri: Uri = Uri.parse(bean.path)
                            Logger.d("新选择图片--", "发送图片uri:$uri")
                            picture.path = FileUtils.getPath(
                                this,
                                uri
                            )
                        }
                    }
                    // Offline picks get uploadType 2 and online ones 0; an upload is attempted for
                    // both below.
                    if (NetUtil.isConnected()) {
                        picture.uploadType = 0
                    } else {
                        picture.uploadType = 2
                    }
                    picture.isUpload = false
                    pictures.add(picture)
                    val f: File
                    if (!TextUtils.isEmpty(bean.androidQToPath)) {
                        f = File(bean.androidQToPath)
                    } else {
                        f = File(bean.path)
                    }
                    choosePics.add(f)
                }
                picList.addAll(pictures)
                adapter.setList(picList as ArrayList<BlogPostPicBean>)

                //uploadImage
                if (pictures.size > 0) {
                    for (picture in pictures) {
                        uploadImage(picture, 0, this)
                    }
                }

                if (picList.size > 0) {
                    tv_delete_pic_tips.visibility = View.GONE
                } else {
                    tv_delete_pic_tips.visibility = View.GONE
                }
            }
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_TAKE_PHOTO) {
            // Compresses the system camera file and records it in choosePics only; it is not added
            // to picList or uploaded.
            if (takePhotoFile != null) {
                takePhotoFile =
                    CompressHelper.getDefault(this).compressToFile(takePhotoFile)
                choosePics.add(takePhotoFile!!)
                Log.i(
                    "图片---takePhotoFile--》",
                    takePhotoFile.toString()
                )
                if (choosePics.size > 0) {
                    tv_delete_pic_tips.visibility = View.GONE
                } else {
                    tv_delete_pic_tips.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Storage bucket and region passed to the publish factory on every upload.
     */
    private val bucket: String = "sample-prd"
    private val region: String = "cn-shanghai"
    private val mAppServerUrl: String = "https://app-server.example/"

    /**
     * Uploads one picture and records the outcome on picBean through adapter.updateStutas: 1 on
     * success, with the returned URLs and size, or 2 on any failure. position only appears in log
     * lines, and every caller passes 0.
     */
    private fun uploadImage(picBean: BlogPostPicBean, position: Int, context: Context) {
        val gif: Boolean = picBean.path.endsWith(".gif")
        Log.d(
            "UGCPublishBroker：",
            picBean.path.toString() + ""
        )

        // A new factory and publisher are built on every call.
        val ugcFactory =
            UGCPublishFactory(this, "independence_android")
        ugcFactory.vodRegion = region
        ugcFactory.setVodRecordUploadProgressEnable(true)
        ugcFactory.setBucket(bucket)
        ugcFactory.setS3Region(region)

        @SuppressLint("WrongConstant") val ugcPublish =
            ugcFactory.create(UGCPublishFactory.CSP.aws)
        ugcPublish.setListener(object :
            UGCPublishTypeDef.IImagePublishListener {
            override fun onImagePublishProgress(uploadBytes: Long, totalBytes: Long) {
                Log.d(
                    "看点上传图片：",
                    "$position:retCode-："
                )
            }

            override fun onImagePublishComplete(result: UGCPublishTypeDef.ImagePublishResult?) {

                Log.d(
                    "看点上传图片：",
                    "$position:retCode-：" + result?.retCode
                )
                // A result code of 0 is success. The first returned image gives the full URL and
                // size, and the second gives the short URL, falling back to the full URL when it
                // is empty.
                if (result != null && result.retCode == 0) {
                    // With fewer than two returned images the indexing throws, and the catch turns
                    // that into a failed status.
                    try {
                        val url: String = result.images[0].url
                        val urlShort = result.images[1].url
                        picBean.width = result.images[0].width
                        picBean.height = result.images[0].height
                        picBean.uploadUrl = url
                        if (!TextUtils.isEmpty(urlShort)) {
                            picBean.uploadShortUrl = urlShort
                        } else {
                            picBean.uploadShortUrl = url
                        }
                        // Adapter status updates from the listener are posted through
                        // postTaskSafely instead of being run in place.
                        UIUtils.postTaskSafely {
                            adapter.updateStutas(picBean, 1)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()

                        UIUtils.postTaskSafely {
                            adapter.updateStutas(picBean, 2)
                        }
                    }
                } else {
                    UIUtils.postTaskSafely {
                        adapter.updateStutas(picBean, 2)
                    }
                }

            }
        })
        ugcPublish.setAppServerUrl(mAppServerUrl)
        val imagePublishParam =
            UGCPublishTypeDef.ImagePublishParam()
        imagePublishParam.imagePath = picBean.path

        imagePublishParam.usage =
            UGCPublishTypeDef.ImagePublishParam.USAGE.Meme
        // GIFs are published at original resolution only; other images leave resolutions unset.
        if (gif) {
            imagePublishParam.resolutions = arrayOf(
                UGCPublishTypeDef.Resolution.ORIGINAL_RESOLUTION
            )
        }
        try {
            // A non-zero code from the call itself, or a ClientException, marks the picture failed
            // and shows a toast at once; otherwise the outcome arrives later in the listener.
            val publishCode = ugcPublish.publishImage(
                imagePublishParam,
                SpUtil.getAccessToken(),
                1
            )
            Log.d("看点上传图片：", "publishCode：$publishCode")
            if (publishCode != 0) {
                ToastUtil.newShow(context, "上传看点失败，请重新尝试")
                UIUtils.postTaskSafely {
                    adapter.updateStutas(picBean, 2)
                }
            }
        } catch (e: ClientException) {
            e.printStackTrace()
            ToastUtil.newShow(context, "上传看点失败，请重新尝试")
            UIUtils.postTaskSafely {
                adapter.updateStutas(
                    picBean,
                    2
                )
            }
        }
    }


    /**
     * 拖拽
     */
    private var helper: ItemTouchHelper? = null
    private var picDragHelperCallback: PostBlogPicDragHelperCallback? = null
    /**
     * Fades and shrinks the delete area, whose animation end sets it GONE, and resets the icon to
     * its normal state.
     */
    override fun onDragFinish(isInside: Boolean, pos: Int) {
        delete_area.startAnimation(getHideAnimation())
        delete_icon.setImageResource(R.drawable.ic_edit_delete)

        if (isInside) {
            if (choosePics.size - 1 > 0) {
                tv_delete_pic_tips.visibility = View.GONE
            } else {
                tv_delete_pic_tips.visibility = View.GONE
            }
        }


    }

    /**
     * Idle updates are ignored. Entering the area grows it to 1.3x and holds that size; leaving
     * scales it back from 1.3x to 1x.
     */
    override fun onDragAreaChange(isInside: Boolean, isIdle: Boolean) {
        if (isIdle) return
        if (isInside) {
            delete_icon.setImageResource(R.drawable.ic_edit_deleted)
            delete_txt.text = mContext.resources.getString(R.string.select_pic_tips1)
            delete_area.startAnimation(getDelShowAnimation())
        } else {
            delete_icon.setImageResource(R.drawable.ic_edit_delete)
            delete_area.startAnimation(getDelHideAnimation())
            delete_txt.text = mContext.resources.getString(R.string.select_pic_tips2)
        }
    }

    /**
     * Clears any running animation, then makes the area visible and fades it in.
     */
    override fun onDragStart() {
        delete_area.clearAnimation()
        delete_area.visibility = View.VISIBLE
        delete_area.startAnimation(getShowAnimation())
    }


    /**
     * A 150 ms grow from 80% to full size with a fade-in, centred on the view.
     */
    private fun getShowAnimation(): AnimationSet {
        val scaleAnimation =
            ScaleAnimation(0.8f, 1f, 0.8f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        val alphaAnimation = AlphaAnimation(0f, 1f)
        val animSet = AnimationSet(true)
        animSet.addAnimation(scaleAnimation)
        animSet.addAnimation(alphaAnimation)
        animSet.duration = 150
        return animSet
    }

    /**
     * Reverse of the show animation; its end listener sets delete_area GONE, so the area
     * disappears only after the fade.
     */
    private fun getHideAnimation(): AnimationSet {
        val scaleAnimation =
            ScaleAnimation(1f, 0.8f, 1f, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        val alphaAnimation = AlphaAnimation(1f, 0f)
        val animSet = AnimationSet(true)
        animSet.addAnimation(scaleAnimation)
        animSet.addAnimation(alphaAnimation)
        animSet.duration = 150
        animSet.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {}
            override fun onAnimationEnd(animation: Animation?) {
                delete_area.visibility = View.GONE
            }

            override fun onAnimationStart(animation: Animation?) {}
        })
        return animSet
    }

    /**
     * fillAfter keeps the 1.3x scale after the animation ends, until getDelHideAnimation scales it
     * back from 1.3x.
     */
    private fun getDelShowAnimation(): ScaleAnimation {
        val scaleAnimation =
            ScaleAnimation(1f, 1.3f, 1f, 1.3f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        scaleAnimation.fillAfter = true
        scaleAnimation.duration = 150
        return scaleAnimation
    }

    private fun getDelHideAnimation(): ScaleAnimation {
        val scaleAnimation =
            ScaleAnimation(1.3f, 1f, 1.3f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        scaleAnimation.duration = 150
        return scaleAnimation
    }

    /**
     * Set when a post succeeds; postBlog checks it before calling the presenter.
     */
    private var sendSuccess = false
    /**
     * Opens the photo viewer at the tapped index with the whole list; deletions there return as
     * REQUEST_DELETE_CHOOSE_PIC.
     */
    override fun onPicClick(v: View?, pos: Int) {
        val bundle = Bundle()
        bundle.putInt("position", pos)
        bundle.putSerializable("imgList", picList as Serializable)
        startActivityForResult(PhotoViewActivity::class.java, bundle, REQUEST_DELETE_CHOOSE_PIC)
    }

    override fun createPresenter(): PostBlogPresenter {
        return PostBlogPresenter()
    }

    /**
     * On success, the draft is cleared so the next visit offers no restore, a refresh event is
     * posted, and the activity finishes with RESULT_OK.
     */
    override fun onPostBlog(data: Any?) {
        ListDataSave.setObject(
            mContext,
            "blog",
            AddOrUpdateInvitation()
        )
        dismissLoadingDialog()
        sendSuccess = true
        val dialog = QMUITipDialog.Builder(mContext)
            .setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
            .setTipWord(mContext.resources.getString(R.string.post_blog_send))
            .create()
        if (!(isFinishing and isDestroyed)) {
            dialog.show()
        }
        EventBus.getDefault().post(EventBlogRefresh())
        dialog.dismiss()
        setResult(RESULT_OK)
        finish()
    }

    override fun showLoading() {
        showLoadingDialog()
    }

    override fun dismissLoading() {
        dismissLoadingDialog()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_post_blog
    }
}
