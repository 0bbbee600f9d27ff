package com.valsalio.didi.main

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import com.valsalio.didi.R
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.main.forgetPwd.miner.WebHelper
import com.valsalio.didi.utils.MyAppUtil
import com.valsalio.didi.utils.MyToast
import com.valsalio.didi.view.WebAppMoreDialog
import com.valsalio.didi.view.X5WebView

/**
 * H5页面: 打开 "url", 标题取 "webViewTitle" (没有时取网页标题), "topbar" 为0时不显示标题栏
 */
class MyWebViewActivity : BaseActivity() {

    private lateinit var webView: X5WebView

    // The views an X5WebView reaches through its activity: the page's progress, and the swap of the web view
    // (out of fl_part, top bar hidden) for a full-screen video shown in videoView.
    val progressBar: ProgressBar get() = findViewById(R.id.progressBar)
    val videoView: ViewGroup get() = findViewById(R.id.videoView)
    val tbvWebView: View get() = findViewById(R.id.rl_web_top_bar)
    val fl_part: ViewGroup get() = findViewById(R.id.fl_part)
    fun getWebView(): View = webView

    override fun getLayoutResId(): Int {
        return R.layout.activity_my_web_view
    }

    override fun initView() {
        val title = intent.getStringExtra("webViewTitle")
        val tvTitle = findViewById<TextView>(R.id.tv_web_title)
        tvTitle.text = title ?: ""
        findViewById<View>(R.id.rl_web_top_bar).visibility =
            if (intent.getIntExtra("topbar", 1) == 0) View.GONE else View.VISIBLE
        findViewById<View>(R.id.iv_web_back).setOnClickListener { onBackPressed() }

        findViewById<View>(R.id.iv_web_more).setOnClickListener {
            WebAppMoreDialog(this) { type ->
                when (type) {
                    "refresh" -> webView.reload()
                    "copy" -> if (MyAppUtil.copyContent(webView.url)) MyToast.showToast(R.string.copy_success)
                    "browerser" -> webView.url?.let { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it))) }
                }
            }.show()
        }

        webView = findViewById(R.id.web_view)
        webView.setActivity(this)
        // a route without a host ("/#/help/helpcenter?...") lives on the H5 host
        intent.getStringExtra("url")?.let { webView.loadUrl(WebHelper.checkParam(it)) }
    }

    // X5WebView hands the page's title here; a title given by the caller stays
    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        if (intent.getStringExtra("webViewTitle").isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv_web_title)?.text = title ?: ""
        }
    }

    override fun onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        webView.destroy()
        super.onDestroy()
    }
}
