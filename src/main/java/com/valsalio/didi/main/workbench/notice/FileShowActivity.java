/*
 * Shows a single attachment whose stored path, display name and module type arrive as intent
 * extras, and lets the user download it into the public Downloads directory and then open it in
 * another app. A download first asks the server (getOssUrl) to turn the stored path into a
 * download address on an io thread, then on the main thread enqueues a DownloadManager request and
 * registers a receiver that waits for that request's id in mReference. While the activity is
 * resumed, a ContentObserver on the downloads provider calls updateView, which queries the
 * request's byte counts and posts them to MyHandler to move the progress bar. The label of the
 * fileDownload button acts as the state: when it equals the download label a click starts a
 * download, and when it equals the open label a click opens the file.
 */
package com.valsalio.didi.main.workbench.notice;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.valsalio.didi.R;
import com.valsalio.didi.api.ApiService;
import com.valsalio.didi.base.BaseActivity;
import com.valsalio.didi.base.BaseResponse;
import com.valsalio.didi.http.RetrofitClient;
import com.valsalio.didi.main.workbench.notice.model.NoticeTypeUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;

public class FileShowActivity extends BaseActivity implements View.OnClickListener {


    TextView fileName;
    /**
     * Stored file path on the server; it is sent to getOssUrl and is not downloaded directly.
     */
    String url;
    /**
     * Shown to the user and also used as the file name under Downloads; every path built from it
     * goes through isInDownloads before use.
     */
    String filename;

    TextView fileDownload;
    ImageView fileImg;
    TextView deleteDownLoad;
    DownloadManager downloadManager;
    String moduleType;

    ProgressBar progressBar;
    LinearLayout downloadProcess;
    /**
     * Created with the no-argument Handler constructor while the activity is being built, so it
     * and the observer that uses it run on the main looper.
     */
    MyHandler handler = new MyHandler();

    @Override
    public int getLayoutResId()
    {
        return R.layout.activity_file_show;
    }

    @Override
    public void initView() {
        int backImage = backIconRes();
        initToolbar(false, "附件", backImage);
        fileName = (TextView) findViewById(R.id.fileName);
        fileDownload = (TextView) findViewById(R.id.fileDownload);
        fileImg = (ImageView) findViewById(R.id.fileImg);
        progressBar = findViewById(com.vonechain.zhiyun.R.id.progressBar);
        downloadProcess = findViewById(R.id.downloadProcess);
        deleteDownLoad = findViewById(R.id.deleteDownLoad);
        init();
    }

    private void init() {
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        filename = intent.getStringExtra("filename");
        Log.e("scdeturl",url);
        Log.e("scdetname",filename);
        moduleType = intent.getStringExtra("moduleType");
        fileName.setText(filename);
        NoticeTypeUtil.setImgByType3(fileImg, moduleType);
        fileDownload.setOnClickListener(this::onClick);
        deleteDownLoad.setOnClickListener(this::onClick);
        downloadManager = (DownloadManager) this.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If the file is already in Downloads, the button switches to open mode on every resume;
        // nothing here switches it back.
        File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath(), filename);
        if (isInDownloads(f) && f.exists()) {
            fileDownload.setText("打开文件");
        }
        // Created once and reused so that onPause unregisters the same instance that onResume
        // registered.
        if (downloadObserver == null) {
            downloadObserver = new DownloadChangeObserver();
        }
        // Descendant notifications are on, so a change to any download row triggers onChange;
        // updateView narrows this to mReference.
        getContentResolver().registerContentObserver(Uri.parse("content://downloads/my_downloads")
                , true, downloadObserver);
        // Refreshes at once on resume. With no matching row the query leaves status 0, which
        // MyHandler ignores.
        updateView();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // While paused, progress updates stop, but the completion receiver stays registered until
        // it fires, the download is cancelled, or the activity is destroyed.
        getContentResolver().unregisterContentObserver(downloadObserver);
    }

    @Override
    protected void onDestroy() {
        unregisterDownloadReceiver();
        super.onDestroy();
    }

    /**
     * Nulls the field after unregistering, so calling it twice does not hit unregisterReceiver's
     * IllegalArgumentException for an unregistered receiver.
     */
    private void unregisterDownloadReceiver() {
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * DownloadManager id of the latest enqueued request; it stays 0 until the first download and
     * is read by the receiver, updateView and the cancel button.
     */
    long mReference;
    BroadcastReceiver receiver;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fileDownload) {
            TextView textview = (TextView) v;
            // The label text selects the action, so both branches depend on the exact strings set
            // in this class and the layout.
            if (textview.getText().equals("下载附件")) {
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    File target = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath(), filename);
                    // The name is checked before any network call, so a name that resolves outside
                    // Downloads never reaches the server or DownloadManager.
                    if (!isInDownloads(target)) {
                        Toast.makeText(this, "不能下载此文件", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Observable<BaseResponse<Object>> ossUrl = RetrofitClient.get().getRetrofit().create(ApiService.class).getOssUrl(url);
                    ossUrl.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BaseResponse<Object>>() {
                        @Override
                        public void accept(BaseResponse<Object> objectBaseResponse) throws Exception {
                            // Data is cast to String; if it is not one, the ClassCastException
                            // thrown inside accept is routed by RxJava to the error consumer and
                            // shows the failure toast.
                            Uri uri = Uri.parse((String) objectBaseResponse.getData());

                            DownloadManager.Request request = new DownloadManager.Request(uri);
                            if (!Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).exists()) {
                                // mkdir creates only the last path segment; its result is logged,
                                // and the download is enqueued either way.
                                Log.e("cyy", "创建公告下载文件夹：" + Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdir());
                            }
                            // The destination is Downloads/filename, the same path onResume and
                            // the open branch check, so the finished file is found there.
                            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);
                            request.allowScanningByMediaScanner();
                            request.setVisibleInDownloadsUi(true);
                            mReference = downloadManager.enqueue(request);
                            // The progress area replaces the button until the receiver sees
                            // completion or the user cancels.
                            downloadProcess.setVisibility(View.VISIBLE);
                            fileDownload.setVisibility(View.GONE);
                            IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
                            // Any earlier receiver is dropped so that only the newest request id
                            // is listened for.
                            unregisterDownloadReceiver();
                            receiver = new BroadcastReceiver() {
                                @Override
                                public void onReceive(Context context, Intent intent) {
                                    // The default of -1 is not a DownloadManager id, so a
                                    // broadcast without the extra never matches.
                                    long reference = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);

                                    // The completion broadcast covers every download in the
                                    // system, so only the matching id updates the UI.
                                    if (mReference == reference) {
                                        downloadProcess.setVisibility(View.GONE);
                                        fileDownload.setVisibility(View.VISIBLE);
                                        fileDownload.setText("打开文件");
                                        Log.e("reference", "" + reference);
                                        unregisterDownloadReceiver();

                                    }
                                }
                            };
                            registerReceiver(receiver, intentFilter);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Runs for network errors and for any exception thrown inside the
                            // success consumer.
                            Toast.makeText(FileShowActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    Toast.makeText(this, "SD卡不可用", Toast.LENGTH_SHORT).show();
                }

            } else if (textview.getText().equals("打开文件")) {
                File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath(), filename);
                if (!isInDownloads(f)) {
                    Toast.makeText(this, "不能打开此文件", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent file_intent = new Intent();
                file_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // setFlags replaces the flag added just before, so the intent carries only
                // FLAG_GRANT_READ_URI_PERMISSION, which lets the viewer read the content URI.
                file_intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                file_intent.setAction(Intent.ACTION_VIEW);
                file_intent.addCategory("android.intent.category.DEFAULT");
                String type = null;

                MimeTypeMap myMime = MimeTypeMap.getSingleton();
                // Takes the text after the last dot. For "Report.PDF" the dot is at 6, so lastDot
                // is 7 and the extension is "pdf"; with no dot, lastIndexOf gives -1, lastDot is 0
                // and the whole name is used.
                int lastDot = f.getName().lastIndexOf('.') + 1;
                String Extends = f.getName().substring(lastDot).toLowerCase();
                // An unknown extension gives a null type, and the intent is sent with only the
                // URI.
                type = myMime.getMimeTypeFromExtension(Extends);
                file_intent.setDataAndType(getUriForFile(FileShowActivity.this, f), type);
                try {
                    startActivity(file_intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "不能打开此文件", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (v.getId() == R.id.returnButton) {
            finish();
        } else if (v.getId() == R.id.deleteDownLoad) {
            // Removes the current request from DownloadManager, which also cancels it, and drops
            // the receiver so a later completion broadcast is ignored; the button label is left
            // unchanged.
            downloadManager.remove(mReference);
            unregisterDownloadReceiver();
            downloadProcess.setVisibility(View.GONE);
            fileDownload.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Canonical paths resolve ".." and symbolic links before comparing. The separator is appended
     * so that a sibling such as Downloads2, or the Downloads directory itself, does not match; a
     * name like "../x" resolves outside and returns false, as does any IOException.
     */
    private static boolean isInDownloads(File file) {
        try {
            String base = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getCanonicalPath();
            return file.getCanonicalPath().startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * On API 24 and higher it returns a FileProvider content URI, which FileProvider rejects with
     * IllegalArgumentException if the file lies outside its configured paths. Below 24 it returns
     * a plain file URI.
     */
    private static Uri getUriForFile(Context context, File file) {
        if (context == null || file == null) {
            throw new NullPointerException();
        }
        Uri uri = null;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(context, "com.vonechain.zhiyun.provider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    private void updateView() {
        // The slots hold bytes so far, total bytes and status. Status 0 matches no DownloadManager
        // status constant, so the defaults never move the bar.
        int[] bytesAndStatus = new int[]{-1, -1, 0};
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(mReference);
        Cursor c = null;
        try {
            c = downloadManager.query(query);
            if (c != null && c.moveToFirst()) {
                bytesAndStatus[0] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                bytesAndStatus[1] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                bytesAndStatus[2] = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        // Bytes go in arg1, total in arg2, and the status is boxed into obj as an Integer, which
        // MyHandler unboxes.
        handler.sendMessage(handler.obtainMessage(0, bytesAndStatus[0], bytesAndStatus[1], bytesAndStatus[2]));
    }

    /**
     * True for pending, running and paused downloads; successful and failed ones return false.
     */
    public static boolean isDownloading(int downloadManagerStatus) {
        return downloadManagerStatus == DownloadManager.STATUS_RUNNING
                || downloadManagerStatus == DownloadManager.STATUS_PAUSED
                || downloadManagerStatus == DownloadManager.STATUS_PENDING;
    }

    DownloadChangeObserver downloadObserver;

    private class MyHandler extends Handler {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Every message with what 0 must carry an Integer in obj, or the cast throws.
            if (msg.what == 0 && FileShowActivity.isDownloading((Integer) msg.obj)) {

                if (msg.arg2 > 0) {
                    // The multiplication is done in long because bytes times 100 overflows int
                    // past about 21 MB. For example, 30,000,000 of 60,000,000 bytes gives
                    // 3,000,000,000 / 60,000,000 = 50.
                    progressBar.setProgress((int) (msg.arg1 * 100L / msg.arg2));
                } else {
                    // DownloadManager reports -1 for an unknown total, and the guard also avoids
                    // dividing by zero.
                    progressBar.setProgress(0);
                }

            }
        }
    }

    class DownloadChangeObserver extends ContentObserver {

        public DownloadChangeObserver() {
            // Passing handler makes onChange run on the main looper, where updateView posts back
            // to the same handler.
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            updateView();
        }
    }


}
