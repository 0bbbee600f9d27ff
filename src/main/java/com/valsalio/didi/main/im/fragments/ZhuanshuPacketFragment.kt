package com.valsalio.didi.main.im.fragments

import android.os.Bundle
import android.view.View

import com.valsalio.didi.R
import com.valsalio.didi.base.BaseFragment

class ZhuanshuPacketFragment : BaseFragment() {
    override fun getLayoutResId(): Int = R.layout.fragment_zhuanshu_red_packet
    override fun initView(rootView: View, savedInstanceState: Bundle?) {

    }

    override fun initData() {

    }
}
