/*
 * Shows post pictures from the "imgList" extra in a full-screen pager, starting at the "position"
 * extra. A page-change listener keeps currentPostion and the "n/total" counter in step with the
 * visible page. The delete button removes the current picture from imageData. Each exit returns
 * the possibly shortened list as "imgList" with RESULT_OK: the back button, the back key,
 * onBackPressed and deleting the last picture.
 */
package com.valsalio.didi.main.im

import android.app.Activity
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.valsalio.didi.R
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.model.BlogPostPicBean
import com.gyf.immersionbar.ImmersionBar
import java.io.Serializable

class PhotoViewActivity : BaseActivity(), View.OnClickListener {

    //当前选中的相片
    private var currentPostion: Int = -1
    private var imageData = ArrayList<BlogPostPicBean>()
    private var pagerAdapter: MyPagerAdapter? = null

    override fun getLayoutResId() = R.layout.activity_photo_view
    override fun initView() {
        ImmersionBar.with(this)
            .statusBarView(findViewById<View>(R.id.status_bar_view))
            .init()
        currentPostion = intent.getIntExtra("position", 0)
        //传递参数
        imageData = intent.getSerializableExtra("imgList") as ArrayList<BlogPostPicBean>
        pagerAdapter =
                MyPagerAdapter(this, imageData)
        findViewById<ViewPager>(R.id.dialog_photo_vp).adapter = pagerAdapter
        // The counter is 1-based, so position 0 of 5 pictures reads "1/5".
        findViewById<TextView>(R.id.dialog_photo_tv).text = "${currentPostion + 1}/${imageData.size}"
        //设置默认选中的相册
        findViewById<ViewPager>(R.id.dialog_photo_vp).setCurrentItem(currentPostion, false)
        initListener()
        findViewById<ImageView>(R.id.iv_photo_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_photo_delete).setOnClickListener(this)
    }


    private fun initListener() {
        findViewById<ViewPager>(R.id.dialog_photo_vp).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            // Keeping currentPostion in step with the visible page is what makes delete remove the
            // picture the user sees.
            override fun onPageSelected(position: Int) {
                findViewById<TextView>(R.id.dialog_photo_tv).text = "${position + 1}/${imageData.size}"
                currentPostion = position
            }
        })
        // pagerAdapter is already set in initView before this method runs, and an empty callback
        // is registered on it.
        pagerAdapter!!.setCallBack {
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.vonechain.zhiyun.R.id.iv_photo_back -> {
                val intent = Intent()
                val resultData = imageData
                intent.putExtra("imgList", resultData as Serializable)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
            com.vonechain.zhiyun.R.id.iv_photo_delete -> {
                // Removes the shown image. The counter keeps the same index against the new size,
                // or the last index if that one was removed, e.g. deleting index 1 of 3 reads "2/2".
                if (imageData.size > 0) {
                    imageData.removeAt(currentPostion)
                    if (currentPostion >= imageData.size) currentPostion = imageData.size - 1
                }
                pagerAdapter?.notifyDataSetChanged()
                findViewById<TextView>(R.id.dialog_photo_tv).text = "${currentPostion + 1}/${imageData.size}"
                // Deleting the only picture moves currentPostion to -1 and shows "0/0" before the
                // screen closes with an empty list.
                if (imageData.size == 0) {
                    goBack()
                }
            }
        }

    }

    /**
     * The back key is consumed and routed to goBack; every other key returns false without
     * reaching the base implementation.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack()
            return true
        }
        return false
    }

    override fun onBackPressed() {
        goBack()
    }

    /**
     * Returns the current list, after any deletions, to the caller with RESULT_OK and closes the
     * screen.
     */
    private fun goBack() {
        val intent = Intent()
        val resultData = imageData
        intent.putExtra("imgList", resultData as Serializable)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

}
