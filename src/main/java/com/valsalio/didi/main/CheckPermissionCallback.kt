/*
 * Handles the result of a permission request for the given permission names. When the permissions
 * are granted, it opens the CaptureActivity2 scanner from MainActivity. When they are refused, it
 * sends the user to the app's system settings page. The completion hook is empty.
 */
package com.valsalio.didi.main

import android.content.Intent
import com.valsalio.didi.permission.UsesPermission
import com.valsalio.didi.utils.AppGoSettingUtil
import com.google.zxingli.client.android.CaptureActivity2

class CheckPermissionCallback(private val mainActivity: MainActivity, ss: Array<String>) : UsesPermission(mainActivity, ss) {

    override fun onComplete(resolvePermissions: ArrayList<String>, lowerPermissions: ArrayList<String>, rejectFinalPermissions: ArrayList<String>, rejectPermissions: ArrayList<String>, invalidPermissions: ArrayList<String>) {
        
    }

    override fun onTrue(lowerPermissions: ArrayList<String>) {
        val zxLIntent = Intent(mainActivity.mContext, CaptureActivity2::class.java)
        zxLIntent.putExtra("use_defualt_isbn_activity", true)
        // The scan result comes back to MainActivity's onActivityResult under request code 30, so
        // that handler must check for the same number.
        mainActivity.startActivityForResult(zxLIntent, 30)
    }

    override fun onFalse(rejectFinalPermissions: ArrayList<String>, rejectPermissions: ArrayList<String>, invalidPermissions: ArrayList<String>) {
        AppGoSettingUtil.toSelfSetting(mainActivity)
    }
}
