package com.valsalio.didi.view.work

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.provider.Settings
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.databinding.DataBindingUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.valsalio.didi.R
import com.valsalio.didi.databinding.ItemAppItemLayoutBinding
import com.valsalio.didi.help.BusinessTokenHelper
import com.valsalio.didi.help.OnBusinessToken
import com.valsalio.didi.help.OnEmailUrlCallBack
import com.valsalio.didi.main.MainActivity
import com.valsalio.didi.main.MyWebViewActivity
import com.valsalio.didi.main.me.attendance.activity.AttendanceActivity
import com.valsalio.didi.main.workbench.EditWorkItemActivity
import com.valsalio.didi.main.workbench.WorkInfoUtil
import com.valsalio.didi.main.workbench.newschool.NewSchoolActivity
import com.valsalio.didi.main.workbench.notice.NoticeListActivity
import com.valsalio.didi.main.workbench.salary.SalaryPieActivity
import com.valsalio.didi.model.work.WorkItemInfo
import com.valsalio.didi.utils.MyAppUtil
import com.valsalio.didi.utils.StringUtil
import com.valsalio.didi.utils.ToastUtil
import com.valsalio.didi.view.ConfirmDialog
import q.rorbin.badgeview.Badge
import q.rorbin.badgeview.QBadgeView

class WorkItemChennelView : RelativeLayout {

    constructor(context: Context) : super(context, null) {
        initView()
    }

    /**
     * Delegates to the three-argument constructor, so initView runs once on every constructor
     * path.
     */
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleRes
    ) {

        initView()
    }

    private lateinit var binding: ItemAppItemLayoutBinding

    private fun initView() {
        // Attaching to root adds the inflated layout as a child of this view.
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context), R.layout.item_app_item_layout, this, true
        )
        deleteClick()
        addClick()
    }

    private var onWorkEditClick: OnWorkEditClick? = null

    private fun deleteClick() {
        binding.deleteWork.setOnClickListener {
            // mInfo is read at click time, so the handler follows the latest update. Before the
            // first update, a click does nothing.
            if (mInfo != null) {
                mInfo?.let { it1 -> onWorkEditClick?.onDelete(it1) }
            }
        }
    }

    /**
     * 添加
     */
    private fun addClick() {
        binding.addWork.setOnClickListener {
            if (mInfo != null) {
                mInfo?.let { it1 -> onWorkEditClick?.onAdd(it1) }
            }
        }
    }

    private var mInfo: WorkItemInfo? = null
    fun setOnWorkEditClick(onWorkEditClick: OnWorkEditClick?): WorkItemChennelView {
        this.onWorkEditClick = onWorkEditClick
        return this
    }

    private var mBadge: Badge? = null
    /**
     * A null info leaves the previous image, text, listeners and badge untouched.
     */
    fun update(info: WorkItemInfo?): WorkItemChennelView {
        if (info != null) {
            mInfo = info
            //加载图片
            if (info.src != 0) {
                // A nonzero src takes precedence over imgs and is loaded without the
                // rounded-corner transform.
                Glide.with(context).load(info.src).into(binding.logo)
            } else {
                Glide.with(context)
                    .load(
                        if (info.imgs.toString().startsWith("http"))
                            info.imgs.toString()
                        else
                            WorkInfoUtil.getBase64Image(info.imgs.toString())
                    )
                    .apply(
                        RequestOptions().transforms(
                            CenterCrop(),
                            RoundedCorners(35)
                        )
                    )
                    .into(binding.logo)
            }
            //加载文字
            binding.content.text = info.name
            //九宫格点击事件
            setOnClickListener {
                //编辑状态不可点击
                if (!info.showDelete && !info.showAdd && context !is EditWorkItemActivity) {
                    parseOnClick()
                }
            }

            //添加
            binding.addWork.visibility =
                if (info.showAdd) View.VISIBLE else View.GONE
            //删除
            binding.deleteWork.visibility =
                if (info.showDelete) View.VISIBLE else View.GONE

            //消息个数。只需要办公页面显示
            if (context is MainActivity &&
                (info.baseId == 1002 || info.baseId == 1003)
            ) {
                //未读消息数：若未读消息数大于99，显示99+
                initUnReadCount()
            } else {
                // The view may be reused for another item, so a badge shown earlier must be hidden
                // here.
                if (mBadge != null) {
                    mBadge?.hide(false)
                }
            }
        }
        return this
    }

    /**
     * 点击事件
     */
    private fun parseOnClick() {
        if (null != mInfo) {
            // Only webUrl set shows the desktop hint. Neither set shows "not open". Otherwise
            // appUrl is passed to the token helper, and name must be non-null.
            if (StringUtil.isEmptyOrNull(mInfo!!.appUrl) && StringUtil.isNotEmptyOrNull(mInfo!!.webUrl)) {
                ToastUtil.showToast("请前往电脑端使用")
            } else if (StringUtil.isEmptyOrNull(mInfo!!.appUrl) && StringUtil.isEmptyOrNull(mInfo!!.webUrl)) {
                ToastUtil.showToast("应用暂未开放")
            } else {
                BusinessTokenHelper.getOtherAppToken(
                    context, mInfo!!.appUrl, false, mInfo!!.appUrl.toString(), mInfo!!.name!!
                )
            }
        }
    }

    //薪资
    private fun toSalary() {
        BusinessTokenHelper.getBusinessToken(context, object : OnBusinessToken {
            override fun onSuccess() {
                startActivity(SalaryPieActivity::class.java)
            }
        })
    }

    private fun toAttendance() {
        // The business token is requested only when location service is on. Otherwise the dialog
        // leads to the system location settings.
        if (!MyAppUtil.isLocServiceEnable(context)) {
            ConfirmDialog.showConfirmDialog(
                context,
                "", "定位服务未开启", false
            ) { _ ->
                //打开定位服务设置
                val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                (context as Activity).startActivity(intent)
            }
        } else {
            BusinessTokenHelper.getBusinessToken(context, object : OnBusinessToken {
                override fun onSuccess() {
                    startActivity(AttendanceActivity::class.java)
                }
            })
        }
    }

    //邮件
    private fun toEmail(url: String?) {
        BusinessTokenHelper.getEmaiUrl(
            context, object : OnEmailUrlCallBack {
                override fun onSuccess(urls: String) {
                    // An empty result opens nothing.
                    if (!TextUtils.isEmpty(urls)) {
                        val intent = Intent(context, MyWebViewActivity::class.java)
                        intent.putExtra("url", urls)
                        (context as Activity).startActivity(intent)
                    }
                }
            }, url ?: ""
        )
    }

    private fun toBusiness() {
        BusinessTokenHelper.getWealthInfo(context)
    }

    /**
     * 打卡
     */
    fun goAttendance() {
        toAttendance()
    }

    private fun toSchool() {
        BusinessTokenHelper.getBusinessToken(context, object : OnBusinessToken {
            override fun onSuccess() {
                startActivity(NewSchoolActivity::class.java)
            }
        })
    }

    private fun toNotice() {
        startActivity(NoticeListActivity::class.java)
    }

    private fun startActivity(cls: Class<*>?) {
        val intent = Intent()
        // cls must not be null.
        intent.setClass(context, cls!!)
        context.startActivity(intent)
    }

    /**
     *设置显示未读消息数
     */
    private fun initUnReadCount() {
        // Each call binds a new QBadgeView to flagCountView and replaces mBadge.
        val qBadgeView = QBadgeView(context)
        //最顶部
        mBadge = qBadgeView.bindTarget(binding.flagCountView)
        if (mBadge != null) {
            mBadge?.setBadgeGravity(Gravity.TOP or Gravity.START)
        }
        mBadge?.setGravityOffset(0f, 0f, true)
        mBadge?.setBadgeTextSize(11f, true)
        mBadge?.setBadgeTextColor(Color.parseColor("#ffffff"))
        mBadge?.setShowShadow(false)
        mBadge?.setBadgePadding(4.5f, true)
        mBadge?.setBadgeBackgroundColor(resources.getColor(R.color.color_F5222D))
        val unReadCount = mInfo!!.unReadCount
        var status = unReadCount.toString()
        // Counts above 99 are capped: 150 shows "99+", while 99 shows "99".
        if (unReadCount > 99) {
            status = "99+"
        }
        mBadge?.setBadgeText(status)
        // Zero hides the badge instead of showing "0".
        if (unReadCount == 0) {
            mBadge?.hide(false)
        }
    }

}
