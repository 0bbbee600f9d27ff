/*
 * Shows a series of full-screen guide images in a ViewPager and then sends the user on to the
 * login screen. initView builds an adapter that inflates one page per drawable and a page listener
 * that shows the start button only on the last page. The start button and the skip text both call
 * toLogin, which clears the first-time flag through SpUtil, starts LoginActivity and finishes this
 * screen.
 */
package com.valsalio.didi.main.guide

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.valsalio.didi.R
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.main.login.LoginActivity
import com.valsalio.didi.utils.SpUtil

/**
 * Guide pages shown on the first start. The last page's button (or skip) marks the guide as seen
 * and opens LoginActivity.
 */
class GuidePageActivity : BaseActivity() {

    /**
     * The pages appear in this array's order, and its size sets both the page count and which
     * position counts as the last page.
     */
    private val pages = intArrayOf(R.drawable.guide_page_1, R.drawable.guide_page_2, R.drawable.guide_page_3)

    override fun getLayoutResId(): Int {
        return R.layout.activity_guide_page
    }

    override fun initView() {
        val pager = findViewById<ViewPager>(R.id.guide_pager)
        val btnStart = findViewById<TextView>(R.id.btn_guide_start)
        pager.adapter = object : PagerAdapter() {
            override fun getCount() = pages.size

            // instantiateItem returns the inflated view itself as the page key, so an identity
            // check is enough here.
            override fun isViewFromObject(view: View, obj: Any) = view === obj

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val view = LayoutInflater.from(container.context).inflate(R.layout.item_guide_page, container, false)
                view.findViewById<ImageView>(R.id.iv_guide).setImageResource(pages[position])
                container.addView(view)
                return view
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                container.removeView(obj as View)
            }
        }
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // This runs only when the selected page changes, so the button's state on the
                // first page comes from the layout.
                btnStart.visibility = if (position == pages.size - 1) View.VISIBLE else View.GONE
            }
        })
        btnStart.setOnClickListener { toLogin() }
        findViewById<TextView>(R.id.tv_guide_skip).setOnClickListener { toLogin() }
    }

    private fun toLogin() {
        // The flag is cleared on both paths, so skipping also counts as having seen the guide.
        SpUtil.setFirstTimeLogin(false)
        startActivity(LoginActivity::class.java)
        finish()
    }
}
