/*
 * Shows a user's basic profile from one network request. After the hosting activity is created,
 * getUserInfo calls ApiService.baseInfo on an IO thread. It hands the UserInfoBean to
 * initUserTextView on the main thread. That method copies each field into a TextView looked up in
 * the fragment's root view, and leaves a label as it was when StringUtil.isNotEmptyOrNull rejects
 * the field. It also wires a tap on the leader label and a tap that opens SxjgxActivity only for a
 * non-zero subordinate count.
 */
package com.valsalio.didi.main.me.userinfo

import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.base.BaseFragment
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.model.UserInfoBean
import com.valsalio.didi.utils.GetQRtypeUtils
import com.valsalio.didi.utils.StringUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Bundle keys shared by newInstance, which writes them, and onCreate, which reads them; renaming
 * only one side leaves the fields null.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class BaseInfoFragment : BaseFragment() {
    private var param1: String? = null
    private var param2: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // arguments is null when the fragment is built with the bare constructor instead of
        // newInstance, and then both fields stay null.
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_base_info
    }

    override fun initView(rootView: View, savedInstanceState: Bundle?) {
    }

    override fun initData() {
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs once the view exists, so initUserTextView can find its TextViews; unlike onResume
        // it is not repeated each time the screen comes back to the front.
        getUserInfo()
    }

    /**
     * Needs a live view, because requireView throws IllegalStateException without one; getUserInfo
     * checks view before calling this.
     */
    fun initUserTextView(data: UserInfoBean) {
        requireView().findViewById<TextView>(R.id.user_name).text = data.nickName
        // Gender codes 1 and 2 get the two fixed labels; any other value, such as 0, gets the
        // third.
        if (data.gender == 1) {
//      男
            requireView().findViewById<TextView>(R.id.user_sex).text = "男"

        } else if (data.gender == 2) {
            requireView().findViewById<TextView>(R.id.user_sex).text = "女"

        } else {
            requireView().findViewById<TextView>(R.id.user_sex).text = "未知"
        }
        if (StringUtil.isNotEmptyOrNull(data.companyName)) {
//      单位名称
            requireView().findViewById<TextView>(R.id.user_dw).text = "" + data.companyName
        }
        if (StringUtil.isNotEmptyOrNull(data.departmentName)) {
//      部门名称
            requireView().findViewById<TextView>(R.id.user_bm).text = "" + data.departmentName
        }
        if (StringUtil.isNotEmptyOrNull(data.operatingPost)) {
//      岗位
            requireView().findViewById<TextView>(R.id.user_gw).text = "" + data.operatingPost
        }
        if (StringUtil.isNotEmptyOrNull(data.jobLevel)) {
//      职级
            requireView().findViewById<TextView>(R.id.user_zj1).text = "" + data.jobLevel
        }
        if (StringUtil.isNotEmptyOrNull(data.leaderName)) {
//      直属上级
            requireView().findViewById<TextView>(R.id.user_zssj).text = "" + data.leaderName
        }
        // Concatenating with "" turns the count into text, so 0 becomes "0" and this branch runs
        // even for a zero count.
        if (StringUtil.isNotEmptyOrNull("" + data.subordinatesNumber)) {
//      下级
            requireView().findViewById<TextView>(R.id.user_xj).text = "" + data.subordinatesNumber
            // A positive count gets one colour resource plus an underline; zero or a negative
            // count gets the other colour with no underline.
            if (data.subordinatesNumber > 0) {
                requireView().findViewById<TextView>(R.id.user_xj).setTextColor(resources.getColor(R.color.color_2d97f8))
                // Assigning flags replaces all of the paint's other flags with the underline bit
                // alone.
                requireView().findViewById<TextView>(R.id.user_xj).paint.flags = Paint.UNDERLINE_TEXT_FLAG //下划线
            } else {
                requireView().findViewById<TextView>(R.id.user_xj).setTextColor(resources.getColor(R.color.color_999999))
            }
        }
//      直属上级
        requireView().findViewById<TextView>(R.id.user_zssj).setOnClickListener {
            // The listener is attached even when no leader name was shown; leaderId is passed as
            // text, e.g. 42 becomes "42".
            GetQRtypeUtils.queryFriendsByLo("" + data.leaderId, mContext)
        }
        if (StringUtil.isNotEmptyOrNull(data.officeLocation)) {
//      办公地点
            requireView().findViewById<TextView>(R.id.user_bgdd).text = "" + data.officeLocation
        }
        if (StringUtil.isNotEmptyOrNull(data.office)) {
//      办公室
            requireView().findViewById<TextView>(R.id.user_bgs).text = "" + data.office
        }
        if (StringUtil.isNotEmptyOrNull(data.companyPhone)) {
//      座机
            requireView().findViewById<TextView>(R.id.user_zj).text = "" + data.companyPhone
        }
        if (StringUtil.isNotEmptyOrNull(data.zipCode)) {
//      邮编
            requireView().findViewById<TextView>(R.id.user_yzbm).text = "" + data.zipCode
        }
        if (StringUtil.isNotEmptyOrNull(data.mobile)) {
//      移动电话
            requireView().findViewById<TextView>(R.id.user_yddh).text = "" + data.mobile
        }
        if (StringUtil.isNotEmptyOrNull(data.email)) {
//      电子邮箱
            requireView().findViewById<TextView>(R.id.user_dzyx).text = "" + data.email
        }
        requireView().findViewById<LinearLayout>(R.id.dada_ll).setOnClickListener {
            // Only a count of exactly 0 ignores the tap; any other value, including a negative
            // one, opens SxjgxActivity.
            if (data.subordinatesNumber == 0) {
                return@setOnClickListener
            }
            startActivity(SxjgxActivity::class.java)
        }

    }

    private fun getUserInfo() {
        // The request runs on the IO scheduler and the callbacks run on the main thread, so they
        // may touch views.
        RetrofitClient.get().retrofit
                .create(ApiService::class.java)
                .baseInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : BaseObserver<UserInfoBean>() {
                    override fun onSuccess(data: UserInfoBean?) {
                        // The response can arrive after the view is destroyed, where requireView
                        // inside initUserTextView would throw.
                        if (view == null) {
                            return
                        }
                        // A null body updates nothing, so every label keeps its layout text.
                        data?.let {
                            initUserTextView(data)
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                    }
                })
    }

    companion object {
        @JvmStatic
        fun newInstance( param1:String, param2:String) =
                BaseInfoFragment().apply {
                    // Values placed in arguments are restored by the framework when it recreates
                    // the fragment, and onCreate then reads them back.
                    arguments = Bundle().apply {
                        putString(ARG_PARAM1, param1)
                        putString(ARG_PARAM2, param2)
                    }
                }
    }
}
