/*
 * Checks network reachability over and over by running the system ping command against pingIp and
 * logging each result. Each round builds the command from the current pingIp and timeOut, waits
 * for the process to end, frees it, logs success or failure by exit status and then sleeps 200 ms.
 * The loop runs on whatever thread executes run() and keeps going until setRunning(false) is
 * called.
 */
package com.valsalio.didi.main.im.service;

import com.valsalio.didi.log.LogMessage;

public class PingIpThread implements Runnable {
    private static final String TAG = "PingIpThread";
    /**
     * volatile, so a setRunning(false) made on another thread is seen by the loop.
     */
    private volatile boolean isRunning = true;
    private String pingIp = "www.host.example";
    private int timeOut = 9;
    public void setRunning(boolean isRunning){
        this.isRunning = isRunning;
    }
    public void setPingIp(String pingIp){
        this.pingIp = pingIp;
    }
    public void setTimeOut(int timeOut){
        this.timeOut = timeOut;
    }
    public void run() {
        while (isRunning){
            try {
                // -c 3 sends three probes and -w sets an overall deadline in seconds. With the
                // defaults this reads "ping -c 3 -w 9 " followed by pingIp.
                String cmd = "ping -c 3 -w " + timeOut + " " + pingIp;
                Runtime runtime = Runtime.getRuntime();
                Process process = runtime.exec(cmd);
                int status;
                try {
                    // Blocks until ping exits. An exit status of 0 means at least one reply came
                    // back.
                    status = process.waitFor();
                } finally {
                    // These calls run even if waitFor throws, so the process and its three streams
                    // are released in every round.
                    process.destroy();
                    process.getInputStream().close();
                    process.getErrorStream().close();
                    process.getOutputStream().close();
                }
                if(status == 0){
                    LogMessage.log_socket("ping 网络成功"+status);
                }else{
                    LogMessage.log_socket("ping 网络失败"+status);
                }
            } catch (Exception e){
                e.printStackTrace();
                LogMessage.log_socket("ping 网络失败"+e.getMessage());
            }
            try {
                // The flag is checked only at the top of the loop, so a stop takes effect after
                // the current ping and this pause. An interrupt only cuts the sleep short.
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
                LogMessage.log_socket("ping 网络失败"+e.getMessage());
            }
        }
    }
}
