/*
 * Shows an authorization consent screen for the stored user, with avatar, nickname and an
 * agreement link. When the "refererUrl" extra is non-empty, it asks the presenter for the client's
 * name and logo. In that case the login button posts to /oauth2/authorize and hands the returned
 * redirect URI back to the caller. Without the extra, the button sets the ICCSWAP flag and opens
 * MyWebViewActivity instead. The presenter reports back through success() or failure(), which
 * update this screen.
 */
package com.valsalio.didi.main.accreditLogin

import android.content.Intent
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.valsalio.didi.R
import com.valsalio.didi.base.mvp.BaseMVPActivity
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.main.MyWebViewActivity
import com.valsalio.didi.utils.GlideUtils
import com.valsalio.didi.utils.JsonUtil
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.utils.ToastUtil
import com.valsalio.didi.view.CircleImageView
import com.valsalio.didi.view.WebViewAlertDialog
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

class AccreditLoginActivity :BaseMVPActivity<AccreditLoginContract.View,AccreditLoginPresenter>(),
    AccreditLoginContract.View {

    private var isOut = false
    private var countryCode = ""
    /**
     * Sent as the referer header of the authorize request; when empty, initData takes the fallback
     * branch.
     */
    private var refererUrl=""

    override fun createPresenter(): AccreditLoginPresenter {
        return AccreditLoginPresenter()
    }
    override fun getLayoutResId(): Int {
        return R.layout.activity_accredit_login
    }


    override fun initView() {
        // Reads the theme's back icon. If the theme leaves the attribute unset, it falls back to
        // R.drawable.ic_back, and recycle releases the TypedArray.
        val typedArray = theme.obtainStyledAttributes(intArrayOf(R.attr.ic_back_white))
        val imageResId = typedArray.getResourceId(0, R.drawable.ic_back)
        typedArray.recycle()
        initToolbar(false, R.string.accredit_login, imageResId)
        // With no stored user this returns early, leaving the avatar, the name and the agreement
        // link unset.
        val userBean = SpUtil.readUserBean()?:return
        GlideUtils.loadMyHeadImg(userBean.headImg,findViewById<CircleImageView>(R.id.iv_user_avater))
        findViewById<TextView>(R.id.tv_user_name).text =userBean.nickName
        findViewById<TextView>(R.id.tv_agreement).setOnClickListener {
            WebViewAlertDialog(this,"/#/staticpage/userpact").show()
        }
    }
    override fun initData() {
        super.initData()
        refererUrl = intent.getStringExtra("refererUrl")?:""// 地址扔过来
        isOut = intent.getBooleanExtra("isOut",false)
        // The title reads "Application" until success() swaps in the real client name.
        findViewById<TextView>(R.id.tv_accredit_name).text = String.format(getString(R.string.string_accredit_login_1,"Application") )
        if(!TextUtils.isEmpty(refererUrl)){
            initEvent()
            // A missing clientId is sent as an empty string.
            presenter.clientName(intent.getStringExtra("clientId")?:"")
        }else{
            findViewById<ImageView>(R.id.iv_app).setImageResource(R.mipmap.icon_iccw)
            findViewById<TextView>(R.id.tv_accredit_name).text = getResourcesString(R.string.string_accredit_login_0)
            findViewById<TextView>(R.id.tv_accredit_login).setOnClickListener {
                SpUtil.setICCSWAP(true)
                var intent = Intent(mContext,MyWebViewActivity::class.java)
                intent.putExtra("url","")
                startActivity(intent)
                finish()
            }
        }
    }

    private fun initEvent(){
        // This listener is installed only when refererUrl is non-empty.
        findViewById<TextView>(R.id.tv_accredit_login).setOnClickListener {
            val formBody = FormBody.Builder()
            val okHttpClient = OkHttpClient()
            // The absolute path "/oauth2/authorize" replaces the whole path of the Retrofit base
            // URL, so a base URL ending in "/api/" loses that segment. The body is an empty form,
            // posted with the stored access token.
            val request = Request.Builder()
                .header("Authorization",SpUtil.getAccessToken())
                .header("referer",refererUrl)
                .header("Content-Type","application/json")
                .url(RetrofitClient.get().retrofit.baseUrl().resolve("/oauth2/authorize").toString())
                .post(formBody.build())
                .build()
            val call = okHttpClient.newCall(request)
            call.enqueue(object :Callback{
                override fun onFailure(call: Call, e: IOException) {
                    // OkHttp calls back off the main thread, so the failure toast is posted to the
                    // UI thread first.
                    runOnUiThread { failure(e.message) }
                }
                override fun onResponse(call: Call, response: Response) {
                    val fromJson = JsonUtil.fromJson(
                        response.body()?.string(),
                        BaseResponseAu::class.java
                    )
                    // The comparison is case-sensitive. A null or default "-1" code falls to the
                    // else branch and shows msg.
                    if(fromJson.code.equals("200",false)){
                        var intent = Intent()
                        intent.putExtra("url",fromJson.data?.redirectUri)
                        // The caller receives result code 200 and a "url" extra, which is null
                        // when the response has no data.
                        setResult(200,intent)
                        finish()
                    }else{
                        ToastUtil.shortCenterToast(mContext,fromJson.msg)
                    }
                }
            })
        }
    }


    override fun success(clientInfoBean: ClientInfoBean?) {
        // A missing logo falls back to icon_accredit_app_logo, and a null bean or name falls back
        // to "Application".
        GlideUtils.loadsrc(findViewById(R.id.iv_app), clientInfoBean?.logo,R.mipmap.icon_accredit_app_logo)
        findViewById<TextView>(R.id.tv_accredit_name).text = String.format(getString(R.string.string_accredit_login_1,clientInfoBean?.clientName?:"Application") )
    }

    override fun failure(msg: String?) {
        Toast.makeText(this,msg,Toast.LENGTH_SHORT).show()
    }

    override fun showLoading() {
    }

    override fun dismissLoading() {
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
