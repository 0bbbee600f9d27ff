package com.valsalio.didi.main.transfer.bean;

/**
 * 会议纪要中的一项任务; 页面还未读取它的字段
 */
public class Task {
}
