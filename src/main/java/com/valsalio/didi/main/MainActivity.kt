/*
 * Hosts the home screen: a drawer holding the company list and its menu items, and a bottom bar of
 * seven tabs. Each tab's fragment is created lazily and found again by the tag "tab" plus its
 * index. initView builds the drawer and the bar, then shows the tab named by the "jumpFragment"
 * extra. initData fires several server requests whose answers go to SpUtil or to observers. reload
 * rebuilds every tab after a company switch. EventBus events drive the full-site red packet queue
 * and logout, and static flags let other code see whether this screen is running.
 */
package com.valsalio.didi.main

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.http.RetrofitClientZY
import com.valsalio.didi.utils.GetQRtypeUtils
import com.valsalio.didi.utils.SpUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.main.im.message.ChatManager
import com.valsalio.didi.main.im.message.ConversationListViewModel
import com.valsalio.didi.main.im.message.MessageViewModel
import com.valsalio.didi.main.home.CompanyListFragment

/**
 * 首页: 底部的各个标签页和左侧抽屉
 */
class MainActivity : BaseActivity() {

    /**
     * These fields are static, so other code reads and writes them without an instance, and their
     * values outlive any single MainActivity.
     */
    companion object {
        /** 红包等页面之间传递的消息 */
        const val KEY_MESSAGE = "key_message"

        /** PC端登录状态: 0未登录 1 Windows 2 Mac */
        @JvmField
        var pc_Login_Type = 0

        /** 首页是否已启动 (长连接服务据此决定通知的跳转) */
        @JvmField
        var isStart_this = false
    }

    /** 一个底部标签: 标题和它的页面 */
    private class Tab(val titleRes: Int, val create: () -> Fragment)

    /**
     * A tab's position in this list is its index everywhere: the fragment tag "tab$index", its
     * view in tabViews and the "jumpFragment" extra all use it. Each create lambda runs only when
     * its tab is first shown, or shown again after reload.
     */
    private val tabs = listOf<Tab>(
        Tab(R.string.tab_conversation) { com.valsalio.didi.main.im.fragments.ConversationListFragment() },
        Tab(R.string.tab_contacts) { com.valsalio.didi.main.fragments.NewContactFragment() },
        Tab(R.string.tab_work_bench) { com.valsalio.didi.main.workbench.WorkBenchFragment() },
        Tab(R.string.tab_cloud_disk) { com.valsalio.didi.main.clouddisk.CloudDiskFragment() },
        Tab(R.string.tab_schedule) { com.valsalio.didi.main.schudle.main.SchudelMainFragment() },
        Tab(R.string.tab_opinion) { com.valsalio.didi.main.fragments.OpinionFragment() },
        Tab(R.string.tab_mine) { com.valsalio.didi.main.me.MineFragment() },
    )

    private val tabViews = ArrayList<TextView>()
    private var currentTab = -1
    private lateinit var drawerLayout: DrawerLayout

    /** 会话列表 (新消息的定时刷新、好友申请数) */
    var conversaListViewModel: ConversationListViewModel? = null

    /** 会话标签页的会话列表 */
    var fragmentConversaListViewModel: ConversationListViewModel? = null

    /** 发往自己其他设备的消息 (切换公司) */
    var messageViewModel: MessageViewModel? = null

    /** 新的好友申请数 */
    var friendCount = 0

    override fun getLayoutResId(): Int {
        return R.layout.activity_main
    }

    override fun initView() {
        isStart_this = true
        // Registers the two @Subscribe methods below. Both receive every posted EventBusBean on
        // the main thread, and each keeps only its own codes.
        com.valsalio.didi.utils.EventBusUtil.register(this)
        drawerLayout = findViewById(R.id.main_drawer_layout)
        conversaListViewModel = ViewModelProvider(this).get(ConversationListViewModel::class.java)
        messageViewModel = ViewModelProvider(this).get(MessageViewModel::class.java)
        supportFragmentManager.beginTransaction().replace(R.id.main_drawer, CompanyListFragment()).commitAllowingStateLoss()
        // 公司列表下的侧滑菜单项 (邀请、安全中心、隐私、语言、推送、主题、协议、帮助、关于、退出登录)
        val drawerItems = findViewById<LinearLayout>(R.id.main_drawer_items)
        for (model in com.valsalio.didi.main.fragments.DrawerItemListHelper.initDrawerData(this)) {
            drawerItems.addView(com.valsalio.didi.view.DrawerItemView(this).apply { update(model) })
        }
        val bar = findViewById<LinearLayout>(R.id.main_tab_bar)
        tabs.forEachIndexed { index, tab ->
            val tv = TextView(this)
            tv.setText(tab.titleRes)
            tv.gravity = Gravity.CENTER
            tv.setOnClickListener { showTab(index) }
            // Width 0 with weight 1 gives each tab an equal share of the bar, so each of the seven
            // tabs gets one seventh.
            bar.addView(tv, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f))
            tabViews.add(tv)
        }
        // A missing extra, or one outside 0..6, falls back to the conversation tab. For example,
        // jumpFragment 9 fails takeIf, which gives null, so tab 0 is shown.
        if (tabs.isNotEmpty()) {
            // 注册完成后进入工作台 (2), 任务的"查看更多"进入日程 (4)
            showTab(intent.getIntExtra("jumpFragment", 0).takeIf { it in tabs.indices } ?: 0)
        }
    }

    /**
     * Each request below subscribes on the IO scheduler and delivers to its observer on the main
     * thread. They are started one after another without waiting, so their answers can arrive in
     * any order.
     */
    override fun initData() {
        super.initData()
        ContactFriendsLoader().load()
        UpdateMembersLauncher(this).start()
        ChatManager.initMessageTimer()
        // 考勤: 在打卡时间内时打开打卡页 (TimeStateObserver)
        val punchParams = HashMap<String, Any>()
        punchParams["empNum"] = SpUtil.getUserWorkNumber()
        punchParams["companyId"] = SpUtil.getSubCompanyId()
        // RetrofitClientZY.get() returns the shared RetrofitClient1, so this request goes through
        // that client, unlike the ones below.
        RetrofitClientZY.get().retrofit.create(ApiService::class.java).zhiYunJudgePunchTime(punchParams)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(TimeStateObserver(this))
        // 当前公司的组织架构 (CompanyListObserver 存下并展开)
        if (SpUtil.getSubCompanyId().isNotEmpty()) {
            RetrofitClient.get().retrofit.create(ApiService::class.java).companyList(SpUtil.getSubCompanyId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(CompanyListObserver())
        }
        // 记账码入口 (添加菜单里是否显示、是否带红点)
        RetrofitClient.get().retrofit.create(ApiService::class.java).billCodeShow()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : com.valsalio.didi.http.BaseObserver<com.valsalio.didi.model.bookkeeping.BillCodeMode?>() {
                override fun onSuccess(t: com.valsalio.didi.model.bookkeeping.BillCodeMode?) {
                    t?.let { SpUtil.writeBillCode(it) }
                }
            })
        // 邀请活动 (11001) 的时间: 启动页据此在活动期间先显示活动页 (LauncherActivity)
        RetrofitClient.get().retrofit.create(ApiService::class.java).getNewInviteRedoubleInfo()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : com.valsalio.didi.http.BaseObserver<com.valsalio.didi.model.RedoubleInfoBean?>() {
                override fun onSuccess(t: com.valsalio.didi.model.RedoubleInfoBean?) {
                    t?.let { SpUtil.writeNewRedoubleInfoBean(it) }
                }
            })
        // 推送: 把本机的推送通道绑定到已登录的用户 (推送库在启动页注册)
        com.valsalio.didi.utils.helper.HttpHelper.pushGateway("push.alias.bind")
        // 启动页的广告链接
        intent.getStringExtra("url")?.let {
            // A missing or empty "url" extra opens nothing; otherwise the link opens in
            // MyWebViewActivity on top of this screen.
            if (it.isNotEmpty()) {
                startActivity(Intent(this, MyWebViewActivity::class.java).putExtra("url", it))
            }
        }
    }

    /**
     * Switches tabs in one fragment transaction. It hides the fragment of the tab now shown, then
     * either shows the target's existing fragment or creates it under its tag, so a tab left
     * earlier is kept rather than rebuilt. Asking for the tab already shown does nothing. Example:
     * going from tab 0 to tab 3 the first time hides tab0 and adds a new tab3; going back to 0
     * shows the kept tab0.
     */
    private fun showTab(index: Int) {
        if (index == currentTab) {
            return
        }
        val tag = "tab$index"
        val transaction = supportFragmentManager.beginTransaction()
        supportFragmentManager.findFragmentByTag("tab$currentTab")?.let { transaction.hide(it) }
        val fragment = supportFragmentManager.findFragmentByTag(tag)
        if (fragment == null) {
            transaction.add(R.id.main_container, tabs[index].create(), tag)
        } else {
            transaction.show(fragment)
        }
        transaction.commitAllowingStateLoss()
        tabViews.forEachIndexed { i, tv ->
            tv.setTextColor(ContextCompat.getColor(this, if (i == index) R.color.main_tab_selected else R.color.main_tab_normal))
        }
        currentTab = index
    }

    /** 切换公司后重新加载首页 */
    fun reload() {
        val transaction = supportFragmentManager.beginTransaction()
        for (i in tabs.indices) {
            supportFragmentManager.findFragmentByTag("tab$i")?.let { transaction.remove(it) }
        }
        // The removal runs now rather than being queued. With a queued commit, showTab would still
        // find the old "tab$index" fragment by its tag and show it instead of creating a fresh
        // one.
        transaction.commitNowAllowingStateLoss()
        // Example: on tab 3, reload keeps index 3 and resets currentTab to -1. showTab then
        // neither returns early nor tries to hide a removed fragment, and tab 3 comes back newly
        // created. If no tab had been shown yet, tab 0 is used.
        val index = if (currentTab < 0) 0 else currentTab
        currentTab = -1
        if (tabs.isNotEmpty()) {
            showTab(index)
        }
        conversaListViewModel?.reloadConversationList()
    }

    /** 打开或关闭左侧抽屉 */
    fun onDrawerToggle() {
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START)
        } else {
            drawerLayout.openDrawer(Gravity.START)
        }
    }

    /** 清除会话的通知栏消息, 有这条通知时返回true */
    fun removeMsgCountFromNotification(id: Int): Boolean {
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // activeNotifications is checked before cancelling because cancel reports nothing.
        // Cancelling an id that is not shown has no effect, and the method then returns false.
        val shown = manager.activeNotifications.any { it.id == id }
        manager.cancel(id)
        return shown
    }

    /** 好友申请已查看 */
    fun clearAddAddFriendCount() {
        friendCount = 0
    }

    /** 扫一扫 (请求码30) 的结果按二维码类型打开对应页面 */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both scan request codes read the text from the "CaptureIsbn" extra. A null intent or
        // empty text does nothing.
        if (requestCode == 30 && data != null) {
            val code = data.getStringExtra("CaptureIsbn")
            if (!code.isNullOrEmpty()) {
                GetQRtypeUtils.getQRtype(code, this)
            }
        }
        // 扫码挪车 (请求码31): 扫到的车牌 (逗号分隔) 打开挪车列表
        if (requestCode == 31 && data != null) {
            val plate = data.getStringExtra("CaptureIsbn")
            if (!plate.isNullOrEmpty()) {
                startActivity(Intent(this, com.valsalio.didi.main.car.MovingCarListActivity::class.java).putExtra("plate", plate))
            }
        }
    }

    override fun onDestroy() {
        isStart_this = false
        super.onDestroy()
    }

    /**
     * 全站红包雨队列：一个红包处理完 (201) 或播报关闭 (202) 后，播报下一个未处理的全站红包。
     * 播报时把它标为已点击，这样关闭播报后队列前进到下一个。
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    fun onFullRedPacketQueue(event: com.valsalio.didi.model.EventBusBean) {
        // Every EventBusBean reaches both this method and onLogout, so codes other than the two
        // queue codes stop here.
        if (event.code != com.valsalio.didi.model.EventBusBean.UPDATE_FULL_RED_PACKET_CLICK
                && event.code != com.valsalio.didi.model.EventBusBean.UPDATE_FULL_RED_PACKET_DELAY_CLICK) {
            return
        }
        val table = com.valsalio.didi.db.FullRedHistoryTable.getInstance(this)
        // Takes the first row of redPacketList; an empty list ends the queue without opening
        // anything.
        val next = table.redPacketList.firstOrNull() ?: return
        table.updateRedMessageStatus(next.messageId, com.valsalio.didi.main.im.message.MessageStatus.Clicked.value())
        startActivity(Intent(this, com.valsalio.didi.main.im.RedPacketBoardcastActivity::class.java).putExtra(KEY_MESSAGE, next))
    }

    /** 退出登录 (设置、侧滑栏、修改登录手机号之后): 清除登录状态, 在新的任务里打开登录页 */
    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    fun onLogout(event: com.valsalio.didi.model.EventBusBean) {
        if (event.code != com.valsalio.didi.model.EventBusBean.LOGOUT) {
            return
        }
        ChatManager.Instance().destoryMessageTimer()
        com.valsalio.didi.db.DbInfoHelper.destory(false)
        SpUtil.setUserId("")
        SpUtil.setAccessToken("")
        // NEW_TASK together with CLEAR_TASK removes every activity of the old task, so Back from
        // the login page cannot return into the logged-in screens.
        startActivity(Intent(this, com.valsalio.didi.main.login.LoginActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        finish()
    }
}
