/*
 * Shows the current user's red packet income records. Once data loading starts, it requests the
 * records through RedPacketViewModel and binds the returned rows to the screen's RecyclerView. The
 * IView loading callbacks show and hide the base class's loading dialog.
 */
package com.valsalio.didi.main.im

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.valsalio.didi.R
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.base.mvp.IView
import com.valsalio.didi.main.im.adapter.MyRedPacketReceiveRecordAdapter
import com.valsalio.didi.main.im.message.RedPacketViewModel

/**
 * 我的-红包收入记录
 */
class MyRedPacketRecordActivity : BaseActivity(), IView {
    override fun initView() {
        setTitle(getString(R.string.red_packet_record))

    }

    override fun getLayoutResId() = R.layout.activity_my_red_packet_record
    override fun initData() {
        super.initData()
        //记录
        val redPacketViewModel = ViewModelProvider(this).get(RedPacketViewModel::class.java)
        // Starts the request with this activity as the IView, which maps showLoading and
        // dismissLoading onto the loading dialog; results arrive through the LiveData observed on
        // the next line.
        redPacketViewModel.getMyRedPacketRecord(this)
        redPacketViewModel.getMyRedPacketRecord().observe(this, {
            if (it != null) {
                // A new adapter is bound on each non-null emission, and a null result leaves the
                // list as it was.
                MyRedPacketReceiveRecordAdapter(it.rows).bindToRecyclerView(
                    findViewById<RecyclerView>(
                        R.id.recyclerView
                    )
                )
            }
        })
    }

    override fun showLoading() {
        showLoadingDialog()
    }

    override fun dismissLoading() {
        dismissLoadingDialog()
    }
}
