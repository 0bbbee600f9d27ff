/*
 * Fetches the leaderSubordinates list and filters it by nickname as the user types in the search
 * field. organs keeps the full fetched list, while searchList is the filtered list that XjAdapter
 * is bound to, so every filter pass clears and refills searchList from organs. The text watcher
 * and the fetch callback switch the visibility of the list, the empty-state view iv_queshen and
 * the no-match view search_hint.
 */
package com.valsalio.didi.main.me.userinfo

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.Locale

class SxjgxActivity : BaseActivity() {
    var organAdapter: XjAdapter? = null
    /**
     * Full list from the last response; the text watcher reads it for filtering and does not
     * change it.
     */
    var organs = ArrayList<Administration>()
    /**
     * The list given to the adapter. It is cleared and refilled in place, so the adapter keeps
     * receiving this same object.
     */
    var searchList = ArrayList<Administration>()
    override fun initView() {
        initToolbar(
            false,
            "下级",
            backIconRes()
        )

        // The request starts before the adapter is created. Its callback is delivered on the main
        // thread after initView returns, and by then organAdapter is set.
        salaryDetails()
        organAdapter = XjAdapter(searchList)
        organAdapter!!.bindToRecyclerView(findViewById(R.id.organ_list))


        findViewById<EditText>(R.id.tv_msg_search).addTextChangedListener(object :
            TextWatcher {
            // TextWatcher calls this after onTextChanged. For empty text it therefore runs last
            // and leaves search_hint hidden, even though onTextChanged has just shown it.
            override fun afterTextChanged(p0: Editable?) {
                if (findViewById<EditText>(R.id.tv_msg_search).text.toString().trim().isEmpty()) {
                    searchList.clear()
                    searchList.addAll(organs)
                    organAdapter?.setNewData(searchList)
                    findViewById<ImageView>(R.id.search_hint).visibility = View.GONE
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                //1、获取输入的字符串
                val input = p0.toString().trim()
                // Non-empty input keeps the records whose nickName contains the input, ignoring
                // case. With input "an", "Anna" matches and "Bob" does not, and a record with a
                // null nickName never matches.
                if (input.isNotEmpty()) {
                    //2、移除之前的数据
                    searchList.clear()
                    for (organ in organs) {
                        val searchStr = organ.nickName
                        //3、利用contains来判断是否存在
                        if (searchStr?.lowercase(Locale.getDefault())
                                ?.contains(input.toLowerCase()) == true
                        ) {
                            searchList.add(organ)
                        }
                    }
                    //4、更新适配器的数据
                    organAdapter?.setNewData(searchList)
                    //5、判断是否存在
                    if (searchList.size == 0) {
                        findViewById<RecyclerView>(R.id.organ_list).visibility = View.GONE
                        findViewById<ImageView>(R.id.search_hint).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.iv_queshen).visibility = View.GONE
                    } else {
                        findViewById<RecyclerView>(R.id.organ_list).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.search_hint).visibility = View.GONE
                        findViewById<TextView>(R.id.iv_queshen).visibility = View.GONE
                    }
                } else {
                    // Empty input puts the full list back.
                    searchList.clear()
                    searchList.addAll(organs)
                    findViewById<ImageView>(R.id.search_hint).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.organ_list).visibility = View.VISIBLE
                    organAdapter?.setNewData(searchList)
                }
            }
        })
        organAdapter?.setItemClickListener(object : XjAdapter.ItemClickListener {
            override fun onItemClick(uiMsg: Administration, position: Int) {
            }
        })

    }

    /**
     * 下级列表
     */
    private fun salaryDetails() {
        RetrofitClient.get().retrofit.create(ApiService::class.java)
            .leaderSubordinates()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<ArrayList<Administration>>() {
                override fun onSuccess(data: ArrayList<Administration>?) {
                    // Both lists are emptied first. organs is then replaced by the response
                    // itself, and searchList gets a copy of its entries; with a null body both
                    // lists stay empty and setNewData is not called.
                    organs.clear()
                    searchList.clear()
                    data?.let {
                        organs = data
                        searchList.addAll(organs)
                    }
                    data?.let {
                        // An empty response shows iv_queshen, and otherwise it is hidden. The
                        // adapter receives searchList in both cases.
                        if (it.isEmpty()) {
                            findViewById<TextView>(R.id.iv_queshen).visibility = View.VISIBLE
                            organAdapter?.setNewData(searchList)
                        } else {
                            findViewById<TextView>(R.id.iv_queshen).visibility = View.GONE
                            organAdapter?.setNewData(searchList)
                        }
                    }
                }

                // A failed request leaves both lists as they were.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    dismissLoadingDialog()
                }
            })
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_sxjgx
    }
}
