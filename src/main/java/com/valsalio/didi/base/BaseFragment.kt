/*
 * Serves as a common base for fragments. Subclasses supply a layout id and init hooks. The base
 * inflates the layout once, keeps the root view, and on every onCreateView runs initView and then
 * initData, with initCustomView following in onViewCreated. It also reuses one loading dialog
 * across show and dismiss calls, builds explicit intents to start activities, and can set up a
 * status layout manager that sends child clicks to this fragment's empty handlers.
 */
package com.valsalio.didi.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.valsalio.didi.R
import com.valsalio.didi.app.MainApp
import com.valsalio.didi.view.status.OnStatusChildClickListener
import com.valsalio.didi.view.status.StatusLayoutManager
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog

abstract class BaseFragment : Fragment(), OnStatusChildClickListener {

    /**
     * Set in onAttach, so reading it before the fragment is attached throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mContext: Context
        protected set

    private var loadingDialog: QMUITipDialog? = null

    private var rootView: View? = null

    //是否懒加载
    var isLazyLoad = true

    protected var mStatusLayoutManager: StatusLayoutManager? = null

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        mContext = activity
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view is inflated only on the first call. Later calls return the same instance, and
        // initView and initData run on it again.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutResId(), container, false)
        }
        // initView runs before initData, so data loading can rely on views that are already bound.
        initView(rootView!!, savedInstanceState)
        Log.d("BaseFragment", "${this::class.java.simpleName}:onCreateView")
        initData()
        return rootView
    }

    abstract fun getLayoutResId(): Int

    abstract fun initView(rootView: View, savedInstanceState: Bundle?)

    abstract fun initData()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initCustomView(view)
    }

    protected open fun initCustomView(view: View) {

    }

    open fun showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = QMUITipDialog.Builder(mContext)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(getString(R.string.loading))
                .create()
        }
        // Skips showing while the fragment is being removed or is detached, and avoids a second
        // show when the dialog is already visible.
        if (!isRemoving && !isDetached && !loadingDialog!!.isShowing) {
            loadingDialog!!.show()
        }
    }

    open fun dismissLoadingDialog() {
        if (loadingDialog != null) {
            if (loadingDialog!!.isShowing) {
                loadingDialog!!.dismiss()
            }
        }
    }

    open fun startActivity(clazz: Class<*>?) {
        startActivity(clazz, null)
    }

    open fun startActivity(clazz: Class<*>?, bundle: Bundle?) {
        val intent = Intent()
        // A null clazz throws NullPointerException here, and requireContext throws
        // IllegalStateException if the fragment is not attached.
        intent.setClass(requireContext(), clazz!!)
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        startActivity(intent)
    }


    open fun startActivityForResult(clazz: Class<*>?, requestCode: Int) {
        startActivityForResult(clazz, null, requestCode)
    }

    open fun startActivityForResult(
        clazz: Class<*>?,
        bundle: Bundle?,
        requestCode: Int
    ) {
        val intent = Intent()
        // With CLEAR_TOP and SINGLE_TOP, if the target is already in the task, the activities
        // above it are finished and the existing instance receives this intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.setClass(mContext, clazz!!)
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        startActivityForResult(intent, requestCode)
    }

    open fun setupStatusLayoutManager(view: View) {
        // mStatusLayoutManager stays null until a subclass calls this with its content view.
        mStatusLayoutManager = StatusLayoutManager.Builder(view)
            .setDefaultEmptyTextDescribe("")
            .setDefaultErrorText("")
            .setDefaultEmptyClickViewVisible(true)
            .setDefaultEmptyBackGround(R.drawable.shape_login_button)
            .setDefaultErrorClickViewVisible(true)
            .setDefaultErrorClickViewText("")
            .setDefaultErrorClickViewTextColor(ContextCompat.getColor(MainApp.getContext(), R.color.white))
            .setOnStatusChildClickListener(this)
            .build()
    }

    /**
     * No-op default; subclasses override it to react to clicks from the status layout.
     */
    override fun onEmptyChildClick(view: View) {

    }

    override fun onErrorChildClick(view: View) {

    }

    override fun onCustomerChildClick(view: View) {

    }

}
