/*
 * Integer codes for the IM connection state. Zero and positive values mean connecting, connected
 * and receiving. Negative values cover unconnected, logout, rejection, server down and credential
 * errors.
 */
package com.valsalio.didi.main.im.message;

public interface ConnectionStatus {
        //正在连接
        int ConnectionStatusConnecting = 0;
        //连接成功
        int ConnectionStatusConnected = 1;
        // 未连接
        int ConnectionStatusUnconnected = -1;
        //接受中
        int ConnectionStatusReceiveing = 2;
        //退出登录
        int ConnectionStatusLogout = -2;

        int ConnectionStatusRejected = -3;
        //服务器断开
        int ConnectionStatusServerDown = -4;

        int ConnectionStatusTokenIncorrect = -5;

        int ConnectionStatusSecretKeyMismatch = -6;
}
