/*
 * Sends password-confirmed payment requests (group upgrade, transfer, withdrawal, VIP purchase and
 * swap payment) and reports each outcome to an IPayResultView and the PayPasswordFragment that
 * collected the password. Each method builds its request, adds a signature over a few fields where
 * it signs at all, and registers the API call with addSubscribe and a BaseObserver bound to the
 * view. On success the fragment is dismissed before paySuccess is called. On failure, the
 * ApiException codes listed in each method go to showError with the fragment, and anything else
 * falls through to BaseObserver's own onError.
 */
package com.valsalio.didi.main.im.groupchat

import android.text.TextUtils
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.base.BaseViewModel
import com.valsalio.didi.http.ApiException
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.main.im.fragments.PayPasswordFragment
import com.valsalio.didi.main.im.message.IPayResultView
import com.valsalio.didi.model.BuyVipPayBody
import com.valsalio.didi.model.DealCenterCallBean
import com.valsalio.didi.model.PayBodyBean
import com.valsalio.didi.model.PayCenterBodyBean
import com.valsalio.didi.model.PayVipBodyBean
import com.valsalio.didi.utils.HttpReqAddSignUtil
import com.google.gson.Gson
import java.util.HashMap

class GroupViewModel : BaseViewModel() {

    /**
     * 升级包回调
     */
    fun upgradeGroup(currencyAccountType: String, groupId: String, afterPackageId: String, password: String
                     , iView: IPayResultView, passwordFragment: PayPasswordFragment) {
        // No sign is added here. The argument order (groupId, afterPackageId, currencyAccountType,
        // password) differs from this method's parameter order, so keep them aligned when changing
        // either signature.
        addSubscribe(create(ApiService::class.java).upgradeGroup(groupId,
                afterPackageId,currencyAccountType, password), object : BaseObserver<Any>(iView) {
            override fun onSuccess(result: Any?) {
                passwordFragment.dismissAllowingStateLoss()
                iView.paySuccess(result)
            }

            override fun onError(e: Throwable) {
                if (e is ApiException) {
                    // For these three codes the observer returns before super.onError, so base
                    // handling is skipped and the fragment is left open for showError. Any other
                    // code, or any non-ApiException, goes to super.onError.
                    if (e.errCode == "010401" || e.errCode == "010307" || e.errCode == "010310") {
                        iView.showError(e, passwordFragment)
                        return
                    }
                }
                super.onError(e)
            }
        })
    }


    /**
     * 转账回调
     */
    fun payToFriends(password: String, account: String, linkType: String, address: String, bizId: String, currency: String, fee: String,
                     remark: String, iView: IPayResultView, passwordFragment: PayPasswordFragment) {
        val hashMap = HashMap<String, Any>()
        // Only bizId and currency are signed; amount, fee, address and password are sent unsigned.
        // For bizId "B1" and currency "USDT", the sign map holds just those two entries, and
        // getSign's result is stored under "sign".
        val sign = HashMap<String, Any>()
        sign["bizId"] = bizId
        sign["currency"] = currency
        hashMap["accountPassword"] = password
        hashMap["actualAmount"] = account
        hashMap["bizId"] = bizId
        hashMap["address"] = address
        hashMap["currency"] = currency
        hashMap["fee"] = fee
        val sign1 =
            HttpReqAddSignUtil.getSign(sign)
        hashMap["sign"] = sign1
        // On a non-null String this skips only the empty case. A remark of "" leaves the key out
        // of the body, while "memo" adds it.
        if (!remark.isNullOrEmpty()) hashMap["remark"] = remark
        addSubscribe(
            create(ApiService::class.java).transferRecord(hashMap),
            object : BaseObserver<Any>(iView) {
                override fun onSuccess(result: Any?) {
                    passwordFragment.dismissAllowingStateLoss()
                    iView.paySuccess(result)
                }

                override fun onError(e: Throwable) {
                    if (e is ApiException) {
                        // Listed codes, including the isv. balance and authentication ones, go to
                        // showError with the fragment. Other ApiExceptions and other Throwables
                        // get BaseObserver's default handling.
                        if (e.errCode == "010401" || e.errCode == "010307" || e.errCode == "010310" ||
                                e.errCode == "isv.fund_pwd_error" || e.errCode == "isv.not_email_authentication" ||
                                e.errCode == "isv.not_google_authentication" ||
                                e.errCode == "isv.insufficient_account_balance" || e.errCode == "isv.insufficient_service_charge_balance") {
                            iView.showError(e, passwordFragment)
                        } else {
                            super.onError(e)
                        }

                    } else {
                        super.onError(e)

                    }
                    // This runs after either branch, so every error path dismisses the fragment,
                    // even after showError has received it.
                    passwordFragment.dismissAllowingStateLoss()

                }
            })
    }

    /**
     * 提现回调
     */
    fun payToAddress(password: String, account: String, linkType: String, address: String, addressLabel: String, bizId: String, currency: String, fee: String,
                     feeCurrency: String, remark: String, bizFee: String, iView: IPayResultView, passwordFragment: PayPasswordFragment) {

        val hashMap = HashMap<String, Any>()
        val sign = HashMap<String, Any>()
        sign["bizId"] = bizId
        sign["currency"] = currency
        // labelAddress is sent only when addressLabel is non-empty. remark and linkType below
        // follow the same rule, so none of them is sent as an empty string.
        if (!TextUtils.isEmpty(addressLabel)) hashMap["labelAddress"] = addressLabel
        hashMap["accountPassword"] = password
        hashMap["actualAmount"] = account
        hashMap["bizId"] = bizId
        hashMap["address"] = address

        hashMap["currency"] = currency
        hashMap["fee"] = fee
        // Unlike the transfer body, this one also carries bizFee and feeCurrency, but the
        // signature still covers only bizId and currency.
        hashMap["bizFee"] = bizFee
        hashMap["feeCurrency"] = feeCurrency
        val sign1 =
            HttpReqAddSignUtil.getSign(sign)
        hashMap["sign"] = sign1
        if (!remark.isNullOrEmpty()) hashMap["remark"] = remark
        if (!linkType.isNullOrEmpty()) hashMap["linkType"] = linkType
        addSubscribe(
            create(ApiService::class.java).withdrawal(hashMap),
            object : BaseObserver<Any>(iView) {
                override fun onSuccess(result: Any?) {
                    passwordFragment.dismissAllowingStateLoss()
                    iView.paySuccess(result)
                }

                override fun onError(e: Throwable) {
                    if (e is ApiException) {
                        if (e.errCode == "010401" || e.errCode == "010307" || e.errCode == "010310" ||
                                e.errCode == "isv.fund_pwd_error" || e.errCode == "isv.not_email_authentication" ||
                                e.errCode == "isv.not_google_authentication" ||
                                e.errCode == "isv.insufficient_account_balance" || e.errCode == "isv.insufficient_service_charge_balance") {
                            iView.showError(e, passwordFragment)
                        } else {
                            super.onError(e)
                        }
                    } else {
                        super.onError(e)
                    }
                    passwordFragment.dismissAllowingStateLoss()
                }
            })
    }

    /**
     * 市场购买vip
     */
    fun payBuyVip(password: String, data: PayVipBodyBean, iView: IPayResultView, passwordFragment: PayPasswordFragment) {

        // Here the signed pair is bizType and businessCode from data, not bizId and currency.
        val sign = HashMap<String, Any>()
        sign["bizType"] = data.bizType
        sign["businessCode"] = data.businessCode

        val body = BuyVipPayBody()
        body.accountPassword = password
        body.bizType = data.bizType
        body.businessCode = data.businessCode
        body.sign = HttpReqAddSignUtil.getSign(sign)
        body.payBody = data.payBody
        // This body is sent as JSON rather than a map. Gson serializes BuyVipPayBody, and the
        // string is wrapped in an OkHttp RequestBody typed application/json UTF-8.
        val gson = Gson().toJson(body)
        val requestBody =
                okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json; charset=utf-8"), gson.toString())
        val create = create(ApiService::class.java)
        addSubscribe(create.payAccount(requestBody),
                object : BaseObserver<DealCenterCallBean.DataBean>(iView) {
                    override fun onSuccess(result: DealCenterCallBean.DataBean?) {
                        passwordFragment.dismissAllowingStateLoss()
                        iView.paySuccess(result)
                    }

                    override fun onError(e: Throwable) {
                        if (e is ApiException) {
                            // This list adds isv.no_available_balance to the codes the transfer
                            // and withdrawal methods pass to showError.
                            if (e.errCode == "010401" || e.errCode == "010307" || e.errCode == "010310" ||
                                    e.errCode == "isv.fund_pwd_error" || e.errCode == "isv.not_email_authentication" ||
                                    e.errCode == "isv.not_google_authentication" ||
                                    e.errCode == "isv.insufficient_account_balance" || e.errCode == "isv.no_available_balance"
                                    || e.errCode == "isv.insufficient_service_charge_balance") {
                                iView.showError(e, passwordFragment)
                            } else {
                                super.onError(e)
                            }
                        } else {
                            super.onError(e)
                        }
                        passwordFragment.dismissAllowingStateLoss()
                    }
                })
    }

    /**
     * 去中心交易 回调
     */
    fun toCenterDeal(password: String, data: PayBodyBean, iView: IPayResultView, passwordFragment: PayPasswordFragment) {
        val hashMap = HashMap<String, Any>()
        hashMap["bizType"] = data.data.type
        // businessCode is fixed to "SWAP" in both the signed map and the body, so the signed and
        // sent values always match. bizType comes from data.data.type in both places too.
        hashMap["businessCode"] = "SWAP"
        val payCenterBodyBean = PayCenterBodyBean()
        payCenterBodyBean.accountPassword = password
        payCenterBodyBean.bizType = data.data.type
        payCenterBodyBean.businessCode = "SWAP"
        payCenterBodyBean.sign = HttpReqAddSignUtil.getSign(hashMap)
        // payBody is the inner data.data.data object, serialized into the same JSON document.
        payCenterBodyBean.payBody = data.data.data
        val gson = Gson().toJson(payCenterBodyBean)
        val requestBody =
                okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json; charset=utf-8"), gson.toString())
        val create = create(ApiService::class.java)
        addSubscribe(create.payAccount(requestBody),
                object : BaseObserver<DealCenterCallBean.DataBean>(iView) {
                    override fun onSuccess(result: DealCenterCallBean.DataBean?) {
                        passwordFragment.dismissAllowingStateLoss()
                        // Only this method also hides the keyboard on success.
                        passwordFragment.hideKeyboard()
                        iView.paySuccess(result)
                    }

                    // No dismissal follows either branch here, so after any error the fragment
                    // stays open, whether showError or the base handler receives the error.
                    override fun onError(e: Throwable) {
                        if (e is ApiException) {
                            if (e.errCode == "010401" || e.errCode == "010307" || e.errCode == "010310" ||
                                    e.errCode == "isv.fund_pwd_error" || e.errCode == "isv.not_email_authentication" ||
                                    e.errCode == "isv.not_google_authentication" ||
                                    e.errCode == "isv.insufficient_account_balance" || e.errCode == "isv.no_available_balance"
                                    || e.errCode == "isv.insufficient_service_charge_balance") {
                                iView.showError(e, passwordFragment)
                            } else {
                                super.onError(e)
                            }
                        } else {
                            super.onError(e)

                        }

                    }
                })
    }
}
