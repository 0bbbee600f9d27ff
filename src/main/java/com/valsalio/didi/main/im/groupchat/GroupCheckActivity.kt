/*
 * Edits two group admission settings. addCheck is one of three join-approval modes: 0, 1, or any
 * other value treated as the third. inviteAuth is one of two invite permissions. Each tapped row
 * updates its check marks and its field at once, then sends that single setting to the server. The
 * finish button returns both current values to the caller as result 403. Both request helpers
 * close the shared loading dialog when their stream ends.
 */
package com.valsalio.didi.main.im.groupchat

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_add_cheack_group.*

class GroupCheckActivity : BaseActivity(), View.OnClickListener {
    var id = ""
    var currency = ""
    var groupId = ""
    // Join-approval mode. The value 2 hides the invite settings row.
    private var addCheck = 0
    // Invite permission, 0 or 1, shown by iv_select_4 or iv_select_5.
    private var inviteAuth = 0
    override fun getLayoutResId(): Int {
        return R.layout.activity_add_cheack_group
    }

    override fun initView() {
        initToolbar(false, R.string.add_group_chek, backIconRes())
        tv_title_right.visibility = View.VISIBLE
        // The text color comes from the theme's custom_white_1A1A1A attribute and falls back to
        // white when the theme lacks it.
        tv_title_right.setTextColor(theme.obtainStyledAttributes(intArrayOf(R.attr.custom_white_1A1A1A)).getColor(0, resources.getColor(R.color.white)))
        tv_title_right.text = getResourcesString(R.string.finish)
        groupId = intent.getStringExtra("groupId")?:""
        // Both extras default to 0, which selects the first option in each group.
        addCheck = intent.getIntExtra("addCheck", 0)
        inviteAuth = intent.getIntExtra("inviteAuth", 0)
        tv_title_right.setOnClickListener(this)
        ll_select_1.setOnClickListener(this)
        ll_select_2.setOnClickListener(this)
        ll_select_3.setOnClickListener(this)
        ll_select_4.setOnClickListener(this)
        ll_select_5.setOnClickListener(this)
        // Any addCheck other than 0 or 1 is shown as the third mode and hides ll_invite, the same
        // as tapping ll_select_3.
        when (addCheck) {
            0 -> {
                iv_select_1.visibility = View.VISIBLE
                iv_select_2.visibility = View.GONE
                iv_select_3.visibility = View.GONE
                ll_invite.visibility = View.VISIBLE
            }
            1 -> {
                iv_select_1.visibility = View.GONE
                iv_select_2.visibility = View.VISIBLE
                iv_select_3.visibility = View.GONE
                ll_invite.visibility = View.VISIBLE
            }
            else -> {
                iv_select_1.visibility = View.GONE
                iv_select_2.visibility = View.GONE
                iv_select_3.visibility = View.VISIBLE
                ll_invite.visibility = View.GONE
            }
        }
        // An inviteAuth other than 0 or 1 matches no branch, so both marks keep their layout
        // visibility.
        when (inviteAuth) {
            0 -> {
                iv_select_4.visibility = View.VISIBLE
                iv_select_5.visibility = View.GONE
            }
            1 -> {
                iv_select_4.visibility = View.GONE
                iv_select_5.visibility = View.VISIBLE
            }
        }
    }

    override fun onClick(v: View?) {
        // The dialog opens on every click. The two requests below close it when they end.
        showLoadingDialog()
        when (v?.id) {
            // Returns the values as last set on this screen, whether or not their requests
            // succeeded. They go into a Bundle under the same keys that initView reads.
            R.id.tv_title_right -> {
                val intent = Intent()
                val b = Bundle()
                b.putInt("addCheck", addCheck)
                b.putInt("inviteAuth", inviteAuth)
                intent.putExtras(b)
                setResult(403, intent)
                finish()
            }
            R.id.ll_select_1 -> {
                iv_select_1.visibility = View.VISIBLE
                iv_select_2.visibility = View.GONE
                iv_select_3.visibility = View.GONE
                ll_invite.visibility = View.VISIBLE
                // The field changes before the server answers and is not rolled back on error, so
                // a later finish still reports it.
                addCheck = 0
                setGroupaddCheck(groupId,addCheck.toString())
            }
            R.id.ll_select_2 -> {
                iv_select_1.visibility = View.GONE
                iv_select_2.visibility = View.VISIBLE
                iv_select_3.visibility = View.GONE
                ll_invite.visibility = View.VISIBLE
                addCheck = 1
                setGroupaddCheck(groupId,addCheck.toString())
            }
            R.id.ll_select_3 -> {
                iv_select_1.visibility = View.GONE
                iv_select_2.visibility = View.GONE
                iv_select_3.visibility = View.VISIBLE
                ll_invite.visibility = View.GONE
                addCheck = 2
                setGroupaddCheck(groupId,addCheck.toString())
            }
            R.id.ll_select_4 -> {
                iv_select_4.visibility = View.VISIBLE
                iv_select_5.visibility = View.GONE
                inviteAuth = 0
               setGroupinviteAuth(groupId,inviteAuth.toString())
            }
            R.id.ll_select_5 -> {
                iv_select_4.visibility = View.GONE
                iv_select_5.visibility = View.VISIBLE
                inviteAuth = 1
                setGroupinviteAuth(groupId,inviteAuth.toString())
            }
        }
    }
    // Sends the invite permission for group id. doFinally closes the dialog after success and
    // after error alike. Errors otherwise go to BaseObserver's default handling.
    private fun setGroupinviteAuth(id: String,inviteAuth: String) {
        RetrofitClient.get().retrofit.create(ApiService::class.java)
            .setGroupinviteAuth(id,inviteAuth)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { dismissLoadingDialog() }
            .subscribeWith(object : BaseObserver<Any>() {
                override fun onSuccess(data: Any?) {
                    dismissLoadingDialog()
                }
            })
    }
    // Sends the join-approval mode for group id. As in setGroupinviteAuth, doFinally closes the
    // dialog whether the request succeeds or fails.
    private fun setGroupaddCheck(id: String,addCheck: String) {
        RetrofitClient.get().retrofit.create(ApiService::class.java)
            .setGroupaddCheck(id,addCheck)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { dismissLoadingDialog() }
            .subscribeWith(object : BaseObserver<Any>() {
                override fun onSuccess(data: Any?) {
                    dismissLoadingDialog()
                }
            })
    }
}
