/*
 * Sends messages from several app areas (service, socket, sent, received and subscribed messages)
 * to the xlog file log under a fixed event tag, or to Logcat when logging is off. Each method
 * checks the switch and then calls XLogManager.xlog_write at INFO level, which wraps the text in a
 * JSON record with the user id and the event. The sendMsg variant that takes an event argument
 * reduces outgoing "c.c.send" messages to their reqId.
 */
package com.valsalio.didi.log;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valsalio.didi.log.xlog.XLogConfigs;
import com.valsalio.didi.log.xlog.XLogManager;

public class LogMessage {

    /**
     * Copied once when the class loads, so later changes to LogConfigs.logSwitch do not change
     * which branch these methods take; XLogManager reads the live value and drops writes made
     * before xlog_init.
     */
    private static boolean logSwitch = LogConfigs.logSwitch;//相当于开关，控制是否日志

    //log-service
    public static void log_service(String xlog_content) {
        if (logSwitch) {
            XLogManager.getInstance().xlog_write(XLogConfigs.event9, xlog_content, XLogConfigs.INFO);
        } else {
            // With logging off, the content goes only to Logcat, tagged with the event name.
            Log.d(XLogConfigs.event9, xlog_content);
        }

    }

    //log-socket
    public static void log_socket(String xlog_content) {
        if (logSwitch) {

            XLogManager.getInstance().xlog_write(XLogConfigs.event3, xlog_content, XLogConfigs.INFO);
        } else {
            Log.d(XLogConfigs.event3, xlog_content);
        }

    }

    //log-sendMsg
    public static void log_sendMsg(String xlog_content, String event) {
        if (logSwitch) {
            //记录消息
            if (event.equals("c.c.send")) {
                try {
                    JSONObject obj = JSON.parseObject(xlog_content);
                    if (obj != null) {
                        String req = obj.getString("reqId");
                        if (!TextUtils.isEmpty(req)) {
                            XLogManager.getInstance().xlog_write(XLogConfigs.event4, req, XLogConfigs.INFO);
                        } else {
                            // When the JSON has no reqId, or parses to null, the whole content is
                            // logged with a prefix.
                            XLogManager.getInstance().xlog_write(XLogConfigs.event4, "reqId空的消息：" + xlog_content, XLogConfigs.INFO);
                        }
                    } else {
                        XLogManager.getInstance().xlog_write(XLogConfigs.event4, "reqId空的消息：" + xlog_content, XLogConfigs.INFO);
                    }
                } catch (Exception e) {
                    // Content that is not valid JSON ends up here and is logged in full with a
                    // parse-failure prefix.
                    XLogManager.getInstance().xlog_write(XLogConfigs.event4, "reqId解析失败：" + xlog_content, XLogConfigs.INFO);
                }
            } else if (event.equals(XLogConfigs.sendMsgError)) {
                // Error events keep their name in front of the content, for example
                // "sendMsgError|timeout".
                XLogManager.getInstance().xlog_write(XLogConfigs.event4, event + "|" + xlog_content, XLogConfigs.INFO);
            } else {
                XLogManager.getInstance().xlog_write(XLogConfigs.event4, xlog_content, XLogConfigs.INFO);
            }
        } else {
            Log.d(XLogConfigs.event4, xlog_content);
        }
    }

    //log-sendMsg
    public static void log_sendMsg(String xlog_content) {
        if (logSwitch) {
            XLogManager.getInstance().xlog_write(XLogConfigs.event4, xlog_content, XLogConfigs.INFO);
        } else {
            Log.d(XLogConfigs.event4, xlog_content);
        }

    }

    //log-receiveMsg
    public static void log_receiveMsg(String xlog_content) {
        if (logSwitch) {
            XLogManager.getInstance().xlog_write(XLogConfigs.event5, xlog_content, XLogConfigs.INFO);
        } else {
            Log.d(XLogConfigs.event5, xlog_content);
        }

    }

    //log-subscribe
    public static void log_subscribeMsg(String xlog_content) {
        if (logSwitch) {
            XLogManager.getInstance().xlog_write(XLogConfigs.event12, xlog_content, XLogConfigs.INFO);
        } else {
            Log.d(XLogConfigs.event12, xlog_content);
        }
    }

}
