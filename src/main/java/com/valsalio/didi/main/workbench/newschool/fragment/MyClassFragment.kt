/*
 * Shows a banner image, a list of all courses, and a tab strip over a pager of per-category course
 * lists, all filled from one network request. initCustomView loads the banner, binds the list
 * adapter, then calls onlineClass. Its success callback stores the response in onlineClassBean,
 * hands the course list to the adapter, sets the headings, and copies the level "2" tree nodes
 * into tabs. initTabAdapter then builds one MyClassItemFragment per tab and wires the ViewPager2
 * to the TabLayout, so it must run only after tabs and onlineClassBean are filled.
 */
package com.valsalio.didi.main.workbench.newschool.fragment

import android.content.res.ColorStateList
import android.graphics.Typeface
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.View.OnClickListener
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.valsalio.didi.R
import com.valsalio.didi.api.WorkBenchService
import com.valsalio.didi.base.BaseFragment
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClientSchool
import com.valsalio.didi.main.workbench.newschool.adapter.OneClassItemAdapter
import com.valsalio.didi.main.workbench.newschool.model.Course
import com.valsalio.didi.main.workbench.newschool.model.OnlineClassBean
import com.valsalio.didi.main.workbench.newschool.model.Tree
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.gson.Gson
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Bundle keys written by newInstance and read back in initView; both sides must use the same key
 * or the value comes back null.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * A simple [Fragment] subclass.
 * Use the [MyClassFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class MyClassFragment : BaseFragment(),OnClickListener {
    private var param1: String? = null
    private var param2: String? = null

    /**
     * Created in initCustomView, so it is null before then and the safe calls on it do nothing.
     */
    private var oneClassItemAdapter:OneClassItemAdapter?=null
    /**
     * Last successful response; initTabAdapter reads its course list to split courses across the
     * tabs.
     */
    private var onlineClassBean:OnlineClassBean?=null

    override fun initView(rootView: View, savedInstanceState: Bundle?) {

        // Arguments are absent when the fragment is built without newInstance, and then both
        // params stay null.
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun initData() {
    }

    override fun initCustomView(view: View) {
        super.initCustomView(view)
        // With the disk cache off, the banner is not read from a disk copy when the view is built
        // again.
        val options = RequestOptions()
            .centerCrop()
            .diskCacheStrategy(DiskCacheStrategy.NONE)
        Glide.with(mContext)
            .load("https://img1.baidu.com/it/u=3029573124,100529007&fm=253&fmt=auto&app=138&f=JPEG?w=889&h=500")
            .apply(options)
            .into(requireView().findViewById<ImageView>(R.id.iv_class_banner))

        requireView().findViewById<RecyclerView>(R.id.class_re1).visibility =View.VISIBLE
        // The adapter is bound before the request starts so that setNewData in the callback has a
        // list to fill.
        oneClassItemAdapter = OneClassItemAdapter()
        oneClassItemAdapter?.let {
            it.bindToRecyclerView(requireView().findViewById(R.id.class_re1))
        }
        val list: ArrayList<Course> = ArrayList()

        onlineClass()
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_my_class
    }

    fun onlineClass() {
        // The request runs on the io scheduler, and results come back on the main thread because
        // the callback touches views.
        RetrofitClientSchool.get().retrofit.create(WorkBenchService::class.java).onlineClass()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribeWith(object :
                BaseObserver<OnlineClassBean>() {
                override fun onSuccess(data: OnlineClassBean?) {
                    // The response can arrive after the view is gone, and requireView would then
                    // throw, so the callback returns early.
                    if (view == null) return
                    Log.d("getDate", "" + Gson().toJson(data))
                    onlineClassBean = data
                    oneClassItemAdapter?.setNewData(data?.course)

                    // The node with the smallest typeClassifyTreeLevel names both headings; if
                    // tree is null or empty, the template prints the text "null".
                    val tree: Tree? = data?.tree?.minByOrNull { it.typeClassifyTreeLevel }
                    requireView().findViewById<TextView>(R.id.tv_one_class_name).text = "${tree?.typeClassifyTreeNodeName}"
                    requireView().findViewById<TextView>(R.id.tv_one_class_name2).text = "${tree?.typeClassifyTreeNodeName}"

                    // Only level "2" nodes become tabs, so nodes at levels "1", "2" and "2" give
                    // two tabs.
                    val list: List<Tree>? = data?.tree?.filter { it.typeClassifyTreeLevel == "2" }
                    // Cleared first so that a second response replaces the tabs instead of
                    // appending to them.
                    tabs.clear()
                    if(list!=null){
                        if(list.isNotEmpty()) {
                            list?.forEach {
                                tabs.add(it)
                            }
                        }
                    }

                    initTabAdapter()


                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                }

            })
    }
    /**
     * Pages for the pager, index-aligned with tabs.
     */
    private val fragments = ArrayList<Fragment>()
    /**
     * Filled in onSuccess; its order sets both the tab order and the page order.
     */
    val tabs: ArrayList<Tree> = ArrayList()

    private fun initTabAdapter() {
        fragments.clear()

        if (tabs.size>0){
            tabs?.forEach {
                // Each page gets the courses whose typeId equals the tab's id, so a tab with id 5
                // gets every course with typeId 5. A null course list gives an empty page through
                // orEmpty.
                val list:List<Course>? = onlineClassBean?.course?.filter { x->x.typeId == it.id }
                fragments.add(MyClassItemFragment.newInstance(ArrayList(list.orEmpty()), ""))

            }
        }

        requireView().findViewById<ViewPager2>(R.id.contentViewPager).isUserInputEnabled = true
        // Keeps up to 12 pages on each side of the current one alive instead of recreating them on
        // swipe.
        requireView()?.findViewById<ViewPager2>(R.id.contentViewPager)?.offscreenPageLimit =12
        requireView().findViewById<ViewPager2>(R.id.contentViewPager).adapter =
            object : FragmentStateAdapter(this@MyClassFragment) {
                // fragments.size equals tabs.size, which keeps tabs[i] in the mediator below
                // within range.
                override fun getItemCount(): Int = fragments.size
                override fun createFragment(position: Int): Fragment = fragments[position]
            }

        requireView().findViewById<ViewPager2>(R.id.contentViewPager).registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            // The selected tab gets bold 333333 text and every other tab gets regular 999999 text.
            // This relies on every tab's custom view being the TextView set by the mediator.
            override fun onPageSelected(position: Int) {

                for (index in 0 until requireView().findViewById<TabLayout>(R.id.tab_center_add).tabCount) {
                    val tabAt = requireView().findViewById<TabLayout>(R.id.tab_center_add).getTabAt(index)
                    val customView = tabAt!!.customView as TextView?
                    customView!!.typeface =
                        if (tabAt.position == position)
                            Typeface.DEFAULT_BOLD
                        else Typeface.DEFAULT
                    if (tabAt.position == position) {
                        customView
                            .setTextColor(resources.getColor(R.color.color_333333))
                    } else {
                        customView
                            .setTextColor(resources.getColor(R.color.color_999999))
                    }
                }
            }
        })
        // Creates one tab per page, labelled from tabs[i]; attach needs the pager adapter to be
        // set first.
        TabLayoutMediator(
            requireView().findViewById(R.id.tab_center_add),
            requireView().findViewById(R.id.contentViewPager)
        ) { tab, i ->
            // Each tab shows a centered text view, highlighted while selected
            val view = TextView(mContext)
            // The empty state set matches any state, so it must come after state_selected:
            // selected tabs get 333333 and all others get 999999.
            val states = arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf())
            val colors = ColorStateList(
                states,
                intArrayOf(resources.getColor(R.color.color_333333), resources.getColor(R.color.color_999999))
            )
            view.text = tabs[i].typeClassifyTreeNodeName
            view.textSize = 14f
            view.setTextColor(colors)
            view.gravity = Gravity.CENTER
            tab.customView = view
        }.attach()

        // Tapping a tab moves the pager to the same position with a smooth scroll.
        requireView().findViewById<TabLayout>(R.id.tab_center_add).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if(tab!=null){
                    requireView().findViewById<ViewPager2>(R.id.contentViewPager).setCurrentItem(tab.position,true)

                }

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

        })
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment MyClassFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            MyClassFragment().apply {
                // Stores both strings under the same keys that initView reads.
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }

    override fun onClick(p0: View?) {
    }
}
