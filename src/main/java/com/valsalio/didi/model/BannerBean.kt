/*
 * Serializable mutable holder for one banner's fields, where most properties are nullable strings,
 * next to a download flag and display settings whose defaults are set inline. The title is private
 * and read through a getter that turns null into an empty string.
 */
package com.valsalio.didi.model

import java.io.Serializable

class BannerBean: Serializable {
    var site: String? = null
    var imgPath: String? = null
    var linkPath: String? = null
    var rank: String? = null
    var createdOn: String? = null
    var updatedOn: String? = null
    var id: String? = null
    var downLoad = false

    //标题，为null时getTitle返回空字符串
    private var title
        : String?=null


    /**
     * Callers get a non-null String, so they need no null check.
     */
    fun getTitle(): String {
        return title?:""
    }
    fun setTitle(title: String?) {
        this.title = title
    }

    var showType =1  //默认1

    /**
     * Kept as text rather than a number.
     */
    var expTime ="0"
    /** 默认 -1 */
    var showFreq=-1
    /**
     * Leaves out downLoad, showType, expTime and showFreq.
     */
    override fun toString(): String {
        // Prints the raw title field, so a null title shows as null here, unlike getTitle.
        return "BannerBean{" +
                "site='" + site + '\'' +
                ", imgPath='" + imgPath + '\'' +
                ", linkPath='" + linkPath + '\'' +
                ", title='" + title + '\'' +
                ", rank='" + rank + '\'' +
                ", createdOn='" + createdOn + '\'' +
                ", updatedOn='" + updatedOn + '\'' +
                ", id='" + id + '\'' +
                '}'
    }


}
