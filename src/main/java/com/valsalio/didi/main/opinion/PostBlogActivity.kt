package com.valsalio.didi.main.opinion

/**
 * 拍照请求码
 */
const val REQUEST_TAKE_PHOTO = 1

/**
 * 选择照片请求码
 */
const val REQUEST_CHOOSE_PIC = 2

/**
 * 贴标签请求码
 */
const val REQUEST_POST_TAG = 3


/**
 * 发布权限请求码
 */
const val REQUEST_POST_PERMISSION = 4

/**
 *
 * 删除已选图片的请求码
 */
const val REQUEST_DELETE_CHOOSE_PIC = 5

/**
 * 照片可选的最大数量
 */
const val CHOOSE_MAX_COUNT = 9

/**
 * 动态来源代码
 */
const val BLOG_ORIGIN = "6013-0001"
