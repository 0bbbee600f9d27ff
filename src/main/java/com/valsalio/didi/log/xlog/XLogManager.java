/*
 * Wraps the xlog library: xlog_init configures it once with Logcat and file output, and the write
 * methods build a JSON record and hand it to XLog at info level. Every public write returns
 * silently unless LogConfigs.logSwitch is true and xlog_init has run, so calls made before init
 * are dropped, not queued. xlog_write records the current user id, event, content and level;
 * xlog_user records a given user name, event and type.
 */
package com.valsalio.didi.log.xlog;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.valsalio.didi.log.Constants;
import com.valsalio.didi.log.LogConfigs;
import com.valsalio.didi.utils.SpUtil;
import com.elvishew.xlog.LogConfiguration;
import com.elvishew.xlog.XLog;
import com.elvishew.xlog.flattener.ClassicFlattener;
import com.elvishew.xlog.printer.AndroidPrinter;
import com.elvishew.xlog.printer.file.FilePrinter;
import com.elvishew.xlog.printer.file.backup.FileSizeBackupStrategy;
import com.elvishew.xlog.printer.file.clean.FileLastModifiedCleanStrategy;
import com.elvishew.xlog.printer.file.naming.DateFileNameGenerator;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述：xlog日志管理工具类
 */

public class XLogManager {

    private static final String TAG = "XLogManager";

    private static XLogManager instance;

    /**
     * Synchronized so that concurrent first calls create only one instance; isInit has no such
     * guard.
     */
    public synchronized static XLogManager getInstance() {
        if (instance == null) {
            instance = new XLogManager();
        }

        return instance;
    }

    public boolean isInit = false;

    public void xlog_init() {

        if (!LogConfigs.logSwitch) {
            return;//配置
        }
        // Records below INFO are filtered out. File output goes to XLogConfigs.filePath with one
        // file per date. Files whose last-modified time is older than five days are removed, and a
        // file is backed up once it reaches 200 MB.
        XLog.init(new LogConfiguration.Builder().logLevel(XLogConfigs.INFO).tag("com.vonechain.zhiyun").build()
                , new AndroidPrinter(), new FilePrinter.Builder(XLogConfigs.filePath)
                        .fileNameGenerator(new DateFileNameGenerator())
                        .cleanStrategy(new FileLastModifiedCleanStrategy(Constants.LOG_DAY_5))
                        .backupStrategy(new FileSizeBackupStrategy(Constants.LOG_SIZE_200))
                        .flattener(new ClassicFlattener())
                        .build());

        // Set only after XLog.init returns; if logSwitch was false at init, the flag stays false
        // and every write stays disabled even if the switch is turned on later.
        isInit = true;
    }


    public void xlog_usual(String xlogData, int log_level) {

        if (!LogConfigs.logSwitch) {
            return;
        }

        if (!isInit) {
            return;//配置
        }

        xlog_print(xlogData, log_level);

    }

    public void xlog_i(String tag, String xlogData) {

        if (!LogConfigs.logSwitch) {
            return;
        }

        if (!isInit) {
            return;//配置
        }

        // Skips the JSON wrapping and passes both strings straight to XLog.i.
        XLog.i(tag, xlogData);

    }

    public void xlog_write(String event, String xlog_content, int log_level) {
        if (!LogConfigs.logSwitch) {
            return;//配置
        }

        if (!isInit) {
            return;//配置
        }

        String xlogData = getLoganData(event, xlog_content, log_level);
        // Each record is also echoed to Logcat under this class's tag before it is printed through
        // XLog.
        Log.d(TAG, "xlogData : " + xlogData);
        xlog_print(xlogData, log_level);
    }

    public void xlog_user(String user, String event, int log_type) {

        if (!LogConfigs.logSwitch) {
            return;//配置
        }

        if (!isInit) {
            return;//配置
        }
        String xlogData = getXLogLogin(user, event, log_type);
        Log.d(TAG, "xlogData : " + xlogData);
        xlog_print(xlogData, log_type);
    }


    private void xlog_print(String xlogData, int log_level) {
        // log_level is ignored: every record is printed at info level under the configured tag, so
        // it always passes the INFO filter.
        XLog.i(xlogData);
    }

    private String getLoganData(String event, String log_content, int log_type) {
        try {
            String userId = SpUtil.getUserId();
            Map<String, Object> hashMap = new HashMap<>();
            // Missing values are replaced with placeholders so that every record has the same four
            // keys, for example
            // {"user":"userNull","event":"default","log_content":"xlog_data_null","log_type":4}.
            if (!TextUtils.isEmpty(userId)) {
                hashMap.put("user", userId);//userId
            } else {
                hashMap.put("user", "userNull");//userId
            }
            if (!TextUtils.isEmpty(event)) {
                hashMap.put("event", event);//event
            } else {
                hashMap.put("event", "default");//event
            }
            if (!TextUtils.isEmpty(log_content)) {
                hashMap.put("log_content", log_content);//日志内容
            } else {
                hashMap.put("log_content", XLogConfigs.xlogDatanull);//日志内容
            }

            hashMap.put("log_type", log_type);//日志类型

            String json = JSONObject.toJSONString(hashMap);

            return json;
        } catch (Exception e) {
            return XLogConfigs.xlogDataException;
        }
    }

    private String getXLogLogin(String user, String event, int log_type) {
        try {
            Map<String, Object> hashMap = new HashMap<>();
            if (!TextUtils.isEmpty(user)) {
                hashMap.put("user", user);//userName
            } else {
                hashMap.put("user", "userNull");//userName
            }
            // event is stored as given, even when null or empty, whereas getLoganData substitutes
            // "default".
            hashMap.put("event", event);//登录或注册
            hashMap.put("log_type", log_type);//日志类型

            return JSONObject.toJSONString(hashMap);
        } catch (Exception e) {
            return XLogConfigs.xlogDataException;
        }
    }

}
