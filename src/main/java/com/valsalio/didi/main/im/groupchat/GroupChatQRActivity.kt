/*
 * Shows a group's invite card: it reads the group's name, avatar, profile, id and code from the
 * launching Intent and builds one invite URL from them and the signed-in user's data. It then
 * shows that URL as text and as a QR bitmap. The copy and share buttons use the URL, and the save
 * button stores the rendered image after checkPermissions gets storage write permission.
 */
package com.valsalio.didi.main.im.groupchat

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri

import com.valsalio.didi.R
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.http.HttpUrl
import com.valsalio.didi.utils.AppGoSettingUtil
import com.valsalio.didi.utils.AppLanguageUtils
import com.valsalio.didi.utils.DeviceUtil
import com.valsalio.didi.utils.GlideUtils
import com.valsalio.didi.utils.ImageSaveUtil
import com.valsalio.didi.utils.MyAppUtil
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.utils.ToastUtil
import com.luck.picture.lib.permissions.RxPermissions
import com.uuzuche.lib_zxing.activity.CodeUtils
import kotlinx.android.synthetic.main.activity_group_chat_qrcode.*

import java.net.URLEncoder

/**
 * 群聊二维码信息
 */
class GroupChatQRActivity : BaseActivity() {

    /**
     * All extras are nullable strings. groupName and groupProfile go straight into TextViews, and
     * groupAvatar goes to GlideUtils.loadsrc with the default group avatar as its fallback.
     */
    override fun initView() {
        initToolbar(false, R.string.group_chat_qr, R.drawable.ic_back)
        val groupName = intent.getStringExtra("groupName")
        val groupAvatar = intent.getStringExtra("groupAvatar")
        val groupProfile = intent.getStringExtra("groupProfile")
        val groupId = intent.getStringExtra("groupId")
        val groupCode = intent.getStringExtra("groupCode")
        GlideUtils.loadsrc(iv_group_qr_icon, groupAvatar, R.mipmap.icon_def_group_avatar)
        // Only the nickname is URL-encoded; the other values are concatenated as they are, and a
        // missing extra appears as the text "null". The "#" route is on the H5 host.
        val qrUrl =
            (HttpUrl.base_url + "/#/invite/groups?inviteCode=" + SpUtil.readUserBean().inviteCode + "&userId=" + SpUtil.getUserId() +
                    "&groupId=" + groupId +
                    "&groupCode=" + groupCode +
                    "&language=" + AppLanguageUtils.getHttpHeardLanguage() + "&category=" + "fgg" +
                    "&nickName=" + URLEncoder.encode(SpUtil.readUserBean().nickName))
        tv_group_qr_name.text = groupName
        tv_group_qr_id.text = mContext.resources.getString(R.string.group_to_pass_1) + groupCode
        tv_group_qr_content.text = groupProfile
        // The copy button reads this TextView rather than qrUrl, so it copies whatever text this
        // view holds.
        tv_group_qr_code.text = qrUrl
        // 生成二维码
        val mBitmap = CodeUtils.createImage(qrUrl, DeviceUtil.dip2px(this, 250f), DeviceUtil.dip2px(this, 250f), null)
        // The bitmap was rendered 250dp square, converted to pixels for this screen's density, and
        // the logo argument was null.
        iv_group_qr_image.setImageBitmap(mBitmap)
        //复制
        tv_group_qr_copy.setOnClickListener {
            MyAppUtil.copyContent(tv_group_qr_code.text.toString())
            ToastUtil.showToast(mContext.resources.getString(R.string.share_qr_tips))
        }
        //保存
        tv_group_qr_save.setOnClickListener {
            checkPermissions()
        }
        //分享
        tv_group_qr_share.setOnClickListener {
            val intent = Intent()
            intent.action = Intent.ACTION_SEND
            intent.type = "text/plain"
            val shareContent = getString(R.string.group_invitation_friend_share_content)
            // The format resource's placeholders take the user's nickname first and the invite URL
            // second.
            val builder = java.lang.String.format(shareContent, SpUtil.readUserBean().nickName, qrUrl)
            intent.putExtra(Intent.EXTRA_TEXT, builder)
            val intent4 = Intent.createChooser(intent, mContext.resources.getString(R.string.share_to_friends))
            startActivity(intent4)
        }
    }


    /**
     * CheckResult is suppressed because the Disposable returned by subscribe is not kept.
     */
    @SuppressLint("CheckResult")
    private fun checkPermissions() {
        val rxPermissions = RxPermissions(this)
        // requestEach emits one result per requested permission, so with only
        // WRITE_EXTERNAL_STORAGE the lambda runs once per tap.
        rxPermissions.requestEach(
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ).subscribe { permission ->
            if (permission.granted) {
                // This saves what iv_group_qr_image currently shows, naming the file from the
                // nickname plus the charge_currency string. Only onSuccess is overridden.
                ImageSaveUtil.toSaveQrImg(
                    this,
                    iv_group_qr_image,
                    SpUtil.readUserBean().nickName + resources.getString(R.string.charge_currency),
                    object : ImageSaveUtil.CallBack {
                        override fun onSuccess(uri: Uri) {
                            ToastUtil.showToast(getString(R.string.save_success))
                        }
                    })
            } else {
                // A refusal does not request the permission again; AppGoSettingUtil.toSelfSetting
                // is called instead.
                AppGoSettingUtil.toSelfSetting(this)
            }
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_group_chat_qrcode
    }

}
