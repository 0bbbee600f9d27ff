/*
 * Shows online courses grouped by top-level category, fetched from the school API when the view is
 * set up and again on pull-to-refresh. initCustomView binds NewClassAdapter to the RecyclerView
 * and calls onlineClass, which requests an OnlineClassBean on the io scheduler and handles it on
 * the main thread. It keeps the tree entries whose level is "1", gives each one the courses whose
 * typeId equals its id, sorts them and passes them to the adapter. The last response is also kept
 * in the companion's onlineClassBean, which every instance shares.
 */
package com.valsalio.didi.main.workbench.newschool.fragment

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.valsalio.didi.R
import com.valsalio.didi.api.WorkBenchService
import com.valsalio.didi.base.BaseFragment
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClientSchool
import com.valsalio.didi.main.workbench.newschool.adapter.NewClassAdapter
import com.valsalio.didi.main.workbench.newschool.model.OnlineClassBean
import com.valsalio.didi.main.workbench.newschool.model.Tree
import com.google.gson.Gson
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import kotlin.jvm.JvmStatic

/**
 * Argument keys written by newInstance and read back in initView.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class NewMyClassFragment : BaseFragment(), View.OnClickListener {
    private var param1: String? = null
    private var param2: String? = null
    val tabs = ArrayList<Tree>()
    private var oneClassItemAdapter: NewClassAdapter? = null
    /**
     * Holds every onlineClass subscription so that pending requests can be cancelled when the view
     * goes away.
     */
    private val disposables = CompositeDisposable()

    override fun onDestroyView() {
        // clear() disposes the current requests but leaves the container usable, so a recreated
        // view can add new subscriptions to it.
        disposables.clear()
        super.onDestroyView()
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_my_class_new;
    }

    override fun initData() {
    }

    override fun initView(rootView: View, savedInstanceState: Bundle?) {
        // Without arguments (the fragment was not built through newInstance), both params stay
        // null.
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onClick(v: View?) {

    }

    override fun initCustomView(view: View) {
        super.initCustomView(view)
        // getView()!! throws if the root view is not yet attached, so this code depends on the
        // base class calling it after the view exists.
        getView()!!.findViewById<ImageView>(R.id.iv_class_banner)
            .setBackgroundResource(R.mipmap.icon_online_banner);
        getView()!!.findViewById<RecyclerView>(R.id.class_renew).visibility = View.VISIBLE
        oneClassItemAdapter = NewClassAdapter()
        oneClassItemAdapter?.bindToRecyclerView(getView()!!.findViewById(R.id.class_renew))
        onlineClass()
        // 课程分类: 按二级分类分页的在线课程 (MyClassFragment), 盖在学堂之上, 返回键回到这里
        getView()!!.findViewById<View>(R.id.tv_class_by_type).setOnClickListener {
            requireActivity().supportFragmentManager.beginTransaction()
                .add(android.R.id.content, MyClassFragment.newInstance("", "")).addToBackStack(null).commit()
        }
        getView()!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
            .setOnRefreshListener {
                // The shared response is cleared before the new request, so it stays null until
                // that request succeeds.
                onlineClassBean = null
                onlineClass()
                // The refresh indicator is stopped right away, not when the response arrives.
                getView()!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
            }
    }

    fun onlineClass() {
        RetrofitClientSchool.get().retrofit.create(WorkBenchService::class.java).onlineClass()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { disposables.add(it) }
            .subscribeWith(object : BaseObserver<OnlineClassBean>() {
                override fun onSuccess(data: OnlineClassBean?) {
                    Log.d("getDate", "" + Gson().toJson(data))
                    onlineClassBean = data
                    // top-level categories only
                    var tree1: List<Tree>? =
                        data?.tree?.filter { it.typeClassifyTreeLevel == "1" }
                    // A missing tree and an empty list of level-1 entries both show the no-data
                    // layout and hide the list.
                    if (tree1 != null) {
                        if (tree1.isNotEmpty()) {
                            view!!.findViewById<LinearLayout>(R.id.ll_nodata).visibility =
                                View.GONE
                            view!!.findViewById<RecyclerView>(R.id.class_renew).visibility =
                                View.VISIBLE
                            // Example: a category with id 7 gets every course whose typeId is 7.
                            // Courses whose typeId matches no level-1 id are not attached to any
                            // category.
                            for (item in tree1) {
                                item.children =
                                    data?.course?.filter { it.typeId == item.id }
                            }
                        } else {
                            view!!.findViewById<LinearLayout>(R.id.ll_nodata).visibility =
                                View.VISIBLE
                            view!!.findViewById<RecyclerView>(R.id.class_renew).visibility =
                                View.GONE
                        }
                    } else {
                        view!!.findViewById<LinearLayout>(R.id.ll_nodata).visibility =
                            View.VISIBLE
                        view!!.findViewById<RecyclerView>(R.id.class_renew).visibility =
                            View.GONE
                    }

                    oneClassItemAdapter?.let { it.getf(this@NewMyClassFragment) }
                    // sortedBy is stable, so entries with the same typeClassifyTreeSoft keep the
                    // order the server sent. A null tree1 gives null, and setNewData receives
                    // null.
                    var sortedBy = tree1?.sortedBy { it.typeClassifyTreeSoft }

                    oneClassItemAdapter?.setNewData(
                        sortedBy
                    )


                }

                // Error handling is left to BaseObserver, and the views keep their previous state.
                override fun onError(e: Throwable) {
                    super.onError(e)
                }
            })
    }

    companion object {
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            NewMyClassFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }

        /**
         * Holds the last successful response. It is shared across all instances and set to null on
         * each refresh.
         */
        var onlineClassBean: OnlineClassBean? = null
    }


}
