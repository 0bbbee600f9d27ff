package com.valsalio.didi.main.im.redStatus

import android.content.res.ColorStateList
import android.graphics.Typeface
import android.text.TextUtils
import android.view.Gravity
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback

import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.db.MessageDBDao
import com.valsalio.didi.db.SnapshotBD
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.main.im.ConversationActivity
import com.valsalio.didi.model.EventBusBean
import com.valsalio.didi.model.Message
import com.valsalio.didi.model.SnapshotMeber
import com.valsalio.didi.utils.ActivityUtil
import com.valsalio.didi.utils.GsonUtils
import com.valsalio.didi.utils.MessageDataUtil
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.utils.TimeUtils
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayout.OnTabSelectedListener
import com.google.android.material.tabs.TabLayout.Tab
import com.google.android.material.tabs.TabLayoutMediator
import com.lqr.emoji.MoonUtils
import com.qmuiteam.qmui.util.QMUIDisplayHelper

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MsgReadStatusDetailActivity : BaseActivity() {
    private val fragments = ArrayList<Fragment>()
    var message: Message? = null
    var mlist: MutableList<SnapshotMeber>? = null  // 全部成员
    var mlist1: MutableList<SnapshotMeber>? =ArrayList();  // 已读
    var mlist2: MutableList<SnapshotMeber>? = null // 未读
    var snapshotBD: SnapshotBD? = null
    private var snapshotDisposable: Disposable? = null
    public override fun getLayoutResId(): Int {
        return R.layout.activity_msg_detail_status
    }

    public override fun initView() {
        // EventBus throws if the same subscriber registers twice, so registration is guarded in
        // case initView runs again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // The back icon comes from the theme attribute ic_back_white, and falls back to
        // R.drawable.ic_back when the theme does not define it.
        initToolbar(false, "消息详情", backIconRes())
        if (intent.hasExtra("message")) {
            message = intent.getParcelableExtra("message")
        }
        val dao = MessageDBDao()
        if (message != null) {
            findViewById<TextView>(R.id.tv_sender).text = message?.sender
            findViewById<TextView>(R.id.tv_time).text =  ""+TimeUtils.getHHmm2(this.message!!.serverTime)
            // Only msgType 1 and 25 show their raw text, with emoji parsing; every other type
            // shows a notification-style summary.
            if (message?.response?.msgType == 1 || message?.response?.msgType == 25) {
                findViewById<TextView>(R.id.tv_content).text = message?.response?.msgBody?.text
                // The content width is capped at screen width minus 82dp. For example, a 1080px
                // screen at density 3 gives 1080 - 246 = 834px.
                findViewById<TextView>(R.id.tv_content).maxWidth =
                        QMUIDisplayHelper.getScreenWidth(this) - QMUIDisplayHelper.dp2px(this, 82)
                MoonUtils.identifyFaceExpression(this, findViewById(R.id.tv_content), message?.response?.msgBody?.text, 0)
                findViewById<TextView>(R.id.tv_content).ellipsize = TextUtils.TruncateAt.END
            } else {
                findViewById<TextView>(R.id.tv_content).text =
                        MessageDataUtil.getMessageTypeStrNotification(message?.response!!.msgType, message)
            }
            // Without a snapshotId there is no member list, so the pager and tabs are never built.
            if(message!!.response?.snapshotId==null) return
            if(message!!.response==null) return
            snapshotBD = dao.loadSnapshotById(message!!.response!!.snapshotId!!)
            // The member snapshot is read from the local table first; only a miss triggers the
            // network fetch.
            if (snapshotBD == null) {
                snapshot(message!!.response!!.snapshotId!!)
            } else {
                mlist = GsonUtils.buildGson().fromJson(snapshotBD?.membersList, Array<SnapshotMeber>::class.java).toMutableList()
                mlist1!!.clear()
                // The read list keeps the order of readList, not member order. Ids in readList
                // that are absent from the snapshot are dropped.
                var memb = mlist!!.filter { message!!.response!!.readList!!.contains(it.userId)}
                for(userid in message!!.response!!.readList!!){
                    val m=memb.firstOrNull{ it.userId==userid }
                    if(m!=null){
                        mlist1!!.add(m)
                    }
                }
                // The unread list excludes the current user, who never appears as an unread
                // member.
                mlist2 = mlist!!.filter { !message!!.response!!.readList!!.contains(it.userId) && it.userId != SpUtil.getUserId() }.toMutableList()
                // Unread members are ordered by pinyinName; read members keep receipt order.
                if(mlist2!!.size>1) mlist2!!.sortWith { o1, o2 ->
                    compareValues(
                        o1.pinyinName,
                        o2.pinyinName
                    )
                }
                initTabAdapter()
            }
        }
    }

    private fun initTabAdapter() {
        // Cleared first so that rebuilding after a fetch does not append duplicate pages.
        fragments.clear()
        // Page 0 is the read list and page 1 the unread list; tabTitle uses the same indices.
        fragments.add(ReadStatusFragemnt.newInstance(message!!,0,mlist1!!as ArrayList<SnapshotMeber>))
        if (mlist2 == null) mlist2 = ArrayList()
        fragments.add(ReadStatusFragemnt.newInstance(message!!,1, mlist2!! as ArrayList<SnapshotMeber>))
        findViewById<ViewPager2>(R.id.contentViewPager).isUserInputEnabled = true //ViewPager2是否可滑动
        // A limit of 2 keeps both pages alive while swiping between them.
        findViewById<ViewPager2>(R.id.contentViewPager).offscreenPageLimit = 2
        findViewById<ViewPager2>(R.id.contentViewPager).adapter =
                object : FragmentStateAdapter(this) {
                    override fun getItemCount(): Int {
                        return fragments.size
                    }

                    override fun createFragment(position: Int): Fragment {
                        return fragments[position]
                    }
                }
        // A refMsgBody membersNumber of 0 falls back to the stored snapshot's count.
        var snapMeberSize = if(message?.response?.refMsgBody==null || message?.response?.refMsgBody!!.membersNumber==0){
            snapshotBD?.membersNumber!!
        }else{
            message?.response?.refMsgBody!!.membersNumber
        }
        // The unread count subtracts the readers plus one for the current user. For example, 10
        // members with 3 readers gives 10 - (3 + 1) = 6.
        val tabTitle = arrayOf(
            "${message?.response?.readList?.size}人已读",
            "${
                if (message?.response?.readList != null) {
                    snapMeberSize - (message?.response?.readList!!.size+1)
                } else {
                    null
                }
            }人未读"
        )

        // The selected tab is bold in color_333333 and the others are regular in color_999999.
        // This is reapplied on every page change.
        findViewById<ViewPager2>(R.id.contentViewPager).registerOnPageChangeCallback(object :OnPageChangeCallback(){
            override fun onPageSelected(position: Int) {
                for (i in 0 until findViewById<TabLayout>(R.id.tab_center_add).tabCount) {
                    val tab = findViewById<TabLayout>(R.id.tab_center_add).getTabAt(i)!!
                    val customView = tab.customView as TextView
                    customView?.typeface = if (tab.position == position) {
                        Typeface.DEFAULT_BOLD
                    } else {
                        Typeface.DEFAULT
                    }
                    if(tab.position == position){
                        customView.setTextColor(resources.getColor(R.color.color_333333))
                    }else{
                        customView.setTextColor(resources.getColor(R.color.color_999999))
                    }
                }
            }
        })

        TabLayoutMediator(findViewById(R.id.tab_center_add), findViewById(R.id.contentViewPager))
        { tab, position ->
            val view = TextView(mContext)
            val colors = arrayOf(
                intArrayOf(android.R.attr.state_selected),
                intArrayOf()
            )
            val themes = ColorStateList(
                colors,
                intArrayOf(
                    resources.getColor(R.color.color_333333), resources.getColor(R.color.color_999999)
                )
            )
            view.text = tabTitle[position]
            view.textSize = 14f
            view.setTextColor(themes)
            view.gravity = Gravity.CENTER
            tab.customView = view
        }.attach()

        findViewById<TabLayout>(R.id.tab_center_add).addOnTabSelectedListener(object : OnTabSelectedListener {
            override fun onTabSelected(p0: Tab?) {

                if(p0!=null) findViewById<ViewPager2>(R.id.contentViewPager).setCurrentItem(
                    p0!!.position,true)
            }

            override fun onTabUnselected(p0: Tab?) {}
            override fun onTabReselected(p0: Tab?) {}
        })
    }

    fun snapshot(id: String) {
        snapshotDisposable = RetrofitClient.get().retrofit.create(ApiService::class.java).snapshot(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    if (response.code == "200") {
                        // The snapshot is saved off the main thread, while the lists below are
                        // built from the response right away without waiting for the save.
                        val data = response.data
                        val snapshotBD = SnapshotBD()
                        snapshotBD.snapshot_id = data!!._id
                        snapshotBD.createTime = data.createTime
                        snapshotBD.groupId = data.groupId
                        snapshotBD.membersList = data.membersList
                        snapshotBD.membersNumber = data.membersNumber
                        // the tab titles fall back to this snapshot's member count (initTabAdapter)
                        this.snapshotBD = snapshotBD
                        GlobalScope.launch {
                            withContext(Dispatchers.IO) {
                                // Keyed on snapshot_id, so fetching again replaces the row instead
                                // of adding another.
                                snapshotBD.saveOrUpdate("snapshot_id = ?", snapshotBD.snapshot_id)
                            }
                        }

                        mlist = GsonUtils.buildGson().fromJson(response.data?.membersList, Array<SnapshotMeber>::class.java).toMutableList()
                        mlist1!!.clear()
                        var memb = mlist!!.filter { message!!.response!!.readList!!.contains(it.userId)}
                        for(userid in message!!.response!!.readList!!){
                            val m=memb.firstOrNull{ it.userId==userid }
                            if(m!=null){
                                mlist1!!.add(m)
                            }
                        }
                        mlist2 = mlist!!.filter { !message!!.response!!.readList!!.contains(it.userId) && it.userId != SpUtil.getUserId() }.toMutableList()
                        if(mlist2!!.size>1)  mlist2!!.sortWith { o1, o2 ->
                            compareValues(
                                o1.pinyinName,
                                o2.pinyinName
                            )
                        }
                        initTabAdapter()
                    }
                }, { })
    }

    /**
     * Runs on the main thread because every branch touches views or finishes the activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateMembers(message1: EventBusBean) {
        when (message1.code) {
            // 998 closes this screen when its payload targets the same conversation.
            998 -> {
                message1.getmValue().let {  messageBd ->
                    val messList = this.message?.response
                    if(messList != null&& messList.targetId == messageBd.targetId) finish()
                }
            }
            // 902 compares its value with the targetId as a string. On a match it closes both the
            // conversation and this screen.
            902 ->{
                if (message1.value ==  "${this.message?.response?.targetId}") {  // 与当前会话一样
                    ActivityUtil.getInstance().finishActivity(ConversationActivity::class.java)
                    finish()
                }
            }
            // 808 applies only to a receipt for this exact message: the same targetId and the same
            // msgId.
            808 ->{ // 群信息阅读状态发送变化,  一条条变化
                message1.getmValue().let {  receipt ->
                    val messList = this.message?.response
                    if(messList != null&& messList.targetId == receipt.targetId && receipt.msgId == this.message!!.response!!.msgId){
                        // The receipt's readList replaces the old one whole; the read and unread
                        // lists are then rebuilt from the cached member list.
                        this.message!!.response!!.readList = receipt.readList

                        if (mlist == null) return@let
                        mlist1!!.clear()
                        var memb = mlist!!.filter { message!!.response!!.readList!!.contains(it.userId)}
                        for(userid in message!!.response!!.readList!!){
                            val m=memb.firstOrNull{ it.userId==userid }
                            if(m!=null){
                                mlist1!!.add(m)
                            }
                        }
                        mlist2 = mlist!!.filter { !message!!.response!!.readList!!.contains(it.userId) && it.userId != SpUtil.getUserId() }.toMutableList()
                        if(mlist2!!.size>1)  mlist2!!.sortWith { o1, o2 ->
                            compareValues(
                                o1.pinyinName,
                                o2.pinyinName
                            )
                        }
                        // Tab titles are rewritten in place rather than rebuilding the adapter, so
                        // the existing fragments stay attached.
                        for (i in 0 until findViewById<TabLayout>(R.id.tab_center_add).tabCount) {
                            val tab = findViewById<TabLayout>(R.id.tab_center_add).getTabAt(i)!!
                            var customView = tab.customView as TextView?
                            if(i==0){
                                customView?.text =  "${message?.response?.readList?.size}人已读"
                            }else{
                                var snapMeberSize = if(message?.response?.refMsgBody==null || message?.response?.refMsgBody!!.membersNumber==0){
                                    snapshotBD?.membersNumber!!
                                }else{
                                    message?.response?.refMsgBody!!.membersNumber
                                }
                                customView?.text =  "${
                                    if (message?.response?.readList != null) {
                                        snapMeberSize - (message?.response?.readList!!.size+1)
                                    } else {
                                        null
                                    }
                                }人未读"
                            }
                        }
                        // The rebuilt lists go out as event 809, together with the targetId.
                        EventBus.getDefault().post(
                            EventBusBean(
                                809,
                                "" + this.message!!.response!!.targetId,
                                mlist1!!as ArrayList,
                                mlist2!!as ArrayList
                                )
                        )
                    }
                }

            }
        }
    }

    override fun onDestroy() {
        snapshotDisposable?.dispose()
        super.onDestroy()
    }

}
