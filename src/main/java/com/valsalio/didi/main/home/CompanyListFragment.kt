package com.valsalio.didi.main.home

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.api.UserApiService
import com.valsalio.didi.app.MainApp
import com.valsalio.didi.base.BaseFragment
import com.valsalio.didi.base.BaseListViewAdapter
import com.valsalio.didi.base.BaseListViewHolder
import com.valsalio.didi.db.ChatHistoryTable
import com.valsalio.didi.db.DbInfoHelper
import com.valsalio.didi.db.LastMessageTable
import com.valsalio.didi.db.MyDataBase
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.main.MainActivity
import com.valsalio.didi.main.im.message.ChatManager
import com.valsalio.didi.main.login.CompanyInfo
import com.valsalio.didi.main.login.LoginBean
import com.valsalio.didi.main.login.SwitchCompanyBody
import com.valsalio.didi.main.schudle.main.MineActivity
import com.valsalio.didi.model.AddOrUpdateInvitation
import com.valsalio.didi.model.Conversation
import com.valsalio.didi.model.EventBusBean
import com.valsalio.didi.model.UserBean
import com.valsalio.didi.utils.ConstantsUtil
import com.valsalio.didi.utils.GlideUtils
import com.valsalio.didi.utils.ListDataSave
import com.valsalio.didi.utils.NetUtil
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.utils.ToastUtil
import com.valsalio.didi.wcdb.GlobalTextDBHelper
import com.makeramen.roundedimageview.RoundedImageView
import com.nanchen.compresshelper.StringUtil
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.vonechain.zhiyun.R as ZhiyunR

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.HashMap

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.litepal.tablemanager.Connector

import q.rorbin.badgeview.QBadgeView

class CompanyListFragment : BaseFragment() {
    private var currentIndex: Int = 0
    private var clickIndex: Int = 0

    private val mCompanyList = ArrayList<CompanyInfo>()
    private var mAdapter: BaseListViewAdapter<CompanyInfo>? = null

    private var userId = SpUtil.getUserId()

    private var tv_tv: TextView?=null
    private var postView:TextView?=null
    private var companyNameView : TextView?=null
    private var mineLayout:RelativeLayout?=null
    private var ci_user_he:ImageView?=null
    private var mListView : ListView?=null
    override fun getLayoutResId(): Int {
        return R.layout.fragment_company_list_layout
    }

    override fun initView(rootView: View, savedInstanceState: Bundle?) {
        // The registration is guarded because EventBus throws if the same subscriber is registered
        // twice, and initView can run more than once for this instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        mListView = rootView?.findViewById(ZhiyunR.id.listView)
        tv_tv = rootView?.findViewById(R.id.tv_tv_name)
        ci_user_he = rootView?.findViewById(ZhiyunR.id.ci_user_header)
        mineLayout = rootView?.findViewById(R.id.rr_draw_w)
        postView = rootView?.findViewById(R.id.tv_draw_sign)
        companyNameView = rootView?.findViewById(R.id.tv_draw_sign1)

        // Tapping the row that is already current does nothing. clickIndex is kept so startNewUser
        // can mark that row once the switch succeeds.
        mListView?.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            if (currentIndex != position) {
                clickIndex = position
                val o = mCompanyList[position]
                switchToken(o)
            }
        }


        // The header is first filled from the cached profile. The request in onResume later
        // overwrites the avatar and status.
        val bean = SpUtil.readUserBean()
        tv_tv?.setText(bean.nickName)
        postView?.setText(bean.operatingPost)
        companyNameView?.setText(bean.companyName)
        Glide.with(mContext)
            .load(bean.headImg)
            .placeholder(R.mipmap.ic_def_opinion)
            .error(R.mipmap.ic_def_opinion)
            .dontAnimate()
            .into(ci_user_he!!)

        mineLayout?.setOnClickListener {
            startActivity(MineActivity::class.java)
        }
    }

    /**
     * This runs on every onResume, so the header and status badge are redrawn from the server
     * after returning from other screens.
     */
    private fun getUserInfo() {
        val create = RetrofitClient.get().retrofit.create(
            ApiService::class.java
        )
         create.getMyUserInfo(1)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<UserBean>() {
                override fun onSuccess(data: UserBean?) {
                    SpUtil.writeUserBean(data)
                    val bean = SpUtil.readUserBean()
                    // Status 0 hides the badge. Values 1 to 5 pick a background, colour and label.
                    // Any other non-zero value shows the badge with whatever styling it already
                    // had.
                    if (bean.workingStatus == 0) {
                        view!!.findViewById<QMUIRoundButton>(R.id.tv_zt).setVisibility(View.GONE)
                    } else {
                        view!!.findViewById<QMUIRoundButton>(R.id.tv_zt).setVisibility(View.VISIBLE)
                        if (bean.workingStatus == 1) {
                            view!!.findViewById<QMUIRoundButton>(R.id.tv_zt)
                                .setBackgroundResource(R.mipmap.huiyizhong)
                            view!!.findViewById<QMUIRoundButton>(R.id.tv_zt).setText("会议中")
                            view!!.findViewById<QMUIRoundButton>(R.id.tv_zt)
                                .setTextColor(mContext.getColor(R.color.color_FF7200))
                        }

                        if (bean.workingStatus == 2) {
                            view!!.findViewById<QMUIRoundButton>(R.id.tv_zt)
                                .setBackgroundResource(R.mipmap.xiujiazhong)
                            view!!.findViewById<QMUIRoundButton>(R.id.tv_zt)
                                .setTextColor(mContext.getColor(R.color.color_30BE76))
                            view!!.findViewById<QMUIRoundButton>(R.id.tv_zt).setText("休假中")
                        }

                        if (bean.workingStatus == 3) {
                            view!!.findViewById<QMUIRoundButton>(R.id.tv_zt)
                                .setBackgroundResource(R.mipmap.waichuzhong)
                            view!!.findViewById<QMUIRoundButton>(R.id.tv_zt)
                                .setTextColor(mContext.getColor(R.color.color_0086FF))
                            view!!.findViewById<QMUIRoundButton>(R.id.tv_zt).setText("出差中")
                        }
                        if (bean.workingStatus == 4) {
                            view!!.findViewById<QMUIRoundButton>(R.id.tv_zt)
                                .setBackgroundResource(R.mipmap.waichuzhong)
                            view!!.findViewById<QMUIRoundButton>(R.id.tv_zt)
                                .setTextColor(mContext.getColor(R.color.color_0086FF))
                            view!!.findViewById<QMUIRoundButton>(R.id.tv_zt).setText("外出中")
                        }
                        if (bean.workingStatus == 5) {
                            view!!.findViewById<QMUIRoundButton>(R.id.tv_zt)
                                .setBackgroundResource(R.mipmap.huiyizhong)
                            view!!.findViewById<QMUIRoundButton>(R.id.tv_zt)
                                .setTextColor(mContext.getColor(R.color.color_FF7200))
                            view!!.findViewById<QMUIRoundButton>(R.id.tv_zt).setText("忙碌中")
                        }
                    }

                    Glide.with(mContext)
                        .load(bean.headImg)
                        .placeholder(R.mipmap.ic_def_opinion)
                        .error(R.mipmap.ic_def_opinion)
                        .dontAnimate()
                        .into(ci_user_he!!)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                }
            })
    }

    override fun initData() {
         // If nothing is cached, the previous contents of mCompanyList are kept. Every call
         // creates and sets a new adapter over that list.
         val companyList: List<CompanyInfo>? = SpUtil.getCompanyList()
        companyList?.let { its ->
            mCompanyList.clear()
            mCompanyList.addAll(its)
        }
        mAdapter = object : BaseListViewAdapter<CompanyInfo>(requireContext(), mCompanyList, R.layout.item_company_list_layout) {
            override fun convert(holder: BaseListViewHolder, t: CompanyInfo, position: Int) {
                val rl: LinearLayout = holder.getView(R.id.root_) as LinearLayout
                val company_name: TextView = holder.getView(R.id.company_name) as TextView
                val company_logo: RoundedImageView = holder.getView(R.id.company_logo) as RoundedImageView
                val check: ImageView = holder.getView(R.id.check) as ImageView
                val flag_count_view: View = holder.getView(ZhiyunR.id.flag_count_view)
                val flag_count_view_root: RelativeLayout = holder.getView(R.id.flag_count_view_root) as RelativeLayout

                // Binding has a side effect. Any row whose userId equals the stored user id
                // becomes currentIndex, so the current row follows the logged-in user and not only
                // clicks.
                if (userId == t.getUserId()) {
                    currentIndex = position
                }
                val badgeView = QBadgeView(holder.convertView.context)
                    .bindTarget(flag_count_view)
                if (badgeView != null) {
                    badgeView.badgeGravity = Gravity.START or Gravity.CENTER_VERTICAL
                }
                if (badgeView != null) {
                    badgeView.setGravityOffset(0f, 0f, true)
                }
                if (badgeView != null) {
                    badgeView.setBadgeTextSize(11f, true)
                }
                if (badgeView != null) {
                    badgeView.setBadgeTextColor(Color.parseColor("#ffffff"))
                }
                if (badgeView != null) {
                    badgeView.setShowShadow(false)
                }
                if (badgeView != null) {
                    badgeView.setBadgePadding(4.5f, true)
                }
                if (badgeView != null) {
                    badgeView.setBadgeBackgroundColor(holder.convertView.context?.resources!!.getColor(R.color.color_F5222D))
                }


                // The current company shows the check mark and never shows an unread badge.
                if (currentIndex == position) {
                    badgeView!!.hide(false)
                    check.visibility = View.VISIBLE
                    flag_count_view.visibility = View.GONE
                    flag_count_view_root.visibility = View.GONE

                } else {
                    // Unread counts are keyed by subCompanyId, which must be non-null for every
                    // row except the current one.
                    val companyId = mCompanyList[position].subCompanyId!!
                    val companyUnRead = ConstantsUtil.getCompanyUnRead(companyId)
                    // Counts above 99 are capped. For example, 150 shows "99+" and 7 shows "7".
                    if (companyUnRead > 99) {
                        badgeView!!.setBadgeText("99+")
                    } else {
                        // A zero count hides the badge and its anchor view, but the root stays
                        // visible so the row keeps its layout.
                        if (companyUnRead == 0) {
                            badgeView!!.setBadgeText("")
                            flag_count_view.visibility = View.GONE
                            badgeView!!.hide(false)
                        } else {
                            badgeView!!.setBadgeText("" + companyUnRead)
                        }
                    }
                    flag_count_view_root.visibility = View.VISIBLE
                    check.visibility = View.GONE
                }


                company_name.text = t.subCompanyName
                GlideUtils.load(company_logo,t.logo)

                // Tapping a logo reloads the company list from the server and replaces the adapter
                // data. It does not switch companies.
                company_logo.setOnClickListener {
                    this@CompanyListFragment.getData()
                }
                if (position == currentIndex) {
                    rl.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.color_0dffffff))
                } else {
                    rl.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.transparent))
                }
            }
        }
        mListView?.adapter = mAdapter
    }

    override fun onResume() {
        super.onResume()
        getUserInfo()
    }

    private fun switchToken(companyInfo: CompanyInfo) {
        showLoadingDialog()
        val map: HashMap<String, String> = HashMap()
        // The user id is sent as a string. The form is accepted only if every value is non-null
        // text.
        map["userId"] = companyInfo.getUserId().toString() + ""
        map["platformType"] = "APP"
        map["UDID"] = SpUtil.getDeviceId()
        val create = RetrofitClient.get().retrofit.create(
            ApiService::class.java
        )
         create.switchToken(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<LoginBean>() {
                // A success with no body counts as a failure, the same as a network error.
                override fun onSuccess(data: LoginBean?) {
                    if (data != null) {
                        sendSwitchMsg(data, companyInfo, data.nickName, data.headImg)
                    } else {
                        switchError()
                    }
                }

                override fun onError(e: Throwable) {
                    switchError()
                }
            })
    }

     fun getData() {
        val create = RetrofitClient.get().retrofit.create(
            UserApiService::class.java
        )
         create.getCompanys()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<ArrayList<CompanyInfo>>() {
                override fun onSuccess(data: ArrayList<CompanyInfo>?) {
                    val companyInfos: List<CompanyInfo>? = data
                    // The fetched list is cached under the global user id, which is separate from
                    // the per-company user id, so it remains after a switch.
                    SpUtil.setCompany(companyInfos, SpUtil.getGlobalUserId())
                    // Before initData has run there is no adapter, and the fetched list is only
                    // cached.
                    if (mAdapter != null) {
                        mAdapter!!.setData(companyInfos)
                    }
                }
            })
    }

    /**
     * The new token is stored before getMyUserInfo so that request is made as the chosen company's
     * user. On a null body or an error the previous token is put back, so a failed switch leaves
     * the old session usable.
     */
    private fun sendSwitchMsg(loginBean: LoginBean?, companyInfo: CompanyInfo, nickName: String?, headImg: String?) {
        val oldToke = SpUtil.getAccessToken()
        SpUtil.setAccessToken(loginBean?.accessToken)
        val create = RetrofitClient.get().retrofit.create(
            ApiService::class.java
        )
         create.getMyUserInfo(1)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<UserBean>() {
                override fun onSuccess(data: UserBean?) {
                    ChatManager.Instance().isLoad = 0
                    if (data != null) {
                        // This must run before destoryLastUser. The conversation is built from the
                        // userId field, which still holds the old user's id until startNewUser
                        // reloads it, and the body reads stored values that the clearing step may
                        // wipe.
                        realSendMsgToPc(nickName, headImg, companyInfo)
                        // This clears the stored user id and token to "". The next lines write the
                        // new ones back, so nothing between this call and them may depend on
                        // either value.
                        destoryLastUser()
                        if (loginBean != null) {
                            SpUtil.setWorkAuth(loginBean)
                            SpUtil.setAccessToken(loginBean.accessToken)
                            SpUtil.setUserId(companyInfo.getUserId())
                        }


                        // The profile and invite code are written after destoryLastUser, which
                        // emptied them; writing them earlier would have them erased.
                        SpUtil.setInviteCode(data.inviteCode)
                        SpUtil.writeUserBean(data)
                        val handler = Handler()
                        // startNewUser runs 200 ms later on the main thread, because Handler()
                        // takes the looper of the observeOn main-thread callback.
                        handler.postDelayed(Runnable { startNewUser() }, 200)
                        ChatManager.Instance().onReceiveMessage(null,false)
                    } else {
                        SpUtil.setAccessToken(oldToke)
                        switchError()
                    }
                }

                override fun onError(e: Throwable) {
                    SpUtil.setAccessToken(oldToke)
                    switchError()
                }
            })
    }

    private fun realSendMsgToPc(nickName1: String?, headImg: String?, companyInfo: CompanyInfo) {
        val activity = requireActivity()
        if (activity is MainActivity) {
            val conversation = Conversation(
                Conversation.ConversationType.Single, "$nickName1",
                userId.toLong(), headImg
            )
            val switchCompanyBody = SwitchCompanyBody()
            switchCompanyBody.setCodetoken(SpUtil.getCodeToken())
            switchCompanyBody.setCompanyName(companyInfo.subCompanyName)
            switchCompanyBody.setPwd(SpUtil.getUserKeySsr())
            switchCompanyBody.setSubCompanyId(companyInfo.subCompanyId)
            switchCompanyBody.setUserId(companyInfo.getUserId())
            switchCompanyBody.setUserImg(headImg)
            switchCompanyBody.setUserName(nickName1)
            switchCompanyBody.setUuid(SpUtil.getDeviceId())
            val messageViewModel = activity.messageViewModel
            messageViewModel?.sendSwitchCompany(conversation, switchCompanyBody)
        }
    }

    /**
     * Every failure path ends here, so the loading dialog opened in switchToken is always
     * dismissed.
     */
    private fun switchError() {
        dismissLoadingDialog()
        ToastUtil.showToast("切换失败，请重试")
    }

    private fun startNewUser() {
        // The field is refreshed from storage here. From this point convert marks the row whose
        // userId matches the new user, and realSendMsgToPc uses the new id.
        userId = SpUtil.getUserId()
        ChatManager.Instance().setUserId(userId)
        //从新打开数据库
        if (!StringUtil.isEmpty(userId)) {
            MyDataBase.open(MainApp.getContext()).getDb(true)
        }
        //重新建立socket
        if (ChatManager.Instance().socketService != null) {
            if (NetUtil.isConnected()) {
                ChatManager.Instance().socketService.startHeartBeat()
                ChatManager.Instance().socketService.connect()
            }
        }
        dismissLoadingDialog()
        ToastUtil.showToast("切换成功")
        val activity = requireActivity()
        if (activity is MainActivity) {
            val mainActivity = activity
            mainActivity.reload()
            mainActivity.onDrawerToggle()
        }
        // The tapped row becomes current before initData builds a new adapter, so the check mark
        // and highlight move to it.
        currentIndex = clickIndex
        initData()
    }

    private fun destoryLastUser() {
        DbInfoHelper.destory(false)
        // The last online time must be recorded before setUserId("") below, because it is keyed by
        // the user id being left.
        SpUtil.setLastOnlineTime(SpUtil.getUserId(), System.currentTimeMillis())
        ChatManager.Instance().friendListCache.trimToSize(-1)
        // Pending work queued on these handlers is dropped so nothing still scheduled for the
        // previous user runs after the switch.
        ChatManager.Instance().workHandler3.removeCallbacksAndMessages(null)
        ChatManager.Instance().workHandler1.removeCallbacksAndMessages(null)
        ChatManager.Instance().workHandler2.removeCallbacksAndMessages(null)
        //清空一些保存在本地的用户信息
        val bean = SpUtil.readUserBean()
        bean.clearAllDate()
        SpUtil.writeUserBean(bean)
        SpUtil.setInviteCode("")

        SpUtil.setUserId("")
        SpUtil.setAccessToken("")
        SpUtil.setNotification(true)
        SpUtil.setICCSWAP(false)
        SpUtil.setRegisterTab(0)
        SpUtil.setPriVersion("1")
        ListDataSave.setObject(mContext, "blog", AddOrUpdateInvitation())
        ListDataSave.setObject(mContext, "article", AddOrUpdateInvitation())
        ConstantsUtil.companyUnRead.clear()
        ChatManager.Instance().setFriendUnreadCount(0)
        val activity = requireActivity()
        if (activity is MainActivity) {
            val conversaListViewModel = activity.conversaListViewModel
            conversaListViewModel?.friendRequestCountLiveData()
        }
        // The table helpers and the LitePal helper instance are released so that startNewUser
        // reopens the database for the new user id.
        ChatHistoryTable.getInstance(MainApp.getContext()).close()
        LastMessageTable.getInstance(MainApp.getContext()).close()
        Connector.clearLitePalOpenHelperInstance()
        GlobalTextDBHelper.mDB = null
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateMembers(message: EventBusBean) {
        // Code 811 only triggers a redraw, which makes convert read the unread counts again.
        if (message.code == 811) {
            mAdapter?.notifyDataSetChanged()
        }

    }
}
