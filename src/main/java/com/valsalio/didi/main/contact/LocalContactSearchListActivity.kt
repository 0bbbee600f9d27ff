/*
 * Searches the contacts stored by LocalContactListActivity as the user types, and opens the chosen
 * one by invite code. Each text change runs a LitePal query for nicknames containing the trimmed
 * input, refills mlist, swaps in a new adapter, and shows the empty-result image when nothing
 * matches.
 */
package com.valsalio.didi.main.contact

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import com.valsalio.didi.R
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.db.LocalContactBD
import com.valsalio.didi.utils.GetQRtypeUtils
import com.valsalio.didi.view.ClearEditText
import org.litepal.LitePal

/**
 * @描述: 搜索本地联系人
 */

class LocalContactSearchListActivity : BaseActivity() {

    private var mAdapter: LocalContactSearchAdapter? = null
    private val mlist: ArrayList<LocalContactBD> = ArrayList()


    override fun getLayoutResId(): Int {
        return R.layout.activity_loacl_search_list
    }

    override fun initView() {
        initToolbar(false, R.string.search_contact_friends, R.drawable.ic_back)

        //根据输入框输入值的改变来过滤搜索
        findViewById<ClearEditText>(R.id.et_search).addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The input is wrapped as %input% for SQL LIKE, so typing "an" finds "Dan" and
                // "Hana"; clearing the box gives %%, which matches every row with a nickname, and
                // a typed % or _ acts as a wildcard.
                val mQuery: List<LocalContactBD> =
                    LitePal.where("userNickName like ?", "%" + s.toString().trim() + "%")
                        .find(LocalContactBD::class.java)
                mlist.clear()
                mlist.addAll(mQuery)
                //通过list传递数据到LocalContactSearchAdapter里面去
                mAdapter = LocalContactSearchAdapter(mContext, mlist)
                //将adapter设置到listView中去
                findViewById<ListView>(R.id.listview).adapter = mAdapter
                // The empty-result image tracks each query, so it hides again as soon as a later
                // query finds any row.
                if (mlist.size == 0) {
                    findViewById<ImageView>(R.id.tv_no_search_data).visibility = View.VISIBLE
                } else {
                    findViewById<ImageView>(R.id.tv_no_search_data).visibility = View.GONE
                }

            }
        })

        // Positions match mlist because the list has no header; the listener reads mlist at click
        // time, so it follows the latest query.
        findViewById<ListView>(R.id.listview).setOnItemClickListener { adapterView, view, i, l ->
            GetQRtypeUtils.queryFriends(mlist[i].inviteCode,this@LocalContactSearchListActivity)
        }

    }
}
