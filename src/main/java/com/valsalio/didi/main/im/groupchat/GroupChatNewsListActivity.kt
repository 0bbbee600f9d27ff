/*
 * Lists a group's announcements. initView sets the toolbar and reads the groupId extra, using an
 * empty string when it is missing, and then requests the announcements. The request runs on the io
 * scheduler, and on the main thread the returned list is handed directly to a
 * GroupChatNewsAdapter, without a copy kept in a field.
 */
package com.valsalio.didi.main.im.groupchat

import android.widget.ListView
import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.model.GroupChatNewsBean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList

/**
 * 群公告
 */
class GroupChatNewsListActivity: BaseActivity() {
    override fun getLayoutResId(): Int {
        return R.layout.activity_group_chat_news
    }

    override fun initView() {
        initToolbar(false, R.string.group_announcement, R.drawable.ic_back)
        val groupId = intent.getStringExtra("groupId") ?: ""
        queryGroupAnnouce(groupId)
    }

    private fun queryGroupAnnouce(groupId: String) {
        val apiService = RetrofitClient.get().retrofit.create(ApiService::class.java)
        val observable = apiService.queryGroupAnnouce(groupId)

        observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object  : BaseObserver<ArrayList<GroupChatNewsBean>>() {
                override fun onSuccess(data: ArrayList<GroupChatNewsBean>?) {
                    // A null response sets no adapter, leaving the list empty.
                    if (data != null) {
                        val newsAdapter = GroupChatNewsAdapter(mContext, data)
                        findViewById<ListView>(R.id.listview).adapter = newsAdapter
                    }
                }
            })
    }
}
