/*
 * Lets the user write and publish an article made of a title, a source, a short summary, a
 * rich-text body in article_editor, an optional cover picture, up to three tags and a visibility
 * code. A draft is kept in ListDataSave under the key "article". initView offers to restore a
 * non-empty draft, saveLastArticle writes one on leaving, and a successful post replaces it with a
 * blank object. Cover state lives in spBean, whose uploadType is set to 0 when an upload starts, 1
 * on success and 2 on failure. updateHeadType turns that state into progress, retry and delete
 * views, and posting checks it before sending. Body pictures come from the camera or album, are
 * uploaded, and are inserted into the editor as image URLs.
 */
package com.valsalio.didi.main.opinion

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.EditText
import android.widget.TextView

import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.main.im.media.TakePhotoActivity
import com.valsalio.didi.main.opinion.adapter.HotTagAdapter
import com.valsalio.didi.model.AddOrUpdateInvitation
import com.valsalio.didi.model.BlogPostPicBean
import com.valsalio.didi.model.EventBusBean
import com.valsalio.didi.model.HotTag
import com.valsalio.didi.model.UploadMedia
import com.valsalio.didi.permission.UsesPermission
import com.valsalio.didi.utils.AppGoSettingUtil
import com.valsalio.didi.utils.DialogUtil
import com.valsalio.didi.utils.GlideUtils
import com.valsalio.didi.utils.ListDataSave
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.utils.ToastUtil
import com.valsalio.didi.utils.UIUtils
import com.valsalio.didi.view.MyListDialog
import com.valsalio.didi.view.SpaceItemDecoration
import com.lqr.imagepicker.ImagePicker
import com.lqr.imagepicker.bean.ImageItem
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.permissions.RxPermissions
import com.nanchen.compresshelper.CompressHelper
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import com.wl.vod.UGCPublishFactory
import com.wl.vod.UGCPublishTypeDef
import com.wl.vod.common.ClientException

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_post_article.*

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.greenrobot.eventbus.EventBus

/**
 * One instance holds all compose state in its fields: selected tags, visibility code, cover bean
 * and body image files. Each handler below reads and mutates these fields directly.
 */
class PostArticleActivity : BaseActivity(),View.OnClickListener{
    override fun getLayoutResId(): Int {
        return R.layout.activity_post_article
    }

    override fun initView() {
        initToolbar(false,R.string.post_article,backIconRes())
        // The right toolbar icon is the post button; its click handler is set further down.
        iv_title_right.visibility = View.VISIBLE
        iv_title_right.setImageResource(R.mipmap.icon_post)
        article_editor.setPlaceholder(resources.getString(R.string.hint_article_editor))
        article_editor.setEditorHeight(250)
        article_editor.setEditorFontSize(14)
        // Resolves a theme attribute to a colour so the editor follows the light or dark theme. It
        // falls back to main_theme_color when the attribute is missing, and recycles the
        // TypedArray inside also before the colour is returned.
        article_editor.setBackgroundColor(theme.obtainStyledAttributes(intArrayOf(R.attr.custom_151E33_FEFFFE)).let { a -> a.getColor(0,resources.getColor(R.color.main_theme_color)).also { a.recycle() } })
        article_editor.setEditorFontColor(theme.obtainStyledAttributes(intArrayOf(R.attr.custom_white_1A1A1A)).let { a -> a.getColor(0,resources.getColor(R.color.white)).also { a.recycle() } })
        article_editor.setPadding(15, 15, 15, 15)
        article_editor.setInputEnabled(true)

        et_article_content.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                // Shows the live length of the summary against 500, e.g. twelve characters gives
                // "12/500"; this watcher only displays the count and does not cut input.
                tv_article_content_num.text = "${s?.length}/500"
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        // A null result means nothing has been stored under "article" yet, so tags are loaded with
        // nothing to restore.
        val tempArticle = ListDataSave.getObject(this,"article") as AddOrUpdateInvitation?
        if(tempArticle != null){
            // The draft counts as empty when every text field is blank, no tags or pictures are
            // kept, and permission and source are blank or equal to their defaults. Those defaults
            // are "6009-001", the same initial value as permissionCode, and the post_article_nomal
            // string. An empty draft skips the restore prompt.
            if( TextUtils.isEmpty(tempArticle.title) && TextUtils.isEmpty(tempArticle.content)
                && (TextUtils.isEmpty(tempArticle.limitsOfAuthority) || tempArticle.limitsOfAuthority == "6009-001")
                && (TextUtils.isEmpty(tempArticle.invitationSource) || tempArticle.invitationSource == getResourcesString(R.string.post_article_nomal))
                && TextUtils.isEmpty(tempArticle.invitationLabelIds) && TextUtils.isEmpty(tempArticle.invitationLabelNames)
                && tempArticle.picList.size <= 0
                && TextUtils.isEmpty(tempArticle.articleContent) ) {
                getPostTag()
            } else {
                // Confirm restores the draft into the views and then loads tags. Cancel first
                // overwrites the stored draft with a blank object, so getPostTag finds no stored
                // label ids and preselects nothing.
                DialogUtil.showDialog(this,getString(R.string.warm_prompt),getString(R.string.set_last_time_article),true,getString(R.string.make_contact_delete),getString(R.string.sure),false,object : DialogUtil.OnBtnListener{
                    override fun onBtnConfirm(obj: Any?) {
                        setLastArticle()
                        getPostTag()
                    }
                    override fun onBtnCancel(obj: Any?) {
                        ListDataSave.setObject(mContext,"article", AddOrUpdateInvitation())
                        getPostTag()
                    }
                })
            }
        } else {
            getPostTag()
        }

        // Leaving through the toolbar arrow saves the current input as the draft before closing.
        toolbar?.setNavigationOnClickListener {
            saveLastArticle()
            finish()
        }

        // Removing the cover is refused only while an upload is running, meaning a path is set and
        // uploadType is 0. Clearing path also makes a late upload completion for the old path be
        // ignored by uploadHeadImage's listener.
        iv_delete_article_icon.setOnClickListener {
            if(!(spBean !=null && !TextUtils.isEmpty(spBean.path) && spBean.uploadType == 0) ){
                spBean.path = ""
                spBean.uploadUrl = ""
                iv_article_icon.setImageResource(R.mipmap.ic_article_icon)
                iv_delete_article_icon.visibility = View.GONE
            }else{
                ToastUtil.showToast(getResourcesString(R.string.pic_send_await_hint))
            }
        }


        // A failed cover upload (uploadType 2) needs confirmation before posting. postAtricle then
        // sends an empty cover URL, because only uploadType 1 supplies one.
        iv_title_right.setOnClickListener {
            //校验发布的这张图片上传是否成功
            if(spBean !=null && !TextUtils.isEmpty(spBean.path) && spBean.uploadType == 2) {
                DialogUtil.showDialog(this,getString(R.string.warm_prompt),getString(R.string.update_errorpic_hite),true,getString(R.string.cancel),getString(R.string.sure),false,object : DialogUtil.OnBtnListener{
                    override fun onBtnConfirm(obj: Any?) {
                        postAtricle()
                    }
                    override fun onBtnCancel(obj: Any?) {
                    }
                })
            } else{
                postAtricle()
            }
        }

        // These views share the onClick dispatcher below.
        iv_article_look.setOnClickListener(this)
        iv_article_textsize.setOnClickListener(this)
        iv_article_align.setOnClickListener(this)
        iv_article_link.setOnClickListener(this)
        iv_article_img.setOnClickListener(this)
        iv_article_icon.setOnClickListener(this)
        ll_post_permission.setOnClickListener(this)
        ll_post_permission_01.setOnClickListener(this)
        ll_post_permission_02.setOnClickListener(this)
        ll_article_tag.setOnClickListener(this)
        img_edit.setOnClickListener(this)
    }

    override fun initData() {
        super.initData()
        // Both choosers list headPhotoItem, so index 0 is the camera and 1 the album. The first
        // chooser feeds the article body and the second the cover.
        addArticlePic = MyListDialog(this, headPhotoItem) {
            when (it) {
                0 -> toCamera()
                1 -> toAlbum()
            }
        }
        addArticleHeadPic = MyListDialog(this, headPhotoItem) {
            when (it) {
                0 -> toCamera2()
                1 -> toAlbum2()
            }
        }
    }

    override fun onBackPressed() {
        // saveLastArticle runs after the base handling but still reads the views, which stay
        // readable until the activity is actually destroyed.
        super.onBackPressed()
        saveLastArticle()
    }

    // Opens the in-app camera for a picture inside the article body
    private fun toCamera1() {
        val intent = Intent(this, TakePhotoActivity::class.java)
        // The camera result comes back to onActivityResult under REQUEST_ARTICLE_PIC, where the
        // "path" and "take_photo" extras are read.
        intent.putExtra("mode", 257)
        startActivityForResult(intent, REQUEST_ARTICLE_PIC)
    }

    private fun toCamera() {
        // The camera opens only through onTrue; onFalse just defers to the base class handling for
        // refused permissions.
        object : UsesPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA) {
            override fun onTrue(lowerPermissions: ArrayList<String>) {
                super.onTrue(lowerPermissions)
                toCamera1()
            }

            override fun onFalse(rejectFinalPermissions: ArrayList<String>, rejectPermissions: ArrayList<String>, invalidPermissions: ArrayList<String>) {
                super.onFalse(rejectFinalPermissions, rejectPermissions, invalidPermissions)
            }
        }
    }

    private fun toAlbum() {
        // The number of pickable images is one minus the files already held. The body-image click
        // clears addPics first, so this is normally 1 - 0 = 1.
        val maxNum = 1 - addPics.size
        ImagePicker.picker().showCamera(false).enableMultiMode(maxNum).buildPickIntent(
            this).let {
            startActivityForResult(it, REQUEST_ARTICLE_CHOOSE_PIC)
        }
    }

    // Opens the in-app camera for the article cover picture
    private fun toCamera22() {
        val intent = Intent(this, TakePhotoActivity::class.java)
        intent.putExtra("mode", 257)
        // Same camera screen as toCamera1, but the result is routed to the cover branch of
        // onActivityResult.
        startActivityForResult(intent, REQUEST_ARTICLE_HEAD_PIC)
    }

    private fun toCamera2() {
        object : UsesPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA) {
            override fun onTrue(lowerPermissions: ArrayList<String>) {
                super.onTrue(lowerPermissions)
                toCamera22()
            }

            override fun onFalse(rejectFinalPermissions: ArrayList<String>, rejectPermissions: ArrayList<String>, invalidPermissions: ArrayList<String>) {
                super.onFalse(rejectFinalPermissions, rejectPermissions, invalidPermissions)
            }
        }
    }
    private fun toAlbum2() {
        // The cover is always a single image.
        val maxNum = 1
        ImagePicker.picker().showCamera(false).enableMultiMode(maxNum).buildPickIntent(
            this).let {
            startActivityForResult(it, REQUEST_ARTICLE_HEAD_CHOOSE_PIC)
        }
    }

    /**
     * 文章上传图片的选择框
     */
    private fun addArticlePicDialog() {
        // A single permission is requested, so one result arrives. If granted, the body-image
        // chooser opens; if refused, the app's system settings page opens instead.
        RxPermissions(this).requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .subscribe {
                if (it.granted) {
                    addArticlePic?.show()
                } else {
                    AppGoSettingUtil.toSelfSetting(this)
                }
            }
    }

    private fun addArticleHeadPicDialog() {
        // Same permission flow as addArticlePicDialog, but it opens the cover chooser.
        RxPermissions(this).requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .subscribe {
                if (it.granted) {
                    addArticleHeadPic?.show()
                } else {
                    AppGoSettingUtil.toSelfSetting(this)
                }
            }
    }
    /**
     * 保存最后一次填写的信息
     */
    private fun saveLastArticle(){
        // Reads the three text fields trimmed, so whitespace-only input is saved as empty and the
        // draft may later count as empty.
        var title = et_article_title.text.toString().trim()
        var from = et_article_from.text.toString().trim()
        var content = et_article_content.text.toString().trim()

        labelBuilder = StringBuilder()
        nameBuilder = StringBuilder()
        // Joins tag ids and names with commas and skips the separator after the last tag, e.g. ids
        // "3" and "7" give "3,7". No tags give empty strings.
        selectTags?.forEachIndexed { index, tag ->
            labelBuilder.append(tag.id)
            nameBuilder.append(tag.labelContent)
            if (index == selectTags.size - 1) {
                return@forEachIndexed
            }
            labelBuilder.append(",")
            nameBuilder.append(",")
        }

        // saveBean is one object reused for the whole activity; each call overwrites its fields
        // before it is stored.
        saveBean?.title = title
        saveBean?.invitationSource = from
        saveBean?.content = content
        saveBean?.limitsOfAuthority = permissionCode
        saveBean?.invitationLabelIds = labelBuilder.toString()
        saveBean?.invitationLabelNames = nameBuilder.toString()

        // The cover is only kept in the draft once its upload finished with a URL, so a running or
        // failed upload is not restored later.
        if(spBean !=null && !TextUtils.isEmpty(spBean.uploadUrl) && spBean.uploadType == 1){
            saveBean.picList.add(spBean)
        }
        saveBean?.articleContent = article_editor.html

        // Writes under the same "article" key that initView, setLastArticle and getPostTag read,
        // and that a successful post clears.
        ListDataSave.setObject(this,"article", saveBean)
    }
    /**
     * Toggle flags for the expandable visibility panel and tag list; each click flips the matching
     * one.
     */
    var postPermissionViewOpen = false
    var selectTagOpen = false
    /**
     * Request codes that onActivityResult uses to decide which picker or camera result it is
     * handling.
     */
    val REQUEST_ARTICLE_PIC = 1
    val REQUEST_ARTICLE_CHOOSE_PIC = 2
    /**
     * Its result carries a display name in "post_permission" and a code in "post_permission_code".
     */
    val REQUEST_POST_PERMISSION = 4
    val REQUEST_ARTICLE_HEAD_PIC = 5
    val REQUEST_ARTICLE_HEAD_CHOOSE_PIC = 6
    private var addArticlePic: MyListDialog? = null
    private var addArticleHeadPic: MyListDialog? = null
    /**
     * Compressed copy of the last in-app body photo, also appended to addPics.
     */
    private var takePhotoFile: File? = null
    /**
     * Tags chosen in the list, or preselected from the draft. The tag click listener refuses a
     * fourth selection.
     */
    private var selectTags = mutableListOf<HotTag>()
    private lateinit var hotTagAdapter: HotTagAdapter
    private var labelBuilder = StringBuilder()
    private var nameBuilder = StringBuilder()
    /**
     * Visibility code sent with the post. The two panel rows switch it between "6009-001" and
     * "6009-002", and the post falls back to "6009-001" if it is null.
     */
    var permissionCode : String? = "6009-001"
    val saveBean = AddOrUpdateInvitation()
    /**
     * Item order fixes the chooser indexes: 0 is photograph and 1 is select from album.
     */
    private var headPhotoItem : Array<Int> = arrayOf(R.string.photograph,R.string.select_from_album)
    private var selectFrontList: List<LocalMedia> = ArrayList()
    private var selectReverseList: List<LocalMedia> = ArrayList()
    /**
     * Cover picture state: local path, uploaded full and short URLs, and uploadType 0, 1 or 2 as
     * set by the upload code.
     */
    private var spBean: BlogPostPicBean = BlogPostPicBean()
    /**
     * Compressed body image files gathered for the current pick; the body-image click empties it.
     */
    private var addPics: ArrayList<File> = ArrayList()
    /**
     * Passed to both image publishers through setAppServerUrl.
     */
    private val mAppServerUrl = "https://appserver.example/"

    /**
     * 设置上次留下的信息
     */
    private fun setLastArticle(){
        // Casts without a null check; this is only reached from the restore dialog, after initView
        // found a non-null draft.
        val lastArticle = ListDataSave.getObject(this,"article") as AddOrUpdateInvitation
        et_article_title.setText( lastArticle.title)
        et_article_from.setText(lastArticle.invitationSource)
        et_article_content.setText(lastArticle.content)
        article_editor.html = lastArticle.articleContent
        permissionCode = lastArticle.limitsOfAuthority
        val labelIds = lastArticle.invitationLabelIds
        val arrayIds = labelIds.split(",")
        val labelNames = lastArticle.invitationLabelNames
        val arrayNames = labelNames.split(",")

        // Only "6009-001" shows the public label; every other stored value, including null or
        // empty, shows the subscription label.
        if(permissionCode=="6009-001") {
            tv_post_permission.text = getResourcesString(R.string.type_public)
        }else{
            tv_post_permission.text = getResourcesString(R.string.subscription)
        }
        Log.d("文章上传图片：", "picList.size：" + lastArticle.picList.size)
        // Only the first stored picture is used. It becomes spBean with its stored upload URL, so
        // a restored cover is sent with the next post without being uploaded again.
        if (lastArticle.picList != null && lastArticle.picList.size > 0) {
            Log.d("文章上传图片：", "picList.path：" + lastArticle.picList.get(0).path)
            GlideUtils.load(iv_article_icon, lastArticle.picList.get(0).path)
            spBean = lastArticle.picList.get(0)
            iv_delete_article_icon.visibility = View.VISIBLE
        }

    }

    /**
     *  发布文章
     */
    private fun postAtricle() {
        // Checks run in order: title, source, summary, rich body, then a running cover upload. The
        // first failure shows its toast and stops, so nothing is sent.
        val title = et_article_title.text.toString().trim()
        val from = et_article_from.text.toString().trim()
        val content = et_article_content.text.toString().trim()

        when {
            TextUtils.isEmpty(title) -> ToastUtil.showToast(getResourcesString(R.string.post_article_tips_title))
            TextUtils.isEmpty(from) -> ToastUtil.showToast(getResourcesString(R.string.post_article_tips_from))
            TextUtils.isEmpty(content) -> ToastUtil.showToast(getResourcesString(R.string.post_article_tips_content))
           TextUtils.isEmpty(article_editor.html) -> ToastUtil.showToast(getResourcesString(R.string.post_article_tips_content_richedit))
            spBean!=null && !TextUtils.isEmpty(spBean.path) && spBean.uploadType == 0 -> ToastUtil.showToast(getResourcesString(R.string.pic_send_await_hint))
            else ->  if (!TextUtils.isEmpty(content)) {
                labelBuilder = StringBuilder()
                nameBuilder = StringBuilder()
                // Rebuilds the comma-joined tag ids and names the same way saveLastArticle does.
                selectTags?.forEachIndexed { index, tag ->
                    labelBuilder.append(tag.id)
                    nameBuilder.append(tag.labelContent)
                    if (index == selectTags.size - 1) {
                        return@forEachIndexed
                    }
                    labelBuilder.append(",")
                    nameBuilder.append(",")
                }
                val fromBody = RequestBody.create(MultipartBody.FORM, from)
                val contentBody = RequestBody.create(MultipartBody.FORM, content)
                // Every field goes as a form part. The type, origin and author parts are fixed
                // here or taken from SpUtil, not from user input.
                val typeBody = RequestBody.create(MultipartBody.FORM, "1")
                val titleBody = RequestBody.create(MultipartBody.FORM, title)

                val articleContent = RequestBody.create(MultipartBody.FORM, article_editor.html.toString())
                val originBody = RequestBody.create(MultipartBody.FORM, "6013-0001")
                val authorBody = RequestBody.create(MultipartBody.FORM, SpUtil.getUserId())
                val permissionBody = RequestBody.create(MultipartBody.FORM, permissionCode?:"6009-001")
                val labelIdsBody = RequestBody.create(MultipartBody.FORM, labelBuilder.toString())
                val labelNamesBody = RequestBody.create(MultipartBody.FORM, nameBuilder.toString())
                // The cover URL is sent only when the upload finished (uploadType 1); otherwise
                // the part is an empty string.
                val articleImgBody = RequestBody.create(MultipartBody.FORM, if(spBean !=null && !TextUtils.isEmpty(spBean.uploadUrl) && spBean.uploadType == 1) spBean.uploadUrl else "")
                Log.d("文章上传图片：","articleImg：" + articleImgBody.toString())

                // The loading dialog is dismissed in onSuccess below; other outcomes are left to
                // BaseObserver.
                showLoadingDialog()
                val postArticleCall = RetrofitClient.get().retrofit.create(
                    ApiService::class.java)
                    .postArticleNew(typeBody,titleBody,fromBody,articleContent,contentBody,originBody,authorBody,articleImgBody,
                        permissionBody,labelIdsBody,labelNamesBody)
                postArticleCall.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(object :
                    BaseObserver<Any>(){
                    override fun onSuccess(data: Any?) {
                        // A blank object replaces the stored draft, so the next visit shows no
                        // restore prompt. The EventBus event and RESULT_OK are emitted before the
                        // screen closes.
                        ListDataSave.setObject(mContext,"article", AddOrUpdateInvitation())
                        EventBus.getDefault().post(EventBusBean(109))
                        ToastUtil.showToast(getResourcesString(R.string.post_blog_send))
                        dismissLoadingDialog()
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                })

            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_article_look -> {
            }
            R.id.iv_article_textsize -> {
                showTextSize()
            }
            R.id.iv_article_align -> {
                showAlign()
            }
            R.id.iv_article_link -> {
                showAddLink()
            }
            R.id.iv_article_img -> {
                // Emptying addPics resets the album limit in toAlbum to one image.
                addPics.clear()
                article_editor.focusEditor()
                addArticlePicDialog()
            }
            R.id.iv_article_icon -> {
                addArticleHeadPicDialog()
            }
            R.id.ll_article_tag -> {
                // SpUtil.getTheme() being true selects the white arrow icons; the arrow shows down
                // while the list is open and right while closed.
                val isNight = SpUtil.getTheme()
                if (selectTagOpen){
                    tag_list.visibility = View.GONE
                    iv_article_tag.setImageResource(if(!isNight) R.mipmap.ic_arrow_right else R.mipmap.ic_arrow_right_white)
                } else {
                    tag_list.visibility = View.VISIBLE
                    iv_article_tag.setImageResource(if(!isNight) R.mipmap.ic_arrow_down else R.mipmap.ic_arrow_down_white)
                }
                // Flipping after the branch keeps the flag matching what is now shown.
                selectTagOpen = !selectTagOpen
            }
            // Opens or closes the two visibility rows and their container together.
            R.id.ll_post_permission->{
                val isNight = SpUtil.getTheme()
                if (postPermissionViewOpen){
                    ll_post_permission_01.visibility = View.GONE
                    ll_post_permission_02.visibility = View.GONE
                    rl_post_permission.visibility = View.GONE
                    iv_post_permission.setImageResource(if(!isNight) R.mipmap.ic_arrow_right else R.mipmap.ic_arrow_right_white)
                } else {
                    ll_post_permission_01.visibility = View.VISIBLE
                    ll_post_permission_02.visibility = View.VISIBLE
                    rl_post_permission.visibility = View.VISIBLE
                    iv_post_permission.setImageResource(if(!isNight) R.mipmap.ic_arrow_down else R.mipmap.ic_arrow_down_white)
                }
                postPermissionViewOpen = !postPermissionViewOpen
            }
            R.id.ll_post_permission_01 -> {
                iv_post_permission_01.visibility = View.VISIBLE
                // INVISIBLE hides the other row's marker but keeps its space, so the rows do not
                // shift.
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
           R.id.img_edit -> {
                // Retry is only possible after a failed cover upload. It returns to the uploading
                // state and sends the same local path again.
                if (spBean != null && !TextUtils.isEmpty(spBean.path) && spBean.uploadType == 2) {
                    spBean.uploadType = 0
                    updateHeadType(spBean)
                    uploadHeadImage(spBean,this)
                }
            }
        }
    }

    /**
     * Fetches the tag list. When it is non-empty, tags whose id appears in the stored draft are
     * marked and added to selectTags, and the list adapter is then built.
     */
    private fun getPostTag() {
        val tagsCall = RetrofitClient.get().retrofit.create(
            ApiService::class.java)
            .getPostTags()
        tagsCall.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(object :BaseObserver<List<HotTag>>(){
            override fun onSuccess(data: List<HotTag>?) {
                if(data!=null && data.isNotEmpty()){
                    val tempArticle = ListDataSave.getObject(mContext,"article") as AddOrUpdateInvitation?
                    if(tempArticle != null && !TextUtils.isEmpty(tempArticle.invitationLabelIds)){
                        // Both branches match ids exactly, e.g. stored "3,7" marks the tags with
                        // id "3" and "7", while stored "3" marks only tag "3".
                        if(tempArticle.invitationLabelIds.contains(",")){
                            val labelIds :String = tempArticle.invitationLabelIds
                            val arrayIds : List<String> = labelIds.split(",")
                            (0 until data.size).forEach {
                                for (id in arrayIds) {
                                    if(data[it].id == id){
                                        data[it].isSelected = true
                                        selectTags.add(data[it])
                                    }
                                }
                            }
                        }else{
                            val labelId :String = tempArticle.invitationLabelIds
                            (0 until data.size).forEach {
                                if(data[it].id == labelId){
                                    data[it].isSelected = true
                                    selectTags.add(data[it])
                                }
                            }
                        }
                    }
                    // The adapter is only created when the server returned tags, so with an empty
                    // list the tag panel stays without an adapter.
                    hotTagAdapter = HotTagAdapter(data as MutableList<HotTag>)
                    tag_list.addItemDecoration(SpaceItemDecoration(QMUIDisplayHelper.dp2px(mContext,10)))
                    tag_list.adapter = hotTagAdapter
                    // A tap deselects a selected tag. Otherwise it selects the tag unless three
                    // are already chosen, in which case the tap is ignored. The view flag, the
                    // model flag and selectTags are kept in step, then the list is redrawn.
                    hotTagAdapter.setOnItemChildClickListener { adapter, view, position ->
                        val tag = hotTagAdapter.getItem(position) as HotTag
                        if (view != null && view.isSelected) {
                            view.isSelected = false
                            selectTags.remove(tag)
                            tag.isSelected = false
                            hotTagAdapter.notifyDataSetChanged()
                        } else {
                            if (selectTags.size == 3) {
                                return@setOnItemChildClickListener
                            }
                            view?.isSelected = true
                            tag.isSelected = true
                            selectTags.add(tag)
                            hotTagAdapter.notifyDataSetChanged()
                        }
                    }
                }
            }
        })
    }

    private fun showAddLink(){
        val dialog = Dialog(mContext,R.style.DialogTheme)
        val dialogUpdateUi = View.inflate(mContext, R.layout.dialog_add_link,null)
        val mEdit = dialogUpdateUi.findViewById<EditText>(R.id.et_add_link)
        val mEdit2 = dialogUpdateUi.findViewById<EditText>(R.id.et_add_link_name)
        val mCancel = dialogUpdateUi.findViewById<TextView>(R.id.tv_cancel)
        val mCommit = dialogUpdateUi.findViewById<TextView>(R.id.tv_commit)
        dialog.setContentView(dialogUpdateUi)
        val window: Window = dialog.window!!
        window.setGravity(Gravity.CENTER)
        // -1 and -2 are the platform MATCH_PARENT and WRAP_CONTENT values, giving a full-width
        // dialog of natural height.
        window.setLayout(-1, -2)
        dialog.show()

        mCancel.setOnClickListener {
            dialog.dismiss()
        }

        mCommit.setOnClickListener {
            val edit = mEdit.text.toString()
            val edit2 = mEdit2.text.toString()
            // A link is accepted only when it is non-empty and contains "http"; a blank link name
            // makes the URL its own visible text.
            if(TextUtils.isEmpty(edit) || !edit.contains("http")){
                ToastUtil.showToast(getResourcesString(R.string.post_article_add_link_tips))
            }else{
                if(TextUtils.isEmpty(edit2)){
                    article_editor.insertLink(edit,edit)
                }else{
                    article_editor.insertLink(edit,edit2)
                }
                dialog.dismiss()
            }
        }



    }

    private fun showTextSize(){
        val dialog = QMUIBottomSheet.BottomListSheetBuilder(mContext)
        dialog.setGravityCenter(true).setTitle("").setAllowDrag(false).setNeedRightMark(false)
            .setOnSheetItemClickListener { dialog, itemView, position, tag ->
                dialog.dismiss()
                // Position 0 applies heading 1, position 1 heading 3, and position 2 returns to
                // the plain 14 size that initView sets.
                when(position){
                    0-> article_editor.setHeading(1)
                    1-> article_editor.setHeading(3)
                    2-> article_editor.setEditorFontSize(14)
                }
            }.addItem(getResourcesString(R.string.post_article_title_1))
            .addItem(getResourcesString(R.string.post_article_title_2))
            .addItem(getResourcesString(R.string.post_article_title_3))
            .build().show()
    }



    private fun showAlign(){
        val dialog = QMUIBottomSheet.BottomListSheetBuilder(mContext)
        dialog.setGravityCenter(true).setTitle("").setAllowDrag(false).setNeedRightMark(false)
            .setOnSheetItemClickListener { dialog, itemView, position, tag ->
               when(position){
                   0->  article_editor.setAlignLeft()
                   1->  article_editor.setAlignRight()
                   2->  article_editor.setAlignCenter()
               }
                dialog.dismiss()
            }.addItem(getResourcesString(R.string.post_article_algin_1))
            .addItem(getResourcesString(R.string.post_article_algin_2))
            .addItem(getResourcesString(R.string.post_article_algin_3))
            .build().show()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled results, or results without an Intent, are ignored for every request code.
        if (resultCode == Activity.RESULT_OK && null != data) {

            if (requestCode == REQUEST_POST_PERMISSION) {
                val permission = data.getStringExtra("post_permission")
                permissionCode = data.getStringExtra("post_permission_code")
                tv_post_permission.text = permission
            } else if (requestCode == REQUEST_ARTICLE_HEAD_CHOOSE_PIC) {
                val imageItemList =
                    data.getSerializableExtra("extra_result_items") as ArrayList<ImageItem>
                // The loop leaves the last item's path in spBean; the cover picker allows one
                // image, so there is normally a single item.
                imageItemList?.forEach {
                    val file = File(it.path)
                    spBean.path = it.path
                    spBean.uploadType = 0
                }
                if (spBean!=null && !TextUtils.isEmpty(spBean.path)) {
                    // uploadType was set to 0 above, so this shows the progress overlay; the local
                    // file is previewed before the upload starts.
                    updateHeadType(spBean)
                    GlideUtils.load(iv_article_icon,spBean.path)
                    uploadHeadImage(spBean,this)
                }
            }  else if (requestCode == REQUEST_ARTICLE_HEAD_PIC) {
                val path = data.getStringExtra("path")
                if(TextUtils.isEmpty(path)){
                    return
                }
                val file = File(path)
                // The cover is only taken when "take_photo" is true, which is also the default
                // when the extra is absent.
                val takePhoto = data.getBooleanExtra("take_photo", true)
                if (takePhoto) {
                    spBean.uploadType = 0
                    spBean.path = path
                    updateHeadType(spBean)
                    GlideUtils.load(iv_article_icon,path)
                    uploadHeadImage(spBean,this)
                }
            } else if (requestCode == REQUEST_ARTICLE_CHOOSE_PIC) {
                // The loading dialog stays up until uploadContentImage's completion or error path
                // dismisses it.
                showLoadingDialog()
                val imageItemList =
                    data.getSerializableExtra("extra_result_items") as ArrayList<ImageItem>
                imageItemList?.forEach {
                    val file = File(it.path)
                    val compressFile = CompressHelper.getDefault(this).compressToFile(file)
                    addPics.add(compressFile)
                }
                // Only the first compressed file's path is handed to the uploader.
                val oldPath = addPics[0].path
                uploadContentImage(oldPath,this)
            } else if (requestCode == REQUEST_ARTICLE_PIC) {
                val path = data.getStringExtra("path") ?: ""
                if(TextUtils.isEmpty(path)){
                    return
                }
                val file = File(path)
                val takePhoto = data.getBooleanExtra("take_photo", true)
                if (takePhoto) {
                    showLoadingDialog()
                    // Keeps a compressed copy in takePhotoFile and addPics, then starts the upload
                    // for the photo path returned by the camera.
                    val compressFile = CompressHelper.getDefault(this).compressToFile(File(path))
                    takePhotoFile = compressFile
                    addPics.add(takePhotoFile!!)
                    uploadContentImage(path,this)
                }

            }
        }
    }


    /**
     * Maps the cover state to views: 0 shows progress, 1 hides it and shows delete, and 2 shows
     * the retry button. Other values change nothing, and states 0 and 2 leave the delete icon as
     * it was.
     */
    private fun updateHeadType(picBean:BlogPostPicBean) {
        when (picBean.uploadType) {
            0 -> {
                progress_bg.visibility = View.VISIBLE
                progress_item.visibility = View.VISIBLE
                img_edit.visibility = View.GONE
            }
            1 -> {
                progress_bg.visibility = View.GONE
                progress_item.visibility = View.GONE
                img_edit.visibility = View.GONE
                iv_delete_article_icon.visibility = View.VISIBLE
            }
            2 -> {
                progress_bg.visibility = View.GONE
                progress_item.visibility = View.GONE
                img_edit.visibility = View.VISIBLE
            }
        }

    }

    private fun addPicImg(file: File) {
        val requestBody = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("fileFlag", "true")
            .addFormDataPart("file", file.name,
                RequestBody.create(MediaType.parse("image/*"), file))
            .build()
        RetrofitClient.get().retrofit.create(ApiService::class.java)
            .uploadImPhoto(requestBody)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object :BaseObserver<MutableList<UploadMedia>>(){
            override fun onSuccess(data: MutableList<UploadMedia>?) {
                if (null != data && data.isNotEmpty()) {
                    dismissLoadingDialog()
                    val fileUrl = data[0].fileUrl
                    // The alt argument carries an embedded quote followed by a style attribute, to
                    // limit the inserted image to the editor width.
                    article_editor.insertImage(fileUrl,"DiDi\" style=\"max-width:100%")
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                dismissLoadingDialog()
                ToastUtil.showToast(getResourcesString(R.string.mine_load_fail))
            }
        })

    }

    /**
     * uploadPath is captured so the completion can tell whether spBean still refers to this
     * picture. Choosing another cover or deleting this one changes spBean.path, and the old result
     * is dropped.
     */
    private fun uploadHeadImage(picBean: BlogPostPicBean, context: Context) {
        val uploadPath = picBean.path
        val factory = UGCPublishFactory(this,"independence_android")
        factory.vodRegion = "cn-shanghai"
        factory.isVodRecordUploadProgressEnable = true
        factory.setBucket("didisit")
        factory.setS3Region("ap-northeast-1")
        // Both upload methods configure the factory identically and create the publisher for the
        // same storage provider.
        val imagePublish = factory.create(UGCPublishFactory.CSP.aws)

        imagePublish.setListener( object : UGCPublishTypeDef.IImagePublishListener{
            override fun onImagePublishProgress(uploadBytes: Long, totalBytes: Long) {}

            override fun onImagePublishComplete(imageResult: UGCPublishTypeDef.ImagePublishResult?) {
                // A result for a cover that has since been replaced or removed is ignored.
                if (spBean.path != uploadPath) return
                // Success needs retCode 0 and at least two result images. The second is the short
                // URL and the full URL stands in when it is empty. With fewer than two images the
                // index throws, and the catch marks the upload as failed.
                if (imageResult != null && imageResult.retCode == 0) {
                    try {
                        val tempPath = imageResult.images[0].url
                        val tempShortPath2 = imageResult.images[1].url
                        Log.d("文章上传图片：","成功::tempPath-："+tempPath)
                        Log.d("文章上传图片：","成功::tempShortPath-："+tempShortPath2)
                        //成功后的流程：
                        spBean.uploadUrl = tempPath
                        if(!TextUtils.isEmpty(tempShortPath2)){
                            spBean.uploadShortUrl = tempShortPath2
                        }else{
                            spBean.uploadShortUrl = tempPath
                        }
                        spBean.uploadType = 1

                        // spBean fields are set in the callback itself, while view changes are
                        // posted through UIUtils.postTaskSafely.
                        UIUtils.postTaskSafely {
                            updateHeadType(spBean)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        spBean.uploadType = 2
                        UIUtils.postTaskSafely {
                            updateHeadType(spBean)
                        }
                    }

                } else {
                    spBean.uploadType = 2
                    UIUtils.postTaskSafely {
                        updateHeadType(spBean)
                    }
                }
            }
        })

        imagePublish.setAppServerUrl(mAppServerUrl)
        val param = UGCPublishTypeDef.ImagePublishParam()
        param.imagePath = picBean.path
        param.usage = UGCPublishTypeDef.ImagePublishParam.USAGE.Figure
        try {
            val ret = imagePublish.publishImage(param, SpUtil.getAccessToken())
            // A non-zero return or a ClientException marks the cover as failed at once, without
            // waiting for the listener.
            if(ret!=0){
                spBean.uploadType = 2
                UIUtils.postTaskSafely {
                    updateHeadType(spBean)
                }
            }
        } catch (e: ClientException) {
            e.printStackTrace()
            spBean.uploadType = 2
            UIUtils.postTaskSafely {
                updateHeadType(spBean)
            }
        }
    }

    /**
     * Uploads one body picture and inserts only the first result URL into the editor. Every
     * outcome dismisses the loading dialog opened by onActivityResult.
     */
    private fun uploadContentImage(picPath : String, context: Context) {
        val factory = UGCPublishFactory(this,"independence_android")
        factory.vodRegion = "cn-shanghai"
        factory.isVodRecordUploadProgressEnable = true
        factory.setBucket("didisit")
        factory.setS3Region("ap-northeast-1")
        val imagePublish = factory.create(UGCPublishFactory.CSP.aws)

        imagePublish.setListener( object : UGCPublishTypeDef.IImagePublishListener{
            override fun onImagePublishProgress(uploadBytes: Long, totalBytes: Long) {}

            override fun onImagePublishComplete(imageResult: UGCPublishTypeDef.ImagePublishResult?) {
                if (imageResult != null && imageResult.retCode == 0) {
                    try {
                        val tempPath = imageResult.images[0].url
                        Log.d("文章上传图片内容：","成功::tempPath-："+tempPath)
                        UIUtils.postTaskSafely {
                            dismissLoadingDialog()
                            article_editor.insertImage(tempPath,"DiDi\" style=\"max-width:100%")
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // Failure toasts go through the passed context; the dialog is dismissed on
                        // the UI thread via postTaskSafely.
                        ToastUtil.newShow(context, getString(R.string.upload_avatar_failed2))
                        UIUtils.postTaskSafely {
                            dismissLoadingDialog()
                        }

                    }

                } else {
                    ToastUtil.newShow(context, getString(R.string.upload_avatar_failed2))
                    UIUtils.postTaskSafely {
                        dismissLoadingDialog()
                    }
                }
            }
        })

        imagePublish.setAppServerUrl(mAppServerUrl)
        val param = UGCPublishTypeDef.ImagePublishParam()
        param.imagePath = picPath
        param.usage = UGCPublishTypeDef.ImagePublishParam.USAGE.Figure
        try {
            val ret = imagePublish.publishImage(param, SpUtil.getAccessToken())
            // A non-zero return shows the failure toast. A ClientException only closes the dialog,
            // without a toast.
            if(ret!=0){
               ToastUtil.newShow(context, getString(R.string.upload_avatar_failed2))
               dismissLoadingDialog()
            }
        } catch (e: ClientException) {
            e.printStackTrace()
            dismissLoadingDialog()
        }
    }

}
