/*
 * Lets a user pick one of a server-supplied list of codes in a grid and enter a nickname, then
 * submits both and moves on to the next screen. initView wires the views and prefills the
 * nickname, and initData marks new users and loads the codes. Each load replaces the inner
 * adapter's list, and the adapter keeps the selected index. onClick reads the selected code from
 * the adapter, checks the nickname, posts both with the stored user id and language, saves the
 * returned token and updated user fields, and then navigates. The "login_check" extra splits the
 * flows: with it the user goes to the main screen, and without it to email completion.
 */
package com.valsalio.didi.main.register

import android.content.Intent
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.main.MainActivity
import com.valsalio.didi.main.login.LoginBean
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.utils.ToastUtil
import com.valsalio.didi.view.CustomGridView
import com.valsalio.didi.view.LoadingDialog
import com.gyf.immersionbar.ImmersionBar

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

class LtPassActivity : BaseActivity(), View.OnClickListener {
    /**
     * Time in milliseconds of the last back press that showed the exit toast. It starts at 0, so
     * the first press always counts as a first press.
     */
    private var firstClick: Long = 0
    /**
     * Assigned only after a successful load with non-null data, so it is uninitialized until the
     * codes arrive.
     */
    private lateinit var dataList: ArrayList<LtNumberBean>
    private lateinit var adapter: MyAdapter
    private lateinit var rvGvLt: CustomGridView
    private lateinit var loadingDialog: LoadingDialog

    companion object {
        const val INVITE_CODE_NAME = "invite_CODE"
    }

    override fun initView() {
        ImmersionBar.with(this)
            .statusBarView(findViewById(R.id.status_bar_view))
            .init()
        setShowFloat(false)
        rvGvLt = findViewById(R.id.gv_lt)
        findViewById<TextView>(R.id.tv_jump)?.apply {
            setOnClickListener(this@LtPassActivity)
        }
        findViewById<TextView>(R.id.tv_another_change)?.apply {
            setOnClickListener(this@LtPassActivity)
        }
        findViewById<Button>(R.id.btn_agreement)?.apply {
            setOnClickListener(this@LtPassActivity)
        }

        adapter = MyAdapter()
        rvGvLt.adapter = adapter

        // The field is prefilled from the stored userName, but a successful submit writes the
        // typed text to nickName instead.
        findViewById<EditText>(R.id.et_nickname).setText(SpUtil.readUserBean().userName)
        loadingDialog = LoadingDialog(this)
    }

    override fun initData() {
        super.initData()
        // Without the extra, the user is treated as newly registered and the register tab is
        // stored as 2. The login flow later resets it to 0.
        if (!intent.hasExtra("login_check")) {
            // 是新用户时设置标记
            SpUtil.setRegisterTab(2)
        }
        getPassNumber()
    }

    private fun getPassNumber() {
        RetrofitClient.get().retrofit.create(ApiService::class.java).getLtNumber9()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<ArrayList<LtNumberBean?>?>() {
                override fun onSuccess(data: ArrayList<LtNumberBean?>?) {
                    if (loadingDialog.isShowing) {
                        loadingDialog.dismiss()
                    }
                    // A null response leaves the current list and selection untouched. Null
                    // entries are dropped, so the adapter only ever receives non-null beans.
                    if (data != null) {
                        dataList = ArrayList(data.filterNotNull())
                        adapter.setData(dataList)
                    }
                }
            })
    }

    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.tv_jump, R.id.btn_agreement -> {
                // getCurrLtCode turns a missing item into the string "null", for example before
                // any codes load or when the index is past the list's end. In that case the user
                // skips straight to email completion with nothing submitted.
                if (adapter.getCurrLtCode() == "" || adapter.getCurrLtCode() == "null") {
                    startActivity(Intent(mContext, CompleteEmailActivity::class.java))
                    finish()
                    return
                }
                // The nickname must have at least 6 characters. For example, "abcde" (5) shows the
                // length toast, and "abcdef" (6) is submitted.
                if (!TextUtils.isEmpty(findViewById<EditText>(R.id.et_nickname).text.toString()) && findViewById<EditText>(R.id.et_nickname).text.toString().length >= 6) {
                    RetrofitClient.get().retrofit.create(ApiService::class.java).setTlCodeAndNickname(adapter.getCurrLtCode(), SpUtil.readUserBean().userId, findViewById<EditText>(R.id.et_nickname).text.toString(), SpUtil.getAppLanguage())
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(object :
                            BaseObserver<LoginBean>() {
                            override fun onSuccess(data: LoginBean?) {
                                if (loadingDialog.isShowing) {
                                    loadingDialog.dismiss()
                                }
                                // The token and user id are replaced only when the response has a
                                // body. The invite code and nickname below are saved either way.
                                if (data != null) {
                                    // 储存用户信息、token
                                    SpUtil.setAccessToken(data.accessToken)
                                    SpUtil.setUserId(data.userId)
                                }
                                // 更新用户信息
                                val userBean = SpUtil.readUserBean()
                                // The stored invite code is the code that was selected when
                                // onSuccess runs, not necessarily the one sent. The same holds for
                                // the nickname, which is read from the field again here.
                                userBean.inviteCode = adapter.getCurrLtCode()
                                userBean.nickName = findViewById<EditText>(R.id.et_nickname).text.toString()
                                SpUtil.setInviteCode(userBean.inviteCode)
                                SpUtil.writeUserBean(userBean)

                                if (intent.hasExtra("login_check")) {
                                    // 登录认证的
                                    SpUtil.setRegisterTab(0)
                                    // After login, a googleAuthStatus of 1 skips opening
                                    // MainActivity, so this screen just finishes.
                                    if (userBean.googleAuthStatus != 1) {
                                        startActivity(MainActivity::class.java)
                                    }
                                    finish()
                                } else {
                                    // 新用户跳转
                                    startActivity(Intent(mContext, CompleteEmailActivity::class.java))
                                    finish()
                                }

                            }
                        })
                } else {
                    ToastUtil.showToast(getResourcesString(R.string.nickname_length))
                }
            }
            R.id.tv_another_change -> {
                // Reloading replaces the list but keeps the adapter's selected index. That index
                // then points at whatever code sits at the same position in the new list.
                getPassNumber()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (loadingDialog.isShowing) {
            loadingDialog.dismiss()
        }
    }
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onAppExit()
            // For the back key, super.onKeyDown is skipped, so whether the screen closes is
            // decided only by onAppExit.
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun onAppExit() {
        // A second press within 2000 ms closes the screen. For example, presses at t=10000 and
        // t=11500 are 1500 ms apart, so the second press finishes the screen; a second press at
        // t=12500 would only reset the timer and toast again.
        if (System.currentTimeMillis() - firstClick > 2000) {
            // 如果两次按键时间间隔大于2秒，则不退出
            firstClick = System.currentTimeMillis();// 更新firstClick
            ToastUtil.showToast(getResourcesString(R.string.exit))
        } else {
            // 两次按键小于2秒时，退出应用
            finish();
        }
    }
    override fun getLayoutResId(): Int {
        return R.layout.activity_lt_pass
    }


    /**
     * Backs the grid with the fetched codes and tracks a single selected position. That position
     * is the code onClick submits.
     */
    inner class MyAdapter: BaseAdapter() {
        /**
         * Extends RecyclerView.ViewHolder only to get its itemView field. It is stored as the
         * view's tag so recycled cells skip findViewById.
         */
        inner class ViewHolder(item: View): RecyclerView.ViewHolder(item) {
            var tvLtNumber: TextView = item.findViewById(R.id.tv_lt_number)
        }

        /**
         * Starts at 0, so the first code is selected by default once data arrives.
         */
        private var currPosition = 0
        private var dataList: ArrayList<LtNumberBean>? = null

        fun setData(arrayList: ArrayList<LtNumberBean>) {
            // Clears the previous list instance before adopting the new one, so any other
            // reference to that old list also sees it empty.
            dataList?.clear()
            dataList = arrayList
            notifyDataSetChanged()
        }

        override fun getCount(): Int {
            return  dataList?.size ?: 0
        }

        override fun getItem(position: Int): LtNumberBean? {
            return dataList?.get(position)
        }

        fun getCurrLtCode(): String {
            return dataList?.getOrNull(currPosition)?.ltCode.toString()
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            var holder: ViewHolder
            var view: View
            // A new cell is inflated only when no recycled view is offered. Otherwise the holder
            // is taken from the recycled view's tag.
            if (convertView == null) {
                view = LayoutInflater.from(this@LtPassActivity).inflate(R.layout.item_lt_pass_number, null)
                holder = ViewHolder(view)
                view.tag = holder
            } else {
                view = convertView
                holder = convertView.tag as ViewHolder
            }
            val dataBean: LtNumberBean = dataList!![position]
            holder.tvLtNumber.text = dataBean.ltCode.toString()
            // Tapping a cell stores its position and rebinds every visible cell. Only the tapped
            // cell then gets the blue style, and all others get the gray one.
            holder.itemView.setOnClickListener {
                currPosition = position
                notifyDataSetChanged()
            }
            if (currPosition == position) {
                holder.tvLtNumber.setTextColor(ContextCompat.getColor(this@LtPassActivity, R.color.btn_login_blue))
                holder.tvLtNumber.setBackgroundResource(R.drawable.bg_border_blue)

            } else {
                holder.tvLtNumber.setTextColor(ContextCompat.getColor(this@LtPassActivity, R.color.btn_login_gray))
                holder.tvLtNumber.setBackgroundResource(R.drawable.bg_border_grary)
            }

            return view
        }
    }
}
