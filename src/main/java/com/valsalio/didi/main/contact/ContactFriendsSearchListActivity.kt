/*
 * Searches the locally stored contact friends as the user types and opens the chosen result. Each
 * text change clears the shared mlist, refills it from MessageDBDao.searchFriend, and rebuilds the
 * list adapter with the query for highlighting. Tapping a row reads from that same mlist.
 * parseSearch runs after the watcher is attached, so a "search_key" extra both fills the field and
 * triggers the first search.
 */
package com.valsalio.didi.main.contact

import android.annotation.SuppressLint
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import com.valsalio.didi.R
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.db.ContactFriendsDB
import com.valsalio.didi.db.MessageDBDao
import com.valsalio.didi.main.im.ConversationActivity
import com.valsalio.didi.model.Conversation
import com.valsalio.didi.utils.GetQRtypeUtils
import com.valsalio.didi.utils.MyAppUtil
import kotlinx.android.synthetic.main.activity_loacl_search_list.*

@SuppressLint("NonConstantResourceId")
class ContactFriendsSearchListActivity : BaseActivity() {
    // Backing list shared by the adapter and the item click handler, so a tap position indexes
    // directly into the current results.
    private val mlist = ArrayList<ContactFriendsDB>()
    private val messageDBDao = MessageDBDao()
    private var mAdapter: ContactFriendsSearchAdapter? = null
    override fun getLayoutResId(): Int = R.layout.activity_loacl_search_list

    override fun initView() {
        initToolbar(false, R.string.search_contact_friends,
                theme.obtainStyledAttributes(intArrayOf(R.attr.ic_back_white)).let { a -> a.getResourceId(0, R.drawable.ic_back).also { a.recycle() } })
        ll_xuanzhong.visibility = View.GONE
        et_search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                val search = et_search.text.toString()
                // The list is cleared first, so a null result from searchFriend leaves it empty
                // rather than showing stale matches.
                mlist.let {
                    it.clear()
                    val searchFriend = messageDBDao.searchFriend(search)
                    searchFriend?.let {
                        mlist.addAll(searchFriend)
                    }

                }
                // A new adapter is created on every keystroke and carries the current query in
                // mSearchText.
                mAdapter = ContactFriendsSearchAdapter(mContext, mlist)
                mAdapter?.let {
                    it.mSearchText = search
                }
                listview.adapter = mAdapter
                // The no-data hint shows only for a non-empty query with zero matches, so an empty
                // field shows a blank list without the hint.
                if(mlist.size==0&&search.isNotEmpty()){
                    tv_no_search_data.visibility = View.VISIBLE
                }else{
                    tv_no_search_data.visibility = View.GONE
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

        })
        MyAppUtil.showSoftInputFromWindow(this, et_search)
        listview.setOnItemClickListener { parent, view, position, id ->
            val contactFriendsDB = mlist[position]
           // Rows whose operatingPost equals this fixed marker open a single chat directly, titled
           // by the remark or, if none, the nickname. Every other row is resolved through its
           // invite code.
           if (contactFriendsDB.operatingPost=="系统服务"){
               startActivity(ConversationActivity
                       .buildConversationIntent(this,
                               Conversation.ConversationType.Single,
                               if (TextUtils.isEmpty(contactFriendsDB.friendNotes)) contactFriendsDB.friendNickName else contactFriendsDB.friendNotes
                               , (contactFriendsDB.friendId).toLong(),
                               contactFriendsDB.friendHeadImg))
            }else{
               GetQRtypeUtils.queryFriends(contactFriendsDB.inviteCode,this)
            }

        }
        parseSearch()
    }

    private fun parseSearch() {
        var search: String? = intent.getStringExtra("search_key")
        if (!TextUtils.isEmpty(search)) {
            // setText fires afterTextChanged, which runs the search at once. setSelection places
            // the cursor after the prefilled text.
            et_search.setText(search)
            et_search.setSelection(search!!.length)
        }
    }
}
