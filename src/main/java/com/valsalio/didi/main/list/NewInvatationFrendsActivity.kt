/*
 * Builds an invitation screen that shows a user's or group's avatar, name, ID and a QR code for an
 * invite link, and offers several ways to share it. initView reads the intent extras (falling back
 * to the stored user for a personal invite with no userId), builds the link in url, draws the QR
 * code and creates the five-entry share dialog. The invite button asks for storage permission
 * before showing that dialog. Image sharing goes through saveImg, which captures the scroll view
 * once and caches the Uri in saveImgUri. The chooser started from showImgShareApp returns to
 * onActivityResult, which closes the preview dialog held in shareDialog.
 */
package com.valsalio.didi.main.list

import android.Manifest
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.valsalio.didi.R
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.main.contact.RelayContactFriendsActivity
import com.valsalio.didi.main.opinion.PostBlogActivity
import com.valsalio.didi.utils.AppGoSettingUtil
import com.valsalio.didi.utils.AppLanguageUtils
import com.valsalio.didi.utils.DeviceUtil
import com.valsalio.didi.utils.GlideUtils
import com.valsalio.didi.utils.ImageSaveUtil
import com.valsalio.didi.utils.MyAppUtil
import com.valsalio.didi.utils.MyToast
import com.valsalio.didi.utils.QRCodeUtil
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.view.CircleImageView
import com.valsalio.didi.view.LightningView
import com.valsalio.didi.view.MyGridShareDialog
import com.valsalio.didi.view.ShareImgAlertDialog
import com.valsalio.didi.view.TitleBarView
import com.gyf.immersionbar.ImmersionBar
import com.luck.picture.lib.permissions.RxPermissions
import java.net.URLEncoder

class NewInvatationFrendsActivity : BaseActivity() {

    companion object {
        /**
         * Intent extra key read in initView; a value of 1 selects the personal branch and any
         * other value takes the group branch.
         */
        const val INVITE_TYPE_NAME = "inviteTypeName"
        const val TYPE_PERSONAL_VALUE = 1
        const val TYPE_GROUP_VALUE = 2
        /**
         * Request code for the image chooser; onActivityResult matches it to close the preview
         * dialog, whatever the resultCode.
         */
        const val REQUEST_SHARE_SUCCESS_CODE = 100
    }

    /**
     * Called by saveImg with the Uri of the captured invitation image, either freshly saved or
     * taken from the cache.
     */
    interface SaveImgListener {
        fun onSaveImgSuccessListener(uri: Uri)
    }

    /**
     * For a group invite, initView overwrites userId and inviteCode with the group id and group
     * code, so jumpShareCard and the ID label carry group values in these fields.
     */
    private var userId: String? = ""
    private var nickName: String? = ""
    private var inviteCode: String? = ""
    private var headImg: String? = ""

    private var type = TYPE_PERSONAL_VALUE
    /**
     * Set in both branches of the when in initView, then extended with language, category and
     * nickname. The copy-link and share-text actions read it, so they depend on initView having
     * run.
     */
    private lateinit var url: String
    private var tbvInvitationFriend: TitleBarView? = null
    /**
     * Order must match the datas labels and the cases 0 to 4 in the dialog click handler. Its size
     * also sets the cell width.
     */
    private val popImgItem = arrayOf(
        R.drawable.ic_invite_share_contacts,
        R.drawable.ic_invite_share_opinion,
        R.drawable.ic_invite_share_photo,
        R.drawable.ic_invite_share_link,
        R.drawable.ic_invite_share_more
    )
    private lateinit var myGridShareDialog: MyGridShareDialog
    private var shareDialog: ShareImgAlertDialog? = null
    /**
     * Stays null until the first successful capture. After that, saveImg hands back this Uri
     * without capturing again, so later shares reuse the first image.
     */
    private var saveImgUri: Uri? = null

    private lateinit var imgBtnBack: ImageView
    private lateinit var nsShareImg: ScrollView
    private lateinit var civPhoto: CircleImageView
    private lateinit var tvNickname: TextView
    private lateinit var ivInvitationQr: ImageView
    private lateinit var tvInviteFriendsNow: Button
    private lateinit var rlShareBottom: ConstraintLayout

    override fun getLayoutResId() = R.layout.new_activity_invatation_frends

    override fun initView() {
        findViewById<ImageView>(R.id.image_back).setOnClickListener { finish() }
        nsShareImg = findViewById(R.id.ns_share_img)
        civPhoto = findViewById(R.id.civ_friend_icon)
        tvNickname = findViewById(R.id.tv_name)
        ivInvitationQr = findViewById(R.id.iv_invitation_qr)
        imgBtnBack = findViewById(R.id.image_back)
        tvInviteFriendsNow = findViewById(R.id.btn_invatation_frend)
        rlShareBottom = findViewById(R.id.cl_bottom)

        val datas =
            arrayOf(R.string.didi_friend, R.string.didi_opinion, R.string.save_photo, R.string.copy_link, R.string.more_app)

        // Defaults to a personal invite when the extra is absent.
        this.type = intent.getIntExtra(INVITE_TYPE_NAME, TYPE_PERSONAL_VALUE)
        this.userId = intent.getStringExtra("userId")
        this.nickName = intent.getStringExtra("nickName")
        this.inviteCode = intent.getStringExtra("inviteCode")
        this.headImg = intent.getStringExtra("avatar")

        ImmersionBar.with(this).statusBarView(findViewById<View>(R.id.status_bar_view)).init()

        // Only a personal invite without a userId extra falls back to the stored user bean, and it
        // then replaces any nickName, inviteCode and avatar extras. A group invite keeps the
        // intent values.
        if (TextUtils.isEmpty(userId)  && (type == TYPE_PERSONAL_VALUE) ) {
            var useBean = SpUtil.readUserBean()
            this.userId = SpUtil.getUserId()
            this.nickName = useBean.nickName
            this.inviteCode = useBean.inviteCode
            this.headImg = useBean.headImg
            // inviteCodeType 1 gets the VIP ID badge styling. Any other value only gets white
            // text.
            if (useBean.inviteCodeType == 1){
                findViewById<TextView>(R.id.tv_id).background = resources.getDrawable(R.mipmap.bg_vip_number)
                val drawable: Drawable = mContext.getResources().getDrawable(R.mipmap.ic_vip_number)
                drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
                findViewById<TextView>(R.id.tv_id).setCompoundDrawables(drawable, null, null, null)
                findViewById<TextView>(R.id.tv_id).setTextColor(resources.getColor(R.color.color_543E24))
                // Measuring with UNSPECIFIED specs gives the badge's natural wrap size before
                // layout, so the lightning overlay can be set to the same width. For example, a
                // 240px-wide badge gives lParams.width = 240.
                val w = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED)
                val h = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED)
                findViewById<TextView>(R.id.tv_id).measure(w, h)
                val height = findViewById<TextView>(R.id.tv_id).getMeasuredHeight()
                val width = findViewById<TextView>(R.id.tv_id).getMeasuredWidth()
                findViewById<LightningView>(R.id.lightingview).visibility = View.VISIBLE
                val lParams = findViewById<LightningView>(R.id.lightingview).getLayoutParams() as FrameLayout.LayoutParams
                lParams.width = width
                findViewById<LightningView>(R.id.lightingview).setLayoutParams(lParams)
            }else{
                findViewById<TextView>(R.id.tv_id).setTextColor(resources.getColor(R.color.white))
            }
        }
        when {
            type == TYPE_PERSONAL_VALUE -> {
                getString(R.string.invite_friends)
                // The personal link is a relative path carrying the user's invite code and id.
                url =
                        "/#/invite/personal?inviteCode=$inviteCode&userId=$userId"
                GlideUtils.loadMyHeadImg(headImg, civPhoto)
            }
            else -> {
                val groupId = intent.getStringExtra("groupId")
                val groupCode = intent.getStringExtra("groupCode")
                val groupNumPeople = intent.getStringExtra("groupNumPeople")
                // Group values replace the personal ones, so the ID label and the share card show
                // the group's code and id.
                userId = groupId
                inviteCode = groupCode

                getString(R.string.group_chat_qr)
                // The group link uses the stored current user's invite code and id as the inviter,
                // plus the group id and group code from the intent.
                url =
                        "/#/invite/groups?inviteCode=${SpUtil.readUserBean().inviteCode}&userId=${SpUtil.getUserId()}&groupId=$groupId&groupCode=$groupCode"

                GlideUtils.loadCircle(
                    civPhoto,
                    headImg,
                    R.mipmap.icon_def_group_avatar
                )
            }
        }

        // Appended to both link forms. Personal invites encode the shown nickname, while group
        // invites encode the stored user's nickname. The single-argument encode does form
        // encoding, so "Ann Lee" becomes "Ann+Lee".
        url = "$url&language=${AppLanguageUtils.getHttpHeardLanguage()}&category=fgg&nickName=${
        URLEncoder.encode(
            if (type == TYPE_PERSONAL_VALUE) nickName else SpUtil.readUserBean().nickName
        )
        }"

        tvNickname.text = nickName
        findViewById<TextView>(R.id.tv_id).text = "ID:$inviteCode"

        // The QR code encodes the finished url at 430 by 430 with a black foreground, so it must
        // run after the suffix above is appended.
        ivInvitationQr.setImageBitmap(QRCodeUtil.createQRCode(url, 430, 430, null, "#000000"))

        // Each cell is screen width divided by the five items, for example 1080px / 5 = 216px.
        myGridShareDialog = MyGridShareDialog(
            this,
            DeviceUtil.getScreenWidth() / popImgItem.size,
            0,
            popImgItem,
            datas
        ) {
            // The index is the position in popImgItem and datas.
            when (it) {
                0 -> {
                    jumpShareCard(type, nickName, inviteCode, headImg)
                }

                1 -> {
                    // Posting to the opinion screen needs a saved image first. The listener fires
                    // right away from the cache or after the capture succeeds.
                    saveImg(object :
                        SaveImgListener {
                        override fun onSaveImgSuccessListener(uri: Uri) {
                            jumpPostBlog(uri)
                        }
                    })
                }

                2 -> {
                    saveImg(object : SaveImgListener {
                        override fun onSaveImgSuccessListener(uri: Uri) {
                                // A preview dialog for the saved image. Its callback passes the
                                // dialog on, so the next dialog can close it.
                                ShareImgAlertDialog (this@NewInvatationFrendsActivity, uri.toString()) {
                                    if (it != null) {
                                        showImgShareApp(uri, it)
                                    }
                                }.show()

                        }
                    })
                }

                3 -> {
                    // Copies the full invite url, and the toast appears only when the copy reports
                    // success.
                    if (MyAppUtil.copyContent(url)) {
                        MyToast.showToast(R.string.copy_success)
                    }
                }

                4 -> {
                    shareOtherAppUrl(type)
                }
            }
        }

        initEvent(url)
    }

    /**
     * Sends the card data to the contact relay screen. The id comes from the userId field, which
     * holds the group id for group invites, and share_card_url carries the avatar.
     */
    private fun jumpShareCard(cardShareType: Int, nickName: String?, inviteCode: String?, headImg: String?) {
        val bundle = Bundle()
        bundle.putBoolean("share_card", true)
        bundle.putBoolean("share_group_card", cardShareType == TYPE_GROUP_VALUE)
        bundle.putString("share_card_id", userId)
        bundle.putString("share_card_nick_name", nickName)
        bundle.putString("share_card_invite_code", inviteCode)
        bundle.putString("share_card_url", headImg)
        startActivity(RelayContactFriendsActivity::class.java, bundle)
    }

    /**
     * The share_img flag tells the same contact screen to forward the image stored under
     * post_file.
     */
    private fun jumpShareImg(imgUri: Uri) {
        val bundle = Bundle()
        bundle.putBoolean("share_img", true)
        bundle.putParcelable("post_file", imgUri)
        startActivity(RelayContactFriendsActivity::class.java, bundle)
    }

    internal fun jumpPostBlog(imgUri: Uri) {
        val bundle = Bundle()
        bundle.putParcelable("post_file", imgUri)
        startActivity(PostBlogActivity::class.java, bundle)
    }

    /**
     * 保存用户分享的二维码图片
     */
    private fun saveImg(onSaveImgUrlListener: SaveImgListener) {
        // A cached Uri skips the capture and answers the listener at once.
        if (saveImgUri != null) {
            onSaveImgUrlListener.onSaveImgSuccessListener(uri = saveImgUri!!)
            return
        }
        // Before capture, the bottom block is shown and the back and invite buttons are hidden, so
        // the saved image has the share footer without the controls. onSuccess reverses this.
        rlShareBottom.visibility = View.VISIBLE
        imgBtnBack.visibility = View.GONE
        tvInviteFriendsNow.visibility = View.GONE
        // The saved file name is the nickname followed by a fixed suffix.
        ImageSaveUtil.toSaveQrImg(
            this@NewInvatationFrendsActivity,
            nsShareImg,
            nickName + "shareInvitation",
            object : ImageSaveUtil.CallBack {
                override fun onSuccess(uri: Uri) {
                    imgBtnBack.visibility = View.VISIBLE
                    tvInviteFriendsNow.visibility = View.VISIBLE
                    // INVISIBLE, rather than GONE, keeps the bottom block's space in the layout.
                    rlShareBottom.visibility = View.INVISIBLE
                    saveImgUri = uri
                    onSaveImgUrlListener.onSaveImgSuccessListener(uri)
                }
            }
        )
    }

    /**
     * Second-level share dialog for a saved image with three options. Cells are a third of the
     * screen width.
     */
    internal fun showImgShareApp(imgUrl: Uri, dialog: ShareImgAlertDialog) {
        val data = arrayOf(
            R.drawable.ic_invite_share_contacts,
            R.drawable.ic_invite_share_opinion,
            R.drawable.ic_invite_share_more
        )
        val text =
            arrayOf(R.string.didi_friend, R.string.didi_opinion, R.string.more_app)

        MyGridShareDialog(
            this,
            DeviceUtil.getScreenWidth() / 3,
            0,
            data,
            text
        ) {
            when (it) {
                0 -> {
                    // The preview dialog is closed before navigating away.
                    dialog.dismiss()
                    jumpShareImg(imgUrl)
                }

                1 -> {
                    dialog.dismiss()
                    jumpPostBlog(imgUrl)
                }

                2 -> {
                    // This branch leaves the preview open and stores it in shareDialog, so
                    // onActivityResult can close it when the chooser returns.
                    val share = Intent()
                    share.action = Intent.ACTION_SEND
                    share.type = "image/*"
                    share.putExtra(Intent.EXTRA_STREAM, imgUrl)
                    val shareIntent =
                        Intent.createChooser(share, getString(R.string.share))
                    shareDialog = dialog
                    startActivityForResult(shareIntent, REQUEST_SHARE_SUCCESS_CODE)
                }
            }
        }.show()
    }

    /**
     * 分享连接给第三方应用
     */
    private fun shareOtherAppUrl(type: Int) {
        // Text share built from a format string that takes a name and then the url. Group invites
        // use the stored user's nickname, while personal invites use the nickname shown on screen.
        val share = Intent()
        share.action = Intent.ACTION_SEND
        share.type = "text/plain"
        share.putExtra(
            Intent.EXTRA_TEXT, if (type == TYPE_GROUP_VALUE)
                String.format(
                    getString(R.string.group_invitation_friend_share_content),
                    SpUtil.readUserBean().nickName,
                    url
                )
            else {
                String.format(
                    getString(R.string.personal_invitation_friend_share_content),
                    tvNickname.text.toString(),
                    url
                )
            }
        )
        val shareIntent =
            Intent.createChooser(share, getString(R.string.share))
        startActivity(shareIntent)
    }

    /**
     * requestEach emits once per permission, so asking for one permission gives one result.
     * Granted shows the main share dialog, and denied opens the app's settings page.
     */
    private fun checkPermissions() {
        RxPermissions(this)
            .requestEach(
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            .subscribe { permission ->
                if (permission.granted) {
                    myGridShareDialog.show()
                }else{
                    AppGoSettingUtil.toSelfSetting(this)
                }
            }
    }

    private fun initEvent(url: String) {
        // Every tap goes through the permission check before the share dialog can appear.
        tvInviteFriendsNow.setOnClickListener {
            checkPermissions()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Closes the stored preview only if it is still showing. Other request codes are
            // ignored.
            REQUEST_SHARE_SUCCESS_CODE -> shareDialog?.run {
                if (isShowing) {
                    dismiss()
                }
            }
        }
    }
}
