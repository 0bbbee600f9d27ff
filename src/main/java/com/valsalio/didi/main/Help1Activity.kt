/*
 * Shows the text passed in the "url" extra in a WebView. An http or https link is loaded as a
 * page, and any other text is rendered as inline HTML. HelpClient keeps later link clicks inside
 * this view.
 */
package com.valsalio.didi.main

import android.net.Uri
import android.text.TextUtils
import android.webkit.WebView
import android.webkit.WebViewClient
import com.valsalio.didi.R
import com.valsalio.didi.base.BaseActivity
import kotlinx.android.synthetic.main.activity_help1.*

class Help1Activity : BaseActivity() {

    private var url: String? = ""

    override fun initView() {
        val backRes1 = backIconRes()
        initToolbar(false, "隐私政策", backRes1)
        // The extra may be null. It then fails isWebUrl and the else branch renders an empty HTML
        // page.
        url = intent.getStringExtra("url")
        help_contents.webViewClient = HelpClient()
        val ws = help_contents.settings
        ws.javaScriptEnabled = true
        // 设置允许访问文件数据
        ws.allowFileAccess = true

        // 内容为链接时直接加载，否则按 HTML 文本显示
        if (!TextUtils.isEmpty(url) && isWebUrl(url)) {
            help_contents.loadUrl(url ?: "")
        } else {
            help_contents.loadDataWithBaseURL(null, url ?: "", "text/html", "utf-8", null)
        }

        help_contents.setOnLongClickListener {

            return@setOnLongClickListener true
        }

        help_contents.isLongClickable = false

    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_help1
    }

    private class HelpClient : WebViewClient() {

        /**
         * Always returns true, so the WebView never navigates on its own. Only http/https targets
         * are loaded into this view, and other schemes do nothing.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
            if (isWebUrl(url)) {
                view.loadUrl(url ?: "")
            }
            return true
        }

        override fun onPageFinished(view: WebView, url: String) {
        }
    }
}

private fun isWebUrl(url: String?): Boolean {
    val scheme = Uri.parse(url ?: "").scheme ?: return false
    return scheme.equals("http", true) || scheme.equals("https", true)
}
