/*
 * Shared Chinese label words for relative post times: just now, minute, hour, day.
 */
package com.valsalio.didi.main.opinion.helper;

//规定时间类型
public interface PostTimeType {
    String moment = "刚刚";
    String just = "刚刚";
    String minute = "分钟";
    String hour = "小时";
    String day = "天";
}
