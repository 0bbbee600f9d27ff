/*
 * Shows a paged list of invitation records, each row with the invitee's avatar, nickname,
 * registration date, a status badge, reward text and an avatar frame. initView wires the adapter,
 * an empty-state observer and the refresh layout; pull-to-refresh calls getData, which replaces
 * the list, and load-more calls loadMoreData, which appends to it. Both requests run on the IO
 * scheduler and deliver on the main thread, then close their own refresh or load-more spinner. The
 * pageNum field is shared state: refresh resets it to 1, load-more increments it first and rolls
 * it back when that page fails.
 */
package com.valsalio.didi.main.list

import android.database.DataSetObserver
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.model.NewInvaListBean
import com.valsalio.didi.utils.JsonUtil
import com.valsalio.didi.utils.MyAppUtil
import com.valsalio.didi.utils.TimeUtils
import com.valsalio.didi.utils.ViewUtil
import com.valsalio.didi.view.CircleImageView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.new_layout_invatation_history.*

import java.math.BigDecimal
import java.util.LinkedList

class NewHistoryInvatationActivity : BaseActivity() {

    /**
     * Page currently shown; starts at 1 and only moves through the refresh and load-more
     * listeners.
     */
    private var pageNum: Int = 1
    private var pageSize: Int = 20

    /**
     * Created in initView, so any request callback that touches it must come after initView.
     */
    private lateinit var adapter: TradeAdapter


    override fun initView() {
        adapter = TradeAdapter()

        listView.adapter = adapter
        // Starting with no data makes the count 0, so the no-data view can be shown before the
        // first response.
        adapter.setData(null)

        footview = LayoutInflater.from(mContext).inflate(R.layout.footview_newspage, null) as TextView
        listView.setOnItemClickListener { parent, view, position, id -> }
        tv_title_left.setOnClickListener { finish() }
        iv_nodata.visibility = View.GONE
        tv_nodata.text = getString(R.string.mine_no_data)
        // 列表为空时显示无数据视图
        adapter?.registerDataSetObserver(object : DataSetObserver() {
            // Both callbacks apply the same rule: with a count of 0 the list is hidden and
            // view_nodata is shown, otherwise the reverse, so every setData or addData call
            // updates this.
            override fun onChanged() {
                if (adapter != null && adapter.count == 0) {
                    listView?.visibility = View.GONE
                    view_nodata?.visibility = View.VISIBLE
                } else {
                    listView?.visibility = View.VISIBLE
                    view_nodata?.visibility = View.GONE
                }
            }

            override fun onInvalidated() {
                if (adapter != null && adapter.count == 0) {
                    listView?.visibility = View.GONE
                    view_nodata?.visibility = View.VISIBLE
                } else {
                    listView?.visibility = View.VISIBLE
                    view_nodata?.visibility = View.GONE
                }
            }
        })



        refreshlayout.setEnableLoadMore(true)
        refreshlayout.setEnableRefresh(true)
        // autoRefresh starts the refresh animation, and the refresh listener below then loads page
        // 1.
        refreshlayout.autoRefresh()

        refreshlayout.setOnRefreshListener {
            // When MyAppUtil.isDoubleClick returns true, the spinner is only closed and no request
            // is sent.
            if (!MyAppUtil.isDoubleClick()) {
                pageNum = 1
                getData(pageNum, pageSize)
            } else {
                loadDataFinish()
            }

        }
        // The page number goes up before the request; loadMoreData's onError undoes this when that
        // page fails.
        refreshlayout.setOnLoadMoreListener {
            pageNum += 1
            loadMoreData(pageNum, pageSize)
        }
        // Runs getData once the list view has been laid out, with the current pageNum, which is 1
        // at this point.
        listView.post {
            getData(pageNum, pageSize)
        }
    }


    /**
     * 结束下拉刷新
     */
    private fun loadDataFinish() {
        refreshlayout?.finishRefresh()
    }

    private fun finishLoadMore() {
        refreshlayout?.finishLoadMore()
    }


    override fun getLayoutResId(): Int {
        return R.layout.new_layout_invatation_history
    }

    private var footview: TextView? = null


    /**
     * Replaces the adapter's rows with one page. The response arrives as Any, is turned to JSON
     * and parsed again as NewInvaListBean, and its rows go to setData; a null body or an error
     * both clear the list.
     */
    private fun getData(pageNum: Int, pageSize: Int) {
        RetrofitClient.get().retrofit.create(ApiService::class.java)
                .getInvatationList(pageNum.toString(), pageSize.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<Any>() {
                    override fun onSuccess(t: Any?) {
                        loadDataFinish()

                        if (t != null) {
                            val json = JsonUtil.toJson(t)
                            val beanList: NewInvaListBean? = JsonUtil.fromJson(json, NewInvaListBean::class.java)
                            adapter.setData(beanList?.rows)
                        } else {
                            adapter.setData(null)
                        }

                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        loadDataFinish()
                        adapter.setData(null)
                    }

                    override fun onComplete() {
                        super.onComplete()
                        loadDataFinish()
                    }

                })
    }

    /**
     * Appends one page to the adapter. The pageNum parameter shadows the field, so the error
     * branch compares the page it asked for with the field as it is now.
     */
    private fun loadMoreData(pageNum: Int, pageSize: Int) {
        RetrofitClient.get().retrofit.create(ApiService::class.java)
                .getInvatationList(pageNum.toString(), pageSize.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<Any>() {
                    override fun onSuccess(t: Any?) {
                        finishLoadMore()

                        if (t != null) {
                            val json = JsonUtil.toJson(t)
                            val beanList: NewInvaListBean? = JsonUtil.fromJson(json, NewInvaListBean::class.java)
                            // addData only appends when rows is not null, yet it still notifies,
                            // so the empty-state observer runs again.
                            adapter.addData(beanList?.rows)
                        } else {
                            adapter.addData(null)
                        }

                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        finishLoadMore()
                        // Rollback only happens if no refresh or later load-more has changed the
                        // field since. Example: field 3, page 3 fails, field becomes 2, and the
                        // next load-more requests page 3 again; if a refresh had set it to 1, it
                        // stays 1.
                        if (this@NewHistoryInvatationActivity.pageNum == pageNum) {
                            this@NewHistoryInvatationActivity.pageNum = pageNum - 1
                        }
                        adapter.addData(null)
                    }

                    override fun onComplete() {
                        super.onComplete()
                        finishLoadMore()
                    }

                })
    }


    /**
     * Inner class, so getView can use the activity's theme, resources and mContext directly.
     */
    inner class TradeAdapter : BaseAdapter() {


        /**
         * Null means no rows and gives a count of 0; setData may store null, and addData creates a
         * LinkedList on demand.
         */
        private var data: MutableList<NewInvaListBean.RowsBean>? = null

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getCount(): Int {
            return data?.size ?: 0
        }

        override fun getItem(position: Int): NewInvaListBean.RowsBean? {
            return data?.get(position)
        }

        /**
         * Reuses a row through the ViewHolder kept in the view's tag, then fills every field from
         * the bean at this position.
         */
        override fun getView(position: Int, convertViewr: View?, parent: ViewGroup): View {
            var convertView = convertViewr
            var holder: ViewHolder

            // A fresh row is inflated only when there is no recycled view, and its holder is
            // cached in the tag for later reuse.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.context).inflate(R.layout.new_item_invatation_list, null)
                holder = ViewHolder(convertView)
                convertView.tag = holder
            } else {
                holder = convertView.tag as ViewHolder

            }

            val bean = data?.get(position)
            // Glide shows default_avatar when the head image URL fails to load.
            Glide.with(parent.context)?.load(bean?.beInviteHeadImg)?.error(R.mipmap.default_avatar)?.into(holder.mTvNameimg)

            holder?.mTvName?.text = bean?.beInviteNick
            holder?.tv_time?.text = bean?.let { TimeUtils.getY_M_D(it.registerTime) }

//            status  0待生效，1已生效，2不生效
            holder?.tv_status?.visibility = View.GONE
            // Status 0: the badge background comes from a theme attribute, with new_shape_black_3
            // as fallback when the theme doesn't set it; reward symbol and amount are left empty.
            if (bean != null && 0 == bean.status) {
                holder.tv_status?.visibility = View.VISIBLE


                // The TypedArray from obtainStyledAttributes must be recycled after reading, which
                // happens two lines below.
                val effectiveAttrs = theme.obtainStyledAttributes(intArrayOf(R.attr.new_invatation_item_effective_color))
                ViewUtil.backDraw(holder.tv_status, effectiveAttrs.getResourceId(0, R.drawable.new_shape_black_3))
                effectiveAttrs.recycle()
                holder.getText?.text = mContext.getString(R.string.text_can_get)

                holder?.tv_status?.text = mContext.getString(R.string.text_waite_effective)
                holder?.tv_status?.setTextColor(Color.parseColor("#ffffff"))
                holder.symble?.text = ""
                holder.up_num?.text = ""
            }
            // Status 1 is the only case that fills in the currency symbol and the formatted
            // amount.
            if (bean != null && 1 == bean.status) {
                holder.tv_status?.visibility = View.VISIBLE


                ViewUtil.backDraw(holder.tv_status, R.drawable.new_shape_blue_3)
                holder.getText?.text = mContext.getString(R.string.text_get)
                holder?.tv_status?.text = mContext.getString(R.string.text_effective)
                holder?.tv_status?.setTextColor(Color.parseColor("#ffffff"))
                holder.symble?.text = bean?.currency
                holder.up_num?.text = ViewUtil.getFormat(1)?.format(BigDecimal(bean?.amount))
            }
            // Status 2 works like status 0, but uses its own theme attribute with
            // new_shape_grays_3 as fallback and shows "--" as the reward text; for any other
            // status the badge stays hidden.
            if (bean != null && 2 == bean.status) {
                holder.tv_status?.visibility = View.VISIBLE

                val effectiveNoAttrs = theme.obtainStyledAttributes(intArrayOf(R.attr.new_invatation_item_effective_no_color))
                ViewUtil.backDraw(holder.tv_status, effectiveNoAttrs.getResourceId(0, R.drawable.new_shape_grays_3))
                effectiveNoAttrs.recycle()
                holder.getText?.text = "--"
                holder?.tv_status?.text = mContext.getString(R.string.text_effective_no)
                holder?.tv_status?.setTextColor(Color.parseColor("#B7B7B7"))
                holder?.symble?.text = ""
                holder.up_num?.text = ""
            }

            when {
                // The frame is always shown; only its drawable changes. Example: rank 31 gets
                // icon_me_touxiangkuang, rank 30 gets touxiangk1.
                bean?.beInviteUserRank!! > 30 -> {
                    holder?.out_bor?.visibility = View.VISIBLE
                    holder?.out_bor?.background = resources.getDrawable(R.mipmap.icon_me_touxiangkuang)
                }

                else -> {
                    holder?.out_bor?.visibility = View.VISIBLE
                    holder?.out_bor?.background = resources.getDrawable(R.mipmap.touxiangk1)
                }

            }


            return convertView!!
        }

        /**
         * Keeps the given list itself, with no copy, so later addData calls append to that same
         * list.
         */
        fun setData(data: MutableList<NewInvaListBean.RowsBean>?) {
            this.data = data
            notifyDataSetChanged()
        }

        /**
         * A null argument adds nothing but still notifies, so the spinner and the empty-state
         * check stay in step after a failed page.
         */
        fun addData(list: List<NewInvaListBean.RowsBean>?) {
            if (this.data == null) {
                this.data = LinkedList()
            }
            if (list != null) {
                data!!.addAll(list)
            }
            notifyDataSetChanged()
        }

        /**
         * Finds each child view once per inflated row, so getView doesn't call findViewById again
         * on reused rows.
         */
        inner class ViewHolder(view: View) {
            internal val mTvNameimg: CircleImageView = view.findViewById(R.id.civ_friend_icon)
            internal val tv_time: TextView = view.findViewById(R.id.tv_time)
            internal val mTvName: TextView = view.findViewById(R.id.tv_name)
            internal val up_num: TextView = view.findViewById(R.id.tv_num)
            internal val tv_status: TextView = view.findViewById(R.id.tv_status)
            internal val symble: TextView = view.findViewById(R.id.symble)
            internal val getText: TextView = view.findViewById(R.id.tv_get)
            internal val out_bor: ImageView = view.findViewById(R.id.out_bor)


        }
    }


}
