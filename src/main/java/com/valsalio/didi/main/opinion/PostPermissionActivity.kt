/*
 * Lets the user pick who can see a post from three options and returns the choice to the caller.
 * initData marks the option whose description text equals the incoming post_permission extra, and
 * falls back to the public option. Tapping an option marks it, and goBack then puts that option's
 * description text and its code into the result intent and finishes at once.
 */
package com.valsalio.didi.main.opinion

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.valsalio.didi.R
import com.valsalio.didi.base.BaseActivity

/**
 *
 *
 * Desc:选择动态可见权限
 */
class PostPermissionActivity : BaseActivity(), View.OnClickListener {

    /**
     * 被选中的值
     */
    private var selectValue: String? = null


    override fun getLayoutResId(): Int = R.layout.activity_post_permission

    override fun initView() {
        initToolbar(
            false, R.string.setting_permission,
            backIconRes()
        )
        findViewById<ConstraintLayout>(R.id.cl_public).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.cl_subscription).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.cl_private).setOnClickListener(this)
    }

    override fun initData() {

        super.initData()

        // Matched against the on-screen description texts, so the caller must send a label this
        // screen displays; any other value, including null, marks the public option.
        val postPermission = intent.getStringExtra("post_permission")

        val subscriptionName = findViewById<TextView>(R.id.tv_subscription_desc).text.toString()
        val privateName = findViewById<TextView>(R.id.tv_private_desc).text.toString()
        // Each branch leaves exactly one check mark visible.
        when {
            subscriptionName == postPermission -> {
                findViewById<ImageView>(R.id.iv_public_select).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_private_select).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_subscription_select).visibility = View.VISIBLE

            }
            privateName ==postPermission -> {
                findViewById<ImageView>(R.id.iv_public_select).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_subscription_select).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_private_select).visibility = View.VISIBLE
            }
            else -> {
                findViewById<ImageView>(R.id.iv_public_select).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_subscription_select).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_private_select).visibility = View.GONE
            }

        }
    }

    override fun onClick(v: View?) {
        // Every branch returns its own code: 6009-001 for public, 6009-002 for subscription and
        // 6009-003 for private, together with the option's description text.
        when (v?.id) {
            R.id.cl_public -> {
                findViewById<ImageView>(R.id.iv_public_select).visibility = View.VISIBLE

                findViewById<ImageView>(R.id.iv_subscription_select).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_private_select).visibility = View.GONE
                selectValue = findViewById<TextView>(R.id.tv_public_desc).text.toString()
                goBack(
                    selectValue,
                    "6009-001"
                )
            }
            R.id.cl_subscription -> {
                findViewById<ImageView>(R.id.iv_public_select).visibility = View.GONE

                findViewById<ImageView>(R.id.iv_subscription_select).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_private_select).visibility = View.GONE
                selectValue = findViewById<TextView>(R.id.tv_subscription_desc).text.toString()
                goBack(
                    selectValue,
                    "6009-002"
                )
            }
            R.id.cl_private -> {
                findViewById<ImageView>(R.id.iv_public_select).visibility = View.GONE

                findViewById<ImageView>(R.id.iv_subscription_select).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_private_select).visibility = View.VISIBLE
                selectValue = findViewById<TextView>(R.id.tv_private_desc).text.toString()

                goBack(selectValue, "6009-003")

            }
        }
    }

    /**
     * 返回
     */
    private fun goBack(selectValue: String?, postPermissionCode: String?) {
        // The launching intent is reused as the result, so the caller's original extras return
        // with it, and post_permission is overwritten with the new label.
        intent.putExtra("post_permission", selectValue)
        intent.putExtra("post_permission_code", postPermissionCode)
        // PostBlogActivity reads these two extras under REQUEST_POST_PERMISSION in its
        // onActivityResult.
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

}
