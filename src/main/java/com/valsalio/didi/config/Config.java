/*
 * Central storage paths and message-timing constants, kept as interface fields. The paths are
 * computed once, when the interface is first initialized, from the app's files directory reached
 * through MainApp, so MainApp must be ready before any field here is read.
 */
package com.valsalio.didi.config;

import android.os.Environment;

import com.valsalio.didi.app.MainApp;

import java.util.Arrays;
import java.util.List;

public interface Config {
    int DEFAULT_MAX_AUDIO_RECORD_TIME_SECOND = 360;


    String fileSaveDir = MainApp.getInstance().getFilesDir().getPath();
    String VIDEO_SAVE_DIR = fileSaveDir + "/didi/video";
    String AUDIO_SAVE_DIR = fileSaveDir + "/didi/audio";
    String PHOTO_SAVE_DIR = Config.fileSaveDir + "/didi/photo";
    String FILE_SAVE_DIR = Config.fileSaveDir + "/didi/file";
    /**
     * Unlike the other paths, this one ends with a slash, so callers append a file name directly.
     */
    String NEWFILE_SAVE_DIR = MainApp.getContext().getFilesDir() + "/other/";
    //照片保存路径
    String New_Save_Dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/zhiyun/";

    //缩略图保存路径
    String VIDEO_FIRST_SAVE_DIR = Config.fileSaveDir + "/zhiyun/video_firstframe";

    //选择文件复制目录
    String COPYFILE_SAVE_DIR = Config.fileSaveDir + "/didi/copyFile";
    String CF_SAVE_DIR = Config.fileSaveDir + "/didi/file";
    String ADVERTISEMENT_SAVE_DIR = Config.fileSaveDir + "/didi/advertisement";

    String FILE_MERGE_MSG = Config.fileSaveDir + "/didi/merge_msg";

    int TYPE_DELAY_SEND = 2;
    int TYPE_IMMEDIATELY_SEND = 1;

    int TYPE_GROUP_DELAY = 1;
    int TYPE_FULL_DELAY = 2;

    int TYPE_TIMELY_DELAY = 3;
    /**
     * Arrays.asList gives a fixed-size list: its elements can be replaced, but adding or removing
     * throws.
     */
    List<Integer> RED_PACKET_DELAY_TIME = Arrays.asList(5, 10, 30);

}
