/*
 * Shows the current user's group chats, read from the local LitePal table, in a ListView. Groups
 * are split into three buckets by auth status, each bucket is sorted, and the buckets are joined
 * into mlist. The adapter and both click handlers index into mlist by row position. Data is loaded
 * on the first visible resume and reloaded after certain EventBus messages. A long press fetches
 * that group's menus from the server and shows them in a popup.
 */
package com.valsalio.didi.main.fragments

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ListView
import android.widget.RelativeLayout
import com.valsalio.didi.R
import com.valsalio.didi.base.BaseFragment
import com.valsalio.didi.db.GroupChatDB
import com.valsalio.didi.db.MessageDBDao
import com.valsalio.didi.main.contact.GroupChatAdapter
import com.valsalio.didi.main.im.ConversationActivity
import com.valsalio.didi.model.Conversation
import com.valsalio.didi.model.EventBusBean
import com.valsalio.didi.model.GroupChatListBean
import com.valsalio.didi.utils.EventBusUtil
import com.valsalio.didi.utils.SortUtils
import com.valsalio.didi.utils.SpUtil
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.litepal.LitePal

class GroupChatListFragment : BaseFragment() {
    override fun getLayoutResId(): Int {
        return R.layout.activity_group_chat_list
    }

    private var mListView: ListView? = null
    private var rl_no_data: RelativeLayout? = null
    private var mAdapter: GroupChatAdapter? = null
    /**
     * Both the adapter and the click handlers index this list by row position, so it is cleared
     * and refilled in place rather than replaced.
     */
    private val mlist = ArrayList<GroupChatListBean.ChatListBean>()

    override fun initData() {}


    override fun onResume() {
        super.onResume()
        if (isVisible) {  //视图可见
            // Data loads only once per lazy-load cycle. Clearing the flag stops later resumes from
            // reloading, and getGroups4DB closes the dialog shown here.
            if (isLazyLoad) { //数据没加载
                isLazyLoad = false
                showLoadingDialog()
                getGroups4DB()
            }
        }
    }

    private val messageDBDao by lazy { MessageDBDao() }
    /**
     * Rebuilds mlist from the database, then installs a new adapter and toggles the empty view. It
     * runs on the main thread, both from onResume and from the delayed EventBus reload.
     */
    private fun getGroups4DB() {
        val tag1List = ArrayList<GroupChatListBean.ChatListBean>()
        val tag2List = ArrayList<GroupChatListBean.ChatListBean>()
        val tag3List = ArrayList<GroupChatListBean.ChatListBean>()
        var tag1Count = 0
        var tag2Count = 0
        var tag3Count = 0

        // Only groups that belong to the logged-in user and have groupType "1" are read.
        val list = LitePal.where("userId =? and groupType=?", SpUtil.getUserId(), "1")
            .find(GroupChatDB::class.java)
        mlist.clear()
        if (!list.isNullOrEmpty()) {
            for (db in list) {
                val bean = GroupChatListBean.ChatListBean()
                bean.id = db.ids
                bean.createTime = db.createTime
                bean.groupName = db.groupName
                bean.groupStatus = db.groupStatus
                bean.groupAvatar = db.groupAvatar
                bean.groupCode = db.groupCode
                bean.groupType = db.groupType
                bean.groupTab = db.groupTab
                bean.people = messageDBDao.getGroupMemberCount(bean.id).toString()
                bean.tag = messageDBDao.getGroupAuthStatus(bean.id)
                // For example, two groups with tag 1, one with tag 2 and three with any other tag
                // give counts 2, 1 and 3. mlist then holds rows 0-1, then row 2, then rows 3-5.
                when (bean.tag) {
                    1 -> {
                        tag1List.add(bean)
                        tag1Count++
                    }
                    2 -> {
                        tag2List.add(bean)
                        tag2Count++
                    }
                    else -> {
                        tag3List.add(bean)
                        tag3Count++
                    }
                }
            }
            // Buckets are appended in the order tag 1, tag 2, rest. Each count therefore equals
            // the number of consecutive rows its bucket occupies in mlist.
            mlist.addAll(SortUtils.sortByUserSizeAndTime(tag1List))
            mlist.addAll(SortUtils.sortByUserSizeAndTime(tag2List))
            mlist.addAll(SortUtils.sortByUserSizeAndTime(tag3List))
        }
        // A fresh adapter gets the rebuilt list and the three bucket counts each time, even when
        // nothing changed.
        mAdapter =
            GroupChatAdapter(mContext, mlist, tag1Count, tag2Count, tag3Count, 1)
        mListView?.adapter = mAdapter
        // An empty query result, including null, leaves mlist empty and shows the no-data layout.
        if (mlist.size == 0) {
            rl_no_data?.visibility = View.VISIBLE
        } else {
            rl_no_data?.visibility = View.GONE
        }
        dismissLoadingDialog()
    }

    override fun initView(rootView: View, savedInstanceState: Bundle?) {
        rootView?.findViewById<View>(R.id.toolbar)?.visibility=View.GONE
        rootView?.findViewById<View>(com.vonechain.zhiyun.R.id.search_ll)?.visibility=View.GONE
        mListView = rootView?.findViewById(com.vonechain.zhiyun.R.id.listview)
        rl_no_data = rootView?.findViewById(com.vonechain.zhiyun.R.id.rl_no_data)
        EventBusUtil.register(this)
        mListView?.setOnItemClickListener { _, _, position, _ ->
            val bean = mlist[position]
            val intent = ConversationActivity.buildConversationIntent(
                activity as Context,
                Conversation.ConversationType.Group,
                bean.groupName,
                bean.id.toLong(),
                bean.groupAvatar,
                bean.groupType
            )
            startActivity(intent)
        }
        // 长按群: 该群的菜单 (group/menus), 点一项打开其网页
        mListView?.setOnItemLongClickListener { _, row, position, _ ->
            com.valsalio.didi.http.RetrofitClient.get().retrofit.create(com.valsalio.didi.api.ApiService::class.java)
                .groupMenus(mlist[position].id)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(object : com.valsalio.didi.http.BaseObserver<List<com.valsalio.didi.main.kefu.KefuMenusBean>>() {
                    override fun onSuccess(t: List<com.valsalio.didi.main.kefu.KefuMenusBean>?) {
                        // The response arrives asynchronously, so the popup is skipped if the
                        // fragment has been detached or the group has no menus.
                        if (!t.isNullOrEmpty() && isAdded) {
                            com.valsalio.didi.view.helper.HomeGroupMenPopHelper().showPopupWindow(mContext, row, ArrayList<com.valsalio.didi.main.kefu.Menus>(t))
                        }
                    }
                })
            // Returning true consumes the long press, so the item click listener does not also
            // open the conversation.
            true
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateList(message: EventBusBean) {
        if (message.code == 901 || message.code == 104 || message.code == 103 || message.code == 100
            || message.code==19
        ) { //延迟重新获取数据
            // Only the listed codes trigger a rebuild, delayed by 500 ms. If mListView is still
            // null, no reload is scheduled.
            mListView?.postDelayed({
                getGroups4DB()
            }, 500)

        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // This pairs with the register call in initView, so the fragment stops receiving list
        // updates once destroyed.
        EventBusUtil.unregister(this)
    }
}
