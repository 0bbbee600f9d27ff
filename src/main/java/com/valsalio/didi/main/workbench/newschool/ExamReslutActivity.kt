/*
 * Shows the result screen after an exam is submitted. The title and submission time come from the
 * SubExamData extra, and a button to view the answers appears only when isShow is true. Both back
 * navigation and a toolbar tap close this screen and open NewSchoolActivity.
 */
package com.valsalio.didi.main.workbench.newschool

import android.content.Intent
import android.view.View
import android.widget.TextView

import com.valsalio.didi.R
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.main.workbench.newschool.model.SubExamData
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton

class ExamReslutActivity : BaseActivity() {

    override fun getLayoutResId(): Int {
        return R.layout.activity_exam_reslut
    }

    /**
     * 数据
     */
    var data: SubExamData? = null


    /**
     * After the default back handling, this activity finishes and NewSchoolActivity is started, so
     * leaving always lands there.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
        startActivity(Intent(mContext, NewSchoolActivity::class.java))
    }

    var id: String? = null
    override fun initView() {
        // data is required: a missing extra makes the isShow!! check below throw.
        data = intent.getSerializableExtra("data") as SubExamData?
        id = intent.getStringExtra("id")
        initToolbar(false, " ${data?.examDataName}", backIconRes())
        toolbar?.setOnClickListener {
            onBackPressed()
        }
        // isShow must be non-null, or this line throws.
        if (data?.isShow!!) {
            findViewById<QMUIRoundButton>(R.id.btn_commit).visibility = View.VISIBLE
        } else {
            findViewById<QMUIRoundButton>(R.id.btn_commit).visibility = View.GONE
        }

        findViewById<TextView>(R.id.tv_time).text = "" + data?.subTime + "  交卷"
        // The id is passed under MyExamBeanId, and a null id becomes the text "null".
        findViewById<QMUIRoundButton>(R.id.btn_commit).setOnClickListener {
            var toLookResult = Intent(mContext, LookReslutActivity::class.java)
            toLookResult.putExtra("MyExamBeanId", "" + id)
            startActivity(toLookResult)
        }
    }
}
