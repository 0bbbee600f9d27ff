/*
 * Runs the friend-search screen: the user types a code or name and presses the keyboard's search
 * key, the text goes to queryFriendsByCodeOrName, and the Retrofit call runs on the io scheduler
 * with its result delivered on the main thread. mList is the one list shared by the network
 * callbacks, which clear and refill it, by QueryAddFriendAdapter, which renders it, and by the row
 * click handler, which reads it by position. initView must run first, since it creates mAdapter
 * and installs the listeners. A tapped row opens a friend detail, a colleague profile or a friend
 * application, depending on the bean's flags.
 */
package com.valsalio.didi.main.contact

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView

import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.main.contact.friends.ApplyFriendActivity
import com.valsalio.didi.main.contact.friends.FriendDetailActivity
import com.valsalio.didi.main.opinion.NewBlogUserDetailActivity
import com.valsalio.didi.model.QueryFriendBean
import com.valsalio.didi.utils.StringUtil
import com.valsalio.didi.utils.ToastUtil
import com.gyf.immersionbar.ImmersionBar

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SearchFriendActivity : BaseActivity() {

    /**
     * Backing list shared by reference with mAdapter, so a row index in the ListView is an index
     * into this list.
     */
    private val mList = ArrayList<QueryFriendBean>()
    private var mAdapter: QueryAddFriendAdapter? = null

    override fun initView() {
        ImmersionBar.with(this)
                .statusBarView(findViewById(R.id.status_bar_view))
                .navigationBarColor(R.color.color_F7F7F7)
                .init()

        findViewById<View>(R.id.search_cancel).setOnClickListener { finish() }
        // The adapter wraps this same mList instance, so refilling mList and calling
        // notifyDataSetChanged updates the rows without building a new adapter.
        mAdapter = QueryAddFriendAdapter(mContext, mList);
       searchEDit()
    }

    /**
     * Installs the search-key handler on the edit field and the row click handler on the list;
     * initView calls it once.
     */
    fun searchEDit() {
        findViewById<EditText>(R.id.search_edit).setOnEditorActionListener { v, actionId, event ->
            //点击软键盘搜索按钮之后要处理的逻辑
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val imm = findViewById<EditText>(R.id.search_edit).getContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // Uses the window token of whichever view has focus; with no focused view the
                // token is null.
                imm.hideSoftInputFromWindow(currentFocus?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                val friendCode = findViewById<EditText>(R.id.search_edit).text.toString()
                // Blank input shows a toast and sends no request.
                if (StringUtil.isNotEmptyOrNull(friendCode)) {
                    queryFriendsByCodeOrName(friendCode)
                } else {
                    ToastUtil.showToast("请输入需要查询的ID")
                }
                // Returning true consumes the search action; any other action returns false so the
                // EditText keeps its default handling.
                return@setOnEditorActionListener true;
            }
            return@setOnEditorActionListener false;
        }
        // setMaxEms caps the field's width at about six ems; it does not limit how many characters
        // can be typed.
        findViewById<EditText>(R.id.search_edit).setMaxEms(6)
        val mLv = findViewById<ListView>(R.id.listview)
        if (mLv != null) {
            // Routing example: isFriend=true opens FriendDetailActivity whatever isColleague is;
            // isColleague=true with isFriend=false opens NewBlogUserDetailActivity; both false
            // opens ApplyFriendActivity with the bean's inviteCode.
            mLv.setOnItemClickListener { _, _, position, _ ->
                val queryFriendBean = mList.get(position);
                if (queryFriendBean.isColleague || queryFriendBean.isFriend) {
                    if (queryFriendBean.isFriend) {
                        FriendDetailActivity.start(this, queryFriendBean.userId.toString())
                        // Returning here keeps a friend who is also a colleague from also opening
                        // the profile screen.
                        return@setOnItemClickListener
                    }
                    val intent = Intent(mContext, NewBlogUserDetailActivity::class.java)
                    // The same userId is passed as a string under four different extra keys.
                    intent.putExtra("friendId", "" + queryFriendBean.userId)
                    intent.putExtra("id", "" + queryFriendBean.userId)
                    intent.putExtra("userId", "" + queryFriendBean.userId)
                    intent.putExtra("extra_user_id", "" + queryFriendBean.userId)
                    startActivity(intent)
                }
                if (!queryFriendBean.isFriend && !queryFriendBean.isColleague) {
                    val intent = Intent(mContext, ApplyFriendActivity::class.java)
                    intent.putExtra("inviteCode", queryFriendBean.inviteCode);
                    startActivity(intent)
                }
            }
        }
    }

  /**
   * Single-result lookup by code: a non-null bean replaces the whole list with that one entry, and
   * null leaves the list empty and shows the hint image.
   */
  private  fun queryFriends(friendCode: String) {
        RetrofitClient.get().retrofit.create(ApiService::class.java)
                .queryFriendsByCode(friendCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : BaseObserver<QueryFriendBean>() {
                    override fun onSuccess(data: QueryFriendBean?) {
                        mList.clear()
                        if (data != null) {
                            findViewById<ImageView>(R.id.search_hint).visibility = View.GONE
                            //填充 listview
                            mList.add(data)
                            // The adapter is attached to the ListView on each successful result,
                            // then notified so it redraws from mList.
                            findViewById<ListView>(R.id.listview).adapter = mAdapter;
                            mAdapter?.notifyDataSetChanged()
                        } else {
                            findViewById<ImageView>(R.id.search_hint).visibility = View.VISIBLE
                        }
                        dismissLoadingDialog()
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        ToastUtil.showToast("网络错误")
                        findViewById<ImageView>(R.id.search_hint).visibility = View.VISIBLE
                        dismissLoadingDialog()
                    }
                });

    }

    /**
     * Replaces mList with every bean the server returns. A null body clears the rows and shows the
     * hint image. An empty but non-null list hides the hint and shows no rows. On error the old
     * rows stay, the hint shows, and a toast appears.
     */
    private fun queryFriendsByCodeOrName(friendCode: String) {
        RetrofitClient.get().retrofit.create(ApiService::class.java)
                .queryFriendsByCodeOrName(friendCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : BaseObserver<ArrayList<QueryFriendBean>>() {
                    override fun onSuccess(data: ArrayList<QueryFriendBean>?) {
                        mList.clear()
                        if (data != null) {
                            findViewById<ImageView>(R.id.search_hint).visibility = View.GONE
                            //填充 listview
                            mList.addAll(data)
                            findViewById<ListView>(R.id.listview).adapter = mAdapter;
                            mAdapter?.notifyDataSetChanged()
                        } else {
                            findViewById<ImageView>(R.id.search_hint).visibility = View.VISIBLE
                            // Notifying after the clear removes the previous search's rows from
                            // the screen.
                            mAdapter?.notifyDataSetChanged()
                        }
                        // The loading dialog is closed on both the success path and the error
                        // path.
                        dismissLoadingDialog()
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        ToastUtil.showToast("网络错误")
                        findViewById<ImageView>(R.id.search_hint).visibility = View.VISIBLE
                        dismissLoadingDialog()
                    }
                });

    }


    /**
     * Supplies the layout that BaseActivity inflates for this screen.
     */
    override fun getLayoutResId(): Int {
        return R.layout.activity_new_search_friends
    }
}
