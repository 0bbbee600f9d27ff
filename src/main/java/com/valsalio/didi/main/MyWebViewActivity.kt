package com.valsalio.didi.main

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import com.valsalio.didi.R
import com.valsalio.didi.base.BaseActivity

/**
 * H5页面: 打开 "url", 标题取 "webViewTitle" (没有时取网页标题), "topbar" 为0时不显示标题栏
 */
class MyWebViewActivity : BaseActivity() {

    private lateinit var webView: WebView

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

    @SuppressLint("SetJavaScriptEnabled")
    override fun initView() {
        val title = intent.getStringExtra("webViewTitle")
        val tvTitle = findViewById<TextView>(R.id.tv_web_title)
        tvTitle.text = title ?: ""
        findViewById<View>(R.id.rl_web_top_bar).visibility =
            if (intent.getIntExtra("topbar", 1) == 0) View.GONE else View.VISIBLE
        findViewById<View>(R.id.iv_web_back).setOnClickListener { onBackPressed() }

        webView = findViewById(R.id.web_view)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = WebViewClient()
        webView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, pageTitle: String?) {
                if (title.isNullOrEmpty()) {
                    tvTitle.text = pageTitle ?: ""
                }
            }
        }
        intent.getStringExtra("url")?.let { webView.loadUrl(it) }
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
