/*
 * Shows the user's work contacts in five rows: leader, attendance, administration, personnel and
 * finance. onActivityCreated starts getUserInfo, which fetches a WorkMatrixBean off the main
 * thread and passes it to initUserTextView on the main thread. Each row is shown and filled only
 * when its contact is present, and tapping a shown row calls GetQRtypeUtils.queryFriendsByLo with
 * that contact's userId. newInstance puts two strings in the arguments bundle, and onCreate reads
 * them back into param1 and param2.
 */
package com.valsalio.didi.main.me.userinfo

import android.os.Bundle
import android.view.View

import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.base.BaseFragment
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.utils.GetQRtypeUtils
import com.valsalio.didi.utils.GlideUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.fragment_work_matrix.*

/**
 * A simple [Fragment] subclass.
 * Use the [WorkMatrixFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class WorkMatrixFragment : BaseFragment() {
    // Both stay null when the fragment has no arguments or the bundle lacks the key.
    private var param1: String? = null
    private var param2: String? = null

    override fun getLayoutResId(): Int {
        return R.layout.fragment_work_matrix
    }

    // Left empty; the screen fills only from the network response started in onActivityCreated.
    override fun initView(rootView: View, savedInstanceState: Bundle?) {

    }

    override fun initData() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString("param1")
            param2 = it.getString("param2")
        }
    }

    // This runs after the fragment's view has been created, so the synthetic view references used
    // in initUserTextView exist when the response is applied.
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        getUserInfo()
    }

    // Each of the five blocks follows the same steps: show the row and fill its avatar, name, post
    // and "company/department" text, or hide it with GONE, then attach a click listener.
    fun initUserTextView(data: WorkMatrixBean) {
        if (data.leader != null) {
            ll_zszg.visibility = View.VISIBLE
            GlideUtils.loadCircle(ci_zszg, data.leader!!.headImg);
            tv_zszg.text = data.leader!!.nickName
            tv_zszg_zhiwei.text = data.leader!!.operatingPost
            tv_zszg_compay_department.text = data.leader!!.companyName + "/" + data.leader!!.departmentName
        } else {
            ll_zszg.visibility = View.GONE
        }
        // The listener is attached even when the row is hidden; a GONE view gets no clicks, so it
        // runs only for a shown row.
        ll_zszg.setOnClickListener {
            //添加好友
            GetQRtypeUtils.queryFriendsByLo("${data.leader!!.userId}", mContext)
        }
        if (data.attendance != null) {
            ll_kqgly.visibility = View.VISIBLE
            GlideUtils.loadCircle(ci_kqgly, data.attendance!!.headImg);
            tv_kqgly.text = data.attendance!!.nickName
            tv_kqgly_zhiwei.text = data.attendance!!.operatingPost
            tv_kqgly_compay_department.text = data.attendance!!.companyName + "/" + data.attendance!!.departmentName
        } else {
            ll_kqgly.visibility = View.GONE
        }
        ll_kqgly.setOnClickListener {
            //添加好友
            GetQRtypeUtils.queryFriendsByLo("${data.attendance!!.userId}", mContext)
        }
        if (data.administration != null) {
            ll_xz.visibility = View.VISIBLE
            GlideUtils.loadCircle(ci_xz, data.administration!!.headImg);
            tv_xz.text = data.administration!!.nickName
            tv_xz_zhiwei.text = data.administration!!.operatingPost
            tv_xz_compay_department.text = data.administration!!.companyName + "/" + data.administration!!.departmentName
        } else {
            ll_xz.visibility = View.GONE
        }
        ll_xz.setOnClickListener {
            //添加好友
            GetQRtypeUtils.queryFriendsByLo("${data.administration!!.userId}", mContext)
        }
        if (data.personnel != null) {
            ll_rs.visibility = View.VISIBLE
            GlideUtils.loadCircle(ci_rs, data.personnel!!.headImg);
            tv_rs.text = data.personnel!!.nickName
            tv_rs_zhiwei.text = data.personnel!!.operatingPost
            tv_rs_compay_department.text = data.personnel!!.companyName + "/" + data.personnel!!.departmentName
        } else {
            ll_rs.visibility = View.GONE
        }
        ll_rs.setOnClickListener {
            //添加好友
            GetQRtypeUtils.queryFriendsByLo("${data.personnel!!.userId}", mContext)
        }
        if (data.finance != null) {
            ll_cw.visibility = View.VISIBLE
            GlideUtils.loadCircle(ci_cw, data.finance!!.headImg);
            tv_cw.text = data.finance!!.nickName
            tv_cw_zhiwei.text = data.finance!!.operatingPost
            tv_cw_compay_department.text = data.finance!!.companyName + "/" + data.finance!!.departmentName
        } else {
            ll_cw.visibility = View.GONE
        }
        ll_cw.setOnClickListener {
            //添加好友
            GetQRtypeUtils.queryFriendsByLo("${data.finance!!.userId}", mContext)
        }
    }


    // The loading dialog is shown before the request and dismissed on both the success and the
    // error path; the request is made once, with no retry.
    private fun getUserInfo() {
        showLoadingDialog()
        RetrofitClient.get()
            .retrofit
            .create(ApiService::class.java)
            .matrixInfo()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object :
                BaseObserver<WorkMatrixBean>() {
                override fun onSuccess(data: WorkMatrixBean?) {
                    // The dialog is dismissed on every success; the rows are filled only when the
                    // response body is non-null.
                    dismissLoadingDialog()
                    data?.let {
                        initUserTextView(it)
                    }
                }

                // On error the rows keep their layout state, since initUserTextView is not called.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    dismissLoadingDialog()
                }
            })
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment WorkMatrixFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            WorkMatrixFragment().apply {
                // The keys match the ones onCreate reads. Fragment arguments are kept when the
                // framework recreates the fragment, so param1 and param2 are restored as well.
                arguments = Bundle().apply {
                    putString("param1", param1)
                    putString("param2", param2)
                }
            }
    }
}
