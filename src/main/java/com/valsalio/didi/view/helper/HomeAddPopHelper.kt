/*
 * Shows a dimmed popup menu anchored to a given view and routes taps on its rows to a QR scan, a
 * plate scan, friend search, adding contacts, a posting screen or a support chat. showPopupWindow
 * inflates the layout, shows the QMUI popup, gives each tab row a MenuClickListener, then shows or
 * hides optional rows from the stored user and bill-code settings. The inner listener reads the
 * outer mPopWindow, so showPopupWindow must run before any tap can dismiss the menu. Both scanners
 * are started for a result with request codes 30 and 31, so their results return to the hosting
 * Activity under those codes.
 */
package com.valsalio.didi.view.helper

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity
import com.valsalio.didi.R
import com.google.zxingli.client.android.CaptureActivity2 as CaptureActivity3
import com.valsalio.didi.main.contact.GroupChatAddFriendsSearchListActivity
import com.valsalio.didi.main.contact.SearchFriendActivity
import com.valsalio.didi.main.im.ConversationActivity
import com.valsalio.didi.model.Conversation
import com.valsalio.didi.utils.QBadgeViewHelper
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.utils.UIUtils
import com.valsalio.didi.view.ConfirmDialog
import com.valsalio.didi.view.ConfirmDialog1
import com.google.zxingli.client.android.CaptureActivity2
import com.qmuiteam.qmui.widget.popup.QMUIPopup
import com.qmuiteam.qmui.widget.popup.QMUIPopups
import com.tbruyelle.rxpermissions2.RxPermissions
import q.rorbin.badgeview.Badge
import java.io.Serializable

class HomeAddPopHelper {
    /**
     * Popup from the latest showPopupWindow call. Each call replaces it, and the listener
     * dismisses whichever popup is current.
     */
    private var mPopWindow: QMUIPopup? = null
    var mview: View? = null// 传进来的view
    // 小红点
    private var mFriendBadge: Badge? = null


    /**
     * The anchor's context must be an Activity, because every row's action casts it to one. The
     * scan rows also need a FragmentActivity while camera permission is still missing.
     */
    fun showPopupWindow(view: View) {
        mview = view
        val rootView = LayoutInflater.from(view.context).inflate(R.layout.add_popup_main, null)
        // Shown at once against the anchor, moved 58 dp to the left, with the window behind dimmed
        // to half.
        mPopWindow = QMUIPopups.popup(view.context)
            .borderWidth(UIUtils.dip2Px(0))
            .radius(UIUtils.dip2Px(6))
            .view(rootView)
            .shadow(false)
            .borderColor(view.context.resources.getColor(R.color.color_F2F2F2))
            .offsetX(-UIUtils.dip2Px(58))
            .dimAmount(0.5f)
            .show(view)
        // Each row gets its own listener instance, but all instances share the outer mPopWindow,
        // so any of them closes the same popup.
        var llIm = rootView.findViewById<LinearLayout>(R.id.ll_tab_1)
        var llMeet = rootView.findViewById<LinearLayout>(R.id.ll_tab_2)
        var llSan = rootView.findViewById<LinearLayout>(R.id.ll_tab_3)
        var llTab4 = rootView.findViewById<LinearLayout>(R.id.ll_tab_4)
        var llTab5 = rootView.findViewById<LinearLayout>(R.id.ll_tab_5)
        var llTab7 = rootView.findViewById<LinearLayout>(R.id.ll_tab_7)
        var llTab6 = rootView.findViewById<LinearLayout>(R.id.ll_tab_6)
        var llTab51 = rootView.findViewById<LinearLayout>(R.id.ll_tab_51)
        // Indicator image whose visibility follows the redDot flag further down.
        var ivFalg = rootView.findViewById<ImageView>(com.vonechain.zhiyun.R.id.flag_count_view)
        llIm.setOnClickListener(MenuClickListener())
        llMeet.setOnClickListener(MenuClickListener())
        llSan.setOnClickListener(MenuClickListener())
        llTab4.setOnClickListener(MenuClickListener())
        llTab5.setOnClickListener(MenuClickListener())
        llTab7.setOnClickListener(MenuClickListener())
        llTab6.setOnClickListener(MenuClickListener())
        llTab51.setOnClickListener(MenuClickListener())
        // Both values come from stored preferences. A null customerAttr or a null bill-code result
        // makes a !! below throw, and the catch absorbs it.
        val userBean = SpUtil.readUserBean()
        val screenUrls = SpUtil.readBillCode()
        try {
            // If customerAttr is null this throws first, so none of the three views change. If
            // only screenUrls is null, llTab4 has already been set and the other two keep their
            // layout defaults.
            val customerAttrBean = userBean.customerAttr!!
            // Only the exact value 1 shows the row. Zero or any other value hides it, and the same
            // rule holds for show and redDot below.
            if (customerAttrBean.moveCarShow == 1) {
                llTab4.visibility = View.VISIBLE
            } else {
                llTab4.visibility = View.GONE
            }
            if (screenUrls!!.show == 1) {
                llTab51.visibility = View.VISIBLE
            } else {
                llTab51.visibility = View.GONE
            }
            if (screenUrls.redDot == 1) {
                ivFalg.visibility = View.VISIBLE
            } else {
                ivFalg.visibility = View.GONE
            }
        } catch (e: Exception) {
            // 配置缺失时保持布局默认的显示状态
        }
    }

    /**
     * 更新小红点的UI展示
     */
    private fun updateAddFriendCount(unReadCount: Int) {
        // Zero or negative counts hide the badge without animation. A positive count sets a single
        // space, so the badge shows a plain dot with no number: 3 unread looks the same as 1.
        if (unReadCount <= 0) {
            mFriendBadge?.hide(false)
        } else {
            mFriendBadge?.setBadgeText(" ")
        }
    }

    /**
     * 设置菜单的小红点
     */
    private fun setFriendCountBadge(view: View, unReadCount: Int) {
        val context = view.context
        // Replaces any badge held before, then applies the count at once.
        mFriendBadge = QBadgeViewHelper.get(context, view)
        updateAddFriendCount(unReadCount)
    }

    private inner class MenuClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            // Dismissed before the branch is chosen, so the popup closes before any dialog or
            // screen opens, even for rows without a branch.
            mPopWindow?.dismiss()
            when (v.id) {
                R.id.ll_tab_3 -> {
                    // When camera permission is missing, the rationale dialog takes over and the
                    // return below ends the click. Scanning then starts only from the dialog's
                    // callbacks.
                    if (ActivityCompat.checkSelfPermission(
                            v.context,
                            Manifest.permission.CAMERA
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        ConfirmDialog1.showConfirmDialog(
                            v.context, "权限使用说明", "星桥需要访问您的相机权限，用于拍摄照片、扫描二维码", true,
                            object : ConfirmDialog1.DialogOnBtnClickListener {
                                override fun onPositiveBtnClick(isChecked: Boolean) {
                                    // Permission is requested only when the positive button
                                    // reports checked. Otherwise nothing follows: no scanner and
                                    // no system prompt.
                                    if (isChecked) {
                                        // RxPermissions needs a FragmentActivity, so this cast
                                        // fails if the anchor's context is any other kind of
                                        // Activity.
                                        val rxPermissions =
                                            RxPermissions((v.context as FragmentActivity?)!!)
                                        rxPermissions.request(Manifest.permission.CAMERA)
                                            .subscribe { granted ->
                                                if (granted) {
                                                    run {
                                                        //启动扫码
                                                        val intent = Intent(
                                                            v.context,
                                                            CaptureActivity2::class.java
                                                        )
                                                        // Extras are matched by their exact key string, so
                                                        // this spelling must stay as written.
                                                        intent.putExtra(
                                                            "use_defualt_isbn_activity",
                                                            true
                                                        )
                                                        (v.context as Activity).startActivityForResult(
                                                            intent,
                                                            30
                                                        )
                                                    }
                                                } else {
                                                    // A denial offers to open the system details page
                                                    // for this app, where camera access can be granted
                                                    // by hand. Declining the dialog leaves everything as
                                                    // it is.
                                                    ConfirmDialog.showConfirmDialog(
                                                        v.context, "权限说明", "请开启相机权限用于拍摄照片、扫描二维码，是否去设置",
                                                        true,
                                                        object :
                                                            ConfirmDialog.DialogOnBtnClickListener {
                                                            override fun onBtnClick(isPositiveClick: Boolean) {
                                                                if (isPositiveClick) {
                                                                    // The action string plus a package URI built from
                                                                    // this app's package name opens that app's details
                                                                    // screen in the system settings.
                                                                    val localIntent = Intent(
                                                                        "android.settings.APPLICATION_DETAILS_SETTINGS"
                                                                    )
                                                                    localIntent.data = Uri.fromParts(
                                                                        "package",
                                                                        v.context.packageName,
                                                                        null
                                                                    )
                                                                    (v.context as Activity).startActivity(
                                                                        localIntent
                                                                    )
                                                                }
                                                            }
                                                        })
                                                }
                                            }
                                    }
                                }
                            })
                        // Without this return, the code below would open the scanner at once,
                        // before the user has answered the dialog.
                        return
                    }
                    //启动扫码
                    val intent = Intent(v.context, CaptureActivity2::class.java)
                    intent.putExtra("use_defualt_isbn_activity", true)
                    (v.context as Activity).startActivityForResult(intent, 30)
                }
                R.id.ll_tab_4 -> {
                    // An empty member list. ArrayList implements Serializable, so the cast below
                    // succeeds.
                    val groupMembers = ArrayList<Any>()

                    val intent =
                        Intent(v.context, GroupChatAddFriendsSearchListActivity::class.java)
                    // The current user's own id is sent as groupId, together with fixed flag
                    // values.
                    intent.putExtra("groupId", SpUtil.readUserBean().userId)
                    intent.putExtra("authStatus", 1)
                    intent.putExtra("groupType", 0)
                    intent.putExtra("isAdd", 1)
                    intent.putExtra("addnum", 1)
                    intent.putExtra("groupMembers", groupMembers as Serializable)
                    (v.context as Activity).startActivity(intent)
                }
                R.id.ll_tab_5 -> {
                    // Same permission flow as the QR scan, but the launch adds plate-scan extras
                    // and uses request code 31.
                    if (ActivityCompat.checkSelfPermission(
                            v.context,
                            Manifest.permission.CAMERA
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        ConfirmDialog1.showConfirmDialog(
                            v.context, "权限使用说明", "星桥需要访问您的相机权限，用于拍摄照片、扫描二维码", true,
                            object : ConfirmDialog1.DialogOnBtnClickListener {
                                override fun onPositiveBtnClick(isChecked: Boolean) {
                                    if (isChecked) {
                                        val rxPermissions =
                                            RxPermissions((v.context as FragmentActivity?)!!)
                                        rxPermissions.request(Manifest.permission.CAMERA)
                                            .subscribe { granted ->
                                                if (granted) {
                                                    run {
                                                        //启动扫码
                                                        val intent = Intent(
                                                            v.context,
                                                            CaptureActivity3::class.java
                                                        )
                                                        intent.putExtra(
                                                            "use_defualt_isbn_activity",
                                                            true
                                                        )
                                                        intent.putExtra("USE_CAR_PLATE", true)
                                                        intent.putExtra("PROMPT_MESSAGE", "对准车牌进行扫描")
                                                        // 31: the host opens the plates found (MainActivity)
                                                        (v.context as Activity).startActivityForResult(
                                                            intent,
                                                            31
                                                        )
                                                    }
                                                } else {
                                                    ConfirmDialog.showConfirmDialog(
                                                        v.context, "权限说明", "请开启相机权限用于扫描车牌，是否去设置",
                                                        true,
                                                        object :
                                                            ConfirmDialog.DialogOnBtnClickListener {
                                                            override fun onBtnClick(isPositiveClick: Boolean) {
                                                                if (isPositiveClick) {
                                                                    val localIntent = Intent(
                                                                        "android.settings.APPLICATION_DETAILS_SETTINGS"
                                                                    )
                                                                    localIntent.data = Uri.fromParts(
                                                                        "package",
                                                                        v.context.packageName,
                                                                        null
                                                                    )
                                                                    (v.context as Activity).startActivity(
                                                                        localIntent
                                                                    )
                                                                }
                                                            }
                                                        })
                                                }
                                            }
                                    }
                                }
                            })
                        return
                    }
                    //启动扫码
                    val intent = Intent(v.context, CaptureActivity3::class.java)
                    intent.putExtra("use_defualt_isbn_activity", true)
                    intent.putExtra("USE_CAR_PLATE", true)
                    intent.putExtra("PROMPT_MESSAGE", "对准车牌进行扫描")
                    (v.context as Activity).startActivityForResult(intent, 31)
                }
                R.id.ll_tab_51 -> {
                    // The Activity is resolved from a class-name string at run time, so there is
                    // no compile-time link to it. A name that matches no declared Activity fails
                    // only when this row is tapped.
                    val intent = Intent().setClassName(v.context, "com.valsalio.didi.main.posting.PostingKeyActivity")
                    (v.context as Activity).startActivity(intent)
                }
                R.id.ll_tab_6 -> {
                    // Opens a single chat with a fixed title, the fixed target id 14 and an empty
                    // last argument.
                    val intent = ConversationActivity.buildConversationIntent(
                        v.context,
                        Conversation.ConversationType.Single, "星桥客服", 14L, ""
                    )
                    (v.context as Activity).startActivity(intent)
                }
                R.id.ll_tab_7 -> {
                    val intent = Intent(v.context, SearchFriendActivity::class.java)
                    (v.context as Activity).startActivity(intent)
                }
            }
        }

    }
}
