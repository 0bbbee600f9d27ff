/*
 * Receives X5WebView's file-chooser requests. An implementation takes over the request and must
 * answer through filePathCallback.
 */
package com.valsalio.didi.view;

import android.net.Uri;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

public interface X5WebViewCallBack {
    /** X5WEBVIEW获取文件回调*/
    public void onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);

}
