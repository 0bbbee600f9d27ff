/*
 * Runs the payment for a group order and then loads and stores the group that the order created.
 * `pay` stores its arguments in this singleton's fields, which every later step reads, so it must
 * be called before anything else. If the order is not yet marked paid, a confirmation dialog leads
 * to `commitDeal`, which either sends the user to set a fund password or collects the password and
 * hands it to `groupViewModel.payBuyVip`. The result comes back through the `IPayResultView`
 * callbacks: `paySuccess` marks the order and fetches its group, and `showError` turns error codes
 * into messages. The fetched group is saved to the local database, and for business type 3 some
 * open screens are closed.
 */
package com.valsalio.didi.utils

import android.content.Intent

import androidx.lifecycle.ViewModelProvider

import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.db.MessageDBDao
import com.valsalio.didi.http.ApiException
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.main.contact.DiscussiongGroupListActivity
import com.valsalio.didi.main.exchange.OtcDialog
import com.valsalio.didi.main.im.ConfirmOrderActivity
import com.valsalio.didi.main.im.ConversationActivity
import com.valsalio.didi.main.im.fragments.PayPasswordFragment
import com.valsalio.didi.main.im.groupchat.GroupChatAddContactFriendsActivity
import com.valsalio.didi.main.im.groupchat.GroupChatSettingActivity
import com.valsalio.didi.main.im.groupchat.GroupViewModel
import com.valsalio.didi.main.im.message.IPayResultView
import com.valsalio.didi.main.me.safeSet.SafeSetActivity
import com.valsalio.didi.model.PayVipBodyBean
import com.valsalio.didi.model.SuccessResultBean
import com.valsalio.didi.view.BuyVipCommitDialog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.LinkedHashMap

object PaymentUtil : IPayResultView{

    /**
     * Activity from the most recent `pay` call; every dialog, string and loading indicator below
     * uses it, so callbacks act on whichever activity started the latest payment.
     */
    private lateinit var context: BaseActivity
    lateinit var groupViewModel: GroupViewModel
    lateinit var payBodyBen: PayVipBodyBean
    private var currency:String=""
    private var num:String=""
    private var orderId:String=""
    private var businessType:Int=0//3：需要关闭创建群页面
    /**
     * Order ids whose payment succeeded while this process lives. true means skip the dialog and
     * go straight to the group lookup. It is only in memory, so it is empty again after a restart.
     */
    private val map: MutableMap<String, Boolean> = LinkedHashMap()

    fun pay(context: BaseActivity, currency:String, num:String, payBodyBen: PayVipBodyBean, orderId:String,businessType:Int){
        this.context=context
        this.currency=currency
        this.num=num
        this.payBodyBen=payBodyBen
        this.orderId=orderId
        this.businessType=businessType
        // Scoped to the activity, so repeated calls from the same activity get the same
        // `GroupViewModel`.
        groupViewModel = ViewModelProvider(context).get(GroupViewModel::class.java)
        // A missing or false entry means not yet paid. For example, the first `pay` for "A" shows
        // the dialog; after `paySuccess` sets `map["A"]`=true, a second `pay` for "A" only fetches
        // the group.
        if(map[orderId]==null||!map[orderId]!!){
            BuyVipCommitDialog(context,currency,currency,num,"0",currency){
                // The trailing lambda is the only path from the dialog into the actual payment.
                commitDeal()
            }.show()
        }else{
            viewGroupInfoByOrderId()
        }

    }

    private fun commitDeal() {
        val bean = SpUtil.readUserBean()
        // The flag comes from the locally saved user bean, not from the server.
        if(!bean.existFundPassWord){
            OtcDialog.showGeneralDialog(context,
                context.getString(R.string.otc_tip),context.getString(R.string.otc_go_set_fund_pwd),context.getString(R.string.go_set),
                {
                    // No payment is attempted on this path; the user has to call `pay` again after
                    // setting the password.
                    context.startActivity(Intent(context, SafeSetActivity::class.java))
                })
        }else{
            PayPasswordFragment()
                .showAssets(context.supportFragmentManager,2,context.getString(R.string.assets_coin_collection),num.toDouble(),currency,4, object : PayPasswordFragment.OnPayListener {
                    override fun onPay(
                        passwordFragment: PayPasswordFragment,
                        password: String,
                        sendAmount: Double,
                        currencyAccountType: String
                    ) {
                        // Passing this object as the result view routes `showLoading`,
                        // `paySuccess` and `showError` back here. The fragment is forwarded so
                        // `showError` can clear its input.
                        groupViewModel.payBuyVip(password,payBodyBen,this@PaymentUtil,passwordFragment)
                    }

                })
        }
    }

    override fun showLoading() {
        context.showLoadingDialog()
    }

    override fun dismissLoading() {
    }

    override fun paySuccess(data: Any?) {
        // Marked before the lookup, so even if the lookup fails, a later `pay` for this order
        // retries only the lookup and does not charge again.
        map[orderId]=true
        viewGroupInfoByOrderId()
    }

    override fun showError(e: ApiException,passwordFragment :PayPasswordFragment) {
        context.dismissLoadingDialog()
        // Server error codes pick the reaction. Unknown codes fall through to showing the server's
        // message.
        when(e.errCode){
            "isv.fund_pwd_error"->{
                // A wrong fund password shows a local string instead of the server text.
                ToastUtil.showToast(context.getResourcesString(R.string.assets_linktype_tips_7))
            }
            "010307"->{
                ToastUtil.showToast(e.errMsg)
            }
            "010310"->{
                ToastUtil.showToast(e.errMsg)
                // Only this code clears the entered password so the user can type it again.
                passwordFragment.clearPassword()
            }
            "010401"->{
                ToastUtil.showToast(e.errMsg)
            }
            "isv.no_available_balance"->{
                DialogUtil.showDialog(
                    context,
                    context.getString(R.string.warm_prompt),
                    String.format(context.resources.getString(R.string.assets_pay_tips_5), currency),
                    true,
                    context.getString(R.string.cancel),
                    context.getString(R.string.assets_go_to_charge),
                    false, object : DialogUtil.OnBtnListener {
                        override fun onBtnCancel(obj: Any?) {
                        }
                        override fun onBtnConfirm(obj: Any?) {
                        }
                    }
                )
            }
            else->{
                ToastUtil.showToast(e.errMsg)
            }
        }
    }

    fun viewGroupInfoByOrderId() {
        context.showLoadingDialog()
        // A new service proxy is created on every call from the shared Retrofit instance.
        val apiService = RetrofitClient.get().retrofit.create(ApiService::class.java)
        val userId = SpUtil.getUserId()
        // The request runs on the IO scheduler and the callbacks run on the main thread, so the
        // loading dialog and the database saves below run on the UI thread.
        apiService.viewGroupInfoByOrderId(userId,orderId).subscribeOn(Schedulers.io()).observeOn(
            AndroidSchedulers.mainThread()).subscribeWith(object:BaseObserver<SuccessResultBean>(){
            override fun onSuccess(groupSuccessResult: SuccessResultBean?) {
                context.dismissLoadingDialog()
                saveOrUpdateGroup(groupSuccessResult)
            }

            // A failed lookup only hides the loading dialog; `map` keeps the order marked paid.
            override fun onError(e: Throwable) {
                context.dismissLoadingDialog()
            }

        })
    }

    /**
     * Nothing is saved when the result is null, but the screen-closing step still runs.
     */
    private fun saveOrUpdateGroup(groupSuccessResult: SuccessResultBean?) {
        if (groupSuccessResult != null) {
            val userId = SpUtil.getUserId()
            val dao = MessageDBDao()
            // Reads `groupBase[0]`, so an empty `groupBase` list throws here. The group id is
            // published statically on `ConfirmOrderActivity` for other screens.
            ConfirmOrderActivity.groupId=groupSuccessResult.groupBase[0].id
            // Set before `saveGroupInfo` so the stored group row carries type 1.
            groupSuccessResult.groupBase[0].groupType = 1
            dao.saveGroupInfo(userId,groupSuccessResult.gtn, groupSuccessResult.groupBase)
            dao.saveGroupMember(userId,null, groupSuccessResult.groupMember)
            dao.saveGroupMemberPermission(userId,null, groupSuccessResult.memberAuth)
        }
        // Business type 3 closes up to four screens. Each one is finished only if `ActivityUtil`
        // currently holds an instance of it.
        if(businessType==3){
            ActivityUtil.getInstance().getActivity(GroupChatAddContactFriendsActivity::class.java)?.let {
                ActivityUtil.getInstance().finishActivity(it)
            }
            ActivityUtil.getInstance().getActivity(DiscussiongGroupListActivity::class.java)?.let {
                ActivityUtil.getInstance().finishActivity(it)
            }
            ActivityUtil.getInstance().getActivity(GroupChatSettingActivity::class.java)?.let {
                ActivityUtil.getInstance().finishActivity(it)
            }
            ActivityUtil.getInstance().getActivity(ConversationActivity::class.java)?.let {
                ActivityUtil.getInstance().finishActivity(it)
            }
        }
    }

}
