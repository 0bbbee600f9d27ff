/*
 * WebView subclass built on the X5 SDK and hosted by MyWebViewActivity. The constructor installs a
 * URL client, a chrome client and fixed settings. setActivity must be called before pages load,
 * because the callbacks read the activity for titles, the progress bar, dialing and full-screen
 * video. A custom view such as a video is moved into the activity's video container while the web
 * view is detached, and the web view is put back when the custom view is hidden. File picking is
 * forwarded to an optional X5WebViewCallBack.
 */
package com.valsalio.didi.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.valsalio.didi.R;
import com.valsalio.didi.main.MyWebViewActivity;
import com.valsalio.didi.utils.NetUtil;
import com.valsalio.didi.utils.StringUtil;
import com.valsalio.didi.utils.UIUtils;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class X5WebView extends WebView implements CustomWebViewSpi {
	/**
	 * Holds the last URL seen by shouldOverrideUrlLoading, returned by getNowUrl. tel: links
	 * return before this field is updated.
	 */
	String nowUrl = "";
	MyWebViewActivity activity;

	private WebViewClient client = new WebViewClient() {
		/**
		 * 防止加载网页时调起系统浏览器
		 * 也可以做拦截处理
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView webView, String url) {
			if (StringUtil.isNotEmptyOrNull(url)) {
				if (url.startsWith("tel:")) {
					String substring = url.substring(url.lastIndexOf("/") + 1);
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(substring));
					activity.startActivity(intent);
					return true;
				}
			}
			Uri uri = Uri.parse(url);
			nowUrl = url;
			if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
				// We recognize this URI scheme, so let's make sure the
				// current WebView is handling it:
				webView.loadUrl(url);
				return true;
			} else {
				// Otherwise, leave it to the WebView's default handling.
				return false;
			}

		}
		/**
		 * SSL证书错误时取消加载
		 */
		@Override
		public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
			super.onReceivedSslError(webView, sslErrorHandler, sslError);
			sslErrorHandler.cancel();
		}
	};
	/**
	 * Holds the custom view currently shown full screen, or null. onHideCustomView restores the
	 * layout only when this is set.
	 */
	private View myView = null;

	public X5WebView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		setWebViewClient(client);
		setWebChromeClient(webChromeClient);
		initWebViewSettings();
	}

	private WebChromeClient webChromeClient = new WebChromeClient() {

		@Override
		public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
			Log.d("onJsAlert", "---" + message);
			// The alert appears as a non-cancelable native dialog, but the result is confirmed
			// right away, so the script resumes without waiting for the button.
			AlertDialog.Builder b = new AlertDialog.Builder(webView.getContext());
			b.setMessage(message).setPositiveButton(UIUtils.getString(R.string.sure), null);
			b.setCancelable(false);

			b.create().show();
			jsResult.confirm();

			return true;
		}

		@Override
		public boolean onShowFileChooser(
				WebView webView,
				ValueCallback<Uri[]> filePathCallback,
				FileChooserParams fileChooserParams) {
			// When a callback is set it takes over the request and must deliver the result to
			// filePathCallback. Otherwise the default handling applies.
			if (mX5WebViewCallBack != null) {
				mX5WebViewCallBack.onShowFileChooser(webView, filePathCallback, fileChooserParams);
				return true;
			}
			return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
		}

		@Override
		public void onReceivedTitle(WebView webView, String title) {
			super.onReceivedTitle(webView, title);
			// Page titles become the activity title. This throws if setActivity has not been
			// called.
			activity.setTitle(title);
		}

		@Override
		public void onProgressChanged(WebView webView, int i) {
			Log.d("returnBeanrefresh", "onProgressChanged" + i);
			// The bar is made visible on every update and hidden at 100 or above, so each new load
			// shows it again.
			activity.getProgressBar().setProgress(i);
			activity.getProgressBar().setVisibility(View.VISIBLE);
			if (i >= 100) {
				activity.getProgressBar().setVisibility(View.GONE);
			}
			super.onProgressChanged(webView, i);
		}

		@Override
		public View getVideoLoadingProgressView() {
			View progressView = super.getVideoLoadingProgressView();


			return progressView;
		}

		// A 1×1 ARGB_8888 bitmap starts fully transparent, so videos without a poster show an
		// invisible placeholder.
		@Override
		public Bitmap getDefaultVideoPoster() {
			//给错误的视频播放加个默认的图片
			return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		}

		@Override
		public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
			// The web view is detached from its parent before the video view takes its place, and
			// its container is hidden. onHideCustomView re-adds it to getFl_part(), so that
			// container must be its original parent for the layout to come back unchanged.
			super.onShowCustomView(view, customViewCallback);
			((ViewGroup) activity.getWebView().getParent()).removeView(activity.getWebView());
			activity.getVideoView().addView(view);
			activity.getVideoView().setVisibility(View.VISIBLE);
			activity.getTbvWebView().setVisibility(View.GONE);
			myView = view;
			setFullScreen();
		}

		@Override
		public void onHideCustomView() {
			super.onHideCustomView();
			if (myView != null) {
				//			全屏播放退出
				activity.getVideoView().removeAllViews();
				// The video container is cleared before the web view is re-added. Resetting myView
				// makes a repeated hide call do nothing.
				activity.getFl_part().addView(activity.getWebView());
				activity.getVideoView().setVisibility(View.GONE);
				activity.getTbvWebView().setVisibility(View.VISIBLE);
				myView = null;
				quitFullScreen();
			}
		}
	};

	/**
	 * @param myWebViewActivity
	 * 说明 设置主页对象
	 */
	@Override
	public void setActivity(MyWebViewActivity myWebViewActivity) {
		activity = myWebViewActivity;
	}

	private X5WebViewCallBack mX5WebViewCallBack;

	private void initWebViewSettings() {
		WebSettings webSetting = this.getSettings();
		webSetting.setJavaScriptEnabled(true);
		webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
		webSetting.setAllowFileAccess(true);
		webSetting.setSavePassword(false);
		webSetting.setDomStorageEnabled(true);
		webSetting.setDefaultTextEncodingName("UTF-8");
		webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSetting.setSupportZoom(true);
		webSetting.setBuiltInZoomControls(true);
		webSetting.setUseWideViewPort(true);
		webSetting.setAppCacheEnabled(false);
		webSetting.setDisplayZoomControls(false);
		webSetting.setGeolocationEnabled(true);
		webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
		webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
		// The cache mode is chosen once, at construction. When online, pages are always fetched
		// fresh; when offline, cached copies are used with the network as fallback. Later
		// connectivity changes do not update it.
		if (NetUtil.isConnected()) {
			webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);

		} else {
			webSetting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			//android 5.0以上默认不支持Mixed Content
			webSetting.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
	}

	/**
	 * Runs the script with a callback that discards its result, for callers that need only the
	 * side effects.
	 */
	@Override
	public void evaluateJavascript(String str) {
		super.evaluateJavascript(str, ret -> {
		});
	}


	/**
	 * Passing null restores the default file chooser handling in onShowFileChooser.
	 */
	public void setmX5WebViewCallBack(X5WebViewCallBack mX5WebViewCallBack) {
		this.mX5WebViewCallBack = mX5WebViewCallBack;
	}

	public String getNowUrl() {
		return nowUrl;
	}


	/**
	 * 设置全屏模式
	 */
	private void setFullScreen() {
		// Only FLAG_FULLSCREEN is set, which hides the status bar while the custom view is shown.
		activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/**
	 * 退出全屏模式
	 */
	private void quitFullScreen() {
		// Both FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS are cleared so the activity window
		// returns to its normal layout.
		final WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
		attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
		activity.getWindow().setAttributes(attrs);
		activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
	}
}
