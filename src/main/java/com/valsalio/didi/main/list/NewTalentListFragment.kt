/*
 * Fetches a talent ranking from the server and shows it in a list, switching to a no-data view
 * when there are no rows. initCustomView wires up the adapter, an observer that toggles the list
 * and empty views, and the refresh layout, then posts the first load. loadDatas stores the period
 * and calls getData, which requests on an IO thread and handles results on the main thread. Every
 * outcome calls loadDataFinish and replaces the adapter rows. A successful response also drives
 * the hosting activity's countdown through timeAbout.
 */
package com.valsalio.didi.main.list

import android.annotation.SuppressLint
import android.database.DataSetObserver
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.base.BaseFragment
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.model.TalentBean
import com.valsalio.didi.utils.JsonUtil
import com.valsalio.didi.utils.MyAppUtil
import com.valsalio.didi.utils.TimeUtils
import com.valsalio.didi.view.CircleImageView
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.LinkedList

/**
 * 达人榜列表
 */
class NewTalentListFragment : BaseFragment() {

    private var footview: TextView? = null
    /**
     * Period sent as the second request argument. It starts at "DAY", and each loadDatas call
     * overwrites it, so later refreshes reuse the last period.
     */
    private var type: String? = "DAY"
    /**
     * Scope sent as the first request argument. It must be non-null when getData runs, because
     * loadDatas dereferences it with !!.
     */
    private var ordertype: String? = "GLOBAL"
    private var adapter: TradeAdapter? = null

    companion object {
        /**
         * The value is stored under the "type" key, which initCustomView reads into ordertype, not
         * into the type field.
         */
        fun newInstance(type: String): NewTalentListFragment {
            val transactionFragment = NewTalentListFragment()
            val args = Bundle()
            args.putString("type", type)
            transactionFragment.arguments = args
            return transactionFragment
        }
    }

    override fun getLayoutResId(): Int = R.layout.new_activity_talent_list

    override fun initData() {

    }

    override fun initView(rootView: View, savedInstanceState: Bundle?) {

    }

    override fun initCustomView(view: View) {
        super.initCustomView(view)
        // This replaces the "GLOBAL" default even when no "type" argument exists; in that case
        // ordertype becomes null.
        ordertype = arguments?.getString("type")
        adapter = TradeAdapter()
        requireView().findViewById<ListView>(R.id.listView)?.adapter = adapter
        // The visibility observer is registered after this call, so it does not see this
        // notification, and the first visibility comes from the layout.
        adapter!!.setData(null)
        footview = LayoutInflater.from(context).inflate(R.layout.footview_newspage, null) as TextView
        requireView().findViewById<ListView>(R.id.listView)?.setOnItemClickListener { _, _, _, _ -> }
        // The list is shown only while the adapter has rows; otherwise view_nodata is shown.
        adapter?.registerDataSetObserver(object : DataSetObserver() {
            override fun onChanged() {
                if (adapter?.count == 0) {
                    requireView().findViewById<ListView>(R.id.listView)?.visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.view_nodata)?.visibility = View.VISIBLE
                } else {
                    requireView().findViewById<ListView>(R.id.listView)?.visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.view_nodata)?.visibility = View.GONE
                }
            }

            override fun onInvalidated() {
                if (adapter?.count == 0) {
                    requireView().findViewById<ListView>(R.id.listView)?.visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.view_nodata)?.visibility = View.GONE
                } else {
                    requireView().findViewById<ListView>(R.id.listView)?.visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.view_nodata)?.visibility = View.GONE
                }
            }
        })
        // With pull gestures disabled here, the listener registered next is not reached by pulling
        // the list.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshlayout).setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshlayout).setEnableRefresh(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshlayout).setOnRefreshListener {
            // Reloads with the stored period only when MyAppUtil.isDoubleClick returns false and
            // type is non-null.
            if (!MyAppUtil.isDoubleClick()) {
                if (type != null) {
                    loadDatas(type!!)
                }
            }
        }
        // Posting defers the first load until the view's message queue runs it, after
        // initCustomView returns. At that point type is "DAY" unless loadDatas has already been
        // called.
        requireView().findViewById<ListView>(R.id.listView).post {
            loadDatas(type!!)
        }
    }

    fun loadDatas(type: String) {
        this.type = type
        getData(ordertype!!, type)
    }

    private fun getData(ordertype: String, loadType: String) {
        // A new ApiService proxy is created from the shared Retrofit instance on every request.
        val retrofit = RetrofitClient.get().retrofit
        val api = retrofit.create(ApiService::class.java)
        val observable = api.RequestTalent(ordertype, loadType)
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<Any>() {
                    // loadDataFinish runs before the view check because it already tolerates a
                    // missing view. The adapter update is skipped once the view is destroyed.
                    override fun onSuccess(data: Any?) {
                        loadDataFinish()
                        if (view == null) return
                        if (data != null) {
                            // The untyped payload is serialized back to JSON and parsed as
                            // TalentBean, which yields the typed talentList and countDown.
                            val convert = JsonUtil.toJson(data)
                            val ivb = JsonUtil.fromJson(convert, TalentBean::class.java)
                            adapter!!.setData(ivb.talentList)
                            timeAbout(ivb)
                        } else {
                            // A null payload clears the rows, so the observer shows view_nodata.
                            adapter!!.setData(null)
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        loadDataFinish()
                        if (view == null) return
                        // Errors also clear the rows, so a failed reload shows view_nodata instead
                        // of the previous ranking.
                        adapter!!.setData(null)
                    }

                    override fun onComplete() {
                        // RxJava never calls onComplete after onError. After a success, though,
                        // this call follows onSuccess, so finishRefresh can run twice for one
                        // request.
                        super.onComplete()
                        loadDataFinish()
                    }
                })
    }

    /**
     * 更新倒计时状态
     */
    private fun timeAbout(ivb: TalentBean) {
        // countDown holds the seconds left as text and must fit in an Int; the end is that long
        // from now. Empty or zero stops the timer.
        if (!TextUtils.isEmpty(ivb.countDown) && ivb.countDown.toInt() > 0) {
            // Example: countDown "90" gives the current time plus 90000 ms, which
            // TimeUtils.getHHmm formats before startTime. A host other than NewTalentActivity
            // ignores the countdown.
            if (activity is NewTalentActivity) {
                (activity as NewTalentActivity).startTime(TimeUtils.getHHmm(System.currentTimeMillis() + ivb.countDown.toLong() * 1000))
            }
        } else {
            // Negative counts also land here, because only values above zero start the timer.
            if (activity is NewTalentActivity) {
                (activity as NewTalentActivity).stopTime()
            }
        }
    }

    /**
     * Does nothing once the fragment's view is gone.
     */
    private fun loadDataFinish() {
        view?.findViewById<SmartRefreshLayout>(R.id.refreshlayout)?.finishRefresh()
    }

    /**
     * 适配器
     */

    inner class TradeAdapter : BaseAdapter() {
        /**
         * Null means no rows. setData keeps the caller's list reference, while addData appends
         * into the current list, creating a LinkedList first if it is null.
         */
        private var data: MutableList<TalentBean.TalentListBean>? = null

        override fun getCount(): Int = if (data == null) 0 else data!!.size

        override fun getItemId(position: Int): Long = position.toLong()

        /**
         * ListView only asks for positions below getCount, which keeps the index within the list.
         */
        override fun getItem(position: Int): TalentBean.TalentListBean? = if (data == null) null else data!![position]

        @SuppressLint("ViewHolder")
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val holder: ViewHolder
            val view: View
            if (convertView == null) {
                // Inflating with a null parent ignores the item root's layout size attributes. The
                // holder is stored in the tag so recycled rows skip the findViewById lookups.
                view = LayoutInflater.from(parent.context).inflate(R.layout.new_item_talent_list, null)
                holder = ViewHolder(view)
                view.tag = holder
            } else {
                view = convertView
                holder = convertView.tag as ViewHolder
            }
            val bean: TalentBean.TalentListBean? = if (data != null) {
                data!![position]
            } else {
                null
            }

            // Only rank and avatar are bound. A null bean renders the rank as the text "null" and
            // gives Glide a null model.
            holder.num.text = bean?.rank.toString()
            Glide.with(parent.context).load(bean?.headImg)
                    .error(R.mipmap.default_avatar).into(holder.mTvNameimg)
            return view
        }

        /**
         * Replacing the rows notifies observers, which runs the fragment's visibility switch
         * between listView and view_nodata.
         */
        fun setData(data: MutableList<TalentBean.TalentListBean>?) {
            this.data = data
            notifyDataSetChanged()
        }


        /**
         * Passing null still notifies observers, and it turns a null list into an empty one.
         */
        fun addData(data: List<TalentBean.TalentListBean>?) {
            if (this.data == null) {
                this.data = LinkedList()
            }
            if (data != null) {
                this.data!!.addAll(data)
            }
            notifyDataSetChanged()
        }

        /**
         * Looks up every child view once per inflated row. Only num and mTvNameimg are filled in
         * by getView.
         */
        inner class ViewHolder(view: View) {
            internal val mTvNameimg: CircleImageView = view.findViewById(com.vonechain.zhiyun.R.id.civ_friend_icon)
            internal val num: TextView = view.findViewById<TextView>(R.id.num)
            internal val iv_hat: ImageView = view.findViewById(R.id.iv_hat)
            internal val mTvName: TextView = view.findViewById(com.vonechain.zhiyun.R.id.name)
            internal val up_or_down: ImageView = view.findViewById(R.id.up_or_down)
            internal val iv_vip: ImageView = view.findViewById(com.vonechain.zhiyun.R.id.iv_vip)
            internal val up_num: TextView = view.findViewById(R.id.up_num)
            internal val tv_level: TextView = view.findViewById(com.vonechain.zhiyun.R.id.tv_level)
            internal val up_dollar: TextView = view.findViewById(R.id.up_dollar)
            internal val money: TextView = view.findViewById(com.vonechain.zhiyun.R.id.money)
            internal val ll_lv: LinearLayout = view.findViewById(com.vonechain.zhiyun.R.id.ll_lv)
            internal val tv_lv_left: ImageView = view.findViewById(R.id.tv_lv_left)
            internal val tv_lv_right: ImageView = view.findViewById(R.id.tv_lv_right)
            internal val iv_border: ImageView = view.findViewById(com.vonechain.zhiyun.R.id.iv_border)

        }
    }
}
