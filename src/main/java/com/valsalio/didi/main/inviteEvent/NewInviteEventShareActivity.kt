/*
 * Shows an invitation card for either the current user or a group, with a QR code of an invite
 * URL, and offers a grid of ways to share it. initView binds the views and fills the activity
 * period, then initData resolves identity fields from intent extras (falling back to stored user
 * data for personal invites), builds url, renders the QR code and creates myGridShareDialog. The
 * "invite now" button opens that grid only once storage write permission is granted. Grid actions
 * either forward the card to contacts, copy or send url as text, or first capture the card as an
 * image through saveImg, whose Uri is cached in saveImgUri and reused. Sending the image to
 * another app goes through a chooser started for result, so onActivityResult can close the preview
 * dialog kept in shareDialog.
 */
package com.valsalio.didi.main.inviteEvent

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import com.valsalio.didi.R
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.main.contact.RelayContactFriendsActivity
import com.valsalio.didi.main.me.InvitationFriendActivity
import com.valsalio.didi.main.opinion.PostBlogActivity
import com.valsalio.didi.model.UserBean
import com.valsalio.didi.utils.AppGoSettingUtil
import com.valsalio.didi.utils.AppLanguageUtils
import com.valsalio.didi.utils.DeviceUtil
import com.valsalio.didi.utils.GlideUtils
import com.valsalio.didi.utils.ImageSaveUtil
import com.valsalio.didi.utils.MyAppUtil
import com.valsalio.didi.utils.MyToast
import com.valsalio.didi.utils.QRCodeUtil
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.utils.TimeUtils
import com.valsalio.didi.view.CircleImageView
import com.valsalio.didi.view.MyGridShareDialog
import com.valsalio.didi.view.ShareImgAlertDialog
import com.gyf.immersionbar.ImmersionBar
import com.luck.picture.lib.permissions.RxPermissions

import java.net.URLEncoder

/*
    邀请裂变分享页面
 */
class NewInviteEventShareActivity : BaseActivity(){
    companion object {
        /**
         * Intent extra key read in initData; its value picks personal (1) or group (2) mode, and
         * personal is the default when the extra is absent.
         */
        const val INVITE_TYPE_NAME = "inviteTypeName"
        const val TYPE_PERSONAL_VALUE = 1 // 个人值
        const val TYPE_GROUP_VALUE = 2//群值
        /**
         * Used by the image chooser in showImgShareApp and matched again in onActivityResult.
         */
        const val REQUEST_SHARE_SUCCESS_CODE = 100//分享图片的请求码
    }

    /**
     * In group mode initData overwrites this with the group id, and jumpShareCard sends it as
     * share_card_id.
     */
    private var userId: String? = ""
    private var nickName: String? = ""
    /**
     * In group mode this holds the group code, so the "ID:" label shows the group code rather than
     * the user's code.
     */
    private var inviteCode: String? = ""
    private var headImg: String? = ""
    private var type: Int = TYPE_PERSONAL_VALUE//类型、个人or群聊
    /**
     * Assigned in initData as a path plus query string; the same final string feeds the QR code,
     * the copy-link action and the text share.
     */
    private lateinit var url: String
    private lateinit var myGridShareDialog: MyGridShareDialog
    /**
     * Once set by a successful capture, saveImg hands this Uri straight to later listeners instead
     * of capturing again.
     */
    private var saveImgUri: Uri? = null
    private lateinit var nsShareImg: ScrollView
    private lateinit var tvActivityTime: TextView
    private lateinit var tvNickname: TextView
    private lateinit var civPhoto: CircleImageView
    private lateinit var ivUserPhotoBorder: ImageView
    private lateinit var tvUserId: TextView
    private lateinit var ivInvitationQr: ImageView
    private lateinit var imgBtnBack: ImageButton
    private lateinit var tvInviteFriendsNow: TextView
    private lateinit var rlShareBottom: RelativeLayout
    private lateinit var tvLvLeft: ImageView
    private lateinit var tvLvRight: ImageView
    private lateinit var tvLv: TextView
    private lateinit var ivVip: ImageView
    private lateinit var llLv: LinearLayout
    /**
     * Order must match shareName in initData and the position cases in its dialog callback;
     * reordering one means reordering all three.
     */
    private val popImgItem = arrayOf(
        R.drawable.ic_invite_share_contacts,
        R.drawable.ic_invite_share_opinion,
        R.drawable.ic_invite_share_photo,
        R.drawable.ic_invite_share_link,
        R.drawable.ic_invite_share_more
    )

    override fun getLayoutResId(): Int = R.layout.activity_new_invite_event_share

    override fun initView() {
        ImmersionBar.with(this)
            .statusBarView(findViewById<View>(com.vonechain.zhiyun.R.id.status_bar_view))
            .init()
        nsShareImg = findViewById(R.id.ns_share_img)
        tvActivityTime = findViewById(R.id.tv_activity_time)
        tvNickname = findViewById(R.id.tv_nickname)
        civPhoto = findViewById(com.vonechain.zhiyun.R.id.iv_avater)
        ivUserPhotoBorder = findViewById(com.vonechain.zhiyun.R.id.iv_user_photo_border)
        tvUserId = findViewById(com.vonechain.zhiyun.R.id.tv_user_id)
        ivInvitationQr = findViewById(R.id.iv_invitation_qr)
        imgBtnBack = findViewById(com.vonechain.zhiyun.R.id.img_btn_back)
        tvInviteFriendsNow = findViewById(R.id.tv_invite_friends_now)
        rlShareBottom = findViewById(R.id.rl_share)
        ivVip = findViewById(com.vonechain.zhiyun.R.id.iv_vip)
        tvLv = findViewById(R.id.tv_lv)
        tvLvLeft = findViewById(R.id.tv_lv_left)
        tvLvRight = findViewById(R.id.tv_lv_right)
        llLv = findViewById(com.vonechain.zhiyun.R.id.ll_lv)
        // Must follow the findViewById calls, because it writes to the lateinit tvActivityTime.
        setActivityTime()
        initEvent()
    }

    /**
     * 初始化事件
     */
    private fun initEvent() {
        //立即邀请好友
        tvInviteFriendsNow.setOnClickListener {
            // The grid dialog is built in initData, so myGridShareDialog must already be assigned
            // before this click can run.
            checkPermissions()
        }
        imgBtnBack.setOnClickListener {
            finish()
        }
    }

    /**
     * 设置活动时间
     */
    private fun setActivityTime() {
        // If nothing is stored, run is skipped and the activity time keeps whatever text the
        // layout gives it.
        val redoubleInfoBean = SpUtil.readNewRedoubleInfoBean()
        redoubleInfoBean?.run {
            // Because run is inline, this return leaves setActivityTime itself. All three fields
            // must be present even though currency is not used below.
            if (this.startTime.isNullOrEmpty() || this.endTime.isNullOrEmpty() || this.currency.isNullOrEmpty()){
                return
            }
            // The stored times are numeric strings parsed with toLong; a non-numeric value would
            // throw NumberFormatException here.
            val startTime  = TimeUtils.getDivideWithPointsYMD(this.startTime.toLong())
            val endTime = TimeUtils.getDivideWithPointsYMD(this.endTime.toLong())
            val timeStr = String.format(getString(R.string.new_activity_time), startTime,endTime)
            tvActivityTime.text = timeStr
        }
    }

    override fun initData() {
        val shareName =
            arrayOf(
                R.string.didi_friend,
                R.string.didi_opinion,
                R.string.save_photo,
                R.string.copy_link,
                R.string.more_app
            )
        // Falls back to personal mode when the caller passes no type.
        type = intent.getIntExtra(INVITE_TYPE_NAME, TYPE_PERSONAL_VALUE)
        userId = intent.getStringExtra("userId")
        nickName = intent.getStringExtra("nickName")
        inviteCode = intent.getStringExtra("inviteCode")
        headImg = intent.getStringExtra("avatar")
        val userBean: UserBean = SpUtil.readUserBean()
        // Stored user data is used only for a personal invite with no userId extra. A group invite
        // with missing extras keeps the null values.
        if (TextUtils.isEmpty(userId) && type == TYPE_PERSONAL_VALUE) {
            val bean = SpUtil.readUserBean()
            userId = SpUtil.getUserId()
            nickName = bean.nickName
            inviteCode = bean.inviteCode
            headImg = bean.headImg
        }
        val title: String
        if (type == TYPE_PERSONAL_VALUE) {
            title = getString(R.string.invite_friends)
            // For example inviteCode "AB12" and userId "42" give
            // "/#/invite/personal?inviteCode=AB12&userId=42"; null values are interpolated as the
            // text "null".
            url = "/#/invite/personal?inviteCode=$inviteCode&userId=$userId"
            GlideUtils.loadMyHeadImg(headImg, civPhoto)
        } else {
            findViewById<TextView>(R.id.tv_add_friend_or_group_chat).text =
                resources.getString(R.string.input_invitation_add_group_chat)
            val groupId = intent.getStringExtra("groupId")
            val groupCode = intent.getStringExtra("groupCode")
            val groupNumPeople = intent.getStringExtra("groupNumPeople")
            findViewById<TextView>(R.id.tv_group_number).text =
                "(" + resources.getString(R.string.group_num_people) + groupNumPeople + ")"
            // Card fields switch to the group id and code. The URL below still carries the stored
            // user's invite code and id, plus the group id and code.
            userId = groupId
            inviteCode = groupCode
            title = getString(R.string.group_chat_qr)
            url = "/#/invite/groups?inviteCode=" + SpUtil.readUserBean().inviteCode +
                    "&userId=" + SpUtil.getUserId() +
                    "&groupId=" + groupId + "&groupCode=" + groupCode
            GlideUtils.loadCircle(civPhoto, headImg, R.mipmap.icon_def_group_avatar)
        }
        // Appended in both modes. The nickname is URL-encoded (spaces become "+"). In group mode
        // it is the sender's stored nickname, not the group name held in nickName.
        url = (url + "&language=" + AppLanguageUtils.getHttpHeardLanguage() + "&category=fgg&nickName="
                + URLEncoder.encode(if (type == TYPE_PERSONAL_VALUE) nickName else SpUtil.readUserBean().nickName))

        tvNickname.text = nickName
        tvUserId.text = "ID:$inviteCode"
        // Draws url as a 135dp square QR code, converted to pixels for this device.
        val qrCodeBitmap = QRCodeUtil.createQRCode(
            url,
            DeviceUtil.dip2px(mContext, 135f),
            DeviceUtil.dip2px(mContext, 135f),
            null,
            "#696969"
        )
        ivInvitationQr.setImageBitmap(qrCodeBitmap)
        myGridShareDialog = MyGridShareDialog(
            this,
            224,
            20,
            popImgItem,
            shareName
        ) { position ->
            when (position) {
                // Reads the activity fields at click time, so group mode sends the group id, code
                // and avatar.
                0 -> jumpShareCard(type, nickName, inviteCode, headImg)
                // The image is captured (or reused) before PostBlogActivity opens with it.
                1 -> {
                    // 发意见
                    saveImg(object : InvitationFriendActivity.SaveImgListener {
                        override fun onSaveImgSuccessListener(uri: Uri) {
                            jumpPostBlog(uri)
                        }
                    })
                }
                2 -> {
                    // 保存相册
                    saveImg(object : InvitationFriendActivity.SaveImgListener {
                        override fun onSaveImgSuccessListener(uri: Uri) {
                            // A preview dialog is shown; its callback passes the dialog itself so
                            // showImgShareApp can dismiss it later.
                            ShareImgAlertDialog(
                                this@NewInviteEventShareActivity,
                                uri.toString()
                            ) { dialog ->
                                dialog?.let { showImgShareApp(uri, it) }
                            }.show()
                        }
                    })
                }
                3 -> {
                    // 复制链接到剪贴板
                    val result: Boolean = MyAppUtil.copyContent(url)
                    if (result) {
                        MyToast.showToast(R.string.copy_success)
                    }
                }
                4 ->                                         // 跳转到第三方应用
                    shareOtherAppUrl(type)
            }
        }
    }

    /**
     * 动态权限的获取
     */
    private fun checkPermissions() {
        // 存储的写入权限
        RxPermissions(this).requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .subscribe { permission ->
                if (permission.granted) {
                    // requestEach emits once for this single permission, so the grid opens once
                    // per granted request.
                    myGridShareDialog.show()
                } else {
                    // 未授权，跳转到应用设置页
                    AppGoSettingUtil.toSelfSetting(this)
                }
            }
    }

    /**
     * 跳转到名片分享
     *cardShareType 消息分享类型
     * nickName 名字
     * inviteCode 邀请码
     * headImg  头像url
     */
    private fun jumpShareCard(
        cardShareType: Int,
        nickName: String?,
        inviteCode: String?,
        headImg: String?
    ) {
        // RelayContactFriendsActivity reads these keys; share_group_card is true only for the
        // group type.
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
     * 保存图片
     */
    private fun saveImg(listener: InvitationFriendActivity.SaveImgListener) {
        // After the first successful capture the cached Uri is reused, so later changes to the
        // card are not captured again.
        if (saveImgUri != null) {
            listener.onSaveImgSuccessListener(saveImgUri!!)
            return
        }
        // Hides the back and invite buttons and shows the share footer so the captured scroll view
        // contains the footer but not the controls; onSuccess restores them.
        imgBtnBack.visibility = View.GONE
        tvInviteFriendsNow.visibility = View.GONE
        rlShareBottom.visibility = View.VISIBLE
        ImageSaveUtil.toSaveQrImg(this, nsShareImg,
                "$nickName" + "shareInvitation", object : ImageSaveUtil.CallBack {
            override fun onSuccess(uri: Uri) {
                imgBtnBack.visibility = View.VISIBLE
                tvInviteFriendsNow.visibility = View.VISIBLE
                rlShareBottom.visibility = View.INVISIBLE
                // Caches the Uri for every later image action in this activity.
                saveImgUri = uri
                listener.onSaveImgSuccessListener(uri)
            }
        })
    }

    /**
     * 跳转发意见
     */
    fun jumpPostBlog(uri: Uri?) {
        val bundle = Bundle().apply {
            // PostBlogActivity reads the image under the "post_file" key.
            putParcelable("post_file", uri)
        }
        startActivity(PostBlogActivity::class.java, bundle)
    }

    /**
     * img share other app
     */
    private var shareDialog: ShareImgAlertDialog? = null
    /**
     * Opens a second, three-entry grid for a saved image. Entries 0 and 1 dismiss the preview
     * before navigating. Entry 2 leaves it open and stores it in shareDialog so onActivityResult
     * can close it once the chooser returns.
     */
    fun showImgShareApp(imgUrl: Uri, dialog: ShareImgAlertDialog) {
        val popImgItem = arrayOf(
            R.mipmap.dl_logo_z,
            R.mipmap.icon_qyq,
            R.mipmap.icon_bctp
        )
        val shareName =
            arrayOf(R.string.didi_friend, R.string.didi_opinion, R.string.more_app)

        MyGridShareDialog(
            this, DeviceUtil.getScreenWidth()/3, 0,
            popImgItem, shareName
        ) { position ->
            when (position) {
                0 -> {
                    dialog.dismiss()
                    // 分享图片给好友
                    jumpShareImg(imgUrl)
                }
                1 -> {
                    dialog.dismiss()
                    // 发意见
                    jumpPostBlog(imgUrl)
                }
                2 -> {
                    // 跳转到第三方应用
                    val shareIntent = Intent()
                    shareIntent.action = Intent.ACTION_SEND
                    shareIntent.type = "image/*"
                    shareIntent.putExtra(Intent.EXTRA_STREAM, imgUrl)
                    val chooser =
                        Intent.createChooser(shareIntent, getString(R.string.share))
                    // Kept so onActivityResult can find the preview dialog after the external app
                    // returns.
                    this@NewInviteEventShareActivity.shareDialog = dialog
                    startActivityForResult(chooser,
                        REQUEST_SHARE_SUCCESS_CODE
                    )
                }
            }
        }.show()
    }

    /**
     * 跳转到img分享
     * uri 对应的图片
     */
    private fun jumpShareImg(uri: Uri) {
        val bundle = Bundle().apply {
            // The share_img flag, unlike share_card in jumpShareCard, tells
            // RelayContactFriendsActivity to forward an image rather than a card.
            putBoolean("share_img", true)
            putParcelable("post_file", uri)
        }
        startActivity(RelayContactFriendsActivity::class.java, bundle)
    }

    /**
     * 跳转到第三方应用
     */
    private fun shareOtherAppUrl(type: Int) {
        // This chooser is started without a result, so nothing runs when the other app returns.
        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND
        shareIntent.type = "text/plain"
        // Group shares name the stored user; personal shares use the nickname shown on screen.
        // Both embed url in the format string.
        val shareContent: String = if (type == TYPE_GROUP_VALUE) {
            String.format(
                getString(R.string.group_invitation_friend_share_content),
                SpUtil.readUserBean().nickName, url
            )
        } else {
            String.format(
                getString(R.string.personal_invitation_friend_share_content),
                tvNickname.text.toString(), url
            )
        }
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareContent)
        val chooser = Intent.createChooser(shareIntent, getString(R.string.share))
        startActivity(chooser)
    }

    /**
     * 第三方分享返回后的回调
     * requestCode 请求码
     * resultCode 返回码
     * data 意图
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The dialog closes whatever resultCode is, so backing out of the chooser also closes the
        // preview; shareDialog keeps its reference afterwards.
        if (requestCode == REQUEST_SHARE_SUCCESS_CODE && shareDialog != null && shareDialog!!.isShowing) {
            shareDialog!!.dismiss()
        }
    }

}
