package com.valsalio.didi.main.transfer.bean;

/**
 * 任务的关注人; 页面还未读取它的字段
 */
public class FollowList {
}
