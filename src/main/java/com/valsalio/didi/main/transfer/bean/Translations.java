/*
 * Plain holder with a getter and setter per field and no checks; the strings stay null and t stays
 * 0 until set.
 */
package com.valsalio.didi.main.transfer.bean;

/**
 * 会议转写的一句发言: c 内容, s 发言人, t 时间(毫秒)
 */
public class Translations {
    private String c;
    private String s;
    private long t;

    public String getC() {
        return c;
    }

    public void setC(String c) {
        this.c = c;
    }

    public String getS() {
        return s;
    }

    public void setS(String s) {
        this.s = s;
    }

    public long getT() {
        return t;
    }

    public void setT(long t) {
        this.t = t;
    }
}
