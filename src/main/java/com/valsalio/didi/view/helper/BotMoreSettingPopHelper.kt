/*
 * Shows a popup menu anchored to a view with two actions for a webhook bot: logging the bot out,
 * or removing it from the group in groupId. showPopupWindow stores its arguments in the helper's
 * fields, shows the popup and sets which rows are visible. MenuClickListener then dismisses the
 * popup, asks for confirmation and calls botLogout or botAdd. Those two methods read mWebHookBean
 * and groupId from the fields, so showPopupWindow has to run first. On a non-null success response
 * they show a toast and finish the WebHookDetailActivity.
 */
package com.valsalio.didi.view.helper

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClientTask
import com.valsalio.didi.main.im.webhook.WebHookBean
import com.valsalio.didi.main.im.webhook.WebHookDetailActivity
import com.valsalio.didi.utils.ActivityUtil
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.utils.ToastUtil
import com.valsalio.didi.utils.UIUtils
import com.valsalio.didi.view.ConfirmDialog
import com.qmuiteam.qmui.widget.popup.QMUIPopup
import com.qmuiteam.qmui.widget.popup.QMUIPopups

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class BotMoreSettingPopHelper {
    var mview:View? = null
    private var mPopWindow: QMUIPopup? = null
    /**
     * Starts as an empty bean and is replaced by each showPopupWindow call; the click handlers and
     * both requests read its id and addGroupList.
     */
    var mWebHookBean: WebHookBean? = WebHookBean()
    var groupId=""
        set(value) {
            field = value
        }
    var authStatus=1
    var forbiddenWordsStatus=0
    /**
     * A value of 1 hides the remove row; any other value shows it.
     */
    var  fromWhere=0


    /**
     * Each call overwrites the stored state, so the requests always use the arguments of the
     * latest call.
     */
    fun showPopupWindow(view: View, mWebHookBean: WebHookBean, groupId: String, authStatus: Int, forbiddenWordsStatus : Int,
                        fromWhere:Int) {
        mview=view
        this.authStatus=authStatus
        this.forbiddenWordsStatus=forbiddenWordsStatus
        this.groupId=groupId
        this.mWebHookBean=mWebHookBean
        this.fromWhere=fromWhere
        val contentView = LayoutInflater.from(view.context).inflate(
            R.layout.add_popup_bot_setting,
            null
        )
        // Shifts the popup 48dp to the left of the anchor and dims the rest of the screen to half.
        mPopWindow = QMUIPopups.popup(view.context)
            .borderWidth(UIUtils.dip2Px(0))
            .radius(UIUtils.dip2Px(6))
            .view(contentView)
            .shadow(false)
            .borderColor(view.context.resources.getColor(R.color.color_F2F2F2))
            .offsetX(-UIUtils.dip2Px(48))
            .dimAmount(0.5f)
            .show(view)
        // llTab1 holds the row with id ll_tab_3, which the click listener maps to logout.
        val llTab1: LinearLayout = contentView.findViewById(R.id.ll_tab_3)
        val llTab7: LinearLayout = contentView.findViewById(R.id.ll_tab_7)

        // Each row gets its own listener instance, but every instance reads the same outer fields.
        llTab1.setOnClickListener(MenuClickListener())
        llTab7.setOnClickListener(MenuClickListener())
        // Only the bot's owner may log it out
        if (mWebHookBean.botSourceId== SpUtil.getUserId()){
            llTab1.visibility=View.VISIBLE
        }else{
            llTab1.visibility=View.GONE
        }
        if (fromWhere==1){
            llTab7.visibility=View.GONE
        }else{
            llTab7.visibility=View.VISIBLE
        }

    }

    private inner class MenuClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            if(null != mPopWindow) {
                mPopWindow!!.dismiss()
            }
            when (v.id) {
                R.id.ll_tab_3-> {
                    // The message includes the size of addGroupList, so an empty list shows 0. The
                    // action runs only when the callback receives true.
                    ConfirmDialog.showConfirmDialog(v.context,"提示","当前机器人已被添加到${mWebHookBean!!.addGroupList.size}个群聊，确定注销吗?",true){
                        if (it){
                            botLogout()
                        }
                    }

                }
                R.id.ll_tab_7->{
                    ConfirmDialog.showConfirmDialog(v.context,"提示","移出后将无法推送消息到群",true){
                        if (it){
                            botAdd("${mWebHookBean!!.id}")
                        }
                    }
                }
            }

        }
    }
     /**
      * Sends a map such as {"botId": "12"} for bean id 12. The request runs on the io scheduler
      * and the callbacks on the main thread.
      */
     fun botLogout(){
        val map = HashMap<String, Any>()
        map["botId"] = "${mWebHookBean!!.id}"
        RetrofitClientTask.get().retrofit.create(ApiService::class.java).botLogout(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<Any>() {
                override fun onSuccess(data: Any?) {
                    // A null body is treated as no result, so no toast appears and the activity
                    // stays open.
                    data?.let {
                        ToastUtil.showToast("注销成功")
                        mPopWindow!!.dismiss()
                        // Closes the detail screen that the bot actions were opened from, using
                        // the instance ActivityUtil returns.
                        ActivityUtil.getInstance().getActivity(WebHookDetailActivity::class.java).finish()
                    }
                }

                // Error handling is left entirely to BaseObserver.
                override fun onError(e: Throwable) {
                    super.onError(e)
                }
            })

    }
    /**
     * Posts botId and the stored groupId to ApiService.botRemove; for example, id "12" with
     * groupId "g1" sends {"botId": "12", "groupId": "g1"}.
     */
    fun botAdd(id:String){
        val map = HashMap<String, Any>()
        map["botId"] = "$id"
        map["groupId"] = "$groupId"
        RetrofitClientTask.get().retrofit.create(ApiService::class.java).botRemove(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<Any>() {
                override fun onSuccess(data: Any?) {
                    data?.let {
                        ToastUtil.showToast("移除成功")
                        mPopWindow!!.dismiss()
                        ActivityUtil.getInstance().getActivity(WebHookDetailActivity::class.java).finish()
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                }
            })

    }

}
