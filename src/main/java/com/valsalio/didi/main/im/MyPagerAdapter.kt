package com.valsalio.didi.main.im

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.valsalio.didi.model.BlogPostPicBean

/**
 * Pages of PhotoViewActivity: one full-size image per picture (its local path, or its uploaded URL when the path is
 * gone). A tap on an image reaches the callback.
 */
class MyPagerAdapter(private val context: Context, private val list: List<BlogPostPicBean>) : PagerAdapter() {

    private var callBack: (() -> Unit)? = null

    fun setCallBack(callBack: () -> Unit) {
        this.callBack = callBack
    }

    override fun getCount(): Int = list.size

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val image = ImageView(context)
        image.scaleType = ImageView.ScaleType.FIT_CENTER
        val pic = list[position]
        Glide.with(context).load(if (pic.path.isNullOrEmpty()) pic.uploadUrl else pic.path).into(image)
        image.setOnClickListener { callBack?.invoke() }
        container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return image
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    // Deleting a picture must rebuild the pages, so no page keeps its position.
    override fun getItemPosition(`object`: Any): Int = POSITION_NONE
}
