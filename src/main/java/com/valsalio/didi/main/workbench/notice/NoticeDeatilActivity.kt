/*
 * Opens the notice detail screen and hands its data to a fragment. start() packs a
 * NoticeListInfo's id, publisher name, type and title into intent extras. onCreate sets the
 * data-bound layout and the toolbar. On first creation only, it copies those extras under new keys
 * into a NoticeDetailFragmentV3 placed in fr_container.
 */
package com.valsalio.didi.main.workbench.notice

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil

import com.valsalio.didi.R
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.databinding.ActivityNoticeDetailLayoutBinding
import com.valsalio.didi.main.workbench.notice.model.NoticeListInfo

import java.io.Serializable

class NoticeDeatilActivity : BaseActivity() {

    private lateinit var mViewBinding: ActivityNoticeDetailLayoutBinding

    override fun initView() {
    }

    override fun openDataBinding(): Boolean {
        return true
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_notice_detail_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = DataBindingUtil.setContentView(this, R.layout.activity_notice_detail_layout)
        initView2()
        // A non-null state means the fragment manager is restoring the fragment it already holds;
        // adding one here would stack a second copy in the container.
        if (savedInstanceState == null) {
            initData2()
        }
    }

    private fun initView2() {
        // The inherited toolbar field has to be set before setSupportActionBar and initToolbar use
        // it.
        toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        initToolbar(false, "\u901a\u77e5\u8be6\u60c5",
                backIconRes())
        initStatusBar()
    }

    private fun initData2() {
        // Pass the intent extras on to the detail fragment
        val bundle = Bundle()
        bundle.putString("noticeId", intent.getStringExtra("id"))
        bundle.putString("username", intent.getStringExtra("name"))
        // A missing or null type extra reads back as 0.
        bundle.putInt("noticeType", intent.getIntExtra("type", 0))
        bundle.putString("noticeTitle", intent.getStringExtra("title"))
        val v = NoticeDetailFragmentV3()
        v.arguments = bundle
        supportFragmentManager.beginTransaction().add(R.id.fr_container, v).commitAllowingStateLoss()

    }

    companion object {
        /**
         * With a null context the intent is built but nothing is started.
         */
        fun start(context: Context?, item: NoticeListInfo) {
            val intent = Intent(context, NoticeDeatilActivity::class.java)
            intent.putExtra("id", item.announcementId)
            intent.putExtra("name", item.publishName)
            // The cast selects the Serializable putExtra overload, so a null type is accepted; a
            // boxed Int stored this way still reads back through getIntExtra.
            intent.putExtra("type", item.type as Serializable?)
            intent.putExtra("title", item.title)
            context?.startActivity(intent)
        }
    }
}
