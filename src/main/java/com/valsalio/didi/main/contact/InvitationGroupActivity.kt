/*
 * Shows a group's invitation card built from the groupName, groupAvatar, groupProfile and
 * groupCode extras, and lets the user copy the code. initView first reads the four extras into
 * fields, then fills the avatar, name, profile and code views from them, and finally wires the
 * copy button, which copies the code view's text and shows a hint toast.
 */
package com.valsalio.didi.main.contact

import android.view.View
import android.widget.TextView
import com.valsalio.didi.R
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.utils.GlideUtils
import com.valsalio.didi.utils.MyAppUtil
import com.valsalio.didi.utils.ToastUtil
import com.valsalio.didi.view.CircleImageView
import com.valsalio.didi.view.TitleBarView
import com.gyf.immersionbar.ImmersionBar

/**
 * 群 邀请码
 */

class InvitationGroupActivity : BaseActivity() {
    /**
     * Each of the four fields stays empty when its extra is absent or null, so the matching view
     * shows blank text instead of failing.
     */
    private var groupName: String = ""
    private var groupAvatar: String = ""
    private var groupProfile: String = ""
    private var groupCode: String = ""

    override fun getLayoutResId(): Int {
        return R.layout.activity_invitation_invitecode
    }

    override fun initView() {
        ImmersionBar.with(this).statusBarView(findViewById<View?>(com.vonechain.zhiyun.R.id.status_bar_view)).init()
        findViewById<TitleBarView>(R.id.tbv_invitation_friend).setTitle(
            this, true, getString(R.string.invitecode_invite), null
        )

        if (intent.hasExtra("groupName")) {
            groupName = intent.getStringExtra("groupName") ?: ""
        }
        if (intent.hasExtra("groupAvatar")) {
            groupAvatar = intent.getStringExtra("groupAvatar") ?: ""
        }
        if (intent.hasExtra("groupProfile")) {
            groupProfile = intent.getStringExtra("groupProfile") ?: ""
        }
        if (intent.hasExtra("groupCode")) {
            groupCode = intent.getStringExtra("groupCode") ?: ""
        }

        GlideUtils.loadsrc(
            findViewById<CircleImageView>(R.id.civ_photo),
            groupAvatar,
            R.mipmap.icon_def_group_avatar
        )
        findViewById<TextView>(R.id.tv_group_name).text = groupName
        findViewById<TextView>(R.id.tv_group_sign).text = groupProfile
        findViewById<TextView>(R.id.tv_invitation_code).text = groupCode

        findViewById<TextView>(R.id.tv_copy).setOnClickListener {
            // Copies from the view rather than from groupCode; both hold the same text, because
            // the view is set once above and never changed afterwards.
            MyAppUtil.copyContent(
                findViewById<TextView>(R.id.tv_invitation_code).text.toString()
            )
            ToastUtil.showToast(this.getResourcesString(R.string.share_invite_code_tips))
        }
    }
}
