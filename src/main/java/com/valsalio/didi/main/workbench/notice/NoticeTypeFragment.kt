/*
 * Shows a paged list of notices for one numeric type code and opens a detail screen when a row is
 * tapped. initView wires the pull-to-refresh, load-more and item-click callbacks. initData reads
 * the type, attaches the adapter and starts the first refresh. refresh and loadMore both change
 * the shared pageIndex and then call loadData. loadData's observer replaces or appends rows
 * depending on that index and switches between the list and an empty-state layout. initData
 * depends on mBinding, which only initView assigns, so initView must run first.
 */
package com.valsalio.didi.main.workbench.notice

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import androidx.databinding.DataBindingUtil
import com.valsalio.didi.R
import com.valsalio.didi.api.UserApiService
import com.valsalio.didi.base.BaseFragment
import com.valsalio.didi.databinding.FragmentNoticeListLayoutBinding
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.jpush.Logger
import com.valsalio.didi.main.workbench.notice.model.NoticeListInfo
import com.valsalio.didi.model.form.FormListPage
import com.valsalio.didi.utils.SpUtil
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.Serializable

class NoticeTypeFragment : BaseFragment() {
    private lateinit var mBinding: FragmentNoticeListLayoutBinding
    /**
     * Kept as text and parsed with toInt on every load, so the fragment needs a numeric type
     * argument.
     */
    private var type: String = ""
    private var mAdapter: NoticeListAdapterV3? = null
    /**
     * One-based page number. onSuccess reads it after the response arrives to decide whether to
     * replace or append rows.
     */
    private var pageIndex = 1
    private val pageSize = 20
    private val mParams = HashMap<String, String>()
    /**
     * Sent as the last argument of getNoticeList. initView sets it to 1 for external users and 0
     * otherwise, before any load runs.
     */
    var grouping = 0;

    companion object {
        /**
         * Stores the code under the "type" key, which initData reads back.
         */
        fun newInstance(type: String): NoticeTypeFragment {
            val fragment = NoticeTypeFragment()
            val bundle = Bundle()
            bundle.putString("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_notice_list_layout
    }

    override fun initView(rootView: View, savedInstanceState: Bundle?) {
        // External users request the external notice group
        if (SpUtil.readUserBean().external) {
            grouping = 1;
        } else {
            grouping = 0;
        }
        // The non-null assertion means the root view must be inflated from the notice list layout,
        // otherwise this line throws.
        mBinding = DataBindingUtil.bind(rootView)!!
        mBinding.smartRefresh.setEnableRefresh(true)
        mBinding.smartRefresh.setEnableLoadMore(true)
        mBinding.smartRefresh.setOnRefreshListener { refresh() }
        mBinding.smartRefresh.setOnLoadMoreListener { loadMore() }
        mBinding.listview.setOnItemClickListener { parent, view, position, id ->
            val noticeListInfo = mAdapter!!.list.get(position)
            val intent = Intent(
                context,
                NoticeDeatilActivity::class.java
            )
            intent.putExtra("id", noticeListInfo.getAnnouncementId())
            intent.putExtra("name", noticeListInfo.getPublishName())
            intent.putExtra("type", noticeListInfo.getType() as Serializable)
            intent.putExtra("title", noticeListInfo.getTitle())
            startActivity(intent)
        }
    }

    override fun initData() {
        type = arguments?.getString("type").toString()
        mAdapter = NoticeListAdapterV3(context)
        mBinding.listview.adapter = mAdapter
        refresh()
    }

    private fun refresh() {
        mParams.clear()
        // Resetting to 1 makes the next successful response replace the adapter list instead of
        // appending to it.
        pageIndex = 1
        val listPage = FormListPage(
            pageIndex.toString(),
            pageSize.toString(),
            type
        )
        // For example, a refresh requests loadData(20, 1, type).
        loadData(pageSize, pageIndex, type.toInt())
    }

    private fun loadMore() {
        mParams.clear()
        // The increment happens before the request, so the first pull-up after a refresh asks for
        // page 2.
        pageIndex++
        val listPage = FormListPage(
            pageIndex.toString(),
            pageSize.toString(),
            type
        )
        loadData(pageSize, pageIndex, type.toInt())
    }

    private fun loadData(size: Int, index: Int, code: Int) {
        RetrofitClient.get().retrofit.create(UserApiService::class.java)
            .getNoticeList(size, index, code,grouping)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<JsonObject>() {
                override fun onSuccess(result: JsonObject?) {
                    // A null result becomes the text "null", which passes this check. The ?. chain
                    // below then yields no element, Gson returns null, and control reaches the
                    // empty-page branch.
                    val hdfb = TextUtils.isEmpty(result.toString())
                    if (!hdfb) {
                        // If "rows" is missing or is not an array, element is null.
                        val element = result?.get("rows")?.takeIf { it.isJsonArray }?.getAsJsonArray();
                        val noticeListInfo = Gson().fromJson<ArrayList<NoticeListInfo>>(
                            element,
                            object : TypeToken<List<NoticeListInfo?>?>() {
                            }.type
                        )
                        if (noticeListInfo != null && noticeListInfo.size > 0) {
                            requireView().findViewById<RelativeLayout>(R.id.gg_qs)
                                .visibility = View.GONE
                            requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh)
                                .visibility = View.VISIBLE
                            Logger.d("NoticeTypeFragment", "list->" + noticeListInfo.size)
                            // With a page size of 20, a refresh sets 20 rows. A full page 2 then
                            // appends 20 more, giving 40.
                            if (pageIndex == 1) {
                                mAdapter?.setList(noticeListInfo)
                            } else {
                                mAdapter?.getList()?.addAll(noticeListInfo)
                            }
                            mAdapter?.notifyDataSetChanged()
                        } else {
                            // An empty later page keeps the rows already shown. The empty-state
                            // layout appears only when the adapter holds nothing.
                            if (mAdapter!!.getList().size == 0) {
                                requireView().findViewById<RelativeLayout>(R.id.gg_qs)
                                    .visibility = View.VISIBLE
                                requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh)
                                    .visibility = View.GONE
                            }
                        }
                    } else {
                        requireView().findViewById<RelativeLayout>(R.id.gg_qs)
                            .visibility = View.VISIBLE
                        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh)
                            .visibility = View.GONE
                    }
                    // Both finish calls run no matter which gesture started the load, so whichever
                    // indicator is active stops.
                    mBinding.smartRefresh.finishLoadMore()
                    mBinding.smartRefresh.finishRefresh()
                }

                // Any failure shows the empty-state layout and hides the list, even when earlier
                // pages had loaded rows.
                override fun onError(e: Throwable) {
                    mBinding.smartRefresh.finishLoadMore()
                    mBinding.smartRefresh.finishRefresh()
                    requireView().findViewById<RelativeLayout>(R.id.gg_qs).visibility =
                        View.VISIBLE
                    requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh).visibility =
                        View.GONE
                }
            })

    }


}
