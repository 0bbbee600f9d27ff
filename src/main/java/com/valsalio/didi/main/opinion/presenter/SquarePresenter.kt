/*
 * Sends the square feed, like, follow, share, translation and banner requests, and passes each
 * result to the attached view. Every method builds its call from create(ApiService::class.java)
 * and registers it with addSubscribe together with an anonymous BaseObserver. That observer's
 * onSuccess forwards the payload to the matching view callback. Calls scoped to a company read the
 * ids from SpUtil when the request is built. Every callback uses getView()?., so a result that
 * arrives with no view attached is skipped.
 */
package com.valsalio.didi.main.opinion.presenter

import com.valsalio.didi.api.ApiService
import com.valsalio.didi.base.mvp.BasePresenter
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.main.opinion.contract.SquareContract
import com.valsalio.didi.model.BannerBean
import com.valsalio.didi.model.SquareList
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.utils.ToastUtil

open class SquarePresenter<V:SquareContract.View>: BasePresenter<V>(),SquareContract.Presenter{
    override fun getSquareList(pageNo: Int) {
        // Both company ids are read when the call is built, so a later change in SpUtil does not
        // affect a request already sent.
        addSubscribe(create(ApiService::class.java).getSquareList(pageNo,SpUtil.getSubCompanyId(),SpUtil.getSuperiorCompanyId()),object :BaseObserver<SquareList>(getView()){
            // pageNo is passed back with the data so the view can tell which page the result
            // belongs to.
            override fun onSuccess(data: SquareList?) {
                //获取到了广场列表数据，进行展示
                getView()?.onSquareList(pageNo,data)
            }
            override fun onError(e: Throwable) {
                super.onError(e)
                // super.onError runs first so BaseObserver's own handling still happens, and only
                // then does the view get its own failure callback.
                getView()?.onErrorSquareList()
            }
        })
    }

    /**
     * 点赞
     */
    override fun putLike(invitationId: String) {
        addSubscribe(create(ApiService::class.java).putLike(invitationId,SpUtil.getSubCompanyId()),object :BaseObserver<Any>(){
            override fun onSuccess(data: Any?) {
                getView()?.onLikeResult(data)
            }
            override fun onError(e: Throwable) {
                super.onError(e)
            }
        })
    }

    /**
     * 是否关注
     */
    override fun pushFollow(focusStatus: String, focusUserId: String){
        addSubscribe(create(ApiService::class.java).pushFollow(focusStatus,focusUserId,SpUtil.getSubCompanyId()),object :BaseObserver<Any>(){
            override fun onSuccess(data: Any?) {
                // The toast follows the requested status, not the response. "1" counts as follow
                // and any other string as unfollow, and the view is notified in both cases.
                if (focusStatus=="1"){
                    ToastUtil.showToast("关注成功")
                }else{
                    ToastUtil.showToast("取消关注成功")
                }
                getView()?.onPushFollow(data)
            }
        })
    }

    /**
     * 分享
     */
    override fun pushShare(invitationId: String) {
        addSubscribe(create(ApiService::class.java).pushShare(invitationId),object :BaseObserver<Any>(){
            override fun onSuccess(data: Any?) {
                getView()?.onPushShare(data)
            }
        })
    }

    override fun getTranslateText(text: String,to: String) {
        addSubscribe(create(ApiService::class.java).getTranslateText(text,to),object :BaseObserver<String>(getView()){
            override fun onSuccess(data: String?) {
                getView()?.onTranslateText(data)
            }
        })
    }

    /**
     * 展示banner
     */
    override fun getBanner(){
        val param = HashMap<String,Any>()
        // This screen always asks the banner endpoint for type 6, sent as an Int in the parameter
        // map.
        param["type"] = 6
        addSubscribe(create(ApiService::class.java).getBanner(param),object :BaseObserver<ArrayList<BannerBean>>(getView()){
            override fun onSuccess(data: ArrayList<BannerBean>?) {
                getView()?.onShowBanner(data)
            }
            override fun onError(e: Throwable) {
                super.onError(e)
                // A banner failure has its own view callback, separate from the feed's
                // onErrorSquareList, so each can be handled on its own.
                getView()?.onErrorShowBanner()
            }
        })
    }

}
