/*
 * Adds a panel entry with the voice icon that launches TakePhotoActivity after the mute checks and
 * a permission request, then sends the result. Photos are compressed with CompressHelper and sent
 * by their new path; videos are sent unchanged. Blocked taps end without a toast, and the result
 * handler casts the host to ConversationActivity for both kinds.
 */
package com.valsalio.didi.main.im.message.extension;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.valsalio.didi.R;
import com.valsalio.didi.main.im.ConversationActivity;
import com.valsalio.didi.main.im.annotation.ExtContextMenuItem;
import com.valsalio.didi.main.im.extension.ConversationExt;
import com.valsalio.didi.main.im.media.TakePhotoActivity;
import com.valsalio.didi.model.Conversation;
import com.valsalio.didi.permission.UsesPermission;
import com.nanchen.compresshelper.CompressHelper;

import java.io.File;
import java.util.ArrayList;

public class VoiceCallExt extends ConversationExt {
    @ExtContextMenuItem(title = "相机")
    public void shoot(View containerView, Conversation conversation) {
        Integer muteAll = messageViewModel.getMuteAll().getValue();
        Integer muteImgLive = messageViewModel.getDisableSendIMGLive().getValue();
        Integer isMuteMember = messageViewModel.getMuteMember().getValue();
        // A muted member returns silently, before the other two flags are looked at.
        if(isMuteMember != null && isMuteMember.intValue() == 1){
            return;
        }


        // The camera opens unless both flags are loaded and at least one equals 1. For example, 0
        // and 0 pass the first test, and 0 and 1 fail both tests and do nothing. A null and a 1
        // pass the second test because a value is missing.
        if(muteAll != null && muteAll.intValue() != 1 && muteImgLive != null && muteImgLive.intValue() != 1){
            requestCameraPermission();
        }else if(muteAll == null || muteImgLive == null){
            requestCameraPermission();
        }
    }

    private void requestCameraPermission() {
        // Same three permissions as the other camera entry; startCamera is reached only through
        // onTrue.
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
        if (resultCode == Activity.RESULT_OK) {

            String filePath = data.getStringExtra("path");
            if (TextUtils.isEmpty(filePath)) {
                Toast.makeText(activity, "拍照错误, 请向我们反馈", Toast.LENGTH_SHORT).show();
                return;
            }
            File fileDir = new File(filePath);
            // Photos are compressed before sending. A missing "take_photo" extra is
            // treated as a photo.
            if (data.getBooleanExtra("take_photo", true)) {
                // The file returned by compressToFile replaces fileDir, so the compressed output,
                // not the original, is what gets sent.
                fileDir = CompressHelper.getDefault(activity).compressToFile(fileDir);

                messageViewModel.sendImgMsg2(conversation, fileDir.getAbsolutePath(), (ConversationActivity) activity);
            } else {

                messageViewModel.sendVideoMsg(conversation, new File(filePath), (ConversationActivity) activity);
            }

        }
    }

    @Override
    public String title(Context context) {
        // Reads the title through the host activity, so activity must be set before the panel asks
        // for the title.
        return activity.getResources().getString(R.string.camera);
    }

    @Override
    public int iconResId() {
        return R.mipmap.ic_func_voice;
    }


    @Override
    public int priority() {
        return 100;
    }

}
