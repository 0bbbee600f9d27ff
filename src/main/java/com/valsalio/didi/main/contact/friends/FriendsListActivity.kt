/*
 * Lists the user's contacts from the local database, with a text filter and a letter index bar for
 * jumping through the list. onResume and any RxBus event with code 101 start a load on the IO
 * dispatcher. getFriendsList fills pinYin and then, on the main thread, replaces mlist and gives
 * the adapter a copy held in searchLists. The filter rebuilds searchLists from mlist, and item
 * clicks look up rows in searchLists by position, so searchLists must match what the adapter
 * shows.
 */
package com.valsalio.didi.main.contact.friends

import android.content.Intent
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import com.valsalio.didi.R
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.db.ContactFriendsDB
import com.valsalio.didi.db.MessageDBDao
import com.valsalio.didi.main.contact.MyFriendAdapter
import com.valsalio.didi.main.contact.SearchFriendActivity
import com.valsalio.didi.utils.GetQRtypeUtils
import com.gyf.immersionbar.ImmersionBar
import com.luck.picture.lib.rxbus2.RxBus
import com.luck.picture.lib.rxbus2.Subscribe

import java.util.Locale

import kotlinx.android.synthetic.main.activity_friend_list.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 *  文 件 名:FriendsListActivity
 *  描    述:通信录好友列表展示类
 */
class FriendsListActivity : BaseActivity() {
    /**
     * Created while the activity is constructed on the main thread, so it posts to the main
     * looper; it both hides the index letter and applies loaded lists.
     */
    private val handler: Handler = Handler()
    private var mAdapter: MyFriendAdapter? = null
    private val mlist = ArrayList<ContactFriendsDB>()
    /**
     * The rows currently shown, either all of mlist or the filtered subset; it is replaced with a
     * fresh copy after each load.
     */
    private var searchLists = ArrayList<ContactFriendsDB>()
    private val messageDBDao: MessageDBDao by lazy { MessageDBDao() }

    override fun initView() {
        ImmersionBar.with(this).keyboardEnable(false).init()
        RxBus.getDefault().register(this)
        // Uses the theme's back icon if the theme defines ic_back_white, otherwise
        // R.drawable.ic_back; the TypedArray is recycled right after the lookup.
        val backAttrs = theme.obtainStyledAttributes(intArrayOf(R.attr.ic_back_white))
        val backIcon = backAttrs.getResourceId(0, R.drawable.ic_back)
        backAttrs.recycle()
        initToolbar(false, "我的联系人", backIcon)
        iv_title_right.visibility = View.VISIBLE
        iv_title_right.setImageResource(R.mipmap.icon_add_friend)
        tv_msg_search.hint = getResourcesString(R.string.string_contact_name1)
        iv_title_right.setOnClickListener {
            startActivity(Intent(mContext, SearchFriendActivity::class.java))
        }
        listview.setOnItemClickListener { _, _, i, _ ->
            val ifFriends = searchLists[i].friendId
            GetQRtypeUtils.queryFriendsByLo(ifFriends, mContext)
        }
        mAdapter = MyFriendAdapter(this, mlist)
        listview?.adapter = mAdapter
        tv_msg_search.addTextChangedListener(object:TextWatcher {
            override fun afterTextChanged(s: Editable) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Trimmed, so input of only spaces counts as empty and restores the full list.
                val query: String = s.toString().trim()
                if (query.isNotEmpty()) {
                    searchLists.clear()
                    for (contactFriendsDB in mlist) {
                        // Case-insensitive substring match on nickname, notes or pinYin; a null
                        // field never matches. For example, the query "Li" matches the nickname
                        // "Lily" or the pinYin "lisi".
                        if (contactFriendsDB.friendNickName?.toLowerCase(Locale.getDefault())?.contains(query.toLowerCase()) == true || contactFriendsDB.friendNotes?.toLowerCase(Locale.getDefault())?.contains(query.toLowerCase()) == true || contactFriendsDB.pinYin?.toLowerCase(Locale.getDefault())?.contains(query.toLowerCase()) == true) {
                            searchLists.add(contactFriendsDB)
                        }
                    }
                    setPinYin(searchLists)
                    if (searchLists.size > 1) {
                        // sortBy is stable and places a null pinYin first.
                        searchLists.sortBy { it.pinYin }
                    }
                    mAdapter?.setData(searchLists)
                } else {
                    searchLists.clear()
                    searchLists.addAll(mlist)
                    mAdapter?.setData(searchLists)
                }
                // An empty filter result shows search_hint rather than rl_no_data, which only
                // appears when the database load itself is empty.
                if (searchLists.size == 0) {
                    rl_no_data.visibility = View.GONE
                    listview.visibility = View.GONE
                    search_hint.visibility = View.VISIBLE
                } else {
                    rl_no_data.visibility = View.GONE
                    listview.visibility = View.VISIBLE
                    search_hint.visibility = View.GONE
                }
            }
        })
        // Scans the adapter's list for the first row whose first letter equals the touched letter,
        // ignoring case; if none matches, the scroll position stays but the letter is still shown.
        my_quick_index_bar.setOnTouchIndexListener { text ->
            val list = mAdapter?.list
            if (list != null) {
                val size = list.size
                for (i in 0 until size) {
                    val quickIndex = list[i].getFirstLetter()
                    if (text.equals(quickIndex, ignoreCase = true)) {
                        listview.setSelection(i)
                        break
                    }
                }
                showCurrentWord(text)
            }
        }
    }

    private fun showCurrentWord(string: String) {
        tv_text.text = string
        if (!isScale) {
            isScale = true
            tv_text.visibility = View.VISIBLE
        }
        // Removing the pending hide first means repeated touches keep the letter visible until 500
        // ms after the last one.
        handler.removeCallbacks(hideWordRunnable)
        handler.postDelayed(hideWordRunnable, 500)
    }

    private val hideWordRunnable = Runnable {
        tv_text.visibility = View.GONE
        isScale = false
    }

    /**
     * Tracks whether tv_text is showing, so it is only made visible once per burst of touches.
     */
    private var isScale: Boolean = false
    override fun onResume() {
        super.onResume()
        // Clearing the text fires onTextChanged with an empty query, which resets searchLists from
        // the current mlist before the new load finishes.
        tv_msg_search.setText("")
        GlobalScope.launch {
            withContext(Dispatchers.IO){
                getFriendsList()
            }
        }
    }

    /**
     * Both onResume and the event handler can run this on IO threads at once; the lock keeps their
     * loads from interleaving, and mlist itself is only refilled on the UI thread.
     */
    @Synchronized
    fun getFriendsList() {
        // Fills a local list so mlist is only changed on the main thread; top contacts are
        // appended after friends, and the same contact in both lists appears twice.
        val loaded = ArrayList<ContactFriendsDB>()
        val friendsDBS = messageDBDao.getLocalFriendsDB()
        if (null != friendsDBS) {
            loaded.addAll(friendsDBS)
        }
        val topContact = messageDBDao.getLocalTopContact4DB1()
        if (null != topContact) {
            loaded.addAll(topContact)
        }
        // The filter and the index bar read pinYin and firstLetter, which are not stored.
        setPinYin(loaded)
        runOnUiThread {
            // Posting again queues the update behind messages already waiting on the main thread.
            handler.post {
                mlist.clear()
                mlist.addAll(loaded)
                dismissLoadingDialog()
                if (mlist.size == 0) {
                    rl_no_data.visibility = View.VISIBLE
                    listview.visibility = View.GONE
                    search_hint.visibility = View.GONE
                    mlist.clear()
                    searchLists.clear()
                } else {
                    rl_no_data.visibility = View.GONE
                    listview.visibility = View.VISIBLE
                    search_hint.visibility = View.GONE
                    // The adapter gets a copy, so later filtering never clears or reorders mlist.
                    val list = ArrayList<ContactFriendsDB>()
                    list.addAll(mlist)
                    searchLists = list
                    mAdapter?.setData(list)
                }
            }
        }
    }

    /**
     * pinYin comes from pingyinName, or from inviteCode when that is null or empty; for example,
     * an empty pingyinName with inviteCode "A12" gives pinYin "A12".
     */
    private fun setPinYin(list: List<ContactFriendsDB>) {
        for (contactFriendsDB in list) {
            val nameP = if (!TextUtils.isEmpty(contactFriendsDB.pingyinName)) {
                contactFriendsDB.pingyinName
            } else {
                contactFriendsDB.inviteCode
            }
            contactFriendsDB.pinYin = nameP
        }
    }

    @Subscribe(code = 101)
    fun onFriendsListEvent() {
        GlobalScope.launch {
            withContext(Dispatchers.IO){
                // Waits 500 ms on the IO thread before reloading.
                Thread.sleep(500)
                getFriendsList()
            }
        }
    }

    /**
     * Drops any pending letter hide or list update and ends the RxBus subscription made in
     * initView.
     */
    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
        RxBus.getDefault().unregister(this)
    }

    override fun getLayoutResId(): Int = R.layout.activity_friend_list

}
