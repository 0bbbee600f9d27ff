/*
 * Holds mutable static logging settings; LogMessage and XLogManager read logSwitch to choose file
 * logging.
 */
package com.valsalio.didi.log;

public class LogConfigs {

    //开启log日志
    public static boolean logSwitch = true;

    public static String log_filte_P = "281522";
    //system发送log日志配置
    public static long log_send_system = 1;
    //test1发送log日志配置
    public static long log_send_test1 = 1;
}
