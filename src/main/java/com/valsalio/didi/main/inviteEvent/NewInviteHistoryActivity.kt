/*
 * Shows a paged list of invited users, with each one's status and reward, fetched from the
 * invitation list endpoint of ApiService. initView sets up a SmartRefreshLayout. Pull-to-refresh
 * calls getData, which replaces the adapter's rows from page 1, and load-more calls loadMoreData,
 * which appends the next page. Both requests run on the io scheduler and deliver on the main
 * thread, where each reply is re-parsed into NewInvaListBean and handed to MyAdapter. A
 * DataSetObserver on the adapter swaps the list for the no-data view whenever the row count
 * becomes zero. pageNum is the shared page cursor: refresh resets it, and only a load-more that
 * adds rows advances it.
 */
package com.valsalio.didi.main.inviteEvent

import android.database.DataSetObserver
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.main.personal.UserImageIDSetUtil
import com.valsalio.didi.model.NewInvaListBean
import com.valsalio.didi.utils.JsonUtil
import com.valsalio.didi.utils.MyAppUtil
import com.valsalio.didi.utils.TimeUtils
import com.valsalio.didi.utils.ViewUtil
import com.valsalio.didi.view.CircleImageView
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.math.BigDecimal
import java.util.LinkedList

class NewInviteHistoryActivity: BaseActivity() {
    /**
     * Page cursor holding the last page whose rows are in the adapter; refresh resets it to 1.
     */
    private var pageNum: Int? = 1
    /**
     * Rows requested per page; both requests send it as a string.
     */
    private var pageSize: Int? = 20
    private var footview: TextView? = null
    private var adapter: MyAdapter? = null

    override fun initView() {
        ImmersionBar.with(this).statusBarView(findViewById<View>(com.vonechain.zhiyun.R.id.status_bar_view)).init()

        findViewById<ImageView>(R.id.iv_nodata).visibility = View.GONE
        findViewById<TextView>(R.id.tv_nodata).text = getString(R.string.mine_no_data)
        adapter = MyAdapter()
        findViewById<ListView>(R.id.listView)?.adapter = adapter
        adapter!!.setData(null)
        footview = LayoutInflater.from(mContext).inflate(R.layout.footview_newspage, null) as TextView
        findViewById<ListView>(R.id.listView)?.setOnItemClickListener { _, _, _, _ ->

        }
        findViewById<ImageButton>(R.id.img_btn_back).setOnClickListener {
            finish()
        }

        // Each setData call, and each addData call that appends rows, ends in
        // notifyDataSetChanged, which lands in onChanged here. The visibility of the list and the
        // no-data view therefore follows the current count.
        adapter?.registerDataSetObserver(object : DataSetObserver() {
            override fun onChanged() {
                if (adapter?.count == 0) {
                    findViewById<ListView>(R.id.listView)?.visibility = View.GONE
                    findViewById<LinearLayout>(R.id.view_nodata)?.visibility = View.VISIBLE
                } else {
                    findViewById<ListView>(R.id.listView)?.visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.view_nodata)?.visibility = View.GONE
                }
            }

            // Same count check as onChanged, for when the adapter reports its data invalid.
            override fun onInvalidated() {
                if (adapter?.count == 0) {
                    findViewById<ListView>(R.id.listView)?.visibility = View.GONE
                    findViewById<LinearLayout>(R.id.view_nodata)?.visibility = View.VISIBLE
                } else {
                    findViewById<ListView>(R.id.listView)?.visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.view_nodata)?.visibility = View.GONE
                }
            }
        })
        // 刷新
        val foot = findViewById<SmartRefreshLayout>(R.id.refreshlayout)
        foot.setEnableLoadMore(true)
        foot.setEnableRefresh(true)
        foot.autoRefresh()
        findViewById<SmartRefreshLayout>(R.id.refreshlayout).setOnRefreshListener {
            // A repeated pull within MyAppUtil's double-click window makes no request and only
            // closes the refresh indicator.
            if (!MyAppUtil.isDoubleClick()) {
                pageNum = 1
                pageSize?.let { it1 -> getData(pageNum!!, it1) }
            } else {
                loadDataFinish()
            }
        }
        findViewById<SmartRefreshLayout>(R.id.refreshlayout).setOnLoadMoreListener {
            // The request asks for the next page; the page number is advanced only once that
            // page adds rows.
            pageSize?.let { it1 -> loadMoreData(pageNum!! + 1, it1) }
        }
        // Posted to the ListView so the first page is requested once the view is attached, using
        // the current pageNum.
        findViewById<ListView>(R.id.listView).post {
            pageNum?.let { pageSize?.let { it1 -> getData(it, it1) } }
        }
    }

    /**
     * Closes the pull-to-refresh indicator; used by getData and by the skipped refresh.
     */
    private fun loadDataFinish() {
        findViewById<SmartRefreshLayout>(R.id.refreshlayout)?.finishRefresh()
    }

    /**
     * Closes the load-more indicator; the counterpart used by loadMoreData.
     */
    private fun finishLoadMore() {
        findViewById<SmartRefreshLayout>(R.id.refreshlayout)?.finishLoadMore()
    }

    override fun getLayoutResId(): Int = R.layout.activity_new_invition_history

    /**
     * Replaces the whole list: with the page's rows on success, and with null on an empty payload
     * or an error, which the observer turns into the no-data view.
     */
    private fun getData(pageNum: Int, pageSize: Int) {
        RetrofitClient.get().retrofit.create(ApiService::class.java).RequestInvatationList(pageNum.toString(), pageSize.toString())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<Any>() {
                override fun onSuccess(data: Any?) {
                    loadDataFinish()
                    data?.let {
                        // The payload arrives untyped, so it is written back to JSON and parsed
                        // into NewInvaListBean to reach its rows.
                        var bean: NewInvaListBean? = JsonUtil.fromJson(JsonUtil.toJson(it), NewInvaListBean::class.java)
                        adapter!!.setData(bean?.rows)
                    } ?:run{
                        adapter!!.setData(null)
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    loadDataFinish()
                    adapter!!.setData(null)
                }

                // The refresh indicator is closed in each terminal callback, so it stops whichever
                // of these paths the stream takes.
                override fun onComplete() {
                    super.onComplete()
                    loadDataFinish()
                }
            })
    }

    /**
     * Appends a page rather than replacing the list. The parameter pageNum is the requested page
     * and shadows the field, which is written only through the qualified this.
     */
    private fun loadMoreData(pageNum: Int, pageSize: Int) {
        RetrofitClient.get().retrofit.create(ApiService::class.java).RequestInvatationList(pageNum.toString(), pageSize.toString())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<Any>() {
                override fun onSuccess(data: Any?) {
                    finishLoadMore()
                    data?.let {
                        var bean: NewInvaListBean? = JsonUtil.fromJson(JsonUtil.toJson(it), NewInvaListBean::class.java)
                        val before = adapter!!.count
                        adapter!!.addData(bean?.rows)
                        // For example, with pageNum 1 and 20 rows shown, load-more requests page
                        // 2. If 20 rows come back, the count goes from 20 to 40 and the field
                        // becomes 2. An empty page 2 leaves it at 1, so the next load-more asks
                        // for page 2 again.
                        if (adapter!!.count > before) this@NewInviteHistoryActivity.pageNum = pageNum
                    } ?:run {
                        adapter!!.addData(null)
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    finishLoadMore()
                    // A failed page leaves existing rows untouched, since addData(null) returns
                    // without changes.
                    adapter!!.addData(null)
                }

                override fun onComplete() {
                    super.onComplete()
                    finishLoadMore()
                }
            })
    }

    /**
     * Holds the current rows in a nullable list; a null list counts as zero rows, which drives the
     * no-data view.
     */
    inner class MyAdapter : BaseAdapter() {
        private var data: MutableList<NewInvaListBean.RowsBean>? = null
        override fun getCount(): Int {
            return if (data == null) 0 else data!!.size
        }

        override fun getItem(position: Int): NewInvaListBean.RowsBean? {
            return if (data == null) null else data!![position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        /**
         * Uses the view holder pattern: a new row is inflated once and its holder stored in the
         * tag, and a recycled row reuses that holder.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view: View
            val viewHolder: ViewHolder

            if (convertView == null) {
                view = LayoutInflater.from(parent.context).inflate(R.layout.item_new_invition_history_list, null)
                viewHolder = ViewHolder(view)
                view.tag = viewHolder
            } else {
                view = convertView
                viewHolder = convertView.tag as ViewHolder
            }

            val bean = if (data == null) null else data!![position]
            bean?.let {
                val util = UserImageIDSetUtil
                val context = mContext
                val view1 = viewHolder.mTvNameimg
                val view2 = viewHolder.ivUserPhotoBorder
                val beInviteHeadImg = it.beInviteHeadImg
                util.setUserPhoto(context, view1, view2, beInviteHeadImg, it.beInviteUserRank)
            }
            viewHolder.mTvName.text = bean?.beInviteNick
            viewHolder.tv_time.text = if (bean == null) "" else TimeUtils.getY_M_D(bean.registerTime!!)
            // Recycled rows keep the previous row's values, so the amount, symbol and status badge
            // are cleared and reset to white before the status branches below fill them in.
            viewHolder.symble.text = ""
            viewHolder.up_num.text = ""
            viewHolder.tv_status.setTextColor(Color.parseColor("#ffffff"))
            viewHolder.tv_status.visibility = View.GONE
            // Status 0 shows the pending badge. Its background is looked up from the theme
            // attribute, falling back to the bundled drawable when the theme does not set it, and
            // the TypedArray is recycled after reading.
            if (bean?.status == 0) {
                viewHolder.tv_status.visibility = View.VISIBLE
                var resourceId: Int
                val typedArray = theme.obtainStyledAttributes(intArrayOf(R.attr.app_new_invition_history_waite_effective))
                resourceId = typedArray.getResourceId(0, R.drawable.new_invition_history_waite_effective_bg)
                typedArray.recycle()
                ViewUtil.backDraw(viewHolder.tv_status, resourceId)
                viewHolder.getText.text = mContext.getString(R.string.text_can_get)
                viewHolder.tv_status.text = mContext.getString(R.string.text_waite_effective)
            }
            // Status 1 shows the effective badge and the reward, with currency as the symbol and
            // amount parsed into a BigDecimal and formatted by ViewUtil.getFormat(1).
            if (bean?.status == 1) {
                viewHolder.tv_status.visibility = View.VISIBLE
                ViewUtil.backDraw(viewHolder.tv_status, R.drawable.new_shape_red_3)
                viewHolder.getText.text = mContext.getString(R.string.text_get)
                viewHolder.tv_status.text = mContext.getString(R.string.text_effective)
                viewHolder.symble.text = bean?.currency
                viewHolder.up_num.text = ViewUtil.getFormat(1)?.format((BigDecimal(bean?.amount)))
            }
            // Status 2 shows the invalid badge, resolved from the theme as for status 0, with grey
            // text and a dash placeholder instead of a reward label.
            if (bean?.status == 2) {
                viewHolder.tv_status.visibility = View.VISIBLE
                var resourceId: Int
                val typedArray = theme.obtainStyledAttributes(intArrayOf(R.attr.app_new_invition_history_invalid))
                resourceId = typedArray.getResourceId(0, R.drawable.new_invition_history_invalid_bg)
                typedArray.recycle()
                ViewUtil.backDraw(viewHolder.tv_status, resourceId)
                viewHolder.getText.text = "--"
                viewHolder.tv_status.text = mContext.getString(R.string.invalid)
                viewHolder.tv_status.setTextColor(Color.parseColor("#B7B7B7"))
            }
            return view
        }

        /**
         * Keeps a reference to the given list, so later addData calls append into that same list.
         */
        fun setData(data: MutableList<NewInvaListBean.RowsBean>?) {
            this.data = data
            notifyDataSetChanged()
        }

        /**
         * When no list has been set yet, the incoming rows are swapped for an empty list, so the
         * call returns without change. Rows are appended only to a list that setData already
         * installed, and null or empty input never notifies observers.
         */
        fun addData(data: List<NewInvaListBean.RowsBean>?) {
            var data = data
            if (this.data == null) {
                data = LinkedList()
            }
            if (data == null || data.isEmpty()) return
            this.data!!.addAll(data)
            notifyDataSetChanged()
        }

        /**
         * Looks up each row's child views once, so getView does not search the hierarchy on every
         * bind.
         */
        inner class ViewHolder(view: View) {
            internal val mTvNameimg: CircleImageView = view.findViewById(com.vonechain.zhiyun.R.id.civ_friend_icon)
            internal val ivUserPhotoBorder: ImageView = view.findViewById(com.vonechain.zhiyun.R.id.iv_user_photo_border)
            internal val tv_time: TextView = view.findViewById(com.vonechain.zhiyun.R.id.tv_time)
            internal val mTvName: TextView = view.findViewById(R.id.tv_name)
            internal val up_num: TextView = view.findViewById(R.id.tv_num)
            internal val tv_status: TextView = view.findViewById(R.id.tv_status)
            internal val symble: TextView = view.findViewById(R.id.symble)
            internal val getText: TextView = view.findViewById(R.id.tv_get)
        }
    }
}
