/*
 * Renders a file message as a card with a type icon, name, readable size and an optional
 * disk-upload tip, showing send or download progress on the icon and the card. A tap, when no send
 * or download is under way, hides the input panel and keyboard. After a 200 ms delay on
 * ChatManager's work handler it then opens the file with a view intent if a local copy exists, or
 * otherwise starts FileDownloadActivity with the message body. onBind caches the content in
 * fileMessageContent, while the click path reads the message directly.
 */
package com.valsalio.didi.main.im.viewholder;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valsalio.didi.R;
import com.valsalio.didi.jpush.Logger;
import com.valsalio.didi.main.im.annotation.EnableContextMenu;
import com.valsalio.didi.main.im.annotation.MessageContentType;
import com.valsalio.didi.main.im.annotation.ReceiveLayoutRes;
import com.valsalio.didi.main.im.annotation.SendLayoutRes;
import com.valsalio.didi.main.im.file.FileDownloadActivity;
import com.valsalio.didi.main.im.fragments.ConversationFragment;
import com.valsalio.didi.main.im.media.FileIcons;
import com.valsalio.didi.main.im.message.ChatManager;
import com.valsalio.didi.main.im.message.FileMessageContent;
import com.valsalio.didi.main.im.message.MediaMessageContent;
import com.valsalio.didi.main.im.message.MessageDirection;
import com.valsalio.didi.main.im.message.MessageStatus;
import com.valsalio.didi.model.UiMessage;
import com.valsalio.didi.utils.FileUtils;
import com.valsalio.didi.utils.StringUtil;
import com.valsalio.didi.view.BubbleImageView;
import com.valsalio.didi.view.BubbleLinearLayout;

import java.io.File;

@EnableContextMenu
@MessageContentType(FileMessageContent.class)
@ReceiveLayoutRes(resId = R.layout.conversation_item_file_receive)
@SendLayoutRes(resId = R.layout.conversation_item_file_send)
public class FileMessageContentViewHolder extends MediaMessageContentViewHolder {
    @BindView(R.id.fileContentLayout)
    BubbleLinearLayout fileContentLayout;
    @BindView(R.id.imageView)
    BubbleImageView imageView;
    @BindView(R.id.tvFileName)
    TextView tvFileName;
    @BindView(R.id.tvFileSize)
    TextView tvFileSize;
    @BindView(R.id.fileContentLayoutnew)
    BubbleLinearLayout fileContentLayoutnew;
    @BindView(R.id.ll_disk_tip)
    LinearLayout llDiskTip;

    public FileMessageContentViewHolder(ConversationFragment fragment, RecyclerView.Adapter adapter, View itemView) {
        super(fragment, adapter, itemView);
    }

    @Override
    public void onBind(UiMessage message) {
        super.onBind(message);
        setVipType();
        fileMessageContent = (FileMessageContent) message.message.content;
        // Icon progress shows while sending or downloading; the shadow is off in both branches.
        if (message.message.status == MessageStatus.Sending || message.isDownloading) {
            imageView.setPercent(message.progress);
            imageView.setProgressVisible(true);
            imageView.showShadow(false);
        } else {
            imageView.setProgressVisible(false);
            imageView.showShadow(false);
        }

        // While sending, the size reads as the sent part over the total, with progress divided by
        // 100 as a percentage. A 2048-byte file at progress 50 shows the readable form of 1024
        // over 2048.
        if (message.message.status == MessageStatus.Sending) {
            fileContentLayout.showShadow(true);
            fileContentLayoutnew.showShadow(true);

            fileContentLayout.setPercent(message.progress);
            fileContentLayoutnew.setPercent(message.progress);
            Log.d("filesize", "___" + fileMessageContent.getSize() + "----" + message.progress);
            tvFileSize.setText(FileUtils.getReadableFileSize(fileMessageContent.getSize() * message.progress / 100) + "/" + FileUtils.getReadableFileSize(fileMessageContent.getSize()));
        } else {
            fileContentLayout.showShadow(false);
            fileContentLayoutnew.showShadow(false);
            fileContentLayout.setPercent(message.progress);
            fileContentLayoutnew.setPercent(message.progress);
            tvFileSize.setText(FileUtils.getReadableFileSize(fileMessageContent.getSize()));
        }
        if (message.message.response.getMsgBody().getFromDisk() == 1){//是否磁盘上传
            llDiskTip.setVisibility(View.VISIBLE);
        }else {
            llDiskTip.setVisibility(View.GONE);
        }
        tvFileName.setText(fileMessageContent.getName());
        // The icon is chosen from the file name by FileIcons.bigIcon.
        imageView.setImageResource(FileIcons.bigIcon(fileMessageContent.getName()));
        fileContentLayout.setWhiteBg(true);
        fileContentLayoutnew.setWhiteBg(true);
    }

    private FileMessageContent fileMessageContent;

    @OnClick(R.id.fileContentLayout)
    public void onClick(View v) {
        // Clicks during a download or a send are ignored.
        if (message.isDownloading) {
            return;
        }
        if (message.message.status == MessageStatus.Sending) {
            return;
        }
        fragment.onInputPanelCollapsed();
        fragment.onKeyboardHidden();
        // Final copy of the bound message, so the delayed task uses it even if the holder is
        // rebound to another message within the 200 ms.
        final UiMessage message = this.message;
        try {
            ChatManager.Instance().getWorkHandler5().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The fragment may have been detached during the delay, and then nothing
                    // opens.
                    if (!fragment.isAdded()) return;
                    ChatManager.Instance().needDaka = false;
                    MediaMessageContent messageContent = (MediaMessageContent) message.message.content;
                    String path = "";
                    // Source path is the local path first, then the remote URL. With both empty,
                    // nothing happens.
                    if (!TextUtils.isEmpty(messageContent.localPath)) {
                        path = messageContent.localPath;
                    } else if (!TextUtils.isEmpty(messageContent.remoteUrl)) {
                        path = messageContent.remoteUrl;
                    }

                    String relativePath = path;
                    if (!StringUtil.isEmptyOrNull(relativePath)) {
                        // Both relativePath and the default name come from getNewFilePath with the
                        // body's file name; relativePath is later handed to getViewIntent1.
                        relativePath = FileUtils.getNewFilePath(relativePath, message.message.response.getMsgBody().getFname());

                        String name = FileUtils.getNewFilePath(path, message.message.response.getMsgBody().getFname());
                        // An outgoing message whose localUrl points to an existing file opens that
                        // file instead of the derived one.
                        if (!TextUtils.isEmpty(message.message.response.getMsgBody().getLocalUrl()) && message.message.direction == MessageDirection.Send) {

                            String filePath = message.message.response.getMsgBody().getLocalUrl();
                            File fie = new File(filePath);
                            if (fie.exists()) {
                                name = message.message.response.getMsgBody().getLocalUrl();
                            }

                        } else {
                            name = FileUtils.getNewFilePath(path, message.message.response.getMsgBody().getFname());
                        }
                        File file = new File(name);
                        Logger.d("FileMessageContent", "FileMessageContent==>" + file.exists());
                        Logger.d("FileMessageContent", "FileMessageContent==>" + file.getAbsolutePath());
                        // An existing file opens through getViewIntent1, and a null intent means
                        // nothing is started.
                        if (file.exists()) {
                            Intent intent1 = FileUtils.getViewIntent1(fragment.getContext(), file, relativePath);
                            if (intent1 == null) return;
                            fragment.startActivity(intent1);
                        } else {
                            // Missing file: FileDownloadActivity receives the message body as the
                            // MediaMsgBean extra.
                            Intent intent = new Intent(fragment.getContext(), FileDownloadActivity.class);
                            intent.putExtra("MediaMsgBean", message.message.response.getMsgBody());
                            fragment.startActivity(intent);
                        }
                    }

                }
            }, 200);
        } catch (Exception ignored) {
        }
    }

    private void setVipType() {
    }
}
