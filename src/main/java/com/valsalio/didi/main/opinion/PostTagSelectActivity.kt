/*
 * Lets the user pick tags for a post from a list the presenter loads, starting from tags passed in
 * under the intent extra "post_tag_ids" and handing the chosen ones back under the same key.
 * initView fills selectTags from the extra, initData asks the presenter for tags, and onPostTag
 * marks matching items, adds a chip for each match and builds the adapter. Taps on an item's child
 * views toggle it, adding or removing a chip in ll_tag_container whose view tag is the item's
 * adapter position. A chip's close button reverses a selection from the other side. selectTags is
 * the one list all these paths edit, and both the back key and the complete menu return it as the
 * result.
 */
package com.valsalio.didi.main.opinion

import android.app.Activity
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.iterator
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.valsalio.didi.R
import com.valsalio.didi.base.mvp.BaseMVPActivity
import com.valsalio.didi.main.opinion.adapter.HotTagAdapter
import com.valsalio.didi.main.opinion.contract.PostTagContract
import com.valsalio.didi.main.opinion.presenter.PostTagPresenter
import com.valsalio.didi.model.HotTag
import com.valsalio.didi.view.SpaceItemDecoration
import com.qmuiteam.qmui.util.QMUIDisplayHelper

class PostTagSelectActivity : BaseMVPActivity<PostTagContract.View, PostTagPresenter>(), PostTagContract.View, BaseQuickAdapter.OnItemChildClickListener {
    private lateinit var hotTagAdapter: HotTagAdapter
    /**
     * Chosen tags in the order they were picked; new ones are only added while the list does not
     * hold exactly three.
     */
    private val selectTags = ArrayList<HotTag>()
    override fun initView() {
        title = mContext.getString(R.string.select_tag)
        // The extra must be present, since a missing one makes this non-null cast throw before any
        // tags load.
        val parcelableArrayList = intent.getParcelableArrayListExtra<HotTag>("post_tag_ids") as ArrayList<HotTag>
        selectTags.addAll(parcelableArrayList)
    }

    override fun initData() {
        super.initData()
        presenter.getPostTag()
    }

    /**
     * Tints the whole title of the complete menu item with color_2f54eb by spanning from 0 to its
     * length.
     */
    override fun afterMenus(menu: Menu?) {
        super.afterMenus(menu)
        val item = menu?.findItem(R.id.menu_complete)
        val s = SpannableString(item?.title)
        s.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_2f54eb)), 0, s.length, 0)

        item?.title = s
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_complete) {
            // Complete reuses the back path so that the result is set in one place.
            onBackPressed()
            return false
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        val intent = intent
        // Puts the selection on the intent that started this screen and returns that same intent
        // as the result.
        intent.putExtra("post_tag_ids", selectTags)
        setResult(Activity.RESULT_OK,intent)
        super.onBackPressed()
    }

    /**
     * Whether the tap selects or deselects comes from the clicked view's selected state. For
     * example, with two tags chosen, an unselected tap adds a third, and any later unselected tap
     * does nothing until one is removed.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val item = hotTagAdapter.getItem(position) as HotTag
        if (view?.isSelected == true) {
            view.isSelected = false
            // Removal matches by HotTag's equals, and the item's own flag is cleared too so
            // rebinding shows it unselected.
            selectTags.remove(item)
            item.isSelected = false
            removeSelectTag(position)
        } else if (selectTags.size != 3) {
            view?.isSelected = true
            item.isSelected = true
            selectTags.add(item)
            addSelectTag(item.labelContent, position)
        }
    }

    private fun addSelectTag(value: String?, position: Int) {
        val inflate = layoutInflater.inflate(R.layout.layout_select_tag, null)
        // The adapter position is stored so that the close button and removeSelectTag can map this
        // chip back to its list item.
        inflate.tag = position
        inflate.findViewById<TextView>(R.id.tv_select_tag).text = value
        inflate.findViewById<ImageView>(R.id.iv_tag_close).setOnClickListener {
            // Closing a chip undoes the selection and refreshes that row so its item is redrawn
            // unselected.
            findViewById<LinearLayout>(R.id.ll_tag_container).removeView(inflate)
            val intValue = inflate.tag as Int
            val item = hotTagAdapter.getItem(intValue) as HotTag
            selectTags.remove(item)
            item.isSelected = false
            hotTagAdapter.notifyItemChanged(intValue)
        }
        findViewById<LinearLayout>(R.id.ll_tag_container).addView(inflate)
    }

    /**
     * Finds chips by their stored position, drops them, clears the selection and refreshes that
     * row.
     */
    private fun removeSelectTag(position: Int) {
        findViewById<LinearLayout>(R.id.ll_tag_container)?.apply {
            for (it in this) {
                if (it.tag == position) {
                    removeView(it)
                    val intValue = it.tag as Int
                    val item = hotTagAdapter.getItem(intValue) as HotTag
                    selectTags.remove(item)
                    item.isSelected = false
                    hotTagAdapter.notifyItemChanged(intValue)
                }
            }
        }
    }

    override fun createPresenter(): PostTagPresenter {
        return PostTagPresenter()
    }

    override fun onPostTag(data: MutableList<HotTag>?) {
        // i tracks each item's index in data, which becomes its adapter position. For example, a
        // preselected tag matching the third item gets a chip tagged 2.
        var i = 0
        // For null or empty data no adapter is built and hotTagAdapter stays uninitialized.
        if (data != null && data.isNotEmpty()) {
            data.forEach { da ->
                selectTags.forEach {
                    if (da.id == it.id) {
                        da.isSelected = true
                        addSelectTag(it.labelContent,i)
                    }
                }
                i++
            }

            hotTagAdapter = HotTagAdapter(data)
            // A 10dp spacing decoration is added on each call.
            findViewById<RecyclerView>(R.id.tag_list).addItemDecoration(SpaceItemDecoration(QMUIDisplayHelper.dp2px(this, 10)))
            findViewById<RecyclerView>(R.id.tag_list).adapter = hotTagAdapter
            hotTagAdapter.setOnItemChildClickListener(this)
        }
    }

    override fun showLoading() {
        showLoadingDialog()
    }

    override fun dismissLoading() {
        dismissLoadingDialog()
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_post_tag_select
    }

    override fun menu(): Int {
        return R.menu.menu_post_permission
    }
}
