/*
 * Lets the user pay to raise a group's member limit. On start it fetches the group package list,
 * keeps the second entry's id, amount and currency, shows them with the rule texts, and asks
 * PayViewModel for the balance in that currency. Pressing commit checks that a fund password
 * exists, then compares the amount with the loaded balances and opens PayPasswordFragment. Its
 * onPay sends the request through GroupViewModel.upgradeGroup with this activity as the
 * IPayResultView, so loading, success and errors come back through the overridden callbacks. The
 * package query must finish before commit does anything useful, since until then the fields keep
 * their defaults.
 */
package com.valsalio.didi.main.im.groupchat

import android.content.Intent
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.http.ApiException
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.main.im.fragments.PayPasswordFragment
import com.valsalio.didi.main.im.message.IPayResultView
import com.valsalio.didi.main.im.message.PayViewModel
import com.valsalio.didi.main.me.transactionPwd.FirstSetTransactionPwdActivity
import com.valsalio.didi.model.UpgradeGroupBean
import com.valsalio.didi.utils.MyToast
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.utils.ToastUtil
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class UpgradeGroupActivity : BaseActivity(),IPayResultView {

    /**
     * Price of the upgrade, parsed from the package amount; stays 0.0 if the query fails or the
     * amount is empty or not numeric.
     */
    var upgradeAmount:Double=0.0
    var groupId: String = ""
    /**
     * Package id from the query, passed to upgradeGroup; empty until queryGroupPackage succeeds.
     */
    var id: String = ""
    var currency: String = ""
    /**
     * Current member limit, shown only through the first rule text.
     */
    var maxPeople = 300
    private var payViewModel:PayViewModel?=null


    override fun getLayoutResId(): Int {
        return R.layout.activity_upgrade_group
    }

    override fun initView() {
        initToolbar(false, getString(R.string.upgrade_group_member), R.drawable.ic_back)
        groupId =
            intent.getStringExtra("groupId") ?: ""
        // Falls back to 300 when the caller passes no maxPeople extra.
        maxPeople = intent.getIntExtra("maxPeople", 300)
        // Starts the network load before the view models are created; its success callback calls
        // payViewModel only after it returns asynchronously, by which time payViewModel is set.
        queryGroupPackage()

        val mUpgradeGroupViewMode =
            ViewModelProvider(this).get(GroupViewModel::class.java)

        payViewModel = ViewModelProvider(this).get(PayViewModel::class.java)

        findViewById<TextView>(R.id.tv_commit).setOnClickListener {
            //付款
            if(!SpUtil.readUserBean().existFundPassWord){
                //提示未设置支付密码，去设置
                QMUIDialog.MessageDialogBuilder(mContext)
                    .setMessage(getString(R.string.please_set_pay_password))
                    .addAction(0,R.string.set_now,0){dialog, index ->
                        dialog?.dismiss()
                        startActivity(Intent(mContext, FirstSetTransactionPwdActivity::class.java))
                    }
                    .addAction(R.string.cancel){dialog, index ->
                        dialog?.dismiss()
                    }
                    .create().show()
            }else{
                // Set only when a numeric balance is found that is smaller than the price; it
                // decides whether the shortfall dialog appears.
                var isNotEnough=false
                // Reads the balances already loaded; if none have arrived yet, the click does
                // nothing.
                payViewModel?.getAccountBalances()?.value?.let{
                    if(it.isNotEmpty()){

                        for(accountBalance in it){
                            val amount=accountBalance.amount
                            // balances whose amount is not a number are skipped
                            val amountDouble=amount.toDoubleOrNull()
                            if(amountDouble!=null){
                                // Example: with a price of 50 and balances "abc", "30", "80",
                                // "abc" is skipped, 30 sets isNotEnough, and 80 opens the password
                                // sheet.
                                if(upgradeAmount<=amountDouble){
                                    //金额足够
                                    val passwordFragment=PayPasswordFragment()
                                    // The amount and currency shown in the sheet are the values
                                    // stored by queryGroupPackage.
                                    passwordFragment.show(supportFragmentManager,getString(R.string.upgrade_group_member),upgradeAmount,currency,4,object :
                                        PayPasswordFragment.OnPayListener{
                                        override fun onPay(
                                            passwordFragment2: PayPasswordFragment,
                                            password: String,
                                            sendAmount:Double,
                                            currencyAccountType: String
                                        ) {
                                            // Uses the currency account type returned by the
                                            // sheet, not the stored currency, and passes the sheet
                                            // on so showError can clear or dismiss it.
                                            mUpgradeGroupViewMode.upgradeGroup(currencyAccountType,groupId,id,password,this@UpgradeGroupActivity,passwordFragment2)
                                        }
                                    })
                                    // Leaves the click handler at the first balance that covers
                                    // the price, so later balances are not checked and the
                                    // shortfall dialog is skipped.
                                    return@setOnClickListener
                                }
                                isNotEnough=true
                            }
                        }

                        // If no balance parses as a number, isNotEnough stays false and no dialog
                        // is shown.
                        if(isNotEnough){
                            QMUIDialog.MessageDialogBuilder(mContext)
                                .setMessage(getString(R.string.account_blance_not_enough))
                                .addAction(R.string.cancel){dialog, index ->
                                    dialog?.dismiss()
                                }
                                .addAction(0,R.string.recharge,0){dialog, index ->
                                    dialog?.dismiss()
                                }
                                .create().show()
                        }
                    }

                }
            }
        }

    }

    /**
     * Calls the API on the IO thread and handles the result on the main thread, so the view
     * updates in onSuccess are made on the UI thread.
     */
    private fun queryGroupPackage() {
        showLoadingDialog()
        RetrofitClient.get().retrofit.create(ApiService::class.java)
            .queryGroupPackage()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<ArrayList<UpgradeGroupBean>>() {

                override fun onSuccess(t: ArrayList<UpgradeGroupBean>?) {
                    // A list with fewer than two entries is ignored, so the fields keep their
                    // defaults and the loading dialog stays open.
                    if (!t.isNullOrEmpty() && t.size > 1) {
                        dismissLoadingDialog()
                        val result = t[1] //只关注升级包result[1]
                        id = result.id//套餐的ID，请求升级接口会用到
                        findViewById<TextView>(R.id.tv_group_num).text =
                            result.number.toString()

                        currency = result.currency
                        // Asks for the balance only in the package currency, which the commit
                        // check later reads.
                        payViewModel?.getAccountBalance(currency)

                        // Example: "12.5" becomes 12.5, while "" or "abc" becomes 0.0.
                        upgradeAmount = result.amount.takeUnless { it.isNullOrEmpty() }
                            ?.toDoubleOrNull() ?: 0.0
                        findViewById<TextView>(R.id.tv_cash_money).text =
                            upgradeAmount.toString()
                        findViewById<TextView>(R.id.tv_cash_type).text =
                            currency
                        // Fills the rule texts' format placeholders with the current limit and the
                        // package's member count.
                        findViewById<TextView>(R.id.tv_update_group_rule_1).text = String.format(
                            mContext.resources.getString(R.string.update_group_rule_1),
                            maxPeople.toString(),
                        )
                        findViewById<TextView>(R.id.tv_update_group_rule_2).text = String.format(
                            mContext.resources.getString(R.string.update_group_rule_2),
                            result.number.toString()
                        )

                    }
                }

            })
    }

    /**
     * Called after a successful upgrade; closes the screen after the toast.
     */
    override fun paySuccess(data: Any?) {
          MyToast.showToast(R.string.upgrade_group_member_success)
         finish()
    }


    override  fun showError(e: ApiException, passwordFragment: PayPasswordFragment) {
        // Only three error codes are handled; any other code shows nothing, and the password sheet
        // stays as it is.
        if("010307" == e.errCode){
            QMUIDialog.MessageDialogBuilder(mContext)
                .setMessage(e.errMsg)
                .addAction(0, R.string.sure,0){dialog, index ->
                    dialog?.dismiss()
                }
                .addAction(0,"",0){dialog, index ->
                    dialog?.dismiss()
                }
                .create().show()
        } else if("010310" == e.errCode){
            // Shows the server message and clears the typed password so the user can enter it
            // again in the same sheet.
            ToastUtil.show(mContext, e.errMsg)
            passwordFragment.clearPassword()
        }else if("010401" == e.errCode){
            //提示用户未设置支付密码，去设置
            QMUIDialog.MessageDialogBuilder(mContext)
                .setMessage(e.errMsg)
                .addAction(0, R.string.set_now,0){dialog, index ->
                    dialog?.dismiss()
                    // Closes the password sheet even if the activity state is already saved,
                    // before opening the password setup screen.
                    passwordFragment.dismissAllowingStateLoss()
                    startActivity(Intent(mContext, FirstSetTransactionPwdActivity::class.java))
                }
                .addAction(R.string.cancel){dialog, index ->
                    dialog?.dismiss()
                }
                .create().show()
        }
    }

    /**
     * Loading callbacks from the pay flow reuse the activity's own loading dialog.
     */
    override fun showLoading() {
        showLoadingDialog()
    }

    override fun dismissLoading() {
        dismissLoadingDialog()
    }

}
