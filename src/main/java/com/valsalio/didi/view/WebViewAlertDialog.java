/*
 * Full-screen dialog that loads a server page into a WebView and closes when the page asks it to.
 * The constructor only builds the URL. onCreate inflates the layout, and initView configures the
 * WebView, registers the JavaScript bridges and both clients, then starts loading with the WebView
 * hidden. The chrome client advances the progress bar and swaps it for the page at 100 percent. A
 * postMessage call whose bridgeName is closeModal dismisses the dialog.
 */
package com.valsalio.didi.view;

import android.app.AlertDialog;
import android.content.Context;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.valsalio.didi.R;
import com.valsalio.didi.http.HttpUrl;
import com.valsalio.didi.model.HtmlReturnBean;
import com.valsalio.didi.utils.AppLanguageUtils;
import com.valsalio.didi.utils.MyAppUtil;
import com.google.gson.Gson;

import java.util.Objects;

/***
 * 网络动态提示框
 */

public class WebViewAlertDialog extends AlertDialog {
    private WebView webView;


    private ProgressBar progressBar;
    private String htmlUrl = "";

    /**
     * The url argument is appended directly after HttpUrl.base_url, so it must carry its own path.
     * The query always adds language, about=1 and colorMode. For example, url "x" yields base_url
     * + "x?language=<header language>&about=1&colorMode=<theme string>".
     */
    public WebViewAlertDialog(Context context,String url) {
        super(context);
        // the page's "/#/" route lives on the H5 host
        htmlUrl = HttpUrl.base_url + url+"?language="+AppLanguageUtils.getHttpHeardLanguage()+"&about=1"+ "&colorMode="+ MyAppUtil.getThemeString();

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_user_guide_agreement);
        initView();
    }

    private void initView() {
        webView = findViewById(R.id.webview_agreement);
        webView.addJavascriptInterface(this,"android");

        WebSettings mWebSettings = webView.getSettings();
        //设置js可用
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setDefaultTextEncodingName("utf-8");
        mWebSettings.setUserAgentString("android");
        //开启DOM storage API功能
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);//默认加载缓存
        //隐藏webview缩放按钮
        mWebSettings.setDisplayZoomControls(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //android 5.0以上默认不支持Mixed Content
            mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // The keyboard starts hidden and the window resizes around it, so inputs in the page stay
        // above the keyboard.
        Objects.requireNonNull(getWindow()).setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        Object htmlObject = getHtmlObject();
        // Scripts reach this object as window.nativeBridge. Only its @JavascriptInterface method
        // postMessage can be called from the page.
        webView.addJavascriptInterface(htmlObject, "nativeBridge");
        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(webViewClient);
        Log.d("paramd","param loadUrl "+htmlUrl);
        // Loading starts while the view is then hidden. onProgressChanged shows it again once
        // progress reaches 100.
        webView.loadUrl(htmlUrl);
        webView.setVisibility(View.GONE);
        // onProgressChanged dereferences progressBar, so it must be assigned before any progress
        // callback runs.
        progressBar = findViewById(R.id.progress_bar);
    }

    private Object getHtmlObject() {
        return new Object() {
            // The page sends a JSON string that Gson maps to HtmlReturnBean. Only bridgeName
            // "closeModal" acts, dismissing the dialog if it is showing. Any other name is
            // ignored, and the script always gets null back.
            @JavascriptInterface//仍然必不可少
            public String postMessage(String param){
                Log.d("paramd","param String "+param);
                Gson gson = new Gson();
                HtmlReturnBean returnBean = gson.fromJson(param,HtmlReturnBean.class);
                String returnBeanBridgeName = returnBean.getBridgeName();
                switch (returnBeanBridgeName){
                    case "closeModal":
                        if (isShowing()){
                            dismiss();
                        }
                        break;
                    default:
                        break;
                }
                return null;
            }
        };
    }

    private WebChromeClient webChromeClient = new WebChromeClient(){
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            Log.d("onJsAlert", "---" + message);
            // Alerts are only logged and confirmed at once, so a script waiting on alert() resumes
            // immediately. Returning true suppresses the WebView's own alert dialog.
            result.confirm();
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            Log.i("ansen", "网页标题:" + title);
        }


        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            progressBar.setProgress(newProgress);
            //加载完成后再隐藏进度条并显示网页
            if (newProgress >= 100) {
                progressBar.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
            }
            super.onProgressChanged(view, newProgress);
        }
    };

    private WebViewClient webViewClient = new WebViewClient(){
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

            // Any URL whose text contains "http" reloads in this same WebView. True is returned
            // for every URL, so other schemes, such as tel:, go nowhere instead of reaching the
            // system.
            if (request.getUrl().toString().contains("http")){
                Log.d("webvi1ew","shouldOverrideUrlLoading--"+htmlUrl);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    view.loadUrl(request.getUrl().toString());
                } else {
                    view.loadUrl(request.toString());
                }
            }
            return true;
        }
        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            super.onReceivedSslError(webView, sslErrorHandler, sslError);
            // Cancelling the handler means a page with a certificate error does not load.
            sslErrorHandler.cancel();
        }
    };



    @Override
    public void show() {
        super.show();
        // Attributes are set after super.show(). MATCH_PARENT in both directions, zero decor
        // padding and a transparent background leave the layout's own content as the only visible
        // part.
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = WindowManager.LayoutParams.MATCH_PARENT; // 高度
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);//消除边距
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
    }

}
