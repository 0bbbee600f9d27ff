/*
 * Lets the user filter a list of group chats by name, pick some of them, and forward one message
 * to each picked chat. The group list and the message both come from the intent. mAddList holds
 * the picks and starts with the entries already flagged isSelect. Tapping an item toggles its
 * isSelect flag and adds or removes a matching bean. The title-right button builds one Message per
 * pick and hands the whole list to forward. searchLists holds the same objects as lists, so a flag
 * set during one search is still set after the query changes.
 */
package com.valsalio.didi.main.contact

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider

import com.valsalio.didi.R
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.db.GroupChatDB
import com.valsalio.didi.main.im.message.MessageViewModel
import com.valsalio.didi.main.im.message.forward
import com.valsalio.didi.model.AddFriendGroupBean
import com.valsalio.didi.model.Conversation
import com.valsalio.didi.model.GroupChatListBean
import com.valsalio.didi.model.Message
import com.valsalio.didi.utils.MyToast
import com.valsalio.didi.utils.ToastUtil
import com.valsalio.didi.view.ClearEditText

@Deprecated(message = "不是最新的代码，暂时不使用")//TODO 不是最新的代码，暂时不使用
class RelayGroupChatSearchActivity : BaseActivity() {
    private var mAdapter: RelayGroupChatSearchAdapter? = null
    private var mAddList: java.util.ArrayList<AddFriendGroupBean> = arrayListOf()
    private var _message: Message? = null
    private val mlist= arrayListOf<GroupChatDB>()
    private var lists= arrayListOf<GroupChatListBean.ChatListBean>()
    private var searchLists= arrayListOf<GroupChatListBean.ChatListBean>()
    override fun getLayoutResId(): Int = R.layout.activity_loacl_search_list

    private var messageViewModel: MessageViewModel? = null

    override fun initView() {
        val theme = theme
        // Reads the theme's back-icon attribute and falls back to ic_back when the theme does not
        // define it; recycle releases the TypedArray and must come after the last read.
        val path: IntArray = intArrayOf(R.attr.ic_back_white)
        val typedArray = theme.obtainStyledAttributes(path) //获得属性值
        initToolbar(false, R.string.group_chat_list, typedArray.getResourceId(0, R.drawable.ic_back))
        typedArray.recycle()
        findViewById<View>(R.id.tv_title_right).visibility = View.VISIBLE
        (findViewById<View>(R.id.tv_title_right) as TextView).setText(R.string.finish)
        (findViewById<View>(R.id.tv_title_right) as TextView).setTextColor(ContextCompat.getColor(this, R.color.btn_login_blue))

        // The adapter shows searchLists rather than lists, so the list stays empty until a query
        // is typed.
        mAdapter = RelayGroupChatSearchAdapter(mContext, searchLists)
        (findViewById<View>(R.id.listview) as ListView).setAdapter(mAdapter)
        // Without this extra, _message stays null and every forwarded message gets null content.
        if (intent.hasExtra("message")) {
            _message = intent.getParcelableExtra<Message>("message")
        }
        if (intent.hasExtra("extra_group_data")) {
            val parcelableArrayListExtra =
                intent.getParcelableArrayListExtra<GroupChatListBean.ChatListBean>("extra_group_data")
            lists = parcelableArrayListExtra ?: java.util.ArrayList()

            // Groups that arrive already selected count as picks, so pressing finish at once
            // forwards to them.
            for (item in lists) {
                if (item.isSelect) {
                    val addFriendGroupBean = AddFriendGroupBean("", item.id)
                    mAddList.add(addFriendGroupBean)
                }
            }

        }

        messageViewModel = ViewModelProvider(this).get(MessageViewModel::class.java)
        findViewById<TextView>(R.id.tv_title_right).setOnClickListener {
            // At least one pick is required; otherwise a hint is shown and the screen stays open.
            if (mAddList.size == 0) {
                ToastUtil.showToast(mContext.getResources().getString(R.string.add_contact_people_tips))
                return@setOnClickListener
            }
            val messages: MutableList<Message> = java.util.ArrayList()
            for (item in mAddList) {
                val message = Message()
                var userId = item.userId
                var groupId = item.groupId
                // A non-empty userId makes a single chat and otherwise groupId makes a group chat.
                // toLong throws NumberFormatException on a non-numeric id, and if both ids are
                // empty the conversation is left unset.
                if (!TextUtils.isEmpty(userId)) {
                    message.conversation = Conversation(Conversation.ConversationType.Single, "", userId.toLong(), null)
                } else {
                    if (!TextUtils.isEmpty(groupId)) {
                        message.conversation = Conversation(Conversation.ConversationType.Group, "", groupId.toLong(), null)
                    }
                }
                message.content = _message?.content
                messages.add(message)
            }
            messageViewModel?.forward(messages)

            // The toast and finish run straight after forward is called, without checking any
            // result from it.
            MyToast.showToast(mContext.getResources().getString(R.string.add_friend_send_success))
            finish()
        }
        val mEtSearch = findViewById<ClearEditText>(R.id.et_search)
        mEtSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // filter the loaded groups by name
                var searchText = s.toString().trim()
                // Matching is a case-sensitive substring test on groupName: for example, the query
                // "Team" keeps "Dev Team" but not "dev team". An empty or all-space query clears
                // the results instead of showing every group.
                if (searchText.length > 0) {
                    searchLists.clear()
                    for (data:GroupChatListBean.ChatListBean in lists){
                        if (data.groupName.contains(searchText)){
                            searchLists.add(data)
                        }
                    }
                    mAdapter?.setData(searchLists)
                    if (searchLists.size == 0){
                        (findViewById<ImageView>(R.id.tv_no_search_data) as ImageView).setVisibility(View.VISIBLE)
                    }else {
                        (findViewById<ImageView>(R.id.tv_no_search_data) as ImageView).setVisibility(View.GONE)
                    }
                }else{
                    searchLists.clear()
                    mAdapter?.setData(searchLists)
                }


            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
        (findViewById<View>(R.id.listview) as ListView).setOnItemClickListener(object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

                // position indexes searchLists, because that is the list the adapter shows.
                val datas = searchLists[position]
                if (datas.isSelect) {
                    datas.isSelect = false
                    val addFriendGroupBean = AddFriendGroupBean("", datas.id)
                    mAddList.remove(addFriendGroupBean)

                    // Also drops every pick whose groupId equals this item's id; the i < size
                    // check keeps the index in range while removals shrink the list.
                    for (i in 0 until mAddList.size) {
                        if (i < mAddList.size && mAddList.get(i).groupId == searchLists.get(position).id) {
                            mAddList.removeAt(i)
                        }
                    }


                } else {
                    datas.isSelect = true

                    val addFriendGroupBean = AddFriendGroupBean("", datas.id)
                    mAddList.add(addFriendGroupBean)

                }
                // Redraws the rows so the changed isSelect flag is shown.
                mAdapter?.notifyDataSetChanged()
            }
        })


    }


}
