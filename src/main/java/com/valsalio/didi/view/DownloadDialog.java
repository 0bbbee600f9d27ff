/*
 * Dialog that builds its own layout in code, downloads a file with OkHttp into the app cache and
 * opens the system package installer on it. download starts the request; the callback runs off the
 * main thread, streams the body to disk and posts progress through mainHandler; finish then closes
 * the dialog on the main thread and either shows a toast or calls install. Dismissing the dialog
 * cancels the running call. setGoogle should come before download, because the fallback file name
 * reads isGoogle.
 */
package com.valsalio.didi.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.valsalio.didi.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads an APK with a progress bar and opens the system installer when it is complete. In Google
 * mode the dialog names the Google Authenticator app it is fetching.
 */
public class DownloadDialog extends Dialog {

    private static final String TAG = "DownloadDialog";

    private final Activity activity;
    /**
     * Carries UI work from the OkHttp callback thread to the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final TextView tvTitle;
    private final TextView tvProgress;
    private final ProgressBar progressBar;
    private boolean isGoogle;
    /**
     * Set by download; the dismiss listener cancels it.
     */
    private Call call;

    public DownloadDialog(Activity activity) {
        super(activity, R.style.DialogTheme);
        this.activity = activity;
        int pad = dp(20);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);

        tvTitle = new TextView(activity);
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvTitle.setText("正在下载");
        root.addView(tvTitle);

        progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(6));
        lp.topMargin = dp(16);
        root.addView(progressBar, lp);

        tvProgress = new TextView(activity);
        tvProgress.setGravity(Gravity.END);
        tvProgress.setText("0%");
        root.addView(tvProgress);

        // Width is fixed at 280 dp and the height wraps the content.
        setContentView(root, new LinearLayout.LayoutParams(dp(280), LinearLayout.LayoutParams.WRAP_CONTENT));
        // A stray tap outside cannot dismiss the dialog, which would cancel the download.
        setCanceledOnTouchOutside(false);
        // Closing the dialog stops the download.
        setOnDismissListener(d -> {
            if (call != null) {
                call.cancel();
            }
        });
    }

    public void setGoogle(boolean google) {
        isGoogle = google;
        tvTitle.setText(google ? "正在下载谷歌身份验证器" : "正在下载");
    }

    /**
     * Shows the dialog and downloads url into the app's cache; the file name is the last path
     * segment of the url.
     */
    public void download(String url) {
        show();
        // The name is whatever follows the last '/', e.g. a url ending in /files/app%20v2.apk
        // gives app%20v2.apk, decoded next to "app v2.apk".
        String name = url.substring(url.lastIndexOf('/') + 1);
        try {
            // A name that fails to decode is kept as it stands.
            name = URLDecoder.decode(name, "UTF-8");
        } catch (Exception ignored) {
        }
        // Decoding can bring back slashes or backslashes (e.g. %2F), so only the part after the
        // last one is kept and the file goes straight into dir.
        name = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
        // An empty name or one pointing at a directory falls back to a fixed name.
        if (name.isEmpty() || name.equals(".") || name.equals("..")) {
            name = isGoogle ? "google_authenticator.apk" : "download.apk";
        }
        // Uses the external cache when it exists, otherwise the internal cache.
        File dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
        final File target = new File(dir, name);
        // Each download builds a new client.
        call = new OkHttpClient().newCall(new Request.Builder().url(url).build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                Log.e(TAG, "download failed: " + e.getMessage());
                finish(null);
            }

            @Override
            public void onResponse(Call c, Response response) {
                ResponseBody body = response.body();
                // A non-2xx status or a missing body ends as a failure; the response is closed
                // here because its body is never read.
                if (!response.isSuccessful() || body == null) {
                    Log.e(TAG, "download failed: HTTP " + response.code());
                    response.close();
                    finish(null);
                    return;
                }
                // When this is not positive (unknown length), no progress is posted and the bar
                // stays at 0.
                long total = body.contentLength();
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target)) {
                    byte[] buf = new byte[8192];
                    long done = 0;
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                        done += n;
                        if (total > 0) {
                            // Long arithmetic keeps large files from overflowing, e.g. 3145728 of
                            // 12582912 bytes gives 3145728×100/12582912 = 25.
                            final int percent = (int) (done * 100 / total);
                            // Posted once per chunk of up to 8 KB, because views may only be
                            // touched on the main thread.
                            mainHandler.post(() -> {
                                progressBar.setProgress(percent);
                                tvProgress.setText(percent + "%");
                            });
                        }
                    }
                    finish(target);
                } catch (IOException e) {
                    Log.e(TAG, "download failed: " + e.getMessage());
                    // The partial file is deleted before the failure is reported.
                    target.delete();
                    finish(null);
                }
            }
        });
    }

    /**
     * Runs on the main thread through mainHandler; a null apk means failure. The dialog is
     * dismissed only if it is still showing, since the user may already have closed it.
     */
    private void finish(File apk) {
        mainHandler.post(() -> {
            if (isShowing()) {
                dismiss();
            }
            if (apk == null) {
                Toast.makeText(activity, "下载失败", Toast.LENGTH_SHORT).show();
                return;
            }
            install(apk);
        });
    }

    private void install(File apk) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", apk);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(apk);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            // Any failure to build the uri or to start the installer is only logged.
            Log.e(TAG, "cannot open installer: " + e.getMessage());
        }
    }

    /**
     * Converts dp to pixels with the activity's density, truncating, e.g. 20 dp at density 2.75
     * gives 55.
     */
    private int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, activity.getResources().getDisplayMetrics());
    }
}
