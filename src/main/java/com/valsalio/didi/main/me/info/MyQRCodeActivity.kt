/*
 * Shows a QR code card for either the signed-in user or a friend, chosen by comparing the userId
 * extra with the stored user's id. The name, invite code, avatar and signature come from the
 * stored user record or from the chat manager's friend cache. The invite code is embedded in the
 * QR content. The save button requests write-storage permission; if granted it saves the QR image
 * view, and if denied it opens the app settings.
 */
package com.valsalio.didi.main.me.info

import android.Manifest
import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.net.Uri
import android.text.TextUtils
import com.valsalio.didi.R
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.main.im.message.ChatManager
import com.valsalio.didi.model.UserBean
import com.valsalio.didi.utils.AppGoSettingUtil
import com.valsalio.didi.utils.DeviceUtil
import com.valsalio.didi.utils.GlideUtils
import com.valsalio.didi.utils.ImageSaveUtil
import com.valsalio.didi.utils.SpUtil
import com.luck.picture.lib.permissions.RxPermissions
import com.uuzuche.lib_zxing.activity.CodeUtils
import kotlinx.android.synthetic.main.activity_qr_code.*

class MyQRCodeActivity : BaseActivity() {
    // Assigned at the start of initView before any use.
    private lateinit var userBean: UserBean
    override fun getLayoutResId(): Int = R.layout.activity_qr_code

    override fun initView() {
        initToolbar(false, R.string.my_qr_code, backIconRes())
        val userId = intent.getStringExtra("userId")
        var inviteCode = ""
        var userName = ""
        var headImg = ""
        var personalSgn = ""
        userBean = SpUtil.readUserBean()
        // Any id other than the stored user's is looked up in the friend cache.
        if (userId==userBean.userId) {
            userName = userBean.nickName ?: ""
            inviteCode = userBean.inviteCode
            headImg =userBean.headImg ?: ""
            personalSgn=userBean.personalSign
        } else {
            var friendCache = ChatManager.Instance().getFriendCache(userId)
            userName = friendCache.friendNickName
            inviteCode = friendCache.inviteCode
            headImg = friendCache.friendHeadImg
            // A null friend signature gets placeholder text, so the no_sign resource below only
            // covers an empty signature.
            personalSgn = if (friendCache.personalSign == null) "这个人很懒，什么都没留下…" else friendCache.personalSign
        }
        GlideUtils.loadMyHeadImg(headImg, cir_head_photo)
        tv_nick_name.text = userName
        tv_per_pass_code.text = String.format(getString(R.string.personal_pass), inviteCode)
        // An empty or null signature shows the no_sign resource; otherwise the text is shown with
        // a prefix.
        tv_per_sign.text=if(TextUtils.isEmpty(personalSgn)) resources.getString(R.string.no_sign) else "签名:"+personalSgn
        // The content is a fixed prefix followed by the invite code; for example, code ABC gives
        // "zhiyun:ABC".
        val content = "zhiyun:$inviteCode"
        // Renders a square code 250dp on each side, converted to pixels, with no logo passed.
        val bitmap: Bitmap = CodeUtils.createImage(content, DeviceUtil.dip2px(this, 250f), DeviceUtil.dip2px(this, 250f), null)
        iv_qr_code.setImageBitmap(bitmap)
        btn_save_qr_code.setOnClickListener { checkPermissions() }
    }

    /**
     * 请求使用存储权限
     */
    @SuppressLint("CheckResult")
    private fun checkPermissions() {
        val rxPermission = RxPermissions(this)
        // requestEach emits one result for the single permission requested.
        rxPermission.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .subscribe { permission ->
                if (permission.granted) {
                    // The file name is built from the signed-in user's nickname plus a string
                    // resource, even when the card shows a friend; the success callback does
                    // nothing.
                    ImageSaveUtil.toSaveQrImg(this, iv_qr_code, SpUtil.readUserBean().nickName +resources.getString(R.string.charge_currency), object : ImageSaveUtil.CallBack {
                        override fun onSuccess(uri: Uri) {

                        }
                    })
                } else {
                    // On denial, the user is sent to this app's system settings page.
                    AppGoSettingUtil.toSelfSetting(this)
                }
            }
    }

}
