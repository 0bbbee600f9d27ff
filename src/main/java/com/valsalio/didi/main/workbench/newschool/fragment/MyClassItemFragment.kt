package com.valsalio.didi.main.workbench.newschool.fragment

import android.os.Bundle
import android.view.View
import android.view.View.OnClickListener
import androidx.recyclerview.widget.RecyclerView
import com.valsalio.didi.R
import com.valsalio.didi.base.BaseFragment
import com.valsalio.didi.main.workbench.newschool.adapter.OneClassItemAdapter
import com.valsalio.didi.main.workbench.newschool.model.Course
import com.valsalio.didi.main.workbench.newschool.model.OnlineClassBean

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * A simple [Fragment] subclass.
 * Use the [MyClassItemFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class MyClassItemFragment : BaseFragment(), OnClickListener  {
    private var cours: ArrayList<Course>? = null
    private var param2: String? = null
    private var oneClassItemAdapter: OneClassItemAdapter?=null
    private var onlineClassBean: OnlineClassBean?=null
    override fun initView(rootView: View, savedInstanceState: Bundle?) {

        arguments?.let {
            // Restores the course list stored by newInstance. A missing argument leaves it null.
            cours = it.getSerializable(ARG_PARAM1) as ArrayList<Course>?
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun initData() {
    }

    override fun initCustomView(view: View) {
        super.initCustomView(view)
        requireView().findViewById<RecyclerView>(R.id.class_re1).visibility =View.VISIBLE
        oneClassItemAdapter = OneClassItemAdapter()
        oneClassItemAdapter?.let {
            it.bindToRecyclerView(requireView().findViewById(R.id.class_re1))
        }
        // The courses are set after the adapter is bound, so they appear in class_re1.
        oneClassItemAdapter?.setNewData(cours)

    }
    override fun getLayoutResId(): Int {
        return R.layout.fragment_my_class_item
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment MyClassItemFragment.
         */
        @JvmStatic
        fun newInstance(param1: ArrayList<Course>, param2: String) =
            MyClassItemFragment().apply {
                arguments = Bundle().apply {
                    // The list goes into the arguments, so a fragment recreated by the framework
                    // gets its courses back.
                    putSerializable(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }

    override fun onClick(p0: View?) {
    }
}
