package com.valsalio.didi.model;

/**
 * ordinal() follows declaration order, so reordering constants changes their ordinal values.
 */
public enum ShareType {
    SHARE_BLOG, //博客分享
    SHARE_BUSINESS_CARD, //分享个人名片
    SHARE_MINE, //分享自己
    SHARE_OTHER; //分享对方
}
