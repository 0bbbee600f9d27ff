/*
 * Shows a searchable list of countries with their area codes and hands the row the user taps back
 * to the calling screen as an activity result. A boolean extra picks the mode: area-code mode or
 * country-name mode. The mode sets the title, whether the code column is filled, and which extras
 * and result code are returned. initData reads the caller's current selection and asks the
 * presenter for the full list, which comes back through notifyAdapterDataChang into the adapter.
 * The search field then filters the list the adapter last received, so the adapter created in
 * initView must exist before either of these runs.
 */
package com.valsalio.didi.main.forgetPwd.phoneNumArea

import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.valsalio.didi.R
import com.valsalio.didi.base.mvp.BaseMVPActivity
import com.valsalio.didi.main.forgetPwd.ForgetPwdActivity
import com.valsalio.didi.view.RecycleViewDivider

import java.util.ArrayList
import java.util.Locale

class PhoneNumAreaActivity :
    BaseMVPActivity<PhoneNumAreaContract.View, PhoneNumAreaPresenter>(),
    PhoneNumAreaContract.View {
    /**
     * True selects area-code mode and false selects country-name mode; it stays true when the
     * caller sends no extra.
     */
    private var isGetNumArea = true
    /**
     * Holds the caller's current selection, along with areaCode below, so onBindViewHolder can
     * mark the matching row.
     */
    private var countryName: String? = ""
    private var areaCode: String? = ""

    override fun createPresenter() = PhoneNumAreaPresenter()

    override fun getLayoutResId() = R.layout.activity_phone_area

    override fun showLoading() {
    }

    override fun dismissLoading() {
    }

    override fun initView() {
        isGetNumArea = intent.getBooleanExtra(IS_GET_NUM_AREA_NAME, isGetNumArea)
        supportActionBar?.apply {
            setDisplayShowTitleEnabled(false)
        }
        findViewById<TextView>(R.id.tv_title)?.apply {
            text =
                if (isGetNumArea) getString(R.string.country_area_code_select) else getString(R.string.country_choose)
        }
        findViewById<TextView>(R.id.tv_title)?.apply {
            visibility = View.VISIBLE
        }
        toolbar?.apply {
            setNavigationIcon(
                backIconRes()
            )
        }

        recyViewAreaCode = findViewById(R.id.recy_view_area_code)
        adapter = PhoneNumAreaAdapter()
        recyViewAreaCode.adapter = adapter

        // The divider colour comes from the theme attribute, and R.color.login_divider_line is
        // used when the theme does not define it.
        recyViewAreaCode.addItemDecoration(
            RecycleViewDivider(
                mContext,
                LinearLayoutManager.HORIZONTAL, theme.obtainStyledAttributes(
                    arrayOf(R.attr.custom_4E4A4C_E5E5E5).toIntArray()
                ).getResourceId(
                    0,
                    R.color.login_divider_line
                )
            )
        )
        findViewById<EditText>(R.id.tv_search_currency)?.apply {
            addTextChangedListener(object : TextWatcher {
                // Every edit filters again from the full list, so deleting characters widens the
                // results again.
                override fun afterTextChanged(s: Editable?) {
                    adapter.searchData(s.toString())
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

            })
        }
    }

    override fun initData() {
        super.initData()
        countryName = intent.getStringExtra(COUNTRY_NAME)
        areaCode = intent.getStringExtra(AREA_CODE_NAME)
        // An empty query asks for every entry, and the result arrives through
        // notifyAdapterDataChang.
        presenter.searchCode("")
    }

    override fun notifyAdapterDataChang(data: ArrayList<PhoneNumAreaBean>) {
        adapter.setData(data)
    }


    private lateinit var recyViewAreaCode: RecyclerView
    private lateinit var adapter: PhoneNumAreaAdapter

    inner class PhoneNumAreaAdapter : RecyclerView.Adapter<PhoneNumAreaAdapter.ViewHolder>() {

        /**
         * dataList is what the rows display, while tempDataList keeps the full list from the last
         * setData for filtering.
         */
        private var dataList: ArrayList<PhoneNumAreaBean>? = null
        private var tempDataList: ArrayList<PhoneNumAreaBean>? = null
        fun setData(arrayList: ArrayList<PhoneNumAreaBean>) {
            dataList?.clear()
            tempDataList = arrayList
            // Both fields refer to the same list instance until a search assigns dataList a new
            // one.
            dataList = arrayList
            notifyDataSetChanged()
        }

        fun searchData(searchContent: String) {
            dataList = getSearchInfoItems(searchContent) as ArrayList<PhoneNumAreaBean>
            notifyDataSetChanged()
        }

        // Matches by country name (case-insensitive) or by area code
        private fun getSearchInfoItems(constraint: CharSequence): ArrayList<PhoneNumAreaBean>? {
            // Names are lowercased with Locale.ROOT, so matching does not depend on the device
            // language. Area codes are compared as plain substrings, so a query of "86" matches
            // any code containing "86".
            val list = ArrayList<PhoneNumAreaBean>()
            // An empty query returns the stored full list itself rather than a filtered copy.
            if (TextUtils.isEmpty(constraint)) {
                return tempDataList
            }
            tempDataList!!.forEach {
                if (it.name.lowercase(Locale.ROOT)
                        .contains(constraint.toString().lowercase(Locale.ROOT)) ||
                    it.areaCode.contains(constraint.toString())
                )
                    list.add(it)
            }
            return list
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_phone_area_code, parent, false)
            )
        }

        override fun getItemCount(): Int {
            // Before the first setData, dataList is null and the list shows no rows.
            return dataList?.size ?: 0
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val bean = dataList!![position]
            holder.tvCountry.text = bean.name

            // Only area-code mode writes the code into the row.
            if (isGetNumArea) {
                holder.tv_countryCode.text =
                    "${if (!bean.areaCode.isNullOrEmpty()) "" else ""}${bean.areaCode}"
            }

            // A row is checked when its code text equals the preselected areaCode or its name
            // equals countryName. Either match is enough, and TextUtils.equals treats two nulls as
            // equal.
            if (TextUtils.equals(
                    areaCode,
                    holder.tv_countryCode.text.toString()
                ) || TextUtils.equals(countryName, holder.tvCountry.text.toString())
            ) {
                holder!!.ivSelCountry.visibility = View.VISIBLE
            } else {
                holder!!.ivSelCountry.visibility = View.INVISIBLE
            }

            // A tap always returns bean.code under "countryCode" and then closes the screen.
            // Area-code mode also adds the shown code with ForgetPwdActivity's result code, and
            // country-name mode adds the name with 600.
            holder.itemView.setOnClickListener { view ->
                val intent = Intent(this@PhoneNumAreaActivity, ForgetPwdActivity::class.java)
                intent.putExtra("countryCode", bean.code)
                if (isGetNumArea) {
                    intent.putExtra(AREA_CODE_NAME, holder.tv_countryCode.text.toString())
                    setResult(ForgetPwdActivity.RESULT_CODE_COME_FORM_PHONE_NUM_AREA, intent)
                } else {
                    intent.putExtra(COUNTRY_NAME, bean.name)
                    setResult(NUM_AREA_NAME_RESULT_CODE, intent)
                }
                finish()
            }
        }

        /**
         * Each view is looked up once, when the row layout is inflated, and is reused when the
         * holder is rebound.
         */
        inner class ViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
            var ivCountryCode: ImageView = rootView.findViewById(R.id.iv_country_code)
            var tvCountry: TextView = rootView.findViewById(com.vonechain.zhiyun.R.id.tv_country)
            var ivSelCountry: ImageView = rootView.findViewById(R.id.iv_sel_country)
            var tv_countryCode: TextView = rootView.findViewById(R.id.tv_country_code)
        }
    }

    /**
     * These are the intent extra keys and the result code that callers of this screen use.
     */
    companion object {
        const val COUNTRY_NAME = "country"
        const val AREA_CODE_NAME = "areaCode"
        const val COUNTRY_CODE_NAME = "countryCode"
        const val IS_GET_NUM_AREA_NAME = "isGetNumArea"
        const val NUM_AREA_NAME_RESULT_CODE = 600
    }

}
