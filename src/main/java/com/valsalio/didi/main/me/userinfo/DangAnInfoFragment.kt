/*
 * Shows a user's archival record and opens editing screens for some of its rows. Each time the
 * fragment resumes, getUserInfo requests ApiService.archivalInfo on an IO thread and passes the
 * ArchivalInfoBean to initUserTextView on the main thread. Because of this, the record is fetched
 * again after returning from the screens it opens. initUserTextView writes each field into a
 * TextView of fragment_dangan_info, skipping values that StringUtil.isNotEmptyOrNull rejects. It
 * then attaches five row listeners, each sending a current value or status code plus a type number
 * to UpdateInfoActivity or PoliticalLandscapeActivity.
 */
package com.valsalio.didi.main.me.userinfo

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.base.BaseFragment
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.model.ArchivalInfoBean
import com.valsalio.didi.utils.StringUtil
import com.valsalio.didi.utils.ToastUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Same keys as in BaseInfoFragment; being private to the file, the two sets of names do not clash.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class DangAnInfoFragment : BaseFragment() {
    private var param1: String? = null
    private var param2: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_dangan_info
    }

    override fun initView(rootView: View, savedInstanceState: Bundle?) {
    }

    override fun initData() {
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

    }

    override fun onResume() {
        super.onResume()
        // Fetching on every resume, not once, means a return from UpdateInfoActivity or
        // PoliticalLandscapeActivity reloads the labels.
        getUserInfo()
    }

    /**
     * Needs a live view, because requireView throws without one; getUserInfo checks view before
     * calling this.
     */
    fun initUserTextView(data: ArchivalInfoBean) {
        // The view ids share their names with BaseInfoFragment's layout but hold archival fields
        // here, e.g. user_name shows the birthday, so map fields by code, not by id name.
        requireView().findViewById<TextView>(R.id.user_name).text = data.birthday
//        民族
        if (StringUtil.isNotEmptyOrNull(data.folk)) {
            // The !! depends on the check above having rejected null.
            requireView().findViewById<TextView>(R.id.user_sex).text = "" + data.folk!!
        }
        if (StringUtil.isNotEmptyOrNull(data.nativePlace)) {
//      籍贯
            requireView().findViewById<TextView>(R.id.user_dw).text = "" + data.nativePlace
        }
        if (StringUtil.isNotEmptyOrNull(data.residence)) {
//      户口所在地
            requireView().findViewById<TextView>(R.id.user_bm).text = "" + data.residence
        }
        if (StringUtil.isNotEmptyOrNull(data.residenceType)) {
//      户口类别
            requireView().findViewById<TextView>(R.id.user_gw).text = "" + data.residenceType
        }
        if (StringUtil.isNotEmptyOrNull(data.idtypeText)) {
//      证件类型
            requireView().findViewById<TextView>(R.id.user_zj1).text = "" + data.idtypeText
        }
        if (StringUtil.isNotEmptyOrNull(data.idnumber)) {
//      证件号码
            requireView().findViewById<TextView>(R.id.user_zssj).text = "" + data.idnumber
        }
        // An absent value keeps the label's default text.
        if (StringUtil.isNotEmptyOrNull(data.highestEducationText)) {
//      最高学历
            requireView().findViewById<TextView>(R.id.user_xj).text = "" + data.highestEducationText
        }

        if (StringUtil.isNotEmptyOrNull(data.maritalStatusText)) {
//      婚育状况
            requireView().findViewById<TextView>(R.id.user_bgdd).text = "" + data.maritalStatusText
        }
        if (StringUtil.isNotEmptyOrNull(data.politicalStatusText)) {
//      政治面貌
            requireView().findViewById<TextView>(R.id.user_bgs).text = "" + data.politicalStatusText
        }
        // isUnionMember is shown as the text it arrives with, with no mapping to a label.
        if (StringUtil.isNotEmptyOrNull(data.isUnionMember)) {
//      是否加入工会
            requireView().findViewById<TextView>(R.id.user_zj).text = "" + data.isUnionMember
        }
        if (StringUtil.isNotEmptyOrNull(data.emergencyContact)) {
//      紧急联系人
            requireView().findViewById<TextView>(R.id.user_yzbm).text = "" + data.emergencyContact
        }
        if (StringUtil.isNotEmptyOrNull(data.emergencyContactPhone)) {
//      联系人电话
            requireView().findViewById<TextView>(R.id.user_yddh).text = "" + data.emergencyContactPhone
        }
        if (StringUtil.isNotEmptyOrNull(data.currentResidence)) {
//      现居住地
            requireView().findViewById<TextView>(R.id.user_dzyx).text = "" + data.currentResidence
        }
        // The "id" extra carries the field's current text rather than a key; type 0, 1 and 2 pair
        // with emergency contact, contact phone and current residence. Each call replaces these
        // listeners, so taps use the newest loaded values.
        requireView().findViewById<LinearLayout>(R.id.ll_jjlxr).setOnClickListener {
            var intent = Intent(activity, UpdateInfoActivity::class.java)
            intent.putExtra("id", data.emergencyContact)
            intent.putExtra("type", 0)
            startActivity(intent)
        }
        requireView().findViewById<LinearLayout>(R.id.ll_lxrdh).setOnClickListener {
            var intent = Intent(activity, UpdateInfoActivity::class.java)
            intent.putExtra("id", data.emergencyContactPhone)
            intent.putExtra("type", 1)
            startActivity(intent)
        }
        requireView().findViewById<LinearLayout>(R.id.ll_xjzd).setOnClickListener {
            var intent = Intent(activity, UpdateInfoActivity::class.java)
            intent.putExtra("id", data.currentResidence)
            intent.putExtra("type", 2)
            startActivity(intent)
        }
        // politicalStatus and maritalStatus are numeric strings. On null or non-digit text the
        // picker opens with id 0, so no choice is marked yet.
        requireView().findViewById<LinearLayout>(R.id.ll_zzmm).setOnClickListener {
            var intent = Intent(activity, PoliticalLandscapeActivity::class.java)
            // A politicalStatus of "3" sends id 3, while "abc" sends 0.
            intent.putExtra("id", data.politicalStatus?.toIntOrNull() ?: 0)
            intent.putExtra("type", 0)  // = = 政治面貌 = =
            startActivity(intent)
        }
        // Same activity as the row above; type 1 pairs with marital status and type 0 with
        // political status, and "2" sends id 2.
        requireView().findViewById<LinearLayout>(R.id.ll_hyzk).setOnClickListener {
            var intent = Intent(activity, PoliticalLandscapeActivity::class.java)
            intent.putExtra("id", data.maritalStatus?.toIntOrNull() ?: 0)
            intent.putExtra("type", 1)   //  = = 婚姻状况 = =
            startActivity(intent)
        }

    }

    private fun getUserInfo() {
        // Same threading as BaseInfoFragment: the request runs on the IO scheduler and onSuccess
        // runs on the main thread.
        RetrofitClient.get().retrofit
                .create(ApiService::class.java)
                .archivalInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : BaseObserver<ArchivalInfoBean>() {
                    override fun onSuccess(data: ArchivalInfoBean?) {
                        data?.let {
                            // A null body or a destroyed view skips the update, so the labels keep
                            // their previous text.
                            if (view != null) initUserTextView(data)
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                    }
                })
    }

    private fun archivalUpdate(key: String, ds: String) {
        showLoadingDialog()
        val map = mutableMapOf<String, String>()
        map.put(key, ds)
        RetrofitClient.get().retrofit
                .create(ApiService::class.java)
                .archivalUpdate(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : BaseObserver<Any>() {
                    override fun onSuccess(data: Any?) {
                        ToastUtil.showToast("修改成功")
                        dismissLoadingDialog()
                        getUserInfo()
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        dismissLoadingDialog()
                    }
                })
    }

    companion object {
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
                DangAnInfoFragment().apply {
                    // Storing the strings in arguments lets the framework restore them when it
                    // recreates the fragment, before onCreate reads them.
                    arguments = Bundle().apply {
                        putString(ARG_PARAM1, param1)
                        putString(ARG_PARAM2, param2)
                    }
                }
    }
}
