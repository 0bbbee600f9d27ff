/*
 * Builds and at once shows an update dialog from the Builder's settings; back and outside touches
 * cannot close it, only its buttons. The update button downloads the APK through the system
 * DownloadManager, and a one-shot receiver on the application context opens the installer when
 * that download finishes. For a forced update the dialog stays open after the update tap, and the
 * negative button reads exit instead of later.
 */
package com.valsalio.didi.appupdate;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.valsalio.didi.R;

/**
 * App update prompt: shows the new version and its notes; "update" downloads the APK with the
 * system download manager and opens the installer when it is done. Cancelling (or "exit" for a
 * forced update) reports to the cancel listener whether the update was forced.
 */
public class AppUpdateManager {

    /**
     * Called from the negative button with the Builder's updateForce, so the caller can tell an
     * exit from a postponement.
     */
    public interface OnCancelClickListener {
        void onCancel(boolean updateForce);
    }

    private final Builder builder;

    private AppUpdateManager(Builder builder) {
        this.builder = builder;
    }

    /**
     * Only the activity is required; without apkUrl the update button just dismisses a non-forced
     * dialog.
     */
    public static class Builder {
        private final Activity activity;
        private String apkUrl;
        private String newVerName;
        private String updateContentStr;
        private boolean updateForce;
        private OnCancelClickListener onCancelClickListener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder apkUrl(String apkUrl) {
            this.apkUrl = apkUrl;
            return this;
        }

        public Builder newVerName(String newVerName) {
            this.newVerName = newVerName;
            return this;
        }

        public Builder updateContentStr(String updateContentStr) {
            this.updateContentStr = updateContentStr;
            return this;
        }

        public Builder updateForce(boolean updateForce) {
            this.updateForce = updateForce;
            return this;
        }

        public Builder setOnCancelClickListener(OnCancelClickListener listener) {
            this.onCancelClickListener = listener;
            return this;
        }

        /**
         * Shows the update dialog.
         */
        public AppUpdateManager build() {
            // A finishing activity still gets a manager back, with nothing shown.
            AppUpdateManager manager = new AppUpdateManager(this);
            manager.show();
            return manager;
        }
    }

    private void show() {
        final Activity activity = builder.activity;
        if (activity.isFinishing()) {
            return;
        }
        // Example: with newVerName "2.1" the title is the app_update_title string, a space and
        // "2.1"; an empty name leaves the string alone.
        String title = activity.getString(R.string.app_update_title)
                + (TextUtils.isEmpty(builder.newVerName) ? "" : " " + builder.newVerName);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(builder.updateContentStr == null ? "" : builder.updateContentStr)
                .setCancelable(false)
                .setPositiveButton(R.string.app_update_now, null)
                .setNegativeButton(builder.updateForce ? R.string.app_update_exit : R.string.app_update_later, (d, which) -> {
                    if (builder.onCancelClickListener != null) {
                        builder.onCancelClickListener.onCancel(builder.updateForce);
                    }
                })
                .create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // The listener is set after show because getButton returns null before then. Replacing the
        // button's own handler stops the automatic dismiss, so a forced dialog stays open and each
        // further tap calls download again.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            download();
            if (!builder.updateForce) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Downloads the APK into the app's download folder and opens the installer once finished.
     */
    private void download() {
        final Activity activity = builder.activity;
        if (TextUtils.isEmpty(builder.apkUrl)) {
            return;
        }
        // The application context keeps the download, the receiver and the installer launch
        // independent of the activity staying alive.
        final Context app = activity.getApplicationContext();
        final DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        if (dm == null) {
            return;
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(builder.apkUrl))
                .setTitle(activity.getString(R.string.app_update_title))
                .setMimeType("application/vnd.android.package-archive")
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalFilesDir(app, Environment.DIRECTORY_DOWNLOADS, "update.apk");
        final long id = dm.enqueue(request);
        Toast.makeText(activity, R.string.app_update_downloading, Toast.LENGTH_SHORT).show();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The receiver hears every completed download; ones with another id, or no id
                // (read as -1), are ignored.
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != id) {
                    return;
                }
                // Unregistered before the file is checked, so it runs once even when the download
                // failed.
                app.unregisterReceiver(this);
                // Null when the download did not succeed.
                Uri apk = dm.getUriForDownloadedFile(id);
                if (apk == null) {
                    return;
                }
                Intent install = new Intent(Intent.ACTION_VIEW)
                        .setDataAndType(apk, "application/vnd.android.package-archive")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                app.startActivity(install);
            }
        };
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // RECEIVER_EXPORTED exists from API 33; the receiver is exported because the completion
        // broadcast comes from the system's download process.
        if (Build.VERSION.SDK_INT >= 33) {
            app.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            app.registerReceiver(receiver, filter);
        }
    }
}
