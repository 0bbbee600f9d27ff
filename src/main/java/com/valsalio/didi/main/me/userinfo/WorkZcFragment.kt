package com.valsalio.didi.main.me.userinfo

import android.os.Bundle
import android.view.View

import com.valsalio.didi.R
import com.valsalio.didi.base.BaseFragment

/**
 * The HR file's asset and reward/assessment pages (资产信息, 奖惩考核): the server offers no records for them,
 * so the page shows its empty state. The arguments are kept as the other HR file pages keep theirs.
 */
class WorkZcFragment : BaseFragment() {
    private var param1: String? = null
    private var param2: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString("param1")
            param2 = it.getString("param2")
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_work_zc
    }

    override fun initView(rootView: View, savedInstanceState: Bundle?) {
    }

    override fun initData() {
    }

    companion object {
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            WorkZcFragment().apply {
                arguments = Bundle().apply {
                    putString("param1", param1)
                    putString("param2", param2)
                }
            }
    }
}
