/*
 * Requests Android runtime permissions for an AppCompatActivity and reports one combined result.
 * Callers build it with create, set the permissions with permission, then call request.
 * requestInner checks each permission and, if any is missing, sends the request through a headless
 * PermissionFragment. That fragment maps each request code to a UnicastSubject, which
 * onRequestPermissionsResult fills with a Permission. When nothing is missing, a fully granted
 * Permission is delivered directly.
 */
package com.valsalio.didi.help

import android.annotation.TargetApi
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.util.SparseArray
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.functions.Functions
import io.reactivex.subjects.UnicastSubject
import java.util.Arrays
import java.util.Objects

class PermissionHelper private constructor(private val activity: AppCompatActivity) {

    companion object {
        /**
         * Fragment tag used to find and reuse one PermissionFragment per activity.
         */
        private val TAG = "RxPermissions"

        /**
         * Returns false at the first permission that is not granted; with no permissions given it
         * returns true.
         */
        fun checkPermission(context: Context, vararg permissions: String): Boolean {
            for (permission in permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission)
                    != PackageManager.PERMISSION_GRANTED
                ) {
                    return false
                }
            }
            return true
        }


        fun create(activity: AppCompatActivity): PermissionHelper {
            Objects.requireNonNull(activity, "Activity Is Null")
            return PermissionHelper(activity)
        }
    }

    /**
     * Set by permission(); request() must not run before it, because requestInner dereferences
     * this with !!.
     */
    private var permissions: Array<out String>? = null
    private var onPermissionsResult: OnPermissionsResult? = null

    private fun isMainThread(): Boolean {
        return Looper.getMainLooper() == Looper.myLooper()
    }

    fun permission(vararg permissions: String): PermissionHelper {
        this.permissions = permissions
        return this
    }

    /**
     * Fragment transactions and the permission request must run on the main thread, so calls from
     * other threads are posted with runOnUiThread.
     */
    fun request(listener: OnPermissionsResult) {
        if (isMainThread()) {
            requestInner(listener)
        } else {
            activity.runOnUiThread {
                requestInner(listener)
            }
        }
    }

    private fun requestInner(listener: OnPermissionsResult?) {
        onPermissionsResult = listener
        // Becomes true if any permission is missing; return@forEach only ends the current lambda
        // call, so every permission is still checked.
        var boolean = false
        permissions!!.forEach {
            if (ActivityCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED) {
                boolean = true
                return@forEach
            }
        }
        if (boolean) {
            val fr = getFragment(activity)
            val request = fr.getRequestCode()
            fr.request(permissions!!, request)
            // fr.request registered the subject under this code; results are observed on the main
            // thread and errors are dropped by the empty consumer.
            fr.getSubject(request).observeOn(AndroidSchedulers.mainThread()).subscribe({ permission ->
                onPermissionsResult?.onResult(permission)
            },
                Functions.emptyConsumer()
            )
        } else {
            // All permissions are already granted, so a result is built with every grant set to
            // PERMISSION_GRANTED, but only when a listener was passed.
            if (listener != null) {
                val grantResults = IntArray(permissions!!.size)
                Arrays.fill(grantResults, PackageManager.PERMISSION_GRANTED)
                val shouldShowRequestPermissionRationale =
                    BooleanArray(permissions!!.size)
                permissions!!.forEachIndexed { index, s ->
                    shouldShowRequestPermissionRationale[index] = ActivityCompat.shouldShowRequestPermissionRationale(
                        activity,
                        s
                    )
                }
                val p = Permission(permissions!!, grantResults, shouldShowRequestPermissionRationale)
                p.isGranted = true
                activity.runOnUiThread {
                    onPermissionsResult!!.onResult(p)
                }
            }
        }
    }

    private fun getFragment(activity: AppCompatActivity): PermissionFragment {
        val fm = activity.supportFragmentManager
        var fragment = fm.findFragmentByTag(TAG) as PermissionFragment?
        if (fragment == null) {
            fragment = PermissionFragment()
            fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss()
            // Runs the add at once so the fragment is attached before requestPermissions is called
            // on it.
            fm.executePendingTransactions()
        }
        return fragment
    }

    class PermissionFragment : Fragment() {
        private var requestCode = 0

        /**
         * Maps each pending request code to its subject; a UnicastSubject buffers the result until
         * its single observer subscribes.
         */
        private val mSubjects = SparseArray<UnicastSubject<Permission>>()

        /**
         * Codes run from 1 to 65535: at 65535 the counter resets to 0 and the increment returns 1.
         */
        fun getRequestCode(): Int {
            if (requestCode >= 65535) {
                requestCode = 0
            }
            return ++requestCode
        }

        fun getSubject(requestCode: Int): UnicastSubject<Permission> {
            return mSubjects.get(requestCode)
        }

        fun request(permissions: Array<out String>, requestCode: Int) {
            val subject: UnicastSubject<Permission> = UnicastSubject.create()
            // Registered before requestPermissions so the result callback finds a subject for this
            // code.
            mSubjects.put(requestCode, subject)
            requestPermissions(permissions, requestCode)
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // Keeps the fragment instance across configuration changes so pending subjects in
            // mSubjects survive.
            retainInstance = true
        }

        @RequiresApi(api = Build.VERSION_CODES.M)
        override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<String>,
            grantResults: IntArray
        ) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            val shouldShowRequestPermissionRationale = BooleanArray(permissions.size)
            permissions.forEachIndexed { index, s ->
                shouldShowRequestPermissionRationale[index] = shouldShowRequestPermissionRationale(s)
            }
            onRequestPermissionsResult(
                requestCode, permissions,
                grantResults, shouldShowRequestPermissionRationale
            )
        }

        internal fun onRequestPermissionsResult(
            requestCode: Int, permissions: Array<String>, grantResults: IntArray,
            showRationale: BooleanArray
        ) {
            val p = Permission(permissions, grantResults, showRationale)
            // True only if every grant result is PERMISSION_GRANTED; an empty grantResults array
            // also yields true.
            p.isGranted = grantResults.all {
                (it == PackageManager.PERMISSION_GRANTED)
            }
            // Unknown codes are ignored. The entry is removed before emitting, so a reused code
            // starts fresh, and each subject emits once and then completes.
            val subject = mSubjects.get(requestCode)
            if (subject != null) {
                mSubjects.remove(requestCode)
                subject.onNext(p)
                subject.onComplete()
            }
        }

        internal fun isGranted(permission: String): Boolean {
            return ActivityCompat.checkSelfPermission(activity!!, permission) == PackageManager.PERMISSION_GRANTED
        }

        @TargetApi(value = Build.VERSION_CODES.M)
        internal fun isRevoked(permission: String): Boolean {
            // Asks PackageManager whether a device policy revoked this permission for the host
            // activity's package.
            return activity!!.packageManager.isPermissionRevokedByPolicy(permission, activity!!.packageName)
        }
    }

    /**
     * The arrays are index-aligned: entry i of grantResults and of showRationale belongs to
     * permissions[i].
     */
    class Permission(var permissions: Array<out String>, var grantResults: IntArray, var showRationale: BooleanArray) {
        var isGranted = false
    }

    interface OnPermissionsResult {
        fun onResult(permission: Permission)
    }
}
