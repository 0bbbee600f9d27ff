/*
 * Adapter for string items using item_blog_tips; convert binds nothing, so every row shows only
 * the layout's static content.
 */
package com.valsalio.didi.main.opinion.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsalio.didi.R

class BlogNewsListAdapter(data:MutableList<String>) : BaseQuickAdapter<String,BaseViewHolder>(R.layout.item_blog_tips,data){

    override fun convert(helper: BaseViewHolder?, item: String?) {

    }
}
