/*
 * Lets the user pick one group member, or the whole group through a header row, and returns the
 * choice to the calling activity as a result. start launches it for a result, and initView reads
 * the extras and wires the search box, index bar, item clicks and header. It then loads members
 * from MessageDBDao on an IO thread. loadGroupMemberOnView orders them, with authStatus 1 and 2
 * entries ahead of the rest, and binds them to AitMemberAdapter. While search text is present,
 * searchLists replaces mList as the shown list. authStatus 3 means no header row is added.
 */
package com.valsalio.didi.main.im.Ait

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout
import com.valsalio.didi.R
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.db.MessageDBDao
import com.valsalio.didi.jpush.Logger
import com.valsalio.didi.main.im.message.ImageMessageContent
import com.valsalio.didi.main.im.message.UploadImageView
import com.valsalio.didi.model.GroupMembersBean
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_group_chat_choose_friends.*
import java.util.ArrayList
import java.util.Locale

class AitSelectActivity :BaseActivity(),UploadImageView {

    /**
     * Header row whose click returns RESULT_TYPE 1 with no member data; it is inflated and added
     * only when authStatus is not 3.
     */
    var headerview:View? = null

    private var mAdapter:AitMemberAdapter? =null
    /**
     * Number of members with authStatus 1 or 2, passed to the adapter's setIndex.
     */
    private var topNum = 0
    /**
     * Filtered members shown while the trimmed search text is non-empty; the index bar reads from
     * it in that state.
     */
    private val searchLists = ArrayList<GroupMembersBean>()
    var groupId: String = ""
    var authStatus = 3
    var groupType = 1
    /**
     * Full member list, filled on the IO thread by realLoadGroup and reordered in place on the
     * main thread.
     */
    private var mList = ArrayList<GroupMembersBean>()

    private val messageDBDao : MessageDBDao by lazy { MessageDBDao() }

    companion object {
        var EXTRA_ID = "EXTRA_ID"
        var REQUEST_CODE = 0x10
        var RESULT_TYPE = "type"
        var RESULT_DATA = "data"

        /**
         * The context must be an Activity because of the cast below. A null argument leaves its
         * extra out, so initView falls back to groupType 1 and authStatus 3.
         */
        fun start(context: Context, groupId: String?, groupType :Int ?, authStatus :Int ?) {
            val intent = Intent()
            if (groupId != null) {
                intent.putExtra(EXTRA_ID, groupId)
            }
            if (groupType != null) {
                intent.putExtra("groupType", groupType)
            }
            if (authStatus != null) {
                intent.putExtra("authStatus", authStatus)
            }
            intent.setClass(context, AitSelectActivity::class.java)
            (context as Activity).startActivityForResult(intent, REQUEST_CODE)
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_group_chat_choose_friends
    }

    override fun initView() {
        if (intent.hasExtra(EXTRA_ID)) {
            groupId = intent.getStringExtra(EXTRA_ID) ?: ""
        }
        groupType = intent.getIntExtra("groupType", 1)
        authStatus = intent.getIntExtra("authStatus", 3)

        // Resolves the themed back icon, falling back to R.drawable.ic_back; the TypedArray is
        // recycled once the id is read.
        val typedArray = theme.obtainStyledAttributes(intArrayOf(R.attr.ic_back_white))
        val drawable = typedArray.getResourceId(0, R.drawable.ic_back)
        typedArray.recycle()
        initToolbar(false, R.string.select, drawable)

        et_search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(seq: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Trimming makes whitespace-only input count as empty, which restores the full
                // list.
                val trim = seq.toString().trim()
                if (trim.isNotEmpty()) {
                    if (authStatus != 3) {
                        listview.removeHeaderView(headerview)
                    }

                    // Cleared before each pass so matches from the previous text do not linger.
                    searchLists.clear()
                    // 搜索
                    for (b: GroupMembersBean in mList) {
                        // 匹配昵称、拼音或邀请码
                        if (b.nickName?.lowercase(Locale.getDefault())
                                ?.contains(trim.lowercase(Locale.getDefault())) == true || b.pinyinName?.lowercase(Locale.getDefault())
                                ?.contains(trim.lowercase(Locale.getDefault())) == true || b.inviteCode == trim
                        ) {
                            searchLists.add(b)
                        }
                    }

                    // Sets pinyin on the matches before the adapter shows them.
                    setPinYin(searchLists)

                    mAdapter?.setData(searchLists)

                    // The hint shows only when the text matched no member.
                    if (searchLists.size == 0) {
                        search_hint.visibility = View.VISIBLE
                    } else {
                        search_hint.visibility = View.GONE
                    }
                } else {
                    search_hint.visibility = View.GONE
                    if (authStatus != 3) {
                        // A fresh header is inflated and added on each clear, with the same click
                        // behaviour as the one added at start.
                        headerview = layoutInflater.inflate(R.layout.ait_header, null)
                        listview?.addHeaderView(headerview)
                        headerview?.findViewById<LinearLayout>(com.vonechain.zhiyun.R.id.ll_group)?.setOnClickListener {
                            var intent = Intent()
                            intent.putExtra(RESULT_TYPE, 1)
                            setResult(Activity.RESULT_OK, intent)
                            this@AitSelectActivity.finish()
                        }
                    }
                    mAdapter?.setData(mList)
                }
            }

            override fun afterTextChanged(p0: Editable?) {
            }
        })

        // Searches the list the adapter currently shows for the first member whose firstLetter
        // equals the touched letter, ignoring case, and whose authStatus is 3, so rows above it
        // are skipped. Header rows are added to the index because ListView positions include them.
        my_quick_index_bar.setOnTouchIndexListener { str ->
            val shown = if (et_search.text.toString().trim().isNotEmpty()) searchLists else mList
            for (i in 0 until shown.size) {
                if (str.equals(shown[i].firstLetter, ignoreCase = true) && shown[i].authStatus == 3) {
                    listview!!.setSelection(i + listview.headerViewsCount)
                    break
                }
            }
            // 显示当前点击的是什么字母
            showCurrentWord(str)
        }
        // The letter overlay starts hidden; showCurrentWord reveals it.
        tv_text.visibility = View.GONE

        // ListView positions count header rows. With a header present, tapping position 3 reads
        // adapter item 2.
        listview.setOnItemClickListener{ adapterView: AdapterView<*>, view: View, i: Int, l: Long ->
            var bean: Any? = null
            if (authStatus == 3) {
                bean = mAdapter?.getItem(i)
            } else {
                // 有头部视图时, position往前一位
                bean = if (listview.headerViewsCount > 0) {
                    mAdapter?.getItem(i - 1)
                } else {
                    mAdapter?.getItem(i)
                }
            }

            if (bean != null) {
                // 返回选中的成员
                val intent = Intent()
                // RESULT_TYPE 2 means a single member, passed as RESULT_DATA.
                intent.putExtra(RESULT_TYPE, 2)
                intent.putExtra(RESULT_DATA, bean as GroupMembersBean)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }

        // The header is added before the adapter is set, after the listeners are in place.
        if (authStatus != 3) {
            headerview = layoutInflater.inflate(R.layout.ait_header, null)
            listview?.addHeaderView(headerview)
            headerview?.findViewById<LinearLayout>(com.vonechain.zhiyun.R.id.ll_group)?.setOnClickListener {
                var intent = Intent()
                intent.putExtra(RESULT_TYPE, 1)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }

        loadGroupMember(groupId);
    }

    /**
     * True while the letter overlay is visible.
     */
    private var isScale = false

    private val handler = Handler()

    /**
     * Each touch cancels the pending hide and posts a new one. Rapid touches therefore keep the
     * letter visible until 500 ms after the last touch.
     */
    private fun showCurrentWord(str: String) {
        tv_text.text = str
        if (!isScale){
            isScale = true
            tv_text.visibility = View.VISIBLE
        }
        // Passing null removes every pending callback and message on this handler, not just the
        // last hide.
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed({
            tv_text.visibility = View.GONE
            isScale = false
        }, 500)
    }

    /**
     * Both branches apply the same rule: each bean with a non-empty pinyinName gets setPinYin with
     * that value, and the others are left unchanged.
     */
    private fun setPinYin(friendBeans: ArrayList<GroupMembersBean>) {
        for (friendBean in friendBeans) {
            if (authStatus != 3) {
                if (!TextUtils.isEmpty(friendBean.pinyinName)) {
                    friendBean.setPinYin(friendBean.pinyinName)
                }
            } else {
                if (!TextUtils.isEmpty(friendBean.pinyinName)) {
                    friendBean.setPinYin(friendBean.pinyinName)
                }
            }
        }
    }

    override fun loadSuccess(imageMessageContent: ImageMessageContent) {
        dismissLoadingDialog()
    }

    override fun showLoading() {
        showLoadingDialog()
    }

    override fun dismissLoading() {
        dismissLoadingDialog()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private fun loadGroupMember(groupId: String){
        showLoadingDialog()
        // The database read runs on the IO scheduler. The single emitted 1 only triggers
        // loadGroupMemberOnView on the main thread, and errors are only logged.
        Observable.create<Int> { emitter: ObservableEmitter<Int> ->
            realLoadGroup()
            emitter.onNext(1);
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
            loadGroupMemberOnView()
        }, {
            Logger.d("loadGroupMember","error->" + it.message)
        })
    }

    private fun realLoadGroup() {
        // A null result leaves mList empty rather than keeping the previous members.
        val groupMebers : List<GroupMembersBean>? = messageDBDao.getGroupMebers1(groupId,Int.MAX_VALUE);
        mList.clear()
        if (groupMebers != null){
            mList.addAll(groupMebers)
        }
    }

    private fun loadGroupMemberOnView(){
        setPinYin(mList);

        // compareList returns a new list, but its contents are copied back so mList stays the same
        // object that the adapter and the search code use.
        var compareList = compareList(mList)
        mList.clear()
        mList.addAll(compareList)

        // A new adapter is built from mList on each load and attached only if the view still
        // exists.
        mAdapter = AitMemberAdapter(mContext, mList, authStatus, groupType)
        if (listview != null) {
            listview.adapter = mAdapter
        }
        dismissLoadingDialog()
    }

    /**
     * Entries with authStatus 1 are inserted at the front of masterList, 2 is appended, and
     * anything else goes to commonList in input order. Example: [A common, B 2, C 1, D 2] gives
     * [C, B, D, A] with topNum 3.
     */
    private fun compareList(data: ArrayList<GroupMembersBean>) : ArrayList<GroupMembersBean>{
        val mNewList = ArrayList<GroupMembersBean>()
        val masterList = ArrayList<GroupMembersBean>()
        val commonList = ArrayList<GroupMembersBean>()
        // 重组集合
        for (index in 0..data.size - 1) {
            // 重新排序加入到集合中
            if (data[index].authStatus == 1) {
                // 群主
                masterList.add(0, data[index])
            } else if (data[index].authStatus == 2) {
                // 管理员
                masterList.add(data[index])
            } else {
                // 普通成员
                commonList.add(data[index])
            }
        }
        // 拼接成新的集合
        mNewList.addAll(masterList)
        mNewList.addAll(commonList)
        topNum = masterList.size
        // topNum reaches the adapter only if one already exists; on the first load the adapter is
        // created after this call.
        if (mAdapter != null) {
            mAdapter!!.setIndex(topNum)
        }
        return mNewList
    }

}
