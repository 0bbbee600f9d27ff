/*
 * Builds an invitation screen. It fills the header from the stored user, fetches invitation totals
 * on an IO thread and shows them on the main thread, and runs a ViewFlipper ticker of reward
 * broadcasts. Broadcast lists arrive through a LiveData observer. Each list is stored in
 * scrollMsgBeanList, and the ticker is rebuilt from scratch. When the device is offline or no list
 * has arrived, the ticker falls back to one item built from the current user's own saved nickname,
 * amount, level and head image. Click handlers open the history, friend-invitation or support chat
 * screens and ignore double clicks.
 */
package com.valsalio.didi.main.list

import android.content.Intent
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.TextView

import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.main.im.ConversationActivity
import com.valsalio.didi.main.inviteEvent.NewInviteMsgTypeList
import com.valsalio.didi.main.personal.UserImageIDSetUtil
import com.valsalio.didi.model.Conversation
import com.valsalio.didi.model.NewInvaListBean
import com.valsalio.didi.model.NewScrollMsgBean
import com.valsalio.didi.utils.GlideUtils
import com.valsalio.didi.utils.JsonUtil
import com.valsalio.didi.utils.MyAppUtil
import com.valsalio.didi.utils.NetUtil
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.utils.ViewUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.new_activity_invatation.*
import kotlinx.android.synthetic.main.new_item_broadcast.view.*

import java.math.BigDecimal

class NewInvatationActivity : BaseActivity() {
    /**
     * Stays null until the LiveData first delivers a list, so the getBroadcast call in initView
     * shows the local fallback item.
     */
    private var scrollMsgBeanList : List<NewScrollMsgBean>? = null
    override fun getLayoutResId(): Int {
        return R.layout.new_activity_invatation
    }

    override fun initView() {
        setTopUserData()
        getData()
        getBroadcast()
        image_back.setOnClickListener { finish() }
        civ_friend_icon.setOnClickListener { }
        tv_name.setOnClickListener { }
        iv_share.setOnClickListener {  }

        iv_lianjie.setOnClickListener {   }

        iv_login.setOnClickListener {   }

        tv_contact_sevice.setOnClickListener {
            if (!MyAppUtil.isDoubleClick()) {
                startActivity(ConversationActivity.buildConversationIntent(
                        this,
                        Conversation.ConversationType.Single,
                        "DiDi Service",
                        1L,
                        ""
                ))
            }
        }

        btn_share_now.setOnClickListener {
            if (!MyAppUtil.isDoubleClick()) {
                val intent = Intent(this, NewInvatationFrendsActivity::class.java)
                startActivity(intent)
            }
        }

        invatation_one.setOnClickListener {
            if (!MyAppUtil.isDoubleClick()) {
                val intent = Intent(this, NewHistoryInvatationActivity::class.java)
                startActivity(intent)
            }
        }

        invatation_two.setOnClickListener {
            if (!MyAppUtil.isDoubleClick()) {
                val intent = Intent(this, NewHistoryInvatationActivity::class.java)
                startActivity(intent)
            }
        }
        // Clearing this owner's observers before observing means a repeated initView call does not
        // register a second callback for each emission.
        NewInviteMsgTypeList.getNewScrollMsgBeanLiveData().removeObservers(this)
        // Each delivered list replaces the stored one and rebuilds the whole ticker.
        NewInviteMsgTypeList.getNewScrollMsgBeanLiveData().observe(this) {
            setData(it)
        }
    }
    private fun setData(list : List<NewScrollMsgBean>){
        scrollMsgBeanList = list
        getBroadcast()
    }


    /**
     * Adds a centred grey text item showing the network-failure string. The padding values are raw
     * pixels, not dp.
     */
    private fun FliperAddEmptyView() {
        val emptyView = TextView(this)
        emptyView.gravity = Gravity.CENTER
        emptyView.textSize = 12f
        emptyView.setPadding(0, 10, 0, 10)
        emptyView.setTextColor(Color.parseColor("#999999"))

        emptyView.text = getString(R.string.network_link_fail)

        viewFlipper.addView(emptyView)
    }

    /**
     * Makes the fallback ticker item entirely from SpUtil values for the signed-in user, not from
     * any broadcast data.
     */
    private fun startScroll() {
        val view = View.inflate(this, R.layout.new_item_broadcast, null)
        view.findViewById<TextView>(R.id.tv_who).text =
            getString(R.string.just_got_, SpUtil.getNickName())
        // The amount and currency are joined with no separator, so "10" and "ABC" display as
        // "10ABC".
        view.findViewById<TextView>(R.id.tv_nums).text = "${SpUtil.getCurrencyAmount()}${SpUtil.getCurrency()}"
        var level = SpUtil.getUserLevel()
        //设备用户头像边框
        var rank = 0
        // The rank stays 0 when no level is saved, which selects the default border.
        if (!level.isNullOrEmpty())
        rank = level.toInt()
        UserImageIDSetUtil.setUserPhoto(
            this,
            view.invatation_icon,
            view.iv_user_photo_border,
            SpUtil.getHeadImg(),rank
        )
        viewFlipper.addView(view)
        viewFlipper.startFlipping()
    }

    private fun setTopUserData() {
        val bean = SpUtil.readUserBean() ?: return
        GlideUtils.loadMyHeadImg(bean.headImg, civ_friend_icon)
        tv_name.text = bean.nickName
        // Ranks above 30 use the icon_me_touxiangkuang frame and all others use touxiangk1. For
        // example, 31 gets the first frame and 30 gets the second.
        if (bean.userRank > 30) {
            iv_user_photo_border.background =
                    mContext.getResources().getDrawable(R.mipmap.icon_me_touxiangkuang)
        } else {
            iv_user_photo_border.background =
                    mContext.getResources().getDrawable(R.mipmap.touxiangk1)
        }
    }

    private fun getBroadcast() {
        // Clearing is required because both initView and every LiveData emission call this method.
        // Without it, items from earlier builds would pile up in the flipper.
        viewFlipper.removeAllViews()
        // When offline, only the local item is shown, even if a broadcast list is already stored.
        if (!NetUtil.isConnected()) {
            startScroll()
        } else {
            // An empty list takes the same fallback path as a null one.
            if (scrollMsgBeanList != null && !scrollMsgBeanList.isNullOrEmpty()) {
                for (bean in scrollMsgBeanList!!) {
                    val view = View.inflate(mContext, R.layout.new_item_broadcast, null)
                    view.findViewById<TextView>(R.id.tv_who).text = getString(R.string.just_got_, bean.nickName)
                    view.findViewById<TextView>(R.id.tv_nums).text = "${bean.currencyAmount}${bean.currency}"
                    GlideUtils.loadMyHeadImg(bean.headImg, view.invatation_icon)
                    var rank = 0
                    if (!bean.userLevel.isNullOrEmpty())
                        // This is the same numeric rank rule as the header: a missing level means
                        // 0, and the frame switches above 30.
                        rank = bean.userLevel!!.toInt()
                    if (rank > 30) {
                        view.iv_user_photo_border.background =
                            mContext.resources.getDrawable(R.mipmap.icon_me_touxiangkuang)
                    } else {
                        view.iv_user_photo_border.background =
                            mContext.resources.getDrawable(R.mipmap.touxiangk1)
                    }
                    viewFlipper.addView(view)
                }
                // Flipping starts only after every broadcast view has been added.
                viewFlipper.startFlipping()
            } else {
                startScroll()
            }
        }
    }

    /**
     * The response arrives untyped. onSuccess turns it back into JSON and parses that JSON as
     * NewInvaListBean to reach its fields.
     */
    private fun getData() {
        RetrofitClient.get().retrofit
            .create(ApiService::class.java)
            .getInvatationMessage()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<Any>() {
                override fun onSuccess(data: Any?) {
                    // A null payload leaves all three views with their layout defaults.
                    data?.let {
                        val jsonList = JsonUtil.toJson(data)
                        var bean = JsonUtil.fromJson(jsonList, NewInvaListBean::class.java)
                        tv_people_num.text = bean?.inviteSize.toString()
                        // The reward is wrapped in a BigDecimal and then formatted with whatever
                        // format ViewUtil.getFormat(1) returns.
                        tv_usdt_num.text = ViewUtil.getFormat(1)?.format(BigDecimal(bean?.reward))
                        tv_currency.text = bean?.currency
                    }
                }

                // Both overrides only defer to BaseObserver and add no screen-specific handling.
                override fun onError(e: Throwable) {
                    super.onError(e)
                }

                override fun onComplete() {
                    super.onComplete()
                }
            })
    }

}
