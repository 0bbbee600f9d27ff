/*
 * Lists the server's supported languages and switches the app language when one is tapped.
 * initData saves the stored language into country, prepares the tip dialog and fetches the list.
 * The adapter ticks every row whose languageCode contains that saved value. A tap calls
 * showLoadingDialog and unsubscribes the chat stream for the current header language. It then maps
 * the code to one of seven stored languages and applies it to the application context. Finally it
 * posts an EventBus event carrying CHANGE_LANGUAGE_REQUEST_CODE and closes the screen one second
 * later.
 */
package com.valsalio.didi.main.me.set

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.app.MainApp
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.main.im.message.ChatManager
import com.valsalio.didi.model.EventBusBean
import com.valsalio.didi.model.LanguageBean
import com.valsalio.didi.utils.AppLanguageUtils
import com.valsalio.didi.utils.QMUIDialogUtil
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.view.RecycleViewDivider
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_language_set.*

import org.greenrobot.eventbus.EventBus

class LanguageSetActivity : BaseActivity() {
    companion object{
        /**
         * Value carried by the EventBusBean posted after a language change.
         */
        const val CHANGE_LANGUAGE_REQUEST_CODE = 700

    }

    /**
     * Saved language code, used as a substring test against each row's languageCode.
     */
    private var country = "";

    private var dialog: QMUITipDialog? = null
    override fun initView() {
        initToolbar(false, R.string.language_settings, backIconRes())
        myAdapter = MyAdapter()
        recy_view_language.adapter = myAdapter
        // The divider color comes from a theme attribute and falls back to login_divider_line when
        // the theme does not define it.
        recy_view_language.addItemDecoration(RecycleViewDivider(mContext, LinearLayoutManager.HORIZONTAL,
                theme.obtainStyledAttributes(intArrayOf(R.attr.custom_4E4A4C_E5E5E5))
                        .getResourceId(0,R.color.login_divider_line)))
    }

    override fun initData() {
        super.initData()
        val appLanguage = SpUtil.getAppLanguage()
        country = appLanguage
        dialog = QMUIDialogUtil.getTipLoading(this, getString(R.string.logging))
        getLanguageData()
    }
    /**
     * Also hides the tip dialog built in initData whenever the base class dismisses its own.
     */
    override fun dismissLoadingDialog() {
        super.dismissLoadingDialog()
        QMUIDialogUtil.tipDialogDismiss(dialog)
    }
    private fun getLanguageData() {
        RetrofitClient.get().retrofit.create(ApiService::class.java).getLanguage()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : BaseObserver<ArrayList<LanguageBean>>(){
                    override fun onSuccess(data: ArrayList<LanguageBean>?) {
                        // A null list leaves the adapter as it was; errors are left to
                        // BaseObserver.
                        data?.let { myAdapter?.setData(it) }
                    }
                })
    }

    inner class MyAdapter : RecyclerView.Adapter<MyAdapter.ViewHolder>() {
        /**
         * Null until the first response, so getItemCount reports 0 until then.
         */
        private var dataList: ArrayList<LanguageBean>? = null

        fun setData(arrayList: ArrayList<LanguageBean>) {
            this.dataList?.clear()
            // Keeps the list object it is given, not a copy.
            this.dataList = arrayList
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_language_set, parent, false)
            return ViewHolder(view)
        }

        override fun getItemCount() = dataList?.size ?: 0

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val bean: LanguageBean? =  dataList?.get(position)
            // A null bean or code becomes the text null here; that matches none of the branches
            // below, so tapping such a row stores en.
            val s = bean?.languageCode.toString()
            holder.tvLanguage.text = bean?.languageName
            // Substring match: for example, a saved zh ticks rows coded zh-CN and zh-TW alike.
            if (s.contains(country)) {
                holder.ivSelCountry.visibility = View.VISIBLE
            } else {
                holder.ivSelCountry.visibility = View.GONE
            }
            holder.itemView.setOnClickListener {
                showLoadingDialog(false)
                // 更改语言
                val httpHeardLanguage = AppLanguageUtils.getHttpHeardLanguage()
                // The unsubscribe uses the header language read before the change, because the new
                // value is only stored below.
                ChatManager.Instance().unSubscribeDiDynamic(httpHeardLanguage)

                // Branches are tested in order as substrings. For example, ru-RU stores ru, while
                // a code such as fr falls through to en.
                when {
                    s.contains("zh") -> {
                        SpUtil.setAppLanguage("zh")
                    }
                    s.contains("ja") -> {
                        SpUtil.setAppLanguage("ja")
                    }
                    s.contains("ko") -> {
                        SpUtil.setAppLanguage("ko")
                    }
					s.contains("th") -> {
						SpUtil.setAppLanguage("th")
					}
					s.contains("vi") -> {
						SpUtil.setAppLanguage("vi")
					}
                    s.contains("ru") -> {
                        SpUtil.setAppLanguage("ru")
                    }
                    else -> {
                        SpUtil.setAppLanguage("en")
                    }
                }
                // Reads back the value just stored, so the applied locale is exactly what SpUtil
                // holds.
                AppLanguageUtils.changeAppLanguage(MainApp.context, SpUtil.getAppLanguage())
                EventBus.getDefault().post(EventBusBean(CHANGE_LANGUAGE_REQUEST_CODE))
                // finish is delayed one second on the clicked row's view; the event has already
                // been posted by then.
                it.postDelayed({
                    finish()
                }, 1000)
            }
        }

        inner class ViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
            /**
             * Both are assigned in init, so they are set before any bind.
             */
            lateinit var tvLanguage: TextView
            lateinit var ivSelCountry: ImageView
            init {
                tvLanguage = rootView.findViewById(R.id.tv_language)
                ivSelCountry = rootView.findViewById(R.id.iv_sel_country)
            }
        }

    }

    override fun getLayoutResId()= R.layout.activity_language_set

    /**
     * Set in initView and null before that; the safe call in getLanguageData allows for this.
     */
    private var myAdapter: MyAdapter? = null
}
