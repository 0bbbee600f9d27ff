/*
 * Shows the profile of the user found by the invite code in the launching intent and lets the user
 * go on to the send-application screen for them. initView sets up the toolbar, starts queryFriends
 * and then wires the apply button. queryFriends fetches on an IO thread, delivers on the main
 * thread, fills the views and stores the result in queryFriendBean. The button does nothing until
 * that result arrives, so a tap before the response, or after an error, is ignored.
 */
package com.valsalio.didi.main.contact.friends

import android.content.Context
import android.content.Intent
import android.content.res.TypedArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.model.QueryFriendBean
import com.valsalio.didi.utils.GlideUtils
import com.valsalio.didi.utils.ToastUtil
import com.valsalio.didi.view.CircleImageView
import com.qmuiteam.qmui.layout.QMUIButton

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.Serializable

class ApplyFriendActivity:BaseActivity() {

    /**
     * Stays null until onSuccess receives a non-null bean; the apply button checks it before
     * navigating.
     */
    var  queryFriendBean:QueryFriendBean?=null;
    override fun getLayoutResId(): Int {
         return  R.layout.layout_apply_friends;
    }

    override fun initView() {
        // Resolves the theme's ic_back_white attribute to a drawable id, falling back to
        // R.drawable.ic_back when the theme leaves it undefined; the TypedArray is recycled right
        // after reading.
        val ta: TypedArray = this@ApplyFriendActivity.theme
                .obtainStyledAttributes(intArrayOf(R.attr.ic_back_white))
        val leftId = ta.getResourceId(0, R.drawable.ic_back)
        ta.recycle()
        initToolbar(false,R.string.string_apply_friend,leftId);
        findViewById<ImageView>(R.id.iv_title_right).setVisibility(View.GONE)
        val inviteCode = intent.getStringExtra("inviteCode")
        // A missing extra becomes an empty string, so the query is still sent.
        queryFriends(inviteCode.orEmpty(), this)

        findViewById<QMUIButton>(R.id.apply_friend).setOnClickListener {

            if (queryFriendBean != null) {
                var intent = Intent(this, SendApplyFriendActivity::class.java);
                // The whole bean goes into the intent as a Serializable under the key
                // QueryFriendBean.
                intent.putExtra("QueryFriendBean", queryFriendBean as Serializable?);
                startActivity(intent);

            }
        }
    }


    fun queryFriends(friendCode:String,context: Context){
        RetrofitClient.get().retrofit.create(ApiService::class.java).queryFriendsByCode(friendCode)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith( object :BaseObserver<QueryFriendBean>(){
                override fun onSuccess(bean: QueryFriendBean?) {
                    if(bean !=null){
                        queryFriendBean = bean
                  findViewById<TextView>(R.id.tv_name).setText(queryFriendBean?.nickName)
                        findViewById<TextView>(R.id.tv_id).setText("ID:"+queryFriendBean?.inviteCode)
                        findViewById<TextView>(R.id.tv_company).setText(queryFriendBean?.companyName)
                        GlideUtils.loadHeader(findViewById<CircleImageView>(R.id.ci_user_header),queryFriendBean?.headImg)
                        // A gender of 1 picks icon_nan; any other value picks icon_nv.
                        if(bean.gender ==1){
                            findViewById<ImageView>(R.id.iv_xb).setBackgroundResource(R.mipmap.icon_nan)
                        }else{
                            findViewById<ImageView>(R.id.iv_xb).setBackgroundResource(R.mipmap.icon_nv)
                        }
                    }
                }

                // The fixed error toast follows the base handling, and queryFriendBean keeps
                // whatever value it had.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    ToastUtil.showToast("网络错误")
                }

            });

    }
}
