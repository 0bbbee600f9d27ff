/*
 * Lists five fixed reasons for reporting a group chat. Tapping one opens
 * SendGroupChatReportActivity with that reason's id and the othersId and type extras this screen
 * received. The reasons are built locally in reportGroup, not fetched, and the same mList backs
 * both the adapter and the click handler.
 */
package com.valsalio.didi.main.im.groupchat

import android.content.Intent
import android.widget.ListView
import android.widget.TextView

import com.valsalio.didi.R
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.model.GroupChatReportBean

/**
 * 群举报
 */
class GroupChatReportActivity : BaseActivity() {
    var mList = ArrayList<GroupChatReportBean.RowsBean>()
    override fun initView() {
        // The back icon comes from the theme's ic_back_white attribute, or R.drawable.ic_back when
        // the theme doesn't define it. recycle releases the TypedArray once the id has been read.
        val backAttrs = theme.obtainStyledAttributes(intArrayOf(R.attr.ic_back_white))
        val backIcon = backAttrs.getResourceId(0, R.drawable.ic_back)
        backAttrs.recycle()
        initToolbar(
            false,
            R.string.contact_report,
            backIcon
        )
        val othersId = intent.getStringExtra("othersId")
        val type = intent.getStringExtra("type")

        reportGroup()
        findViewById<TextView>(R.id.tv_report_title).text =
            mContext.resources.getString(R.string.please_choose) + " " + mContext.resources.getString(R.string.group_chat_report)
        findViewById<ListView>(R.id.listview).setOnItemClickListener { parent, view, position, id ->
            val intent = Intent(mContext, SendGroupChatReportActivity::class.java)
            // position indexes mList directly, which holds because the adapter was given this same
            // list.
            intent.putExtra("reportId", mList[position].id)
            intent.putExtra("othersId", othersId)
            intent.putExtra("type", type)
            startActivity(intent)
        }
    }

    /**
     * 填充群举报原因列表
     */
    private fun reportGroup() {
        // Clearing first keeps the list at five entries if this method runs again.
        mList.clear()
        var bean = GroupChatReportBean.RowsBean()
        bean.name = "存在赌博违法行为"
        bean.id = "1"
        mList.add(bean)
        var bean2 = GroupChatReportBean.RowsBean()
        bean2.name = "存在欺诈骗钱行为"
        bean2.id = "2"
        mList.add(bean2)
        var bean3 = GroupChatReportBean.RowsBean()
        bean3.name = "存在传播谣言信息行为"
        bean3.id = "3"
        mList.add(bean3)
        var bean4 = GroupChatReportBean.RowsBean()
        bean4.name = "存在发布仿冒品信息行为"
        bean4.id = "4"
        mList.add(bean4)
        var bean5 = GroupChatReportBean.RowsBean()
        bean5.name = "存在侵犯未成年权益行为"
        bean5.id = "5"
        mList.add(bean5)

        val adapter = GroupChatReportAdapter(mContext, mList)
        findViewById<ListView>(R.id.listview).adapter = adapter
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_group_chat_news
    }
}
