/*
 * Backs the red-packet and transfer screens. Each request method sends a call to ChatService or
 * ApiService through addSubscribe and writes the result into a MutableLiveData that is created
 * lazily. Callers observe these holders through the matching getters. The three send paths
 * (sendRedPacket, sendFullSiteRedPacket and signTransfer) share packetId: it is set true on a
 * non-null success and false on every error, so an observer cannot tell which send produced a
 * value. Each of those paths hands three error codes to the IPayResultView together with the
 * password fragment. All other errors go to BaseObserver's default handling.
 */
package com.valsalio.didi.main.im.message

import androidx.lifecycle.MutableLiveData

import com.valsalio.didi.api.ApiService
import com.valsalio.didi.api.ChatService
import com.valsalio.didi.base.BaseResponse
import com.valsalio.didi.base.BaseViewModel
import io.reactivex.Observable
import com.valsalio.didi.base.mvp.IView
import com.valsalio.didi.http.ApiException
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.main.im.fragments.PayPasswordFragment
import com.valsalio.didi.main.me.assets.AssetsListBean
import com.valsalio.didi.model.AccountBalance
import com.valsalio.didi.model.FullSiteRedPacketBean
import com.valsalio.didi.model.MyBalanceBean
import com.valsalio.didi.model.MyRedPacketRecord
import com.valsalio.didi.model.RedPacketRecord
import com.valsalio.didi.model.RedStackMinBean
import com.valsalio.didi.model.SupportCurrencyBean
import com.valsalio.didi.utils.HttpReqAddSignUtil

class RedPacketViewModel : BaseViewModel() {
    /**
     * Holds the map delivered by getCurrencyIcon, used as-is. Each successful response replaces
     * the whole map.
     */
    private val iconMaps: MutableLiveData<Map<String, String>> by lazy { MutableLiveData<Map<String, String>>() }
    /**
     * Maps each currency to its scale as a string. It is built in getCurrencyScale, not fetched
     * directly.
     */
    private val scaleMaps: MutableLiveData<Map<String, String>> by lazy { MutableLiveData<Map<String, String>>() }
    private val supportCurrencyList: MutableLiveData<List<SupportCurrencyBean>> by lazy { MutableLiveData<List<SupportCurrencyBean>>() }
    private val accountBalanceList: MutableLiveData<List<AccountBalance>> by lazy { MutableLiveData<List<AccountBalance>>() }
    private val usdtBalanceList: MutableLiveData<List<AccountBalance>> by lazy { MutableLiveData<List<AccountBalance>>() }
    private val redStackMinList: MutableLiveData<List<RedStackMinBean>> by lazy { MutableLiveData<List<RedStackMinBean>>() }
    /**
     * Despite its name this holds a Boolean result, not an id. It is true after a successful send
     * or transfer and false after a failed one.
     */
    private val packetId: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    private val myBalanceList: MutableLiveData<List<MyBalanceBean>> by lazy { MutableLiveData<List<MyBalanceBean>>() }
    /**
     * Written only through setSelectAccount. None of the network calls here update it.
     */
    private val selectAccountBalance: MutableLiveData<AccountBalance> by lazy { MutableLiveData<AccountBalance>() }
    private val receivePacket: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    private val redPacketRecordLive: MutableLiveData<RedPacketRecord> by lazy { MutableLiveData<RedPacketRecord>() }
    private val myRedPacketRecordLive: MutableLiveData<MyRedPacketRecord> by lazy { MutableLiveData<MyRedPacketRecord>() }
    /**
     * A null payload leaves the previous list in place, and observers are not notified.
     */
    fun getSupportCurrency() {
        addSubscribe(create(ChatService::class.java).getSupportCurrency(),
         object : BaseObserver<MutableList<SupportCurrencyBean>>() {
             override fun onSuccess(data: MutableList<SupportCurrencyBean>?) {
                 data?.run { supportCurrencyList.value = this }
             }
         })
    }

    fun getCurrencyIcon() {
        // The cast is unchecked because of type erasure. A payload of a different shape is not
        // caught here but only later, where the map or its entries are used.
        @Suppress("UNCHECKED_CAST")
        addSubscribe(create(ApiService::class.java).getCurrencyIcon() as Observable<BaseResponse<HashMap<String, String>>>,
                object : BaseObserver<HashMap<String, String>>() {
                    override fun onSuccess(data: HashMap<String, String>?) {
                        data?.run { iconMaps.value = this }
                    }
                })
    }

    fun getCurrencyScale() {
        @Suppress("UNCHECKED_CAST")
        addSubscribe(create(ApiService::class.java).getAllCurrencyList() as Observable<BaseResponse<ArrayList<AssetsListBean>>>,
                object : BaseObserver<ArrayList<AssetsListBean>>() {
                    override fun onSuccess(data: ArrayList<AssetsListBean>?) {
                        // Null data skips the rebuild, so observers keep the last scale map.
                        data?.run {
                            val map = HashMap<String, String>()
                            for (bean in this) {
                                // For example, beans for BTC with scale 8 and ETH with scale 18
                                // give {"BTC"="8", "ETH"="18"}. If a currency appears twice, the
                                // later bean overwrites the earlier one.
                                map[bean.currency] = bean.scale.toString()
                            }
                            // The map is published only once, after the loop, so observers never
                            // see it half-built. setValue must run on the main thread, so this
                            // relies on results being delivered there.
                            scaleMaps.value = map
                        }
                    }
                })
    }
    /**
     * The getters return the mutable holders themselves, so any caller can also write into them.
     */
    fun getIconMap() : MutableLiveData<Map<String, String>>{
        return iconMaps
    }
    fun getScaleMap() : MutableLiveData<Map<String, String>>{
        return scaleMaps
    }
    fun getSupportCurrencies(): MutableLiveData<List<SupportCurrencyBean>> {
        return supportCurrencyList
    }

    fun getAccountBalances(): MutableLiveData<List<AccountBalance>> {
        return accountBalanceList
    }

    fun getUsdtBalances(): MutableLiveData<List<AccountBalance>> {
        return usdtBalanceList
    }
    fun getRedStackMins(): MutableLiveData<List<RedStackMinBean>> {
        return redStackMinList
    }
    fun getUserBalanceList(): MutableLiveData<List<MyBalanceBean>>{
        return myBalanceList
    }

    /**
     * Both this method and getUsdtBalance call the same endpoint but fill different holders. A
     * USDT lookup therefore never overwrites the balances of the currency being chosen.
     */
    fun getAccountBalance(currency: String) {
        addSubscribe(create(ChatService::class.java).getAccountBalance(currency),
                object : BaseObserver<MutableList<AccountBalance>>() {
                    override fun onSuccess(data: MutableList<AccountBalance>?) {
                        data?.run { accountBalanceList.value = this }
                    }
                })
    }

    fun getUsdtBalance() {
        addSubscribe(create(ChatService::class.java).getAccountBalance("USDT"),
                object : BaseObserver<MutableList<AccountBalance>>() {
                    override fun onSuccess(data: MutableList<AccountBalance>?) {
                        data?.run { usdtBalanceList.value = this }
                    }
                })
    }
    fun getRedStackMin() {
        addSubscribe(create(ChatService::class.java).getRedStackMin(),
                object : BaseObserver<MutableList<RedStackMinBean>>() {
                    override fun onSuccess(data: MutableList<RedStackMinBean>?) {
                        data?.run { redStackMinList.value = this }

                    }
                })
    }
    /**
     * All arguments are passed positionally to ChatService.sendRedpacket in this order. Many of
     * them are Strings, so swapping two on either side still compiles but sends the wrong values.
     */
    fun sendRedPacket(currencyAccountType: String,
                      totalAmount: String,
                      currencyType: String,
                      exclusiveLists: String,
                      greeting: String,
                      groupId: String,
                      maxAmount: String,
                      minAmount: String,
                      password: String,
                      redPacketType : String,
                      sendCount: Int,
                      sendType: Int,
                      delayTime: Int,
                      currencyName : String,
                      symbol : String,
                      scale: Int,
                      iView: IPayResultView,
                      passwordFragment: PayPasswordFragment){
        addSubscribe(create(ChatService::class.java).sendRedpacket(currencyAccountType, totalAmount, currencyType, exclusiveLists, greeting, groupId, maxAmount, minAmount, password, redPacketType, sendCount, sendType, delayTime, currencyName, symbol, scale),
        object : BaseObserver<Any>(iView){
            override fun onSuccess(data: Any?) {
                 // A success with null data leaves packetId unchanged, so observers get no signal
                 // either way.
                 data?.let { packetId.setValue(true) }

            }

            override fun onError(e: Throwable) {
                // Failure is published before the error code is inspected, so observers see false
                // even when showError handles the error.
                packetId.setValue(false)
                // these error codes are shown by the pay view together with the password fragment
                if (e is ApiException) {
                    if (e.errCode == "010401" || e.errCode == "010307" || e.errCode == "010310") {
                        iView.showError(e, passwordFragment)
                        // Returning here skips the default BaseObserver handling, so these codes
                        // are not reported twice.
                        return
                    }
                }
                super.onError(e)
            }
        })
    }

    /**
     * Follows the same success and error flow as sendRedPacket, but sends one bean as the whole
     * request body.
     */
    fun sendFullSiteRedPacket(fullSiteRedPacketBean: FullSiteRedPacketBean,
                      iView: IPayResultView,
                      passwordFragment: PayPasswordFragment){
        addSubscribe(create(ChatService::class.java).sendFullSiteRedPacket(fullSiteRedPacketBean),
                object : BaseObserver<Any>(iView){
                    override fun onSuccess(data: Any?) {
                        data?.let { packetId.setValue(true) }

                    }

                    override fun onError(e: Throwable) {
                        // Sets false before routing the error, for the same reason as in
                        // sendRedPacket.
                        packetId.setValue(false)
                        if (e is ApiException) {
                            // Uses the same three codes as the other send paths. A change to one
                            // list has to be repeated in all three.
                            if (e.errCode == "010401" || e.errCode == "010307" || e.errCode == "010310") {
                                iView.showError(e, passwordFragment)
                                return
                            }
                        }
                        super.onError(e)
                    }
                })
    }

    fun getRedPacketId(): MutableLiveData<Boolean> {
        return packetId
    }

    fun getSelectAccount(): MutableLiveData<AccountBalance> {
        return selectAccountBalance
    }

    fun  setSelectAccount(accountBalance: AccountBalance){
        selectAccountBalance.setValue(accountBalance)
    }
    /**
     * The caller's observer receives the result. No holder in this class is updated by this call.
     */
    fun  receiveRedPacket(redPacketId: String,
                          baseObserver: BaseObserver<RedPacketRecord>){
        addSubscribe(create(ChatService::class.java).receiveRedPacket(redPacketId),baseObserver)
    }



    fun receivePacketSuccess(): MutableLiveData<Boolean> {
        return receivePacket
    }

    fun getRedPacketRecord(): MutableLiveData<RedPacketRecord> {
        return redPacketRecordLive
    }

    fun  receiveRedPacketRecord(redPacketId: String,
                          iView: IView){
        addSubscribe(create(ChatService::class.java).receiveRedPacketRecord(redPacketId),object : BaseObserver<RedPacketRecord>(iView){
            override fun onSuccess(data: RedPacketRecord?) {
                // Unlike the list fetches, this assigns even a null payload, so observers must
                // handle null.
                redPacketRecordLive.value= data
            }
        })
    }

    /**
     * Shares its name with the overload below: this one only returns the holder, while the one
     * taking an IView starts the request.
     */
    fun getMyRedPacketRecord(): MutableLiveData<MyRedPacketRecord> {
        return myRedPacketRecordLive
    }

    fun  getMyRedPacketRecord(iView: IView){
        addSubscribe(create(ChatService::class.java).getMyRedPacketRecord(),object : BaseObserver<MyRedPacketRecord>(iView){
            override fun onSuccess(data: MyRedPacketRecord?) {
                // A null payload is also published, replacing any earlier record.
                myRedPacketRecordLive.value= data
            }
        })
    }

    fun getMyBalanceList(currency: String){
        addSubscribe(create(ChatService::class.java).getMyBalanceList(currency),
                object : BaseObserver<MutableList<MyBalanceBean>>() {
                    override fun onSuccess(data: MutableList<MyBalanceBean>?) {
                        // Assigns data without a null check, so a null payload clears the list for
                        // observers.
                        myBalanceList.value = data
                    }
                })
    }

    fun signTransfer(password: String, amount: String, sendMessageFlag: Boolean, address: String, bizId: String,
                 currency: String, fee: String, remark: String, iView: IPayResultView, passwordFragment: PayPasswordFragment){
        // Holds the full request body. map3 below is a separate map so that getSign receives only
        // the two signed fields and never the password, amount or address.
        val map = HashMap<String, Any>()
        // only bizId and currency take part in the signature
        val map3: MutableMap<String, Any> = HashMap()
        map3["bizId"] = bizId
        map3["currency"] = currency
        map["accountPassword"] = password
        map["actualAmount"] = amount
        map["bizId"] = bizId
        map["address"] = address
        map["fee"] = fee
        map["currency"] = currency
        map["sendMessageFlag"] = sendMessageFlag
        val sign: String = HttpReqAddSignUtil.getSign(map3)
        // The sign is added after it is computed, so it is not part of its own input.
        map["sign"] = sign
        // An empty remark leaves the key out of the body entirely rather than sending an empty
        // string.
        if (remark.isNotEmpty()){
            map["remark"] = remark
        }
        addSubscribe(create(ApiService::class.java).transferRecord(map),
                object : BaseObserver<Any>(iView){
                    override fun onSuccess(data: Any?) {
                        // Reuses packetId, so to an observer a transfer result looks the same as a
                        // red-packet result.
                        data?.let { packetId.setValue(true) }
                    }

                    override fun onError(e: Throwable) {
                        // Failure is published first, and only the three pay codes then go to
                        // showError. Every other error falls through to super.onError.
                        packetId.setValue(false)
                        if (e is ApiException) {
                            if (e.errCode == "010401" || e.errCode == "010307" || e.errCode == "010310") {
                                iView.showError(e, passwordFragment)
                                return
                            }
                        }
                        super.onError(e)
                    }
                })
    }
}
