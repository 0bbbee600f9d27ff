/*
 * Builds and launches the share flows: a four-entry grid dialog whose positions send a ShareModel
 * to in-app chat forwarding, the post editor, a saved-image preview with its own second grid, the
 * clipboard or a system text chooser. Both showShareDialog overloads first rewrite the shared url
 * field from the model, then build the lateinit grid dialog and show it only from the
 * storage-permission success callback. Link copying and text sharing later read whatever url the
 * latest call left. Image routes first turn the model into a bitmap saved through MediaStore or
 * ImageSaveUtil, then pass on the resulting Uri.
 */
package com.valsalio.didi.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View
import android.view.Window
import com.valsalio.didi.R
import com.valsalio.didi.app.MainApp
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.main.contact.RelayContactFriendsActivity
import com.valsalio.didi.main.contact.RelayRecentlyChatActivity
import com.valsalio.didi.main.im.message.ImageMessageContent
import com.valsalio.didi.main.im.message.RichTextMessageContent
import com.valsalio.didi.main.opinion.fragments.ShareView
import com.valsalio.didi.model.Message
import com.valsalio.didi.model.ShareModel
import com.valsalio.didi.model.ShareType
import com.valsalio.didi.permission.Permission
import com.valsalio.didi.permission.UsesPermission
import com.valsalio.didi.view.MyGridShareDialog
import com.valsalio.didi.view.ShareImgAlertDialog
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.URLEncoder
import java.util.Calendar

object ShareUtil {
    private var shareDialog: ShareImgAlertDialog? = null
    /**
     * Labels and icons are parallel arrays: index i of each is the grid cell whose click arrives
     * as position i in the showShareDialog handlers.
     */
    private val popTextItem = arrayOf(R.string.didi_friend, R.string.didi_opinion, R.string.save_photo, R.string.copy_link)
    private val popImgItem = arrayOf(R.mipmap.dl_logo_z, R.mipmap.icon_qyq, R.mipmap.icon_bctp, R.mipmap.icon_fzlj)
    /**
     * Built once, when the object is first used, from the stored invite code, user id, language
     * and URL-encoded nickname; every showShareDialog call overwrites it before the dialog can
     * read it.
     */
    private var url: String = """/#/invite/personal?inviteCode=${SpUtil.getInviteCode()}&userId=${SpUtil.getUserId()}&language=${AppLanguageUtils.getHttpHeardLanguage()}&category=fgg&nickName=${URLEncoder.encode(SpUtil.readUserBean().nickName)}"""
    /**
     * Request code passed with the image chooser in showImgShareApp, so the calling activity can
     * match the result in onActivityResult.
     */
    const val REQUEST_SHARE_CODE = 666

    // 画图
    fun getBitmap(currentWindow: Window, view: View): Bitmap? {
        // Captures the whole window through its decor view's drawing cache, then crops out the
        // rectangle the given view covers on screen; returns null when the cache could not be
        // built.
        val view1 = currentWindow.decorView
        view1.isDrawingCacheEnabled = true
        view1.buildDrawingCache()
        var bitmap = view1.drawingCache
        if (bitmap != null) {
            val width = view.width
            var height = view.height
            val location = IntArray(2)
            view.getLocationOnScreen(location)
            // Clamps the crop to the bitmap's bottom edge, e.g. view top 1800, height 400, capture
            // height 2000: overflow 200, so height becomes 200.
            if (location[1] + height > bitmap.height) {
                if (location[1] + height != bitmap.height) {
                    height -= location[1] + height - bitmap.height
                }
            }
            var newWidth = width
            // Same clamp on the right edge, e.g. left 100, width 1080, capture width 1080 gives
            // newWidth 980.
            if (location[0] + newWidth > bitmap.width) {
                newWidth = bitmap.width - location[0]
            }
            bitmap = Bitmap.createBitmap(bitmap, location[0], location[1], newWidth, height)
            // The cache is switched off again only on this path, after the crop has copied the
            // pixels it needs.
            view1.isDrawingCacheEnabled = false
        }
        return bitmap
    }
    // 分享图片
    fun shareImg(context: Context, bitmap: Bitmap?): Intent {
        // Any exception while inserting the image or building the chooser, including a failed
        // MediaStore insert, yields an empty Intent instead of propagating.
        if (bitmap == null) return Intent()
        return try {
            parseShareIntent(context as Activity, bitmap)
        } catch (e: Exception) {
            Intent()
        }
    }

    fun parseUri(context: Context, bitmap: Bitmap?): Uri? {
        if (bitmap == null) return null
        // The title is "IMG" plus the current date text; returns null when MediaStore gives back
        // no URL string.
        return MediaStore.Images.Media.insertImage(context.contentResolver, bitmap, "IMG" + Calendar.getInstance().time, null)?.let { Uri.parse(it) }
    }

    private fun parseShareIntent(context: Activity, bitmap: Bitmap): Intent {
        // Inserts the bitmap into the shared image store so the receiving app gets a content Uri
        // rather than a private file.
        val imgUrl =
                Uri.parse(MediaStore.Images.Media.insertImage(context.contentResolver, bitmap, "IMG" + Calendar.getInstance().time, null))
        val share_intent = Intent()

        share_intent.action = Intent.ACTION_SEND
        share_intent.putExtra(Intent.EXTRA_STREAM, imgUrl)
        share_intent.type = "image/*"
        // Wraps the send intent in a chooser with an empty title, so the user picks the target
        // app.
        return Intent.createChooser(share_intent, "")
    }


    /**
     * Writes the bitmap as a full-quality PNG into dir and returns its absolute path, or an empty
     * string if any IOException occurs.
     */
    private fun saveBitmap(bm: Bitmap?, dir: String): String {
        var savePath = ""
        val file: File
        try {
            // The name uses the calling thread's CPU time in milliseconds, not wall-clock time.
            file = File(dir, "didi_" + SystemClock.currentThreadTimeMillis() + ".png")
            // An existing file with that name is deleted; the output stream below creates it
            // again. Otherwise missing parent directories are created first.
            if (file.exists()) {
                file.delete()
            } else {
                val parentFile = file.parentFile
                if (parentFile != null && parentFile.exists()) {
                    file.createNewFile()
                } else {
                    parentFile?.mkdirs()
                    file.createNewFile()
                }
            }
            val fos = FileOutputStream(file)
            // A null bitmap writes nothing, leaving an empty file whose path is still returned.
            bm?.compress(Bitmap.CompressFormat.PNG, 100, fos)
            fos.flush()
            fos.close()
            savePath = file.absolutePath
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return savePath
    }

    fun showShareDialog(context: Context, shareModel: ShareModel) {
        val user = SpUtil.readUserBean()
        // Blog shares get an opinion link built from the blog id and the current user; any other
        // type uses the model's own shareUrl.
        if (ShareType.SHARE_BLOG == shareModel.shareType)
            url = """/#/share/opinion?id=${shareModel.blogBean?.id}&nickName=${URLEncoder.encode(user.nickName)}&inviteCode=${user.inviteCode}&userId=${user.userId}&category=fgg"""
        else {
            url = shareModel.shareUrl
            // Re-encodes only the name parameter, e.g. "p?x=1&name=Tom Lee&groupId=9" becomes
            // "p?x=1&name=Tom+Lee&groupId=9"; without a following "&groupId=" the url stays
            // unchanged, and text after a second "&groupId=" is dropped.
            if (url.contains("&name=")) {
                var list = url.split("&name=")
                if (list[1].contains("&groupId=")) {
                    var list1 = list[1].split("&groupId=")
                    url = list[0] + "&name=" + URLEncoder.encode(list1[0]) + "&groupId=" + list1[1]
                }
            }
        }
        // Each cell gets the screen width divided by the four items, e.g. 1080 / 4 = 270.
        myGridShareDialog = MyGridShareDialog(context, DeviceUtil.getScreenWidth() / popImgItem.size, 0, popImgItem, popTextItem) { position ->
            when (position) {
                0 -> jumpShareCard(context, shareModel)
                // Both image positions save the share image first; their follow-up runs only from
                // the success callback, so nothing opens if saving produced no Uri.
                1 -> saveImg(context, shareModel, object : SaveImgListener {
                    override fun onSaveImgSuccessListener(uri: Uri) {
                        jumpPostBlog(context, uri)
                    }

                })
                2 -> saveImg(context, shareModel, object : SaveImgListener {
                    override fun onSaveImgSuccessListener(uri: Uri) {
                        // The preview's callback opens the second share grid only when it hands
                        // back a non-null dialog.
                        ShareImgAlertDialog(context, uri.toString()) { dialog ->
                            if (dialog != null)
                                showImgShareApp(context, uri, dialog, shareModel)

                        }.show()
                    }

                })
                // Copies the url prepared at the top of this call and toasts only when the copy
                // reports success.
                3 -> {
                    val isCopy = MyAppUtil.copyContent(url)
                    if (isCopy) MyToast.showToast(R.string.copy_success)

                }
                4 -> {
                    shareOtherAppUrl(context, shareModel)
                }
            }

        }
        var myPermission = arrayOf(Permission.WRITE_EXTERNAL_STORAGE, Permission.READ_EXTERNAL_STORAGE)

        // The grid stored in myGridShareDialog is shown only from onTrue; a refusal sends the user
        // to this app's system settings page instead.
        object : UsesPermission(context as Activity, myPermission) {

            override fun onTrue(lowerPermissions: ArrayList<String>) {
                myGridShareDialog.show()
            }

            override fun onFalse(rejectFinalPermissions: ArrayList<String>, rejectPermissions: ArrayList<String>, invalidPermissions: ArrayList<String>) {
                AppGoSettingUtil.toSelfSetting(context)
            }

            override fun onComplete(resolvePermissions: ArrayList<String>, lowerPermissions: ArrayList<String>, rejectFinalPermissions: ArrayList<String>
                                    , rejectPermissions: ArrayList<String>, invalidPermissions: ArrayList<String>) {

            }
        }
    }
    /**
     * Same flow as the other overload, except toShareOnClickListener runs before every grid click
     * is handled and the blog link also carries shareClientId set to the user id.
     */
    fun showShareDialog(context: Context, shareModel: ShareModel, toShareOnClickListener: () -> Unit) {
        val user = SpUtil.readUserBean()
        if (ShareType.SHARE_BLOG == shareModel.shareType)
            url = """/#/share/opinion?id=${shareModel.blogBean?.id}&nickName=${URLEncoder.encode(user.nickName)}&inviteCode=${user.inviteCode}&userId=${user.userId}&category=fgg&shareClientId=${user.userId}"""
        else {
            url = shareModel.shareUrl
            if (url.contains("&name=")) {
                var list = url.split("&name=")
                if (list[1].contains("&groupId=")) {
                    var list1 = list[1].split("&groupId=")
                    url = list[0] + "&name=" + URLEncoder.encode(list1[0]) + "&groupId=" + list1[1]
                }
            }
        }
        myGridShareDialog = MyGridShareDialog(context, DeviceUtil.getScreenWidth() / popImgItem.size, 0, popImgItem, popTextItem) { position ->
            toShareOnClickListener()
            when (position) {
                0 -> jumpShareCard(context, shareModel)
                1 -> saveImg(context, shareModel, object : SaveImgListener {
                    override fun onSaveImgSuccessListener(uri: Uri) {
                        jumpPostBlog(context, uri)
                    }

                })
                2 -> saveImg(context, shareModel, object : SaveImgListener {
                    override fun onSaveImgSuccessListener(uri: Uri) {
                        ShareImgAlertDialog(context, uri.toString()) { dialog ->
                            if (dialog != null)
                                showImgShareApp(context, uri, dialog, shareModel)

                        }.show()
                    }

                })
                3 -> {
                    val isCopy = MyAppUtil.copyContent(url)
                    if (isCopy) MyToast.showToast(R.string.copy_success)

                }
                4 -> {
                    shareOtherAppUrl(context, shareModel)
                }
            }

        }
        var myPermission = arrayOf(Permission.WRITE_EXTERNAL_STORAGE, Permission.READ_EXTERNAL_STORAGE)

        object : UsesPermission(context as Activity, myPermission) {

            override fun onTrue(lowerPermissions: ArrayList<String>) {
                myGridShareDialog.show()
            }

            override fun onFalse(rejectFinalPermissions: ArrayList<String>, rejectPermissions: ArrayList<String>, invalidPermissions: ArrayList<String>) {
                AppGoSettingUtil.toSelfSetting(context)
            }

            override fun onComplete(resolvePermissions: ArrayList<String>, lowerPermissions: ArrayList<String>, rejectFinalPermissions: ArrayList<String>
                                    , rejectPermissions: ArrayList<String>, invalidPermissions: ArrayList<String>) {

            }
        }
    }


    private fun showImgShareApp(context: Context, imgUrl: Uri, dialog: ShareImgAlertDialog, shareMode: ShareModel) {
        // A three-cell grid over the saved image; every branch dismisses the preview dialog before
        // moving on.
        val popImgItem = arrayOf(R.drawable.ic_invite_share_contacts, R.drawable.ic_invite_share_opinion, R.drawable.ic_invite_share_more)
        val popTextItem = arrayOf(R.string.didi_friend, R.string.didi_opinion, R.string.more_app)
        MyGridShareDialog(context, DeviceUtil.getScreenWidth() / 3, 0, popImgItem, popTextItem) { position ->
            when (position) {
                0 -> {
                    dialog.dismiss()
                    jumpShareImg2(context, imgUrl)
                }
                1 -> {
                    dialog.dismiss()
                    jumpPostBlog(context, imgUrl)
                }
                // Hands the image Uri to any app through a titled chooser, requiring context to be
                // an Activity for startActivityForResult.
                2 -> {
                    dialog.dismiss()
                    val share_intent = Intent()
                    share_intent.action = Intent.ACTION_SEND
                    share_intent.type = "image/*"
                    share_intent.putExtra(Intent.EXTRA_STREAM, imgUrl)
                    val shareIntent = Intent.createChooser(share_intent, context.getString(R.string.share))
                    (context as Activity).startActivityForResult(shareIntent, REQUEST_SHARE_CODE)
                }
            }

        }.show()
    }

    /**
     * Produces a shareable image Uri for the model and reports it through listener; when the
     * needed blog bean or share view is null, the listener is never called.
     */
    private fun saveImg(context: Context, shareModel: ShareModel, listener: SaveImgListener) {
        if (ShareType.SHARE_BLOG == shareModel.shareType) {
            val blogBean = shareModel.blogBean
            if (blogBean != null) {
                val view = ShareView(context)
                view.setInfo(blogBean)
                // Renders the blog into an off-screen ShareView and stores its image through
                // parseUri.
                val uri = parseUri(context, view.createImage())
                if (uri != null)
                    listener.onSaveImgSuccessListener(uri)
            }
        } else {
            val shareView = shareModel.shareView
            if (shareView != null) {
                // Non-blog shares save the model's own view, named after the user's nickname
                // followed by "shareInvitation".
                var imgName = SpUtil.readUserBean().nickName.toString() + "shareInvitation"
                ImageSaveUtil.toSaveQrImg(context, shareView, imgName, object : ImageSaveUtil.CallBack {

                    override fun onSuccess(path: Uri) {
                        listener.onSaveImgSuccessListener(path)
                    }

                })
            }
        }
    }

    private fun jumpShareCard(context: Context, shareModel: ShareModel) {
        // A business card goes to the friend picker with its extras, as InvitationFriendActivity.jumpShareCard sends it.
        if (ShareType.SHARE_BUSINESS_CARD == shareModel.shareType) {
            val bundle = Bundle()
            bundle.putBoolean("share_card", true)
            bundle.putBoolean("share_group_card", shareModel.isShareGroupCard)
            bundle.putString("share_card_id", shareModel.cardId)
            bundle.putString("share_card_nick_name", shareModel.nickName)
            bundle.putString("share_card_invite_code", shareModel.inviteCode)
            bundle.putString("share_card_url", shareModel.headImg)
            bundle.putString("share_card_viptype", shareModel.vipType)
            bundle.putString("share_card_codetype", shareModel.inviteCodeType)
            bundle.putString("share_card_user_rank", shareModel.userRank)
            context.startActivity(Intent(context, RelayContactFriendsActivity::class.java).putExtras(bundle))
            return
        }
        // Non-card shares forward a rich-text chat message; with a null blog bean the message is
        // sent without content.
        var message = Message()

        shareModel.blogBean?.apply {
            val imgUrl: String
            // Picks the preview image: the first short picture's url, else articleImg when
            // invitationType is 1, else an empty string.
            if (picShortObjs != null && picShortObjs.isNotEmpty()) {
                imgUrl = picShortObjs[0].url
            } else {
                if (shareModel.blogBean!!.invitationType == 1)
                    imgUrl = shareModel.blogBean!!.articleImg
                else
                    imgUrl = ""
            }
            message.content = RichTextMessageContent(title, "1", imgUrl, id, invitationSource)
        }
        val intent = Intent(context, RelayRecentlyChatActivity::class.java)
        intent.putExtra("message", message)
        context.startActivity(intent)
    }

    private fun jumpPostBlog(context: Context, uri: Uri) {
        // The post editor is targeted by class name string, with the image Uri under "post_file".
        var intent = Intent().setClassName(context, "com.valsalio.didi.main.opinion.PostBlogActivity")
        val bundle = Bundle()
        bundle.putParcelable("post_file", uri)
        intent.putExtras(bundle)
        context.startActivity(intent)
    }

    /**
     * Sends the image Uri with a share_img flag to the contact picker through BaseActivity's
     * startActivity overload, so context must be a BaseActivity.
     */
    private fun jumpShareImg(context: Context, uri: Uri) {
        val bundle = Bundle()
        bundle.putBoolean("share_img", true)
        bundle.putParcelable("post_file", uri)

        (context as BaseActivity).startActivity(RelayContactFriendsActivity::class.java, bundle)
    }

    private fun jumpShareImg2(context: Context, uri: Uri) {
        var message = Message()
        // The chat message carries a file path resolved from the content Uri, while the same Uri
        // also travels in the "post_file" extra.
        message.content = ImageMessageContent(FileUtils.getPath(context, uri))

        val intent = Intent(context, RelayRecentlyChatActivity::class.java)

        val bundle = Bundle()
        bundle.putBoolean("share_img", true)
        bundle.putParcelable("post_file", uri)
        intent.putExtras(bundle)
        intent.putExtra("message", message)
        context.startActivity(intent)
    }

    private fun shareOtherAppUrl(context: Context, shareModel: ShareModel) {
        val share_intent = Intent()
        share_intent.action = Intent.ACTION_SEND
        share_intent.type = "text/plain"

        // Blog shares put a title before the url; other types send the url alone.
        if (shareModel.shareType == ShareType.SHARE_BLOG) {
            val title = shareModel.blogBean?.let {
                if (TextUtils.isEmpty(it.title)) {
                    MainApp.context.getString(R.string.from_sb_opinion, it.userNickName)
                } else {
                    // Long titles are cut to 30 characters plus "...", e.g. a 45-character title
                    // becomes 33 characters; an empty title falls back to the from_sb_opinion text
                    // with the author's nickname.
                    if (it.title.length > 30) {
                        it.title.substring(0, 30) + "..."
                    } else {
                        it.title
                    }
                }
            } ?: ""
            // With a null blog bean the title is empty, so the text starts with a space before the
            // url.
            share_intent.putExtra(Intent.EXTRA_TEXT, title + " " + url)
        } else {
            share_intent.putExtra(Intent.EXTRA_TEXT, url)
        }


        val shareIntent = Intent.createChooser(share_intent, context.getString(R.string.share))
        context.startActivity(shareIntent)
    }

    /**
     * Assigned by each showShareDialog call before the permission callback shows it; reading it
     * earlier throws.
     */
    private lateinit var myGridShareDialog: MyGridShareDialog

    /**
     * Callback used by saveImg, invoked only with a non-null Uri once the share image is stored.
     */
    interface SaveImgListener {
        fun onSaveImgSuccessListener(uri: Uri)
    }
}
