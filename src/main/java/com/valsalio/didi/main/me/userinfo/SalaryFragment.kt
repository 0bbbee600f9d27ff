/*
 * Shows a salary summary and a per-year list of wage records, and opens a detail screen when a
 * record is tapped. Once the view exists, onActivityCreated loads the summary into four text
 * views, and inv connects a five-year picker dialog to the salaryDetails request. syeas holds the
 * year last requested and is shared by the picker, the year label and the request callback, which
 * drops any response for a year other than syeas. Tapping a record copies its fields into an
 * Intent and starts SalaryDetActivity for a result.
 */
package com.valsalio.didi.main.me.userinfo

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.base.BaseFragment
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.main.workbench.salary.SalaryDetActivity
import com.valsalio.didi.utils.TimeUtils
import com.valsalio.didi.view.MyList1Dialog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

/**
 * Use the [SalaryFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class SalaryFragment : BaseFragment() {
    /**
     * Created in inv and given each accepted salaryDetails response through setNewData; it stays
     * null until inv runs.
     */
    var organAdapter: WageAdapter? = null
    /**
     * Year picker built at the end of inv. The year label's click listener reads this field only
     * when tapped, so the field can be assigned after that listener is set.
     */
    private var dialogHeadPhoto: MyList1Dialog? = null
    private var param1: String? = null
    private var param2: String? = null
    /**
     * Year strings offered by the picker, newest first; the picker's which index maps directly to
     * a position in this list.
     */
    private var items: ArrayList<String> = ArrayList()
    var organs = ArrayList<WageBean>()
    /**
     * Year most recently requested or chosen, kept as a string. salaryDetails compares every
     * response's year against it.
     */
    var syeas = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads back the two values newInstance stores under the same keys; without arguments both
        // stay null.
        arguments?.let {
            param1 = it.getString("param1")
            param2 = it.getString("param2")
        }
    }

    override fun initView(rootView: View, savedInstanceState: Bundle?) {

    }

    /**
     * Runs after the view has been created, so requireView in inv and in the summary callback
     * finds the layout. The summary request and the year list start independently and may finish
     * in either order.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        getUserInfo()
        inv()

    }

    /**
     * The view ids do not follow the data fields: laborRelationText goes to user_name, salaryBank
     * to user_sex, bankNumber to user_dw and accumulationFund to user_bm. requireView throws if
     * the view is gone, so callers check for it first.
     */
    fun initUserTextView(data: SalaryBean) {
        requireView().findViewById<TextView>(R.id.user_name).text = data.laborRelationText
        requireView().findViewById<TextView>(R.id.user_sex).text = data.salaryBank
        requireView().findViewById<TextView>(R.id.user_dw).text = data.bankNumber
        requireView().findViewById<TextView>(R.id.user_bm).text = data.accumulationFund
    }

    fun inv() {

        // The adapter is created before the first request, so any response finds organAdapter
        // already set.
        organAdapter = WageAdapter(organs)
        organAdapter!!.bindToRecyclerView(requireView().findViewById(R.id.organ_list))


        // Cleared so that a second call to inv does not append five more years.
        items.clear()
        val msgFormatTime5 = TimeUtils.getMsgFormatTime5(System.currentTimeMillis())
        // syeas is assigned before salaryDetails is called because the callback discards any
        // response whose year differs from syeas.
        syeas = "" + msgFormatTime5.toInt()
        salaryDetails("" + msgFormatTime5.toInt())
        requireView().findViewById<TextView>(R.id.tv_change).text = syeas + "年"

        // Five entries that count down from the current value; for 10 the list would be 10, 9, 8,
        // 7, 6.
        items.add("" + msgFormatTime5.toInt())
        items.add("" + (msgFormatTime5.toInt() - 1))
        items.add("" + (msgFormatTime5.toInt() - 2))
        items.add("" + (msgFormatTime5.toInt() - 3))
        items.add("" + (msgFormatTime5.toInt() - 4))
        requireView().findViewById<TextView>(R.id.tv_change).setOnClickListener {
            dialogHeadPhoto?.show()

        }
        // Gets the years as an array and the current syeas as its preset text. Choosing an entry
        // reloads the list for that year and relabels tv_change.
        dialogHeadPhoto = MyList1Dialog(
            mContext,
            items.toArray(),
            "" + syeas,
            object : MyList1Dialog.OnItemClick {
                override fun setOnItemClick(which: Int) {
                    // Each branch handles one of the five indices of items, and any other index
                    // changes nothing. syeas is set after the request starts but before its
                    // callback runs, because the callback is posted later to the main thread.
                    when (which) {
                        0 -> {
                            salaryDetails("" + items[0])
                            syeas = items[0]
                            requireView().findViewById<TextView>(R.id.tv_change).text = syeas + "年"

                        }
                        1 -> {
                            salaryDetails("" + items[1])
                            syeas = items[1]
                            requireView().findViewById<TextView>(R.id.tv_change).text = syeas + "年"

                        }
                        2 -> {
                            salaryDetails("" + items[2])
                            syeas = items[2]
                            requireView().findViewById<TextView>(R.id.tv_change).text = syeas + "年"

                        }
                        3 -> {
                            salaryDetails("" + items[3])
                            syeas = items[3]
                            requireView().findViewById<TextView>(R.id.tv_change).text = syeas + "年"

                        }
                        4 -> {
                            salaryDetails("" + items[4])
                            syeas = items[4]
                            requireView().findViewById<TextView>(R.id.tv_change).text = syeas + "年"

                        }
                    }
                }
            })
        // Copies the tapped record into extras for SalaryDetActivity. Some keys differ from the
        // field names, such as illPay for sickPay, socialCompany for socialSecurityCompanyPart and
        // accumuCompany for providentFundCompanyPart, so any reader of these extras must use the
        // keys written here.
        organAdapter!!.setItemClickListener(object : WageAdapter.ItemClickListener {
            override fun onItemClick(uiMsg: WageBean, position: Int) {
                val intent = Intent(
                            activity as Context,
                            SalaryDetActivity::class.java
                        )
                        val bundle = Bundle()
                        bundle.putString("baseSalary", uiMsg?.baseSalary)
                        bundle.putString("classifiedSalary", uiMsg?.classifiedSalary)
                        bundle.putString("postSalary", uiMsg?.postSalary)
                        bundle.putString("rankSalary", uiMsg?.rankSalary)
                        bundle.putString("subsidy", uiMsg?.subsidy)
                        bundle.putString("performanceRelatedPay", uiMsg?.performanceRelatedPay)
                        bundle.putString("personalCommission", uiMsg?.personalCommission)
                        bundle.putString("managementCommission", uiMsg?.managementCommission)
                        bundle.putString("bonus", uiMsg?.bonus)
                        bundle.putString("overTimeSalary", uiMsg?.overTimeSalary)
                        bundle.putString("businessInsuranceOne", uiMsg?.businessInsuranceOne)
                        bundle.putString("subsidies", uiMsg?.subsidies)
                        bundle.putString("elsePayable", uiMsg?.elsePayable)
                        bundle.putString("clockinginWithhold", uiMsg?.clockinginWithhold)
                        bundle.putString("elseDebt", uiMsg?.elseDebt)
                        bundle.putString("income", uiMsg?.income)
                        bundle.putString("socialPayOnBehalf", uiMsg?.socialPayOnBehalf)
                        bundle.putString(
                            "reservedFundPayOnBehalf",
                            uiMsg?.reservedFundPayOnBehalf
                        )
                        bundle.putString("personageTax", uiMsg?.personageTax)
                        bundle.putString("businessInsuranceTwo", uiMsg?.businessInsuranceTwo)
                        bundle.putString("finalSalary", uiMsg?.finalSalary)
                        bundle.putString("whetherToConfirm", uiMsg?.whetherToConfirm)
                        // id must be non-null, because the !! throws a NullPointerException for a
                        // record without one.
                        bundle.putInt("salaryId", uiMsg?.id!!)
                        bundle.putString("illPay", uiMsg?.sickPay)
                        bundle.putString("socialCompany", uiMsg?.socialSecurityCompanyPart)
                        bundle.putString("accumuCompany", uiMsg?.providentFundCompanyPart)
                        bundle.putString("salaryDate", uiMsg?.yearToMonth)

                        intent.putExtras(bundle)
                        // 4360 is the request code returned with any result for this launch.
                        startActivityForResult(
                            intent,
                            4360
                        )
            }
        })

        organAdapter!!.setOnItemClickListener { adapter, view, position ->


        }
    }


    /**
     * 获取用户信息
     */
    private fun getUserInfo() {
        showLoadingDialog()
        val map = mutableMapOf<String, String>()
        map["token"] = "dsadasdasdas"
        RetrofitClient.get().retrofit.create(ApiService::class.java)
            .salaryInfo(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<SalaryBean>() {
                // The loading dialog is dismissed on any success or on error.
                override fun onSuccess(data: SalaryBean?) {
                    dismissLoadingDialog()
                    data?.let {
                        // A null body leaves the text views unchanged. The view check keeps
                        // requireView from throwing if the fragment's view has been destroyed
                        // before the response arrives.
                        if (view != null) initUserTextView(it)
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    dismissLoadingDialog()
                }
            })
    }

    /**
     * 薪资明细
     */
    private fun salaryDetails(year: String) {
        // Requests the wage records for one year. Several calls can be in flight at once when the
        // user changes year quickly, and each callback filters itself by year.
        RetrofitClient.get().retrofit.create(ApiService::class.java)
            .salaryDetails("123", year)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<ArrayList<WageBean>>() {
                // A response whose year no longer matches syeas is dropped, so the list follows
                // the latest chosen year.
                override fun onSuccess(data: ArrayList<WageBean>?) {
                    // The view check stops requireView from throwing once the view is gone.
                    if (year != syeas || view == null) return
                    // organs is reset to an empty list and replaced by the response when one is
                    // present. A null body leaves the adapter and the empty-state view unchanged.
                    organs = ArrayList()
                    data?.let {
                        organs = data
                    }
                    data?.let {
                        // An empty list shows iv_queshen as the empty-state view, and a non-empty
                        // one hides it. Both branches pass the list to the adapter.
                        if (it.isEmpty()) {
                            requireView().findViewById<TextView>(R.id.iv_queshen).visibility = View.VISIBLE
                            organAdapter?.setNewData(it)
                        } else {
                            requireView().findViewById<TextView>(R.id.iv_queshen).visibility = View.GONE
                            organAdapter?.setNewData(it)
                        }
                    }
                }

                // A failed request leaves the previously shown records in place.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    dismissLoadingDialog()
                }
            })
    }

    override fun initData() {

    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_work_salary
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment SalaryFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            SalaryFragment().apply {
                // Stores both values under the keys onCreate reads. Fragment arguments are kept
                // when the fragment is recreated.
                arguments = Bundle().apply {
                    putString("param1", param1)
                    putString("param2", param2)
                }
            }
    }
}
