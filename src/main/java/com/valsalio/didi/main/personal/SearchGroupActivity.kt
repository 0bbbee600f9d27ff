/*
 * Shows a group search screen that keeps the user's past queries as a list saved through SpUtil
 * under the key "searchHistory". initView binds the views, and initData then loads the saved list,
 * hides the empty label and the content list, attaches both adapters and finally calls initEvent.
 * Pressing the keyboard's search action appends a non-empty query, dropping the oldest entry once
 * 20 are held, then saves and redraws the list. The delete button empties the list and saves it.
 * The history adapter reads the same searchHistory list the listeners change, so each change is
 * followed by notifyDataSetChanged.
 */
package com.valsalio.didi.main.personal

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.valsalio.didi.R
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.view.ClearEditText
import com.valsalio.didi.view.SpaceItemDecoration
import com.google.android.material.imageview.ShapeableImageView
import com.jaeger.library.StatusBarUtil
import com.qmuiteam.qmui.util.QMUIDisplayHelper

class SearchGroupActivity : BaseActivity() {
    private lateinit var  etSearch : ClearEditText//搜索框
    private lateinit var  tvCancel : TextView//取消按钮
    private lateinit var tvDelSearchHistory: ImageView//删除搜索历史
    private lateinit var  rvSearchHistory : RecyclerView
    private lateinit var  rvSearchContent : RecyclerView
    private lateinit var tvEmpty : TextView
    override fun getLayoutResId(): Int = R.layout.activity_search_group

    /**
     * Every view field is lateinit, so reading one before this method has assigned it throws
     * UninitializedPropertyAccessException.
     */
    override fun initView() {
        StatusBarUtil.setColor(this, ContextCompat.getColor(this,R.color.main_bg_color))
        etSearch = findViewById(com.vonechain.zhiyun.R.id.et_search)
        tvCancel = findViewById(R.id.tv_cancel)
        tvDelSearchHistory = findViewById(R.id.tv_del_search_history)
        rvSearchHistory = findViewById(R.id.rv_search_history)
        rvSearchContent =  findViewById(R.id.rv_search_content)
        tvEmpty = findViewById(R.id.tv_empty)
    }

    /**
     * Ordered oldest first: new queries go to the end and the cap removes index 0.
     */
    private lateinit var searchHistory: MutableList<String>
    override fun initData() {
        tvEmpty.visibility = View.GONE
        //搜索历史
        searchHistory =  SpUtil.getDataList(mContext,"searchHistory", String::class.java)
        rvSearchHistory.addItemDecoration(SpaceItemDecoration(QMUIDisplayHelper.dp2px(mContext,10)));
        searchHistoryAdapter  = SearchHistoryAdapter()
        rvSearchHistory.adapter = searchHistoryAdapter

        //搜索内容
        rvSearchContent.visibility = View.GONE
        searchContentAdapter  = SearchContentAdapter()
        rvSearchContent.addItemDecoration(SpaceItemDecoration(QMUIDisplayHelper.dp2px(mContext,10)));
        rvSearchContent.adapter =  searchContentAdapter
        // Runs last because its listeners call notifyDataSetChanged on searchHistoryAdapter, which
        // must already be assigned by then.
        initEvent()
    }

    private lateinit var searchHistoryAdapter: SearchHistoryAdapter
    private lateinit var searchContentAdapter: SearchContentAdapter
    private fun initEvent() {
        // Returning false leaves the action unconsumed, so the editor's default handling of it can
        // still run.
        etSearch.setOnEditorActionListener { _, actionId, _ ->
            if(actionId == EditorInfo.IME_ACTION_SEARCH){
               var str  = etSearch.text.toString()
              // Only the empty string is skipped here; a query of spaces is not empty, so it is
              // stored as typed.
              if(!TextUtils.isEmpty(str)){
              // With 20 entries stored, index 0 is removed and the new query is appended, so the
              // size stays at 20. Repeats are not checked, so searching the same text twice stores
              // it twice.
              if(searchHistory.size >= 20){
                  searchHistory.removeAt(0)
              }
                searchHistory.add(str)
                // The whole list is saved again after every non-empty search, under the same "searchHistory"
                // key that initData reads back.
                SpUtil.setDataList(mContext, "searchHistory",searchHistory)
                searchHistoryAdapter.notifyDataSetChanged()
              }
                // The keyboard is hidden whether or not the query was stored.
                if(TextUtils.isEmpty(str)){
                    hideInputMethod()
                }else{
                    hideInputMethod()

                }
            }
            false
        }
        tvDelSearchHistory.setOnClickListener {
            // Clearing in place keeps the adapter reading the same list object, and the empty list
            // is saved so the next initData loads nothing.
            searchHistory.clear()
            SpUtil.setDataList(mContext, "searchHistory",searchHistory)
            searchHistoryAdapter.notifyDataSetChanged()
        }
    }

    /**
     * As an inner class it reads the activity's searchHistory directly, so its item count follows
     * every change once notified.
     */
    inner class SearchHistoryAdapter : RecyclerView.Adapter<SearchHistoryAdapter.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            var view =  LayoutInflater.from(parent.context).inflate(R.layout.item_search_history,parent,false)
            return ViewHolder(view)
        }

        override fun getItemCount(): Int {
            return  searchHistory.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
                // Position 0 is the oldest stored query.
                holder.tv.text =  searchHistory[position]
        }


        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val tv: TextView = itemView.findViewById(R.id.tv);
        }
    }

    inner class SearchContentAdapter : RecyclerView.Adapter<SearchContentAdapter.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            var view =  LayoutInflater.from(parent.context).inflate(R.layout.item_search_group_content,parent,false)
            return ViewHolder(view)
        }

        override fun getItemCount(): Int {
            return 3
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder. tvGroupsName.text  = "BTC圈子名称mpok"
            holder.  tvIntroduction .text = "简介: 未有圈子名称,没有简介,没有简介,没有简介..."
            holder. tvGroupNumber .text = "1390成员"
        }

        /**
         * Each holder looks up its four views once, so binding only sets text.
         */
        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
           val ivThumbnail : ShapeableImageView
           val tvGroupsName : TextView
           val tvIntroduction : TextView
            val tvGroupNumber : TextView
            init {
                ivThumbnail = itemView.findViewById(R.id.iv_thumbnail)
                tvGroupsName =  itemView.findViewById(R.id.tv_groups_name)
                tvIntroduction =  itemView.findViewById(R.id.tv_introduction)
                tvGroupNumber = itemView.findViewById(com.vonechain.zhiyun.R.id.tv_group_number)
            }
        }
    }
}
