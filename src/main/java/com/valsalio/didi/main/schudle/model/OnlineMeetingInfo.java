package com.valsalio.didi.main.schudle.model;

/** The online (Tencent) meeting made by meeting/fast: the address to join it. */
public class OnlineMeetingInfo {
    private String joinUrl;

    public String getJoinUrl() {
        return joinUrl;
    }
}
