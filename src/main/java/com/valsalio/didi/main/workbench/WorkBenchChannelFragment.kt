/*
 * Builds a channel dashboard screen whose figures, notices and app shortcuts are fetched again
 * from the server each time it resumes. onActivityCreated wires the click handlers, the period
 * dialog, the grid adapter and the pie chart styling once. Each time the screen resumes, three
 * Retrofit calls run on the io scheduler and deliver on the main thread. statistics() stores its
 * ChannelInfoBean in datas, fills the amount views and trend arrows, and draws the month pie. The
 * period dialog later redraws the pie from that same datas. getNoticeList() fills mNoticeList,
 * whose order the scrolling notice view relies on for clicks.
 */
package com.valsalio.didi.main.workbench

import android.icu.math.BigDecimal
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.valsalio.didi.R
import com.valsalio.didi.api.UserApiService
import com.valsalio.didi.base.BaseFragment
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.jpush.Logger
import com.valsalio.didi.main.workbench.notice.NoticeDeatilActivity
import com.valsalio.didi.main.workbench.notice.NoticeListActivity
import com.valsalio.didi.main.workbench.notice.model.NoticeListInfo
import com.valsalio.didi.main.workbench.notice.model.NoticeTypeUtil
import com.valsalio.didi.model.ChannelInfoBean
import com.valsalio.didi.model.ProductNumber
import com.valsalio.didi.model.work.WorkItemInfo
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.utils.StringUtil
import com.valsalio.didi.view.MyListDialog
import com.valsalio.didi.view.VerticalTextView
import com.valsalio.didi.view.work.WorkChannelItemAdapter
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.ValueFormatter
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.gyf.immersionbar.ImmersionBar

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.text.DecimalFormat

/**
 * 工作台->看板
 */
class WorkBenchChannelFragment : BaseFragment() {

    /**
     * Holds the app entries from the last channelApps response. It is replaced wholesale on each
     * success and passed to the adapter only when non-empty.
     */
    private var mList = ArrayList<WorkItemInfo>()
    /**
     * Holds the last statistics response, or null until the first one arrives. The period dialog
     * reads its month, quarter and fiscal-year product lists to redraw the pie.
     */
    var datas: ChannelInfoBean? = null
    /**
     * Created in onActivityCreated, so it stays null until then. The tv_change click only opens
     * it.
     */
    private var dialogHeadPhoto: MyListDialog? = null
    private var mAdapter: WorkChannelItemAdapter? = null
    /**
     * Dialog positions 0, 1 and 2 map to these labels in order, and index 0 is the label restored
     * on every resume.
     */
    private val items =
        arrayOf(
            "本月",
            "本季度",
            "本财年"
        )
    /**
     * Binds the immersion bar to the status bar placeholder view with dark status-bar text and a
     * white navigation bar.
     */
    override fun initView(rootView: View, savedInstanceState: Bundle?) {
        val statusBarView = rootView?.findViewById<View>(com.vonechain.zhiyun.R.id.status_bar_view)
        ImmersionBar.with(this)
            .statusBarView(statusBarView)
            .statusBarDarkFont(true)
            .navigationBarColor(R.color.white)
            .init()
    }

    /**
     * Holds the notices in the same order as the strings handed to the vertical scroller, so the
     * scroller's index can pick the clicked notice.
     */
    private val mNoticeList = ArrayList<NoticeListInfo>()
    override fun initData() {

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        //读取userbean
        val userBean = SpUtil.readUserBean()
        if(userBean != null){
            requireView().findViewById<TextView>(R.id.tv_company_name).text = userBean.companyName
        }
        // The lambda reads dialogHeadPhoto only when tapped, by which time the assignment below
        // has run.
        requireView().findViewById<TextView>(R.id.tv_change).setOnClickListener {
            dialogHeadPhoto?.show()
        }
        // Positions 0, 1 and 2 follow the order of items, and each picks the month, quarter or
        // fiscal year product list. The click needs datas, which only statistics() fills; while
        // datas or the chosen list is null, the chart is left as it is.
        dialogHeadPhoto = MyListDialog(mContext, items) {
            when (it) {
                0 -> {
                    requireView().findViewById<TextView>(R.id.tv_change).text = items[0]
                    datas?.thisMonthProductNumber?.let { list -> initPieChart(list, 1) }
                }
                1 -> {
                    requireView().findViewById<TextView>(R.id.tv_change).text = items[1]
                    datas?.thisSeasonProductNumber?.let { list -> initPieChart(list, 2) }
                }
                2 -> {
                    requireView().findViewById<TextView>(R.id.tv_change).text = items[2]
                    datas?.thisYearProductNumber?.let { list -> initPieChart(list, 3) }
                }
            }
        }

        // A tap opens the notice currently shown by the scroller. Nothing happens until at least
        // one notice has been loaded.
        requireView().findViewById<VerticalTextView>(R.id.verticalTv)?.apply {
            setOnClickListener {
                if (mNoticeList.size == 0) {
                    return@setOnClickListener
                }
                // The index is expected to stay within mNoticeList, because the scroller was
                // started with exactly one string per notice.
                val noticeListInfo = mNoticeList[requireView().findViewById<VerticalTextView>(R.id.verticalTv).index]
                NoticeDeatilActivity.start(this@WorkBenchChannelFragment.context, noticeListInfo)
            }
        }
        requireView().findViewById<LinearLayout>(R.id.notice_more).setOnClickListener {
            startActivity(NoticeListActivity::class.java)
        }
        // Both steps run before onResume starts any request, so the adapter exists and the chart
        // is styled before any response can arrive.
        setAdapter()
        initPie()

    }

    /**
     * Refreshes the statistics, notices and app entries on every resume. The label is reset to the
     * month at once because statistics() always draws the month pie, even if the user had chosen
     * another period.
     */
    override fun onResume() {
        super.onResume()
        statistics()
        requireView().findViewById<TextView>(R.id.tv_change).text = items[0]
        getNoticeList()
        getData()
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_work_bench_channel_layout
    }

    /**
     * Lays the app entries out in a grid of four columns. Later updates go through
     * mAdapter.resetItems.
     */
    private fun setAdapter() {
        mAdapter = WorkChannelItemAdapter()
        requireView().findViewById<RecyclerView>(R.id.recyclerView)
            .layoutManager = GridLayoutManager(context, 4)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
    }

    /**
     * Fetches the channel app list. An empty list hides both the rl_jb header and the grid; a
     * non-empty list shows them and resets the adapter items.
     */
    fun getData() {
        val server = RetrofitClient.get().retrofit.create(UserApiService::class.java)
        server.channelApps()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<ArrayList<WorkItemInfo>>() {

                override fun onSuccess(data: ArrayList<WorkItemInfo>?) {
                    mList = data!!
                    if(data.size == 0){
                        requireView().findViewById<RelativeLayout>(R.id.rl_jb).visibility = View.GONE
                        requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                    }else{
                        requireView().findViewById<RelativeLayout>(R.id.rl_jb).visibility = View.VISIBLE
                        requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                        mAdapter?.resetItems(mList)
                    }
                }

            })
    }

    /**
     * Styles the pie once; initPieChart only swaps its data. A hole radius of 0 gives a solid pie
     * rather than a ring.
     */
    fun initPie() {
        requireView().findViewById<PieChart>(R.id.ma_pieChart).visibility = View.VISIBLE
//图表描述
        requireView().findViewById<PieChart>(R.id.ma_pieChart).description = null
//中间圆
        requireView().findViewById<PieChart>(R.id.ma_pieChart).holeRadius = 0f
//中间透明（灰色透明）
        requireView().findViewById<PieChart>(R.id.ma_pieChart).setTransparentCircleRadius(0f)
//摩擦系数--实现快速滑动
        requireView().findViewById<PieChart>(R.id.ma_pieChart).dragDecelerationFrictionCoef = 0.95f
//第一个扇区开始位置
        requireView().findViewById<PieChart>(R.id.ma_pieChart).rotationAngle = 0f
//不允许点击选中
        requireView().findViewById<PieChart>(R.id.ma_pieChart).isHighlightPerTapEnabled = false
//文字颜色
        requireView().findViewById<PieChart>(R.id.ma_pieChart).setEntryLabelColor(resources.getColor(R.color.color_333333))
//文字大小
        requireView().findViewById<PieChart>(R.id.ma_pieChart).setEntryLabelTextSize(10f)
        // Rotation is disabled, so the slices stay fixed at the start angle set above.
        requireView().findViewById<PieChart>(R.id.ma_pieChart).isRotationEnabled = false
        requireView().findViewById<PieChart>(R.id.ma_pieChart).setLogEnabled(true)

//设置初始显示的边框范围（扇区往外扩大）
        requireView().findViewById<PieChart>(R.id.ma_pieChart).setExtraOffsets(48f, 20f, 48f, 20f)



        val l = requireView().findViewById<PieChart>(R.id.ma_pieChart).legend// 设置比例图
        l.verticalAlignment = Legend.LegendVerticalAlignment.BOTTOM
        l.orientation = Legend.LegendOrientation.HORIZONTAL
        l.isWordWrapEnabled = true // 防止标签太多放不下
        l.xEntrySpace = 17f// 间距
        l.yEntrySpace = 10f // 间距
        // The legend is turned off, so the alignment, spacing and offsets set here only show if it
        // is enabled again.
        l.isEnabled = false
        l.yOffset = 5f
        l.xOffset = -55f


    }

    /**
     * Redraws the pie from one period's product counts. An empty list shows the ll_qs placeholder
     * and hides the chart. Otherwise the chart is shown again with one slice per product, labelled
     * with the product name.
     */
    fun initPieChart(data: List<ProductNumber>, type: Int) {
        if (data.isEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.ll_qs).visibility = View.VISIBLE
            requireView().findViewById<PieChart>(R.id.ma_pieChart).visibility = View.GONE
            return
        }
        requireView().findViewById<LinearLayout>(R.id.ll_qs).visibility = View.GONE
        requireView().findViewById<PieChart>(R.id.ma_pieChart).visibility = View.VISIBLE
        val pieEntries = ArrayList<PieEntry>()
        // Each entry's slice size is its count as a float. For counts 3 and 1, the slices take 75%
        // and 25% of the circle.
        for (date in data) {
            pieEntries.add(PieEntry(date.number.toFloat(), date.product))
        }

        //添加数据
        val pieDataSet = PieDataSet(pieEntries, "")
        //每个饼块的颜色
        val array = ArrayList<Int>()
        array.add(resources.getColor(R.color.color_channel1))
        array.add(resources.getColor(R.color.color_channel2))
        array.add(resources.getColor(R.color.color_channel3))
        array.add(resources.getColor(R.color.color_channel4))
        array.add(resources.getColor(R.color.color_channel5))
        array.add(resources.getColor(R.color.color_channel6))
        array.add(resources.getColor(R.color.color_channel7))
        array.add(resources.getColor(R.color.color_channel8))
        array.add(resources.getColor(R.color.color_channel9))
        array.add(resources.getColor(R.color.color_channel10))
        array.add(resources.getColor(R.color.color_channel11))
        array.add(resources.getColor(R.color.color_channel12))
        array.add(resources.getColor(R.color.color_channel13))
        array.add(resources.getColor(R.color.color_channel14))
        array.add(resources.getColor(R.color.color_channel15))
        array.add(resources.getColor(R.color.color_channel16))
        array.add(resources.getColor(R.color.color_channel17))
        array.add(resources.getColor(R.color.color_channel18))
        array.add(resources.getColor(R.color.color_channel19))
         // The library takes the colours in slice order and starts over once the list runs out.
         // With these 19 colours, a 20th slice reuses the first one.
         pieDataSet.setColors(array)
        // Draws the connector lines from the slice edge out to the labels. The wide horizontal
        // extra offsets set in initPie leave room for them.
        pieDataSet.valueLinePart1OffsetPercentage = 100f
        pieDataSet.valueLinePart1Length = 1.3f
        pieDataSet.valueLinePart2Length = 1.0f
        pieDataSet.valueLineColor = resources.getColor(R.color.color_b3b3b3)

        //连接线在饼状图外面
        pieDataSet.xValuePosition = PieDataSet.ValuePosition.OUTSIDE_SLICE
        pieDataSet.yValuePosition = PieDataSet.ValuePosition.OUTSIDE_SLICE

        //将数据插入
        val pieData = PieData(pieDataSet)
//显示文本
        pieData.setDrawValues(true)
        // Cuts the fraction off instead of rounding, so 12.9 is shown as "12".
        pieData.setValueFormatter(object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                return (value.toInt()).toString() + ""
            }
        }) // 格式化显示
//值的大小
        pieData.setValueTextSize(10f)
        //设置数据
        requireView().findViewById<PieChart>(R.id.ma_pieChart).data = pieData

        //刷新
        requireView().findViewById<PieChart>(R.id.ma_pieChart).invalidate()
    }
    /**
     * Loads the notices into the vertical scroller. If the response has no rows array, nothing
     * changes. If rows is empty, the placeholder text is shown.
     */
    private fun getNoticeList() {
        val server = RetrofitClient.get().retrofit.create(UserApiService::class.java)
        server.getNoticeList(3, 1, 0, 1)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<JsonObject>() {
                override fun onSuccess(data: JsonObject?) {
                    // The rows array is parsed into NoticeListInfo objects through Gson and a
                    // TypeToken for the list type.
                    if (data?.get("rows")?.isJsonArray == true) {
                        val jsonArray = data?.getAsJsonArray("rows")?.asJsonArray
                        val rows: java.util.ArrayList<NoticeListInfo> = Gson().fromJson(
                            jsonArray,
                            object : TypeToken<List<NoticeListInfo>>() {}.type
                        )
                        // The old list is cleared only when new rows exist, so the click handler
                        // never indexes an empty list while strings are still scrolling.
                        if (rows.size > 0) {
                            mNoticeList.clear()
                            mNoticeList.addAll(rows)
                            Logger.d("getNoticeList", "list->" + rows.size)
                            val datas = ArrayList<String>()
                            for (infoBean in mNoticeList) {
                                // Each scroller line is the notice type text inside 【】 followed by
                                // the title, built in the same order as mNoticeList.
                                datas.add("【" + NoticeTypeUtil.getTypeText(infoBean.type2) + "】" + infoBean.title)
                            }
                            requireView().findViewById<VerticalTextView>(R.id.verticalTv)?.apply {
                                start(datas)
                            }

                        } else {
                            // The click handler stays inert only while no notice has ever been
                            // loaded. Older loaded notices are kept in mNoticeList.
                            requireView().findViewById<VerticalTextView>(R.id.verticalTv).setText(
                                "暂无公告")
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                }
            })
    }
/**
 * Fetches the channel statistics. The response must include verify and every amount and period
 * field used below, because each is read with !!.
 */
private fun statistics() {
    val server = RetrofitClient.get().retrofit.create(UserApiService::class.java)
    server.statistics()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(object : BaseObserver<ChannelInfoBean>() {
            override fun onSuccess(data: ChannelInfoBean?) {
                Logger.d("getEmailUnReadCount", data.toString())
               datas = data
                // verify picks both the badge background and its text: true gives the certified
                // style, false the uncertified one.
                if (data?.verify!!){
                    requireView().findViewById<TextView>(R.id.tv_rz).setBackgroundResource(R.drawable.bg_channel_rz)
                    requireView().findViewById<TextView>(R.id.tv_rz).text = "已认证"
                }else{
                    requireView().findViewById<TextView>(R.id.tv_rz).setBackgroundResource(R.drawable.bg_channel_wrz)
                    requireView().findViewById<TextView>(R.id.tv_rz).text = "未认证"
                }

                requireView().findViewById<TextView>(R.id.tv_chanel_m).text = "渠道码:" + data?.code
                requireView().findViewById<TextView>(R.id.tv_receivable_amount).text = "" + saveTwo(data?.receivableAmount!!)
                requireView().findViewById<TextView>(R.id.tv_received_amount).text = "" + saveTwo(data.receivedAmount!!)
                requireView().findViewById<TextView>(R.id.tv_unreceived_amount).text = "" + saveTwo(data.unReceivedAmount!!)
            requireView().findViewById<TextView>(R.id.tv_thisMonthPerformance).text = "" + saveTwo(data.thisMonthPerformance!!)
                requireView().findViewById<TextView>(R.id.tv_lastMonthPerformance).text = "上月："+saveTwo(data.lastMonthPerformance!!)
                requireView().findViewById<TextView>(R.id.tv_thisSeasonPerformance).text = "" + saveTwo(data.thisSeasonPerformance!!)
                requireView().findViewById<TextView>(R.id.tv_lastSeasonPerformance).text = "上季度："+saveTwo(data.lastSeasonPerformance!!)
                requireView().findViewById<TextView>(R.id.tv_thisYearPerformance).text = "" + saveTwo(data.thisYearPerformance!!)
                requireView().findViewById<TextView>(R.id.tv_lastYearPerformance).text = "上财年："+saveTwo(data.lastYearPerformance!!)
                requireView().findViewById<TextView>(R.id.tv_thisMonthBrokerage).text = "" + saveTwo(data.thisMonthBrokerage!!)
                requireView().findViewById<TextView>(R.id.tv_thisSeasonBrokerage).text = "" + saveTwo(data.thisSeasonBrokerage!!)
                requireView().findViewById<TextView>(R.id.tv_thisYearBrokerage).text = "" + saveTwo(data.thisYearBrokerage!!)
                // The arrow compares each current period with the previous one, and the label text
                // is the formatted current value.
                drawView(requireView().findViewById<TextView>(R.id.tv_thisMonthPerformance),data.thisMonthPerformance!!,data.lastMonthPerformance!!)
                drawView(requireView().findViewById<TextView>(R.id.tv_thisSeasonPerformance),data.thisSeasonPerformance!!,data.lastSeasonPerformance!!)
                drawView(requireView().findViewById<TextView>(R.id.tv_thisYearPerformance),data.thisYearPerformance!!,data.lastYearPerformance!!)
// Always draws the month list, which matches the label onResume set.
initPieChart(data.thisMonthProductNumber!!,1)
            }
        })
    }

    /**
     * Formats an amount string to two decimals with thousands separators. An empty or null string
     * is returned unchanged, and a non-numeric string makes the BigDecimal constructor throw.
     */
    private fun saveTwo(str:String): String {
        if (StringUtil.isEmptyOrNull(str)) {
            return str
        }
        val bg = BigDecimal(str)
        // Rounding mode 4 is ROUND_HALF_UP, so "1234.565" becomes "1234.57". A value such as "5"
        // becomes "5.00".
        val decimal = bg.setScale(2, 4)
        val result = decimal.toString()
        // The pattern groups by thousands and keeps at least one integer digit and exactly two
        // decimals. For example, "1234.57" becomes "1,234.57" and "0.5" becomes "0.50".
        val df = DecimalFormat(",###,##0.00")
        return df.format(BigDecimal(result))
    }
    /**
     * Puts a trend arrow at the right end of tx by comparing d with d1 as doubles. Both strings
     * must parse as numbers.
     */
    fun drawView(tx:TextView,d:String,d1:String){
        val drawableUp1 = resources.getDrawable(R.mipmap.xxhdpi_down)
        // For example, 120 against 100 shows the up arrow, 80 against 100 the down arrow, and
        // equal values clear the drawable. setCompoundDrawables draws with the bounds given, so
        // each arrow gets its own bounds first.
        if (d.toDouble() > d1.toDouble()){
            val drawableDown = resources.getDrawable(R.mipmap.xxhdpi_up)
            drawableDown.setBounds(0,0,drawableDown.minimumWidth,drawableDown.minimumHeight)
            tx.setCompoundDrawables(null,null,drawableDown,null)
        }else if (d.toDouble() < d1.toDouble()){
            val drawableDown = resources.getDrawable(R.mipmap.xxhdpi_down)
            drawableDown.setBounds(0,0,drawableDown.minimumWidth,drawableDown.minimumHeight) //必须设置图片大小，否则不显示
            tx.setCompoundDrawables(null,null,drawableDown,null)
        }else{
            tx.setCompoundDrawables(null,null,null,null)
        }
    }
}
