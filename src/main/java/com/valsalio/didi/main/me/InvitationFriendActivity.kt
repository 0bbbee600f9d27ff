/*
 * Shows an invitation card for the current user, another user or a group chat, encodes an invite
 * link as a QR code, and offers several ways to share it. initView reads the intent extras, falls
 * back to the stored user bean for one's own personal card, builds url for the personal or group
 * branch, then creates the five-entry share grid and hands off to initEvent for the click
 * handlers. The two image-based grid entries go through saveImg, which captures nsShareImg once
 * and caches the resulting Uri in saveImgUri for later taps. Sharing that image to another app
 * records the open preview dialog in shareDialog, so onActivityResult can close it when the system
 * chooser returns.
 */
package com.valsalio.didi.main.me

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView

import com.coorchice.library.utils.LogUtils
import com.valsalio.didi.R
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.http.HttpUrl
import com.valsalio.didi.main.MyWebViewActivity
import com.valsalio.didi.main.contact.RelayContactFriendsActivity
import com.valsalio.didi.main.opinion.PostBlogActivity
import com.valsalio.didi.model.ShareModel
import com.valsalio.didi.model.ShareType
import com.valsalio.didi.utils.AppGoSettingUtil
import com.valsalio.didi.utils.AppLanguageUtils
import com.valsalio.didi.utils.DeviceUtil
import com.valsalio.didi.utils.GlideUtils
import com.valsalio.didi.utils.ImageSaveUtil
import com.valsalio.didi.utils.MyAppUtil
import com.valsalio.didi.utils.MyToast
import com.valsalio.didi.utils.QRCodeUtil
import com.valsalio.didi.utils.ShareUtil
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.utils.UserInfoSetUtil
import com.valsalio.didi.view.CircleImageView
import com.valsalio.didi.view.MyGridShareDialog
import com.valsalio.didi.view.ShareImgAlertDialog
import com.valsalio.didi.view.TitleBarView
import com.gyf.immersionbar.ImmersionBar
import com.luck.picture.lib.permissions.RxPermissions
import kotlinx.android.synthetic.main.activity_invitation_friend.*

import java.net.URLEncoder

class InvitationFriendActivity : BaseActivity() {
    private lateinit var civPhoto: CircleImageView
    private lateinit var ivInvitationQr: ImageView
    private lateinit var touxiangk: ImageView
    private lateinit var myGridShareDialog: MyGridShareDialog
    private lateinit var tbvInvitationFriend: TitleBarView
    private lateinit var nsShareImg: NestedScrollView

    private lateinit var url: String
    private lateinit var tvNickname: TextView
    /**
     * These four start empty, are overwritten by intent extras in initView, and may then be
     * replaced by the stored user bean or, for a group, by the group's id and code.
     */
    private var userId: String? = ""
    private var nickName: String? = ""
    private var inviteCode: String? = ""
    private var headImg: String? = ""
    /**
     * Any value other than TYPE_PERSONAL_VALUE takes the group branch in initView, while later
     * checks compare against TYPE_GROUP_VALUE.
     */
    private var type: Int = TYPE_PERSONAL_VALUE
    private var vipType: Int = 0
    var inviteCodeType: Int = 0
    var userRank: Int = 1
    /**
     * Set by the first successful save, so later "post" or "save photo" taps reuse the same image
     * instead of capturing the view again.
     */
    private var saveImgUri: Uri? = null
    /**
     * Holds the image preview dialog while the system share chooser is open, so onActivityResult
     * can dismiss it.
     */
    private var shareDialog: ShareImgAlertDialog? = null

    /**
     * The order here must match popTextItem and the index cases in the grid listener; the array's
     * size also sets each grid cell's width.
     */
    private val popImgItem: Array<Int> = arrayOf(R.drawable.ic_invite_share_contacts, R.drawable.ic_invite_share_opinion, R.drawable.ic_invite_share_photo, R.drawable.ic_invite_share_link, R.drawable.ic_invite_share_more)

    override fun getLayoutResId() = R.layout.activity_invitation_friend

    override fun initView() {
        nsShareImg = findViewById(R.id.ns_share_img)
        civPhoto = findViewById(R.id.ci_user_header)
        tvNickname = findViewById(R.id.tv_user_name)
        ivInvitationQr = findViewById(R.id.iv_invitation_qr)
        touxiangk = findViewById(R.id.touxikuang)

        // Labels in the same order as popImgItem: friend, opinion, save photo, copy link, more
        // apps.
        val popTextItem: Array<Int> = arrayOf(R.string.didi_friend, R.string.didi_opinion, R.string.save_photo, R.string.copy_link, R.string.more_app)
        type = intent.getIntExtra(INVITE_TYPE_NAME, TYPE_PERSONAL_VALUE)
        userId = intent.getStringExtra("userId")
        nickName = intent.getStringExtra("nickName")
        inviteCode = intent.getStringExtra("inviteCode")
        headImg = intent.getStringExtra("avatar")
        vipType = intent.getIntExtra("vipType", 0)

        inviteCodeType = intent.getIntExtra("inviteCodeType", 0)
        userRank = intent.getIntExtra("userRank", 1)

        ImmersionBar.with(this)
                .statusBarView(findViewById<View>(R.id.status_bar_view))
                .init()

        // The stored bean replaces the extras only when no userId was passed and the card is
        // personal. A group card keeps its extras and later swaps userId for the group id.
        if (TextUtils.isEmpty(userId)) {
            if (type == TYPE_PERSONAL_VALUE) {
                val bean = SpUtil.readUserBean()
                userId = SpUtil.getUserId()
                nickName = bean.nickName
                inviteCode = bean.inviteCode
                headImg = bean.headImg

                // Rank, VIP type and code type come from the bean as well, so the badge matches
                // the stored profile rather than the extras' defaults.
                userRank = bean.userRank
                vipType = bean.vipType
                inviteCodeType = bean.inviteCodeType
            }
        }
        UserInfoSetUtil.setNameColor(mContext, findViewById(R.id.tv_user_name), R.color.color_333333)

        var titleName: String
        if (type == TYPE_PERSONAL_VALUE) {
            if (userId == SpUtil.getUserId()) {
                titleName = getString(R.string.new_invite_share_invite_friends)
            } else {
                titleName = getString(R.string.new_invite_share_invite_friends)
            }
            // The H5 host's route with a query already started, because language, category and
            // nickName are appended later with "&".
            url = HttpUrl.base_url + "/#/invite/personal?inviteCode=$inviteCode&userId=$userId"

            // The !! operators throw if the head image, invite code or nickname is still null at
            // this point, so one of the two sources must supply all three.
            UserInfoSetUtil.setInfo(mContext, findViewById(R.id.ci_user_header), findViewById(R.id.touxikuang), findViewById(R.id.iv_vip_logo), findViewById(R.id.tv_level), findViewById(R.id.tv_user_id), findViewById(R.id.lightingview), vipType, headImg!!, userRank, inviteCode!!, inviteCodeType, findViewById(R.id.tv_user_name), nickName!!)
        } else {
            (findViewById<TextView>(R.id.tv_add_friend_or_group_chat)).setText(resources.getString(R.string.input_invitation_add_group_chat))
            val groupId = intent.getStringExtra("groupId")
            val groupCode = intent.getStringExtra("groupCode")
            val groupNumPeople = intent.getStringExtra("groupNumPeople")
            (findViewById<TextView>(R.id.tv_group_number)).setText("(" + resources.getString(R.string.group_num_people) + groupNumPeople + ")")

            // Reusing userId and inviteCode for the group's id and code means the share card, the
            // copied text and ShareModel all carry the group's identity.
            userId = groupId
            inviteCode = groupCode
            titleName = getString(R.string.group_chat_qr)
            // The inviter in a group link is always the signed-in user from SpUtil, not a value
            // from the extras.
            url = HttpUrl.base_url + "/#/invite/groups?inviteCode=${SpUtil.readUserBean().inviteCode}&userId=${SpUtil.getUserId()}&groupId=$groupId&groupCode=$groupCode"
            GlideUtils.loadCircle(civPhoto, headImg, R.mipmap.icon_def_group_avatar)
            tv_user_id.setText("ID:" + inviteCode)
            tv_user_id.setBackground(mContext.resources.getDrawable(R.color.transparent))
            tv_user_id.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999))

            findViewById<TextView>(R.id.tv_group_number1).setText("(${groupNumPeople})")
            findViewById<TextView>(R.id.tv_group_number1).setVisibility(View.VISIBLE)
            ll_invite_rewards.visibility = View.GONE
        }
        //拼接语言和昵称参数
        url += "&language=" + AppLanguageUtils.getHttpHeardLanguage() + "&category=fgg&nickName=" + URLEncoder.encode(if (type == TYPE_PERSONAL_VALUE) nickName else SpUtil.readUserBean().nickName)

        tbvInvitationFriend = findViewById(R.id.tbv_invitation_friend)

        tbvInvitationFriend.setTitle(this, true, titleName, null)

        // Only the viewer's own personal card loads the themed icon into the title bar's right
        // image; every other case disables that view.
        if (type == TYPE_PERSONAL_VALUE && userId == SpUtil.getUserId()) {
            // A TypedArray from obtainStyledAttributes must be recycled once its drawable has been
            // read.
            val moreWhiteAttrs = theme.obtainStyledAttributes(intArrayOf(R.attr.ic_invitation_friend_more_white))
            val ic_invitation_friend_more_white = moreWhiteAttrs.getDrawable(0)
            moreWhiteAttrs.recycle()
            tbvInvitationFriend.ivRight?.setEnabled(true)
            tbvInvitationFriend.ivRight?.visibility = View.GONE
            tbvInvitationFriend.ivRight?.setImageDrawable(ic_invitation_friend_more_white)
        } else {
            tbvInvitationFriend.ivRight?.visibility = View.GONE
            tbvInvitationFriend.ivRight?.setEnabled(false)
        }


        tvNickname.text = nickName

        findViewById<TextView>(R.id.tv_invitation_code).text = inviteCode

        LogUtils.d("=======url===$url")

        // The QR code encodes the full url, including language, category and nickname, as a
        // 400×400 bitmap drawn in the given colour.
        val createQRCode = QRCodeUtil.createQRCode(url, 400, 400, null, "#696969")
        ivInvitationQr.setImageBitmap(createQRCode)
        // Each cell is a fifth of the screen width; on a 1080-pixel-wide screen that is 216
        // pixels.
        myGridShareDialog = MyGridShareDialog(this, DeviceUtil.getScreenWidth() / popImgItem.size, 0, popImgItem, popTextItem, object : PermissionInvokeShareListener {
            override fun onPermissionInvokeShare(index: Int) {
                when (index) {
                    // Sends the personal or group card to contacts without saving any image.
                    0 -> {
                        jumpShareCard(type, nickName, inviteCode, headImg)
                    }
                    // Captures or reuses the saved card image, then opens the post editor with it.
                    1 -> {
                        saveImg(object : SaveImgListener {
                            override fun onSaveImgSuccessListener(uri: Uri) {
                                jumpPostBlog(uri)
                            }
                        })
                    }
                    // Captures or reuses the image, shows a preview, and its confirm button opens
                    // the secondary share grid.
                    2 -> {
                        saveImg(object : SaveImgListener {
                            override fun onSaveImgSuccessListener(uri: Uri) {
                                val showImgShare = ShareImgAlertDialog(this@InvitationFriendActivity,
                                        uri.toString(), object : ShareImgAlertDialog.OnBtnConfirmListener {
                                    override fun onBtnConfirm(dialog: ShareImgAlertDialog?) {
                                        if (dialog != null) {
                                            showImgShareApp(uri, dialog)
                                        }
                                    }
                                })
                                showImgShare.show()
                            }
                        })
                    }
                    // Copies the plain invite URL. The toast appears only when the copy reports
                    // success.
                    3 -> {
                        val copyContent = MyAppUtil.copyContent(url)
                        if (copyContent) {
                            MyToast.showToast(R.string.copy_success)
                        }
                    }
                    // Shares a formatted text message through the system chooser.
                    4 -> {
                        shareOtherAppUrl(type)
                    }
                }
            }

        })

        initEvent(url)

    }

    /**
     * cardShareType decides the group flag, and userId is sent as the card id, which is the group
     * id in the group branch. The head image address travels under the share_card_url key.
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
     * Sends an already saved image to contacts, with the Uri passed as a Parcelable under
     * post_file.
     */
    private fun jumpShareImg(uri: Uri) {
        val bundle = Bundle()
        bundle.putBoolean("share_img", true)
        bundle.putParcelable("post_file", uri)
        startActivity(RelayContactFriendsActivity::class.java, bundle)
    }

    /**
     * Uses the same post_file key as jumpShareImg, so both screens receive the image Uri the same
     * way.
     */
    internal fun jumpPostBlog(uri: Uri) {
        val bundle = Bundle()
        bundle.putParcelable("post_file", uri)
        startActivity(PostBlogActivity::class.java, bundle)
    }

    /**
     * Once saveImgUri is set, the listener runs at once with the cached Uri. Otherwise the title
     * bar and share button stay invisible while nsShareImg is captured and are shown again only in
     * onSuccess. The file name is the nickname plus "shareInvitation", for example
     * "AmyshareInvitation".
     */
    private fun saveImg(listener: SaveImgListener) {
        if (saveImgUri != null) {
            listener.onSaveImgSuccessListener(saveImgUri!!)
            return
        }
        tbvInvitationFriend.visibility = View.INVISIBLE
        btn_share_invite_code.visibility = View.INVISIBLE
        ImageSaveUtil.toSaveQrImg(this, nsShareImg, nickName + "shareInvitation", object : ImageSaveUtil.CallBack {
            override fun onSuccess(uri: Uri) {
                tbvInvitationFriend.visibility = View.VISIBLE
                btn_share_invite_code.visibility = View.VISIBLE
                saveImgUri = uri
                listener.onSaveImgSuccessListener(uri)
            }
        })
    }

    /**
     * Called only after an image Uri exists, either freshly saved or cached.
     */
    interface SaveImgListener {
        fun onSaveImgSuccessListener(uri: Uri)
    }

    /**
     * Builds a three-entry grid, each cell a third of the screen width. Entries 0 and 1 close the
     * preview before leaving this screen. Entry 2 keeps the preview open and stores it in
     * shareDialog until the chooser returns.
     */
    internal fun showImgShareApp(imgUrl: Uri, dialog: ShareImgAlertDialog) {
        val imgItems: Array<Int> = arrayOf(R.drawable.ic_invite_share_contacts, R.drawable.ic_invite_share_opinion, R.drawable.ic_invite_share_more)
        val textItems: Array<Int> = arrayOf(R.string.didi_friend, R.string.didi_opinion, R.string.more_app)
        val gridShare = MyGridShareDialog(this, DeviceUtil.getScreenWidth() / 3, 0, imgItems, textItems, object : PermissionInvokeShareListener {
            override fun onPermissionInvokeShare(index: Int) {
                when (index) {
                    0 -> {
                        dialog.dismiss()
                        jumpShareImg(imgUrl)
                    }
                    1 -> {
                        dialog.dismiss()
                        jumpPostBlog(imgUrl)
                    }
                    2 -> {
                        val intent: Intent = Intent()
                        intent.action = Intent.ACTION_SEND
                        intent.type = "image/*"
                        intent.putExtra(Intent.EXTRA_STREAM, imgUrl)
                        val shareIntent = Intent.createChooser(intent, getString(R.string.share))
                        shareDialog = dialog
                        startActivityForResult(shareIntent, REQUEST_SHARE_SUCCESS_CODE)
                    }
                }
            }
        })

        gridShare.show()
    }

    /**
     * The preview is closed whenever the chooser returns with this request code, whatever
     * resultCode says, and only if it is still showing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_SHARE_SUCCESS_CODE) {
            if (shareDialog != null && shareDialog!!.isShowing) {
                shareDialog!!.dismiss()
            }
        }
    }

    /**
     * Both format strings take two arguments: a display name first, then the full invite url.
     */
    private fun shareOtherAppUrl(type: Int) {
        val intent: Intent = Intent()
        intent.action = Intent.ACTION_SEND
        intent.type = "text/plain"

        var shareText: String
        // A group share names the current user, while a personal share names whatever tvNickname
        // shows.
        if (type == TYPE_GROUP_VALUE) {
            val formatStr = getString(R.string.group_invitation_friend_share_content)
            shareText = String.format(formatStr, SpUtil.readUserBean().nickName, url)
        } else {
            val formatStr = getString(R.string.personal_invitation_friend_share_content)
            shareText = String.format(formatStr, tvNickname.text.toString(), url)
        }

        intent.putExtra(Intent.EXTRA_TEXT, shareText)
        val shareIntent = Intent.createChooser(intent, getString(R.string.share))
        startActivity(shareIntent)
    }

    /**
     * requestEach emits once per requested permission, so with one permission the subscriber runs
     * once. A grant opens the share grid, and a denial opens this app's system settings page.
     */
    private fun checkPermissions() {
        val rxPermissions = RxPermissions(this)
        val disposable = rxPermissions.requestEach(
                Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe { permission ->
            if (permission.granted) {
                myGridShareDialog.show()
            } else {
                AppGoSettingUtil.toSelfSetting(this)
            }
        }
    }

    private fun initEvent(url: String) {
        // The record page's path is passed without a host to the web view screen.
        tbvInvitationFriend.ivRight.setOnClickListener { view ->
            val bundle = Bundle()
            bundle.putString("url", "/#/invite/record")
            startActivity(MyWebViewActivity::class.java, bundle)
        }
        tv_daily_invitation.setOnClickListener { startActivity(com.valsalio.didi.main.list.NewInvatationActivity::class.java) }
        tv_talent.setOnClickListener { startActivity(com.valsalio.didi.main.list.NewTalentActivity::class.java) }
        btn_invite_share_sheet.setOnClickListener { checkPermissions() }
        // Builds the same text as shareOtherAppUrl, then packs it with nsShareImg and the card
        // fields into a ShareModel. The numeric fields are turned into strings by prefixing "", so
        // a vipType of 2 is sent as "2".
        btn_share_invite_code.setOnClickListener { view ->
            var shareText: String
            if (type == TYPE_GROUP_VALUE) {
                val formatStr = getString(R.string.group_invitation_friend_share_content)
                shareText = String.format(formatStr, SpUtil.readUserBean().nickName, url)
            } else {
                val formatStr = getString(R.string.personal_invitation_friend_share_content)
                shareText = String.format(formatStr, tvNickname.text.toString(), url)
            }

            val shareModel = ShareModel()
            shareModel.setShareType(ShareType.SHARE_BUSINESS_CARD)
            shareModel.setShareView(nsShareImg)
            shareModel.setShareUrl(shareText)
            shareModel.setShareGroupCard(type == TYPE_GROUP_VALUE)
            shareModel.setCardId(userId)
            shareModel.setNickName(nickName)
            shareModel.setInviteCode(inviteCode)
            shareModel.setHeadImg(headImg)

            shareModel.setVipType("" + vipType)
            shareModel.setInviteCodeType("" + inviteCodeType)
            shareModel.setUserRank("" + userRank)

            ShareUtil.showShareDialog(mContext, shareModel)
        }
    }

    /**
     * REQUEST_SHARE_SUCCESS_CODE is matched only in onActivityResult. INVITE_TYPE_NAME is the
     * intent extra key that initView reads into type.
     */
    companion object {
        const val TYPE_PERSONAL_VALUE = 1
        const val TYPE_GROUP_VALUE = 2
        const val INVITE_TYPE_NAME = "inviteTypeName"
        const val REQUEST_SHARE_SUCCESS_CODE = 100
    }
}
