/*
 * Shows a numbered list of invite-event rules. A boolean intent extra stored under KEY_NAME picks
 * between two pairs of title and string array. initView binds the title bar and the lateinit
 * views. initData then fills the title and passes the chosen array to MyAdapter for the ListView,
 * so it must run after initView.
 */
package com.valsalio.didi.main.inviteEvent

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ListView
import android.widget.TextView
import com.valsalio.didi.R
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.view.TitleBarView
import com.gyf.immersionbar.ImmersionBar

/**
 * 新邀请活动规则页面
 */
class NewInviteEventRulesActivity : BaseActivity() {
    private lateinit var tvRulesTitle: TextView
    private lateinit var lvRules: ListView

    override fun initView() {
        ImmersionBar.with(this)
            .statusBarView(findViewById<View>(com.vonechain.zhiyun.R.id.status_bar_view))
            .init()
        findViewById<TitleBarView>(R.id.tbv_rules).apply {
            setTitle(this@NewInviteEventRulesActivity, true, null, null)
            // Tints the title bar's back button black.
            imgBtnBack.setColorFilter(Color.BLACK)
        }
        tvRulesTitle = findViewById(R.id.tv_rules_title)
        lvRules = findViewById(R.id.lv_rules)
    }

    override fun getLayoutResId() = R.layout.activity_daily_invitation_rules

    override fun initData() {
        // If the extra is missing, it defaults to false, so the general activity rules are shown.
        val isDailyInvitationRules = intent.getBooleanExtra(KEY_NAME, false)
        tvRulesTitle.text =
            getString(if (isDailyInvitationRules) R.string.daily_invitation_rules else R.string.activity_rules)
        val resources = resources
        val datas =
            resources.getStringArray(if (isDailyInvitationRules) R.array.new_daily_invitation_rules else R.array.new_activity_rules)
        val adapter = MyAdapter(datas)
        lvRules.adapter = adapter
    }

    /**
     * Provides one row per rule string. Each item id equals its position.
     */
    inner class MyAdapter(rules: Array<String>) : BaseAdapter() {
        private var datas: Array<String> = emptyArray()

        init {
            this.datas = rules
        }

        override fun getCount(): Int {
            return datas.size
        }

        override fun getItem(position: Int): Any {
            return datas[position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            var convertView = convertView
            val viewHolder: ViewHolder
            // Only a new row view is inflated and given a ViewHolder in its tag. A recycled view
            // reuses that holder, so each row view runs findViewById once.
            if (convertView == null) {
                convertView =
                    LayoutInflater.from(this@NewInviteEventRulesActivity)
                        .inflate(R.layout.item_daily_invitation_rules, null)
                viewHolder = ViewHolder(convertView)
                convertView.tag = viewHolder
            } else
            //获取tag
                viewHolder = convertView.tag as ViewHolder
            // Numbering starts at 1: position 0 shows "1".
            viewHolder.tvRulesOrdinal.text = (position + 1).toString() //显示序号
            viewHolder.tvRule.text = datas[position]
            // Both branches leave convertView non-null, so this assertion holds.
            return convertView!!
        }

        /**
         * Caches the ordinal and rule text views of one row.
         */
        inner class ViewHolder(rootView: View) {
            val tvRulesOrdinal: TextView
            val tvRule: TextView

            init {
                tvRulesOrdinal = rootView.findViewById(R.id.tv_rules_ordinal)
                tvRule = rootView.findViewById(R.id.tv_rule)
            }
        }
    }

    companion object {
        /**
         * The intent extra key. Putting true selects the daily invitation rules.
         */
        const val KEY_NAME = "isDailyInvitationRules"
    }


}
