/*
 * Adds the camera entry of the conversation panel. A tap passes, in order, an in-call check, a
 * group mute check and, in single chats, a check of the peer's stored friend status. Each failing
 * check shows a toast and stops. If camera or storage access is missing, an explanatory dialog
 * comes first; then the permissions are requested and TakePhotoActivity is started for request
 * 100. Its result goes back into the conversation as an image message, after a media-scanner
 * broadcast, or as a video message.
 */
package com.valsalio.didi.main.im.message.extension;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.valsalio.didi.R;
import com.valsalio.didi.app.MainApp;
import com.valsalio.didi.db.ContactFriendsDB;
import com.valsalio.didi.db.MessageDBDao;
import com.valsalio.didi.main.im.ConversationActivity;
import com.valsalio.didi.main.im.annotation.ExtContextMenuItem;
import com.valsalio.didi.main.im.extension.ConversationExt;
import com.valsalio.didi.main.im.media.TakePhotoActivity;
import com.valsalio.didi.main.im.record.ConversationRecordActivity;
import com.valsalio.didi.model.Conversation;
import com.valsalio.didi.permission.UsesPermission;
import com.valsalio.didi.utils.MyToast;
import com.valsalio.didi.utils.SpUtil;
import com.valsalio.didi.utils.ToastUtil;
import com.valsalio.didi.view.ConfirmDialog1;
import com.valsalio.didi.view.helper.PermisonPopHelper1;

import java.io.File;
import java.util.ArrayList;

import org.litepal.LitePal;

public class ShootExt extends ConversationExt {
    /**
     * One DAO per extension instance, used for the group lookups at the start of shoot.
     */
    private MessageDBDao messageDBDao = new MessageDBDao();
    PermisonPopHelper1 permisonPopHelper = new PermisonPopHelper1();




    @ExtContextMenuItem(title = "相机")
    public void shoot(View containerView, Conversation conversation) {
        messageDBDao.loadGroupInfo(conversation.targetId + "");

        messageDBDao.getGroupAuthStatus(conversation.targetId+"");

        // MainApp.phoneing is an app-wide flag; the camera is refused while it is set.
        if(MainApp.phoneing){
            ToastUtil.showToast( "通话过程中，不能使用相机");
            return;
        }


        // getValue can be null before the mute state is loaded, which counts as not muted; only 1
        // blocks.
        Integer isMuteMember = messageViewModel.getMuteMember().getValue();
        if(isMuteMember != null && isMuteMember.intValue() == 1){
            ToastUtil.showToast( "群成员禁言中");
            return;
        }


        if(conversation.type == Conversation.ConversationType.Single){
            // Looks up the single-chat peer in the local LitePal contacts table by friendid. With
            // no record the check is skipped; status 1 blocks sending.
            ContactFriendsDB first = LitePal.where("friendid = ?", conversation.targetId + "").findFirst(ContactFriendsDB.class);
            if(first != null && first.getStatus() == 1){
                MyToast.showToast("对方已离职，无法发送消息");
                return ;
            }
        }

//        相机权限
//        存储权限
        boolean isHasCameraP = ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        boolean isHasExterW = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        // The dialog appears when either camera or write-storage access is missing. With both
        // granted the flow goes straight to the request, which still covers RECORD_AUDIO because
        // that one is not checked here. Declining the dialog ends the flow.
        if (!isHasCameraP || !isHasExterW) {
            ConfirmDialog1.showConfirmDialog(activity, "权限使用说明", "晨光需要访问您的相机、录音权限，用于拍摄照片、录制视频、保存或获取照片、媒体内容和文件等", true, new ConfirmDialog1.OnClickListener() {
                @Override
                public void onClick(boolean sure) {

                    if (sure) {
                        reqeustCameraPermission();
                    }

                }
            });

        } else {
            reqeustCameraPermission();
        }
    }

    private void reqeustCameraPermission() {
        // All three permissions are requested together; startCamera runs only from onTrue.
        String[] mPermissionList = new String[]{Manifest.permission.RECORD_AUDIO,Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE};
        new UsesPermission(activity, mPermissionList) {
            @Override
            protected void onTrue(ArrayList<String> lowerPermissions) {
                super.onTrue(lowerPermissions);
                startCamera();

            }

            @Override
            protected void onFalse(ArrayList<String> rejectFinalPermissions, ArrayList<String> rejectPermissions, ArrayList<String> invalidPermissions) {
                super.onFalse(rejectFinalPermissions, rejectPermissions, invalidPermissions);
            }
        };

    }

    private void startCamera() {
        Intent intentLive = new Intent(activity, TakePhotoActivity.class);
        startActivityForResult(intentLive, 100);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is not checked; in this class the only activity started for a result uses
        // request 100.
        if (resultCode == Activity.RESULT_OK) {
            String filePath = data.getStringExtra("path");
            if (TextUtils.isEmpty(filePath)) {
                ToastUtil.showMToastNew(activity, activity.getResources().getString(R.string.take_photo_error));
                return;
            }
            File fileDir = new File(filePath);
            if (data.getBooleanExtra("take_photo", true)) {
                Uri uri = Uri.parse("file://" + fileDir);
                Intent temp = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                activity.sendBroadcast(temp);
                // Host cast as elsewhere: ConversationActivity first, otherwise
                // ConversationRecordActivity.
                if (activity instanceof ConversationActivity) {
                    messageViewModel.sendImgMsg2(conversation, filePath, (ConversationActivity) activity);
                } else {

                    messageViewModel.sendImgMsg2(conversation, filePath, (ConversationRecordActivity) activity);
                }
            } else {

                if (activity instanceof ConversationActivity) {
                    messageViewModel.sendVideoMsg(conversation, new File(filePath), (ConversationActivity) activity);
                } else {
                    messageViewModel.sendVideoMsg(conversation, new File(filePath), (ConversationRecordActivity) activity);
                }
            }

        }
    }

    @Override
    public int iconResId() {
        // SpUtil.getTheme() returning true selects the white icon variant.
        return  SpUtil.getTheme() ? R.mipmap.ic_func_shot_white :R.mipmap.ic_func_shot;
    }

    @Override
    public String title(Context context) {
        return  MainApp.getContext().getResources().getString(R.string.camera);
    }

    @Override
    public int priority() {
        return 100;
    }
}
