/*
 * Shows the signed-in user's own page. On every resume it fetches the profile from the server,
 * stores it through SpUtil, and then fills the header, company, job title and work-status badge
 * from that stored copy. initView must run first: it binds the layout and wires the fixed entries,
 * while initUserTextView rewires the header's click targets after every fetch. The two camera
 * entries, the own QR code and the scanner, check the camera permission first. When it is missing
 * they show an explaining dialog, then request the permission through RxPermissions, and they open
 * their screens with request code 30.
 */
package com.valsalio.didi.main.me

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity

import com.valsalio.didi.api.ApiService
import com.valsalio.didi.base.BaseFragment
import com.valsalio.didi.databinding.FragmentMineLayoutBinding
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.main.me.circle.BusinessCircleActivity
import com.valsalio.didi.main.me.info.MyQRCodeActivity
import com.valsalio.didi.main.me.userinfo.PersonalInfoActivity
import com.valsalio.didi.main.opinion.NewBlogUserDetailActivity
import com.valsalio.didi.model.UserBean
import com.valsalio.didi.utils.GlideUtils
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.utils.StringUtil
import com.valsalio.didi.utils.ToastUtil
import com.valsalio.didi.view.CircleImageView
import com.valsalio.didi.view.ConfirmDialog
import com.valsalio.didi.view.ConfirmDialog1
import com.valsalio.didi.view.QMUIAlphaLinearLayout2
import com.google.zxingli.client.android.CaptureActivity2
import com.gyf.immersionbar.ImmersionBar
import com.qmuiteam.qmui.layout.QMUILinearLayout
import com.tbruyelle.rxpermissions2.RxPermissions
import com.vonechain.zhiyun.R

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MineFragment : BaseFragment() {

    /**
     * Set in initView from the inflated root and null until then, so every use goes through a safe
     * call.
     */
    private var mBinding: FragmentMineLayoutBinding? = null

    override fun getLayoutResId(): Int {
        return com.valsalio.didi.R.layout.fragment_mine_layout
    }

    override fun initView(rootView: View, savedInstanceState: Bundle?) {
        if (rootView != null) {
            val statusBarView: View = rootView.findViewById(R.id.status_bar_view)
            // ImmersionBar sizes the status_bar_view placeholder to the status bar, with dark
            // status icons and a white navigation bar.
            ImmersionBar.with(this)
                .statusBarView(statusBarView)
                .statusBarDarkFont(true)
                .navigationBarColor(com.valsalio.didi.R.color.white)
                .init()
            // DataBindingUtil.bind wraps the view that is already inflated instead of inflating
            // again. The six listeners below all route to onClickListener, which dispatches on
            // view id.
            mBinding = DataBindingUtil.bind(rootView)
            mBinding?.circle?.setOnClickListener(this.onClickListener)
            mBinding?.set?.setOnClickListener(this.onClickListener)
            mBinding?.qr?.setOnClickListener(this.onClickListener)
            mBinding?.welfare?.setOnClickListener(this.onClickListener)
            mBinding?.ivQrCode?.setOnClickListener(this.onClickListener)
            mBinding?.collect?.setOnClickListener(this.onClickListener)
            // the task centre and the mining screen (TaskUtil's codes 7001 and 1001)
            rootView.findViewById<View>(com.valsalio.didi.R.id.mine_task_center).setOnClickListener { startActivity(com.valsalio.didi.main.forgetPwd.bi.TaskActivity::class.java) }
            rootView.findViewById<View>(com.valsalio.didi.R.id.mine_miner).setOnClickListener { startActivity(com.valsalio.didi.main.forgetPwd.miner.MinerActivity::class.java) }
            // profile editing, which the home page's own info header opened from its avatar
            rootView.findViewById<View>(com.valsalio.didi.R.id.mine_info).setOnClickListener { startActivity(com.valsalio.didi.main.me.info.InfoActivity::class.java) }
            // Finishes the hosting activity itself, not just this fragment. mContext must be an
            // Activity here or the cast throws.
            mBinding?.tvClose?.setOnClickListener {
                (mContext as Activity).finish()
            }
        }
    }

    /**
     * One shared listener for the bound entries. Ids with no branch fall to the empty else, so a
     * view wired here without a matching case does nothing.
     */
    private val onClickListener: View.OnClickListener = View.OnClickListener { v ->
        when (v.id) {
            com.lqr.imagepicker.R.id.circle -> this.startActivity(Intent(this@MineFragment.activity, BusinessCircleActivity::class.java))
            com.valsalio.didi.R.id.collect ->
                startActivity(Intent(requireContext(), com.valsalio.didi.main.im.collect.CollectMainActivity::class.java))
            // Own QR code. If the camera permission is already granted, the screen opens at once.
            // Otherwise the explaining dialog comes first, and only a confirm there leads to the
            // system request. Declining that dialog opens nothing.
            R.id.iv_qr_code -> if (ActivityCompat.checkSelfPermission(requireActivity(),
                    Manifest.permission.CAMERA
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                ConfirmDialog1.showConfirmDialog(context,
                    "权限使用说明",
                    "指云需要访问您的相机权限，用于拍摄照片、扫描二维码",
                    true) { confirm ->
                    if (confirm) {
                        // RxPermissions emits one Boolean for the single permission asked, and the
                        // subscriber runs once the user answers the system prompt.
                        val rxPermissions = RxPermissions(context as FragmentActivity)
                        rxPermissions.request(Manifest.permission.CAMERA)
                            .subscribe { granted ->
                                if (granted) { // 用户允许
                                    val intent = Intent(context, MyQRCodeActivity::class.java)
                                    intent.putExtra("userId", SpUtil.getUserId())
                                    intent.putExtra("sign", SpUtil.getUserId())
                                    startActivityForResult(intent, 30)
                                } else {

                                    // 用户不允许
                                    ConfirmDialog.showConfirmDialog(context,
                                        "权限说明",
                                        "请开启相机权限用于拍摄照片、扫描二维码，是否去设置",
                                        true
                                    ) { confirm2 ->
                                        if (confirm2) {
                                            val intent = Intent(context, MyQRCodeActivity::class.java)
                                            intent.putExtra("userId", SpUtil.getUserId())
                                            intent.putExtra("sign", SpUtil.getUserId())
                                            startActivityForResult(intent, 30)
                                        }
                                    }

                                }
                            }
                    }
                }

            } else {
                // Permission already held: this is the same launch as the granted branch, with the
                // user id from SpUtil in both extras and request code 30.
                val intent = Intent(context, MyQRCodeActivity::class.java)
                intent.putExtra("userId", SpUtil.getUserId())
                intent.putExtra("sign", SpUtil.getUserId())
                startActivityForResult(intent, 30)
            }
            // Scanner. Unlike the QR code branch, declining the explaining dialog still calls
            // toQrScan, which makes its own permission request, so declining only skips the
            // explanation.
            com.valsalio.didi.R.id.qr -> if (ActivityCompat.checkSelfPermission(requireActivity(),
                    Manifest.permission.CAMERA
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                ConfirmDialog1.showConfirmDialog(context,
                    "权限使用说明",
                    "指云需要访问您的相机权限，用于拍摄照片、扫描二维码",
                    true) { confirm ->
                    if (confirm) {
                        val rxPermissions = RxPermissions(context as FragmentActivity)
                        rxPermissions.request(Manifest.permission.CAMERA)
                            .subscribe { granted ->
                                if (granted) { // 用户允许
                                    // toQrScan requests the permission again. Because it has just
                                    // been granted, RxPermissions answers true without showing a
                                    // new prompt.
                                    toQrScan()
                                } else {

                                    // 用户不允许
                                    ConfirmDialog.showConfirmDialog(context,
                                        "权限说明",
                                        "请开启相机权限用于拍摄照片、扫描二维码，是否去设置",
                                        true
                                    ) { confirm2 ->
                                        if (confirm2) {
                                           toQrScan()
                                        }
                                    }

                                }
                            }
                    } else {
                        // Dialog declined: the system prompt still appears through toQrScan,
                        // without the explanation first.
                        toQrScan()
                    }
                }

            } else {
                toQrScan()
            }
            com.valsalio.didi.R.id.set -> startActivity(MeSetActivity::class.java)
            // Shows a placeholder toast only. initUserTextView keeps this entry hidden anyway.
            R.id.welfare -> ToastUtil.showToast("敬请期待!")
            else -> {
            }
        }
    }

    /**
     * Refreshes on each return to the page, so changes made in the profile or settings screens
     * appear once those screens close.
     */
    override fun onResume() {
        super.onResume()
        getUserInfo()
    }
    private fun getUserInfo(){
        // Subscribes on the IO scheduler and delivers on the main thread, so initUserTextView can
        // touch views directly. Both outcomes redraw: on success from the bean just written, on
        // failure from whatever SpUtil already holds.
        RetrofitClient.get().retrofit.create(ApiService::class.java)
            .getMyUserInfo(1) .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<UserBean>() {

                override fun onSuccess(data: UserBean?) {
                    // Written before the redraw because initUserTextView reads only the stored
                    // bean and never uses data directly.
                    SpUtil.writeUserBean(data)
                    //初始化View
                    initUserTextView()
                }

                override fun onError(e: Throwable) {
                    // The base handling runs first, then the page is still filled from the cached
                    // profile, so a failed request does not leave the header blank.
                    super.onError(e)
                    //初始化View
                    initUserTextView()
                }
            })
    }
    /**
     * This runs after each request completes. It does nothing once the fragment's view is gone.
     * Click listeners are set again on every call, and each one
     * replaces the previous one.
     */
    private fun initUserTextView() {
        if (view == null) return
        val bean: UserBean = SpUtil.readUserBean()
        // A null or empty company name shows "--" instead of a blank line.
        if (StringUtil.isEmptyOrNull(bean.companyName)) {
            requireView().findViewById<TextView>(com.valsalio.didi.R.id.tv_company).text = "--"
        } else {
            requireView().findViewById<TextView>(com.valsalio.didi.R.id.tv_company).text =
                bean.companyName
        }
        // External accounts lose the business circle entry. Welfare ends up GONE in both branches,
        // so it never shows after a refresh.
        if (bean.external) {
            requireView().findViewById<QMUIAlphaLinearLayout2>(com.valsalio.didi.R.id.circle).visibility =
                View.GONE
            requireView().findViewById<QMUIAlphaLinearLayout2>(com.valsalio.didi.R.id.welfare).visibility =
                View.GONE
        } else {
            requireView().findViewById<QMUIAlphaLinearLayout2>(com.valsalio.didi.R.id.circle).visibility =
                View.VISIBLE
            requireView().findViewById<QMUIAlphaLinearLayout2>(com.valsalio.didi.R.id.welfare).visibility =
                View.GONE

        }
        // Name and job title are copied as stored, with no empty-value placeholder like the
        // company line has.
        requireView().findViewById<TextView>(com.valsalio.didi.R.id.tv_name).text =
            bean.nickName
        requireView().findViewById<TextView>(com.valsalio.didi.R.id.tv_zhiwei).text =
            bean.operatingPost
        //用户头像
        GlideUtils.loadCircle(
            requireView().findViewById<CircleImageView>(com.valsalio.didi.R.id.ci_user_header),
            bean.headImg,
            com.valsalio.didi.R.mipmap.ic_avatar_eror)
        // The click reads the stored bean again when tapped, so it sends the latest stored avatar
        // and name rather than the values current when this listener was set.
        requireView().findViewById<CircleImageView>(com.valsalio.didi.R.id.ci_user_header).setOnClickListener {
            val intent = Intent(mContext, NewBlogUserDetailActivity::class.java)
            val userBean: UserBean = SpUtil.readUserBean()
            intent.putExtra("extra_user_id",
                SpUtil.getUserId())
            intent.putExtra("extra_user_img",
                userBean.headImg)
            intent.putExtra("extra_user_name",
                userBean.nickName)
            startActivity(intent)
        }
        // The rl_usercent row opens the personal info screen, apart from the avatar and qml_ll,
        // which both open the user detail screen.
        requireView().findViewById<RelativeLayout>(com.valsalio.didi.R.id.rl_usercent).setOnClickListener {
            startActivity(Intent(mContext, PersonalInfoActivity::class.java))

        }
        // The qml_ll container opens the same user detail screen with the same three extras as the
        // avatar.
        requireView().findViewById<QMUILinearLayout >(com.valsalio.didi.R.id.qml_ll).setOnClickListener {
            val intent = Intent(mContext, NewBlogUserDetailActivity::class.java)
            val userBean: UserBean = SpUtil.readUserBean()
            intent.putExtra("extra_user_id",
                SpUtil.getUserId())
            intent.putExtra("extra_user_img",
                userBean.headImg)
            intent.putExtra("extra_user_name",
                userBean.nickName)
            startActivity(intent)
        }
        // 0 hides the badge. Values 1 to 5 each set the background, text colour and label; 1 and 5
        // share the orange style, and 3 and 4 share the blue one. Any other non-zero value makes
        // the badge visible but keeps its last style and text, so 6 arriving after 2 still shows
        // the green label.
        if (bean.workingStatus == 0) {
            requireView().findViewById<TextView>(com.valsalio.didi.R.id.tv_zt).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(com.valsalio.didi.R.id.tv_zt).visibility = View.VISIBLE
            if (bean.workingStatus == 1) {
                requireView().findViewById<TextView>(com.valsalio.didi.R.id.tv_zt)
                    .setBackgroundResource(com.valsalio.didi.R.drawable.bg_huiyizhong_5dp)
                requireView().findViewById<TextView>(com.valsalio.didi.R.id.tv_zt).text = "会议中"
                requireView().findViewById<TextView>(com.valsalio.didi.R.id.tv_zt)
                    .setTextColor(mContext.getColor(com.valsalio.didi.R.color.color_FF7200))
            }
            if (bean.workingStatus == 2) {
                requireView().findViewById<TextView>(com.valsalio.didi.R.id.tv_zt)
                    .setBackgroundResource(com.valsalio.didi.R.drawable.bg_xiujiazhong_5dp)
                requireView().findViewById<TextView>(com.valsalio.didi.R.id.tv_zt)
                    .setTextColor(mContext.getColor(com.valsalio.didi.R.color.color_30BE76))
                requireView().findViewById<TextView>(com.valsalio.didi.R.id.tv_zt).text = "休假中"
            }
            if (bean.workingStatus == 3) {
                requireView().findViewById<TextView>(com.valsalio.didi.R.id.tv_zt)
                    .setBackgroundResource(com.valsalio.didi.R.drawable.bg_waichuzhong_5dp)
                requireView().findViewById<TextView>(com.valsalio.didi.R.id.tv_zt)
                    .setTextColor(mContext.getColor(com.valsalio.didi.R.color.color_0086FF))
                requireView().findViewById<TextView>(com.valsalio.didi.R.id.tv_zt).text = "出差中"
            }
            if (bean.workingStatus == 4) {
                requireView().findViewById<TextView>(com.valsalio.didi.R.id.tv_zt)
                    .setBackgroundResource(com.valsalio.didi.R.drawable.bg_waichuzhong_5dp)
                requireView().findViewById<TextView>(com.valsalio.didi.R.id.tv_zt)
                    .setTextColor(mContext.getColor(com.valsalio.didi.R.color.color_0086FF))
                requireView().findViewById<TextView>(com.valsalio.didi.R.id.tv_zt).text = "外出中"
            }
            if (bean.workingStatus == 5) {
                requireView().findViewById<TextView>(com.valsalio.didi.R.id.tv_zt)
                    .setBackgroundResource(com.valsalio.didi.R.drawable.bg_huiyizhong_5dp)
                requireView().findViewById<TextView>(com.valsalio.didi.R.id.tv_zt)
                    .setTextColor(mContext.getColor(com.valsalio.didi.R.color.color_FF7200))
                requireView().findViewById<TextView>(com.valsalio.didi.R.id.tv_zt).text = "忙碌中"
            }
        }

    }

    /**
     * Empty: all loading happens in onResume through getUserInfo.
     */
    override fun initData() {

    }

    /**
     * Launches the scanner through the host activity's startActivityForResult. The result with
     * code 30 therefore reaches that activity's onActivityResult, not this fragment's, while the
     * QR code screen is started from the fragment itself.
     */
    private fun toQrScan(){
        val rxPermissions = RxPermissions(context as FragmentActivity)
        // A refusal here is silent: only the granted case opens the scanner, and context must be a
        // FragmentActivity for both casts to succeed.
        rxPermissions.request(Manifest.permission.CAMERA)
            .subscribe { granted ->
                if (granted) { // 用户允许
                    val intent = Intent(context, CaptureActivity2::class.java)
                    intent.putExtra("use_defualt_isbn_activity", true)
                    (context as Activity).startActivityForResult(
                        intent,
                        30
                    )
                }
            }
    }
}
