/*
 * Lets the user pick either a political status (type 0) or a marital status (any other type) from
 * a server-supplied list. initView reads the current value and the type from the intent, starts
 * loading the options, and binds them to a PoliticalAdapter that marks the current value. Tapping
 * an option marks it and sends a one-field update. The screen closes only after the update
 * succeeds.
 */
package com.valsalio.didi.main.me.userinfo

import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.utils.ToastUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_political_landscape.*
import java.util.ArrayList
import java.util.LinkedHashMap

class PoliticalLandscapeActivity : BaseActivity() {
    var organAdapter: PoliticalAdapter? = null

    var organs: ArrayList<PoliticalBean> = ArrayList()
    var id = 0
    var type = 0
    override fun initView() {
        // A missing extra gives 0, so the row whose value is "0", if there is one, starts marked.
        id = intent.getIntExtra("id", 0)
        type = intent.getIntExtra("type", 0)
        initToolbar(false, if (type == 0) "修改政治面貌" else "修改婚姻状况", backIconRes())
        // The request starts before the adapter exists. Its result is delivered on the main thread
        // after initView has returned, by which time the adapter has been created.
        selectItems()
        organAdapter = PoliticalAdapter(organs)
        organAdapter?.setDid(id)
        organAdapter!!.bindToRecyclerView(organ_list)
        organAdapter?.setItemClickListener(object : PoliticalAdapter.ItemClickListener {
            override fun onItemClick(uiMsg: PoliticalBean?, position: Int) {
                // The tapped row is marked before the update request finishes.
                organAdapter?.setDid(uiMsg!!.selectValue.toInt())
                if (type == 0) {
                    //修改政治面貌
                    archivalUpdate("politicalStatus", uiMsg!!.selectValue)
                } else {
                    //修改婚姻状况
                    archivalUpdate("maritalStatus", uiMsg!!.selectValue)
                }
            }

        })
    }

    private fun selectItems() {
        RetrofitClient.get().retrofit.create(
            ApiService::class.java
        ).selectItems()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<PoliticalBaseBean>() {
                override fun onSuccess(data: PoliticalBaseBean?) {
                    // type picks which list from the same response fills the adapter, and
                    // setNewData replaces any rows already shown.
                    if (type == 0)
                        organAdapter?.setNewData(data?.politicalStatus)
                    else
                        organAdapter?.setNewData(data?.maritalStatus)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                }
            })
    }

    private fun archivalUpdate(key: String, ds: String) {
        showLoadingDialog()
        // The map always carries exactly one key, chosen by the caller from type.
        val map: MutableMap<String, String> =
            LinkedHashMap()
        map[key] = ds
        RetrofitClient.get().retrofit.create(
            ApiService::class.java
        ).archivalUpdate(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<Any>() {
                override fun onSuccess(data: Any?) {
                    ToastUtil.showToast("修改成功")
                    dismissLoadingDialog()
                    // Only a successful update closes the screen. On failure the dialog is
                    // dismissed and the user stays on the screen to choose again.
                    finish()
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    dismissLoadingDialog()
                }
            })
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_political_landscape
    }
}
