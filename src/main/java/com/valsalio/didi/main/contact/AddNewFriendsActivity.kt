/*
 * Lists incoming friend requests and opens an approval screen for those still pending. mlist is
 * shared by the loader and the click handler, and it is reloaded from the server on every
 * onResume, so returning from ApproveFriendActivity shows updated statuses. initView registers
 * with RxBus, which onDestroy undoes, and posts an EventBus event with code 106.
 */
package com.valsalio.didi.main.contact

import android.content.Intent
import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.ListView

import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.main.contact.friends.ApproveFriendActivity
import com.valsalio.didi.model.EventBusBean
import com.valsalio.didi.model.NewFriendsListBean
import com.luck.picture.lib.rxbus2.RxBus

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus

class AddNewFriendsActivity : BaseActivity() {
    /**
     * Backing data for the adapter and for click lookups; it is cleared and refilled on each
     * successful load, so a tapped position indexes the latest result.
     */
    private val mlist: ArrayList<NewFriendsListBean> = ArrayList()
    private var listView: ListView? = null
    private var mAdapter: NewFriendAdapter? = null
    override fun getLayoutResId(): Int {
        return R.layout.activity_add_new_friend
    }

    override fun initView() {
        initToolbar(
            false, "新的好友",
            backIconRes()
        )
        RxBus.getDefault().register(this)
        EventBus.getDefault().post(EventBusBean(106))

        listView = findViewById<View>(com.vonechain.zhiyun.R.id.listview) as ListView
        listView?.setOnItemClickListener(object : AdapterView.OnItemClickListener {
            override fun onItemClick(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Only entries whose applyStatus is -1 open the approval screen, and the whole
                // bean is passed as the extra; taps on other entries do nothing.
                if (mlist[position].applyStatus == -1) {
                    val intent = Intent(this@AddNewFriendsActivity, ApproveFriendActivity::class.java)
                    intent.putExtra("NewFriendsListBean", mlist[position])
                    startActivity(intent)
                }
            }

        })


    }

    override fun onResume() {
        super.onResume()
        // Runs on the first display after initView and again on every return to this screen.
        getFriendsList()
    }

    private fun getFriendsList() {
        RetrofitClient.get().retrofit.create(ApiService::class.java)
          .getNewFriendsList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<ArrayList<NewFriendsListBean>>() {
                override fun onSuccess(t: ArrayList<NewFriendsListBean>?) {
                    // A null result leaves the previous list and views untouched, while an empty
                    // list shows the no-data view and hides the list.
                    t?.let {
                        mlist.clear()
                        mlist.addAll(it)
                        if (mlist.size > 0) {
                            findViewById<LinearLayout>(R.id.rl_no_data).visibility = View.GONE
                            listView?.visibility=View.VISIBLE
                            // A new adapter is built on every non-empty load instead of notifying
                            // the existing one.
                            mAdapter = NewFriendAdapter(mContext, mlist)
                            listView?.adapter = mAdapter
                        } else {
                            findViewById<LinearLayout>(R.id.rl_no_data).visibility = View.VISIBLE
                            listView?.visibility=View.GONE
                        }
                    }
                }
            })

    }

    override fun onDestroy() {
        super.onDestroy()
        RxBus.getDefault().unregister(this)
    }

}
