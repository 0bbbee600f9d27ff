/*
 * Shows the locally stored frequent contacts in a list that can be searched by name or pinyin and
 * jumped through with a letter index bar. Contacts are read from MessageDBDao on an IO thread into
 * mContactList, and refresh() then assigns pinYin and shows every contact. The text watcher
 * filters mContactList into searchLists, and the click handlers pick items from searchLists by
 * position. A long press opens a popup whose tab asks the server to delete that contact. RxBus
 * codes 120 and 101 and EventBus code 101 reload the list, and onDestroy releases the handler, the
 * subscriptions and the RxBus registration.
 */
package com.valsalio.didi.main.contact.friends

import android.content.Intent
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.db.MessageDBDao
import com.valsalio.didi.db.TopContactDB
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.main.contact.MyAdapter
import com.valsalio.didi.main.contact.SearchFriendActivity
import com.valsalio.didi.model.EventBusBean
import com.valsalio.didi.utils.GetQRtypeUtils
import com.valsalio.didi.utils.ToastUtil
import com.gyf.immersionbar.ImmersionBar
import com.luck.picture.lib.rxbus2.RxBus
import com.luck.picture.lib.rxbus2.Subscribe
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.popup.QMUIPopup
import com.qmuiteam.qmui.widget.popup.QMUIPopups

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.util.Locale

import kotlinx.android.synthetic.main.activity_top_friend_list.*

import org.greenrobot.eventbus.ThreadMode

class TopFriendsListActivity :BaseActivity(){

    /**
     * Full contact list from the database; search always filters from this list, never from the
     * filtered one.
     */
    private val mContactList = ArrayList<TopContactDB>()
    private var mAdapter:MyAdapter? = null
    private val messageDBDao: MessageDBDao by lazy { MessageDBDao() }
    /**
     * Items currently shown after filtering; click and long-click positions index into this list,
     * so it must match what the adapter displays.
     */
    private val searchLists = ArrayList<TopContactDB>()
    /**
     * True while the letter overlay tv_text is visible, so repeated index touches only change its
     * text.
     */
    private var isScale = false
    /**
     * Holds the database load subscriptions so onDestroy can drop them.
     */
    private val disposables = CompositeDisposable()
    /**
     * 常用联系人
     */
    override fun getLayoutResId(): Int  = R.layout.activity_top_friend_list

    /**
     * Created on the main thread with the activity, so its posted runnables can touch views; used
     * only to hide the letter overlay.
     */
    private val handler = Handler()
    override fun initView() {

        ImmersionBar.with(this).keyboardEnable(false).init()
        RxBus.getDefault().register(this)
        // Resolves the back icon from the current theme attribute, falling back to ic_back when
        // the theme does not set it; the TypedArray must be recycled after use.
        val typedArray = theme.obtainStyledAttributes(intArrayOf(R.attr.ic_back_white))
        initToolbar(false, "常用联系人", typedArray.getResourceId(0, R.drawable.ic_back))
        typedArray.recycle()
        // The add-friend button is hidden, though its click handler below still opens
        // SearchFriendActivity if it is made visible.
        iv_title_right.visibility = View.GONE
        iv_title_right.setImageResource(R.mipmap.icon_add_friend)
        tv_msg_search.hint = getResourcesString(R.string.string_contact_name1)
        iv_title_right.setOnClickListener {
            startActivity(Intent(mContext, SearchFriendActivity::class.java))
        }
        // The dialog is closed in the subscriber of loadLocalData once the database read returns.
        showLoadingDialog()
        listview.setOnItemClickListener { _, _, position, _ ->
            var topContactDB = searchLists[position]
            // isFriend == 1 opens the friend detail page; any other value looks the contact up by
            // id through GetQRtypeUtils instead.
            if (topContactDB.isFriend == 1) {
                FriendDetailActivity.start(this@TopFriendsListActivity, topContactDB.contactId)
            } else {
                GetQRtypeUtils.queryFriendsByLo(topContactDB.contactId, mContext)
            }
        }

        listview?.setOnItemLongClickListener {  _, view, position, _ ->
            val viewById = view.findViewById<View>(R.id.ll_paret)
            showpop(viewById)
            // Remembered for MenuClickListener, which reads it when the popup's delete tab is
            // tapped.
            contactId = searchLists[position].contactId
            true
        }

        mAdapter = MyAdapter(this, mContactList)
        listview?.adapter = mAdapter

        loadLocalData()
        tv_msg_search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Matching ignores case and surrounding spaces on both nickname and pinYin; for
            // example, the query " LI " becomes "li", which matches the nickname "Lily" or the
            // pinyin "lisi".
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val searchContentString = s.toString().trim()
                if (searchContentString.isNotEmpty()) {
                    searchLists.clear()
                    for (db in mContactList) {
                        if (db.userNickName?.toLowerCase(Locale.getDefault())
                                ?.contains(searchContentString.toLowerCase()) == true ||
                            db.pinYin?.toLowerCase(Locale.getDefault())
                                ?.contains(searchContentString.toLowerCase()) == true
                        ) {
                            searchLists.add(db)
                        }
                    }
                    val count = searchLists.size
                    // Matches are sorted by pinYin; entries whose pinYin is null sort first.
                    if (count > 1) {
                        searchLists.sortBy { it.pinYin }
                    }
                    mAdapter?.setData(searchLists)
                } else { //文本框为空，显示所有联系人
                    searchLists.clear()
                    searchLists.addAll(mContactList)
                    mAdapter?.setData(searchLists)
                }
            }
        })

        // Scrolls to the first shown item whose firstLetter equals the touched letter, ignoring
        // case. If no item matches, the list stays where it is, but the letter is still shown.
        my_quick_index_bar.setOnTouchIndexListener { text ->
            // eg. text = A,  B,  C,   D,   E
            // 根据字母来找到对应的位置
            val adapter = mAdapter?.list
            adapter?.let {
                for (index in adapter.indices) {
                    if (text.equals(adapter[index].firstLetter, true)) {
                        listview.setSelection(index)
                        break
                    }
                }
                //显示当前字母
                showCurrentWord(text)
            }
        }
    }


    private fun showCurrentWord(letter: String) {
        tv_text.text = letter
        if (!isScale) {
            isScale = true
            tv_text.visibility = View.VISIBLE
        }
        // Dropping the pending hide on each touch keeps the overlay up during a fast drag; it
        // disappears 500 ms after the last letter touched.
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed({
            tv_text.visibility = View.GONE
            isScale = false
        },500)
    }


    /**
     * The query runs on an IO thread, and a null result from the DAO becomes an empty list, so the
     * subscriber always receives a list. The emitter sends one value and never completes.
     */
    private fun loadLocalData(){
        disposables.add(Observable.create(ObservableOnSubscribe<ArrayList<TopContactDB>> { emitter ->
            val localFriendlist = messageDBDao.getLocalTopContact4DB()
            val list = ArrayList<TopContactDB>()
            localFriendlist?.let { list.addAll(it) }
            emitter.onNext(list)
        }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { list ->
                dismissLoadingDialog()
                // Replaces the contents of the list in place so the adapter, which was built on
                // this same list object, keeps its reference.
                mContactList.clear()
                mContactList.addAll(list)
                refresh()
            })
    }


    private fun refresh() {
        // pinYin must be set before any filtering or sorting, since both read it.
        setPinYin(mContactList) //给联系人设置拼音
        searchLists.clear()
        tv_msg_search.setText("")
        searchLists.addAll(mContactList)
        mAdapter?.setData(mContactList)
        // An empty database result shows the rl_no_data placeholder instead of a blank list.
        if (mContactList.size == 0){
            val rlNoData = rl_no_data
            rlNoData?.visibility = View.VISIBLE
        }else{
            val rlNoData = rl_no_data
            rlNoData?.visibility = View.GONE
        }

    }


    private fun deleteUserContactByUserId(uersid:String){

        // Only the toast confirms the delete, and only when the server returns non-null data.
        RetrofitClient.get().retrofit.create(ApiService::class.java)
            .deleteUserContactByUserId(uersid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<Any>() {
                override fun onSuccess(data: Any?) {
                    if(data!=null){
                        ToastUtil.showToast(mContext.resources.getString(R.string.del_contact))
                    }
                }
            })
    }
    //pop 处理点击事件
    private var contactId: String? = null
    private var mNormalPopup: QMUIPopup? = null

    private fun showpop(view: View) {
        val contentView = LayoutInflater.from(this).inflate(R.layout.add_popup_contact, null)
        val linearLayout = contentView.findViewById<LinearLayout>(R.id.ll_tab_1)
        linearLayout.setOnClickListener(MenuClickListener())
        // Opens a borderless popup with no arrow or shadow below the long-pressed row. The X
        // offset is half the screen width minus 69 dp, so on a 1080 px screen at density 3 it is
        // 540 − 207 = 333 px.
        mNormalPopup = QMUIPopups.popup(this)
            .view(contentView)
            .animStyle(QMUIPopup.ANIM_GROW_FROM_CENTER)
            .preferredDirection(QMUIPopup.DIRECTION_BOTTOM)
            .shadow(false)
            .radius(0)
            .shadowInset(0)
            .arrow(false)
            .borderWidth(0)
            .offsetYIfTop(QMUIDisplayHelper.dp2px(this, 5))
            .offsetX(QMUIDisplayHelper.getScreenWidth(this) / 2 - QMUIDisplayHelper.dp2px(this, 69)) // X轴偏移
            .onDismiss(null)
            .show(view)
    }
    //pop 处理点击事件 结束

    //修改备注后从新刷新 开始
    @Subscribe(code = 120)
    fun modifyFriendAlias() {
        //好友备注修改
        loadLocalData()
    }
    /**
     * RxBus code 120 (alias changed) and code 101 (friend list changed) both reload from the
     * database.
     */
    @Subscribe(code = 101)
    fun onFriendsListEvent() {
        //好友列表变化
        //好友申请通过 好友删除列表变化
        loadLocalData()
    }

    /**
     * The EventBus path runs on the main thread and only reacts to code 101, with the same reload.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateList(message: EventBusBean) {
        when (message.code) {
            101 -> loadLocalData()
        }
    }
    /**
     * 添加拼音：有拼音名时用拼音名，否则用联系人Id
     *
     * @param contactList
     */
    private fun setPinYin(contactList: List<TopContactDB>) {
        // Uses pingyinName when it is non-empty; a null or empty pingyinName falls back to
        // contactId. For example, a contact with id "u42" and no pinyin name gets pinYin "u42".
        for (contactRespon in contactList) {
            contactRespon.pinYin = if (!TextUtils.isEmpty(contactRespon.pingyinName))
                contactRespon.pingyinName
            else contactRespon.contactId
        }
    }

    //修改备注后从新刷新 结束
    private inner class MenuClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            if (v.id == R.id.ll_tab_1) {
                // contactId is set by the long-press handler before this popup can exist, which is
                // why the non-null assertion is used.
                deleteUserContactByUserId(contactId!!)
            }
            if (mNormalPopup != null) {
                mNormalPopup?.dismiss()
            }
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        // Cancels a pending overlay hide so it does not run after the views are gone, then drops
        // the database subscriptions and the RxBus registration made in initView.
        handler.removeCallbacksAndMessages(null)
        disposables.clear()
        RxBus.getDefault().unregister(this)
    }
}
