/*
 * Shows the members recorded for one message and, for type 1, offers a button that makes them into
 * a new discussion group. newInstance packs the message, type and member list into arguments,
 * which initView reads back before wiring the list, its row clicks and the button. EventBus events
 * with code 809 for the same message target replace the adapter's rows; registration happens in
 * initView and is undone in onDestroyView. On success, the group request stores the group, closes
 * several screens, opens the new group conversation and finishes the host activity.
 */
package com.valsalio.didi.main.im.redStatus

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ListView
import android.widget.RelativeLayout

import com.valsalio.didi.api.ApiService
import com.valsalio.didi.base.BaseFragment
import com.valsalio.didi.db.MessageDBDao
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.main.im.ConversationActivity
import com.valsalio.didi.main.contact.friends.FriendDetailActivity
import com.valsalio.didi.main.contact.friends.ApproveFriendActivity
import com.valsalio.didi.main.im.SingleConversationSettingActivity
import com.valsalio.didi.model.Conversation
import com.valsalio.didi.model.EventBusBean
import com.valsalio.didi.model.Message
import com.valsalio.didi.model.SnapshotMeber
import com.valsalio.didi.model.SuccessResultBean
import com.valsalio.didi.utils.ActivityUtil
import com.valsalio.didi.utils.GetQRtypeUtils
import com.valsalio.didi.utils.MyAppUtil
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.utils.ToastUtil
import com.luck.picture.lib.rxbus2.RxBus
import com.qmuiteam.qmui.layout.QMUIButton
import com.vonechain.zhiyun.R

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ReadStatusFragemnt : BaseFragment(), View.OnClickListener {
    override fun onClick(p0: View?) {

    }

    var listview: ListView? = null
    private var mAdapter: ReadStatusMsgAdapter? = null
    var message: Message? = null
    /**
     * 1 lets the group button show and makes 809 events use getmValue2; any other value hides the
     * button and uses getmValue1.
     */
    var type = 0
    var qbt: QMUIButton? = null
    /**
     * Row clicks and the button read this list; 809 updates replace only the adapter's data, not
     * this list.
     */
    private var mlist = ArrayList<SnapshotMeber>()
    override fun getLayoutResId(): Int {
        return com.valsalio.didi.R.layout.fragment_read_status
    }

    override fun initData() {}
    override fun initView(rootView: View, savedInstanceState: Bundle?) {
        // The isRegistered check keeps a repeated initView from registering twice, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        message = arguments?.getParcelable("message")
        // Arguments must come from newInstance, or the !! here and the cast below throw.
        type = arguments?.getInt("type")!!
        // Key "lsit" must match the one newInstance writes.
        mlist = arguments?.getParcelableArrayList<SnapshotMeber>("lsit") as ArrayList<SnapshotMeber>
        listview = rootView?.findViewById(R.id.listview)
        qbt = rootView?.findViewById(com.valsalio.didi.R.id.create_group_all)
        // The button needs at least two members because the group name reads the first two
        // entries, so a single member hides it.
        if (type == 1) {
            qbt?.visibility = View.VISIBLE
            if (mlist.size < 2) {
                qbt?.visibility = View.GONE
            }
        } else {
            qbt?.visibility = View.GONE
            // Without the button, the list gets a 10-pixel bottom margin through new layout params
            // built from the current ones.
            val layoutParams = RelativeLayout.LayoutParams(listview?.layoutParams)
            layoutParams.setMargins(0, 0, 0, 10)
            listview?.setLayoutParams(layoutParams)
        }
        // Position i indexes mlist directly, so the rows and mlist must stay in the same order.
        listview?.setOnItemClickListener { adapterView, view, i, l ->
            GetQRtypeUtils.queryFriendsByLo(mlist.get(i).userId, mContext)


        }
        qbt?.setOnClickListener {
            if (mlist.size < 2) {
                return@setOnClickListener
            }
            // Starts with the current user's id and appends each member id after a comma, e.g.
            // user 5 with members 7 and 9 gives "5,7,9".
            var memberList: String = "" + SpUtil.getUserId()
            for (meber in mlist) {
                if (TextUtils.isEmpty(memberList)) {
                    memberList += meber.getUserId()
                } else {
                    memberList += "," + meber.getUserId()
                }
            }
            // Joins the user's nickname with the first two members' names; a name over 30
            // characters is cut to 27 plus "...", exactly 30.
            var groupName: String = SpUtil.readUserBean().nickName + "、" + mlist.get(0).getFromName() + "、" + mlist.get(1).getFromName()
            if (groupName.length > 30) {
                groupName = groupName.substring(0, 27) + "..."
            }

            // isDoubleClick drops rapid repeat taps, so only one request and loading dialog start.
            if (!MyAppUtil.isDoubleClick()) {
                showLoadingDialog()
                createDiscussionGroup(0, SpUtil.getUserId(), SpUtil.getUserId(),
                        groupName, memberList)
            }
        }
        mAdapter = ReadStatusMsgAdapter(context, mlist)
        listview?.adapter = mAdapter
        mAdapter?.notifyDataSetChanged()
    }

    //创建讨论组
    private fun createDiscussionGroup(groupType: Int, groupOwnerUserId: String, createUserUid: String, groupName: String, groupUserId: String) {
        // The request runs on an IO thread and its reply is handled on the main thread, so the
        // callbacks can touch views and start activities.
        val apiService = RetrofitClient.get().retrofit.create(ApiService::class.java)
        apiService.createDiscussionGroup(groupType, groupOwnerUserId, createUserUid, groupName, groupUserId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : BaseObserver<SuccessResultBean>() {
                    public override fun onSuccess(data: SuccessResultBean?) {
                        if (data != null) {
                            dismissLoadingDialog()
                            val dao = MessageDBDao()
                            // The first returned group's groupType is forced to 0 before it is
                            // saved and used in the conversation intent.
                            data!!.groupBase[0].groupType = 0

                            dao.saveGroupInfo(SpUtil.getUserId(), data!!.version, data!!.groupBase)
                            ToastUtil.showToast("讨论组创建成功")
                            // Each of these four screens is closed when ActivityUtil finds an open
                            // instance of it.
                            var activity: android.app.Activity? = ActivityUtil.getInstance().getActivity(FriendDetailActivity::class.java)
                            if (activity != null) {
                                ActivityUtil.getInstance().finishActivity(activity)
                            }
                            activity = ActivityUtil.getInstance().getActivity(ApproveFriendActivity::class.java)
                            if (activity != null) {
                                ActivityUtil.getInstance().finishActivity(activity)
                            }
                            activity = ActivityUtil.getInstance().getActivity(ConversationActivity::class.java)
                            if (activity != null) {
                                ActivityUtil.getInstance().finishActivity(activity)
                            }
                            activity = ActivityUtil.getInstance().getActivity(SingleConversationSettingActivity::class.java)
                            if (activity != null) {
                                ActivityUtil.getInstance().finishActivity(activity)
                            }
                            // The group id serves both as the numeric target and as the string id.
                            val this_introList = ConversationActivity.buildConversationIntent(mContext, Conversation.ConversationType.Group, groupName,
                                    data.groupBase[0].id.toLong(), data.groupBase[0].id,
                                    data.groupBase[0].groupType)
                            startActivity(this_introList)
                            // RxBus value 104 is sent before the host activity finishes.
                            RxBus.getDefault().send(104)
                            this@ReadStatusFragemnt.activity?.finish()
                        }
                    }

                    // Closes the loading dialog opened by the button after the base observer's own
                    // error handling.
                    public override fun onError(e: Throwable) {
                        super.onError(e)
                        dismissLoadingDialog()
                    }
                })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateMembers(msg: EventBusBean) {
        // Applies only to events with code 809 whose value equals the message's target id as text;
        // message must be set, or the !! throws.
        if (msg.code == 809) {
            if (msg.value == """${message!!.response.targetId}""") {
                if (type == 0) {
                    mAdapter?.setData(msg.getmValue1())
                } else {
                    mAdapter?.setData(msg.getmValue2())
                    // Button visibility follows the new list size by the same two-member rule as
                    // initView.
                    if (msg.getmValue2().size < 2) {
                        qbt?.visibility = View.GONE
                    } else {
                        qbt?.visibility = View.VISIBLE
                    }
                }
            }
        }
    }


    override fun onDestroyView() {
        // Unregisters to match initView, so events stop reaching a fragment whose views are gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroyView()
    }

    companion object {
        /**
         * The keys written here must match those read in initView.
         */
        fun newInstance(message: Message, type: Int, mlist: ArrayList<SnapshotMeber>): ReadStatusFragemnt {
            val args = Bundle()
            args.putParcelable("message", message)
            args.putParcelableArrayList("lsit", mlist)
            args.putInt("type", type)
            val fragment = ReadStatusFragemnt()
            fragment.arguments = args
            return fragment
        }
    }
}
