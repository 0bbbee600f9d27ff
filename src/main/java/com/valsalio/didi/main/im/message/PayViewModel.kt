/*
 * Keeps a list of account balances and one selected account as LiveData for observers.
 * getAccountBalance fills the list from the chat service, while setSelectAccount is called
 * separately to store the chosen entry.
 */
package com.valsalio.didi.main.im.message

import androidx.lifecycle.MutableLiveData

import com.valsalio.didi.api.ChatService
import com.valsalio.didi.base.BaseViewModel
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.model.AccountBalance

class PayViewModel : BaseViewModel() {

    /**
     * Created lazily on first access, so every observer that gets it from getAccountBalances
     * watches the same instance that later fetches update.
     */
    private val accountBalanceList: MutableLiveData<List<AccountBalance>> by lazy {
        MutableLiveData<List<AccountBalance>>()
    }

    fun getAccountBalances() = accountBalanceList

    /**
     * Subscribes through addSubscribe. A null result leaves the previous list in place, and
     * assigning value is a call that LiveData allows only on the main thread.
     */
    fun getAccountBalance(currency: String) {
        addSubscribe(create(ChatService::class.java).getAccountBalance(currency),object : BaseObserver<MutableList<AccountBalance>>() {
            override fun onSuccess(data: MutableList<AccountBalance>?) {
                data?.let {
                    accountBalanceList.value = it
                }
            }
        })
    }

    private val selectAccountBalance: MutableLiveData<AccountBalance> by lazy {
        MutableLiveData<AccountBalance>()
    }

    fun getSelectAccount() = selectAccountBalance

    fun setSelectAccount(accountBalance: AccountBalance) {
        selectAccountBalance.value = accountBalance
    }
}
