/*
 * Adds a log-sending entry to the conversation panel. After a 200 ms debounce, a tap asks for
 * external storage permissions. Once they are granted, it sends every file listed under the XLog
 * directory into the current conversation as separate file messages. clickTime is the only state
 * and is shared by all taps on the same instance. filter defers to the base class only for the
 * log-system conversation when the current user is not the configured one.
 */
package com.valsalio.didi.main.im.message.extension;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.valsalio.didi.R;
import com.valsalio.didi.log.LogConfigs;
import com.valsalio.didi.log.xlog.XLogConfigs;
import com.valsalio.didi.main.im.ConversationActivity;
import com.valsalio.didi.main.im.annotation.ExtContextMenuItem;
import com.valsalio.didi.main.im.extension.ConversationExt;
import com.valsalio.didi.main.im.record.ConversationRecordActivity;
import com.valsalio.didi.model.Conversation;
import com.valsalio.didi.permission.UsesPermission;
import com.valsalio.didi.utils.FileSizeUtil;
import com.valsalio.didi.utils.FileUtils;
import com.valsalio.didi.utils.SpUtil;
import com.valsalio.didi.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @Describe 日志
 */

public class LogSendExt extends ConversationExt {
    /**
     * Time in ms of the last tap, whether or not that tap was acted on.
     */
    private long clickTime=0;

    @ExtContextMenuItem(title = "语音通话")
    public void loganSend(View containerView, Conversation conversation) {
        // Taps within 200 ms of the previous tap are dropped but still move clickTime, so a burst
        // keeps being ignored: taps at 1000, 1150 and 1300 run only the first.
        long now = System.currentTimeMillis();
        if (now - clickTime < 200) {
            clickTime = now;
            return;
        }
        clickTime = now;
        reqeustStorePermission();
    }

    private void reqeustStorePermission() {
        String[] mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        new UsesPermission(activity, mPermissionList) {
            @Override
            protected void onTrue(ArrayList<String> lowerPermissions) {
                super.onTrue(lowerPermissions);
                // sendLogFile is reached only from this callback, so no log file is read before
                // storage access is granted.
                sendLogFile();
            }

            @Override
            protected void onFalse(ArrayList<String> rejectFinalPermissions, ArrayList<String> rejectPermissions, ArrayList<String> invalidPermissions) {
                super.onFalse(rejectFinalPermissions, rejectPermissions, invalidPermissions);
            }
        };
    }

    private void sendLogFile() {
        try {

            Log.d("发送的日志：","path：" + XLogConfigs.filePath);
            List<String> filsAll = FileUtils.getFilsAll(XLogConfigs.filePath);
            // A null or empty listing is reported with a toast and nothing is sent.
            if(filsAll != null && filsAll.size() > 0){
                for(String filePath : filsAll){
                    Log.d("发送的日志：","filePath：" + filePath);
                    File logFile = new File(filePath);
                    Log.d("发送的日志：","logFile-name：" + logFile.getName());
                    FileSizeUtil.getFileOrFilesSize(filePath, 2);
                    double fileSize = FileSizeUtil.getFileOrFilesSize(filePath, 1);
                    // The host must be a ConversationActivity or a ConversationRecordActivity. For
                    // any other host the cast throws, and the catch below turns that into the
                    // failure toast. Each file goes as its own message, named after the file.
                    if (activity instanceof ConversationActivity) {
                        messageViewModel.sendFileMsg(conversation, logFile, (ConversationActivity) activity,fileSize,true,logFile.getName());
                    } else {
                        messageViewModel.sendFileMsg(conversation, logFile, (ConversationRecordActivity) activity,fileSize,true,logFile.getName());
                    }

                }
            }else{
                ToastUtil.showToast("log does not exist!");
            }
        }catch (Exception e){
            Log.e("发送的日志：", "send log failed", e);
            ToastUtil.showToast("log send failed!");
        }
    }

    @Override
    public String title(Context context) {
        return "Log日志";
    }

    @Override
    public int iconResId() {
        return  SpUtil.getTheme() ?  R.mipmap.ic_func_log_white :R.mipmap.ic_func_log;
    }


    @Override
    public int priority() {
        return 100;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public boolean filter(Conversation conversation) {
        // Returns true in every case except the log-system conversation opened by a user other
        // than LogConfigs.log_filte_P, where the base class decides.
        if(conversation.targetId == LogConfigs.log_send_system){
            if(!SpUtil.getUserId().equals(LogConfigs.log_filte_P) ){
                return super.filter(conversation);
            }
            return true;
        }
        return true;
    }

    /**
     * Returns false when the file is absent or exists() throws, and true otherwise.
     */
    public boolean fileIsExists(File file){
        try{
            if(!file.exists()){
                return false;
            }
        }catch (Exception e) {
            return false;
        }
        return true;
    }
}
