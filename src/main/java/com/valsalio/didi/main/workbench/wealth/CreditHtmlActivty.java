/*
 * Shows a mobile wealth web page in an X5 WebView and lets that page upload photos and files
 * through native pickers. The page address is built from intent extras plus the stored user id and
 * token. When the page asks for a file, X5WebChromeClient calls one of the openFileChooserCallBack
 * overloads, which keeps the page's ValueCallback in a field and opens a camera/album/file dialog.
 * Results return through onActivityResult under request codes 4 (picker), 6 (camera preview) and 3
 * (document), and most paths finish by handing Uris, or null on cancel or failure, to the stored
 * callback. The back key and clicks step back through web history before finishing, and onDestroy
 * clears cookies and tears the WebView down.
 */
package com.valsalio.didi.main.workbench.wealth;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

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
import com.valsalio.didi.permission.UsesPermission;
import com.valsalio.didi.utils.ActivityCore;
import com.valsalio.didi.utils.FileUtils;
import com.valsalio.didi.utils.SpUtil;
import com.valsalio.didi.utils.file.AttachmentStore;
import com.valsalio.didi.utils.media.ImageUtil;
import com.valsalio.didi.utils.storage.StorageType;
import com.valsalio.didi.utils.storage.StorageUtil;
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
 * Implements OpenFileChooserCallBack so that the X5WebChromeClient created in init can pass the
 * page's file requests to this activity.
 */
public class CreditHtmlActivty extends BaseActivity implements View.OnClickListener, X5WebChromeClient.OpenFileChooserCallBack {
    public static final String JPG = ".jpg";
    public static final String MIME_JPEG = "image/jpeg";
    /**
     * Used as both crop width and height, giving a 720x720 square. It only takes effect when
     * option.crop is true, and both chooser callbacks set crop to false.
     */
    private static final int PORTRAIT_IMAGE_WIDTH = 720;
    WebView webView;
    ProgressBar progressbar;
    private WebSettings webSettings;
    /**
     * These start as "" but init overwrites them with getStringExtra, which yields null for an
     * absent extra. A null is then concatenated into the URL as the text "null".
     */
    private String flag = "";
    private String roleId = "";
    private String deptId = "";
    private String empName = "";
    private String empId = "";
    private String compId = "";
    /**
     * Pending answer for the single-Uri chooser request. onPicked uses it only when
     * mUploadMessageForAndroid5 is null.
     */
    private ValueCallback<Uri> mUploadMsg;
    /**
     * Pending answer for the Uri-array chooser request. The cancel paths null it out once it has
     * been answered so that it is not answered twice.
     */
    private ValueCallback<Uri[]> mUploadMessageForAndroid5;
    private AlertDialog dialog;
    /**
     * Last HTTP error status reported by onReceivedHttpError. It is reset to 0 when the alert
     * dialog is cancelled.
     */
    private int statusCode;

    @Override
    public void initView() {
        // The lambda reads empId when the view is clicked, not when the listener is set, so it
        // sees the value init loaded from the intent.
        init();
        findViewById(R.id.tv_customers).setOnClickListener(v -> startActivity(new Intent(this, com.valsalio.didi.main.fragments.CustomersActivity.class).putExtra("empId", empId)));
    }

    protected void init() {
        // Must run before tempFile(), which resolves its write path through StorageUtil.
        StorageUtil.init(this, Config.CF_SAVE_DIR);
        webView = findViewById(R.id.webView);
        progressbar = findViewById(R.id.progressbar);
        Intent intent = getIntent();
        flag = intent.getStringExtra("flag");
        roleId = intent.getStringExtra("myRoleId");
        deptId = intent.getStringExtra("myDeptId");
        empName = intent.getStringExtra("realName");
        empId = intent.getStringExtra("myEmpId");
        compId = intent.getStringExtra("myCompId");
        webSettings = webView.getSettings();
        webSettings.setAllowFileAccess(true);
        //设置支持Javascript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSavePassword(false);
        webSettings.setDefaultTextEncodingName("UTF-8");
        //启用DOM存储（H5本地存储）
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置WebView下载监听事件。
        webView.setDownloadListener(new MyWebViewDownLoadListener());
        webView.setWebViewClient(new WebViewClient() {});
        final WebViewClient webViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                if (url.contains("js://webview")) {
                    finish();
                    return true;
                }
                if (url.startsWith("tel:")) {
                    new RxPermissions(CreditHtmlActivty.this).request(Manifest.permission.CALL_PHONE).subscribe(aBoolean -> {
                        if (aBoolean) {
                            Uri uri = Uri.parse(url.substring(url.lastIndexOf("/") + 1));
                            Intent intent = new Intent(Intent.ACTION_CALL, uri);
                            startActivity(intent);
                        }
                    });
                    return true;
                }
                return false;
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // On any certificate error the load is cancelled rather than continued.
                sslErrorHandler.cancel();
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                Logger.e("", "onReceivedError errorCode " + errorCode + " description: " + description + "fail url: " + failingUrl);
            }

            @Override
            public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
                super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
                Logger.e("", "onReceivedHttpError  request: " + webResourceRequest.getUrl() + " errorResponse: " + webResourceResponse.getStatusCode());
                // Kept in a field so the alert's cancel path can reset it.
                statusCode = webResourceResponse.getStatusCode();
            }
        };

        webView.setWebViewClient(webViewClient);

        X5WebChromeClient client = new X5WebChromeClient(CreditHtmlActivty.this) {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                // Only a value of exactly 100 hides the bar. Every other value shows it and moves
                // it to that percentage.
                if (newProgress == 100) {
                    progressbar.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    progressbar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                    progressbar.setProgress(newProgress);//设置进度值
                }
                super.onProgressChanged(webView, newProgress);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                Logger.e("大财富", "onJsAlert url: " + url + " message " + message);
                AlertDialog.Builder builder = new AlertDialog.Builder(CreditHtmlActivty.this);
                builder.setTitle("系统提示").setMessage(message);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        result.confirm();
                        onBackPressed();
                    }
                });
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                        statusCode = 0;
                        result.cancel();
                    }
                });
                dialog = builder.create();
                // Showing a dialog for an activity that is finishing can fail with a window token
                // error, so the dialog is shown only while the activity is alive.
                if (!isFinishing())
                    dialog.show();
                return true;
            }
        };
        webView.setWebChromeClient(client);
        String url = "";
        try {
            // Only empName is URL-encoded, and URLEncoder.encode throws NullPointerException if
            // the realName extra was absent. The other ids, the user id and the token go into the
            // hash fragment as they are. "utf-8" is a charset every Java platform must support, so
            // the catch is not expected to run.
            url = "https://wealth.example/ef/ef-mobile/index.html#?empId=" + empId + "&deptId=" + deptId + "&roleId=" + roleId +
                    "&compId=" + compId + "&empName=" + URLEncoder.encode(empName, "utf-8") +
                    "&userName=" + SpUtil.getUserId() + "&token=" + SpUtil.getBusinessToken();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        webView.loadUrl(url);
        // Tints the status bar after the page load has started.
        ActivityCore.setColor(CreditHtmlActivty.this, ContextCompat.getColor(CreditHtmlActivty.this, R.color.color_f7d655));
    }

    public void parseJson(int requestId, JSONObject response, String errCode, int msgCode, Object jsonModel) throws JSONException {

    }

    @Override
    public void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType) {
        mUploadMsg = uploadMsg;
        PickImageHelper.PickImageOption option = new PickImageHelper.PickImageOption();
        option.titleResId = R.string.input_panel_photo_file;
        option.multiSelect = false;
        option.multiSelectMaxCount = 1;
        option.crop = false;
        option.cropOutputImageWidth = PORTRAIT_IMAGE_WIDTH;
        option.cropOutputImageHeight = PORTRAIT_IMAGE_WIDTH;
        option.outputPath = tempFile();
        pickImageAndFile(CreditHtmlActivty.this, 4, option);
    }

    @Override
    public void openFileChooserCallBack(ValueCallback<Uri[]> uploadMsg, WebChromeClient.FileChooserParams fileChooserParams) {
        mUploadMessageForAndroid5 = uploadMsg;
        PickImageHelper.PickImageOption option = new PickImageHelper.PickImageOption();
        option.titleResId = R.string.input_panel_photo_file;
        option.multiSelect = true;
        option.multiSelectMaxCount = 9;
        option.crop = false;
        option.cropOutputImageWidth = PORTRAIT_IMAGE_WIDTH;
        option.cropOutputImageHeight = PORTRAIT_IMAGE_WIDTH;
        option.outputPath = tempFile();
        pickImageAndFile(CreditHtmlActivty.this, 4, option);
    }

    private String tempFile() {
        // A new 32-character UUID name for each call, so a retake never overwrites an earlier
        // capture.
        return StorageUtil.getWritePath(StorageUtil.get32UUID() + JPG, StorageType.TYPE_TEMP);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as the user backing out of the picker, answers
        // every pending callback with null and clears it. This keeps the page from waiting on a
        // chooser that will never reply.
        if (resultCode != RESULT_OK) {
            if (mUploadMsg != null) {
                mUploadMsg.onReceiveValue(null);
                mUploadMsg = null;
            }
            if (mUploadMessageForAndroid5 != null) {
                mUploadMessageForAndroid5.onReceiveValue(null);
                mUploadMessageForAndroid5 = null;
            }
            return;
        }
        // The codes come from this file: 4 from pickImageAndFile and the retake, 6 from the camera
        // preview, and 3 from openFile.
        switch (requestCode) {
            case 4:
                onPickImageActivityResult(requestCode, data);
                break;
            case 6:
                onPreviewImageActivityResult(requestCode, data);
                break;
            case 3:
                // FileUtils.getPath turns the content Uri into a file path, and onPicked then
                // gives the page a provider or file Uri for it.
                String path_PDF = FileUtils.getPath(this, data.getData());
                File file = new File(path_PDF);
                onPicked(file);
                break;
        }

    }

    private void onPickImageActivityResult(int requestCode, Intent data) {
        // A missing result intent is reported with a toast and treated like a cancel, so both
        // callbacks receive null.
        if (data == null) {
            Toast.makeText(CreditHtmlActivty.this, R.string.picker_image_error, Toast.LENGTH_LONG).show();
            new ReOnCancelListener().onCancel(null);
            return;
        }

        // from_local marks an album selection, whose photos go straight to the page. Otherwise the
        // result is a camera shot, which is first shown in the preview screen under code 6.
        boolean fromLocal = data.getBooleanExtra("from_local", false);
        if (fromLocal) {
            sendImageAfterSelfImagePicker(data);
        } else {
            Intent intent = new Intent();
            boolean success = handleImagePath(intent, data);
            if (!success) {
                new ReOnCancelListener().onCancel(null);
                return;
            }
            intent.setClass(CreditHtmlActivty.this, PreviewImageFromCameraActivity.class);
            startActivityForResult(intent, 6);
        }
    }

    /**
     * Reads file_path, stores the original path, makes a scaled JPEG copy and its thumbnail, and
     * puts the copy's path into the preview intent. It returns false with a toast if the path is
     * empty or scaling returns null. The camera original is deleted before that null check, so it
     * is already gone when scaling fails.
     */
    private boolean handleImagePath(Intent intent, Intent data) {
        String path = data.getStringExtra("file_path");
        if (TextUtils.isEmpty(path)) {
            Toast.makeText(CreditHtmlActivty.this, R.string.picker_image_error, Toast.LENGTH_LONG).show();
            return false;
        }
        File file = new File(path);
        intent.putExtra("OrigImageFilePath", path);

        File imageFile = null;
        imageFile = ImageUtil.getScaledImageFileWithMD5(file, MIME_JPEG);

        // 清除原图
        boolean fromLocal = data.getExtras().getBoolean("from_local", true);
        if (!fromLocal) {
            AttachmentStore.delete(path);
        }

        if (imageFile == null) {
            Toast.makeText(CreditHtmlActivty.this, R.string.picker_image_error, Toast.LENGTH_LONG).show();
            return false;
        }

        ImageUtil.makeThumbnail(CreditHtmlActivty.this, imageFile);

        intent.putExtra("ImageFilePath", imageFile.getAbsolutePath());

        return true;
    }

    private void onPreviewImageActivityResult(int requestCode, Intent data) {
        // RESULT_SEND hands the previewed image to the page. RESULT_RETAKE reopens the camera
        // (mode 2) with a new temp path under code 4. Anything else cancels. The requestCode == 6
        // test always passes, because the only caller is case 6.
        boolean isSend = data.getBooleanExtra("RESULT_SEND", false);
        if (isSend) {
            sendImageAfterPreviewPhotoActivityResult(data);
        } else {
            boolean rePick = data.getBooleanExtra("RESULT_RETAKE", false);
            if (rePick) {
                String path = StorageUtil.getWritePath(StorageUtil.get32UUID() + JPG, StorageType.TYPE_TEMP);
                if (requestCode == 6) {
                    PickImageActivity.start(CreditHtmlActivty.this, 4, 2, path);
                }
            } else {
                new ReOnCancelListener().onCancel(null);
            }
        }
    }

    private void sendImageAfterPreviewPhotoActivityResult(Intent data) {
        // SendImageHelper pulls the file out of the preview result. The isOrig flag is ignored and
        // the file goes through onPicked.
        SendImageHelper.sendImageAfterPreviewPhotoActivityResult(data, new SendImageHelper.Callback() {
            @Override
            public void sendImage(File file, boolean isOrig) {
                onPicked(file);
            }
        });
    }

    private void sendImageAfterSelfImagePicker(final Intent data) {
        List<PhotoInfo> result = PickerContract.getPhotos(data);
        if (result == null) {
            Toast.makeText(CreditHtmlActivty.this, R.string.picker_image_error, Toast.LENGTH_LONG).show();
            return;
        }
        Uri uri = null;

        Uri[] results = new Uri[result.size()];
        for (int i = 0; i < result.size(); i++) {
            File file = new File(result.get(i).getAbsolutePath());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(this, "com.vonechain.zhiyun.fileProvider", file);
            } else {
                uri = Uri.fromFile(file);
            }
            results[i] = uri;
        }
        if (mUploadMessageForAndroid5 != null) {
            mUploadMessageForAndroid5.onReceiveValue(results);
        } else if (mUploadMsg != null) {
            mUploadMsg.onReceiveValue(uri);
        }

    }

    /**
     * Wraps one file in a Uri the same way as the album path, preferring the array callback when
     * both are set. The stored callbacks are not cleared here.
     */
    private void onPicked(File file) {
        //将文件转换成Uri//
        //7.0 使用FileProvider
        Uri fileUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            fileUri = FileProvider.getUriForFile(CreditHtmlActivty.this, "com.vonechain.zhiyun.fileProvider", file);
        } else {
            fileUri = Uri.fromFile(file);
        }
        if (mUploadMessageForAndroid5 != null) {
            Uri[] images = new Uri[]{fileUri};
            mUploadMessageForAndroid5.onReceiveValue(images);
        } else {
            if (mUploadMsg != null) {
                mUploadMsg.onReceiveValue(fileUri);

            }
        }
    }

    @Override
    protected void onDestroy() {
        // The whole teardown sits in the try, so an exception in any step is logged instead of
        // crashing the destroy.
        super.onDestroy();

        if (webView != null) {
            try {
                // CookieSyncManager.getInstance requires createInstance to have been called first.
                CookieSyncManager.createInstance(this);
                CookieManager.getInstance().removeAllCookie();
                CookieSyncManager.getInstance().sync();
                // Detaching the clients keeps late page callbacks from reaching a destroyed
                // activity.
                webView.setWebChromeClient(null);
                webView.setWebViewClient(null);
                webView.getSettings().setJavaScriptEnabled(false);
                webView.clearCache(true);
                webView.clearHistory();

                // The blank page and stopLoading halt any script or network work before destroy
                // releases the view. The view is then detached from its parent and the field is
                // nulled.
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
    public int getLayoutResId() {
        return R.layout.activity_credit_html;
    }

    @Override
    public void onClick(View view) {
        // Steps back one page in web history while there is one, otherwise closes the screen. This
        // matches the back-key handling below.
        if (webView.canGoBack()) {
            webView.goBack(); // goBack()表示返回WebView的上一页面
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    //按返回键，网页回退
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is intercepted only when the WebView has history. Otherwise the default
        // handling runs, which finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            if (webView.canGoBack()) {
                webView.goBack(); // goBack()表示返回WebView的上一页面
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void pickImageAndFile(final Context context, final int requestCode, final PickImageHelper.PickImageOption option) {
        // A null context returns without showing the dialog, so the stored callbacks are not
        // answered here.
        if (context == null) {
            return;
        }

        CustomAlertDialog alertDialog = new CustomAlertDialog(context);
        alertDialog.setTitle(option.titleResId);
        // Camera item (mode 2): always one shot. With crop on, multi-select is forced off and the
        // crop size is passed along; otherwise the size arguments are 0.
        alertDialog.addItem(context.getString(R.string.input_panel_take), new CustomAlertDialog.onSeparateItemClickListener() {
            @Override
            public void onClick() {
                if (!option.crop) {
                    PickImageActivity.start((Activity) context, requestCode, 2,
                            option.outputPath, option.multiSelect, 1, false, false, 0, 0);
                } else {
                    PickImageActivity.start((Activity) context, requestCode, 2,
                            option.outputPath, false, 1, false, true,
                            option.cropOutputImageWidth, option.cropOutputImageHeight);
                }
            }
        });
        // Album item (mode 1): honours multiSelect and multiSelectMaxCount unless crop is on,
        // which forces a single image.
        alertDialog.addItem(context.getString(R.string.choose_from_photo_album), new CustomAlertDialog.onSeparateItemClickListener() {
            @Override
            public void onClick() {
                if (!option.crop) {
                    PickImageActivity.start((Activity) context, requestCode, 1,
                            option.outputPath, option.multiSelect, option.multiSelectMaxCount, false, false, 0, 0);
                } else {
                    PickImageActivity.start((Activity) context, requestCode, 1,
                            option.outputPath, false, 1, false, true,
                            option.cropOutputImageWidth, option.cropOutputImageHeight);
                }
            }
        });
        // "文件" opens the system document chooser, whose result arrives under code 3.
        alertDialog.addItem("文件", new CustomAlertDialog.onSeparateItemClickListener() {
            @Override
            public void onClick() {
                openFile();
            }
        });
        // Dismissing the dialog without choosing answers the pending callbacks with null.
        alertDialog.setOnCancelListener(new ReOnCancelListener());
        alertDialog.show();
    }

    /**
     * Also called directly with a null dialog from the failure paths. The argument is never used,
     * so null is fine.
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
     * Hands downloads to an external app through ACTION_VIEW. If no app can handle the URL, the
     * ActivityNotFoundException is caught and only logged.
     */
    private class MyWebViewDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                    String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }

        }
    }

    private void openFile() {
        // Both storage permissions are requested together. If they are granted, a chooser for any
        // openable type starts under code 3; if they are refused, the pending callbacks are
        // answered with null.
        String[] permissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};
        new UsesPermission(CreditHtmlActivty.this, permissions) {
            @Override
            protected void onTrue(ArrayList<String> permissions) {
                super.onTrue(permissions);
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");//无类型限制
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent, 3);
            }

            @Override
            protected void onFalse(ArrayList<String> rejectAll, ArrayList<String> rejectAllToQuit, ArrayList<String> rejectSinceOneForget) {
                super.onFalse(rejectAll, rejectAllToQuit, rejectSinceOneForget);
                new ReOnCancelListener().onCancel(null);
            }
        };
    }
}
