package com.valsalio.didi.main.opinion.fragments

/**
 * Request codes for startActivityForResult; distinct values keep their results apart.
 */
const val REQUEST_BLOG_DETAIL = 100
const val REQUEST_POST_BLOG = 101
const val REQUEST_BLOG_DETAIL1 = 102
