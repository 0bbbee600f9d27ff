/*
 * Shared constants for xlog: event names that tag each record, a log type, numeric levels, the log
 * directory and marker strings used when a record's content is empty or the record cannot be
 * built. The directory is computed from MainApp's files directory when the class first loads, so
 * MainApp.getInstance() must already return the application at that point.
 */
package com.valsalio.didi.log.xlog;

import com.valsalio.didi.app.MainApp;

/**
 * 描述：xlog日志相关配置
 */

public class XLogConfigs {

    public final static String event1 = "login";//登录
    public final static String event2 = "register";//注册
    public final static String event3 = "socket";
    public final static String event4 = "sendMsg";//发送消息:聊天、红包、语音视频
    public final static String event5 = "receiveMsg";//接收消息：聊天、红包、语音视频
    public final static String event6 = "exceptionMsg";//收发消息的异常捕获
    public final static String event7 = "sendFileMsg";//发送图片、视频、文件消息
    public final static String event8 = "network";
    public final static String event9 = "service";
    public final static String event10 = "sendVoiceCall";//发送语音视频
    public final static String event11 = "sendRedPacket";//发送红包
    public final static String event12 = "subscribe";//订阅消息接收
    public final static String event13 = "tokenRefresh";//token刷新

    public final static int log_type1 = 1;//打印事件

    /**
     * These match the android.util.Log priority values; XLogManager sets INFO as its minimum
     * level.
     */
    public final static int VERBOSE = 2;
    public final static int DEBUG = 3;
    public final static int INFO = 4;
    public final static int WARN = 5;
    public final static int ERROR = 6;

    //log的地址
    public static final String filePath = MainApp.getInstance().getFilesDir().getPath() + "/zhiyun/" + "xlog";

    /**
     * Written in place of the content when the content is empty; xlogDataException replaces a
     * whole record that could not be serialised.
     */
    public static String xlogDatanull = "xlog_data_null";
    public static String xlogDataException = "xlog_data_exception";
    public static String sendMsgError = "sendMsgError";
}
