/*
 * Screen for one bot that shows its details and the groups using it, and lets the user remove the
 * bot from chosen groups. initView fills the header from the bean passed in the "mWebHookBean"
 * intent extra and binds the adapter to webs. It then calls getData, which replaces the header
 * bean and the list with the server's botDetail result. Taps toggle entries in mSelectList and
 * hand it back to the adapter. The remove button asks for confirmation and calls botBatchRemove,
 * whose success calls getData again, which also clears the selection.
 */
package com.valsalio.didi.main.im.webhook

import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClientTask
import com.valsalio.didi.utils.GlideUtils
import com.valsalio.didi.utils.ToastUtil
import com.valsalio.didi.view.CircleImageView
import com.valsalio.didi.view.ConfirmDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class BootUseListActivity : BaseActivity() {
    var adapter: BootListAdapter? = null
    var webs = arrayListOf<GroupListBean>()
    var mSelectList = arrayListOf<GroupListBean>()
    var mWebHookBean:WebHookBean? = WebHookBean()
    override fun getLayoutResId(): Int {
        return R.layout.activity_boot_use_list
    }

    override fun initView() {
        initToolbar(
            false,
            "使用中的群组",
            backIconRes()
        )
        mWebHookBean = intent.getSerializableExtra("mWebHookBean") as WebHookBean?
        adapter = BootListAdapter(webs)
        findViewById<TextView>(R.id.tv_name).setText(mWebHookBean!!.botName)
        findViewById<TextView>(R.id.tv_zhiwei).setText("由"+mWebHookBean!!.botSource+"制作")
        GlideUtils.loadBot(findViewById<CircleImageView>(R.id.iv_person_img), mWebHookBean!!.botIcon)
        // This count comes from the intent's bean and is rewritten once getData succeeds.
        findViewById<TextView>(R.id.tv_useing).setText("${mWebHookBean!!.addGroupList.size}个群组使用中")
        adapter!!.bindToRecyclerView(findViewById(R.id.hook_user_list))
        getData()
        adapter?.setItemClickListener(object :BootListAdapter.ItemClickListener{
            override fun onItemClick(uiMsg: GroupListBean, position: Int) {
                // The adapter was built on webs, so the row position indexes the same item in
                // webs.
                if (mSelectList.contains(webs[position])){
                    mSelectList.remove(webs[position])
                }else {
                    mSelectList.add(webs[position])
                }
                adapter?.let { it.setSelectData(mSelectList) }
                findViewById<TextView>(R.id.tv_selectnum).setText(""+mSelectList.size)
                // bt_yichu_1 marks the remove button as having nothing to act on, and getData sets
                // it again after each reload.
                if (mSelectList.size==0){
                    findViewById<TextView>(R.id.tv_yichu).setBackgroundResource(R.drawable.bt_yichu_1)
                }else {
                    findViewById<TextView>(R.id.tv_yichu).setBackgroundResource(R.drawable.bt_yichu)
                }
            }

        })
        findViewById<TextView>(R.id.tv_yichu).setOnClickListener {
            // With an empty selection the tap does nothing.
            if (mSelectList.size>0){
                // The request list is built before the dialog opens, so it captures the selection
                // at tap time. Each entry pairs the bot id with one group, so three selected
                // groups give three entries with the same botId.
                var messages:ArrayList<BotRemoveBean> = arrayListOf()
                for (bean in mSelectList){
                    var botBean = BotRemoveBean()
                    botBean.botId = mWebHookBean!!.id
                    botBean.groupId = bean.groupId
                    messages.add(botBean)
                }
                ConfirmDialog.showConfirmDialog(this,"提示","移出后将无法推送消息到群",true,{
                    // Only a true result from the dialog triggers removal.
                    if (it){
                        botBatchRemove(messages)
                    }
                })

            }
        }
    }


    fun getData(){
        showLoadingDialog()
        val apiService = RetrofitClientTask.get().retrofit.create(ApiService::class.java)
        apiService.botDetail("${mWebHookBean!!.id}")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<WebHookBean>() {
                override fun onSuccess(data: WebHookBean?) {
                    dismissLoadingDialog()
                    // On null data the loading dialog closes but the list, the selection and the
                    // header stay as they were.
                    if (data!=null){
                        mWebHookBean = data
                        // webs is refilled in place because the adapter and the click handler both
                        // read it.
                        webs.clear()
                        webs.addAll(mWebHookBean!!.addGroupList)
                        adapter!!.setNewData(webs)
                        findViewById<TextView>(R.id.tv_useing).setText("${mWebHookBean!!.addGroupList.size}个群组使用中")
                        // The selection is cleared because it may name groups that are no longer
                        // in the new list.
                        mSelectList.clear()
                        adapter?.let { it.setSelectData(mSelectList) }
                        findViewById<TextView>(R.id.tv_selectnum).setText(""+mSelectList.size)
                        findViewById<TextView>(R.id.tv_yichu).setBackgroundResource(R.drawable.bt_yichu_1)
                    }

                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    dismissLoadingDialog()
                }

            })
    }

    fun botBatchRemove(messages: List<BotRemoveBean>){
        showLoadingDialog()
        val apiService = RetrofitClientTask.get().retrofit.create(ApiService::class.java)
        // fastjson writes the beans to a JSON string and parses it back into a JSONArray. The
        // request body is an array of objects with botId and groupId fields.
        var array = JSONArray.parseArray(JSON.toJSONString(messages))
        apiService.botBatchRemove(array)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<Any>() {
                override fun onSuccess(data: Any?) {
                    dismissLoadingDialog()
                    ToastUtil.showToast("移除成功")
                    // Reloading refreshes the list and the count, and resets the selection and the
                    // button.
                    getData()

                }

                // On failure the selection is kept, so the user can try the removal again.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    dismissLoadingDialog()
                }


            })
    }
}
