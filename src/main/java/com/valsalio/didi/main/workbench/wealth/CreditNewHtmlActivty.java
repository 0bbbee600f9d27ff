/*
 * Shows a web page in a smtt SDK WebView and connects it to native screens. init reads identity
 * fields and a URL from the launching Intent, builds a default URL when none is given, and
 * registers a JavaScript object as "nativeBridge" whose postMessage can close the screen. When the
 * page asks for files, X5WebChromeClient calls back here, the page's ValueCallback is stored, and
 * a chooser dialog starts a camera, album or file flow. onActivityResult routes results by request
 * code 3, 4 or 6 until onPicked or sendImageAfterSelfImagePicker hands Uris back, while every
 * cancel path answers null. Phone links, downloads, back navigation and WebView teardown are
 * handled here too.
 */
package com.valsalio.didi.main.workbench.wealth;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.valsalio.didi.R;
import com.valsalio.didi.base.BaseActivity;
import com.valsalio.didi.config.Config;
import com.valsalio.didi.jpush.Logger;
import com.valsalio.didi.main.workbench.wealth.picker.PickImageHelper;
import com.valsalio.didi.main.workbench.wealth.picker.activity.PickImageActivity;
import com.valsalio.didi.main.workbench.wealth.picker.activity.PreviewImageFromCameraActivity;
import com.valsalio.didi.main.workbench.wealth.picker.dialog.CustomAlertDialog;
import com.valsalio.didi.main.workbench.wealth.picker.model.PhotoInfo;
import com.valsalio.didi.main.workbench.wealth.picker.model.PickerContract;
import com.valsalio.didi.main.workbench.wealth.picker.util.SendImageHelper;
import com.valsalio.didi.model.HtmlReturnBean;
import com.valsalio.didi.permission.UsesPermission;
import com.valsalio.didi.utils.ActivityCore;
import com.valsalio.didi.utils.FileUtils;
import com.valsalio.didi.utils.SpUtil;
import com.valsalio.didi.utils.StringUtil;
import com.valsalio.didi.utils.file.AttachmentStore;
import com.valsalio.didi.utils.media.ImageUtil;
import com.valsalio.didi.utils.storage.StorageType;
import com.valsalio.didi.utils.storage.StorageUtil;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OpenFileChooserCallBack so the X5WebChromeClient built with this activity can hand
 * file requests to the two openFileChooserCallBack overloads.
 */
public class CreditNewHtmlActivty extends BaseActivity implements View.OnClickListener, X5WebChromeClient.OpenFileChooserCallBack {
    /**
     * Passed as both crop width and height, so cropped output would be square, 720 by 720; both
     * options here set crop to false.
     */
    private static final int PORTRAIT_IMAGE_WIDTH = 720;   // 竖屏分辨率宽度
    WebView webView;
    private String flag = "";
    private String roleId = ""; // 角色ID
    private String deptId = ""; // 部门ID
    private String empName = "";    // 人员名称
    private String empId = "";      // 员工ID
    private String compId = ""; // 公司ID
    private String url = "";  // 加载的URL
    private WebSettings webSettings;
    private Object jsObject;
    //------------------------------------
    public static final String JPG = ".jpg";
    public static final String MIME_JPEG = "image/jpeg";
    /**
     * Callback from the Uri[] chooser path; when both callbacks are set, onPicked and
     * sendImageAfterSelfImagePicker answer this one first.
     */
    private ValueCallback<Uri[]> mUploadMessageForAndroid5;
    //------------------------------------------------------
    private ValueCallback<Uri> mUploadMsg;
    ProgressBar progressbar;  //进度条
    /**
     * Holds the status of the last HTTP error reported by the page and is reset to 0 when the
     * alert dialog is cancelled.
     */
    private int statusCode;
    /**
     * Keeps the last dialog created by onJsAlert; each new alert replaces the reference.
     */
    private AlertDialog dialog;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_credit_html;
    }

    @Override
    public void initView() {
        init();
    }

    /**
     * Order matters: storage must be initialised before tempFile builds paths, and settings and
     * clients must be set before loadUrl.
     */
    protected void init() {
        // Must run before tempFile calls StorageUtil.getWritePath for camera output paths.
        StorageUtil.init(this, Config.CF_SAVE_DIR);
        webView = findViewById(R.id.webView);
        progressbar = findViewById(R.id.progressbar);
        // 从Intent中读取参数
        Intent intent = getIntent();
        flag = intent.getStringExtra("flag");
        roleId = intent.getStringExtra("myRoleId");
        deptId = intent.getStringExtra("myDeptId");
        empName = intent.getStringExtra("realName");
        empId = intent.getStringExtra("myEmpId");
        compId = intent.getStringExtra("myCompId");
        // When this extra is null or empty, the default URL below is built from the identity
        // fields instead.
        url = intent.getStringExtra("url");
        // 进行webView的合理设置
        webSettings = webView.getSettings(); // 获取webView设置对象
        webSettings.setAllowFileAccess(true);    // 设置是否可以进行文件访问
        webSettings.setJavaScriptEnabled(true); // 设置JavaScript可用
        webSettings.setSavePassword(false); // 设置是否允许保存密码
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setDomStorageEnabled(true);
        // 允许页面执行JavaScript打开新的窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 设置DownLoadListener
        webView.setDownloadListener(new MyWebViewDownLoadListener());
        webView.setWebViewClient(new WebViewClient(){});
        // 创建一个WebChromeClient子类的对象并设置
        X5WebChromeClient chromeClient = new X5WebChromeClient(this) {
            // 利用onProgressChanged方法进行进度条更新的操作
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden; at 40, for example, it is shown and set to 40.
                if (newProgress == 100) {
                    progressbar.setVisibility(View.GONE);
                } else {
                    progressbar.setVisibility(View.VISIBLE);
                    progressbar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }


            @Override
            public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
                Logger.e("大财富", "onJsAlert url: " + url + " message "+ message);
                AlertDialog.Builder builder = new AlertDialog.Builder(CreditNewHtmlActivty.this);
                builder.setTitle("系统提示").setMessage(message);

                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        jsResult.confirm();
                        onBackPressed();
                    }
                });

                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                        statusCode = 0;
                        jsResult.cancel();
                    }
                });
                dialog = builder.create();
                // A dialog is not shown for an activity that is already closing, because its
                // window can no longer host one.
                if (!isFinishing()) {
                    dialog.show();
                }
                return true;
            }
        };
        webView.setWebChromeClient(chromeClient);

        WebViewClient viewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //处理JS方法调用
                if (url.contains("js://webview")) {
                    finish();
                    return true;
                }

                if (url.startsWith("tel:")) {

                    RxPermissions rxPermissions = new RxPermissions(CreditNewHtmlActivty.this);
                    // The call starts only after the permission is granted; if it is denied,
                    // nothing happens and the page stays as it is.
                    rxPermissions.request(Manifest.permission.CALL_PHONE).subscribe(aBoolean -> {
                        if (aBoolean){
                            Uri uri = Uri.parse(url.substring(url.lastIndexOf("/") + 1));
                            Intent intent = new Intent(Intent.ACTION_CALL,uri);
                            startActivity(intent);
                        }
                    });

                    // Returned at once because the permission result arrives later and
                    // asynchronously.
                    return true;

                }

                return false;
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // 证书错误时取消加载
                sslErrorHandler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);Logger.e("", "onReceivedError errorCode " + errorCode + " description: " + description + "fail url: "+failingUrl);

            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                Logger.e("", "onReceivedHttpError  request: " + request.getUrl() + " errorResponse: " + errorResponse.getStatusCode());
                // The status is stored so it can be read after the page finishes loading.
                statusCode = errorResponse.getStatusCode();
            }
        };
        webView.setWebViewClient(viewClient);
        // 加载url
        if (StringUtil.isEmptyOrNull(url)) {
            String url_temp = "https://tfs.example/ef/ef-mobile/index.html#?empId=";
            String url1 = "";
            try {
                url1 = url_temp + empId + "&deptId=" + deptId + "&roleId=" + roleId + "&compId=" + compId + "&empName=" +
                        URLEncoder.encode(empName, "utf-8") + "&userName=" + SpUtil.getUserId() + "&token=" + SpUtil.getBusinessToken();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // UTF-8 is always supported in Java, so url1 holds the full URL here.
            url = url1;
        }

        webView.loadUrl(url);
        // 只记录不含参数的地址，避免token写入日志
        Log.e("caiurl", url.contains("?") ? url.substring(0, url.indexOf('?')) : url);

        // Tints the status bar to match the page header.
        ActivityCore.setColor(this, ContextCompat.getColor(this, R.color.color_f7d655));

        jsObject = getHtmlObject();
        // Page scripts reach postMessage as window.nativeBridge.postMessage(json).
        webView.addJavascriptInterface(jsObject, "nativeBridge");
    }

    private Object getHtmlObject() {
        Object insertObj = new Object() {
            @JavascriptInterface
            public String postMessage(String param) {
                Log.d("paramd", "param String " + param);
                Log.d("==WBE===", "=====555555======");
                //=========页面参数=========
                HtmlReturnBean htmlReturnBean = new Gson().fromJson(param, HtmlReturnBean.class);
                String bridgeName = htmlReturnBean.getBridgeName();
                switch (bridgeName) {
                    case "goBack":
                        runOnUiThread(() -> finish());
                        break;
                }
                return null;
            }
        };

        return insertObj;
    }

    /**
     * 网页请求选择文件时由 X5WebChromeClient 回调，弹出拍照、相册、文件的选择框
     */
    @Override
    public void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType) {
        // Stored so that onActivityResult, onPicked or ReOnCancelListener can answer the page
        // later.
        mUploadMsg = uploadMsg;
        PickImageHelper.PickImageOption option = new PickImageHelper.PickImageOption();
        option.titleResId = R.string.input_panel_photo_file;
        option.multiSelect = false;
        option.multiSelectMaxCount = 1; // 最多选择1个
        option.crop = false;
        option.cropOutputImageWidth = PORTRAIT_IMAGE_WIDTH;
        option.cropOutputImageHeight = PORTRAIT_IMAGE_WIDTH;

        // A fresh temporary path is made on each request and used as the camera output file.
        option.outputPath = tempFile();
        pickImageAndFile(this, 4, option);
    }
    @Override
    public void openFileChooserCallBack(ValueCallback<Uri[]> uploadMsg, WebChromeClient.FileChooserParams fileChooserParams) {
        // The Uri[] request allows up to nine album images; the camera item still takes one.
        mUploadMessageForAndroid5 = uploadMsg;
        PickImageHelper.PickImageOption option = new PickImageHelper.PickImageOption();
        option.titleResId = R.string.input_panel_photo_file;
        option.multiSelect = true;
        option.multiSelectMaxCount = 9; // 最多选择N个
        option.crop = false;
        option.cropOutputImageWidth = PORTRAIT_IMAGE_WIDTH;
        option.cropOutputImageHeight = PORTRAIT_IMAGE_WIDTH;

        option.outputPath = tempFile();
        pickImageAndFile(this, 4, option);
    }

    /**
     * Builds a path in temporary storage named with a 32-character UUID plus ".jpg".
     */
    private String tempFile() {
        return StorageUtil.getWritePath(StorageUtil.get32UUID() + JPG, StorageType.TYPE_TEMP);
    }

    /**
     * 处理选择结果并交给网页的回调；取消时需回传 null 并清空回调，否则下次无法再打开选择框
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result, whatever the request code, clears both callbacks.
        if (resultCode != Activity.RESULT_OK) {
            if (mUploadMsg != null) {
                mUploadMsg.onReceiveValue(null);
                mUploadMsg = null;
            }
            if (mUploadMessageForAndroid5 != null) {
                mUploadMessageForAndroid5.onReceiveValue(null);
                mUploadMessageForAndroid5 = null;
            }
            return;
        } else {
            switch (requestCode) {
                case 3:   // 系统文件选择
                    // Turns the content Uri into a file path, and onPicked then wraps that path
                    // again as a Uri for the page.
                    String path = FileUtils.getPath(this, data.getData());
                    File file = new File(path);
                    onPicked(file);
                    break;
                case 4:   // 拍照或相册选择
                    onPickImageActivityResult(requestCode, data);
                    break;

                case 6:   // 拍照预览
                    onPreviewImageActivityResult(requestCode, data);
                    break;

            }

        }

    }

    //---------------------------------------------------------------
    private void onPickImageActivityResult(int requestCode, Intent data) {
        if (data == null) {
            Toast.makeText(this, R.string.picker_image_error, Toast.LENGTH_LONG).show();
            // onCancel ignores its dialog argument, so passing null still answers null and clears
            // both callbacks.
            new ReOnCancelListener().onCancel(null);
            return;
        }

        if (data.getBooleanExtra("from_local", false)) {
            sendImageAfterSelfImagePicker(data);
        } else {
            Intent intent = new Intent();
            boolean success = handleImagePath(intent, data);
            if (!success) {
                new ReOnCancelListener().onCancel(null);
                return;
            }

            intent.setClass(this, PreviewImageFromCameraActivity.class);
            startActivityForResult(intent, 6);
        }
    }

    /**
     * Fills the intent with the original and scaled image paths for the preview screen; returns
     * false if the path is empty or scaling fails.
     */
    private boolean handleImagePath(Intent intent, Intent data) {
        String imagePath = data.getStringExtra("file_path");
        if (TextUtils.isEmpty(imagePath)) {
            Toast.makeText(this, R.string.picker_image_error, Toast.LENGTH_LONG).show();
            return false;
        }

        File srcImageFile = new File(imagePath);
        intent.putExtra("OrigImageFilePath", imagePath);
        File imageFile = ImageUtil.getScaledImageFileWithMD5(srcImageFile, MIME_JPEG);

        // 非本地选择的原图（拍照）删除
        boolean delete = data.getExtras().getBoolean("from_local", true);
        if (!delete) {
            AttachmentStore.delete(imagePath);
        }

        if (imageFile == null) {
            Toast.makeText(this, R.string.picker_image_error, Toast.LENGTH_LONG).show();
            return false;
        }

        // The thumbnail is made from the scaled file, not the original.
        ImageUtil.makeThumbnail(this, imageFile);
        intent.putExtra("ImageFilePath", imageFile.getAbsolutePath());

        return true;
    }

    /**
     * RESULT_SEND delivers the photo. RESULT_RETAKE reopens the camera with a new temporary path.
     * Anything else cancels and answers null.
     */
    private void onPreviewImageActivityResult(int requestCode, Intent data) {
        boolean send = data.getBooleanExtra("RESULT_SEND", false);
        if (send) {
            sendImageAfterPreviewPhotoActivityResult(data);
        } else {
            boolean retake = data.getBooleanExtra("RESULT_RETAKE", false);
            if (retake) {
                String camera_path = StorageUtil.getWritePath(StorageUtil.get32UUID() + JPG, StorageType.TYPE_TEMP);
                if (requestCode == 6) {
                    // Request code 4 loops back into onPickImageActivityResult; mode 2 matches the
                    // "take" dialog item. The page callbacks stay pending during a retake.
                    PickImageActivity.start(this, 4, 2, camera_path);
                }
            } else {
                new ReOnCancelListener().onCancel(null);
            }
        }
    }

    /**
     * SendImageHelper extracts the chosen file from the preview result and passes it to onPicked
     * through the callback.
     */
    private void sendImageAfterPreviewPhotoActivityResult(Intent data) {
        SendImageHelper.sendImageAfterPreviewPhotoActivityResult(data, new SendImageHelper.Callback() {
            @Override
            public void sendImage(File file, boolean isOrig) {
                onPicked(file);
            }
        });
    }

    private void sendImageAfterSelfImagePicker(final Intent data) {
        List<PhotoInfo> selected = PickerContract.getPhotos(data);
        if (selected == null) {
            Toast.makeText(this, R.string.picker_image_error, Toast.LENGTH_LONG).show();
            return;
        }
        Uri[] results = null;
        Uri result = null;
        if (selected != null) {
            results = new Uri[selected.size()];
            for (int i = 0; i < selected.size(); i++) {
                File imageFile = new File(selected.get(i).getAbsolutePath());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    result = FileProvider.getUriForFile(this, "com.vonechain.zhiyun.fileProvider", imageFile);
                } else {
                    result = Uri.fromFile(imageFile);
                }
                results[i] = result;
            }
        }
        // The array callback receives every Uri; the single callback gets result, which after the
        // loop is the last photo's Uri. For example, with three photos it gets the third.
        if (mUploadMessageForAndroid5 != null) {
            mUploadMessageForAndroid5.onReceiveValue(results);
        } else if (mUploadMsg != null) {
            mUploadMsg.onReceiveValue(result);
        }
    }

    /**
     * Wraps one file, whether from the file picker or the preview, as a Uri and sends it as a
     * one-element array or a single Uri.
     */
    private void onPicked(File f) {
        Uri result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = FileProvider.getUriForFile(this, "com.vonechain.zhiyun.fileProvider", f);
        } else {
            result = Uri.fromFile(f);
        }
        if (mUploadMessageForAndroid5 != null) {
            mUploadMessageForAndroid5.onReceiveValue(new Uri[] { result });
        } else if (mUploadMsg != null) {
            mUploadMsg.onReceiveValue(result);
        }
    }
    //----------------------------------------------------------------

    @Override
    protected void onDestroy() {
        // Clears all cookies so the page session does not carry over. Clients are detached and
        // JavaScript disabled before about:blank loads, so the closing page cannot call back into
        // the activity. Exceptions are caught so that teardown failures do not crash the app.
        super.onDestroy();
        if (webView != null) {
            try {
                CookieSyncManager.createInstance(this);
                CookieManager.getInstance().removeAllCookie();
                CookieSyncManager.getInstance().sync();
                webView.setWebChromeClient(null);
                webView.setWebViewClient(null);
                webView.getSettings().setJavaScriptEnabled(false);
                webView.clearCache(true);
                webView.clearHistory();
                webView.loadUrl("about:blank");
                webView.stopLoading();
                webView.destroy();

                ((ViewGroup) webView.getParent()).removeView(webView);
                webView = null;

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onClick(View v) {
        // Steps back through the page's history first, and closes the screen only when there is
        // none.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Only delegates to the default; the alert confirm button uses it to leave the screen.
        super.onBackPressed();
    }

    // 设置对返回键的监听
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the page has history, the back key goes back one page and is consumed; otherwise
        // the default handling runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            if (webView.canGoBack()) {
                webView.goBack(); // goBack()表示返回WebView的上一页面
            } else {
                finish();// 结束退出程序
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    // --------------------------文件下载--Start------------------------------------------- //
    // 得到一个自定义的  DownloadListener 类
    private class MyWebViewDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // 交给系统浏览器来实现下载
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    // --------------------------文件上传--down------------------------------------------- //

    public void pickImageAndFile(final Context context, final int requestCode, final PickImageHelper.PickImageOption option) {
        if (context == null) {
            return;
        }
        CustomAlertDialog alertDialog = new CustomAlertDialog(context);
        alertDialog.setTitle(option.titleResId);
        alertDialog.addItem(context.getString(R.string.input_panel_take), new CustomAlertDialog.onSeparateItemClickListener() {
            @Override
            public void onClick() {
                if (!option.crop) {
                    PickImageActivity.start((Activity) context, requestCode, 2, option.outputPath
                            , option.multiSelect, 1, false, false, 0, 0);
                } else {
                    PickImageActivity.start((Activity) context, requestCode, 2, option.outputPath
                            , false, 1, false, true, option.cropOutputImageWidth, option.cropOutputImageHeight);
                }
            }
        });

        alertDialog.addItem(context.getString(R.string.choose_from_photo_album), new CustomAlertDialog.onSeparateItemClickListener() {
            @Override
            public void onClick() {
                if (!option.crop) {
                    PickImageActivity.start((Activity) context, requestCode, 1, option.outputPath
                            , option.multiSelect, option.multiSelectMaxCount, false, false, 0, 0);
                } else {
                    PickImageActivity.start((Activity) context, requestCode, 1, option.outputPath
                            , false, 1, false, true, option.cropOutputImageWidth, option.cropOutputImageHeight);
                }
            }
        });

        // The file item goes through openFile, and its result returns under request code 3.
        alertDialog.addItem("文件", new CustomAlertDialog.onSeparateItemClickListener() {
            @Override
            public void onClick() {
                openFile();
            }
        });
        ReOnCancelListener listener = new ReOnCancelListener();
        alertDialog.setOnCancelListener(listener);
        alertDialog.show();
    }

    /**
     * Shared by dialog cancel, picker errors, declined previews and denied permissions, so every
     * abandoned request answers the page with null and clears the callbacks.
     */
    private class ReOnCancelListener implements DialogInterface.OnCancelListener {
        @Override
        public void onCancel(DialogInterface dialog) {
            if (mUploadMsg != null) {
                mUploadMsg.onReceiveValue(null);
                mUploadMsg = null;
            }
            if (mUploadMessageForAndroid5 != null) {
                mUploadMessageForAndroid5.onReceiveValue(null);
                mUploadMessageForAndroid5 = null;
            }
        }
    }

    /**
     * Asks for storage permissions first. When granted, the system picker opens for any openable
     * type; when denied, the page gets null back.
     */
    private void openFile() {
        String[] permissions = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
        };
        new UsesPermission(this, permissions) {
            @Override
            protected void onTrue(ArrayList<String> lowerPermissions) {
                super.onTrue(lowerPermissions);
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent,3);
            }

            @Override
            protected void onFalse(ArrayList<String> rejectFinalPermissions, ArrayList<String> rejectPermissions, ArrayList<String> invalidPermissions) {
                super.onFalse(rejectFinalPermissions, rejectPermissions, invalidPermissions);
                new ReOnCancelListener().onCancel(null);
            }
        };

    }

    public void parseJson(int what, JSONObject jsonObject, String url, int uniKey, Object obj) throws JSONException {

    }
}
