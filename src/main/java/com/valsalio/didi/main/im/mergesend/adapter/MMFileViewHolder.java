/*
 * Shows a file message in a merged chat record list and opens or downloads the file when it is
 * tapped. onBind runs the parent binding first and converts the body to a MediaMsgBean through a
 * Gson round trip. It then shows the file name, a readable size and an icon chosen from the name,
 * sets progressBar visibility from isDownloading, and shows the disk tip when fromDisk is 1.
 * onClick builds a local path from the file id and name. If that file exists, it opens the file
 * through a viewer intent. If not, and the file id is not empty, it starts FileDownloadActivity
 * with the raw body. progressBar, message and activity are inherited.
 */
package com.valsalio.didi.main.im.mergesend.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valsalio.didi.R;
import com.valsalio.didi.app.MainApp;
import com.valsalio.didi.main.im.annotation.EnableContextMenu;
import com.valsalio.didi.main.im.annotation.MessageContentType;
import com.valsalio.didi.main.im.annotation.ReceiveLayoutRes;
import com.valsalio.didi.main.im.annotation.SendLayoutRes;
import com.valsalio.didi.main.im.file.FileDownloadActivity;
import com.valsalio.didi.main.im.media.FileIcons;
import com.valsalio.didi.main.im.mergesend.MergeRecordListActivity;
import com.valsalio.didi.main.im.mergesend.model.MergeMessageModel;
import com.valsalio.didi.main.im.message.ChatManager;
import com.valsalio.didi.main.im.message.FileMessageContent;
import com.valsalio.didi.model.MediaMsgBean;
import com.valsalio.didi.utils.FileUtils;
import com.valsalio.didi.view.BubbleImageView;
import com.valsalio.didi.view.BubbleLinearLayout;
import com.google.gson.Gson;

import java.io.File;

/**
 * Sent and received file messages use separate layouts, but both are bound by this class.
 */
@MessageContentType(FileMessageContent.class)
@ReceiveLayoutRes(resId = R.layout.conversation_item_file_receive)
@SendLayoutRes(resId = R.layout.conversation_item_file_send)
@EnableContextMenu
public class MMFileViewHolder extends MMMediaViewHolder {

    @BindView(R.id.imageView)
    BubbleImageView imageView;
    @BindView(R.id.tvFileName)
    TextView tvFileName;
    @BindView(R.id.tvFileSize)
    TextView tvFileSize;
    @BindView(R.id.fileContentLayout)
    BubbleLinearLayout fileContentLayout;
    @BindView(R.id.ll_disk_tip)
    LinearLayout llDiskTip;

    /**
     * Read by both onBind and onClick to choose the progress bar's visibility; it starts as false.
     */
    Boolean isDownloading = false;

    public MMFileViewHolder(MergeRecordListActivity context, RecyclerView.Adapter adapter, View itemView) {
        super(context, adapter, itemView);
    }

    @Override
    public void onBind(MergeMessageModel message) {
        // The parent's binding runs first, so the view settings below are applied after it.
        super.onBind(message);
        MediaMsgBean mediaMsgBean = new Gson().fromJson(new Gson().toJson(message.getMsgBody()), MediaMsgBean.class);
        Log.d("文件类型：", "mediaMsgBean：" + new Gson().toJson(mediaMsgBean));
        tvFileName.setText(mediaMsgBean.getFname());
        tvFileSize.setText(FileUtils.getReadableFileSize(mediaMsgBean.getFsize()));
        // The icon is picked from the file name alone, not from the file's contents.
        imageView.setImageResource(FileIcons.bigIcon(mediaMsgBean.getFname()));
        if (isDownloading) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
        //判断是否来自网盘
        if (mediaMsgBean.getFromDisk() == 1) {
            // Only the value 1 shows the tip; any other value hides it. Both states are set
            // explicitly because holders are recycled.
            llDiskTip.setVisibility(View.VISIBLE);
        } else {
            llDiskTip.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.fileContentLayout)
    public void onClick(View v) {
        MediaMsgBean mediaMsgBean = new Gson().fromJson(new Gson().toJson(message.getMsgBody()), MediaMsgBean.class);
        // A null or empty id becomes "", so getNewFilePath always gets a non-null id.
        String fileId = TextUtils.isEmpty(mediaMsgBean.getFileId()) ? "" : mediaMsgBean.getFileId();
        String filePath = FileUtils.getNewFilePath(fileId, mediaMsgBean.getFname());
        File file = new File(filePath);
        // This flag is set on every click, before either branch, including clicks that return
        // early.
        ChatManager.Instance().needDaka = false;
        if (file.exists()) {
            Intent intent = FileUtils.getViewIntent(activity, file);
            // When no viewer intent can be built for the file, the click does nothing.
            if (intent == null) {
                return;
            }
            // A null result means no installed app handles the intent. The code shows a toast
            // instead, because startActivity would throw ActivityNotFoundException.
            if (intent.resolveActivity(activity.getPackageManager()) == null) {
                Toast.makeText(activity, MainApp.getContext().getString(R.string.could_not_find_open_app), Toast.LENGTH_SHORT).show();
                return;
            } else {
                activity.startActivity(intent);
            }
        } else {
            // Without a file id there is nothing to download, so the click ends here.
            if (TextUtils.isEmpty(mediaMsgBean.getFileId())) {
                return;
            }
            if (isDownloading) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.GONE);
            }
            Intent intent = new Intent(activity, FileDownloadActivity.class);
            // The raw body is passed rather than the converted bean, under the key "MediaMsgBean".
            intent.putExtra("MediaMsgBean", message.getMsgBody());
            activity.startActivity(intent);
        }
    }

}
