/*
 * A fragment that only inflates fragment_price; initView and initData do nothing, so the static
 * layout is shown.
 */
package com.valsalio.didi.main.opinion.fragments

import android.os.Bundle
import android.view.View

import com.valsalio.didi.R
import com.valsalio.didi.base.BaseFragment

class PriceFragment : BaseFragment() {

    override fun getLayoutResId(): Int {

        return R.layout.fragment_price

    }

    override fun initView(rootView: View, savedInstanceState: Bundle?) {

    }

    override fun initData() {

    }
}
