/*
 * Builds the invite-campaign screen: the user's avatar and name, the campaign dates, the remaining
 * bonus pool shown one digit per cell, styled reward texts, a rank-to-reward grid, a flipping feed
 * of recent winners, and the user's invite count, level and total rewards. initView reads the
 * cached rule list into ruleList, starts the rules request, binds the views and adapters, and
 * fills the fixed texts. initData first shows values cached by ListDataSave and SpUtil, then
 * starts the redouble-info and reward requests. Each request runs on the io scheduler and delivers
 * on the main thread, where it overwrites the cache and redraws the matching views. The broadcast
 * feed is rebuilt whenever the LiveData in NewInviteMsgTypeList emits.
 */
package com.valsalio.didi.main.inviteEvent

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.Typeface.BOLD
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewFlipper

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.valsalio.didi.api.ApiService
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.main.im.ConversationActivity
import com.valsalio.didi.main.personal.UserImageIDSetUtil
import com.valsalio.didi.model.Conversation
import com.valsalio.didi.model.NewInviteEventRuleBean
import com.valsalio.didi.model.NewInviteRewardBean
import com.valsalio.didi.model.NewScrollMsgBean
import com.valsalio.didi.model.RedoubleInfoBean
import com.valsalio.didi.utils.DeviceUtil
import com.valsalio.didi.utils.ListDataSave
import com.valsalio.didi.utils.MyAppUtil
import com.valsalio.didi.utils.NetUtil
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.utils.TimeUtils
import com.valsalio.didi.utils.VerticalImageSpan
import com.valsalio.didi.utils.ViewUtil
import com.valsalio.didi.view.CircleImageView
import com.valsalio.didi.view.SpaceItemDecoration
import com.gyf.immersionbar.ImmersionBar
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.vonechain.zhiyun.R

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.math.BigDecimal
import java.util.Locale

/**
 * 新的邀请活动页面
 */
class NewInviteEventActivity : BaseActivity() {
    private lateinit var ivBack: ImageView
    private lateinit var tvUserName: TextView
    private lateinit var tvRule: TextView
    private lateinit var tvRank: TextView
    private lateinit var ivUserAvater: CircleImageView
    private lateinit var tvActivityTime: TextView
    private lateinit var rvRewardSurplus: RecyclerView
    private lateinit var rewardSurplusAdapter: RewardSurplusAdapter
    private lateinit var gvRewardDetails: GridView
    private lateinit var rewardDetailsAdapter: RewardDetailsAdapter
    private lateinit var viewFlipper: ViewFlipper
    private lateinit var tvInvitePeopleNum: TextView
    private lateinit var tvCumulativeRewards: TextView
    private lateinit var tvHowManyPeople: TextView
    private lateinit var tvNewInviteTotalAward: TextView
    private lateinit var tvNewInviteWelfare1Body: TextView
    private lateinit var tvNewInviteWelfare2Body: TextView
    /**
     * Holds the most recent list from the scroll-message LiveData. It stays null until the first
     * emission, and getBroadcast falls back to startScroll while it is null or empty.
     */
    private var scrollMsgBeanList: List<NewScrollMsgBean>? = null

    /**
     * The ListDataSave key for the rule list. getNewInviteRules reads the cached copy under it and
     * overwrites it with each non-empty server list.
     */
    private val RULES_DATA_SAVE_KEY = "RulesData"
    /**
     * The key for the whole NewInviteRewardBean. getNewInviteReward writes to it only when both
     * reward and currency are non-empty, which is why initData can read those two fields back with
     * !!.
     */
    private val CUMULATIVE_REWARDS_SAVE_KEY = "CumulativeRewardsData"
    /**
     * The key for the single rule bean chosen as the user's current level. getNewInviteReward
     * writes it, and initData reads it back before any network reply arrives.
     */
    private val INVITE_LEVEL_SAVE_KEY = "InviteLevelData"
    /**
     * Used as the flag for every span set through this field, so text typed at either edge of a
     * span is not covered by it.
     */
    private val flags = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    /**
     * Starts as the cached rules and is replaced by the server list on success. Both initData and
     * getNewInviteReward read it, so the reward callback uses whichever list is present when its
     * reply lands.
     */
    private var ruleList: List<NewInviteEventRuleBean>? = null

    override fun getLayoutResId(): Int = R.layout.activity_new_invite_event

    override fun initView() {
        // Called before any view lookup because it fills ruleList synchronously from the cache;
        // the existing note in initData relies on that cached list being present. Its network
        // callback only replaces ruleList later.
        getNewInviteRules()
        //设置状态栏样式
        ImmersionBar.with(this)
            .statusBarView(findViewById<View>(R.id.status_bar_view))
            .init()
        ivBack = findViewById<ImageView>(R.id.iv_back)
        tvUserName = findViewById<TextView>(R.id.tv_user_name)
        tvRule = findViewById<TextView>(R.id.tv_rule)
        tvRank = findViewById<TextView>(R.id.tv_rank)
        ivUserAvater = findViewById<CircleImageView>(R.id.iv_user_avater)
        tvActivityTime = findViewById<TextView>(R.id.tv_activity_time)
        rvRewardSurplus = findViewById<RecyclerView>(R.id.rv_reward_surplus)
        viewFlipper = findViewById<ViewFlipper>(R.id.viewFlipper)
        tvInvitePeopleNum = findViewById<TextView>(R.id.tv_invite_people_num)
        tvCumulativeRewards = findViewById<TextView>(R.id.tv_cumulative_rewards)
        tvHowManyPeople = findViewById<TextView>(R.id.tv_how_many_people)
        tvNewInviteTotalAward = findViewById<TextView>(R.id.tv_new_invite_total_award)
        tvNewInviteWelfare1Body = findViewById<TextView>(R.id.tv_new_invite_welfare_1_body)
        tvNewInviteWelfare2Body = findViewById<TextView>(R.id.tv_new_invite_welfare_2_body)
        gvRewardDetails = findViewById<GridView>(R.id.gv_reward_details)
        // A horizontal list with 5dp gaps, so the remaining-pool digits sit side by side as
        // separate cells.
        val manager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rvRewardSurplus.layoutManager = manager
        rvRewardSurplus.addItemDecoration(SpaceItemDecoration(QMUIDisplayHelper.dpToPx(5)))
        rewardSurplusAdapter = RewardSurplusAdapter()
        rvRewardSurplus.adapter = rewardSurplusAdapter
        // Seeds six zero cells, since "000" is padded to "000000". setActivityTime replaces them
        // once a cached or fetched pool value exists.
        rewardSurplusAdapter.setData("000")
        rewardDetailsAdapter = RewardDetailsAdapter()
        gvRewardDetails.adapter = rewardDetailsAdapter
        // These four calls build fixed, locally defined texts. rewardDetailsAdapter must already
        // be attached before setRewardDetailsData hands it the list.
        setActivityDesTotalAward()
        setWelfare1Body()
        setWelfare2Body()
        setRewardDetailsData()
        initEvent()
        //观察滚动消息
        NewInviteMsgTypeList.getNewScrollMsgBeanLiveData().removeObservers(this)
        NewInviteMsgTypeList.getNewScrollMsgBeanLiveData().observe(this, Observer {
            handleJson(it)
        })
    }

    /**
     * Stores the emitted list and rebuilds the whole flipper from it.
     */
    private fun handleJson(list: List<NewScrollMsgBean>){
        scrollMsgBeanList = list
        getBroadcast()
    }

    private fun initEvent() {
        ivBack.setOnClickListener { finish() }
        tvRule.setOnClickListener { startActivity(NewInviteEventRulesActivity::class.java) }
        tvRank.setOnClickListener { startActivity(NewInviteEventRankListActivity::class.java) }
        // Both the invite-count block and the cumulative-rewards block open the same history
        // screen.
        findViewById<LinearLayout>(R.id.ll_invite_people).setOnClickListener { startActivity(NewInviteHistoryActivity::class.java) }
        findViewById<LinearLayout>(R.id.ll_cumulative_rewards).setOnClickListener { startActivity(NewInviteHistoryActivity::class.java) }
        findViewById<TextView>(R.id.tv_customer_service).setOnClickListener {
            // The conversation screen opens only when MyAppUtil.isDoubleClick() returns false.
            if (!MyAppUtil.isDoubleClick())
                startActivity(
                        ConversationActivity.buildConversationIntent(
                                this,
                                Conversation.ConversationType.Single,
                                "DiDi Service",
                                1L,
                                ""
                        )
                )
        }
        findViewById<LinearLayout>(R.id.ll_award_details).setOnClickListener {
            val bundle = Bundle()
            // Opens the same rules screen as tvRule, but passes the boolean extra
            // "isDailyInvitationRules" set to true.
            bundle.putBoolean("isDailyInvitationRules", true)
            startActivity(NewInviteEventRulesActivity::class.java, bundle)
        }
        findViewById<TextView>(R.id.tv_go_finish).setOnClickListener { startActivity(NewInviteEventShareActivity::class.java) }
        findViewById<TextView>(R.id.tv_invite_now).setOnClickListener { startActivity(NewInviteEventShareActivity::class.java) }
    }

    override fun initData() {
        // Without a saved user the method returns at once, so no cached values are shown and
        // neither network request is started.
        val userBean = SpUtil.readUserBean() ?: return
        //显示用户头像
        UserImageIDSetUtil.setUserPhoto(
                this,
                ivUserAvater,
                findViewById<ImageView>(R.id.iv_user_photo_border),
                userBean.headImg ?: "",
                userBean.userRank
        )
        //显示用户昵称
        tvUserName.text = userBean.nickName
        // Shows zero until getNewInviteReward delivers an inviteSize.
        setInvitePeopleNumber("0")
        val rewardsBean =
                ListDataSave.getObject(this, CUMULATIVE_REWARDS_SAVE_KEY) as NewInviteRewardBean?

        rewardsBean?.run {
            // Only getNewInviteReward writes this cached bean, and only after checking that both
            // fields are non-empty, so these !! reads hold for that data.
            val reward = rewardsBean.reward!!
            val currency = rewardsBean.currency!!
            setCumulativeRewards(reward, currency)
        }
        val ruleBean =
                ListDataSave.getObject(this, INVITE_LEVEL_SAVE_KEY) as NewInviteEventRuleBean?
        ruleBean?.run {
            // The cached level bean is always an entry that was taken from ruleList.
            val hmInvitePeopleNumber = ruleBean.endNum!!
            val hmInviteRewardS = ruleBean.inviteMoney!!
            setInviteLevel(hmInvitePeopleNumber, hmInviteRewardS)
        }
        // Draws the dates and the pool from the SpUtil copy of the last redouble info.
        // getNewInviteRedoubleInfo draws them again after its reply.
        setActivityTime()
        // ruleList here holds only the cached rules; the server list arrives later. This sets a
        // level only when none was saved under INVITE_LEVEL_SAVE_KEY, and getNewInviteReward
        // replaces it when its reply comes.
        if (ruleBean == null && ruleList != null && ruleList!!.isNotEmpty()) {
            val bean = ruleList!![0]
            val hmInvitePeopleNumber = bean.endNum!!
            val hmInviteRewardS = bean.inviteMoney!!
            setInviteLevel(hmInvitePeopleNumber, hmInviteRewardS)
        } else if (ruleBean == null) {
            // With no saved level and no cached rules, the level line shows zero people and a zero
            // reward.
            setInviteLevel("0", "0")
        }

        // 显示滚动消息
        getBroadcast()
        getNewInviteRedoubleInfo()
        getNewInviteReward()
    }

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
     * 显示播报信息
     */
    private fun getBroadcast() {
        // Clears the old items first, so each call shows only the current set and never appends to
        // a previous one.
        viewFlipper.removeAllViews()
        //无网 用自己的数据 默认数据
        if (!NetUtil.isConnected()) {
            startScroll()
            return
        }
        if (scrollMsgBeanList?.isNotEmpty() == true){
            for (data in scrollMsgBeanList!!) {
                // Stops adding items once the activity is going away. The items already added
                // stay, but flipping is not started.
                if (isFinishing || isDestroyed) {
                    return
                }
                val itemView = View.inflate(this@NewInviteEventActivity, R.layout.new_item_broadcast, null)

                val tv_who = itemView.findViewById<TextView>(R.id.tv_who)
                tv_who.text = String.format(getString(R.string.just_got_), data.nickName)
                val tv_num = itemView.findViewById<TextView>(R.id.tv_nums)
                // Amount and currency are joined with no separator, for example "5" and "USDT"
                // give "5USDT".
                tv_num.text = data.currencyAmount + data.currency
                val invatationIcon = itemView.findViewById<CircleImageView>(R.id.invatation_icon)
                // A null or empty userLevel becomes 0. Any other value must parse as an Int, or
                // toInt throws.
                val level = if (data.userLevel.isNullOrEmpty()) 0 else data.userLevel.toInt()
                val iv = itemView.findViewById<ImageView>(R.id.iv_user_photo_border)
                UserImageIDSetUtil.setUserPhoto(this, invatationIcon, iv, data.headImg, level)

                viewFlipper.addView(itemView)
            }
            // Flipping starts only after every item has been added.
            viewFlipper.startFlipping()
        }else{
            startScroll()
        }

    }

    /**
     * Builds one broadcast item from the nickname, amount, currency, level and head image stored
     * in SpUtil. It is used when offline or when there are no messages.
     */
    private fun startScroll() {
        val itemView = View.inflate(this@NewInviteEventActivity, R.layout.new_item_broadcast, null)
        val tv_who = itemView.findViewById<TextView>(R.id.tv_who)
        // getString with format args fills the just_got_ template the same way the String.format
        // call in getBroadcast does.
        tv_who.text = getString(R.string.just_got_, SpUtil.getNickName())
        val tv_num = itemView.findViewById<TextView>(R.id.tv_nums)
        tv_num.text = SpUtil.getCurrencyAmount() + SpUtil.getCurrency()
        val level =
                if (SpUtil.getUserLevel().isNullOrEmpty()) 0 else SpUtil.getUserLevel().toInt()
        val invatationIcon = itemView.findViewById<CircleImageView>(R.id.invatation_icon)
        val iv = itemView.findViewById<ImageView>(R.id.iv_user_photo_border)
        UserImageIDSetUtil.setUserPhoto(this, invatationIcon, iv, SpUtil.getHeadImg(), level)

        viewFlipper.addView(itemView)
        viewFlipper.startFlipping()
    }

    /**
     * Stops the flipper's timer and drops its children when the screen is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        viewFlipper.stopFlipping()
        viewFlipper.removeAllViews()
    }

    /**
     * 设置活动当前奖励奖池信息
     */
    inner class RewardSurplusAdapter :
            RecyclerView.Adapter<RewardSurplusAdapter.ViewHolder>() {
        /**
         * Holds one string per character of the padded pool value, and each character becomes one
         * cell.
         */
        private var data = ArrayList<String>()

        /**
         * Left-pads the value with zeros to at least six characters and keeps longer values whole.
         * For example, "1234" becomes "001234", which split("") turns into "", "0", "0", "1", "2",
         * "3", "4", "" and then trims to six single-digit cells.
         */
        fun setData(surplusStr: String) {
            data.clear()
            val buffer = StringBuffer()
            if (surplusStr.length < 6) {
                for (i in 0 until 6 - surplusStr.length) {
                    buffer.append("0")
                }
            }
            buffer.append(surplusStr)
            data = buffer.split("") as ArrayList<String>
            // The buffer always holds at least six characters, so the split gives at least eight
            // entries and both blank ends are always removed.
            if (data.isNotEmpty() && data.size > 2) {
                //记得删除split产生的第一个空白项
                data.removeAt(0)
                //记得删除split产生的最后一个空白项
                data.removeAt(data.size - 1)
            }
            // The number of cells can change with the length of the value, so the whole list is
            // refreshed.
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(
                    LayoutInflater.from(parent.context)
                            .inflate(
                                    R.layout.item_new_invite_reward_surplus,
                                    parent,
                                    false
                            )
            )
        }

        override fun getItemCount(): Int = data.size

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.tvContent.text = data[position]
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val tvContent: TextView = itemView.findViewById(R.id.tv_content)
        }
    }


    /**
     * Feeds the reward grid from a flat list of pairs: positions 0 and 1 are headers, then each
     * rank at an even position is followed by its amount. leftIndex and rightIndex mark the next
     * left and right cells that get the striped background.
     */
    inner class RewardDetailsAdapter : BaseAdapter() {
        private var data = ArrayList<String>()
        private var leftIndex: Int = 0
        private var rightIndex: Int = 1

        /**
         * Takes the caller's list by reference in place of its own. The clear acts only on the
         * list being dropped.
         */
        fun setData(temp: ArrayList<String>) {
            data.clear()
            data = temp
            notifyDataSetChanged()
        }

        override fun getItem(position: Int): Any = data[position]

        override fun getItemId(position: Int): Long = position.toLong()

        override fun getCount(): Int = data.size

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
            val view: View
            val holder: ViewHolder
            if (convertView == null) {
                view = LayoutInflater.from(parent?.context)
                        .inflate(R.layout.item_new_invite_reward_details, parent, false)
                holder = ViewHolder(view)
                view.tag = holder
            } else {
                view = convertView
                holder = convertView.tag as ViewHolder
            }
            //  记录索引位置
            if(position == 0 || position == 1) {
                when (position){
                    0-> leftIndex = 0
                    1 -> rightIndex = 1
                }

                holder.tvContent.setTextColor(
                        ContextCompat.getColor(
                                this@NewInviteEventActivity,
                                R.color.new_invite_red
                        )
                )
                holder.tvContent.typeface = Typeface.create("System", Typeface.BOLD)
            } else {
                holder.tvContent.setTextColor(holder.defaultTextColors)
                holder.tvContent.typeface = holder.defaultTypeface
            }
            holder.tvContent.text = data[position]
            // When SpUtil.getTheme() is true, the headers get one color and every other cell is
            // white, and the stripe counters are neither read nor advanced.
            if (SpUtil.getTheme()){
                if (position == 0 || position == 1){
                    holder.itemView.setBackgroundColor(ContextCompat.getColor(this@NewInviteEventActivity,
                            R.color.new_invite_grid_item_white_them))
                }else{
                    holder.itemView.setBackgroundColor(ContextCompat.getColor(this@NewInviteEventActivity,
                            R.color.white))
                }
            }else{
                //左右两列每隔4个位置变一次背景色
                when (position) {
                    // When a cell matches a counter, that counter moves forward four positions,
                    // that is, two grid rows. Left goes 0, 4, 8 and right goes 1, 5, 9, so
                    // positions 0, 1, 4, 5, 8, 9 and so on get new_invite_grid_item and all others
                    // get new_invite_grid_item_. This depends on positions being bound in
                    // increasing order after the header reset.
                    leftIndex -> {
                        leftIndex += 4
                        holder.itemView.setBackgroundColor(
                            ContextCompat.getColor(
                                this@NewInviteEventActivity,
                                R.color.new_invite_grid_item
                            )
                        )
                    }
                    rightIndex -> {
                        rightIndex += 4
                        holder.itemView.setBackgroundColor(
                            ContextCompat.getColor(
                                this@NewInviteEventActivity,
                                R.color.new_invite_grid_item
                            )
                        )
                    }
                    else -> {
                        holder.itemView.setBackgroundColor(
                            ContextCompat.getColor(
                                this@NewInviteEventActivity,
                                R.color.new_invite_grid_item_
                            )
                        )
                    }
                }
            }

            return view
        }

        /**
         * Saves the layout's own text colors and typeface once at inflation, so non-header cells
         * can be restored to them. It extends RecyclerView.ViewHolder only to hold the views and
         * is stored in the view's tag.
         */
        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val tvContent: TextView = itemView.findViewById(R.id.text_view)
            val defaultTextColors = tvContent.textColors
            val defaultTypeface: Typeface? = tvContent.typeface
        }
    }

    /**
     * Only "100,000" is enlarged to 18sp and bolded. The red color runs from the start of that
     * number to the end of the formatted string, so it also covers "USDT" and any text after it.
     */
    private fun setActivityDesTotalAward() {
        val string = String.format(
            getString(R.string.new_invite_total_award),
            "100,000USDT"
        )
        val index = string.indexOf("100,000")
        val index1 = index + "100,000".length
        val style = SpannableString(string)
        style.setSpan(AbsoluteSizeSpan(DeviceUtil.sp2px(mContext, 18f)), index, index1, flags)
        style.setSpan(StyleSpan(BOLD), index, index1, flags)
        style.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    mContext,
                    R.color.new_invite_red
                )
            ), index, string.length, flags
        )
        tvNewInviteTotalAward.text = style
    }

    /**
     * Formats the welfare template with four pieces and then finds each piece in the result to
     * style it. The template text must contain "11" and "22", the two-character runs that are
     * replaced by the mobile and Google icons.
     */
    private fun setWelfare1Body() {
        val spaceBetween = "0.2USDT/${getString(R.string.people_num)}"
        val artmNumber = "+ 0.1USDT"
        val moblie = getString(R.string.moblie)
        val google = getString(R.string.google)
        val string = String.format(
            getString(R.string.new_invite_welfare_1_body),
            artmNumber,
            spaceBetween,
            moblie,
            google
        )
        // Adding 2 skips the leading "+ ", so only "0.1USDT" is bolded and colored red.
        val index = string.indexOf(artmNumber) + 2
        val index1 = index + artmNumber.length - 2
        val index2 = string.indexOf(spaceBetween)
        val index3 = index2 + spaceBetween.length
        val indexMobile = string.indexOf("11")
        val indexGoogle = string.indexOf("22")
        val resultIndex = string.indexOf(google)
        val resultEnd = resultIndex + google.length
        val gday = string.indexOf(moblie)
        val giving = gday + moblie.length
        val style = SpannableString(string)
        style.setBoldAndRed(index, index1)
        style.setBoldAndRed(index2, index3)
        style.setBoldAndRed(gday, giving)
        style.setBoldAndRed(resultIndex, resultEnd)
        //设置图标
        style.setImgSpan(R.drawable.ic_new_invite_event_mobile, indexMobile, indexMobile + 2)
        // Both icon spans use SPAN_INCLUSIVE_EXCLUSIVE, each covering the two characters it
        // replaces.
        style.setImgSpan(R.drawable.ic_new_invite_event_google, indexGoogle, indexGoogle + 2)
        tvNewInviteWelfare1Body.text = style
    }

    /**
     * Builds the second welfare text from "30" plus the people_num string and from the people_hour
     * template filled with 72. It then bolds those two pieces and colors them red.
     */
    private fun setWelfare2Body() {
        //第二，三个百分号中间的人数
        val people = "30"
        val whoAboveNum = "${people}${getString(R.string.people_num)}"
        //最后一个百分号中间的小时
        val hour = 72
        val hourStr = String.format(getString(R.string.people_hour), "$hour")
        val text = String.format(
            getString(R.string.new_invite_welfare_2_body),
            whoAboveNum,
            hourStr
        )
        val index = text.indexOf(whoAboveNum)
        val index1 = index + whoAboveNum.length
        val index2 = text.indexOf(hourStr)
        val index3 = index2 + hourStr.length
        val style = SpannableString(text)
        style.setBoldAndRed(index, index1)
        style.setBoldAndRed(index2, index3)
        tvNewInviteWelfare2Body.text = style
    }

    /**
     * Supplies 28 strings in rank/amount pairs: the header pair, ranks 1 to 10 with single
     * amounts, and three rank ranges whose amounts carry the everyone suffix. The stripe logic in
     * RewardDetailsAdapter relies on this two-per-row order.
     */
    private fun setRewardDetailsData() {
        val list = ArrayList<String>()
        list.add(getString(R.string.new_invite_ranking))
        list.add(getString(R.string.new_invite_reward_amount))
        list.add("1")
        list.add("5000")
        list.add("2")
        list.add("4000")
        list.add("3")
        list.add("3600")
        list.add("4")
        list.add("3200")

        list.add("5")
        list.add("2800")
        list.add("6")
        list.add("2400")
        list.add("7")
        list.add("2000")
        list.add("8")
        list.add("1600")
        list.add("9")
        list.add("1200")

        list.add("10")
        list.add("800")
        list.add("11-20")
        list.add("100${getString(R.string.everyone)}")
        list.add("21-50")
        list.add("50${getString(R.string.everyone)}")
        list.add("51-100")
        list.add("10${getString(R.string.everyone)}")
        rewardDetailsAdapter.setData(list)
    }


    /**
     * 邀请人数：
     *
     * @param number 人
     */
    private fun setInvitePeopleNumber(number: String) {
        // The number is enlarged to 24sp and bolded at its first occurrence in the formatted text.
        val string = String.format(getString(R.string.people_nums), number)
        val index = string.indexOf(number)
        val index1 = index + number.length
        val style = SpannableString(string)
        style.setSpan(AbsoluteSizeSpan(DeviceUtil.sp2px(mContext, 24f)), index, index1, flags)
        style.setSpan(StyleSpan(BOLD), index, index1, flags)
        tvInvitePeopleNum.text = style
    }

    /**
     * 累计获得奖励：
     *
     * @param number 奖励
     */
    private fun setCumulativeRewards(number: String, currency: String) {
        val string =
                String.format(Locale.ENGLISH, "%.1f", number.toDouble()) + "$currency"
        val index = string.indexOf("${String.format(Locale.ENGLISH, "%.1f", number.toDouble())}")
        val index1 = index + "${String.format(Locale.ENGLISH, "%.1f", number.toDouble())}".length
        val style = SpannableString(string)
        style.setSpan(AbsoluteSizeSpan(DeviceUtil.sp2px(mContext, 24f)), index, index1, flags)
        style.setSpan(StyleSpan(BOLD), index, index1, flags)
        tvCumulativeRewards.text = style
    }

    /**
     * 当前邀请人数处于xx间邀请返利xx
     *
     * @param hmInvitePeopleNumber 邀请人数
     * @param hmInviteRewardS      邀请奖励
     */
    private fun setInviteLevel(hmInvitePeopleNumber: String, hmInviteRewardS: String) {
        val format = ViewUtil.getFormat(1)
        // The reward must be a valid BigDecimal string, or the constructor throws. It is shown
        // through the format returned by ViewUtil.getFormat(1).
        val format1 = format?.format(BigDecimal(hmInviteRewardS)).toString()
        val hmInviteReward = format1 + "USDT"
        // An empty people count leaves the previous text in place.
        if (hmInvitePeopleNumber.isNotEmpty()) {
            val string = String.format(
                getString(R.string.invite_how_many_people),
                hmInvitePeopleNumber,
                hmInviteReward
            )
            val index = string.indexOf(hmInvitePeopleNumber)
            val index1 = index + hmInvitePeopleNumber.length
            val index2 = string.indexOf(hmInviteReward)
            // index3 adds only the length of format1, so the styled range covers the number
            // without "USDT".
            val index3 = index2 + format1.length
            // Removes "USDT" by replacing the full reward text with just its number. Because only
            // a suffix is cut, index2 to index3 still points at that number in the shorter string.
            val builder = string.replace(hmInviteReward, "$format1")
            val style = SpannableString(builder)
            style.setSpan(
                AbsoluteSizeSpan(DeviceUtil.sp2px(mContext, 18f)),
                index,
                index1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            style.setSpan(StyleSpan(BOLD), index, index1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            style.setSpan(
                AbsoluteSizeSpan(DeviceUtil.sp2px(mContext, 20f)),
                index2,
                index3,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            style.setBoldAndRed(index2, index3)
            tvHowManyPeople.text = style
        }
    }

    /**
     * 加粗变色
     */
    private fun SpannableString.setBoldAndRed(startIndex: Int, endIndex: Int) {
        this.setSpan(
            StyleSpan(BOLD), startIndex,
            endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        this.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    mContext,
                    R.color.new_invite_red
                )
            ),
            startIndex,
            endIndex,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    /**
     * 插入图标
     *
     * @param resId      资源id
     * @param startIndex 开始的位置
     */
    private fun SpannableString.setImgSpan(resId: Int, startIndex: Int, endIndex: Int) {
        // The drawable is sized to its intrinsic width and height before VerticalImageSpan draws
        // it.
        val drawable: Drawable? = getDrawable(resId)
        drawable?.run {
            val imageHeight = drawable.intrinsicHeight
            val imageWidth = drawable.intrinsicWidth
            drawable.setBounds(0, 0, imageWidth, imageHeight)
        }
        val span = VerticalImageSpan(drawable)
        setSpan(span, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    }

    /**
     * Reads the redouble info saved in SpUtil. The date lines are written only when startTime,
     * endTime and currency are all non-empty, and the pool cells change only when bonusPondRemain
     * is non-empty.
     */
    private fun setActivityTime() {
        val readNewRedoubleInfoBean = SpUtil.readNewRedoubleInfoBean()
        if (readNewRedoubleInfoBean != null) {
            if ((!readNewRedoubleInfoBean.startTime.isNullOrEmpty()) && (!readNewRedoubleInfoBean.endTime.isNullOrEmpty()) &&
                (!readNewRedoubleInfoBean.currency.isNullOrEmpty())
            ) {
                // Both times must parse as Long before TimeUtils formats them.
                val startTime =
                    TimeUtils.getDivideWithPointsYMD(readNewRedoubleInfoBean.startTime.toLong())
                val endTime =
                    TimeUtils.getDivideWithPointsYMD(readNewRedoubleInfoBean.endTime.toLong())
                val newActivityTime = getString(R.string.new_activity_time)
                tvActivityTime.text = String.format(newActivityTime, startTime, endTime)
                val newInviteEventTime =
                    getString(R.string.new_invite_event_time)
                val ruleEventTime = String.format(newInviteEventTime, startTime, endTime)
                findViewById<TextView>(R.id.tv_rule_activity_time).text = ruleEventTime
            }
            if (!readNewRedoubleInfoBean.bonusPondRemain.isNullOrEmpty()) {
                // Drops the fractional part, so "12345.67" becomes "12345" and then shows as the
                // cells 0 1 2 3 4 5. The cut value is written only to this in-memory bean, not
                // saved back.
                if (readNewRedoubleInfoBean.bonusPondRemain.contains(".")) {
                    readNewRedoubleInfoBean.bonusPondRemain =
                        readNewRedoubleInfoBean.bonusPondRemain.split(".")[0]
                }
                rewardSurplusAdapter.setData(readNewRedoubleInfoBean.bonusPondRemain)
            }
        }
    }

    private fun getNewInviteRedoubleInfo() {
        val apiService =
            RetrofitClient.get().retrofit.create(ApiService::class.java)
        apiService.getNewInviteRedoubleInfo()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<RedoubleInfoBean?>() {
                // Saves the reply first, because setActivityTime reads its data from SpUtil and
                // not from the argument. A null reply changes nothing.
                override fun onSuccess(data: RedoubleInfoBean?) {
                    data?.let {
                        SpUtil.writeNewRedoubleInfoBean(it)
                        setActivityTime()
                    }
                }
            })
    }

    private fun getNewInviteRules() {
        // The cached list is read synchronously, so ruleList has a value before the request
        // returns.
        ruleList = ListDataSave.getDataList(
            this,
            RULES_DATA_SAVE_KEY,
            NewInviteEventRuleBean::class.java
        )
        val apiService =
            RetrofitClient.get().retrofit.create(ApiService::class.java)
        apiService.getNewInviteEventRule()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object :
                BaseObserver<List<NewInviteEventRuleBean?>?>() {
                override fun onSuccess(list: List<NewInviteEventRuleBean?>?) {
                    // True only when the list is non-null and non-empty, so an empty or missing
                    // reply keeps the cached rules. Null entries are dropped before the list is
                    // saved. This callback does not redraw the level, which only
                    // getNewInviteReward does.
                    if (!(list?.isEmpty() != false)) {
                        ruleList = list?.filterNotNull()
                        ListDataSave.setDataList(
                            this@NewInviteEventActivity,
                            RULES_DATA_SAVE_KEY, ruleList
                        )
                    }
                }
            })
    }

    /**
     * Shows the server's invite count, picks a level from ruleList, caches it and draws it. It
     * then caches and shows the cumulative reward when both reward and currency are present.
     */
    private fun getNewInviteReward() {
        val apiService =
            RetrofitClient.get().retrofit.create(ApiService::class.java)
        apiService.getNewInviteReward()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<NewInviteRewardBean?>() {
                override fun onSuccess(inviteRewardBean: NewInviteRewardBean?) {
                    inviteRewardBean?.run {
                        val inviteSize = inviteRewardBean.inviteSize
                        if (!inviteSize.isNullOrEmpty()) {
                            setInvitePeopleNumber(inviteRewardBean.inviteSize)
                            if (ruleList != null && ruleList!!.isNotEmpty()) {
                                var isFind = false
                                // Chooses the first rule whose endNum is strictly greater than
                                // inviteSize, which assumes the rules are in ascending endNum
                                // order. With endNum values 10, 30 and 50, an inviteSize of "10"
                                // picks the 30 rule, and "60" matches none.
                                for (bean in ruleList!!) {
                                    //当inviteNumber比endNum小，则取规则列表中找到这个bean
                                    if (BigDecimal(inviteRewardBean.inviteSize)
                                            .compareTo(BigDecimal(bean.endNum)) < 0
                                    ) {
                                        isFind = true
                                        ListDataSave.setObject(
                                            this@NewInviteEventActivity,
                                            INVITE_LEVEL_SAVE_KEY,
                                            bean
                                        )
                                        val hmInvitePeopleNumber = bean.endNum!!
                                        val hmInviteRewardS = bean.inviteMoney!!
                                        setInviteLevel(hmInvitePeopleNumber, hmInviteRewardS)
                                        break
                                    }
                                }
                                // When no rule has room left, the last rule becomes the level. In
                                // the example above, "60" gets the 50 rule.
                                if (!isFind) {
                                    //没找到最后一个设置为当前数据
                                    val bean = ruleList!![ruleList!!.size - 1]
                                    ListDataSave.setObject(
                                        this@NewInviteEventActivity,
                                        INVITE_LEVEL_SAVE_KEY,
                                        bean
                                    )
                                    val hmInvitePeopleNumber = bean.endNum!!
                                    val hmInviteRewardS = bean.inviteMoney!!
                                    setInviteLevel(hmInvitePeopleNumber, hmInviteRewardS)
                                }
                            }
                        }
                        // The reward and currency are read even when inviteSize is empty, so the
                        // total can update without any level change.
                        val reward = inviteRewardBean.reward
                        val currency = inviteRewardBean.currency
                        if (!reward.isNullOrEmpty()) {
                            if (!currency.isNullOrEmpty()) {
                                ListDataSave.setObject(
                                    this@NewInviteEventActivity,
                                    CUMULATIVE_REWARDS_SAVE_KEY,
                                    inviteRewardBean
                                )
                                setCumulativeRewards(reward, currency)
                            }
                        }
                    }
                }
            })
    }
}
