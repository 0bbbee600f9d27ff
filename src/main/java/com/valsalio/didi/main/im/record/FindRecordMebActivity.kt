/*
 * Lets the user filter a group's members and open one member's message history. initView reads the
 * group id and type from the intent and binds the adapter to searchList. When a group id is
 * present, loadGroupMember reads all members from the local database on an IO thread into mList,
 * then copies them into searchList on the main thread. Each text change rebuilds searchList from
 * mList, and a tap sends the chosen bean, group id and type to FindRecordMebDetailActivity. mList
 * keeps the full member set and searchList the shown subset, so filtering never loses members.
 */
package com.valsalio.didi.main.im.record

import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import com.valsalio.didi.R
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.db.MessageDBDao
import com.valsalio.didi.jpush.Logger
import com.valsalio.didi.main.im.groupchat.GroupChatContactFriendsAdapter
import com.valsalio.didi.model.GroupMembersBean
import com.valsalio.didi.utils.MyAppUtil
import com.gyf.immersionbar.ImmersionBar

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_find_record_meb_layout.*

import java.util.ArrayList
import java.util.Locale

class FindRecordMebActivity : BaseActivity() {

    private var mAdapter: GroupChatContactFriendsAdapter? = null
    /**
     * The rows the adapter currently shows; rebuilt from mList on every search change and read by
     * the item click handler.
     */
    private val searchList = ArrayList<GroupMembersBean>()
    var groupId = ""
    var groupName = ""
    var groupMembers = ArrayList<GroupMembersBean>()
    private val mList = ArrayList<GroupMembersBean>()//群的所有成员
    private val messageDBDao by lazy {
        MessageDBDao()
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_find_record_meb_layout
    }

    override fun initView() {
        ImmersionBar.with(this).statusBarView(status_bar_view)
            .navigationBarColor(R.color.color_F7F7F7).init()

        //编辑框获取焦点
        MyAppUtil.showSoftInputFromWindow(this, search_edit);
        search_cancel.setOnClickListener {
            finish()
        }
        search_edit.clearFocus()
        search_edit.isSelected = false
        groupId = intent.getStringExtra("groupId") ?: ""
        groupType = intent.getIntExtra("type", 1)
        mAdapter = GroupChatContactFriendsAdapter(mContext, searchList, 0, 1, groupType)
        listview?.adapter = mAdapter
        //如果有群id，加载群人员
        if (!TextUtils.isEmpty(groupId)) {
            loadGroupMember()
        }
        search_edit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // A blank field restores the full list and also hides the no-result hint, which the
            // empty branch of onTextChanged leaves as it was.
            override fun afterTextChanged(s: Editable?) {
                if (search_edit.text.toString().trim().isEmpty()) {
                    searchList.clear()
                    searchList.addAll(mList)
                    mAdapter?.setData(searchList)
                    search_hint.visibility = View.GONE
                }
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val keyword = s.toString().trim()
                mAdapter?.setSearchText(keyword)
                if (keyword.isEmpty()) {
                    searchList.clear()
                    searchList.addAll(mList)
                    mAdapter?.setData(searchList)
                } else {
                    searchList.clear()
                    for (bean in mList) {
                        // A member matches when its nick name, pinyin name or member notes contain
                        // the keyword, ignoring case; a null field counts as no match. For
                        // example, keyword "Li" matches nick name "alice" because "alice" contains
                        // "li".
                        if ((bean.nickName?.lowercase(Locale.getDefault())?.contains(keyword.lowercase()) == true)
                            || bean.pinyinName?.lowercase(Locale.getDefault())?.contains(keyword.lowercase())
                                    ?: false
                            || (bean.memberNotes?.lowercase(Locale.getDefault())
                                ?.contains(keyword.lowercase()) ?: false)
                        ) {
                            searchList.add(bean)
                        }
                    }

                    mAdapter?.setData(searchList)
                    if (searchList.size == 0) {
                        search_hint.visibility = View.VISIBLE
                    } else {
                        search_hint.visibility = View.GONE
                    }
                }
            }

        })
        listview.setOnItemClickListener { _, _, position, _ ->
            val bean = if (searchList.size != 0) {
                searchList[position]
            } else {
                mList[position]
            }
            startActivity(Intent(mContext, FindRecordMebDetailActivity::class.java).apply {
                putExtra("type",groupType)
                putExtra("groupId",groupId)
                putExtra("meb",bean)
                putExtra("department",bean.departmentName)
            })
        }
    }

    private fun loadGroupMember() {
        showLoadingDialog()
        // The database read runs on an IO thread and emits one value so the view update happens on
        // the main thread; on error the message is logged and the dialog closed, while on success
        // loadGroupMemberOnView closes it.
        Observable.create<Int> { emitter ->
            realLoadGroup()
            emitter.onNext(1)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                loadGroupMemberOnView()
            }, {
                Logger.d("loadGroupMember", "error->" + it.message)
                dismissLoadingDialog()
            })
    }

    private fun realLoadGroup() {
        val mList1 = messageDBDao.getGroupMebers(groupId, Int.MAX_VALUE)
        // mList is cleared before refilling so a repeated load does not duplicate members; a null
        // result leaves it empty.
        mList.clear()
        if (mList1 != null) {
            mList.addAll(mList1)
        }
    }

    private fun loadGroupMemberOnView() {
        // The adapter first gets mList itself, then searchList gets a copy, so later filtering
        // that clears searchList leaves mList intact.
        setPinYin(mList)
        mAdapter?.setData(mList)
        searchList.clear()
        searchList.addAll(mList)
        dismissLoadingDialog()
    }


    /** 加载昵称拼音 */
    private fun setPinYin(list: ArrayList<GroupMembersBean>) {
        for (bean in list) {
            if (!TextUtils.isEmpty(bean.pinyinName))
                bean.setPinYin(bean.pinyinName)
        }
    }

    /**
     * Taken from the "type" extra with a default of 1, and passed both to the adapter and to the
     * detail screen.
     */
    var groupType = 1
}
