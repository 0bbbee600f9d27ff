/*
 * Contact tab screen. It builds a list view whose header row holds navigation entries and a
 * new-friend badge, and whose body rows are top-level organization entries. On each resume it
 * first shows the organization list cached in SpUtil. It then asks the server whether the
 * organization section should show and saves that flag in SpUtil. When the flag is on, it fetches
 * the department list, caches it in SpUtil and reloads the rows from that cache. The fragment
 * registers with RxBus in initView and unregisters in onDestroyView, and in between it takes
 * unread-count and friend-count events.
 */
package com.valsalio.didi.main.fragments

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.alibaba.fastjson.JSON
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.base.BaseFragment
import com.valsalio.didi.db.MessageDBDao
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.main.MainActivity
import com.valsalio.didi.main.contact.AddNewFriendsActivity
import com.valsalio.didi.main.contact.DiscussiongGroupListActivity
import com.valsalio.didi.main.contact.MyOrganAdapter
import com.valsalio.didi.main.contact.NewSearchFriendActivity
import com.valsalio.didi.main.contact.friends.FriendsListActivity
import com.valsalio.didi.main.organizational.OrganInfo
import com.valsalio.didi.model.EventBusBean
import com.valsalio.didi.model.event.EventFriendCount
import com.valsalio.didi.utils.QBadgeViewHelper
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.utils.StringUtil
import com.valsalio.didi.view.MyQuickIndexBar
import com.valsalio.didi.view.helper.HomeAddPopHelper
import com.valsalio.didi.view.helper.HomeCustomerPopHelper
import com.gyf.immersionbar.ImmersionBar
import com.luck.picture.lib.rxbus2.RxBus
import com.luck.picture.lib.rxbus2.Subscribe
import com.luck.picture.lib.rxbus2.ThreadMode
import com.vonechain.zhiyun.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import q.rorbin.badgeview.Badge

@Suppress("ALL", "SENSELESS_COMPARISON")
class ContactListFragment : BaseFragment() {

    /**
     * Backing list shared with the adapter. It is cleared and refilled in place, and setData is
     * then called so the adapter redraws. It holds only entries whose parentId is 0.
     */
    private val mContactList = ArrayList<OrganInfo>()

    private val messageDBDao: MessageDBDao by lazy { MessageDBDao() }

    private var listView: ListView? = null
    private var my_quick_index_bar: MyQuickIndexBar? = null
    private var tv_text: TextView? = null
    private var rl_no_data: LinearLayout? = null

    private var mAdapter: MyOrganAdapter? = null

    private var mFriendBadge: Badge? = null

    private var mPopWindow: PopupWindow? = null

    private var contactId: String? = null

    /**
     * Inflated in initData. The getDateSetting callback dereferences it with !!, so initData must
     * have run before that response arrives.
     */
    var headerview: View? = null
    override fun getLayoutResId(): Int {
        return com.valsalio.didi.R.layout.fragment_contact_list
    }

    override fun initView(rootView: View, savedInstanceState: Bundle?) {
        RxBus.getDefault().register(this)
        ImmersionBar.with(this)
            .statusBarView(rootView?.findViewById(R.id.status_bar_view))
            .navigationBarColor(com.valsalio.didi.R.color.white)
            .init()
        // These are non-null casts, so a missing view id throws here rather than leaving the field
        // null.
        my_quick_index_bar = rootView?.findViewById<View>(R.id.my_quick_index_bar) as MyQuickIndexBar
        listView = rootView?.findViewById<View>(R.id.listview) as ListView
        tv_text = rootView?.findViewById<View>(R.id.tv_text) as TextView
        rootView?.findViewById<View>(R.id.tv_msg_search)!!.setOnClickListener {
            context?.startActivity(
                Intent(
                    getContext(),
                    NewSearchFriendActivity::class.java
                )
            )
        }
        val animationView = rootView.findViewById<LottieAnimationView>(com.valsalio.didi.R.id.animation_view)
        animationView.playAnimation()
        animationView.setOnClickListener {
            // The customer popup is anchored on the add1 view, not on the animation that was
            // tapped.
            HomeCustomerPopHelper().showPopupWindow(rootView.findViewById(com.valsalio.didi.R.id.add1))
        }
        val actionView = rootView.findViewById<View>(com.valsalio.didi.R.id.flag_view)
        // The add popup is anchored on flag_view rather than on the add button itself.
        rootView.findViewById<View>(com.valsalio.didi.R.id.add).setOnClickListener { HomeAddPopHelper().showPopupWindow(actionView) }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // ll_cifu is hidden only after the activity exists, which is after initView has already
        // run.
        view!!.findViewById<LinearLayout>(com.valsalio.didi.R.id.ll_cifu).visibility=View.GONE
    }

    override fun initData() {
        mAdapter = MyOrganAdapter(mContext, mContactList)
        // The header is inflated with a null parent, so it takes its layout params from the list
        // when it is added as a header.
        headerview = layoutInflater.inflate(com.valsalio.didi.R.layout.contact_header, null)
        rl_no_data = headerview?.findViewById<LinearLayout>(R.id.rl_no_data)
        val flagView = headerview!!.findViewById<View>(com.valsalio.didi.R.id.flag_count_view_friend2)
        // setFriendCountBadge calls requireActivity, so initData must run while the fragment is
        // attached.
        setFriendCountBadge(flagView)
        // The header is added before listView.adapter is assigned below, which older platform
        // versions require. If listView is null, the safe call skips this silently and the header
        // never shows.
        listView?.addHeaderView(headerview)
        val add_friend_view = headerview!!.findViewById<View>(com.valsalio.didi.R.id.llNewFriend)
        add_friend_view.setOnClickListener {
            startActivity(Intent(getContext(), AddNewFriendsActivity::class.java))
            // Opening the new-friend page also clears the badge count held by MainActivity.
            clearAddAddFriendCount()
        }
        headerview!!.findViewById<View>(com.valsalio.didi.R.id.ll_friend_list).setOnClickListener {
            startActivity(Intent(getContext(), FriendsListActivity::class.java))
        }
        headerview!!.findViewById<View>(com.valsalio.didi.R.id.ll_organizational_list).setOnClickListener {
            startActivity(Intent(getContext(), com.valsalio.didi.main.organizational.OrganizationalListActivity::class.java))
        }
        headerview!!.findViewById<View>(com.valsalio.didi.R.id.llGroup).setOnClickListener {
            startActivity(Intent(getContext(), DiscussiongGroupListActivity::class.java))
        }
        headerview!!.findViewById<View>(com.valsalio.didi.R.id.llDGroup).setOnClickListener {
            // This opens the same activity as llGroup, just as llcontact below opens the same page
            // as ll_friend_list.
            startActivity(Intent(getContext(), DiscussiongGroupListActivity::class.java))
        }
        headerview!!.findViewById<View>(com.valsalio.didi.R.id.llcontact).setOnClickListener {
            startActivity(Intent(getContext(), FriendsListActivity::class.java))
        }
        // 在线客服: the assistant entries the user may open (客服集合), each opened with a common token
        headerview!!.findViewById<View>(com.valsalio.didi.R.id.ll_gpt_list).setOnClickListener { row ->
            RetrofitClient.get().retrofit.create(ApiService::class.java).entrancePermissions()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : com.valsalio.didi.http.BaseObserver<ArrayList<com.valsalio.didi.main.kefu.GPTBean>>() {
                    // The popup opens only for a non-empty list and only while the fragment is
                    // still added. A null or empty result, or a late reply after detach, shows
                    // nothing.
                    override fun onSuccess(t: ArrayList<com.valsalio.didi.main.kefu.GPTBean>?) {
                        if (!t.isNullOrEmpty() && isAdded) {
                            com.valsalio.didi.view.helper.HomeGptrPopHelper().showPopupWindow(mContext, row, t)
                        }
                    }
                })
        }

        listView?.adapter = mAdapter
        listView?.setOnItemClickListener { _, _, position, _ ->
            if (position != 0) {
                // The target activity is named by a string instead of a class literal, so a rename
                // of that class will not be caught at compile time.
                val intent = Intent().setClassName(requireContext(), "com.valsalio.didi.main.organizational.OrganDetilActivity")
                intent.putExtra("title", mContactList[position - 1].name)
                intent.putExtra("id", mContactList[position - 1].id)
                intent.putExtra("pople", mContactList[position - 1].peopleNumber)
                requireActivity().startActivity(intent)
            }
        }

        // This first pass uses the flag cached by the last getDateSetting response. The server
        // result on resume may later change it.
        if (SpUtil.isNeedShowOrgan()) {
            headerview!!.findViewById<View>(com.valsalio.didi.R.id.ll_organizational_list).visibility = View.VISIBLE
        } else {
            headerview!!.findViewById<View>(com.valsalio.didi.R.id.ll_organizational_list).visibility = View.GONE
            mContactList.clear()
            mAdapter?.setData(mContactList)
        }


        tv_text!!.visibility = View.GONE
    }

    /**
     * Last count received through a code-107 event. Zero hides the unread label.
     */
    var unread = 0

    /**
     * The event's code field carries the count itself. The update is posted to the UI thread, and
     * view!! requires the fragment's view to still exist.
     */
    @Subscribe(code = 107)
    fun newFriendsTipsEvent(event: EventBusBean) {
        activity?.runOnUiThread {
            unread = event.code
            if (unread == 0) {
                view!!.findViewById<TextView>(com.valsalio.didi.R.id.tv_contact_unread).visibility = View.GONE
            } else {
                view!!.findViewById<TextView>(com.valsalio.didi.R.id.tv_contact_unread).visibility = View.VISIBLE
                view!!.findViewById<TextView>(com.valsalio.didi.R.id.tv_contact_unread).text = unread.toString()
            }
        }
    }

    /**
     * The list is always cleared first. When the flag is off the method returns right after
     * clearing, and the off branches elsewhere are what call setData with the empty list.
     */
    private fun loadLocalData(mList: List<OrganInfo>) {
        mContactList.clear()
        if (!SpUtil.isNeedShowOrgan()) return
        // Only roots are kept. For a cache holding A with parentId 0 and B with parentId 5, just A
        // is shown.
        mContactList.addAll(mList.filter {
            it.parentId == 0
        })
        mAdapter?.setData(mContactList)
    }

    /**
     * The cached list is drawn at once, while getDateSetting refreshes the flag and data
     * asynchronously and may redraw later.
     */
    override fun onResume() {
        super.onResume()
        getDateSetting()
        val mList = SpUtil.getOrganList()
        loadLocalData(mList)
    }

    private fun updateAddFriendCount(newfriendsCount: Int) {
        // Zero or negative hides the badge. Counts above 99 are capped in the text, so 150 shows
        // "99+" and 7 shows "7".
        if (newfriendsCount <= 0) {
            mFriendBadge?.hide(false)
        } else {
            val text = if (newfriendsCount > 99) "99+" else newfriendsCount.toString()
            mFriendBadge?.setBadgeText(text)
        }
    }

    /**
     * 角标
     */
    private fun setFriendCountBadge(view: View) {
        val activity = requireActivity()
        // A drag-dismiss that succeeds clears the count just as opening the new-friend page does.
        mFriendBadge = QBadgeViewHelper.get(activity, view)
        mFriendBadge?.setOnDragStateChangedListener { dragState, badge, targetView ->
            if (dragState == Badge.OnDragStateChangedListener.STATE_SUCCEED) { //拖拽消除
                clearAddAddFriendCount()
            }
        }
        // The starting count comes only from MainActivity. Under any other host the badge waits
        // for an EventFriendCount.
        if (activity is MainActivity) {
            updateAddFriendCount(activity.friendCount)
        }
    }

    /**
     * 清除加好友角标
     */
    private fun clearAddAddFriendCount() {

        // requireActivity throws if the fragment is detached. Only MainActivity holds the count
        // that gets cleared.
        val activity = requireActivity()
        if (activity is MainActivity) {
            activity.clearAddAddFriendCount()
        }
    }

    fun getDateSetting() {
        // The raw body is parsed by hand with fastjson. The flag is applied only when the body is
        // non-empty, code is the string "200" and data is present. Any other reply leaves the
        // cached flag untouched.
        val apiService = RetrofitClient.get().retrofit.create(ApiService::class.java)

        apiService.getDeptSetting()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ body ->

                val infoResult = body.string()

                if (!TextUtils.isEmpty(infoResult)) {
                    val jsonObject = JSON.parseObject(infoResult)
                    if (jsonObject != null) {
                        val code = jsonObject.getString("code")
                        if (!StringUtil.isEmptyOrNull(code) && code == "200") {
                            val data = jsonObject.getJSONObject("data")
                            if (data != null) {
                                val isshow = data.getBoolean("deptDisplay")
                                // The flag is stored before acting on it, so the next onResume and
                                // loadLocalData see the new value.
                                SpUtil.setIsNeedOrgan(isshow)
                                if (isshow) {
                                    // The department list is fetched only when the section is
                                    // shown. getDate then refills mContactList from the cache.
                                    getDate()
                                    headerview!!.findViewById<View>(com.valsalio.didi.R.id.ll_organizational_list)
                                        .visibility = View.VISIBLE
                                } else {
                                    headerview!!.findViewById<View>(com.valsalio.didi.R.id.ll_organizational_list)
                                        .visibility = View.GONE
                                    // The off branch empties the rows and notifies the adapter,
                                    // which loadLocalData does not do on its own.
                                    mContactList.clear()
                                    mAdapter?.setData(mContactList)
                                }
                            }
                        }
                    }

                }
            }, { e -> Log.w("getDateSetting", "request failed", e) })
    }

    /**
     * Passes an empty string to getDept. On code "200" it overwrites the SpUtil cache and then
     * reads it back, so the rows come from the same source onResume uses.
     */
    fun getDate() {
        val apiService = RetrofitClient.get().retrofit.create(ApiService::class.java)
        apiService.getDept("")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                Log.d("getDate", "" + response.data?.size)
                // Any other code leaves both the cache and the displayed rows unchanged.
                if (response.code.equals("200")) {
                    SpUtil.setOrganList(response.data!!)
                    val mList = SpUtil.getOrganList()
                    loadLocalData(mList)
                }
            }, { e -> Log.w("getDate", "request failed", e) })
    }

    /**
     * Delivered on the main thread, so the badge can be updated directly without runOnUiThread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateAddFriendCount(event: EventFriendCount) {
        updateAddFriendCount(event.count)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the register call in initView. After this, neither subscriber receives
        // events, so they never touch the destroyed view.
        RxBus.getDefault().unregister(this)
    }
}
