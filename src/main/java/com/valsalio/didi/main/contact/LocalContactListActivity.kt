/*
 * Lists the people from the phone's address book who have accounts, and lets the user jump by
 * letter, open a match by invite code, or invite contacts through a bottom dialog. initView joins
 * the device phone numbers into one string and passes it with the user id to queryAddressBook. The
 * reply replaces mlist, is upserted into LocalContactBD, gets a pinyin from each nickname, is
 * sorted and is shown through a new LocalContactAdapter. The item click handler and the index bar
 * both read mlist, so list view positions are mlist positions. A Handler hides the floating letter
 * shortly after the last index touch and is cleared in onDestroy.
 */
package com.valsalio.didi.main.contact

import android.content.Intent
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.db.LocalContactBD
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.model.MyContactBean
import com.valsalio.didi.utils.AddFriendBottomDialog
import com.valsalio.didi.model.MoblieMatchBean
import com.valsalio.didi.utils.ContactUtils
import com.valsalio.didi.utils.GetQRtypeUtils
import com.valsalio.didi.utils.MyAppUtil
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.utils.ToastUtil
import com.valsalio.didi.view.MyQuickIndexBar
import com.valsalio.didi.view.itemOnClickListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.litepal.LitePal
import java.util.Collections

/**
 * @描述: 本地联系人
 */

class LocalContactListActivity : BaseActivity() {

    private var listView: ListView? = null
    private var mAdapter: LocalContactAdapter? = null
    /**
     * Holds the server's matches in display order; it is cleared and refilled rather than
     * reassigned, so the listeners bound in initView always see the current rows.
     */
    private val mlist: ArrayList<MoblieMatchBean> = ArrayList()

    private var my_quick_index_bar: MyQuickIndexBar? = null
    private var tv_text: TextView? = null
    /**
     * True while the floating letter tv_text is visible, so repeated index touches only change its
     * text.
     */
    private var isScale: Boolean = false
    private val handler: Handler = Handler()

    override fun getLayoutResId(): Int {
        return R.layout.activity_loacl_contact_list
    }

    override fun initView() {
        initToolbar(false, R.string.local_contact_friends, R.drawable.ic_back)
        listView = findViewById<View>(com.vonechain.zhiyun.R.id.listview) as ListView
        my_quick_index_bar = findViewById<View>(com.vonechain.zhiyun.R.id.my_quick_index_bar) as MyQuickIndexBar
        tv_text = findViewById<View>(com.vonechain.zhiyun.R.id.tv_text) as TextView

        // All device numbers are joined into one string and matched by the server in a single
        // request.
        val phones: String =
            MyAppUtil.listToString(ContactUtils.getContactsPhone(mContext))
        queryAddressBook(phones)

        // The list has no header view, so position i indexes mlist directly; the chosen row's
        // invite code is handed to GetQRtypeUtils.queryFriends.
        listView?.setOnItemClickListener { adapterView, view, i, l ->
            GetQRtypeUtils.queryFriends(mlist[i].inviteCode,this@LocalContactListActivity)
        }

        //搜索
        findViewById<TextView>(R.id.tv_msg_search).setOnClickListener(View.OnClickListener {
            startActivity(Intent(mContext, LocalContactSearchListActivity::class.java))
        })
        my_quick_index_bar!!.setOnTouchIndexListener { word ->
            for (i in mlist.indices) {
                // Scrolls to the first row whose firstLetter equals the touched letter, ignoring
                // case; a letter with no rows only shows the popup letter.
                if (word.equals(mlist.get(i).firstLetter, ignoreCase = true)) {
                    listView!!.setSelection(i) // 选中对应的条目
                    break
                }
            }
            showCurrentWord(word)
        }
        // Starts hidden; showCurrentWord shows it on the first index touch.
        tv_text!!.setVisibility(View.GONE)

        // 邀请通讯录好友: 勾选联系人后用短信发出个人邀请链接
        val invite = findViewById<ImageView>(R.id.iv_title_right)
        invite.setImageResource(R.drawable.ic_invite_share_contacts)
        invite.contentDescription = getString(R.string.invite_friends)
        invite.visibility = View.VISIBLE
        invite.setOnClickListener { inviteBySms() }
    }

    private fun inviteBySms() {
        val contacts: ArrayList<MyContactBean> = ContactUtils.getContacts(mContext)
        // Each tap in the dialog flips that contact's isSelect flag and pushes the whole list back
        // to the dialog so it redraws.
        AddFriendBottomDialog.AddFriendBottomDialog(mContext, 0, 1, "", "", contacts, itemOnClickListener { position ->
            contacts[position].isSelect = !contacts[position].isSelect
            AddFriendBottomDialog.setNotifyData(contacts)
        })
    }

    // 匹配本地手机通讯录号码
    private fun matchPhone(
        phoneCorres: ArrayList<MoblieMatchBean>,
        phoneLocal: ArrayList<String>
    ): List<String> {

        var lst = ArrayList<String>()

        for (i in lst.indices) {
            for (j in 0 until 10) {
                if (phoneCorres.get(i).mobile == phoneLocal.get(j)) {
                    lst.add(phoneCorres.get(i).mobile)
                }
            }
        }

        return lst
    }


    /**
     * 显示当前字母
     *
     * @param word
     */
    private fun showCurrentWord(word: String) {
        tv_text!!.setText(word)
        if (!isScale) {
            isScale = true
            tv_text!!.setVisibility(View.VISIBLE)
        }
        // Cancelling the pending hide on every touch keeps the letter up while the user drags
        // along the bar; it disappears 500 ms after the last touch.
        handler.removeCallbacksAndMessages(null) //移除所有的消息和回调
        handler.postDelayed(object : Runnable {
            override fun run() {
                // 隐藏字母
                tv_text!!.setVisibility(View.GONE)
                isScale = false
            }
        }, 500)
    }


    override fun onDestroy() {
        // Drops any pending hide so it cannot run against the views of a destroyed activity.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    private fun queryAddressBook(moblies: String) {
        val apiService: ApiService =
            RetrofitClient.get().retrofit.create(ApiService::class.java)

        // The request runs on the IO scheduler and the result is delivered on the main thread,
        // where mlist and the adapter are touched.
        apiService.queryAddressBook(SpUtil.getUserId(), moblies)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<ArrayList<MoblieMatchBean>>() {
                override fun onSuccess(
                    moblieMatchBeans: ArrayList<MoblieMatchBean>?
                ) {
                    // A null or empty reply keeps the previous list and only shows a hint.
                    if (moblieMatchBeans == null || moblieMatchBeans.size == 0) {
                        ToastUtil.showToast(mContext.getResources().getString(R.string.add_local_contact_people_tips))
                    } else {
                        mlist.clear()
                        mlist.addAll(moblieMatchBeans)
                        //保存到本地数据库
                        saveDbLocalContact(mlist)
                        // Pinyin is set from each nickname before Collections.sort, which orders
                        // the beans by their own Comparable.
                        setPinYin(mlist)
                        Collections.sort(mlist)
                        //通过list传递数据到LocalContactAdapter里面去
                        mAdapter = LocalContactAdapter(mContext, mlist)
                        //将adapter设置到listView中去
                        listView?.setAdapter(mAdapter)
                    }
                }
            })

    }


    //填充拼音
    private fun setPinYin(mlist: ArrayList<MoblieMatchBean>) {
        for (i in mlist.indices) {
            mlist.get(i).setPinYin(mlist.get(i).userNickName)
        }
    }

    //保存到本地数据库
    private fun saveDbLocalContact(mlist: ArrayList<MoblieMatchBean>) {
        for (i in mlist.indices) {
            var localContactBD = LocalContactBD()
            localContactBD.ids = mlist[i].getId()
            localContactBD.userNickName = mlist[i].getUserNickName()
            localContactBD.userHeadImg = mlist[i].getUserHeadImg()
            localContactBD.inviteCode = mlist[i].getInviteCode()
            localContactBD.isFriend = mlist[i].isIsFriend
            // Updates the row whose ids equals the server id, or inserts a new one, so reopening
            // the screen does not duplicate contacts.
            localContactBD.saveOrUpdate("ids=?", localContactBD.getIds())  //存在数据及更新
        }
        LitePal.findAll(LocalContactBD::class.java)
    }
}
