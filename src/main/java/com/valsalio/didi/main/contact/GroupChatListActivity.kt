/*
 * Shows the user's group chats, read from the local message database, and either opens the tapped
 * group's conversation or, in picking mode, hands the chosen group back to the calling screen.
 * initView starts a background coroutine that runs getGroups4DB. That method refills mlist on the
 * UI thread and posts event 802, and this activity's own onUpdateList answers 802 by building the
 * adapter. Events 100, 103, 104 and 810 repeat the load. The top-right button toggles a
 * PopupWindow whose scan item goes through a camera permission check to a capture screen, and
 * onActivityResult handles what that screen returns.
 */
package com.valsalio.didi.main.contact

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.PopupWindow

import com.valsalio.didi.R
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.config.Constants
import com.valsalio.didi.db.MessageDBDao
import com.valsalio.didi.main.im.ConversationActivity
import com.valsalio.didi.main.im.adapter.MenuAdapter
import com.valsalio.didi.model.Conversation
import com.valsalio.didi.model.EventBusBean
import com.valsalio.didi.model.GroupChatListBean
import com.valsalio.didi.model.ItemBean
import com.valsalio.didi.permission.Permission
import com.valsalio.didi.permission.UsesPermission
import com.valsalio.didi.utils.AppGoSettingUtil
import com.valsalio.didi.utils.EventBusUtil
import com.valsalio.didi.utils.GetQRtypeUtils
import com.google.gson.Gson
import com.google.zxingli.client.android.CaptureActivity2
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.popup.QMUIPopup
import com.qmuiteam.qmui.widget.popup.QMUIPopups

import kotlinx.android.synthetic.main.activity_group_chat_list.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GroupChatListActivity : BaseActivity() {
    /**
     * Created on first use, which happens inside getGroups4DB on the IO dispatcher.
     */
    private val messageDBDao: MessageDBDao by lazy { MessageDBDao() }

    /**
     * Picking mode from the IS_OTC extra: when true, a tapped group is returned as a result and
     * search is started for a result instead of plainly.
     */
    private var isOtc: Boolean = false
    private lateinit var mAdapter: GroupChatAdapter
    /**
     * Backing list shared with every adapter built in loadGroupMemberOnView. It is only changed
     * inside the runOnUiThread block of getGroups4DB, so list positions stay in step with the
     * adapter.
     */
    private val mlist = ArrayList<GroupChatListBean.ChatListBean>()

    /**
     * Assigned by showPopupWindow at the end of initView; the title-button handler expects it to
     * be set by then.
     */
    private var mPopWindow: PopupWindow? = null

    override fun initView() {
        if (intent.hasExtra(Constants.IS_OTC)) isOtc =
            intent.getBooleanExtra(Constants.IS_OTC, false)

        // Reads the themed back icon and falls back to R.drawable.ic_back when the theme leaves
        // the attribute unset; the TypedArray is recycled once read.
        val backAttrs = theme.obtainStyledAttributes(intArrayOf(R.attr.ic_back_white))
        val backIcon = backAttrs.getResourceId(0, R.drawable.ic_back)
        backAttrs.recycle()
        initToolbar(
            false,
            R.string.group_cheat,
            backIcon
        )

        tv_msg_search.setHint(getResourcesString(R.string.string_search_group))

        // Registration must come before the load at 121, or the 802 event posted by getGroups4DB
        // would have no subscriber and the list would never be shown.
        EventBusUtil.register(this)

        /*搜索群*/
        tv_msg_search.setOnClickListener {
            if (isOtc) {
                // A result code 103 from the search screen is passed on to this screen's caller by
                // onActivityResult.
                val intent = Intent(mContext, GroupChatSearchListActivity::class.java)
                    .putExtra("isOTC", isOtc)
                startActivityForResult(intent, 103)
            } else {
                startActivity(
                    Intent(
                        mContext,
                        GroupChatSearchListActivity::class.java
                    )
                )
            }

        }


        //群聊右上角弹框
        iv_title_right.setOnClickListener {
            if (mPopWindow!!.isShowing) {
                mPopWindow!!.dismiss()
            } else {
                mPopWindow!!.showAsDropDown(iv_title_right)
            }
        }

        // The position indexes mlist directly because the adapter was built over that same list.
        listview.setOnItemClickListener { _, _, position, _ ->
            val bean = mlist[position]
            if (!isOtc) {
                startActivity(
                    ConversationActivity.buildConversationIntent(
                        this, Conversation.ConversationType.Group, bean.groupName,
                        bean.id.toLong(), bean.groupAvatar, bean.groupType
                    )
                )
            } else {
                // Returns the whole group as JSON under TRADER, using 103 as the result code.
                val intent = Intent()
                intent.putExtra(Constants.TRADER, Gson().toJson(bean))
                setResult(
                    103,
                    intent
                )
                finish()
            }

        }

        /*获取群组信息*/
        showLoadingDialog()
        // The database read runs off the main thread; the loading dialog shown above stays up
        // until the 802 event reaches loadGroupMemberOnView.
        GlobalScope.launch {
            withContext(Dispatchers.IO) {
                getGroups4DB()
            }
        }
        showPopupWindow()
    }

    /**
     * 获取群组数据
     */
    internal fun getGroups4DB() {
        // A null result leaves mlist empty after the clear, so the no-data view is shown.
        val groups = messageDBDao.getGroupList()
        runOnUiThread {
            mlist.clear()
            groups?.let {
                mlist.addAll(it)
            }
            // The adapter is not touched here; the 802 event routes the refresh through
            // onUpdateList on the main thread.
            EventBus.getDefault().post(EventBusBean(802))
        }
    }

    private fun loadGroupMemberOnView() {
        // Each reload builds a fresh adapter over the same mlist and then closes the loading
        // dialog.
        mAdapter = GroupChatAdapter(mContext, mlist, 0, 0, 0, 1)
        listview?.adapter = mAdapter
        dismissLoadingDialog()

        if (mlist.size > 0) {
            rl_no_data.visibility = View.GONE
        } else {
            rl_no_data.visibility = View.VISIBLE
        }
    }

    /**
     * Sets the tag on each item of the input and copies it into a new list, so the original items
     * are changed as well. For three items the loop runs i = 0..2; for an empty input the range
     * 0..-1 is empty and an empty list is returned.
     */
    private fun getList(
        list: List<GroupChatListBean.ChatListBean>,
        tag: Int
    ): java.util.ArrayList<GroupChatListBean.ChatListBean> {

        val list1 = java.util.ArrayList<GroupChatListBean.ChatListBean>()
        val size = list.size
        for (i in 0..size - 1) {
            list[i].setTag(tag)
            list1.add(list[i])
        }

        return list1

    }

    /**
     * Builds a QMUI list popup, 130 by 240 dp, anchored to the title button, with four menu rows;
     * only the fourth row, index 3, triggers an action.
     */
    private fun showPop() {
        val list = mutableListOf<ItemBean>()
        list.add(ItemBean(R.mipmap.ic_into_group, R.string.add_friend))
        list.add(ItemBean(R.mipmap.ic_create_channel, R.string.create_conversation))
        list.add(ItemBean(R.mipmap.ic_add_into_group, R.string.add_into_group))
        list.add(ItemBean(R.mipmap.ic_scan_it, R.string.scan_it))
        var normalPopup: QMUIPopup? = null


        val adapter = MenuAdapter(list)
        // The listener captures normalPopup, which is declared null above and assigned from the
        // builder chain below, so by the time a row is clicked, dismiss reaches the shown popup.
        val o = AdapterView.OnItemClickListener { parent, view, position, id ->
            MenuClick(position)
            normalPopup?.dismiss()
        }
        normalPopup = QMUIPopups.listPopup(
            mContext,
            QMUIDisplayHelper.dp2px(this, 130),
            QMUIDisplayHelper.dp2px(this, 240),
            adapter,
            o
        )
            .shadow(true)
            .preferredDirection(0)
            .animStyle(0)
            .radius(QMUIDisplayHelper.dp2px(this, 0))
            .offsetYIfTop(QMUIDisplayHelper.dp2px(this, 6))
            .onDismiss { }
            .show(iv_title_right)


    }

    private fun MenuClick(position: Int) {
        // Positions 0 to 2 do nothing beyond the popup being dismissed.
        when (position) {
            3 -> {
                checkPermisson()
            }
        }
    }


    /*群聊right弹框*/
    private fun showPopupWindow() {

        //1.构建一个popupWindow的布局
        val popupView = LayoutInflater.from(this).inflate(R.layout.add_popup_main, null)
        // 2.根据刚才构建的布局 new出来一个popupWindow
        mPopWindow = PopupWindow(popupView)

        // 3.将popupWindow的宽 高 获焦 外部可点击设置一下
        mPopWindow?.width = ViewGroup.LayoutParams.WRAP_CONTENT
        // A PopupWindow built from a view alone has zero size, so both dimensions are set to wrap
        // the inflated content.
        mPopWindow?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Together with the background drawable, this lets a touch outside the window dismiss it.
        mPopWindow?.isFocusable = true
        mPopWindow?.isOutsideTouchable = true

        // 4.将popupWindow的背景设置成透明
        val dw = ColorDrawable(0x00000000)
        mPopWindow?.setBackgroundDrawable(dw)

        // 5.获取到布局中的view 设置点击事件


        val ll_tab_1 = popupView.findViewById(R.id.ll_tab_1) as LinearLayout
        val ll_tab_2 = popupView.findViewById(R.id.ll_tab_2) as LinearLayout
        val ll_tab_3 = popupView.findViewById(R.id.ll_tab_3) as LinearLayout
        val ll_tab_4 = popupView.findViewById(R.id.ll_tab_4) as LinearLayout
        val ll_tab_5 = popupView.findViewById(R.id.ll_tab_5) as LinearLayout
        // 这里的菜单: 第4项扫一扫, 第5项全站红包 (与首页的添加菜单不同)
        (ll_tab_4.getChildAt(0) as android.widget.TextView).setText(R.string.views_add_scan)
        (ll_tab_5.getChildAt(0) as android.widget.TextView).setText(R.string.imextra_full_red_packet)
        // All five rows share one listener class, but only tabs 4 and 5 start anything; every
        // click dismisses the window.
        ll_tab_1.setOnClickListener(MenuClickListener())
        ll_tab_2.setOnClickListener(MenuClickListener())
        ll_tab_3.setOnClickListener(MenuClickListener())
        ll_tab_4.setOnClickListener(MenuClickListener())
        ll_tab_5.setOnClickListener(MenuClickListener())
    }

    private inner class MenuClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            when (v.id) {
                // The red packet screen is started by class name, so this class holds no
                // compile-time reference to it.
                R.id.ll_tab_5 -> startActivity(
                    Intent().setClassName(
                        mContext,
                        "com.valsalio.didi.main.im.SendFullRedPacketActivity"
                    )
                )
                R.id.ll_tab_4 -> checkPermisson()
            }
            mPopWindow?.dismiss()
        }
    }


    /**
     * When the camera is granted, the scanner opens with request code 30. When it is refused, the
     * app's system settings page is opened instead.
     */
    private fun checkPermisson() {
        object : UsesPermission(this, Permission.CAMERA) {
            override fun onTrue(lowerPermissions: ArrayList<String>) {
                val intent3 = Intent(mContext, CaptureActivity2::class.java)
                intent3.putExtra("use_defualt_isbn_activity", true)
                startActivityForResult(intent3, 30)
            }

            override fun onFalse(
                rejectFinalPermissions: ArrayList<String>,
                rejectPermissions: ArrayList<String>,
                invalidPermissions: ArrayList<String>
            ) {
                AppGoSettingUtil.toSelfSetting(this@GroupChatListActivity)
            }

            override fun onComplete(
                resolvePermissions: ArrayList<String>,
                lowerPermissions: ArrayList<String>,
                rejectFinalPermissions: ArrayList<String>,
                rejectPermissions: ArrayList<String>,
                invalidPermissions: ArrayList<String>
            ) {
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Result 700 is checked before the request code and rebuilds the activity whatever screen
        // returned it.
        if (resultCode == 700) {
            recreate()
        } else {
            when {
                // Request 30 is the scanner: its non-empty "CaptureIsbn" text goes to
                // GetQRtypeUtils.
                requestCode == 30 -> {
                    if (data != null) {
                        val returnCode = data.getStringExtra("CaptureIsbn")
                        if (!TextUtils.isEmpty(returnCode)) {
                            GetQRtypeUtils.getQRtype(returnCode, mContext)
                        }
                    }
                }
                // Reached only when the request code is not 30. It passes the search screen's
                // TRADER string up unchanged with code 103 and closes this screen.
                resultCode == 103 -> {
                    val intent = Intent()
                    intent.putExtra(Constants.TRADER, data?.getStringExtra(Constants.TRADER))
                    setResult(
                        103,
                        intent
                    )
                    finish()
                }
            }
        }
    }

    /**
     * Runs on the main thread. Reload codes start a new background read, and 802 is the read's own
     * completion signal that puts mlist on screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateList(message: EventBusBean) {
        if (message.code == 104
            || message.code == 103
            || message.code == 100
            || message.code == 810
        ) {
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    getGroups4DB()
                }
            }
        }

        if (message.code == 802) {
            loadGroupMemberOnView()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in initView so the bus no longer delivers events to a
        // destroyed activity.
        EventBusUtil.unregister(this)
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_group_chat_list
    }

}
