/*
 * Lets a user pick files from the conversation panel and send each as a video, image or plain file
 * message. pickFile stops muted group members and single-chat contacts whose stored status is 1,
 * explains and requests storage permission, clears ChatManager's needDaka flag and opens
 * FileSelectActivity with request code 100. onActivityResult restores the flag after 200 ms and
 * passes each returned path to sendFileMessage, which picks the message kind and size ceiling from
 * the extension. The entry is hidden in the email and business assistant conversations.
 */
package com.valsalio.didi.main.im.message.extension;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.valsalio.didi.R;
import com.valsalio.didi.config.Constants;
import com.valsalio.didi.db.ContactFriendsDB;
import com.valsalio.didi.db.MessageDBDao;
import com.valsalio.didi.main.im.ConversationActivity;
import com.valsalio.didi.main.im.annotation.ExtContextMenuItem;
import com.valsalio.didi.main.im.extension.ConversationExt;
import com.valsalio.didi.main.im.file.FileSelectActivity;
import com.valsalio.didi.main.im.message.ChatManager;
import com.valsalio.didi.main.im.record.ConversationRecordActivity;
import com.valsalio.didi.model.Conversation;
import com.valsalio.didi.model.file.FileInfoBean;
import com.valsalio.didi.permission.UsesPermission;
import com.valsalio.didi.utils.FileSizeUtil;
import com.valsalio.didi.utils.MyToast;
import com.valsalio.didi.utils.SpUtil;
import com.valsalio.didi.utils.ToastUtil;
import com.valsalio.didi.view.ConfirmDialog1;
import com.valsalio.didi.view.helper.PermisonPopHelper1;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import org.litepal.LitePal;

public class FileExt extends ConversationExt {
    private MessageDBDao messageDBDao = new MessageDBDao();
    PermisonPopHelper1 permisonPopHelper = new PermisonPopHelper1();

    @ExtContextMenuItem(title = "文件")
    public void pickFile(View containerView, Conversation conversation) {
        messageDBDao.loadGroupInfo("" + conversation.targetId);
        messageDBDao.getGroupAuthStatus("" + conversation.targetId);
        Integer integer = messageViewModel.getMuteMember().getValue();
        // A null mute value counts as not muted; only 1 blocks sending.
        if (integer != null && integer == 1) {
            ToastUtil.showToast("群成员禁言中");
            return;
        }
        if (conversation.type == Conversation.ConversationType.Single) {
            // Looks up the local friend record; when no record is found, the send goes on.
            ContactFriendsDB contactFriendsDB = LitePal.where("friendid = ?", "" + conversation.targetId).findFirst(ContactFriendsDB.class);
            if (contactFriendsDB != null && contactFriendsDB.getStatus() == 1) {
                MyToast.showToast("对方已离职，无法发送消息");
                return;
            }
        }

        // When write permission is missing, an explanation dialog comes first and the request runs
        // only on confirm; declining ends the flow.
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ConfirmDialog1.showConfirmDialog(activity, "权限使用说明", "指云需要访问您的媒体和文件权限，用于保存或获取照片、媒体内容和文件", true, new ConfirmDialog1.OnClickListener() {
                @Override
                public void onClick(boolean isConfirm) {
                    if (isConfirm) {
                        reqeustStorePermission();
                    }
                }
            });
        } else reqeustStorePermission();
    }

    /**
     * 权限
     */
    private void reqeustStorePermission() {
        String[] mPermissionString = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};
        // The anonymous subclass reacts through onTrue and onFalse, and only onTrue carries the
        // flow on to the picker.
        new UsesPermission(activity, mPermissionString) {
            @Override
            protected void onTrue(ArrayList<String> lowerPermissions) {
                super.onTrue(lowerPermissions);
                // needDaka stays false while the picker is open; onActivityResult sets it back to
                // true after a 200 ms delay.
                ChatManager.Instance().needDaka = false;
                Intent intent = new Intent(activity, FileSelectActivity.class);
                // Request code 100 is the one onActivityResult checks for.
                startActivityForResult(intent, 100);
            }

            @Override
            protected void onFalse(ArrayList<String> rejectFinalPermissions, ArrayList<String> rejectPermissions, ArrayList<String> invalidPermissions) {
                super.onFalse(rejectFinalPermissions, rejectPermissions, invalidPermissions);
            }
        };
    }

    /**
     * 发文件
     */
    private void sendFileMessage(String storePath, boolean isFile, String uriStr) {
        // Two readings of the same path: mb is compared against the Constants ceilings, while b
        // must be non-zero and is forwarded with plain files.
        double mb = FileSizeUtil.getFileOrFilesSize(storePath, 2);
        double b = FileSizeUtil.getFileOrFilesSize(storePath, 1);
        // A zero size reading stops the send before any message is built.
        if (b == 0) {
            ToastUtil.showToast("文件大小不能小于0kb");
            return;
        }
        String s;
        // The extension runs from the last dot in the whole path, dot included, and is lower-cased
        // before matching. "/a/b.tar.gz" gives ".gz", "photo.JPG" gives ".jpg",
        // and "/dir.v2/readme" gives ".v2/readme".
        if (storePath.contains(".")) {
            String substring = storePath.substring(storePath.lastIndexOf(".")).toLowerCase(Locale.ROOT);
            s = substring;
        } else {
            s = "";
        }

        File file = new File(storePath);
        // A path with no dot gives the empty string and falls to the default file branch.
        switch (s) {

            // Batch and executable files are refused outright, whatever their size.
            case ".bat":
            case ".exe":
                ToastUtil.showToast(activity.getResources().getString(R.string.send_file_can_not));
                return;
            //视频
            case ".mp4":
            case ".avi":
            case ".mpe":
            case ".mpeg":
            case ".3gp":
            case ".mpg":
                // Each branch checks its own ceiling: videos, images and other files are compared
                // with separate constants, and an oversized file shows a toast and sends nothing.
                if (mb > Constants.MAX_SIZE_VIDEO_50M) {
                    ToastUtil.showToast(activity.getResources().getString(R.string.send_video_max));
                    return;
                }
                // Any host that is not a ConversationActivity is cast to
                // ConversationRecordActivity, so the extension has to run inside one of those two.
                if (activity instanceof ConversationActivity) {
                    messageViewModel.sendVideoMsg(conversation, file, (ConversationActivity) activity);
                } else {
                    messageViewModel.sendVideoMsg(conversation, file, (ConversationRecordActivity) activity);
                }

                break;
            //图片
            case ".jpg":
            case ".jpeg":
            case ".png":
            case ".gif":
                if (mb > Constants.MAX_SIZE_IMAGE_10M) {
                    ToastUtil.showToast(activity.getResources().getString(R.string.send_image_max));
                    return;
                }
                if (activity instanceof ConversationActivity) {
                    messageViewModel.sendImgMsg2(conversation, file.getAbsolutePath(), (ConversationActivity) activity);
                } else {
                    messageViewModel.sendImgMsg2(conversation, file.getAbsolutePath(), (ConversationRecordActivity) activity);
                }
                break;
            // 默认文件
            default:
                if (mb > Constants.MAX_SIZE_FILE_200M) {
                    ToastUtil.showToast(activity.getResources().getString(R.string.send_file_max));
                    return;
                }
                // Only this branch forwards b, isFile and uriStr to the view model.
                if (activity instanceof ConversationActivity) {
                    messageViewModel.sendFileMsg(conversation, file, (ConversationActivity) activity, b, isFile, uriStr);
                } else {
                    messageViewModel.sendFileMsg(conversation, file, (ConversationRecordActivity) activity, b, isFile, uriStr);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 延迟200ms后恢复打卡
        ChatManager.Instance().getWorkHandler3().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The post is made for every result, including cancels and other request codes, so
                // the flag cleared before the picker opened is restored whatever comes back.
                ChatManager.Instance().needDaka = true;
                Log.d("initTimeStateData", "" + ChatManager.Instance().needDaka);
            }
        }, 200);

        // 文件选择结果
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            // selectType 0, which is also the default when the extra is absent, means a list of
            // FileInfoBean; any other value means a single path with its uri string.
            int selectType = data.getIntExtra("selectType", 0);
            if(selectType == 0){
                ArrayList<FileInfoBean> strArrFile = new ArrayList<>();
                ArrayList<FileInfoBean> storePathList = data.getParcelableArrayListExtra("storePathList");
                // Files are sent in order, and a file refused by sendFileMessage does not stop the
                // rest, because that method only returns.
                if (storePathList.size() > 0) {
                    for (FileInfoBean ib : storePathList) {
                        // For list results, the file name goes into the uriStr parameter and
                        // isFile is true.
                        sendFileMessage(ib.getFilePath(), true, ib.getFileName());
                    }
                }
            }else{
                String storePath = data.getStringExtra("storePath");
                String uriStr = data.getStringExtra("uriStr");
                // An empty single path shows an error toast and sends nothing.
                if (TextUtils.isEmpty(storePath)) {
                    ToastUtil.showMToastNew(activity, activity.getResources().getString(R.string.file_error));
                    return;
                }
                sendFileMessage(storePath,false, uriStr);
            }
        }
    }

    @Override
    public int iconResId() {
        boolean theme = SpUtil.getTheme();
        // A true SpUtil.getTheme() value selects the white icon variant.
        return theme ? R.mipmap.ic_func_file_white : R.mipmap.ic_func_file;
    }

    @Override
    public String title(Context context) {
        return context.getResources().getString(R.string.file);
    }

    @Override
    public boolean filter(Conversation conversation) {
        // The target id is compared with both assistant ids from ChatManager, and a match hides
        // the file entry in that conversation.
        if (ChatManager.Instance().getEMAILAssistant() == conversation.targetId || ChatManager.Instance().getBusinessAssistant() == conversation.targetId) {
            return true;
        }
        return super.filter(conversation);
    }

    @Override
    public int priority() {
        return 100;
    }

}
