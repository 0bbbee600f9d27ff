/*
 * Searches the current user's locally stored group chats as the user types, then either opens the
 * chosen group's conversation or returns it to the caller. initView reads the isOTC and groupType
 * extras and attaches a text watcher. Each non-empty keystroke runs a LitePal query on
 * GroupChatDB, wraps the rows in SortGroupInfo, sorts them and installs a fresh adapter over
 * mlist. The item click handler reads mlist by position, so mlist must always match what the list
 * view shows. parseSearch runs last so that a prefilled key goes through the watcher.
 */
package com.valsalio.didi.main.contact

import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView

import com.valsalio.didi.R
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.config.Constants
import com.valsalio.didi.db.GroupChatDB
import com.valsalio.didi.main.im.ConversationActivity
import com.valsalio.didi.model.Conversation
import com.valsalio.didi.model.SortGroupInfo
import com.valsalio.didi.utils.MyAppUtil
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.view.ClearEditText
import com.google.gson.Gson

import java.util.Collections

import org.litepal.LitePal

class GroupChatSearchListActivity : BaseActivity() {
    /**
     * Rebuilt on every non-empty keystroke and shared by the adapter and the click handler.
     */
    private val mlist = ArrayList<SortGroupInfo>()
    private var mAdapter: GroupChatSearchAdapter? = null
    /**
     * When true, tapping a group returns it as a result instead of opening a conversation.
     */
    private var isOtc = false
    /**
     * Read once when the activity is constructed, and used to limit the query to this user's rows.
     */
    private val userId = SpUtil.getUserId()
    private var groupType = 1

    override fun getLayoutResId(): Int {
        return R.layout.activity_loacl_search_list
    }

    override fun initView() {
        val typedArray = theme.obtainStyledAttributes(intArrayOf(R.attr.ic_back_white))
        val drawableResId = typedArray.getResourceId(0, R.drawable.ic_back)
        typedArray.recycle()
        initToolbar(false, "搜索群组", drawableResId)
        if (intent.hasExtra("isOTC")) isOtc = intent.getBooleanExtra("isOTC", false)
        groupType = intent.getIntExtra("groupType", 1)

        findViewById<ClearEditText>(R.id.et_search).hint = ""
        findViewById<LinearLayout>(R.id.ll_xuanzhong).visibility = View.GONE

        findViewById<ClearEditText>(R.id.et_search).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Trimming makes whitespace-only input take the empty branch below.
                val searchKey = s.toString().trim()
                if (searchKey.isNotEmpty()) {
                    // Both patterns wrap the key in % for a substring match on groupName or
                    // pinyinName, so "ab" matches "Cab team"; rows must also have groupStatus 1
                    // and enabled 1.
                    val list = if (groupType == 0) LitePal.where(
                        "userId=?  and groupStatus=1 and enabled =1 and (groupName like ? or pinyinName like ?)",
                        userId,
                        "%$searchKey%",
                        "%$searchKey%"
                    ).find(GroupChatDB::class.java)
                    else LitePal.where(
                        "userId=?  and groupStatus=1 and enabled =1 and (groupName like ? or pinyinName like ?)",
                        userId,
                        "%$searchKey%",
                        "%$searchKey%"
                    ).find(GroupChatDB::class.java)
                    mlist.clear()
                    list.forEach { item ->
                        val value = SortGroupInfo()
                        value.group = item
                        // Groups with an empty name use their ids as this value instead.
                        value.pinYin = if (!TextUtils.isEmpty(item.groupName)) item.groupName else item.ids
                        mlist.add(value)
                    }

                    // Uses SortGroupInfo's natural ordering, which Collections.sort requires it to
                    // provide.
                    Collections.sort(mlist)

                    // A new adapter is built for each search, over the same mlist instance and
                    // carrying the key.
                    mAdapter = GroupChatSearchAdapter(mContext, mlist, groupType)
                    mAdapter?.mSearchText = searchKey
                    findViewById<ListView>(R.id.listview).adapter = mAdapter
                    if (mlist.size == 0) {
                        findViewById<ImageView>(R.id.tv_no_search_data).visibility = View.VISIBLE
                    } else {
                        findViewById<ImageView>(R.id.tv_no_search_data).visibility = View.GONE
                    }
                } else {
                    // Empty input clears the results but leaves the no-data image as the last
                    // search set it; before any search mAdapter is null and nothing is notified.
                    mlist.clear()
                    mAdapter?.notifyDataSetChanged()
                }
            }

        })
        MyAppUtil.showSoftInputFromWindow(this, findViewById(R.id.et_search))
        findViewById<ListView>(R.id.listview).setOnItemClickListener { _, _, pos, _ ->
            val info = mlist[pos]
            val bean = info.group
            if (isOtc) {
                val intent = Intent()
                intent.putExtra(Constants.TRADER, Gson().toJson(bean))
                // The caller receives result code 103 with the group serialized to JSON under
                // Constants.TRADER.
                this.setResult(103, intent)
                this.finish()
                return@setOnItemClickListener
            }
            startActivity(
                ConversationActivity.buildConversationIntent(
                    this,
                    Conversation.ConversationType.Group,
                    bean.groupName,
                    bean.ids.toLong(),
                    bean.groupAvatar, bean.groupType
                )
            )
        }
        // Must run after the watcher is attached, or the prefilled key would not trigger a search.
        parseSearch()
    }

    private fun parseSearch() {
        intent.getStringExtra("search_key")?.let {
            if (!TextUtils.isEmpty(it)) {
                findViewById<ClearEditText>(R.id.et_search).setText(it)
                // Places the cursor after the prefilled text.
                findViewById<ClearEditText>(R.id.et_search).setSelection(it.length)
            }
        }
    }
}
